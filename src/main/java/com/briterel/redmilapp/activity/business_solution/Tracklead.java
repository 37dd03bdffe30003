/*
 * Shows the progress of one service lead as a timeline of milestones plus up to five installment
 * cards, and lets the user pay the advance, final or installment amounts from a cash wallet or an
 * advance wallet, or send a payment link to a 10-digit mobile number. onCreate reads the lead id
 * and display names from the launching intent, binds the views and calls submit, which posts to
 * the LiveTracking endpoint and redraws the screen from the returned Data array. Every wallet
 * payment runs confirmationScreenPopUp, which adds 18% tax, then a wallet debit request, then a
 * second request that records the payment against the lead; that request's success dialog calls
 * submit again to refresh. The steps share state through fields: submit fills the lead fields that
 * the popups and payment requests read, and the debit response's reference id reaches the
 * recording call through finalrefid or finalrefidadvwallet. All requests use one lazily created
 * Volley queue, which onDestroy stops.
 */
package com.briterel.redmilapp.activity.business_solution;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lead data lives only in fields that submit fills from the server response. Nothing here writes
 * it to the saved-instance bundle, so each new instance of the activity reloads everything through
 * submit in onCreate.
 */
public class Tracklead extends AppCompatActivity {
    View include;
    NestedScrollView scrollView;
    /**
     * Request code for the gallery chooser started by chooseImage. It differs from PICK_IMAGE
     * (100), used by the PDF picker, and from CAMERA_REQUEST (1888), so a result handler can tell
     * the three sources apart.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * MediaStore row that Takephoto creates before the camera starts. The camera is told to write
     * the full-size photo into this Uri, so the picture is found here rather than in the result
     * intent.
     */
    Uri imageUri;
    /**
     * Metadata (title and description) for the MediaStore row that Takephoto inserts.
     */
    ContentValues cv;
    private SimpleDateFormat dateFormatter;
    TextView nameram, stati, servicename1, headername;
    /**
     * Milestone flags, contact details and ids copied from the LiveTracking response. Each *Status
     * string drives one timeline step in submit and counts as reached only when it equals "true",
     * ignoring case. ProductId and serviceidd (OpId) are sent back with the payment requests.
     */
    String userId, ProductId, refid, Customer_Name, Contact_No, FullfillerName, FullfillerNo, CoName, CoMobile, Channel, Requirement,
            FCStatus, CStatus, RAStatus, QSStatus, APRStatus, APStatus, SDStatus, FPRStatus, FPStatus;
    /**
     * SDEStatus and SDEStatus2 hold the customer-denial and company-denial flags. The *Date
     * strings are raw server values whose date part comes before a 'T'. submit reformats them for
     * display, and the fields themselves are never changed.
     */
    String SDEStatus, SDEStatus2, SDEDate, SDEDate2, rcStatus, SDNname, CurrentStatus, RCDate, FCDate, CDate, RADate, QSDate, APRDate, SDDate, FPRDate, FPDate, APDate;
    /**
     * AdAmount and RemAmount stay strings as received and are parsed only in
     * confirmationScreenPopUp. finalrefid and finalrefidadvwallet carry the reference id from a
     * wallet-debit response into the request that records the payment, so each must be set before
     * that request is built.
     */
    String RemAmount, TotalAmount, AdAmount, AdMode, RemMode, ServiceName, serviceidd, finalToken, finalrefid, CustName, DeniedbyCustomer, DeniedReson, adrefid, sucess;
    /**
     * Each installment has two amount fields. InstallmentN_Amount is shown on the card and charged
     * by the wallet buttons. InstallmentNAmount is shown only after InstallmentN_PStatus turns
     * true, as the paid amount. In the same way, InstallmentNDate is the card's date and
     * InstallmentN_PDate the paid date.
     */
    String Installment2Amount, Installment2_Amount, Installment2_PDate, Installment2_PStatus, Installment2Date, Installment2Status, Installment2Mode, Installment3Mode, Installment4Mode, Installment5Mode;
    String Installment1Amount, Installment1_Amount, Installment1_PDate, Installment1_PStatus, Installment1Date, Installment1Status, Installment1Mode, Installment3Amount, Installment3_Amount, Installment3_PDate, Installment3_PStatus, Installment3Date;
    String Installment3Status, Installment4Amount, Installment4_Amount, Installment4_PDate, Installment4_PStatus, Installment4Date, Installment4Status, Installment5Amount, Installment5_Amount, Installment5_PDate, Installment5_PStatus, Installment5Date;
    String Installment5Status, serviceLogo, trackid, finalrefidadvwallet;
    /**
     * Dotted IPv4 address of the Wi-Fi interface, built in onCreate. The wallet calls send it as
     * Ip_address and also include it in their checksum string.
     */
    String ip;
    /**
     * card_instal_N and paid_instal_N are made visible together once installment N's status is
     * true. Nothing in this class hides them again.
     */
    CardView card_instal_1, card_instal_2, card_instal_3, card_instal_4, card_instal_5, paid_instal_1, paid_instal_2, paid_instal_3, paid_instal_4, paid_instal_5;
    TextView advamount_instal_1, advamount_instal_2, advamount_instal_3, advamount_instal_4, advamount_instal_5, date6_instal_1, date6_instal_2, date6_instal_3, date6_instal_4, date6_instal_5;
    /**
     * Mobile-number inputs for the payment link of each installment. They are enabled only between
     * the installment being requested and it being paid.
     */
    EditText number_AdvancePayment_instal_1, number_AdvancePayment_instal_2, number_AdvancePayment_instal_3, number_AdvancePayment_instal_4, number_AdvancePayment_instal_5;
    TextView advamt_instal_1, advamt_instal_2, advamt_instal_3, advamt_instal_4, advamt_instal_5, paymode_instal_1, paymode_instal_2, paymode_instal_3, paymode_instal_4, paymode_instal_5;

    LinearLayout upload_doc_Layout;
    TextView date7_instal_1, date7_instal_2, date7_instal_3, date7_instal_4, date7_instal_5;
    /**
     * Installment markers. For installments 1 to 4, marker 2N shows the installment as requested
     * and marker 2N+1 shows it as paid. For example, installment 3 uses markers 6 and 7. Marker 1
     * and its connector turn green at the advance-paid step.
     */
    ImageView imogi_paid_instal_1, imogi_paid_instal_2, imogi_paid_instal_3, imogi_paid_instal_4, imogi_paid_instal_5;
    ImageView imogi_paid_instal_6, imogi_paid_instal_7, imogi_paid_instal_8, imogi_paid_instal_9, imogi_paid_instal_10;
    View v_instal_1_paid, v_instal_2_paid, v_instal_3_paid, v_instal_4_paid, v_instal_5_paid;
    View v_instal_6_paid, v_instal_7_paid, v_instal_8_paid, v_instal_9_paid, v_instal_10_paid;
    Button cashwallet1_instal_1, cashwallet1_instal_2, cashwallet1_instal_3, cashwallet1_instal_4, cashwallet1_instal_5;
    Button adpaymentwallet1_instal_1, adpaymentwallet1_instal_2, adpaymentwallet1_instal_3, adpaymentwallet1_instal_4, adpaymentwallet1_instal_5;
    Button btnsend_instal_1, btnsend_instal_2, btnsend_instal_3, btnsend_instal_4, btnsend_instal_5;

    /**
     * Progress dialog that submit creates and shows. Success, failure and error callbacks across
     * the class dismiss it. submit runs in onCreate, so it exists before any callback that touches
     * it.
     */
    ProgressDialog pDialog;
    RelativeLayout relate;
    /**
     * Single Volley queue shared by every request here. Always read it through trackingQueue(),
     * which creates it on first use.
     */
    private RequestQueue trackingQueue;

    /**
     * Milestone labels and detail lines. The matching step block in submit turns each one black
     * and, for detail lines, fills in the server values.
     */
    TextView qtation, advpayment, andpaid, serivcedel1, finalpayreq, finalpay, sreq, denied, servicereq, advamount,
            amountqt, paymod, fullfillname, fullfillnumber, corname, cornumber, balamount2,
            deniebyc, deniebyc2, tresonfordeny, tresonfordeny2, balamount, advamt, reqass, confermd;
    TextView trackh1, trackh2;

    /**
     * Phone inputs for the advance-payment and final-payment links.
     */
    EditText numberFinalPayment, number_AdvancePayment;
    TextView paymode;
    /**
     * btnsend sends the advance link. btnsend2, bound to the view with id btn3, sends the final
     * link. btn and btn2 are enabled and disabled together with the final-payment group.
     */
    Button btnsend,btnsend2,btn,btn2, adpaymentwallet1,cashwallet1;

