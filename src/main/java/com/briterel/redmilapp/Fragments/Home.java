/*
 * Builds the home dashboard: onCreateView binds the tile layouts to click handlers that open
 * service screens, and most bill tiles open one bill-payment activity that differs only by a
 * service key and a cat_id extra. On creation it starts three server calls in order. The first
 * loads banners into a ViewPager that a Timer advances. The second saves the wallet balance to
 * default SharedPreferences. The third sets subscribeCheck, which gates the flight, railway, car
 * and credit-score tiles. Each POST call sends the user id and a checksum from MyUtils.encryption,
 * and most also send a token from MyUtils.token. GeoLocation reports back through onDataReceived,
 * which uploads the pincode while none is stored; the lifecycle callbacks clear session stores on
 * resume, stop location on pause, cancel the slider timer with the view and stop the shared tile
 * queue on destroy.
 */
package com.briterel.redmilapp.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.SliderAdapter;
import com.briterel.redmilapp.Model.SliderUtils;
import com.briterel.redmilapp.OnDataReceiverListener;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.AccountOpening.HdfcAccountOpening;
import com.briterel.redmilapp.activity.HDFCPersonalLoan.HomeScreenPersonal;
import com.briterel.redmilapp.activity.MicroATM.MircoAtmHome;
import com.briterel.redmilapp.activity.MicroATM.WelcomeScreenMicro;
import com.briterel.redmilapp.activity.OYO.HotelHomeScreen;
import com.briterel.redmilapp.activity.OYO.SessionManager;
import com.briterel.redmilapp.activity.OYO.StoreHotelDetails;
import com.briterel.redmilapp.activity.RedBus.BusHome;
import com.briterel.redmilapp.activity.RedBus.SesPassengerData;
import com.briterel.redmilapp.activity.RedBus.SessionBus;
import com.briterel.redmilapp.activity.aeps.AadhaarATM;
import com.briterel.redmilapp.activity.all_class.CreditScore;
import com.briterel.redmilapp.activity.all_class.Mutual;
import com.briterel.redmilapp.activity.all_class.Realeastate;
import com.briterel.redmilapp.activity.bbps.BppsOperator;
import com.briterel.redmilapp.activity.bbps.DTH_recharge;
import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.business_solution.Copyright;
import com.briterel.redmilapp.activity.business_solution.Digitalmarketing;
import com.briterel.redmilapp.activity.business_solution.ISOservice;
import com.briterel.redmilapp.activity.business_solution.Softwareservices;
import com.briterel.redmilapp.activity.business_solution.Webdevlopement;
import com.briterel.redmilapp.activity.business_solution.ca_service.CaServices;
import com.briterel.redmilapp.activity.fastag.Fastag;
import com.briterel.redmilapp.activity.fixed_deposit.FixedDeposit_Home;
import com.briterel.redmilapp.activity.gold.GoldInvestment;
import com.briterel.redmilapp.activity.insurance.ChooseInsuComp;
import com.briterel.redmilapp.activity.loan.CommercialLoan;
import com.briterel.redmilapp.activity.loan.HomeLoan;
import com.briterel.redmilapp.activity.loan.InstantLoan;
import com.briterel.redmilapp.activity.moneytransfer.DMT_Activity;
import com.briterel.redmilapp.activity.pan_card.PanCardHome;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.utilities.GeoLocation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Fragment implements OnDataReceiverListener {
    /**
     * Tile layouts found in onCreateView. Each gets one click listener that either opens a screen
     * directly, checks subscribeCheck first, or runs a server check before opening anything.
     */
    private LinearLayout credit_card_view,pan_card_service,realestateportal,mutul,municipal_tax_view,municipal_services_view,housing_view,hospital_view,insurance_view,cmloan,insloan,pre,post,gas,water,elec,crscore,aeps,moneytransfer,fixdeposidt,insurance,blpl,dth,caservice,software,isoservice,webdevlope,digital,copyright,goldins,fastag,account_opening;
    LinearLayout newGoldLoad,hloan;
    LinearLayout flightlayout,hotellayout,buslayout,carlayout,railwaylayout,microatm,postatm,digital_personal_loan;
    /**
     * Profile values read once from default SharedPreferences in onCreateView. Kycstatus,
     * personalStatus, Gstatus and AadharStatus feed the sign-up check in getCommingSoon, and
     * userId goes into every server call and every checksum.
     */
    String  eSign,Kycstatus,mallName,uname,personalStatus,profileLoadURL,userId,AadharStatus,Gstatus;
    LinearLayout lpg_DB,landline_DB,cable_DB,broadband_DB,fastag_BD,lifeinsurance_DB,health_DB,loanRepay_DB;
    ViewPager viewPager;
    TabLayout indicator;
    /**
     * Pincode from the latest GeoLocation callback; UpdateData sends it and, on success, stores it
     * under "u_pincode".
     */
    String u_pincode;
    /**
     * Rebuilt from userId and the stored "token" before several requests, so each call sends the
     * token that is in storage at that moment rather than only the value computed in onCreateView.
     */
    String finalToken;
    int kycstatus = 0,personal_status = 0,gstatus=0;
    ProgressDialog pDialog;
    /**
     * Banner entries for the slider. downloadBannerImage clears and refills it, SliderAdapter
     * shows it, and SliderTimer reads its size to know where to wrap back to the first page.
     */
    ArrayList<SliderUtils> arrayList=new ArrayList<>();
    /**
     * At most one timer is live: getBannerImage cancels any previous one before scheduling, and
     * onDestroyView cancels it and sets it to null.
     */
    Timer timer;
    /**
     * Created lazily by getTileRequestQueue and shared by the device check and the PAN status
     * check. onDestroy stops it and sets it to null, so a later call builds a fresh queue.
     */
    RequestQueue tileRequestQueue;
    /**
     * Holds "true" only after GetUserSubscriptionDetails answers TXN. Until that response arrives,
     * or after any other status, the gated tiles show the upgrade dialog instead.
     */
    String subscribeCheck="false";
    /**
     * Session stores created in onCreateView and cleared every time onResume runs.
     */
    SessionManager session ;
    SessionBus sessionBus ;
    StoreHotelDetails sessionhotel;
    SesPassengerData sesPassengerData;
    /**
     * Built with this fragment as its listener, so location results arrive in onDataReceived.
     */
    GeoLocation geoLocation;
    int finalProgress;
    /**
     * Stay 0.0 until onDataReceived supplies coordinates; UpdateData sends them as strings, so a
     * value of 0.0 would be sent as "0.0".
     */
    Double lat=0.0,lon=0.0;
    /**
     * Guards the pincode upload. onDataReceived sets it false before calling UpdateData, and only
     * a non-TXN reply sets it back to true, so repeated location callbacks start at most one
     * upload at a time.
     */
    Boolean checkstatus=true;
    public Home() {
        // Required empty public constructor
    }
    /**
     * Offer dialog used by offerImageApi. The cancel listener reads this field when tapped, and by
     * then builder.create() has already assigned it. getCommingSoon and subscription use their own
     * local dialogs.
     */
    AlertDialog alertDialog;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View v= inflater.inflate(R.layout.fragment_home2, container, false);

        viewPager=v.findViewById(R.id.offer_banner_pager);
        indicator=v.findViewById(R.id.indicator);

        cmloan=v.findViewById(R.id.cmloan);
        hloan=v.findViewById(R.id.hloan);
        pre=v.findViewById(R.id.pre);
        insloan=v.findViewById(R.id.insloan);

        flightlayout=v.findViewById(R.id.flightlayout);
        hotellayout=v.findViewById(R.id.hotellayout);
        buslayout=v.findViewById(R.id.buslayout);
        carlayout=v.findViewById(R.id.carlayout);
        railwaylayout=v.findViewById(R.id.railwaylayout);
        microatm=v.findViewById(R.id.microatm);
        postatm=v.findViewById(R.id.postatm);

        credit_card_view =v.findViewById(R.id.credit_card_view);
        hospital_view =v.findViewById(R.id.hospital_view);
        housing_view =v.findViewById(R.id.housing_view);
        insurance_view =v.findViewById(R.id.insurance_view);
        municipal_services_view =v.findViewById(R.id.municipal_services_view);
        municipal_tax_view =v.findViewById(R.id.municipal_tax_view);
        subscription_view =v.findViewById(R.id.subscription_view);

        blpl = v.findViewById(R.id.blpl);
        fixdeposidt = v.findViewById(R.id.fixdeposidt);
        insurance = v.findViewById(R.id.insurance);
        aeps=v.findViewById(R.id.aeps);
        moneytransfer=v.findViewById(R.id.moneytransfer);
        mutul=v.findViewById(R.id.mutul);
        realestateportal=v.findViewById(R.id.realestateportal);
        goldins = v.findViewById(R.id.goldins);
        fastag=v.findViewById(R.id.fastag);
        water=v.findViewById(R.id.water);
        gas=v.findViewById(R.id.gas);
        elec=v.findViewById(R.id.elec);
        crscore=v.findViewById(R.id.crscore);
        dth=v.findViewById(R.id.dth);
        caservice = v.findViewById(R.id.caservice);
        pan_card_service = v.findViewById(R.id.pan_card_service);
        account_opening = v.findViewById(R.id.account_opening);
        software = v.findViewById(R.id.software);
        isoservice=v.findViewById(R.id.iso);
        post = v.findViewById(R.id.post);
        webdevlope = v.findViewById(R.id.webdevlop);
        digital = v.findViewById(R.id.digitalmkark);
        copyright = v.findViewById(R.id.tradenmark);

        lpg_DB = v.findViewById(R.id.lpg_DB);
        landline_DB = v.findViewById(R.id.landline_DB);
        cable_DB = v.findViewById(R.id.cable_DB);
        broadband_DB = v.findViewById(R.id.broadband_DB);
        fastag_BD = v.findViewById(R.id.fastag_BD);
        lifeinsurance_DB = v.findViewById(R.id.lifeinsurance_DB);
        health_DB = v.findViewById(R.id.health_DB);
        loanRepay_DB = v.findViewById(R.id.loanRepay_DB);
        newGoldLoad = v.findViewById(R.id.newGoldLoad);

        digital_personal_loan = v.findViewById(R.id.digital_personal_loan);

        // Each store is built with the fragment's context, so this must run after the fragment is
        // attached.
        session = new SessionManager(getContext());
        sessionBus = new SessionBus(getContext());
        sessionhotel = new StoreHotelDetails(getContext());
        sesPassengerData=new SesPassengerData(getContext());

        // Nothing is requested here; onResume starts the location lookup only when no pincode is
        // stored.
        geoLocation= new GeoLocation(getContext(),this);


        // A single try covers the preference reads, the three requests and every listener. An
        // exception partway through prints the trace and leaves the tiles after that point without
        // listeners, but the inflated view is still returned.
        try{

            // The banner GET carries no user data, so it can run before the preference values
            // below are read.
            downloadBannerImage();

            // Missing keys give null, except Gstatus, which defaults to an empty string.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            uname = preferences.getString("usermallname", null);
            personalStatus = preferences.getString("personalStatus", null);
            Gstatus = preferences.getString("Gstatus", "");
            Kycstatus = preferences.getString("Kycstatus", null);
            eSign = preferences.getString("Esign", null);
            profileLoadURL=preferences.getString("profilephoto",null);
            userId= preferences.getString("username",null);
            AadharStatus = preferences.getString("AadharStatus",null);

            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(getActivity());
            String token = sharedPrefHelper.getString("token", null);
            // finalToken depends on userId, so it has to come after userId is read.
            finalToken = MyUtils.token(userId, token);

            // Both calls send userId and finalToken, so they run only after those are set above.
            // Each one shows its own non-cancelable progress dialog until its response or error
            // arrives.
            getwalletbal();
            getSubscription();

            lpg_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Bill tiles all open BppsOperator and differ only in the "service" key taken
                    // from ContentValue and in the "cat_id" extra; most of them pass "54".
                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.lpg_gas);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            credit_card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.credit_card);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            hospital_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.hospital);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            insurance_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.insurance);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            housing_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.housing);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            municipal_services_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.municipal_services);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            municipal_tax_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.municipal_taxes);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            subscription_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    // The subscription bill tile is another BppsOperator entry; subscription_view
                    // is declared further down, next to onDataReceived.
                    mobile.putExtra("service", ContentValue.subscription);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);
                }
            });



            landline_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.landline_post);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            cable_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.cabletv);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            broadband_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.broadband);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            fastag_BD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.fastag);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            lifeinsurance_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.life_ins);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });
            health_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This tile passes cat_id "32", unlike the other BppsOperator tiles, which
                    // pass "54".
                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.health_ins);
                    mobile.putExtra("cat_id", "32");
                    startActivity(mobile);

                }
            });

            loanRepay_DB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.loan_repay);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });


            flightlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Travel tiles go through subscribeCheck. A subscribed user gets the
                    // coming-soon dialog, which is itself shown only when Kycstatus is "true";
                    // anyone else gets the upgrade prompt.
                    if(subscribeCheck.equalsIgnoreCase("true")){
                         getCommingSoon("without","flight");
                    }else{
                        subscription();
                    }
                }
            });

            buslayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The bus and hotel tiles open their screens directly, without the
                    // subscription or Kycstatus checks.
                    Intent mobile = new Intent(getActivity(), BusHome.class);
                    startActivity(mobile);
                }
            });

            hotellayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mobile = new Intent(getActivity(), HotelHomeScreen.class);
                    startActivity(mobile);
                }
            });

            railwaylayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(subscribeCheck.equalsIgnoreCase("true")){
                        getCommingSoon("without","railway");
                    }else{
                        subscription();
                    }
                }
            });


            microatm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The micro ATM and POS tiles share checkAgentDevice. The value passed here
                    // becomes the "type" extra of the screen opened when the server replies TXN.
                    checkAgentDevice(ContentValue.micro_atm);
                }
            });

            postatm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    checkAgentDevice(ContentValue.pos_atm);
                }
            });

            carlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(subscribeCheck.equalsIgnoreCase("true")){
                        getCommingSoon("without","car");
                    }else{
                        subscription();
                    }
                }
            });

            //-----pre paid---------

            pre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Mobileprepaid serves both the prepaid and postpaid tiles: this one sends
                    // value "pre" with cat_id "51", and the postpaid tile sends "post" with "52".
                    Intent mobile = new Intent(getActivity(), Mobileprepaid.class);
                    mobile.putExtra("value", "pre");
                    mobile.putExtra("cat_id", "51");
                    startActivity(mobile);

                }
            });



            hloan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // HomeLoan serves both the home loan and the gold loan tiles, which are told
                    // apart by the "check" extra and the cat_id.
                    Intent mobile = new Intent(getActivity(), HomeLoan.class);
                    mobile.putExtra("check", "homeloan");
                    mobile.putExtra("cat_id", "41");
                    startActivity(mobile);

                }
            });


            newGoldLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), HomeLoan.class);
                    mobile.putExtra("check", "goldloan");
                    mobile.putExtra("cat_id", "46");
                    startActivity(mobile);

                }
            });

            digital_personal_loan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The personal loan screen gets only a loan_type extra and no cat_id.
                    Intent mobile = new Intent(getActivity(), HomeScreenPersonal.class);
                    mobile.putExtra("loan_type", "personal_loan");
                    startActivity(mobile);
                }
            });



            crscore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Credit score is the only gated tile that opens a screen once subscribeCheck
                    // is "true"; the travel tiles show the coming-soon dialog instead.
                    if(subscribeCheck.equalsIgnoreCase("true")){
                        Intent mobile = new Intent(getActivity(), CreditScore.class);
                        startActivity(mobile);
                    }else{
                        subscription();
                    }
                }
            });

            moneytransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mobile = new Intent(getActivity(), DMT_Activity.class);
                    startActivity(mobile);
                }
            });



            gas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.gas);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });

            blpl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // InstantLoan serves both this tile and insloan, which are told apart by
                    // "service" ("blpl" or "insloan") and cat_id ("58" or "42").
                    Intent mobile = new Intent(getActivity(), InstantLoan.class);
                    mobile.putExtra("service", "blpl");
                    mobile.putExtra("cat_id", "58");
                    startActivity(mobile);

                }
            });

