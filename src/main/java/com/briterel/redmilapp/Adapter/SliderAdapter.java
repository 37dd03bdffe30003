/*
 * Binds a list of SliderUtils entries to ViewPager pages, each showing an image loaded with
 * Picasso from a fixed base address plus the entry's image path. The service string given at
 * construction picks the mode: "home" hides each page's button and makes the image open a screen
 * chosen by the entry's target text, while any other value leaves the button visible for claiming
 * the entry's contest. A claim runs availcontest, which shows a blocking progress dialog, posts
 * the user, token, contest id and checksum with Volley, and answers with a success dialog or the
 * server's message. instantiateItem adds each page view to the pager and destroyItem removes it,
 * so the view itself is the page key.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.SliderUtils;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.CreditScore;
import com.briterel.redmilapp.activity.insurance.ChooseInsuComp;
import com.briterel.redmilapp.activity.all_class.Mutual;
import com.briterel.redmilapp.activity.all_class.Realeastate;
import com.briterel.redmilapp.activity.bbps.DTH_recharge;
import com.briterel.redmilapp.activity.bbps.Electricity;
import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.business_solution.Copyright;
import com.briterel.redmilapp.activity.business_solution.Digitalmarketing;
import com.briterel.redmilapp.activity.business_solution.ISOservice;
import com.briterel.redmilapp.activity.business_solution.Softwareservices;
import com.briterel.redmilapp.activity.business_solution.Webdevlopement;
import com.briterel.redmilapp.activity.business_solution.ca_service.CaServices;
import com.briterel.redmilapp.activity.fastag.Fastag;
import com.briterel.redmilapp.activity.fixed_deposit.FixedDeposit_Home;
import com.briterel.redmilapp.activity.gold.GoldInvestment;
import com.briterel.redmilapp.activity.loan.CommercialLoan;
import com.briterel.redmilapp.activity.loan.HomeLoan;
import com.briterel.redmilapp.activity.loan.InstantLoan;
import com.briterel.redmilapp.activity.moneytransfer.DMT_Activity;
import com.briterel.redmilapp.activity.passbook.AdvancePassbook;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.passbook.Passbookrewardpoint;
import com.briterel.redmilapp.activity.side_bar.NAVSharebox;
import com.briterel.redmilapp.activity.side_bar.NAVStore;
import com.briterel.redmilapp.activity.side_bar.NAVproductcatlog;
import com.briterel.redmilapp.activity.side_bar.NavBrandyourshopoffice;
import com.briterel.redmilapp.activity.side_bar.NavBusinessrremider;
import com.briterel.redmilapp.activity.MyOffer.MyOfferPage;
import com.briterel.redmilapp.activity.side_bar.Navpayout;
import com.briterel.redmilapp.activity.side_bar.Navrateroi;
import com.briterel.redmilapp.activity.side_bar.Updatesalert;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.wallet.CashWallet;
import com.briterel.redmilapp.activity.wallet.Rewardwallet;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * PagerAdapter whose pages are built on demand by instantiateItem and torn down by destroyItem,
 * with no page caching of its own.
 */
