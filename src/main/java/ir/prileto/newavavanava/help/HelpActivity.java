/*
 * Static help screen. It inflates its layout, sets up a toolbar with a black-tinted back arrow as
 * the up indicator, and fills a text view with fixed Persian help text. The up button closes the
 * screen the same way the system back key does.
 */
package ir.prileto.newavavanava.help;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.prileto.newavavanava.R;

public class HelpActivity extends AppCompatActivity {
    private RelativeLayout spotifyHelp;
    private ImageView playHelp;
    private ImageView pauseHelp;
    private TextView textHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is a string of spaces, so no visible text appears in it.
        toolbar.setTitle("  ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This is enabled before the back drawable is read from resources, so that AppCompat
        // allows vector drawables to be loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        // SRC_ATOP keeps the arrow's shape and paints its pixels black. This tinted instance then
        // becomes the up indicator.
        drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        spotifyHelp = (RelativeLayout) findViewById(R.id.spotifyHelp);
        playHelp = (ImageView) findViewById(R.id.playHelp);
        pauseHelp = (ImageView) findViewById(R.id.pauseHelp);
        textHelp = (TextView) findViewById(R.id.textHelp);

        // The text is written into this line rather than taken from string resources, so changing
        // the help wording means editing it here. Paragraphs are separated by runs of \n.
        textHelp.setText("این محصول حاوی دو بخش روایت ادبیات کهن و موسیقی می باشد که در بخش اول اشعار کهن پارسی با صدای گویندگان مطرح کشور تولید شده و در اختیار شماست.\n\n\nکاربرای که با استفاده از شماره همراه اول وارد نرم افزار می شوند می توانند با عضویت روزانه از کلیه آلبوم های موجود در بخش ادبیات فارسی و فال حافظ به صورت رایگان استفاده نمایند. این دسته از کاربران در صورت تمایل می توانند با انتخاب خرید آلبوم و پرداخت هزینه آن و دانلود آن هر زمان بدون نیاز به اینترنت در اپلیکیشن آلبوم مورد نظر را گوش دهند. در صورت فراموشی رمز کاربران همراه اول از طریق گزینه بازیابی رمز درخواست بازیابی رمز را ارسال نمایند.\n\nکاربران غیر همراه اول با ثبت نام و ورود به برنامه می توانند بخش هایی از نرم افزار را به صورت رایگان با اتصال به اینترنت استفاده نمایند. این دسته از کاربران نیز جهت استفاده دائمی و بدون نیاز به اینترنت با انتخاب گزینه خرید آلبوم و پرداخت از طریق درگاه بانکی آلبوم مورد نظر را دانلود و در بخش دانلودهای من ذخیره نمایند. پس از خرید هر زمان بدون نیاز به اینترنت قادر به استفاده از آن آلبوم خواهند بود. در صورت فراموشی رمز با وارد کردن شماره درخواست بازیابی مجدد رمز را ارسال نمایند.");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // android.R.id.home is the toolbar's up button, so it acts like the back key. The
                // call then still falls through to the superclass.
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
