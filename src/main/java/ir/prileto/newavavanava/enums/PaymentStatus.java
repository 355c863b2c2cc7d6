/*
 * Two-valued enum, MCI or SHETAB, with no fields or behaviour.
 */
package ir.prileto.newavavanava.enums;

public enum PaymentStatus {
    MCI, SHETAB
}
