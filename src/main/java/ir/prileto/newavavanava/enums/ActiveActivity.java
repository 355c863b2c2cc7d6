/*
 * Names six screens of the app as plain enum constants.
 */
package ir.prileto.newavavanava.enums;

public enum ActiveActivity {
    MAIN_ACTIVITY,
    PRODUCT_CATEGORY,
    PRODUCT_CATEGORY_DETAIL,
    OMEN,
    PLAYER,
    ALBUM_DETAIL
}
