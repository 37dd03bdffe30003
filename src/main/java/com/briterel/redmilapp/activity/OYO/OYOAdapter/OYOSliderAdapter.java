/*
 * Supplies ViewPager pages for a list of slider items, one page per item, each showing that item's
 * image through Picasso and a position counter. instantiateItem builds and attaches a page and
 * returns the page view itself as its key. isViewFromObject matches keys by identity, and
 * destroyItem detaches the same view. The service string given at construction decides whether the
 * page button is shown.
 */
package com.briterel.redmilapp.activity.OYO.OYOAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.SliderUtils;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class OYOSliderAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<SliderUtils> sliderUtils;
    ProgressDialog pDialog;
    String finalToken,userId;
    String service;
    Intent intent;
    public OYOSliderAdapter(Context context, ArrayList<SliderUtils> sliderUtils,String service) {
        this.context = context;
        this.sliderUtils = sliderUtils;
        this.service = service;
    }

    @Override
    public int getCount() {
        return sliderUtils.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the inflated page itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slider_selected_hotel, null);

        Button button = view.findViewById(R.id.avail);
        int finalPosition = position;
        ImageView slidingImg = view.findViewById(R.id.imageView);
        TextView num = view.findViewById(R.id.num);

        TextView tot_len = view.findViewById(R.id.total_len);
        // The counter is one-based: position 0 in a three-item list shows "1" next to a total of
        // "3".
        tot_len.setText(String.valueOf(sliderUtils.size()));
        num.setText(String.valueOf(position+1));
        ((ViewPager) container).addView(view, 0);
        // The page is already attached before this block, so any exception here, such as a null
        // service, is only printed and the page is still returned, possibly without its image or
        // click listener.
        try {
            Log.d("EE", String.valueOf(sliderUtils));
            // The match ignores case, so "Home" also hides the button.
            if (service.equalsIgnoreCase("home")) {
                button.setVisibility(View.GONE);
            }
                sliderUtils.get(finalPosition).getSliderImageUrl();
                System.out.println("SINGLE IMGES " + sliderUtils.get(finalPosition).getSliderImageUrl());
                // Picasso loads the image asynchronously and shows the no3 drawable if the URL
                // fails to load.
                Picasso.with(context).load((sliderUtils.get(finalPosition).getSliderImageUrl())).error(R.drawable.no3).into(slidingImg);




        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }


        });}
        catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }




    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
