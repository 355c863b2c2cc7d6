/*
 * Slide kinds; SliderAdapter chooses each slide's tap target from them.
 */
package ir.prileto.newavavanava.enums;

public enum SliderType {
    BEEPTUNES, POEM_GALLERY, PODCAST, OMEN, NOTHING
}
