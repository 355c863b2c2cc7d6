/*
 * Two redirect targets, MY_ALBUM and MY_FAVORIT, as plain enum constants.
 */
package ir.prileto.newavavanava.enums;

public enum RedirectStatus {
    MY_ALBUM, MY_FAVORIT
}
