/*
 * A compat TextView that sets the vazirbold.ttf font from assets right after each superclass
 * constructor runs. Any typeface set through layout attributes is overridden, because the
 * superclass applies its attributes first and this line runs after it.
 */
package ir.prileto.newavavanava.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewBold extends AppCompatTextView {
    public CustomTextViewBold(Context context) {
        super(context);
        // Each instance loads its own copy of the bold font; nothing here is cached between views.
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"vazirbold.ttf");
        this.setTypeface(custonType);
    }

    public CustomTextViewBold(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"vazirbold.ttf");
        this.setTypeface(custonType);
    }

    public CustomTextViewBold(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"vazirbold.ttf");
        this.setTypeface(custonType);
    }
}
