/*
 * Sets the vazir.ttf font from the app's assets on this EditText right after the superclass
 * constructor runs. All three constructors do this, so the font applies whether the field is built
 * in code or inflated from a layout.
 */
package ir.prileto.newavavanava.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
    public CustomEditText(Context context) {
        super(context);
        // Each constructor call loads the font from assets again, so no Typeface object is shared
        // between instances.
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"vazir.ttf");
        this.setTypeface(custonType);

    }
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"vazir.ttf");
        this.setTypeface(custonType);
    }
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"vazir.ttf");
        this.setTypeface(custonType);
    }
}