    /**
     * Main timeline: v1..v11 are connectors, im1..im12 markers and d1..d12 date labels. By
     * submit's order, index 1 is RC, 2 FC, 3 C, 4 RA, 5 QS, 6 APR, 7 AP (date only), 8 SD, 9 FPR,
     * 10 FP, 11 customer denial and 12 company denial.
     */
    View v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11;
    ImageView im1, im2, im3, im4, im5, im6, im7, im8, im9, im10, im11, im12;
    TextView d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12;
    String[] documents;
    /**
     * Files passed to the PDF picker as already selected. Nothing in this class adds to the list,
     * so it starts empty.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    private File fileUpload;

    private RecyclerView recyclarView;
    TextView uploadtext;
    Button uploaddoc;

    /**
     * Request code for the camera capture started by Takephoto.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for the CAMERA permission prompt raised by chooseImage.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code under which the PDF picker in openfileManager returns its result.
     */
    private static final int PICK_IMAGE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracking);
        // register must run before the click listeners below are attached, because it is what
        // assigns the installment buttons. If it ran later, the first setOnClickListener on an
        // installment button would throw NullPointerException.
        register();
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(Tracklead.this);
        // userId is null when no "username" is stored. It is used as the third argument to most
        // checksums and as Userid in the wallet calls.
        userId = mSharedPreferences.getString("username", null);


        upload_doc_Layout = (LinearLayout) findViewById(R.id.upload_doc_Layout);
        uploaddoc = findViewById(R.id.uploaddoc);
        scrollView = findViewById(R.id.scrool);

        uploadtext = findViewById(R.id.uploadtext);
        relate = findViewById(R.id.relate);
        recyclarView = findViewById(R.id.recyclarView);

        number_AdvancePayment = findViewById(R.id.number_AdvancePayment);
        numberFinalPayment = findViewById(R.id.numberFinalPayment);
        btnsend = findViewById(R.id.btnsend);
        btn = findViewById(R.id.btn);
        btn2 = findViewById(R.id.btn2);

        // The final-payment send button has the view id btn3 but is kept in the field btnsend2.
        btnsend2 = findViewById(R.id.btn3);

        confermd = findViewById(R.id.confermd);
        reqass = findViewById(R.id.reqass);
        qtation = findViewById(R.id.qtation);
        advpayment = findViewById(R.id.advpayment);
        andpaid = findViewById(R.id.andpaid);
        serivcedel1 = findViewById(R.id.serivcedel1);
        finalpayreq = findViewById(R.id.finalpayreq);
        finalpay = findViewById(R.id.finalpay);
        sreq = findViewById(R.id.sreq);
        denied = findViewById(R.id.denied);
        servicereq = findViewById(R.id.servicereq);
        advamount = findViewById(R.id.advamount);
        amountqt = findViewById(R.id.amountqt);
        deniebyc = findViewById(R.id.deniebyc);
        deniebyc2 = findViewById(R.id.deniebyc2);
        paymod = findViewById(R.id.paymod);
        tresonfordeny = findViewById(R.id.tresonfordeny);
        tresonfordeny2 = findViewById(R.id.tresonfordeny2);
        balamount = findViewById(R.id.balamount);
        advamt = findViewById(R.id.advamt);

        servicename1 = findViewById(R.id.servicename1);
        fullfillname = findViewById(R.id.fullfillername);
        fullfillnumber = findViewById(R.id.fullfillercontact);
        corname = findViewById(R.id.fullfillercordinator);
        cornumber = findViewById(R.id.contact);
        stati = findViewById(R.id.stati);
        paymode = findViewById(R.id.paymode);
        nameram = findViewById(R.id.nameram);
        balamount2 = findViewById(R.id.balamount2);

        trackh1 = findViewById(R.id.trackh1);
        trackh2 = findViewById(R.id.trackh2);

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);
        v5 = findViewById(R.id.v5);
        v6 = findViewById(R.id.v6);
        v7 = findViewById(R.id.v7);
        v8 = findViewById(R.id.v8);
        v9 = findViewById(R.id.v9);
        v10 = findViewById(R.id.v10);
        v11 = findViewById(R.id.v11);

        im1 = findViewById(R.id.imogi1);
        im2 = findViewById(R.id.imogi2);
        im3 = findViewById(R.id.imogi3);
        im4 = findViewById(R.id.imogi4);
        im5 = findViewById(R.id.imogi5);
        im6 = findViewById(R.id.imogi6);
        im7 = findViewById(R.id.imogi7);
        im8 = findViewById(R.id.imogi8);
        im9 = findViewById(R.id.imogi9);
        im10 = findViewById(R.id.imogi10);
        im11 = findViewById(R.id.imogi11);
        im12 = findViewById(R.id.imogi12);

        d1 = findViewById(R.id.date1);
        d2 = findViewById(R.id.date2);
        d3 = findViewById(R.id.date3);
        d4 = findViewById(R.id.date4);
        d5 = findViewById(R.id.date5);
        d6 = findViewById(R.id.date6);
        d7 = findViewById(R.id.date7);
        d8 = findViewById(R.id.date8);
        d9 = findViewById(R.id.date9);
        d10 = findViewById(R.id.date10);
        d11 = findViewById(R.id.date11);
        d12 = findViewById(R.id.date12);

        cashwallet1 = findViewById(R.id.cashwallet1);
        adpaymentwallet1 = findViewById(R.id.adpaymentwallet1);


        // Every payment control starts disabled. submit enables the advance group or the final
        // group only when CurrentStatus names that request, so the controls stay locked until the
        // first LiveTracking response arrives.
        cashwallet1.setEnabled(false);
        adpaymentwallet1.setEnabled(false);
        number_AdvancePayment.setEnabled(false);
        btnsend.setEnabled(false);
        btn.setEnabled(false);
        btn2.setEnabled(false);
        btnsend2.setEnabled(false);
        numberFinalPayment.setEnabled(false);

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


        // The header is an included layout. headername is looked up inside it, so its id only has
        // to be unique within the header, and the assignment also stores the header view in
        // include.
        headername = (TextView) (include = this.findViewById(R.id.header)).findViewById(R.id.headername);
        headername.setText("Tracking");

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ipAdd = wm.getConnectionInfo().getIpAddress();
        ip = String.format("%d.%d.%d.%d", (ipAdd & 0xff), (ipAdd >> 8 & 0xff), (ipAdd >> 16 & 0xff), (ipAdd >> 24 & 0xff));

        // The launching intent must carry extras with "trackingid". getExtras() returns null when
        // there are none, and this line then throws. The other three extras may be missing and
        // then come back as null strings.
        trackid = getIntent().getExtras().getString("trackingid");
        CustName = getIntent().getExtras().getString("CustName");
        ServiceName = getIntent().getExtras().getString("servicename");
        serviceLogo = getIntent().getExtras().getString("servicelogo");

        // The customer and service names from the intent are shown before the network reply.
        // submit later overwrites stati with the server's ServiceName.
        nameram.setText(CustName);
        stati.setText(ServiceName);

        // Runs after trackid is read, because the LiveTracking body sends it as LeadId.
        submit();




        // Checks the advance-link number in two steps. Empty input shows "Please enter number".
        // Input of any other length than 10 shows the 10-digit message. Only the character count
        // is checked, so any 10-character text is sent. "Advance Payment" becomes the link's Type
        // and is part of its checksum.
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mNumber = number_AdvancePayment.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Advance Payment", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });

        // Same checks as the advance link, but on numberFinalPayment, and the link goes out with
        // the Type "Final Payment".
        btnsend2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mNumber = numberFinalPayment.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Final Payment", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });
        // Installment payments reuse the advance-payment route. The "cash_AdvancePayment" key
        // leads to the cash-wallet debit and then the AdvancePayment call, with PaymentType
        // "Installment1". The amount is Installment1_Amount from the last refresh, and the button
        // stays disabled until submit sees Installment1Status true.
        cashwallet1_instal_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmationScreenPopUp("cash_AdvancePayment", Installment1_Amount, "Installment1");
            }
        });

        // Same cash-wallet route for installment 2, using Installment2_Amount.
        cashwallet1_instal_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("cash_AdvancePayment", Installment2_Amount, "Installment2");
            }
        });
        cashwallet1_instal_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("cash_AdvancePayment", Installment3_Amount, "Installment3");
            }
        });
        cashwallet1_instal_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("cash_AdvancePayment", Installment4_Amount, "Installment4");
            }
        });
        cashwallet1_instal_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("cash_AdvancePayment", Installment5_Amount, "Installment5");
            }
        });

        // The advance-wallet version of the installment payment. The "advance_AdvancePayment" key
        // leads to the advance-wallet debit and then the same AdvancePayment call, with
        // PaymentType "Installment1".
        adpaymentwallet1_instal_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("advance_AdvancePayment", Installment1_Amount, "Installment1");
            }
        });

        // Same advance-wallet route for installment 2, using Installment2_Amount.
        adpaymentwallet1_instal_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("advance_AdvancePayment", Installment2_Amount, "Installment2");
            }
        });
        adpaymentwallet1_instal_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("advance_AdvancePayment", Installment3_Amount, "Installment3");
            }
        });
        adpaymentwallet1_instal_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("advance_AdvancePayment", Installment4_Amount, "Installment4");
            }
        });
        adpaymentwallet1_instal_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationScreenPopUp("advance_AdvancePayment", Installment5_Amount, "Installment5");
            }
        });

        // Payment link for installment 1. It uses the same empty and 10-character checks as the
        // advance link and sends "Installment1" as the link Type.
        btnsend_instal_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mNumber = number_AdvancePayment_instal_1.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Installment1", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });

        btnsend_instal_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mNumber = number_AdvancePayment_instal_2.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Installment2", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });
        btnsend_instal_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mNumber = number_AdvancePayment_instal_3.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Installment3", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });
        btnsend_instal_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mNumber = number_AdvancePayment_instal_4.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Installment4", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });
        btnsend_instal_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mNumber = number_AdvancePayment_instal_5.getText().toString();
                if (!mNumber.equalsIgnoreCase("")) {
                    if (mNumber.length() == 10) {
                        sendPaymentLink("Installment5", mNumber);
                    } else {
                        Snackbar.make(view, "Please enter 10 digit number", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(view, "Please enter number", Snackbar.LENGTH_LONG).show();

                }
            }
        });



    }

    /**
     * Binds the five sets of installment views. It must run after setContentView and before
     * onCreate attaches listeners. The cards keep whatever visibility the layout gives them until
     * submit makes them visible.
     */
    private void register() {
        card_instal_1 = (CardView) findViewById(R.id.card_instal_1);
        card_instal_2 = (CardView) findViewById(R.id.card_instal_2);
        card_instal_3 = (CardView) findViewById(R.id.card_instal_3);
        card_instal_4 = (CardView) findViewById(R.id.card_instal_4);
        card_instal_5 = (CardView) findViewById(R.id.card_instal_5);

        advamount_instal_1 = (TextView) findViewById(R.id.advamount_instal_1);
        advamount_instal_2 = (TextView) findViewById(R.id.advamount_instal_2);
        advamount_instal_3 = (TextView) findViewById(R.id.advamount_instal_3);
        advamount_instal_4 = (TextView) findViewById(R.id.advamount_instal_4);
        advamount_instal_5 = (TextView) findViewById(R.id.advamount_instal_5);

        date6_instal_1 = (TextView) findViewById(R.id.date6_instal_1);
        date6_instal_2 = (TextView) findViewById(R.id.date6_instal_2);
        date6_instal_3 = (TextView) findViewById(R.id.date6_instal_3);
        date6_instal_4 = (TextView) findViewById(R.id.date6_instal_4);
        date6_instal_5 = (TextView) findViewById(R.id.date6_instal_5);

        cashwallet1_instal_1 = (Button) findViewById(R.id.cashwallet1_instal_1);
        cashwallet1_instal_2 = (Button) findViewById(R.id.cashwallet1_instal_2);
        cashwallet1_instal_3 = (Button) findViewById(R.id.cashwallet1_instal_3);
        cashwallet1_instal_4 = (Button) findViewById(R.id.cashwallet1_instal_4);
        cashwallet1_instal_5 = (Button) findViewById(R.id.cashwallet1_instal_5);

        adpaymentwallet1_instal_1 = (Button) findViewById(R.id.adpaymentwallet1_instal_1);
        adpaymentwallet1_instal_2 = (Button) findViewById(R.id.adpaymentwallet1_instal_2);
        adpaymentwallet1_instal_3 = (Button) findViewById(R.id.adpaymentwallet1_instal_3);
        adpaymentwallet1_instal_4 = (Button) findViewById(R.id.adpaymentwallet1_instal_4);
        adpaymentwallet1_instal_5 = (Button) findViewById(R.id.adpaymentwallet1_instal_5);

        number_AdvancePayment_instal_1 = (EditText) findViewById(R.id.number_AdvancePayment_instal_1);
        number_AdvancePayment_instal_2 = (EditText) findViewById(R.id.number_AdvancePayment_instal_2);
        number_AdvancePayment_instal_3 = (EditText) findViewById(R.id.number_AdvancePayment_instal_3);
        number_AdvancePayment_instal_4 = (EditText) findViewById(R.id.number_AdvancePayment_instal_4);
        number_AdvancePayment_instal_5 = (EditText) findViewById(R.id.number_AdvancePayment_instal_5);
        btnsend_instal_1 = (Button) findViewById(R.id.btnsend_instal_1);
        btnsend_instal_2 = (Button) findViewById(R.id.btnsend_instal_2);
        btnsend_instal_3 = (Button) findViewById(R.id.btnsend_instal_3);
        btnsend_instal_4 = (Button) findViewById(R.id.btnsend_instal_4);
        btnsend_instal_5 = (Button) findViewById(R.id.btnsend_instal_5);

        // Each installment's payment controls start disabled. submit enables a set only when that
        // installment's status is true, and disables it again once its payment status is true.
        cashwallet1_instal_1.setEnabled(false);
        cashwallet1_instal_2.setEnabled(false);
        cashwallet1_instal_3.setEnabled(false);
        cashwallet1_instal_4.setEnabled(false);
        cashwallet1_instal_5.setEnabled(false);
        adpaymentwallet1_instal_1.setEnabled(false);
        adpaymentwallet1_instal_2.setEnabled(false);
        adpaymentwallet1_instal_3.setEnabled(false);
        adpaymentwallet1_instal_4.setEnabled(false);
        adpaymentwallet1_instal_5.setEnabled(false);
        number_AdvancePayment_instal_1.setEnabled(false);
        number_AdvancePayment_instal_2.setEnabled(false);
        number_AdvancePayment_instal_3.setEnabled(false);
        number_AdvancePayment_instal_4.setEnabled(false);
        number_AdvancePayment_instal_5.setEnabled(false);
        btnsend_instal_1.setEnabled(false);
        btnsend_instal_2.setEnabled(false);
        btnsend_instal_3.setEnabled(false);
        btnsend_instal_4.setEnabled(false);
        btnsend_instal_5.setEnabled(false);

        paid_instal_1 = (CardView) findViewById(R.id.paid_instal_1);
        paid_instal_2 = (CardView) findViewById(R.id.paid_instal_2);
        paid_instal_3 = (CardView) findViewById(R.id.paid_instal_3);
        paid_instal_4 = (CardView) findViewById(R.id.paid_instal_4);
        paid_instal_5 = (CardView) findViewById(R.id.paid_instal_5);

        advamt_instal_1 = (TextView) findViewById(R.id.advamt_instal_1);
        advamt_instal_2 = (TextView) findViewById(R.id.advamt_instal_2);
        advamt_instal_3 = (TextView) findViewById(R.id.advamt_instal_3);
        advamt_instal_4 = (TextView) findViewById(R.id.advamt_instal_4);
        advamt_instal_5 = (TextView) findViewById(R.id.advamt_instal_5);

        paymode_instal_1 = (TextView) findViewById(R.id.paymode_instal_1);
        paymode_instal_2 = (TextView) findViewById(R.id.paymode_instal_2);
        paymode_instal_3 = (TextView) findViewById(R.id.paymode_instal_3);
        paymode_instal_4 = (TextView) findViewById(R.id.paymode_instal_4);
        paymode_instal_5 = (TextView) findViewById(R.id.paymode_instal_5);

        date7_instal_1 = (TextView) findViewById(R.id.date7_instal_1);
        date7_instal_2 = (TextView) findViewById(R.id.date7_instal_2);
        date7_instal_3 = (TextView) findViewById(R.id.date7_instal_3);
        date7_instal_4 = (TextView) findViewById(R.id.date7_instal_4);
        date7_instal_5 = (TextView) findViewById(R.id.date7_instal_5);

        imogi_paid_instal_1 = (ImageView) findViewById(R.id.imogi_paid_instal_1);
        imogi_paid_instal_2 = (ImageView) findViewById(R.id.imogi_paid_instal_2);
        imogi_paid_instal_3 = (ImageView) findViewById(R.id.imogi_paid_instal_3);
        imogi_paid_instal_4 = (ImageView) findViewById(R.id.imogi_paid_instal_4);
        imogi_paid_instal_5 = (ImageView) findViewById(R.id.imogi_paid_instal_5);

        imogi_paid_instal_6 = (ImageView) findViewById(R.id.imogi_paid_instal_6);
        imogi_paid_instal_7 = (ImageView) findViewById(R.id.imogi_paid_instal_7);
        imogi_paid_instal_8 = (ImageView) findViewById(R.id.imogi_paid_instal_8);
        imogi_paid_instal_9 = (ImageView) findViewById(R.id.imogi_paid_instal_9);
        imogi_paid_instal_10 = (ImageView) findViewById(R.id.imogi_paid_instal_10);

        v_instal_1_paid = findViewById(R.id.v_instal_1_paid);
        v_instal_2_paid = findViewById(R.id.v_instal_2_paid);
        v_instal_3_paid = findViewById(R.id.v_instal_3_paid);
        v_instal_4_paid = findViewById(R.id.v_instal_4_paid);
        v_instal_5_paid = findViewById(R.id.v_instal_5_paid);

        v_instal_6_paid = findViewById(R.id.v_instal_6_paid);
        v_instal_7_paid = findViewById(R.id.v_instal_7_paid);
        v_instal_8_paid = findViewById(R.id.v_instal_8_paid);
        v_instal_9_paid = findViewById(R.id.v_instal_9_paid);
        v_instal_10_paid = findViewById(R.id.v_instal_10_paid);


    }

    /**
     * advancePayment is the link Type, one of "Advance Payment", "Final Payment" or
     * "InstallmentN". mNumber has already passed the 10-character check in the calling listener.
     * The request does not show the progress dialog.
     */
    private void sendPaymentLink(String advancePayment, final String mNumber) {
        RequestQueue queue = trackingQueue();
        String sendPaymentLink = "https://api.payments-portal.example/api/SendPaymentgatewayLink";

        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("LeadId", trackid);
        connection.put("MobileNo", mNumber);
        connection.put("Type", advancePayment);
        // The checksum comes from MyUtils.encryption, given the endpoint name, the values of
        // LeadId, Type and MobileNo joined by '|' in that order, and userId. For example, lead
        // "L1", Type "Final Payment" and number "9876543210" give "L1|Final Payment|9876543210".
        // Changing any field in the map means changing this string in the same way.
        connection.put(ContentValue.checksum, MyUtils.encryption("SendPaymentgatewayLink", trackid+"|"+advancePayment+"|"+mNumber, userId));

        JSONObject object = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, sendPaymentLink, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rebuilds the response from its string form, giving an equal object. A
                    // missing Statuscode or Message throws JSONException, which the catch below
                    // prints, and no dialog is shown.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");
                    // "TXN" is the only status code treated as success by every request in this
                    // class.
                    if (statusCode.equals("TXN")) {
                        paymentSendSuccessFully(mNumber);
                    } else {
                        String message = jsonObject.getString("Message");

                        final AlertDialog.Builder builder = new AlertDialog.Builder(Tracklead.this);
                        builder.setTitle("Alert...!!!");
                        // Failure alert: shows the server's Message plus the number the link was
                        // meant for. It is not cancelable, so only Ok closes it.
                        builder.setMessage(message + "\n\n Payment link sent failed to " + mNumber);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows the VolleyError's text. It also dismisses the
                // progress dialog left from submit, which does nothing if that dialog is already
                // closed.
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {};
        queue.add(jsonObjectRequest);
    }

    /**
     * Confirms a sent link with a custom, non-cancelable layout. Both the close card and the
     * confirm button only dismiss it, and nothing is refreshed.
     */
    private void paymentSendSuccessFully(String mNumber) {
        final AlertDialog alertDialog2 = new AlertDialog.Builder(Tracklead.this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.send_successfully, null);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTextNumber = dialogView.findViewById(R.id.numberHidden);
        Button confirmButton = dialogView.findViewById(R.id.confirm_Btn);
        CardView close = (CardView) dialogView.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog2.dismiss();
            }
        });
        // Masks everything after the first four digits. For example, "9876543210" becomes "sent to
        // 9876XXXXXX". substring(0, 4) cannot throw here, because every caller has already checked
        // for 10 characters.
        mTextNumber.setText("sent to " + mNumber.substring(0, 4) + "XXXXXX");

        alertDialog2.setView(dialogView);
        alertDialog2.show();
        alertDialog2.setCancelable(false);
    }

    /**
     * Offers three upload sources. Each choice starts its picker and then dismisses this chooser,
     * so the chooser is gone when the picker's result comes back.
     */
    private void openDialogToUpload() {
        AlertDialog alertDialog = new AlertDialog.Builder(Tracklead.this).create();
        LayoutInflater inflater = getLayoutInflater();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View dialogView = inflater.inflate(R.layout.chooseupload2, null);
        LinearLayout cameraLayout = (LinearLayout) dialogView.findViewById(R.id.cameraLAYOUT1);
        LinearLayout galleryLayout = (LinearLayout) dialogView.findViewById(R.id.GALLARY1);
        LinearLayout fileManager = (LinearLayout) dialogView.findViewById(R.id.fileManager);

        cameraLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Takephoto();
                alertDialog.dismiss();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chooseImage();
                alertDialog.dismiss();
            }
        });

        fileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openfileManager();

                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Opens the file picker limited to .pdf documents, with docPaths pre-selected and a
     * sorted-by-name list. The result returns to this activity under request code PICK_IMAGE
     * (100).
     */
    public void openfileManager() {
        String[] extensions = {".pdf"};
        FilePickerBuilder.getInstance()
                .setSelectedFiles(docPaths)
                .setActivityTitle("Please select doc")
                .addFileSupport("PDF", extensions, R.drawable.pdf)
                .enableDocSupport(true)
                .enableSelectAll(true)
                .sortDocumentsBy(SortingTypes.name)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickFile(this, PICK_IMAGE);
    }

    /**
     * Inserts an empty image row in external MediaStore first to get a Uri. The camera is then
     * told to write into that Uri through EXTRA_OUTPUT, and the result arrives under
     * CAMERA_REQUEST.
     */
    public void Takephoto() {
        cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, "My Picture");
        cv.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(i, CAMERA_REQUEST);
    }

    /**
     * Checks the CAMERA permission and asks for it if it is missing. requestPermissions returns at
     * once, so the gallery chooser below starts in the same call, whatever the answer.
     */
    public void chooseImage() {

        // Defining Implicit Intent to mobile gallery
        if (!checkPermission()) {
            requestPermission();
        }
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * True only when CAMERA is already granted to this activity's app.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(Tracklead.this,
                android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the system prompt for CAMERA. The answer is delivered later under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]
                {android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Loads the lead and redraws the screen. It runs from onCreate and again after each successful
     * payment dialog. Each run creates and shows a new non-cancelable progress dialog, which the
     * success, failure, parse-error and network-error paths all dismiss.
     */
    public void submit() {

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = trackingQueue();
        String LiveTracking = "https://api.payments-portal.example/api/LiveTracking";

        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("LeadId",trackid);
        // Unlike the other calls, this checksum covers only trackid and passes "NA" instead of
        // userId, so it does not depend on the signed-in user.
        connection.put(ContentValue.checksum, MyUtils.encryption("LiveTracking",trackid, "NA"));

        JSONObject object = new JSONObject(connection);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, LiveTracking, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    // The dialog is dismissed before drawing. A JSONException later in the loop
                    // still reaches the catch below, which dismisses it again without harm.
                    if (abc.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // Each element overwrites the same fields and redraws. With several
                        // elements, the last one's values are what the payment calls read later.
                        // An empty array changes nothing, so on first load the payment buttons
                        // stay disabled.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            // getString throws JSONException for a missing key, and drawing stops
                            // at that point. Views already updated earlier in the pass keep their
                            // new state. A JSON null comes back as the text "null", which fails
                            // both the "true" checks and the date parsing.
                            rcStatus = object1.getString("RCStatus");
                            serviceidd = object1.getString("OpId");
                            FCStatus = object1.getString("FCStatus");
                            CStatus = object1.getString("CStatus");
                            RAStatus = object1.getString("RAStatus");
                            QSStatus = object1.getString("QSStatus");
                            APRStatus = object1.getString("APRStatus");
                            APStatus = object1.getString("APStatus");
                            SDStatus = object1.getString("SDStatus");
                            FPRStatus = object1.getString("FPRStatus");
                            FPStatus = object1.getString("FPStatus");
                            SDEStatus = object1.getString("DeniedByCustomerStatus");
                            SDEStatus2 = object1.getString("DeniedByCompanyStatus");

                            rcStatus = object1.getString("RCStatus");
                            ProductId= object1.getString("ProductId");
                            CurrentStatus = object1.getString("CurrentStatus");

                            RCDate = object1.getString("RCDate");
                            SDNname = object1.getString("SDName");
                            FCDate = object1.getString("FCDate");
                            CDate = object1.getString("CDate");
                            RADate = object1.getString("RADate");
                            QSDate = object1.getString("QSDate");
                            APRDate = object1.getString("APRDate");
                            APDate = object1.getString("APDate");

                            SDDate = object1.getString("SDDate");
                            FPRDate = object1.getString("FPRDate");
                            FPDate = object1.getString("FPDate");
                            SDEDate = object1.getString("DeniedByCustomer_EDate");
                            SDEDate2 = object1.getString("DeniedByCompany_EDate");

                            FullfillerName = object1.getString("FullfillerName");
                            FullfillerNo = object1.getString("FullfillerNo");
                            Customer_Name = object1.getString("Customer Name");
                            Contact_No = object1.getString("Contact No");

                            CoName = object1.getString("CoName");
                            CoName = object1.getString("CoName");
                            CoMobile = object1.getString("CoMobile");


                            Channel = object1.getString("Channel");
                            Requirement = object1.getString("Requirement");

                            TotalAmount = object1.getString("TotalAmount");
                            AdAmount = object1.getString("AdAmount");
                            RemAmount = object1.getString("RemAmount");
                            AdMode = object1.getString("AdMode");
                            RemMode = object1.getString("RemMode");
                            ServiceName = object1.getString("ServiceName");
                            DeniedReson = object1.getString("DeniedReson");

                            Installment1Status = object1.getString("Installment1Status");
                            Installment2Status = object1.getString("Installment2Status");
                            Installment3Status = object1.getString("Installment3Status");
                            Installment4Status = object1.getString("Installment4Status");
                            Installment5Status = object1.getString("Installment5Status");
                            Installment1Date = object1.getString("Installment1Date");
                            Installment2Date = object1.getString("Installment2Date");
                            Installment3Date = object1.getString("Installment3Date");

                            Installment4Date = object1.getString("Installment4Date");

                            Installment5Date = object1.getString("Installment5Date");


                            Installment1_Amount = object1.getString("Installment1_Amount");
                            Installment2_Amount = object1.getString("Installment2_Amount");
                            Installment3_Amount = object1.getString("Installment3_Amount");
                            Installment4_Amount = object1.getString("Installment4_Amount");

                            Installment5_Amount = object1.getString("Installment5_Amount");
                            Installment1_PDate = object1.getString("Installment1_PDate");
                            Installment2_PDate = object1.getString("Installment2_PDate");

                            Installment3_PDate = object1.getString("Installment3_PDate");
                            Installment4_PDate = object1.getString("Installment4_PDate");

                            Installment5_PDate = object1.getString("Installment5_PDate");
                            Installment1_PStatus = object1.getString("Installment1_PStatus");
                            Installment2_PStatus = object1.getString("Installment2_PStatus");
                            Installment3_PStatus = object1.getString("Installment3_PStatus");
                            Installment4_PStatus = object1.getString("Installment4_PStatus");
                            Installment5_PStatus = object1.getString("Installment5_PStatus");

                            Installment1Amount = object1.getString("Installment1Amount");
                            Installment2Amount = object1.getString("Installment2Amount");
                            Installment3Amount = object1.getString("Installment3Amount");
                            Installment4Amount = object1.getString("Installment4Amount");
                            Installment5Amount = object1.getString("Installment5Amount");

                            Installment1Mode = object1.getString("Installment1Mode");
                            Installment2Mode = object1.getString("Installment2Mode");
                            Installment3Mode = object1.getString("Installment3Mode");
                            Installment4Mode = object1.getString("Installment4Mode");
                            Installment5Mode = object1.getString("Installment5Mode");


                            DeniedbyCustomer = object1.getString("DeniedByCustomerStatus");

                            // Dates arrive as yyyy-MM-dd followed by 'T' and a time, and are shown
                            // as day, abbreviated month, year. These formatters use the device's
                            // default locale, so month names follow the device language, unlike
                            // dateFormatter's fixed US locale.
                            String oldFormat = "yyyy-MM-dd";
                            String newString = "";
                            String outputPattern = "dd MMM yyyy";

                            SimpleDateFormat inputFormat = new SimpleDateFormat(oldFormat);
                            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                            stati.setText(ServiceName);


                            // Installment 1 requested: shows its card and the markers for
                            // "requested" and "paid", fills the amount, enables the wallet and
                            // link controls, and turns marker 2 green. The paid block below must
                            // run after this one, so that a paid installment ends up disabled.
                            if (Installment1Status.equalsIgnoreCase("true")) {
                                card_instal_1.setVisibility(View.VISIBLE);
                                paid_instal_1.setVisibility(View.VISIBLE);
                                imogi_paid_instal_2.setVisibility(View.VISIBLE);

                                v_instal_2_paid.setVisibility(View.VISIBLE);
                                imogi_paid_instal_3.setVisibility(View.VISIBLE);
                                v_instal_3_paid.setVisibility(View.VISIBLE);

                                advamount_instal_1.setText("Installment Amount : "+Installment1_Amount);
                                cashwallet1_instal_1.setEnabled(true);
                                adpaymentwallet1_instal_1.setEnabled(true);
                                number_AdvancePayment_instal_1.setEnabled(true);
                                btnsend_instal_1.setEnabled(true);

                                // split("T")[0] keeps only the date part. A value without 'T' is
                                // used whole. If parsing fails, the exception is printed and
                                // date6_instal_1 keeps its earlier text.
                                String Start_Date1 = Installment1Date.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    date6_instal_1.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                imogi_paid_instal_2.setImageResource(R.drawable.leadflowsmile);
                                v_instal_2_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));

                            }

                            // Installment 1 paid: shows the paid amount, mode and date, turns
                            // marker 3 green, and disables the controls that the block above may
                            // have just enabled.
                            if (Installment1_PStatus.equalsIgnoreCase("true")) {
                                advamt_instal_1.setText("Installment amount : "+Installment1Amount);
                                paymode_instal_1.setText("Payment Mode : "+Installment1Mode);
                                String Installment1_PDates = Installment1_PDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Installment1_PDates);
                                    newString = outputFormat.format(date);
                                    date7_instal_1.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imogi_paid_instal_3.setImageResource(R.drawable.leadflowsmile);
                                v_instal_3_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));

                                cashwallet1_instal_1.setEnabled(false);
                                adpaymentwallet1_instal_1.setEnabled(false);

                                number_AdvancePayment_instal_1.setEnabled(false);
                                btnsend_instal_1.setEnabled(false);

                            }

                            // Installment 2 requested: the same steps as installment 1, using
                            // markers 4 and 5 and turning marker 4 green.
                            if (Installment2Status.equalsIgnoreCase("true")) {
                                card_instal_2.setVisibility(View.VISIBLE);
                                paid_instal_2.setVisibility(View.VISIBLE);
                                imogi_paid_instal_4.setVisibility(View.VISIBLE);

                                v_instal_4_paid.setVisibility(View.VISIBLE);
                                imogi_paid_instal_5.setVisibility(View.VISIBLE);
                                v_instal_5_paid.setVisibility(View.VISIBLE);

                                advamount_instal_2.setText("Installment Amount : "+Installment2_Amount);
                                cashwallet1_instal_2.setEnabled(true);
                                adpaymentwallet1_instal_2.setEnabled(true);

                                number_AdvancePayment_instal_2.setEnabled(true);
                                btnsend_instal_2.setEnabled(true);


                                String Start_Date1 = Installment2Date.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    date6_instal_2.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                imogi_paid_instal_4.setImageResource(R.drawable.leadflowsmile);
                                v_instal_4_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                            }

                            // Installment 2 paid: fills the paid details, turns marker 5 green and
                            // locks installment 2's controls.
                            if (Installment2_PStatus.equalsIgnoreCase("true")) {
                                advamt_instal_2.setText("Installment amount : "+Installment2Amount);
                                paymode_instal_2.setText("Payment Mode : "+Installment2Mode);
                                String Installment2_PDates = Installment2_PDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Installment2_PDates);
                                    newString = outputFormat.format(date);
                                    date7_instal_2.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imogi_paid_instal_5.setImageResource(R.drawable.leadflowsmile);
                                v_instal_5_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                cashwallet1_instal_2.setEnabled(false);
                                adpaymentwallet1_instal_2.setEnabled(false);
                                number_AdvancePayment_instal_2.setEnabled(false);
                                btnsend_instal_2.setEnabled(false);


                            }


                            // Installment 3 requested: shows its card, makes markers 6 and 7
                            // visible, enables its controls and turns marker 6 green.
                            if (Installment3Status.equalsIgnoreCase("true")) {

                                card_instal_3.setVisibility(View.VISIBLE);
                                paid_instal_3.setVisibility(View.VISIBLE);
                                imogi_paid_instal_6.setVisibility(View.VISIBLE);
                                v_instal_6_paid.setVisibility(View.VISIBLE);

                                imogi_paid_instal_7.setVisibility(View.VISIBLE);
                                v_instal_7_paid.setVisibility(View.VISIBLE);

                                advamount_instal_3.setText("Installment Amount : "+Installment3_Amount);
                                cashwallet1_instal_3.setEnabled(true);
                                adpaymentwallet1_instal_3.setEnabled(true);
                                number_AdvancePayment_instal_3.setEnabled(true);
                                btnsend_instal_3.setEnabled(true);


                                String Start_Date1 = Installment3Date.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    date6_instal_3.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                imogi_paid_instal_6.setImageResource(R.drawable.leadflowsmile);
                                v_instal_6_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                            }

                            // Installment 3 paid: fills the paid details, turns marker 7 green and
                            // locks installment 3's controls.
                            if (Installment3_PStatus.equalsIgnoreCase("true")) {
                                advamt_instal_3.setText("Installment amount : "+Installment3Amount);
                                paymode_instal_3.setText("Payment Mode : " +Installment3Mode);
                                String Installment3_PDates = Installment3_PDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Installment3_PDates);
                                    newString = outputFormat.format(date);
                                    date7_instal_3.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imogi_paid_instal_7.setImageResource(R.drawable.leadflowsmile);
                                v_instal_7_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                cashwallet1_instal_3.setEnabled(false);
                                adpaymentwallet1_instal_3.setEnabled(false);
                                number_AdvancePayment_instal_3.setEnabled(false);
                                btnsend_instal_3.setEnabled(false);


                            }


                            // Installment 4 requested: shows its card, makes markers 8 and 9
                            // visible, enables its controls and turns marker 8 green.
                            if (Installment4Status.equalsIgnoreCase("true")) {
                                card_instal_4.setVisibility(View.VISIBLE);
                                paid_instal_4.setVisibility(View.VISIBLE);
                                imogi_paid_instal_8.setVisibility(View.VISIBLE);

                                v_instal_8_paid.setVisibility(View.VISIBLE);
                                imogi_paid_instal_9.setVisibility(View.VISIBLE);
                                v_instal_9_paid.setVisibility(View.VISIBLE);

                                cashwallet1_instal_4.setEnabled(true);
                                adpaymentwallet1_instal_4.setEnabled(true);
                                number_AdvancePayment_instal_4.setEnabled(true);
                                advamount_instal_4.setText("Installment Amount : "+Installment4_Amount);
                                btnsend_instal_4.setEnabled(true);



                                String Start_Date1 = Installment4Date.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    date6_instal_4.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                imogi_paid_instal_8.setImageResource(R.drawable.leadflowsmile);
                                v_instal_8_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                            }

                            // Installment 4 paid: fills the paid details, turns marker 9 green and
                            // locks installment 4's controls.
                            if (Installment4_PStatus.equalsIgnoreCase("true")) {
                                advamt_instal_4.setText("Installment amount : "+Installment4Amount);
                                paymode_instal_4.setText("Payment Mode : " +Installment4Mode);
                                String Installment4_PDates = Installment4_PDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Installment4_PDates);
                                    newString = outputFormat.format(date);
                                    date7_instal_4.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imogi_paid_instal_9.setImageResource(R.drawable.leadflowsmile);
                                v_instal_9_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                cashwallet1_instal_4.setEnabled(false);
                                adpaymentwallet1_instal_4.setEnabled(false);
                                number_AdvancePayment_instal_4.setEnabled(false);
                                btnsend_instal_4.setEnabled(false);

                            }


                            // Installment 5 requested: shows its card, makes marker 10 and its
                            // connector visible, enables its controls and turns marker 10 green.
                            if (Installment5Status.equalsIgnoreCase("true")) {

                                card_instal_5.setVisibility(View.VISIBLE);
                                paid_instal_5.setVisibility(View.VISIBLE);
                                imogi_paid_instal_9.setVisibility(View.VISIBLE);

                                imogi_paid_instal_10.setVisibility(View.VISIBLE);
                                v_instal_10_paid.setVisibility(View.VISIBLE);
                                advamount_instal_5.setText("Installment Amount : "+Installment5_Amount);
                                cashwallet1_instal_5.setEnabled(true);
                                adpaymentwallet1_instal_5.setEnabled(true);
                                number_AdvancePayment_instal_5.setEnabled(true);
                                btnsend_instal_5.setEnabled(true);


                                String Start_Date1 = Installment5Date.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    date6_instal_5.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                imogi_paid_instal_10.setImageResource(R.drawable.leadflowsmile);
                                v_instal_10_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                            }

                            // Installment 5 paid: fills the paid details and locks installment 5's
                            // controls. The green marking here goes to main-timeline step 7, not
                            // to an installment marker.
                            if (Installment5_PStatus.equalsIgnoreCase("true")) {
                                advamt_instal_5.setText("Installment amount : "+Installment5Amount);
                                paymode_instal_5.setText("Payment Mode : " +Installment5Mode);
                                String Installment5_PDates = Installment5_PDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Installment5_PDates);
                                    newString = outputFormat.format(date);
                                    date7_instal_5.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                v7.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im7.setImageResource(R.drawable.leadflowsmile);
                                cashwallet1_instal_5.setEnabled(false);
                                adpaymentwallet1_instal_5.setEnabled(false);
                                number_AdvancePayment_instal_5.setEnabled(false);
                                btnsend_instal_5.setEnabled(false);

                            }



                            // Step 1 of the main timeline. Like every step block below, it only
                            // switches markers on. A flag reported false leaves whatever an
                            // earlier refresh drew, so the timeline never moves backward within
                            // one activity instance.
                            if (rcStatus.equalsIgnoreCase("true")){

                                v1.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im1.setImageResource(R.drawable.leadflowsmile);
                                String Start_Date1 = RCDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d1.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                trackh1.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                            }

                            // The advance payment controls unlock only while CurrentStatus matches
                            // this text, ignoring case. Any other status disables them again.
                            boolean advanceRequested = CurrentStatus.equalsIgnoreCase("Advance Payment Request Made");
                            cashwallet1.setEnabled(advanceRequested);
                            adpaymentwallet1.setEnabled(advanceRequested);
                            number_AdvancePayment.setEnabled(advanceRequested);
                            btnsend.setEnabled(advanceRequested);

                            // The final payment controls unlock only while CurrentStatus matches
                            // this text exactly, ignoring case. Any other status disables them
                            // again.
                            boolean finalRequested = CurrentStatus.equalsIgnoreCase("Final Payment Request Made");
                            btn.setEnabled(finalRequested);
                            btn2.setEnabled(finalRequested);
                            btnsend2.setEnabled(finalRequested);
                            numberFinalPayment.setEnabled(finalRequested);

                            // Step 2 (FC): connector and marker 2 turn green, d2 gets the date and
                            // trackh2 turns black.
                            if (FCStatus.equalsIgnoreCase("true")) {
                                v2.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im2.setImageResource(R.drawable.leadflowsmile);
                                String Start_Date1 = FCDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d2.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                trackh2.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                            }

                            // Step 3 (C): besides the green marker, fills in the fullfiller and
                            // coordinator names and numbers. Before this step they keep their
                            // layout text.
                            if (CStatus.equalsIgnoreCase("true")) {
                                v3.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im3.setImageResource(R.drawable.leadflowsmile);
                                String Start_Date1 = CDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d3.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                confermd.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                fullfillname.setText("Name of Fullfiller : " + FullfillerName);
                                fullfillnumber.setText("Fullfiller Contact Number : " + FullfillerNo);
                                corname.setText("Name of Central Coordinator : " + CoName);
                                cornumber.setText("Contact Number : " + CoMobile);
                                fullfillname.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                fullfillnumber.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                corname.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                cornumber.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));



                            }

                            // Step 4 (RA): shows the channel in the view named denied and the
                            // service requirement, and turns both black.
                            if (RAStatus.equalsIgnoreCase("true")) {
                                reqass.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v4.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im4.setImageResource(R.drawable.leadflowsmile);
                                String Start_Date1 = RADate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d4.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                denied.setText("Channel : " + Channel);
                                servicereq.setText("Service Requirement : " + Requirement);

                                d4.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                                denied.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                servicereq.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                            }

                            // Step 5 (QS): shows TotalAmount as the quotation amount.
                            if (QSStatus.equalsIgnoreCase("true")) {
                                qtation.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v5.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im5.setImageResource(R.drawable.leadflowsmile);
                                String Start_Date1 = QSDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d5.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                amountqt.setText("Quatation Amount : " + TotalAmount);

                                amountqt.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                            }
                            // Step 6 (APR): shows AdAmount as the advance requested. The advance
                            // payment controls depend on CurrentStatus above, not on this flag.
                            if (APRStatus.equalsIgnoreCase("true")) {
                                advpayment.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v6.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im6.setImageResource(R.drawable.leadflowsmile);

                                String Start_Date1 = APRDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d6.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                advamount.setText("Advance Amount : " + AdAmount);
                                advamount.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                            }
                            // Step 7 (AP): sets only the date d7 on the main timeline and shows
                            // the paid advance and its mode. The green marking goes to installment
                            // marker 1 and its connector.
                            if (APStatus.equalsIgnoreCase("true")) {
                                andpaid.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                                String Start_Date1 = APDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d7.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                advamt.setText("Advance Paid Amount : " + AdAmount);
                                paymode.setText("Payment Mode : " + AdMode);
                                advamt.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                paymode.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                imogi_paid_instal_1.setImageResource(R.drawable.leadflowsmile);
                                v_instal_1_paid.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));

                            }

                            // Step 8 (SD): shows SDName as the service name.
                            if (SDStatus.equalsIgnoreCase("true")) {
                                serivcedel1.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v8.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im8.setImageResource(R.drawable.leadflowsmile);

                                String Start_Date1 = SDDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d8.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                servicename1.setText("Service Name : " + SDNname);
                                servicename1.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                            }
                            // Step 9 (FPR): turns both marker 9 and marker 10 green and shows
                            // RemAmount as the balance due.
                            if (FPRStatus.equalsIgnoreCase("true")) {
                                finalpayreq.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v9.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.green));
                                im9.setImageResource(R.drawable.leadflowsmile);
                                im10.setImageResource(R.drawable.leadflowsmile);

                                String Start_Date1 = FPRDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d9.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                balamount2.setText("Balance Amount : " + RemAmount);
                                balamount2.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                            }
                            // Step 10 (FP): shows the balance and the mode it was paid by.
                            if (FPStatus.equalsIgnoreCase("true")) {
                                finalpay.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                im10.setImageResource(R.drawable.leadflowsmile);
                                String Start_Date1 = FPDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d10.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                balamount.setText("Balance Amount : " + RemAmount);
                                paymod.setText("Payment Mode : " + RemMode);
                                balamount.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                paymod.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                            }

                            // Customer denial runs after steps 9 and 10 so that its grey marker 10
                            // replaces the green one they may have set. It also turns connector 10
                            // red and marker 11 red.
                            if (SDEStatus.equalsIgnoreCase("true")) {
                                im10.setImageResource(R.drawable.greysmily);
                                sreq.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v10.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.red));
                                im11.setImageResource(R.drawable.redsmily);

                                String Start_Date1 = SDEDate.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d11.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Shows the raw DeniedByCustomerStatus value, which is "true",
                                // ignoring case, when this block runs.
                                deniebyc.setText(" Denied By Customer: " + DeniedbyCustomer);
                                tresonfordeny.setText("Reason For Denied : " + DeniedReson);


                                tresonfordeny.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                            }
                            // Company denial runs last. When both denial flags are true, its text
                            // replaces the customer-denial text, because both write to deniebyc
                            // and tresonfordeny.
                            if (SDEStatus2.equalsIgnoreCase("true")) {
                                sreq.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));
                                v11.setBackground(ContextCompat.getDrawable(Tracklead.this, R.color.red));
                                im12.setImageResource(R.drawable.redsmily);

                                String Start_Date1 = SDEDate2.split("T")[0];
                                try {
                                    Date date = inputFormat.parse(Start_Date1);
                                    newString = outputFormat.format(date);
                                    d12.setText(newString);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Prints the flag value itself, so it reads "Denied By Company:
                                // true" in whatever case the server sent.
                                deniebyc.setText(" Denied By Company: " + SDEStatus2);
                                tresonfordeny.setText("Reason For Denied : " + DeniedReson);


                                tresonfordeny2.setTextColor(ContextCompat.getColor(Tracklead.this, R.color.black));

                            }
                        }
                    } else {
                        // Any non-"TXN" code shows the server's Message and leaves the screen as
                        // the previous load drew it.
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes with no message to the user, and every view
                // keeps its earlier state.
                pDialog.dismiss();
            }
        }) {};
        queue.add(jsonObjectRequest);
    }

    /**
     * Pays the advance from the cash wallet. The View argument is not read. AdAmount must already
     * hold a number from submit, because null or non-numeric text makes parseDouble throw before
     * any dialog appears.
     */
    public void CashWalletAdvancepayment(View view) {
        confirmationScreenPopUp("cash_AdvancePayment", AdAmount, "Advance Payment");
    }

    /**
     * Pays the advance from the advance wallet, with the same dependence on AdAmount as the cash
     * route.
     */
    public void advancewalletAdvancePayment(View view) {
        confirmationScreenPopUp("advance_AdvancePayment", AdAmount, "Advance Payment");
    }

    /**
     * Pays the final amount from the cash wallet. RemAmount must hold a number from submit.
     */
    public void CashWalletFinalpayment(View view) {
        confirmationScreenPopUp("cash_FinalPayment", RemAmount, "Final Payment");
    }

    /**
     * Pays the final amount from the advance wallet, with the same dependence on RemAmount.
     */
    public void advancewalletFinalPayment(View view) {
        confirmationScreenPopUp("advance_FinalPayment", RemAmount, "Final Payment");
    }

    ////////Cash Wallet Advance Payment////////////////////////////////////////////////////////

    private void cashWalletAdvancePaymentBeforConfimation(final double netAmount, final String paymentType) {

        // The stored "token" is combined with userId by MyUtils.token. The result is kept in
        // finalToken and sent as Token.
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(Tracklead.this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = trackingQueue();
        String wHARGEs_details = "https://api.payments-portal.example/api/CashWalletPayment";
        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("Userid", userId);
        connection.put("Token", finalToken);
        connection.put("OpId", serviceidd);
        // netAmount is the tax-inclusive figure from the popup, sent in Java's double text form.
        // For example, 1180.0 is sent as "1180.0".
        connection.put("Amount", String.valueOf(netAmount));
        // The remark reads "<type> Payment For'<CustName> - <CoMobile> For <ServiceName>". The
        // same text appears again inside the checksum, so the two must stay identical.
        connection.put("Remarks", paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName);
        connection.put("Ip_address", ip);
        connection.put("Transaction_type", paymentType);
        connection.put("LeadId", trackid);
        // The checksum string joins Amount, Remarks, Ip_address, Transaction_type and LeadId with
        // '|' in that order. It is passed to MyUtils.encryption with the endpoint name and userId.
        // Userid, Token and OpId are sent but are not part of this string.
        connection.put("checksum", MyUtils.encryption("CashWalletPayment", String.valueOf(netAmount)+"|"+paymentType+" Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName+"|"+ip+"|"+paymentType+"|"+trackid, userId));

        JSONObject objects = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, wHARGEs_details, objects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {
                        // On success, Data holds the reference id of the wallet debit. It is
                        // stored in finalrefid because makeadvpaymentforadwallet reads the
                        // reference from that field, not from a parameter.
                        finalrefid = jsonObject.getString("Data");
                        // The second step records the payment against the lead, with AdMode "Cash
                        // Wallet". It runs only after a successful debit, so a failed debit never
                        // reaches AdvancePayment.
                        makeadvpaymentforadwallet("Cash Wallet", paymentType, netAmount);
                    } else {
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Records an advance or installment payment against the lead. s becomes AdMode ("Cash Wallet"
     * or "Advance Wallet"), paymentType becomes PaymentType, and finalrefid must already hold the
     * debit reference.
     */
    private void makeadvpaymentforadwallet(String s, String paymentType, double netAmount) {
        RequestQueue queue = trackingQueue();
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String AdvancePayment = "https://api.payments-portal.example/api/AdvancePayment";
        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("LeadId", trackid);
        connection.put("ProductId", ProductId);
        // Sends the tax-inclusive netAmount that was debited, not the untaxed AdAmount or
        // installment amount.
        connection.put("AdAmount", String.valueOf(netAmount));
        connection.put("AdMode", s);
        connection.put("AdRefId", finalrefid);
        connection.put("PaymentType", paymentType);

        JSONObject objects = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdvancePayment, objects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {

                        final AlertDialog alertDialog2 = new AlertDialog.Builder(Tracklead.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.lead_payment_success, null);
                        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView mTextNumber = dialogView.findViewById(R.id.transactionMessage);
                        Button confirmButton = dialogView.findViewById(R.id.ok_Btn);
                        ImageView close = (ImageView) dialogView.findViewById(R.id.ic_close);

                        // The success dialog shows the server's Message as its text.
                        mTextNumber.setText(jsonObject.getString("Message"));


                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                alertDialog2.dismiss();
                                // Both ways of closing the success dialog call submit. The new
                                // load redraws the timeline, and the updated CurrentStatus usually
                                // turns the payment controls off.
                                submit();
                            }
                        });

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog2.dismiss();
                                submit();
                            }
                        });

                        alertDialog2.setView(dialogView);
                        // Not cancelable, so the user must tap OK or close. Either way triggers
                        // the reload.
                        alertDialog2.setCancelable(false);
                        alertDialog2.show();
                    } else {
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }

    ///////Advance Wallet Advance Payment////////////////////////////////////////////////////////////////////

    private void advanceWalletAdvancePaymentBeforeConfirmation(final double netAmount, final String paymentType) {

        // Same token handling as the cash route. The request goes to the advance-wallet endpoint,
        // and the checksum is built in the same field order.
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(Tracklead.this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = trackingQueue();
        String wHARGEs_details = "https://api.payments-portal.example/api/AdvanceWalletPayment";
        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("Userid", userId);
        connection.put("Token", finalToken);
        connection.put("Amount", String.valueOf(netAmount));
        connection.put("Remarks", paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName);
        connection.put("Ip_address", ip);
        connection.put("Transaction_type", paymentType);
        connection.put("LeadId", trackid);
        connection.put("OpId", serviceidd);
        connection.put("checksum", MyUtils.encryption("AdvanceWalletPayment", String.valueOf(netAmount)+"|"+paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName+"|"+ip+"|"+paymentType+"|"+trackid, userId));

        JSONObject objects = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, wHARGEs_details, objects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {
                        // Data is the advance-wallet debit reference. It is also kept in adrefid,
                        // but only finalrefid is read by the next call.
                        adrefid = jsonObject.getString("Data");
                        // the advance payment call sends finalrefid as its reference
                        finalrefid = adrefid;
                        // The recording call that follows uses AdMode "Advance Wallet".
                        makeadvpaymentforadwallet("Advance Wallet", paymentType, netAmount);
                    } else {
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }


    //////////Final Payment Cash Wallet////////////////////////////////////////////////////////////////////


    private void cashwalletFinalPayment(double netAmount, String paymentType) {

        // The final payment from the cash wallet builds the same debit request and checksum as the
        // advance cash route, with paymentType "Final Payment".
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = trackingQueue();
        String wHARGEs_details = "https://api.payments-portal.example/api/CashWalletPayment";
        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("Userid", userId);
        connection.put("Token", finalToken);
        connection.put("Amount", String.valueOf(netAmount));
        connection.put("Remarks", paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName);
        connection.put("Ip_address", ip);
        connection.put("Transaction_type", paymentType);
        connection.put("LeadId", trackid);
        connection.put("OpId", serviceidd);
        connection.put("checksum", MyUtils.encryption("CashWalletPayment", String.valueOf(netAmount)+"|"+paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName+"|"+ip+"|"+paymentType+"|"+trackid, userId));

        JSONObject objects = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, wHARGEs_details, objects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {
                        // Stores the debit reference before makefinalpaymentCashWallet builds its
                        // request, since that call reads finalrefid.
                        finalrefid = jsonObject.getString("Data");
                        // Queues the FinalPayment request at once. It runs whatever happens in the
                        // lines that follow.
                        makefinalpaymentCashWallet();
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i <= jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            pDialog.dismiss();
                        }
                    } else {

                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }

    //////final payemrnt of advance wallet////////////////////////////////////////////////////////////////////
    private void advancewalletFinalPayments(double netAmount, String paymentType) {

        // The final payment from the advance wallet debits netAmount from the advance wallet, then
        // calls makefinalforadwallet.
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        RequestQueue queue = trackingQueue();
        String wHARGEs_details = "https://api.payments-portal.example/api/AdvanceWalletPayment";
        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("Userid", userId);
        connection.put("Token", finalToken);
        connection.put("Amount", String.valueOf(netAmount));
        connection.put("Remarks", paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName);
        connection.put("Ip_address", ip);
        connection.put("Transaction_type", paymentType);
        connection.put("LeadId", trackid);
        connection.put("OpId", serviceidd);
        connection.put("checksum", MyUtils.encryption("AdvanceWalletPayment", String.valueOf(netAmount)+"|"+paymentType + " Payment For'" + CustName + " - " + CoMobile + " For " + ServiceName+"|"+ip+"|"+paymentType+"|"+trackid, userId));

        JSONObject objects = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, wHARGEs_details, objects, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {
                        // The advance-wallet final route keeps its reference in
                        // finalrefidadvwallet, separate from the finalrefid used by the cash
                        // routes.
                        adrefid = jsonObject.getString("Data");
                        // the final payment call sends finalrefidadvwallet as its reference
                        finalrefidadvwallet = adrefid;
                        makefinalforadwallet();
                    } else {
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }


    ///make final payment for cash wallet api////////////////////////////////////////////////////

    private void makefinalpaymentCashWallet() {
        // Records the final payment with RemMode "Cash Wallet" and the reference in finalrefid.
        // Its success dialog reloads through submit, as the advance version does.
        RequestQueue queue = trackingQueue();
        String AdvancePayment = "https://api.payments-portal.example/api/FinalPayment";

        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("LeadId", trackid);
        connection.put("ProductId", ProductId);
        // FAmount is the RemAmount string from the last refresh, not the tax-inclusive netAmount
        // that the wallet debit used.
        connection.put("FAmount", RemAmount);
        connection.put("RemMode", "Cash Wallet");
        connection.put("RemRefId", finalrefid);
        // The checksum joins LeadId, ProductId, FAmount, the fixed mode text and RemRefId with
        // '|'. For example, "L1|P1|1000|Cash Wallet|R1". The mode text must match the RemMode
        // value above.
        connection.put("checksum", MyUtils.encryption("FinalPayment", trackid+"|"+ProductId+"|"+RemAmount+"|Cash Wallet|"+ finalrefid, userId));

        JSONObject object = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdvancePayment, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {

                        final AlertDialog alertDialog2 = new AlertDialog.Builder(Tracklead.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.lead_payment_success, null);
                        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView mTextNumber = dialogView.findViewById(R.id.transactionMessage);
                        Button confirmButton = dialogView.findViewById(R.id.ok_Btn);
                        ImageView close = (ImageView) dialogView.findViewById(R.id.ic_close);

                        mTextNumber.setText(jsonObject.getString("Message"));

                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog2.dismiss();
                                // Closes the dialog and reloads the lead so the final-payment step
                                // and its controls show the new state.
                                submit();
                            }
                        });

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog2.dismiss();
                                submit();
                            }
                        });

                        alertDialog2.setView(dialogView);
                        alertDialog2.setCancelable(false);
                        alertDialog2.show();
                    } else {
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                //dismis progess diaglog
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }

    //final payemrnt of advance wallet////////////////////////////////////////////////////////////////////
    private void makefinalforadwallet() {
        // The advance-wallet counterpart of makefinalpaymentCashWallet. It is identical except
        // that the mode is "Advance Wallet" and the reference comes from finalrefidadvwallet.
        RequestQueue queue = trackingQueue();
        String AdvancePayment = "https://api.payments-portal.example/api/FinalPayment";

        HashMap<String, String> connection = new HashMap<String, String>();
        connection.put("LeadId", trackid);
        connection.put("ProductId", ProductId);
        connection.put("FAmount", RemAmount);
        connection.put("RemMode", "Advance Wallet");
        connection.put("RemRefId", finalrefidadvwallet);
        // The fixed text "Advance Wallet" sits in the same position of the checksum string as
        // RemMode, so the two must change together.
        connection.put("checksum", MyUtils.encryption("FinalPayment", trackid+"|"+ProductId+"|"+RemAmount+"|Advance Wallet|"+ finalrefidadvwallet, userId));

        JSONObject object = new JSONObject(connection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AdvancePayment, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String abc = jsonObject.getString("Statuscode");
                    if (abc.equals("TXN")) {

                        final AlertDialog alertDialog2 = new AlertDialog.Builder(Tracklead.this).create();
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.lead_payment_success, null);
                        alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        TextView mTextNumber = dialogView.findViewById(R.id.transactionMessage);
                        Button confirmButton = dialogView.findViewById(R.id.ok_Btn);
                        ImageView close = (ImageView) dialogView.findViewById(R.id.ic_close);

                        mTextNumber.setText(jsonObject.getString("Message"));

                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog2.dismiss();
                                submit();
                            }
                        });

                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog2.dismiss();
                                submit();
                            }
                        });

                        alertDialog2.setView(dialogView);
                        alertDialog2.setCancelable(false);
                        alertDialog2.show();

                    } else {
                        Toast.makeText(Tracklead.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tracklead.this, "" + error, Toast.LENGTH_SHORT).show();
                //dismis progess diaglog
                pDialog.dismiss();

            }
        });
        queue.add(jsonObjectRequest);
    }

    //all footer//////////////////////////////
    public void Home(View view) {
        // Each footer action opens its screen and then calls finish, so Back from there does not
        // return to this tracking screen.
        Intent h = new Intent(Tracklead.this, maindrawer.class);
        startActivity(h);
        finish();
    }

    public void bottomwallet(View view) {
        Intent h = new Intent(Tracklead.this, BottemWallet.class);
        startActivity(h);
        finish();
    }

    public void Academy(View view) {
        Intent h = new Intent(Tracklead.this, howuseapplication.class);
        startActivity(h);
        finish();
    }

    public void referearn(View view) {
        Intent h = new Intent(Tracklead.this, Passbook.class);
        startActivity(h);
        finish();
    }

    public void help(View view) {
        Intent h = new Intent(Tracklead.this, Bottomhelp.class);
        startActivity(h);
        finish();
    }

    public void hedback(View view) {
        // The header back control behaves the same as the system Back action.
        onBackPressed();
    }

    /**
     * Creates the queue on first use and then reuses it. This keeps all requests from this
     * activity in one queue that onDestroy can stop.
     */
    private RequestQueue trackingQueue() {
        if (trackingQueue == null) {
            trackingQueue = Volley.newRequestQueue(this);
        }
        return trackingQueue;
    }

    @Override
    protected void onDestroy() {
        if (trackingQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting are not sent
            // after the activity is gone. The null check covers a destroy before any request was
            // made.
            trackingQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Builds the pay-confirmation dialog. wallet picks one of four payment routes, amount is the
     * untaxed figure as text, and paymentType labels the payment for the server. Only "Pay" starts
     * a request. The close icon dismisses the dialog with no request sent.
     */
    private void confirmationScreenPopUp(String wallet,String amount,  final String paymentType) {

        final double netAmount;
        // Throws NumberFormatException for non-numeric text and NullPointerException for null,
        // before the dialog exists. Callers therefore depend on submit having filled the amount
        // fields.
        double finalAmount = Double.parseDouble(amount);
        final AlertDialog alertDialog2 = new AlertDialog.Builder(Tracklead.this).create();
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.track_payment_screen, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.logo_Service);
        TextView mServiceName = (TextView) dialogView.findViewById(R.id.paymentServiceName);
        TextView mPaymentAmount = (TextView) dialogView.findViewById(R.id.confrm_PaymentAmount);
        TextView mCustomerName = (TextView) dialogView.findViewById(R.id.confrm_Custname);
        TextView mContacNumber = (TextView) dialogView.findViewById(R.id.confrm_Mobile);
        TextView mServiceAmount = (TextView) dialogView.findViewById(R.id.confrm_ServiceAmount);
        TextView mTaxPaid = (TextView) dialogView.findViewById(R.id.confrm_GSTPaid);
        TextView mNetAmount = (TextView) dialogView.findViewById(R.id.confrm_netAmount);


        TextView payNow = (TextView) dialogView.findViewById(R.id.payNow);
        ImageView cancelImage = (ImageView) dialogView.findViewById(R.id.close);

        // 18% tax on top of the amount
        final double finalTax = 18 * finalAmount / 100.0;
        final String gst = String.valueOf(finalTax);
        // Example: amount "1000" gives finalTax 180.0 and netAmount 1180.0. netAmount is what the
        // chosen wallet route debits.
        netAmount = finalAmount + finalTax;
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog2.dismiss();
            }
        });

        try {
            // Loads the service logo path received in the intent, appended to the server base,
            // into the dialog. A null serviceLogo still builds a path, and the image then fails to
            // load.
            Picasso.with(this).load("https://api.payments-portal.example/" + serviceLogo).into(imageView);
            mServiceName.setText(ServiceName);
            mCustomerName.setText(Customer_Name);
            mContacNumber.setText(Contact_No);
            // The service amount shows the parsed double (for example "₹ 1000.0"). The payment
            // amount shows the raw text (for example "₹ 1000"), so the two may differ in format
            // for the same value.
            mServiceAmount.setText("\u20b9 " + finalAmount);
            mPaymentAmount.setText("\u20b9 " + amount);
            mTaxPaid.setText("\u20b9 " + gst);
            mNetAmount.setText("\u20b9 " + netAmount);
            payNow.setText("Pay \u20b9 " + netAmount + "/-");

            payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog2.dismiss();
                    // The wallet key picks the route, ignoring case. Installments use the advance
                    // keys. A key that matches none of the four only closes the dialog.
                    if (wallet.equalsIgnoreCase("cash_AdvancePayment")){
                        cashWalletAdvancePaymentBeforConfimation(netAmount, paymentType);
                    }else
                        if (wallet.equalsIgnoreCase("advance_AdvancePayment")){
                            advanceWalletAdvancePaymentBeforeConfirmation(netAmount, paymentType);
                    }else if (wallet.equalsIgnoreCase("cash_FinalPayment")){
                            cashwalletFinalPayment(netAmount, paymentType);
                    }else if (wallet.equalsIgnoreCase("advance_FinalPayment")){
                                advancewalletFinalPayments(netAmount, paymentType);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog2.setView(dialogView);
        alertDialog2.show();
        // Set after show, so the dialog can be closed only through its close icon or the Pay
        // button.
        alertDialog2.setCancelable(false);
    }


}
