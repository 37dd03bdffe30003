/*
 * Shows a list of MyNotification records in a RecyclerView and turns a tap on a row into
 * navigation to one of the app's screens or to a web link. onCreateViewHolder inflates
 * notification_item, ViewHolder caches that row's views, and onBindViewHolder fills in the title,
 * body, date and a Picasso-loaded logo, then attaches a click listener. The listener switches on
 * the record's target string to pick the Activity class and any extras. For the "Custom URL"
 * target, it opens a link taken from the notification body instead. The adapter keeps the list it
 * is given and reads it on every bind.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.MyNotification;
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

import java.util.ArrayList;

/**
 * Adapter whose rows come from arrayList; the count and content of the rows follow that list
 * directly.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Backing data read by index in onBindViewHolder and sized in getItemCount; the adapter does
     * not copy it.
     */
    ArrayList<MyNotification> arrayList;
    Context context;
    /**
     * Shared across all rows; each click overwrites it with the Intent for that tap before
     * starting it.
     */
    Intent intent;
    /**
     * Holds the link cut from the most recently bound "Custom URL" body; it is one field for the
     * whole adapter, not one per row.
     */
    String myURL;

    /**
     * Both arguments are stored as given; context is used for Picasso and for every startActivity
     * call in the click handler.
     */
    public NotificationAdapter(ArrayList<MyNotification> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; attaching
        // here would add it to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one recycled row and rewires its click behaviour; everything after the first failing
     * step is skipped by the surrounding catch.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Any exception here, such as a null target or a body without the "__" separator, is
        // caught and printed, so one bad record does not crash the list.
        try {
            holder.title.setText(arrayList.get(position).getTitle());
            holder.body.setText(arrayList.get(position).getBody());
            holder.notification_Date.setText(arrayList.get(position).getDate());
            // Clears the listener left over from the row this holder showed before. If a later
            // step throws, the row ends up with no tap action instead of the previous record's
            // one.
            holder.notification_layout.setOnClickListener(null);
            String logoUrl = arrayList.get(position).getLogoUrl();
            // String.valueOf keeps the log call working when the logo path is null.
            Log.e("urlsss", String.valueOf(logoUrl));
            Picasso.with(context).load("https://api.example/" + logoUrl).into(holder.image);
           // Final so the anonymous click listener below can capture it; the same string drives
           // both the URL parsing here and the switch on tap.
           final String target = arrayList.get(position).getTarget();
            // This check ignores case, while the switch below matches labels exactly.
            if (target.equalsIgnoreCase("Custom URL")) {
                String mybody = arrayList.get(position).getBody();
                 // The body is expected to carry text and link joined by "__". For example,
                 // "Offer__abc" splits into ["Offer", "abc"] and index 1 gives "abc". A body with
                 // no "__" yields one element, so index 1 throws and the catch ends the bind.
                 myURL = mybody.split("__")[1];

            }
            // Snapshots the current myURL into a final local at bind time, so the listener uses
            // this value even if later binds change the field.
            final String rowURL = myURL;

            // Set only after all the data above is in place, so a row gets a listener only when
            // its bind got this far without an exception.
            holder.notification_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TS",target);
                    // Java String switch: the case labels must equal the target exactly, including
                    // case and spacing. A target that matches no label does nothing on tap.
                    switch (target) {

                        // "Main Wallet" and "Passbook" further down both open the Passbook screen.
                        case "Main Wallet":
                            intent = new Intent(context, Passbook.class);
                            context.startActivity(intent);
                            break;

                        // Wallet and side-bar targets each map one-to-one to an Activity, with no
                        // extras.
                        case "Advance Payout Wallet":
                            intent = new Intent(context, AdvancePassbook.class);
                            context.startActivity(intent);
                            break;


                        case "Cash wallet":
                            intent = new Intent(context, CashWallet.class);
                            context.startActivity(intent);

                            break;

                        case "Reward Point":
                            intent = new Intent(context, Rewardwallet.class);
                            context.startActivity(intent);

                            break;


                        case "My Offers":
                            intent = new Intent(context, MyOfferPage.class);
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

                        // "My Team", like the booking targets and "Aadhar ATM" below, only opens
                        // the maindrawer screen.
                        case "My Team":
                            intent = new Intent(context, maindrawer.class);
                            context.startActivity(intent);

                            break;

                        case "Product Catalouge":
                            intent = new Intent(context, NAVproductcatlog.class);
                            context.startActivity(intent);

                            break;

                        case "Payout/commision":
                            intent = new Intent(context, Navpayout.class);
                            context.startActivity(intent);

                            break;

                        case "Update and Alerts":
                            intent = new Intent(context, Updatesalert.class);
                            context.startActivity(intent);

                            break;

                        case "Business Reminder":
                            intent = new Intent(context, NavBusinessrremider.class);
                            context.startActivity(intent);

                            break;

                        case "Brand Your Office":
                            intent = new Intent(context, NavBrandyourshopoffice.class);
                            context.startActivity(intent);

                            break;

                        case "Rate & ROI":
                            intent = new Intent(context, Navrateroi.class);
                            context.startActivity(intent);

                            break;

                        case "How to Work":
                            intent = new Intent(context, howuseapplication.class);
                            context.startActivity(intent);

                            break;


                        // Loan targets share screens: "Gold Loan", "Loan Against Property",
                        // "Overdraft Limit", "Car Loan" and "Loan Against Securities" also open
                        // CommercialLoan.
                        case "Commercial loans":
                            intent = new Intent(context, CommercialLoan.class);
                            context.startActivity(intent);

                            break;

                        case "Real State Porta":
                            intent = new Intent(context, Realeastate.class);
                            context.startActivity(intent);

                            break;

                        case "Digital Marketing":
                            intent = new Intent(context, Digitalmarketing.class);
                            context.startActivity(intent);

                            break;

                        case "Web Development":
                            intent = new Intent(context, Webdevlopement.class);
                            context.startActivity(intent);

                            break;

                        case "ISO Service":
                            intent = new Intent(context, ISOservice.class);
                            context.startActivity(intent);

                            break;

                        case "Software":
                            intent = new Intent(context, Softwareservices.class);
                            context.startActivity(intent);

                            break;

                        case "Copyright And Trademark":
                            intent = new Intent(context, Copyright.class);
                            context.startActivity(intent);

                            break;

                        // "Business Loan" and "Instant loan" both open InstantLoan.
                        case "Business Loan":
                            intent = new Intent(context, InstantLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Gold Loan":
                            intent = new Intent(context, CommercialLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Loan Against Property":
                            intent = new Intent(context, CommercialLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Overdraft Limit":
                            intent = new Intent(context, CommercialLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Home loan":
                            intent = new Intent(context, HomeLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Car Loan":
                            intent = new Intent(context, CommercialLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Instant loan":
                            intent = new Intent(context, InstantLoan.class);
                            context.startActivity(intent);
                            break;

                        case "Loan Against Securities":
                            intent = new Intent(context, CommercialLoan.class);
                            context.startActivity(intent);
                            break;
                        case "Fixed Deposits":
                            intent = new Intent(context, FixedDeposit_Home.class);
                            context.startActivity(intent);
                            break;

                        // Opens rowURL with an ACTION_VIEW intent, so the system picks an app,
                        // usually a browser, that can handle the link. rowURL is the value
                        // captured when this row was bound.
                        case "Custom URL":
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(rowURL));
                            context.startActivity(intent);
                            break;

                        case "Mutual Funds":
                            intent = new Intent(context, Mutual.class);
                            context.startActivity(intent);
                            break;

                        case "Insurance":
                            intent = new Intent(context, ChooseInsuComp.class);
                            context.startActivity(intent);
                            break;

                        // "Bus Booking", "Flight Booking", "Hotel Booking" and "Car Booking" all
                        // start maindrawer with no extras telling them apart.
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

                        case "Car Booking":
                            intent = new Intent(context, maindrawer.class);
                            context.startActivity(intent);
                            break;

                        case "Money Transfer":
                            intent = new Intent(context, DMT_Activity.class);
                            context.startActivity(intent);
                            break;

                        //bbps service list
                        case "Electricity Bill":
                            // The three utility bills share the Electricity screen and are told
                            // apart by the "service" extra: "elec", "water" or "gas".
                            intent = new Intent(context, Electricity.class);
                            intent.putExtra("service", "elec");
                            context.startActivity(intent);
                            break;

                        case "Water Bill":
                            intent = new Intent(context, Electricity.class);
                            intent.putExtra("service", "water");
                            context.startActivity(intent);
                            break;

                        case "Gas Bill":
                            intent = new Intent(context, Electricity.class);
                            intent.putExtra("service", "gas");
                            context.startActivity(intent);
                            break;

                        case "Aadhar ATM":
                            intent = new Intent(context, maindrawer.class);
                            context.startActivity(intent);
                            break;

                        // Postpaid and prepaid share Mobileprepaid and differ by the "value"
                        // extra, "post" or "pre".
                        case "Mobile Postpaid":
                            intent = new Intent(context, Mobileprepaid.class);
                            // FLAG_ACTIVITY_CLEAR_TOP is added only for postpaid. If a
                            // Mobileprepaid instance is already on the back stack, the activities
                            // above it are closed and that instance receives the Intent.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("value", "post");
                            context.startActivity(intent);
                            break;

                        // Unlike postpaid, no flags are added here, so a new Mobileprepaid screen
                        // is pushed on top of the stack.
                        case "Mobile Prepaid":
                            intent = new Intent(context, Mobileprepaid.class);
                            intent.putExtra("value", "pre");
                            context.startActivity(intent);
                            break;
                        case "DTH Bill":
                            intent = new Intent(context, DTH_recharge.class);
                            context.startActivity(intent);
                            break;
                        case "CA Services":
                            intent = new Intent(context, CaServices.class);
                            context.startActivity(intent);
                            break;
                        case "Gold Investment":
                            intent = new Intent(context, GoldInvestment.class);
                            context.startActivity(intent);
                            break;
                        case "Credit score":
                            intent = new Intent(context, CreditScore.class);
                            context.startActivity(intent);
                            break;

                        case "Passbook":
                            intent = new Intent(context, Passbook.class);
                            context.startActivity(intent);
                            break;

                        // Last mapped target; any other string leaves the tap with no effect.
                        case "Fastag":
                            intent = new Intent(context, Fastag.class);
                            context.startActivity(intent);
                            break;
                    }

                }
            });

        } catch (Exception e) {
            // Failures are only printed, so the row keeps the text already set before the failing
            // step, and it has no click action.
            e.printStackTrace();
        }
    }


    /**
     * Reports the current size of the shared list, so the list must stay in step with what the
     * adapter has been told about changes.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView body;
        ImageView image;
        RelativeLayout notification_layout;
        TextView notification_Date;

        /**
         * All five views are looked up by id in notification_item; a missing id leaves that field
         * null and makes the bind throw.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            body = itemView.findViewById(R.id.body);
            image = itemView.findViewById(R.id.image);
            notification_layout = itemView.findViewById(R.id.notification_layout);
            // The date text goes into the view with id notification_time.
            notification_Date = itemView.findViewById(R.id.notification_time);
        }
    }
}
