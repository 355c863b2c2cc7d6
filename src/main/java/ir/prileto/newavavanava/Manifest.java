/*
 * Holds fully qualified permission name strings as constants grouped under a nested permission
 * class.
 */
package ir.prileto.newavavanava;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "ir.prileto.newavavanava.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