public class SliderAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SliderUtils> sliderUtils;
    /**
     * Shared by the switch cases in the home-mode click handler; each case overwrites it before
     * starting its activity, so it only ever holds the latest navigation intent.
     */
    Intent intent;
    String service;
    /**
     * Holds the progress dialog of the latest claim; the response and error callbacks dismiss
     * whatever dialog this field holds when they run, not one captured when the request was sent.
     */
    ProgressDialog pDialog;

    /**
     * Refilled on every claim; finalToken is derived from userId and the stored token by
     * MyUtils.token.
     */
    String userId, finalToken;
    private RequestQueue queue;



    /**
     * Keeps the caller's list itself, not a copy, so after changing that list the caller must call
     * notifyDataSetChanged for getCount and the pages to agree. The service value is later
     * compared ignoring case, so "Home" also selects home mode.
     */
    public SliderAdapter(Context context, ArrayList<SliderUtils> sliderUtils, String service) {
        this.context = context;
        this.sliderUtils = sliderUtils;
        this.service=service;
    }

    @Override
    public int getCount() {
        // The page count is the list size; an empty list gives a pager with no pages, and
        // instantiateItem is then never called.
        return sliderUtils.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough to match a view to its page.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {


        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because the view is added to the container explicitly further
        // down.
        View view = layoutInflater.inflate(R.layout.offer_image_slide, null);

        Button button=view.findViewById(R.id.avail);

        ImageView imageView = view.findViewById(R.id.imageView);

        try {
            Log.d("EE", String.valueOf(sliderUtils));

            // Only home mode wires the image; in any other mode tapping the image does nothing and
            // only the visible button reacts.
            if(service.equalsIgnoreCase("home")){

                // The button's click listener is still set below, but a GONE view takes no taps,
                // so home pages never start a claim.
                button.setVisibility(View.GONE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The target is read at tap time through the captured position, so it
                        // reflects whatever entry sits at that index when tapped, not when the
                        // page was built.
                        final String target = sliderUtils.get(position).getTarget();
                        Log.e("TS", target);
                        // Matching is exact, case-sensitive String equality: "home loan" in
                        // lowercase matches no case and falls to the default branch, where it is
                        // tried as a link. Several labels share one screen: the four booking
                        // labels, "Aadhar ATM" and "My Team" open maindrawer, most loan labels
                        // open CommercialLoan, "Business Loan" opens InstantLoan, and "Main
                        // Wallet" and "Passbook" both open Passbook.
                        switch (target) {
                            case "Commercial loans":
                                intent = new Intent(context, CommercialLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Home loan":
                                intent = new Intent(context, HomeLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Rate & ROI":
                                intent = new Intent(context, Navrateroi.class);
                                context.startActivity(intent);
                                break;
                            case "Gold Investment":
                                intent = new Intent(context, GoldInvestment.class);
                                context.startActivity(intent);
                                break;
                            case "Main Wallet":
                                intent = new Intent(context, Passbook.class);
                                context.startActivity(intent);
                                break;
                            case "Cash wallet":
                                intent = new Intent(context, CashWallet.class);
                                context.startActivity(intent);
                                break;
                            case "Aadhar ATM":
                                intent = new Intent(context, maindrawer.class);
                                context.startActivity(intent);
                                break;
                            case "Mutual Funds":
                                intent = new Intent(context, Mutual.class);
                                context.startActivity(intent);
                                break;
                            case "Store":
                                intent = new Intent(context, NAVStore.class);
                                context.startActivity(intent);
                                break;
                            case "Share Box":
                                intent = new Intent(context, NAVSharebox.class);
                                context.startActivity(intent);
                                break;
                            case "Car Booking":
                                intent = new Intent(context, maindrawer.class);
                                context.startActivity(intent);
                                break;
                            case "Bus Booking":
                                intent = new Intent(context, maindrawer.class);
                                context.startActivity(intent);
                                break;
                            case "Flight Booking":
                                intent = new Intent(context, maindrawer.class);
                                context.startActivity(intent);
                                break;
                            case "Hotel Booking":
                                intent = new Intent(context, maindrawer.class);
                                context.startActivity(intent);
                                break;
                            case "Real State Porta":
                                intent = new Intent(context, Realeastate.class);
                                context.startActivity(intent);
                                break;
                            case "Copyright And Trademark":
                                intent = new Intent(context, Copyright.class);
                                context.startActivity(intent);
                                break;
                            case "CA Services":
                                intent = new Intent(context, CaServices.class);
                                context.startActivity(intent);
                                break;
                            case "Digital Marketing":
                                intent = new Intent(context, Digitalmarketing.class);
                                context.startActivity(intent);
                                break;
                            case "Software":
                                intent = new Intent(context, Softwareservices.class);
                                context.startActivity(intent);
                                break;
                            case "ISO Service":
                                intent = new Intent(context, ISOservice.class);
                                context.startActivity(intent);
                                break;
                            case "Web Development":
                                intent = new Intent(context, Webdevlopement.class);
                                context.startActivity(intent);
                                break;
                            case "My Team":
                                intent = new Intent(context, maindrawer.class);
                                context.startActivity(intent);
                                break;
                            case "Payout/commision":
                                intent = new Intent(context, Navpayout.class);
                                context.startActivity(intent);
                                break;
                            case "Reward Point":
                                intent = new Intent(context, Rewardwallet.class);
                                context.startActivity(intent);
                                break;
                            case "Business Reminder":
                                intent = new Intent(context, NavBusinessrremider.class);
                                context.startActivity(intent);
                                break;
                            case "Insurance":
                                intent = new Intent(context, ChooseInsuComp.class);
                                context.startActivity(intent);
                                break;
                            case "DTH Bill":
                                intent = new Intent(context, DTH_recharge.class);
                                context.startActivity(intent);
                                break;
                            case "Passbook":
                                intent = new Intent(context, Passbook.class);
                                context.startActivity(intent);
                                break;
                            case "Credit score":
                                intent = new Intent(context, CreditScore.class);
                                context.startActivity(intent);
                                break;
                            case "Product Catalouge":
                                intent = new Intent(context, NAVproductcatlog.class);
                                context.startActivity(intent);
                                break;
                            case "Brand Your Office":
                                intent = new Intent(context, NavBrandyourshopoffice.class);
                                context.startActivity(intent);
                                break;
                            case "Advance Payout Wallet":
                                intent = new Intent(context, AdvancePassbook.class);
                                context.startActivity(intent);
                                break;
                            case "My Offers":
                                intent = new Intent(context, MyOfferPage.class);
                                context.startActivity(intent);

                                break;
                            case "Loan Against Securities":
                                intent = new Intent(context, CommercialLoan.class);
                                context.startActivity(intent);
                                break;
                            // The three utility bills share the Electricity screen and differ only
                            // by the "service" extra: "gas" here, "elec" for electricity and
                            // "water" for water.
                            case "Gas Bill":
                                intent = new Intent(context, Electricity.class);
                                intent.putExtra("service", "gas");
                                context.startActivity(intent);
                                break;
                            case "Gold Loan":
                                intent = new Intent(context, CommercialLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Overdraft Limit":
                                intent = new Intent(context, CommercialLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Electricity Bill":
                                intent = new Intent(context, Electricity.class);
                                intent.putExtra("service", "elec");
                                context.startActivity(intent);
                                break;
                            case "Loan Against Property":
                                intent = new Intent(context, CommercialLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Instant loan":
                                intent = new Intent(context, InstantLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Money Transfer":
                                intent = new Intent(context, DMT_Activity.class);
                                context.startActivity(intent);
                                break;
                            case "How to Work":
                                intent = new Intent(context, howuseapplication.class);
                                context.startActivity(intent);
                                break;
                            case "Update and Alerts":
                                intent = new Intent(context, Updatesalert.class);
                                context.startActivity(intent);
                                break;
                            case "Business Loan":
                                intent = new Intent(context, InstantLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Car Loan":
                                intent = new Intent(context, CommercialLoan.class);
                                context.startActivity(intent);
                                break;
                            case "Water Bill":
                                intent = new Intent(context, Electricity.class);

                                intent.putExtra("service", "water");
                                context.startActivity(intent);
                                break;
                            // Prepaid and postpaid share Mobileprepaid and are told apart by the
                            // "value" extra, "pre" or "post".
                            case "Mobile Prepaid":
                                intent = new Intent(context, Mobileprepaid.class);
                                intent.putExtra("value", "pre");
                                context.startActivity(intent);
                                break;
                            case "Mobile Postpaid":
                                intent = new Intent(context, Mobileprepaid.class);
                                // Only the postpaid case sets FLAG_ACTIVITY_CLEAR_TOP: if
                                // Mobileprepaid is already in the task, the activities above it
                                // are closed instead of a new copy stacking on top.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("value", "post");
                                context.startActivity(intent);
                                break;
                            case "Fastag":
                                intent = new Intent(context, Fastag.class);
                                context.startActivity(intent);
                                break;
                            case "Fixed Deposits":
                                intent = new Intent(context, FixedDeposit_Home.class);
                                context.startActivity(intent);
                                break;
                            default:
                                // Any other target is treated as a link to open
                                try {
                                    // Uri.parse does no validation; when no installed app can view
                                    // the parsed target, startActivity throws and the catch shows
                                    // a short "Invalid" toast instead. This local intent shadows
                                    // the field, which stays untouched here.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    Toast.makeText(context, "Invalid", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }

                    }
                });

            }

            // Kept in its own try so a failure while loading or adding this page is only logged
            // and leaves the home-mode wiring above in place; the view is returned either way.
            try {
                // The entry's image path is appended to the base address and Picasso loads it
                // asynchronously into imageView. The view is then inserted at index 0 of the
                // container, which must be a ViewPager for the cast; destroyItem undoes this with
                // removeView.
                Picasso.with(context).load("https://api.company.example/"+sliderUtils.get(position).getSliderImageUrl()).into(imageView);
                ((ViewPager) container).addView(view, 0);

                // Set in every mode; the contest id is read at tap time from the entry at the
                // captured position.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contestid=sliderUtils.get(position).getContestid();
                        availcontest(contestid);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returned as the page key that isViewFromObject checks and that destroyItem receives
        // back.
        return view;
    }

    /**
     * Sends one claim for the given contest id. The progress dialog is shown first and every path
     * afterwards (success, server message, parse failure, network error) dismisses it, which
     * matters because the user cannot cancel it.
     */
    private void availcontest(String id) {


        pDialog = new ProgressDialog(context,R.style.MyTheme);

        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // userId comes from the default preferences under "username" and the raw token from
        // SharedPrefHelper; either is null when nothing was stored under its key.
        userId = PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
        SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(context);
        String token=sharedPrefHelper.getString("token",null);
        finalToken = MyUtils.token(userId, token);


        // Creates and starts the request queue on the first claim and reuses it afterwards.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }


        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("ContestId", id);

        // The server reads these exact key names; the checksum entry is keyed by
        // ContentValue.checksum and computed by MyUtils.encryption over the action name, the
        // contest id and the user id, in that order.
        params.put(ContentValue.checksum, MyUtils.encryption("AvailRewardContest", id, userId));

        // The map becomes the JSON body; JsonObjectRequest sends it as JSON and parses the reply
        // into a JSONObject.
        JSONObject requestBody = new JSONObject(params);

        JsonObjectRequest registerReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.company.example/api/AvailRewardContest", requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rebuilds a JSONObject from the response's string form, so data has the same
                    // keys as response.
                    JSONObject data = new JSONObject(String.valueOf(response));

                    // getString throws JSONException when "Statuscode" is absent, which lands in
                    // the catch below and only dismisses the progress dialog; "TXN" is the only
                    // code treated as success.
                    String code = data.getString("Statuscode");
                    if (code.equals("TXN")) {
                        pDialog.dismiss();

                        // The success dialog is built with a custom view rather than Builder
                        // buttons, so its only action is btn1 from the leadsubmit layout.
                        AlertDialog alert = new AlertDialog.Builder(context).create();

                        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(context)
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // A transparent window background means only the leadsubmit layout's own
                        // background shows, without the default dialog frame.
                        Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        View dialog = inflater.inflate(R.layout.leadsubmit, null);

                        TextView tv = dialog.findViewById(R.id.text);
                        tv.setText("Your contest has been successfully availed. Team will contact you soon");

                        Button btn1 = dialog.findViewById(R.id.btn1);



                        // Leaving goes to the reward points passbook; the cast requires the
                        // adapter's context to be an Activity, and finishing it removes the screen
                        // hosting this pager from the back stack.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,Passbookrewardpoint.class);
                                context.startActivity(intent);

                                ((Activity) context).finish();
                            }
                        });

                        alert.setView(dialog);

                        alert.show();
                        // Non-cancelable, so back presses and outside taps are ignored and btn1 is
                        // the only way out; setting it after show still applies to the dialog
                        // already shown.
                        alert.setCancelable(false);
                    } else {

                        // Any code other than "TXN" shows the server's Message in a plain alert; a
                        // missing Message throws and falls to the catch, so the user then sees no
                        // alert and only the progress dialog closes.
                        String msg = data.getString("Message");
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Alert..!!!");
                        builder.setMessage("" + msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        pDialog.dismiss();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                    pDialog.dismiss();


                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts only close the progress dialog; no message is
                // shown to the user.
                pDialog.dismiss();
            }
        }) {

        };

        // Timeout 50000 ms with one retry. Volley grows the timeout by timeout times the
        // multiplier on each retry, so with the default multiplier of 1 the retry waits 100000 ms,
        // and a claim can take about 150 s in total before the error listener runs.
        registerReq.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue starts the request; Volley delivers its callbacks on the main
        // thread, which is why they can touch the dialogs directly.
        queue.add(registerReq);
    }


    /**
     * Undoes the addView in instantiateItem; object is the view returned there, matched to its
     * page by isViewFromObject.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
