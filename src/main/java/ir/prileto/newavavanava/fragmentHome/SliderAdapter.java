/*
 * Feeds the home screen's image slider. Each page inflates a slide view, loads its picture and
 * routes taps by slide type. instantiateItem adds the page to the ViewPager and returns the view
 * itself as the page key. isViewFromObject compares that key by identity, and destroyItem removes
 * the view again. The base address prepended to every image path is set when the adapter is
 * created.
 */
package ir.prileto.newavavanava.fragmentHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.Omen.Omen;
import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.albumDetail.impl.AlbumDetailViewImpl;
import ir.prileto.newavavanava.enums.SliderType;
import ir.prileto.newavavanava.tools.WebService;

import java.util.List;

public class SliderAdapter extends PagerAdapter {
    Context context;
    List<Slider> list;
    LayoutInflater inflater;
    Activity activity;

    public SliderAdapter(Context context, List<Slider> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Each image URL is this value with the slide's relative image path appended directly, without
     * any separator added.
     */
    String pathweb = WebService.at("http://203.0.113.10/prileto/");

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched again for every page, and the null parent means the slide
        // layout's root layout parameters are not applied.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.slide, null);

       final Slider slide = list.get(position);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageSlider);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first attempt reads only from Picasso's cache (OFFLINE policy), so an image
        // downloaded earlier appears without a network trip.
        Picasso.with(context).load(pathweb + slide.getImageURL()).networkPolicy(NetworkPolicy.OFFLINE).into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

                // On a cache miss this loads the same URL from the network, showing the
                // placeholder while loading and again if the load fails.
                Picasso.with(context).load(pathweb + slide.getImageURL()).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Beep tunes, poem gallery and podcast slides all open the album detail screen
                // with the slide type's name as "productType" and the slide's return id as "id";
                // the three branches differ only in that name.
                if (slide.getSliderType() == SliderType.BEEPTUNES) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productType", String.valueOf(SliderType.BEEPTUNES));
                    bundle.putLong("id", slide.getReturnId());
                    Intent intent = new Intent(activity, AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if (slide.getSliderType() == SliderType.POEM_GALLERY) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productType", String.valueOf(SliderType.POEM_GALLERY));
                    bundle.putLong("id", slide.getReturnId());
                    Intent intent = new Intent(activity, AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if (slide.getSliderType() == SliderType.PODCAST) {
                    Bundle bundle = new Bundle();
                    bundle.putString("productType", String.valueOf(SliderType.PODCAST));
                    bundle.putLong("id", slide.getReturnId());
                    Intent intent = new Intent(activity, AlbumDetailViewImpl.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if (slide.getSliderType() == SliderType.NOTHING) {

                } else if (slide.getSliderType() == SliderType.OMEN) {
                    // An OMEN slide opens the Omen screen with no extras, while NOTHING slides
                    // ignore taps.
                    Intent intent = new Intent(activity, Omen.class);
                    activity.startActivity(intent);
                }

            }
        });
        ViewPager vp = (ViewPager) container;
        // The view is attached to the pager here and returned as this page's key object.
        vp.addView(view, 0);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Removes exactly the view instantiateItem returned, because that view is the page key.
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == (object);
    }






}
