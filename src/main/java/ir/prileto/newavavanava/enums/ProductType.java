/*
 * Product kinds passed alongside ids through the album detail contracts.
 */
package ir.prileto.newavavanava.enums;

public enum ProductType {
    BEEPTUNES, POEM_GALLERY, OMEN, PACKET
}
