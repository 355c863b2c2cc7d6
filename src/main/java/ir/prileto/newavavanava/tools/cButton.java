/*
 * A compat button that sets the vazir.ttf font, which is loaded from assets only once and then
 * shared by every later instance.
 */
package ir.prileto.newavavanava.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class cButton extends AppCompatButton {

    /**
     * This is public and static, so any code can replace the font used by buttons created
     * afterwards.
     */
    public static Typeface FONT;
    public cButton(Context context) {
        // Passing null attributes sends this constructor through the font setup below.
        this(context, null);
    }

    public cButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (FONT == null) {
            FONT = Typeface.createFromAsset(context.getAssets(), "vazir.ttf");
        }
        setTypeface(FONT);
    }

    public cButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (FONT == null) {
            FONT = Typeface.createFromAsset(context.getAssets(), "vazir.ttf");
        }
        setTypeface(FONT);
    }
}
