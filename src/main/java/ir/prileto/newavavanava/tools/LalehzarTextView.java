/*
 * A compat TextView that applies the lalezar.ttf font from the app's assets right after each
 * superclass constructor runs. The code-built path and both inflation paths therefore show the
 * same font, and it replaces any typeface set through layout attributes.
 */
package ir.prileto.newavavanava.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class LalehzarTextView extends AppCompatTextView {
    public LalehzarTextView(Context context) {
        super(context);
        // The font is read from assets again for every instance, since no static copy is kept.
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"lalezar.ttf");
        this.setTypeface(custonType);
    }

    public LalehzarTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"lalezar.ttf");
        this.setTypeface(custonType);
    }

    public LalehzarTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface custonType= Typeface.createFromAsset(context.getAssets(),"lalezar.ttf");
        this.setTypeface(custonType);
    }
}
