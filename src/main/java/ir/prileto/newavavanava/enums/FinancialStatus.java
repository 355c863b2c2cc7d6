/*
 * Two-valued enum, FREE or MONETARY, with no fields or behaviour.
 */
package ir.prileto.newavavanava.enums;

public enum FinancialStatus {
    FREE, MONETARY
}
