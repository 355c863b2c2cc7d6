/*
 * Lists four role names as enum constants in fixed declaration order.
 */
package ir.prileto.newavavanava.enums;

public enum AuthorityName {
    ROLE_USER, ROLE_ADMIN, ROLE_MANAGER, ROLE_BEEP_TUNES_ADMIN;
}
