package ir.prileto.newavavanava.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that returns a blurred ARGB_8888 copy of each loaded bitmap.
 */
public class BlurTransformation implements Transformation
{
    RenderScript rs;

    public BlurTransformation(Context context)
    {
        super();
        // One RenderScript context per instance, reused by every transform call.
        rs = RenderScript.create(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Bitmap transform(Bitmap bitmap)
    {
        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
            Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
            Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(25f);

        // Start the ScriptIntrinisicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        // Free the per-call allocations and script here; only the context in rs lives past this
        // call.
        input.destroy();
        output.destroy();
        script.destroy();

        // Picasso expects the source to be recycled when a different bitmap is returned.
        bitmap.recycle();


        return blurredBitmap;
    }

    @Override
    public String key()
    {
        // The key is constant, so all instances share cached results; a changed blur radius would
        // need a different key.
        return "blur";
    }

}