//-------------water---------------------------

            water.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.water);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });
//---------------post----------------------------------
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), Mobileprepaid.class);
                    mobile.putExtra("value", "post");
                    mobile.putExtra("cat_id", "52");
                    startActivity(mobile);

                }
            });
//----------elec----------------------------------
            elec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), BppsOperator.class);
                    mobile.putExtra("service", ContentValue.electricity);
                    mobile.putExtra("cat_id", "54");
                    startActivity(mobile);

                }
            });



            aeps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), AadhaarATM.class);
                    startActivity(mobile);
                }
            });

            insurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mobile = new Intent(getActivity(), ChooseInsuComp.class);
                    startActivity(mobile);
                }
            });
//-------------------CA Service----------------------------------------
            caservice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), CaServices.class);
                    startActivity(mobile);

                }
            });

            software.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), Softwareservices.class);
                    startActivity(mobile);

                }
            });

            isoservice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), ISOservice.class);
                    startActivity(mobile);

                }
            });

            webdevlope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), Webdevlopement.class);
                    startActivity(mobile);

                }
            });

            digital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), Digitalmarketing.class);
                    startActivity(mobile);

                }
            });

            copyright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent mobile = new Intent(getActivity(), Copyright.class);
                    startActivity(mobile);

                }
            });


            dth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DTH_recharge.class);
                    startActivity(intent);

                }
            });

            insloan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), InstantLoan.class);
                    intent.putExtra("service", "insloan");
                    intent.putExtra("cat_id", "42");
                    startActivity(intent);

                }
            });

            goldins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), GoldInvestment.class);
                    startActivity(intent);

                }
            });

            fixdeposidt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), FixedDeposit_Home.class);
                    startActivity(intent);

                }
            });

            cmloan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), CommercialLoan.class);
                    startActivity(intent);

                }
            });

            fastag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), Fastag.class);
                    startActivity(intent);

                }
            });

            mutul.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), Mutual.class);
                    startActivity(intent);

                }
            });

            realestateportal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), Realeastate.class);
                    startActivity(intent);

                }
            });

            //PAN CARD SERVICE
            pan_card_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The PAN tile opens nothing directly. checkUtiStatus picks the extras for
                    // PanCardHome from the server reply, or shows a message.
                    checkUtiStatus();
                }
            });

            account_opening.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), HdfcAccountOpening.class);
                    startActivity(intent);
                }
            });

        }catch (Exception ex){
            // Only the stack trace is printed; the user sees no error, and the screen shows
            // whatever was set up before the failure.
            ex.printStackTrace();
        }
        return v;
    }

    /**
     * Shows a coming-soon image dialog when Kycstatus equals "true" ignoring case, and otherwise
     * hands the stored status values to CommonFun's sign-up check. layout picks the image:
     * "flight", "railway" and "posatm" each have their own drawable, and anything else, such as
     * "car", falls back to cs_bg. Tapping the image dismisses the dialog. Kycstatus is the value
     * read in onCreateView, so a change made elsewhere after that is not seen here.
     */
    private void getCommingSoon(String date,String layout) {
        if(Kycstatus.equalsIgnoreCase("true")){
            final AlertDialog alertDialog= new AlertDialog.Builder(getActivity()).create();
            // A transparent window background leaves only the inflated layout visible. getWindow()
            // is called after create(), which is when the dialog's window exists.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View dialoglayout= getLayoutInflater().inflate(R.layout.comming_soon_layout,null);
            ImageView image=dialoglayout.findViewById(R.id.image);
            TextView textView=dialoglayout.findViewById(R.id.textView2);
            if(layout.equalsIgnoreCase("flight")){
                image.setBackgroundResource(R.drawable.csflight);
            }else if(layout.equalsIgnoreCase("railway")){
                image.setBackgroundResource(R.drawable.csrailway);
            }else if(layout.equalsIgnoreCase("posatm")){
                image.setBackgroundResource(R.drawable.cspos);
            }else{
                image.setBackgroundResource(R.drawable.cs_bg);
            }

            // Either value of date hides textView2; every caller in this class passes "without".
            if(date.equalsIgnoreCase("date")){
                textView.setVisibility(View.GONE);
            }else{
                textView.setVisibility(View.GONE);
            }


            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setView(dialoglayout);
            alertDialog.show();
            // The dialog stays cancelable, so the back key or a tap outside also closes it, in
            // addition to tapping the image.
            alertDialog.setCancelable(true);
        }else {
            // Passes the four stored status strings, the class of the current activity and false
            // to CommonFun.Companion.checkCompleteSignup.
            CommonFun.Companion.checkCompleteSignup(getActivity(),AadharStatus,personalStatus,Kycstatus,Gstatus,getActivity().getClass(),false);
        }
    }

    /**
     * GETs the dashboard banner list. On Statuscode TXN it rebuilds arrayList from each Data
     * entry's Banner_Path and TargetPage and then hands it to getBannerImage. The progress dialog
     * is dismissed on every path: success, a non-TXN status, a parse exception and a network
     * error.
     */
    private void downloadBannerImage(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);


        // Each call makes a new queue, separate from tileRequestQueue.
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        final JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, "https://api.payportal.example/api/ViewBannerForDashboard", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    System.out.println("RESP "+response);

                    // The response is re-parsed into a fresh object. getString and getJSONArray
                    // throw if Statuscode, Data, Banner_Path or TargetPage is missing, and the
                    // catch below then only dismisses the dialog and prints the trace.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String strStatus = jsonObject.getString("Statuscode");

                    if (strStatus.equals("TXN")) {
                        progressDialog.dismiss();

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The list is cleared before it is refilled, so a second load replaces the
                        // banners instead of appending to them.
                        arrayList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String imageurl = object.getString("Banner_Path");
                            String target = object.getString("TargetPage");

                            SliderUtils sliderUtils = new SliderUtils();
                            sliderUtils.setSliderImageUrl(imageurl);
                            sliderUtils.setTarget(target);
                            // Entries are appended to arrayList, which is cleared before this
                            // loop.
                            arrayList.add(sliderUtils);
                        }
                        // Runs only after the loop, so the adapter gets the full list. An empty
                        // Data array still builds an adapter, which then has no pages.
                        getBannerImage();


                    } else {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }){
        };
        requestQueue.add(request);
    }
    /**
     * Attaches a new SliderAdapter over arrayList, links the tab indicator and restarts the
     * auto-advance timer. Cancelling the old timer first keeps a second banner load from leaving
     * two timers moving the pager. The new task first runs 4000 ms after scheduling and then every
     * 4000 ms at a fixed rate.
     */
    private void getBannerImage() {
        SliderAdapter sliderAdapter = new SliderAdapter(getActivity(), arrayList,"home");
        viewPager.setAdapter(sliderAdapter);
        // With autoRefresh set to true, the indicator rebuilds its tabs whenever the pager's
        // adapter changes.
        indicator.setupWithViewPager(viewPager,true);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new Home.SliderTimer(), 4000, 4000);


    }
    /**
     * Moves the banner pager one page per tick and wraps to the first page. With 3 banners, pages
     * 0 and 1 step to 1 and 2; at page 2 the test 2 < 2 fails, so the pager returns to 0. With no
     * banners size()-1 is -1, so every tick sets page 0.
     */
    private class SliderTimer extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs off the main thread, so the page change is posted to the UI thread.
            // onDestroyView cancels the timer; a tick that still finds no activity is skipped.
            if (getActivity()!=null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both the index check and the page change happen on the UI thread, which
                        // is where arrayList is refilled from the Volley response.
                        if (viewPager.getCurrentItem() < arrayList.size() - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });

            }

        }
    }

    /**
     * POSTs Userid and a checksum. On TXN with Data other than "NA", it shows a non-cancelable
     * dialog with the offer image that Picasso loads from the server base path joined with Data. A
     * non-TXN status shows the server's Message, a parse failure shows the exception message, and
     * a network error is ignored.
     */
    private void offerImageApi(){
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        Map<String, String> postParam= new HashMap<>();
        postParam.put("Userid",userId);
        postParam.put(ContentValue.checksum, MyUtils.encryption("GetDashboardOfferUserwise","",userId));

        JSONObject jsonObject = new JSONObject(postParam);

        final JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, "https://api.payportal.example/api/GetDashboardOfferUserwise", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String strStatus = jsonObject.getString("Statuscode");

                    if (strStatus.equals("TXN")) {
                        // "NA" in Data, compared ignoring case, means there is no offer to show,
                        // so no dialog is built.
                        if(!jsonObject.getString("Data").equalsIgnoreCase("NA")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // The confirm_order layout is reused; its offer_banner section is made
                        // visible below to hold the image.
                        View v = getLayoutInflater().inflate(R.layout.confirm_order, null);
                        builder.setView(v);

                        RelativeLayout offer_banner = v.findViewById(R.id.offer_banner);
                        ImageView offer_image = v.findViewById(R.id.offer_banner_img);
                        ImageView cancel = v.findViewById(R.id.cancel_img1);

                        offer_banner.setVisibility(View.VISIBLE);

                            try {
                                // Picasso loads in the background into offer_image. An exception
                                // thrown while starting the load is shown as a toast, and the
                                // dialog still opens with an empty image.
                                Picasso.with(getContext())
                                        .load("https://api.payportal.example/"+jsonObject.getString("Data"))
                                        .into(offer_image);

                            }catch (Exception e){
                                Toast.makeText(getContext(),""+e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This dismisses the field, not a local variable; the field is
                                // assigned by the time the dialog is visible and can be tapped.
                                alertDialog.dismiss();

                            }
                        });

                        // builder.create() runs after the cancel listener is attached, which works
                        // because the listener reads the field only when the image is tapped.
                        alertDialog = builder.create();

                        alertDialog.show();
                        // The dialog is non-cancelable, so the cancel image is the only way to
                        // close it.
                        alertDialog.setCancelable(false);

                        }
                    } else {
                        Toast.makeText(getContext(), "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(),""+e.getMessage(),Toast.LENGTH_SHORT).show();
                }




            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
        };

        requestQueue.add(request);
    }


    /**
     * POSTs Userid, Token and checksum. On TXN it writes MainBal and AdBal from each Data entry
     * into default preferences under "cashwallet" and "advancewallet". Unlike the other request
     * methods in this class, it is public. The progress dialog is dismissed on success, on a
     * non-TXN status, on an exception and on a network error.
     */
    public void getwalletbal() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Map<String, String> postParam = new HashMap<>();
        postParam.put("Userid", userId);
        postParam.put("Token", finalToken);
        postParam.put(ContentValue.checksum, MyUtils.encryption("Getbalance","",userId));

        JSONObject jsonObject = new JSONObject(postParam);

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.payportal.example/api/Getbalance", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    System.out.println("RESP " + response);
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String strStatus = jsonObject.getString("Statuscode");

                    if (strStatus.equals("TXN")) {
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Every entry overwrites the same two keys, so when Data has several
                        // entries the last one's balances are what remain; an empty array writes
                        // nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            String cashwallet = object.getString("MainBal");
                            String advancewallet = object.getString("AdBal");
                            String rewallet = object.getString("Reward");
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            // "#.##" keeps at most two decimals and drops trailing zeros:
                            // "1234.567" is stored as "1234.57", "50.10" as "50.1" and "100.00" as
                            // "100". A value that is not numeric makes parseDouble throw, and the
                            // catch below dismisses the dialog before anything from that entry is
                            // saved.
                            DecimalFormat format = new DecimalFormat("#.##");

                            editor.putString("cashwallet", "" + format.format(Double.parseDouble(cashwallet)));
                            editor.putString("advancewallet", "" + format.format(Double.parseDouble(advancewallet)));
                            // commit() writes synchronously, so the balances are on disk before
                            // the next entry or screen reads them.
                            editor.commit();
                        }


                    } else {
                        progressDialog.dismiss();

                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(request);
    }



    /**
     * The subscription bill tile, assigned in onCreateView like the other tiles even though it is
     * declared here.
     */
    private LinearLayout subscription_view;


 /*Receives the pincode and location found by GeoLocation.*/
    @Override
    public void onDataReceived(String myData,Double latitude,Double longitude) {
        // These are stored on every callback, so an upload started below sends the newest pincode
        // and coordinates.
        u_pincode = myData;
        lat=latitude;
        lon = longitude;
        System.out.println("PINSHARE "+u_pincode);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String pinc = sharedPreferences.getString("u_pincode", null);
        // Uploads only while no pincode is stored; the string "null" counts as missing because
        // UpdateData writes it after a failed upload. Callbacks that arrive while checkstatus is
        // false are dropped, so overlapping uploads do not start.
        if(pinc==null||pinc.equalsIgnoreCase("")||pinc.equalsIgnoreCase("null")){
            if (checkstatus) {
                checkstatus = false;
                UpdateData();
            }

        }

    }

    /**
     * Shows the non-cancelable upgrade prompt used by the gated tiles. The upgrade button starts
     * UpgradePackage without dismissing the prompt, and the "later" text dismisses it. A new
     * dialog is built on every call.
     */
    private void subscription() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        // getWindow() is called after create(), so the dialog's window exists when the transparent
        // background is set.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialoglayout = getLayoutInflater().inflate(R.layout.subscription_dialog, null);
        Button proceed_btn = dialoglayout.findViewById(R.id.upgradeBtn);
        TextView later_txt = dialoglayout.findViewById(R.id.laterTXT);

        proceed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mainIntent = new Intent(getActivity(), UpgradePackage.class);
                startActivity(mainIntent);
            }
        });

        later_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialoglayout);
        alertDialog.show();


    }

    /**
     * POSTs the subscription lookup and sets subscribeCheck together with the "subscription"
     * preference. TXN counts as subscribed whatever Data holds: the last entry's Id and trimmed
     * PlanName are stored, and an empty array stores id -1 and an empty plan name. Any other
     * status stores "false". An exception or a network error leaves subscribeCheck and the
     * preferences unchanged and only closes the progress dialog.
     */
    private void getSubscription() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(getActivity());
        String token = sharedPrefHelper.getString("token", null);
        // The token is rebuilt from storage rather than reusing the value computed in
        // onCreateView.
        finalToken = MyUtils.token(userId, token);

        Map<String, String> postParam = new HashMap<>();

        postParam.put("UserId", userId);
        postParam.put("Token", finalToken);
        postParam.put("checksum", MyUtils.encryption("GetUserSubscriptionDetails","",userId));

        JSONObject jsonObject = new JSONObject(postParam);

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.payportal.example/api/GetUserSubscriptionDetails", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String strStatus = jsonObject.getString("Statuscode");


                    if (strStatus.equals("TXN")) {
                        int id = -1;
                        String planName = "";

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // Each iteration overwrites id and planName, so only the last entry's
                            // values are kept.
                            id = jsonObject1.getInt("Id");
                            planName = jsonObject1.getString("PlanName").trim();
                        }

                        subscribeCheck = "true";
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putString("subscription", subscribeCheck);
                        editor.putInt("id", id);
                        editor.putString(ContentValue.u_subscription_plan, planName);
                        // apply() writes in the background; subscribeCheck in memory is already
                        // updated, so the tiles see the new state at once.
                        editor.apply();
                        progressDialog.dismiss();

                    } else {
                        subscribeCheck = "false";
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        editor.putString("subscription", subscribeCheck);
                        editor.apply();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(request);

    }

    /**
     * Posts the agent-device check. TXN opens MircoAtmHome with type as its "type" extra, ERR
     * opens WelcomeScreenMicro, and any other status shows a generic toast. The listener captures
     * type, which works because the parameter is never reassigned. The progress dialog is
     * dismissed after the reply is handled, and also on an exception or a network error.
     */
    private void checkAgentDevice(String type){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(getActivity());
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        // Uses the shared lazily built queue, so repeated taps do not create a new queue each
        // time.
        RequestQueue requestQueue = getTileRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("Userid", userId);
        postParam.put("Token", finalToken);
        postParam.put(ContentValue.checksum, MyUtils.encryption("MicroCheckAgentDevice","",userId));

        JSONObject jsonObject = new JSONObject(postParam);

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.payportal.example/api/MicroCheckAgentDevice", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String accessCode = jsonObject.getString("Statuscode");
                    System.out.println("CHECK AGENT"+response);


                    if (accessCode.equals("TXN")) {

                        startActivity(new Intent(getContext(), MircoAtmHome.class).putExtra("type", type));
                        String status1 = jsonObject.getString("Data");

                    } else if (accessCode.equals("ERR")) {
                        startActivity(new Intent(getContext(), WelcomeScreenMicro.class));
                    }
                    else {
                        Toast.makeText(getContext(), "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after the screen is started or the toast is shown; if anything above
                    // throws, the catch dismisses the dialog instead.
                    progressDialog.dismiss();


                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }){
        };

        requestQueue.add(request);

    }





    /**
     * Runs every time the fragment comes back to the foreground. The session stores are cleared
     * first, then location is requested only when no pincode is stored, so a user whose pincode
     * was already uploaded is not located again.
     */
    @Override
    public void onResume() {
        super.onResume();
        session.logoutUser();
        sessionhotel.clearHotel();
        sessionBus.clearBusData();
        sesPassengerData.clearPassengerData();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String pinc = sharedPreferences.getString("u_pincode", null);
        System.out.println("HOME PINCODE"+pinc);
        if(pinc==null||pinc.equalsIgnoreCase("")||pinc.equalsIgnoreCase("null")){
            // Location results come back through onDataReceived, which decides whether to upload.
            geoLocation.startLocationButtonClick();
        }


    }

    /**
     * Uploads the pincode and coordinates. On TXN it stores u_pincode, which stops later onResume
     * and onDataReceived calls from uploading again, and it stops location updates. On any other
     * status it sets checkstatus back to true, writes the string "null" and restarts location, so
     * the next callback tries again. An exception or a network error only shows a toast and closes
     * the dialog, and checkstatus stays false.
     */
    private void UpdateData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Updating Data...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(getActivity());
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("UserId", userId);
        postParam.put("Token", finalToken);
        postParam.put("OSAPinCode", u_pincode);
        postParam.put("Latitude", String.valueOf(lat));
        postParam.put("Longitude", String.valueOf(lon));
        // The checksum covers the same values joined by "|": for pincode 123456, lat 1.5 and lon
        // 2.5 the data string is "123456|1.5|2.5". This matches the OSAPinCode, Latitude and
        // Longitude fields, which are built with String.valueOf.
        postParam.put("checksum", MyUtils.encryption("UpdateGeoLocationForExistingUsers",u_pincode+"|"+lat+"|"+lon,userId));
        JSONObject jsonObject = new JSONObject(postParam);
        RequestQueue postNoOfContacts = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://api.payportal.example/api/UpdateGeoLocationForExistingUsers", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String status = jsonObject.getString("Statuscode");
                    System.out.println("UPDATE DATA "+response);
                    if (status.equals("TXN")) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        // Storing the pincode is what makes the checks in onResume and
                        // onDataReceived skip any later uploads.
                        editor.putString("u_pincode", u_pincode);
                        editor.commit();
                        geoLocation.stopLocationUpdates();

                        // Reads the value back only to print it.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        String pinc = sharedPreferences.getString("u_pincode", null);
                        System.out.println("MYPINCODE "+pinc);

                    } else {
                        // Setting this back to true is the only way a later location callback can
                        // start another upload.
                        checkstatus=true;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        // The literal "null" is stored, which the pincode checks treat the same as
                        // a missing value.
                        editor.putString("u_pincode", "null");
                        editor.commit();
                        geoLocation.startLocationButtonClick();
                        Toast.makeText(getContext(), "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    // The exception message is shown to the user; checkstatus stays false, so
                    // callbacks in this fragment instance do not retry.
                    Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                     progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Allows 50000 ms for the first attempt and one retry. With Volley's DefaultRetryPolicy, a
        // backoff multiplier of 1.0 adds 50000 × 1.0 ms, so the retry waits 100000 ms before the
        // error listener runs.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,1.0f));
        postNoOfContacts.add(jsonRequest);
    }





    /**
     * Stops location updates when the fragment leaves the foreground; onResume restarts them only
     * while no pincode is stored.
     */
    @Override
    public void onPause() {
        super.onPause();
        geoLocation.stopLocationUpdates();
    }

    /**
     * The timer task moves viewPager, so it is cancelled together with the view. Setting the field
     * to null lets getBannerImage start a fresh timer after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops only the shared tile queue; the queues that other methods create for each call are not
     * touched here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tileRequestQueue != null) {
            tileRequestQueue.stop();
            tileRequestQueue = null;
        }
    }

    /**
     * Builds the shared queue on first use and after onDestroy has cleared it, and otherwise
     * returns the same instance.
     */
    private RequestQueue getTileRequestQueue() {
        if (tileRequestQueue == null) {
            tileRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return tileRequestQueue;
    }

    /**
     * Posts the PAN agent status check. TXN reads Data as an object and opens PanCardHome with its
     * trimmed Status and PSAId. UNR reads Data as a plain string, sends it as "type" and uses "NA"
     * for PSAId. ERR shows the server's Message, any other status shows a generic toast, and an
     * exception shows its message. The progress dialog is dismissed on every path, including a
     * network error.
     */
    private void checkUtiStatus(){

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        RequestQueue requestQueue = getTileRequestQueue();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("UserId", userId);
        postParam.put(ContentValue.checksum, MyUtils.encryption("CheckUTIAgentStatus","",userId));

        JSONObject jsonObject = new JSONObject(postParam);

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.payportal.example/api/CheckUTIAgentStatus", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String accessCode = jsonObject.getString("Statuscode");
                    System.out.println("CHECK AGENT"+response);


                    if (accessCode.equals("TXN")) {
                        JSONObject object = jsonObject.getJSONObject("Data");
                        Intent intent = new Intent(getActivity(), PanCardHome.class);
                        // Both values are trimmed, and getString throws if either is missing,
                        // which sends control to the catch.
                        intent.putExtra("type", object.getString("Status").trim());
                        intent.putExtra("PSAId", object.getString("PSAId").trim());
                        startActivity(intent);


                    } else if (accessCode.equals("UNR")) {
                        String status = jsonObject.getString("Data");
                        Intent intent = new Intent(getActivity(), PanCardHome.class);
                        intent.putExtra("type", status);
                        // "NA" stands in for the PSAId when the UNR reply carries only a status
                        // string.
                        intent.putExtra("PSAId", "NA");
                        startActivity(intent);

                    }else if (accessCode.equals("ERR")) {
                        Toast.makeText(getContext(), ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();


                } catch (Exception e) {
                    Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }){
        };

        requestQueue.add(request);
    }

}
