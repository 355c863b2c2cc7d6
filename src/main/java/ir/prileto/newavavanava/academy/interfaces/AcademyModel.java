/*
 * Empty interface declaring no members.
 */
package ir.prileto.newavavanava.academy.interfaces;

public interface AcademyModel
{
    
}
