/*
 * Two client kinds, MCI_CLIENT and OTHER_CLIENT, as plain enum constants.
 */
package ir.prileto.newavavanava.enums;

public enum UserType {
    MCI_CLIENT, OTHER_CLIENT
}
