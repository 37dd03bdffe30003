/*
 * Builds one ViewPager page per package, each showing the package image, a subscribe or price
 * button and coupon controls, and hands taps back through two callbacks. instantiateItem compares
 * the stored subscription id and plan name with each package to mark it as subscribed; otherwise
 * it shows the price plus 18% GST. The three public static fields hold coupon state shared by
 * every instance; this class only reads them, and restores an applied coupon on the page whose
 * position equals lastitemcheck. Online and wallet taps go to packageOnclick.setClick, while
 * coupon apply and upgrade taps go to CommonInterface.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.PackageModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.CommonInterface;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.packageOnclick;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PackageAdapter extends PagerAdapter {

    private Context context;

    private ArrayList<PackageModel> sliderUtils;

    private packageOnclick onclick;

    private String amount;

    private CommonInterface commonInterface;

    /**
     * Position of the page whose coupon has been applied. The value -1 matches no page, because
     * positions start at 0.
     */
    public static int lastitemcheck = -1;

    /**
     * Coupon code keyed by page position. It is read back into the coupon field of the page that
     * matches lastitemcheck.
     */
    public static HashMap<Integer,String> couponWithPos=new HashMap<>();

    /**
     * Amount left after the coupon. A value of 0.0 replaces the price buttons with the upgrade
     * button on the applied page.
     */
    public static double finalAmount=0.0;

    public PackageAdapter(Context context, ArrayList<PackageModel> sliderUtilsArrayList, packageOnclick onclick, CommonInterface commonInterface) {
        this.context = context;
        this.sliderUtils = sliderUtilsArrayList;
        this.onclick=onclick;
        this.commonInterface=commonInterface;

    }

    @Override
    public int getCount() {
        return sliderUtils.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
     * notifyDataSetChanged. Pages then pick up changed coupon statics and list contents instead of
     * keeping their old views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View view = mLayoutInflater.inflate(R.layout.package_item, null);

        Button subscribedBtn = view.findViewById(R.id.subscribedBtn);
        ImageView image = view.findViewById(R.id.imageView);
        Button walletBtn=view.findViewById(R.id.pay_wallet);
        Button onlineBtn=view.findViewById(R.id.pay_online);
        LinearLayout priceLayout=view.findViewById(R.id.price_layout);
        LinearLayout couponLayout=view.findViewById(R.id.coupon_layout);
        TextView Apply_btn = view.findViewById(R.id.Apply_btn);
        EditText enter_coupon = view.findViewById(R.id.enter_coupon);
        Button upgradeBtn=view.findViewById(R.id.upgrade_now);
        // The stored package id defaults to -1 and the stored plan name defaults to empty. Both
        // are compared below to decide whether this package is already owned.
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(context);
        int s_id = (prefs1.getInt("id", -1));
        String s_no = prefs1.getString(ContentValue.u_subscription_plan,"");

        ((ViewPager) container).addView(view, 0);
        // The view is attached before this block. A failure such as a non-numeric price still
        // leaves a page in place, just without the listeners set further down.
        try {

            Log.d("EE", String.valueOf(sliderUtils));
            // The first package is always shown as subscribed, without checking the stored id or
            // name.
            if (position == 0) {
                priceLayout.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                subscribedBtn.setEnabled(false);
                subscribedBtn.setText("Subscribed");
            } else {

                if (s_id==sliderUtils.get(position).getId()){

                    subscribedBtn.setText("Subscribed");
                    subscribedBtn.setEnabled(false);
                    priceLayout.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                } else if (s_no.equalsIgnoreCase(sliderUtils.get(position).getName())){
                    subscribedBtn.setText("Subscribed");
                    subscribedBtn.setEnabled(false);
                    priceLayout.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                }else {
                    double actualAmount = Double.parseDouble(sliderUtils.get(position).getPrice());
                    // The pattern "#" with RoundingMode.UP rounds upward to a whole rupee. Price
                    // 999 gives GST 179.82, shown as 180, and a total of 999 + 180 = 1179. The
                    // label shows the price as 999.0 because it prints the double.
                    DecimalFormat decimalFormat = new DecimalFormat("#");
                    decimalFormat.setRoundingMode(RoundingMode.UP);
                    double amount = actualAmount;
                    double gstAmount = amount * 18 / 100;
                    String gst = decimalFormat.format(gstAmount);
                    double newAmount = amount + Double.parseDouble(gst);
                    String totalAmount = decimalFormat.format(newAmount);
                    subscribedBtn.setText("Pay Amount Rs. " + actualAmount + " + GST: Rs." + gst + "\n\nTotal: Rs." + totalAmount);

                }


            }

            Apply_btn.setText(sliderUtils.get(position).getApply());
            Picasso.with(context).load("https://api.merchantapp.example/" + sliderUtils.get(position).getImg()).into(image);

            // Restores the applied state on the coupon page: the saved code, a locked field and a
            // green "Applied" label.
            if (lastitemcheck == position) {
                enter_coupon.setText(couponWithPos.get(position));
                enter_coupon.setEnabled(false);
                Apply_btn.setEnabled(false);
                Apply_btn.setText("Applied");
                Apply_btn.setTextColor(context.getResources().getColor(R.color.green));
                // When the coupon leaves nothing to pay, the payment buttons are replaced by the
                // upgrade button.
                if (finalAmount==0.0)
                {
                    priceLayout.setVisibility(View.GONE);
                    upgradeBtn.setVisibility(View.VISIBLE);
                }else {
                    priceLayout.setVisibility(View.VISIBLE);
                    upgradeBtn.setVisibility(View.GONE);
                }
            }


            // This is recomputed for every page, including subscribed ones. Here the unrounded GST
            // is added and only the sum is rounded up: 999 + 179.82 = 1178.82 becomes 1179. The
            // payment listeners capture this totalAmount.
            double actualAmount = Double.parseDouble(sliderUtils.get(position).getPrice());

            DecimalFormat decimalFormat = new DecimalFormat("#");

            decimalFormat.setRoundingMode(RoundingMode.UP);

            double amount = actualAmount;

            double gstAmount = amount * 18 / 100;

            double newAmount = amount + gstAmount;

            String totalAmount = decimalFormat.format(newAmount);

            onlineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The button is disabled before the callback so a second tap can't send a
                    // second payment. It stays disabled until the page is rebuilt.
                    onlineBtn.setClickable(false);
                    onlineBtn.setEnabled(false);

                    double actualAmount = Double.parseDouble(sliderUtils.get(position).getPrice());
                    double amount = actualAmount;
                    double gst = amount * 18 / 100;
                    int s_id = sliderUtils.get(position).getId();

                    // GST is sent as the raw double string (179.82 for 999) next to the rounded
                    // total. The apply button's label is also sent; it reads "Applied" only in the
                    // restored coupon state.
                    onclick.setClick(s_id,totalAmount,"online",sliderUtils.get(position).getName(),sliderUtils.get(position).getPrice(),
                            String.valueOf(gst),enter_coupon.getText().toString().trim(),Apply_btn.getText().toString().trim());
                }
            });

            walletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    double actualAmount = Double.parseDouble(sliderUtils.get(position).getPrice());
                    double amount = actualAmount;
                    double gst = amount * 18 / 100;
                    int s_id = sliderUtils.get(position).getId();

                    onclick.setClick(s_id,totalAmount,"wallet",sliderUtils.get(position).getName(),sliderUtils.get(position).getPrice(),
                            String.valueOf(gst),enter_coupon.getText().toString().trim(),Apply_btn.getText().toString().trim());
                }
            });


            Apply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty coupon is flagged on the field and nothing is sent.
                    if (enter_coupon.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        enter_coupon.setError("Required");
                    }else {
                        int s_id = sliderUtils.get(position).getId();
                        double actualAmounts = Double.parseDouble(sliderUtils.get(position).getPrice());
                        double amount = actualAmounts;
                        double gst = amount * 18 / 100;

                        // The page position is sent along with the code. The restore logic above
                        // keys couponWithPos and lastitemcheck by page position.
                        commonInterface.OnClickCoupon(String.valueOf(s_id),String.valueOf(amount), String.valueOf(gst),
                                enter_coupon.getText().toString().trim(),sliderUtils.get(position).getName(),String.valueOf(position));
                    }

                }
            });

            upgradeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int s_id = sliderUtils.get(position).getId();

                    // Upgrade also needs a coupon code. It passes the shared finalAmount rather
                    // than a value computed for this page.
                    if (enter_coupon.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        enter_coupon.setError("Required");
                    }else {

                        commonInterface.Onpackageupgrade(String.valueOf(s_id),enter_coupon.getText().toString().trim(),Apply_btn.getText().toString().trim(),
                                finalAmount,sliderUtils.get(position).getName(),sliderUtils.get(position).getPrice());

                    }
                }
            });
        }catch (Exception e)
        {
            // Exceptions are only logged, and the page is still returned.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Removes the page view, which is the object that instantiateItem returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
