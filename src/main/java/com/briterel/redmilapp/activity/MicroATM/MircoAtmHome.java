/*
 * Runs a card-service home screen in one of two modes, micro ATM or POS, picked by the launch
 * intent's "type" extra and kept in the static atm_type. onCreate reads the user's status flags
 * from default SharedPreferences. It then sends three Volley POSTs through one shared queue: agent
 * ids, the agent's device key and FAQ entries for the mode. Later taps check those results in a
 * fixed order: KYC flag, BC agent id, device key, then GPS. Only after all four pass does a tap
 * open ActivationActivity with the key and a transaction type; otherwise it shows a KYC, order,
 * no-device or location dialog.
 */
package com.briterel.redmilapp.activity.MicroATM;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.BaseActivity;
import com.briterel.redmilapp.activity.moneytransfer.Sender_KYC_SelectDevice;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.utilities.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * setupFooter, setupHead and setDefaultButton are called without a qualifier and are not defined
 * here, so they come from BaseActivity or its ancestors.
 */
public class MircoAtmHome extends BaseActivity {

    View include;
    TextView headername,cashbal;
    LinearLayout micro_atm, pos_atm;
    Button add_Money;
    /**
     * data holds the Data text from the device check and starts as "". Until that response
     * arrives, any service tap treats the agent as having no key and shows the order dialog.
     */
    String userId,personalStatus,AadharStatus,Kycstatus,data="",subscribeCheck = "false", bcAgent , eSign,aepsAgentId,Gstatus;
     EditText filter;
     RecyclerView recyclar_view_micro;
    private FAQAdapter adapter;
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    ProgressDialog pDialog;
     LocationManager locationManager;
     /**
      * Public and static, so the value outlives this activity and any class can read it. It is set
      * only when the device check returns TXN; an ERR reply leaves the previous value.
      */
     public static String merchant_key = "";
    private String type = "";
    /**
     * Static, so it keeps its value across launches. It is overwritten only when the intent
     * carries "type". On a first launch with no extra it stays "", which does not match
     * ContentValue.micro_atm, so the screen runs in POS mode.
     */
    public static String atm_type  ="";
    private ImageView how_to_work_atm,powered_by_atm;
    TextView accepted_text;
    AlertDialog alertDialog;
    /**
     * Created lazily by requestQueue() and stopped in onDestroy; every network call on this screen
     * goes through it.
     */
    private RequestQueue deviceQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirco_atm_home);

        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.onlytitle);
        add_Money = findViewById(R.id.res_add_money);
        cashbal = findViewById(R.id.blabce);
        recyclar_view_micro = findViewById(R.id.recyclar_view_micro);
        filter = findViewById(R.id.filter);
        pos_atm = findViewById(R.id.pos_atm);
        micro_atm = findViewById(R.id.micro_atm);
        how_to_work_atm = findViewById(R.id.how_to_work_atm);
        accepted_text = findViewById(R.id.accepted_text);
        powered_by_atm = findViewById(R.id.powered_by_atm);

        // Takes the first child of the window's content frame, which is the root of
        // activity_mirco_atm_home, and hands it to the inherited footer setup.
        ViewGroup baseActivity =  (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setupFooter(baseActivity);

        // These flags are read only here, so changes made later by other screens, such as a
        // finished KYC, are not seen until this activity is created again. Kycstatus,
        // personalStatus and AadharStatus default to null when absent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("username", null);
        subscribeCheck = preferences.getString("subscription", "false");
        eSign = preferences.getString("Esign", null);
        personalStatus = preferences.getString("personalStatus", null);
        AadharStatus = preferences.getString("AadharStatus", null);
        Gstatus = preferences.getString("Gstatus", "");
        Kycstatus = preferences.getString("Kycstatus", null);
        String cashWallet = preferences.getString("cashwallet", null);
        // A missing cashwallet preference is shown as "₹null", because string concatenation turns
        // null into that text.
        cashbal.setText("₹"+cashWallet);

        // Starts from the saved preference. getSenderAgentID replaces it and writes it back once
        // its response arrives, so a tap before then uses the saved value.
        bcAgent = preferences.getString("bcagent",null);
        add_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MircoAtmHome.this,AddMoney.class);
                startActivity(intent);
            }
        });


        // Both calls only queue requests and show their own progress dialog. Their responses land
        // on the main thread after onCreate returns, and only then are bcAgent, aepsAgentId and
        // data current.
        getSenderAgentID(); checkAgentDevice();

        try {
            // Passes every text change to the adapter's filter. While the FAQ list has not loaded,
            // adapter is null and typing does nothing.
            filter.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                          int arg3) {

                    if (adapter != null) {
                        adapter.getFilter().filter(cs.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only an explicit "type" extra changes the mode. Without one, both type and the static
        // atm_type keep their earlier values.
        if(getIntent().getExtras()!=null) {
            if (getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
                atm_type = type;
            }
        }

        // Picks the FAQ service id by mode: "47" for micro ATM and "66" otherwise. The match is
        // case-insensitive against ContentValue.micro_atm.
        if (atm_type.equalsIgnoreCase(ContentValue.micro_atm)){
            faq("47");
        } else {
            faq("66");
        }


        // Kept in a field because the click handlers ask the GPS provider at tap time, not at
        // creation.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        GPSTracker gpsTracker=new GPSTracker(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultButton();
        try {
            // The "error" extra stays on the intent, so this alert is shown again on every resume,
            // for example after the user returns from the location settings screen.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("error")) {
                    String error = getIntent().getStringExtra("error");
                    alertMessage(error);
                }
            }
        } catch (Exception e){}

        // Repeats the mode test from onCreate to pick the visible section, title, images and
        // caption. Only the matching section is set VISIBLE; the other keeps whatever visibility
        // the layout gives it. Each mode also passes its own id, "62" or "68", and the header
        // title to the inherited setupHead.
        try {if (atm_type.equalsIgnoreCase(ContentValue.micro_atm)){
            micro_atm.setVisibility(View.VISIBLE);
            headername.setText("Micro ATM");
            how_to_work_atm.setBackgroundResource(R.drawable.workmicro);
            accepted_text.setText("Accepted all Bank's Debit and ATM Cards");
            powered_by_atm.setBackgroundResource(R.drawable.yesbank);
            setupHead(findViewById(R.id.dynamic_name), findViewById(R.id.how_to_work), findViewById(R.id.commission_sheet1), headername.getText().toString(), "62", this);
        }else{
            pos_atm.setVisibility(View.VISIBLE);
            headername.setText("POS ATM");
            how_to_work_atm.setBackgroundResource(R.drawable.work_pos);
            accepted_text.setText("Accepted all Bank's Credit and Debit Cards");
            powered_by_atm.setBackgroundResource(R.drawable.axis_bank_logo);
            setupHead(findViewById(R.id.dynamic_name), findViewById(R.id.how_to_work), findViewById(R.id.commission_sheet1), headername.getText().toString(), "68", this);
        }
        }catch (Exception e){
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so no further queued request is handled after the
        // activity is gone. The null check covers a destroy before any request was made.
        if (deviceQueue != null) {
            deviceQueue.stop();
        }
        super.onDestroy();
    }

    /** One queue for every request of this screen; stopped in onDestroy. */
    private RequestQueue requestQueue() {
        // The first caller is getSenderAgentID from onCreate, so the queue normally exists before
        // any tap.
        if (deviceQueue == null) {
            deviceQueue = Volley.newRequestQueue(this);
        }
        return deviceQueue;
    }

    /**
     * Shows the given text in a dialog that back and outside taps cannot close; only the positive
     * button dismisses it.
     */
    public void alertMessage(String meaasage) {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Alert")
                .setMessage(meaasage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Public with a View parameter, the signature Android needs for a layout onClick handler.
     * Example trace: Kycstatus "true", bcAgent "BC1", data "No" gives the no-device toast. The
     * same values with data "NA" show the order dialog. With data holding a key and GPS off, the
     * location dialog appears. With GPS on, ActivationActivity opens with type "MICROATM".
     */
    public void cashWithdraw(View view) {

        // Only the text "true", in any case, counts as KYC done. Every other value goes to
        // CommonFun's signup check with this class as the return target.
        if (Kycstatus.equalsIgnoreCase("true")) {
            // An empty id or the literal text "null", which JSON getString can produce, both count
            // as having no BC agent and lead to the KYC choice dialog.
            if (bcAgent != null && !bcAgent.equalsIgnoreCase("") && !bcAgent.equalsIgnoreCase("null")) {
                // "NA", "null" and "" all mean the device check gave no usable key. The initial ""
                // before the response arrives is handled the same way.
                if (!data.equalsIgnoreCase("NA") && data != null && !data.equalsIgnoreCase("null") && !data.equalsIgnoreCase("")) {
                    // "No" is the device check's answer for an agent without a device; only a
                    // value other than these four is passed on as the merchant key.
                    if (data.equalsIgnoreCase("No")) {
                        if (Kycstatus.equalsIgnoreCase("true")) {
                            Toast.makeText(MircoAtmHome.this, "You don't have MICRO ATM device", Toast.LENGTH_SHORT).show();
                        } else {
                            DMTAgentIdCreate();
                        }
                    } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        OnGPS();
                    } else {
                        // finish() removes this screen, so going back from ActivationActivity does
                        // not return here.
                        startActivity(new Intent(MircoAtmHome.this, ActivationActivity.class).putExtra("merchant_key", data).putExtra("type", "MICROATM"));
                        finish();
                    }
                } else {
                    // Builds the order dialog from confirm_order and shows only its npci_order
                    // section. Both the close image and the done button just dismiss it. The
                    // result is kept in the alertDialog field so the listeners can close it.
                    alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view1 = getLayoutInflater().inflate(R.layout.confirm_order, null);
                    alertDialog.setView(view1);
                    RelativeLayout npci_order = view1.findViewById(R.id.npci_order);
                    npci_order.setVisibility(View.VISIBLE);
                    ImageView img_npci = view1.findViewById(R.id.img_npci);
                    Button done_btn_npci = view1.findViewById(R.id.done_btn_npci);

                    img_npci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    done_btn_npci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    // Set after show(), so only the two buttons close the dialog and back or
                    // outside taps do not.
                    alertDialog.setCancelable(false);

                }

            } else {
                // No BC agent id yet, so the user is offered online or offline KYC instead of the
                // service.
                DMTAgentIdCreate();
            }
        } else {
            CommonFun.Companion.checkCompleteSignup(this,AadharStatus,personalStatus,Kycstatus,Gstatus,MircoAtmHome.class,false);
        }

    }

    /**
     * Same checks in the same order as cashWithdraw. It differs in sending type "BalanceEnquiry"
     * and, in the inner "No" branch, routing to the signup check instead of the KYC dialog.
     */
    public void balanceEnquiry(View view) {

        if (Kycstatus.equalsIgnoreCase("true")) {
            if (bcAgent != null && !bcAgent.equalsIgnoreCase("") && !bcAgent.equalsIgnoreCase("null")) {
                if (!data.equalsIgnoreCase("NA") && data != null && !data.equalsIgnoreCase("null") && !data.equalsIgnoreCase("")) {
                    if (data.equalsIgnoreCase("No")) {
                        if (Kycstatus.equalsIgnoreCase("true")) {
                            Toast.makeText(MircoAtmHome.this, "You don't have MICRO ATM device", Toast.LENGTH_SHORT).show();
                        } else {
                            CommonFun.Companion.checkCompleteSignup(this,AadharStatus,personalStatus,Kycstatus,Gstatus,MircoAtmHome.class,false);

                        }
                    } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        OnGPS();
                    } else {
                        // The device key goes to ActivationActivity as "merchant_key", and this
                        // screen closes.
                        startActivity(new Intent(MircoAtmHome.this, ActivationActivity.class).putExtra("merchant_key", data).putExtra("type", "BalanceEnquiry"));
                        finish();
                    }
                } else {
                    alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view1 = getLayoutInflater().inflate(R.layout.confirm_order, null);
                    alertDialog.setView(view1);
                    RelativeLayout npci_order = view1.findViewById(R.id.npci_order);
                    npci_order.setVisibility(View.VISIBLE);
                    ImageView img_npci = view1.findViewById(R.id.img_npci);
                    Button done_btn_npci = view1.findViewById(R.id.done_btn_npci);
                    img_npci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    done_btn_npci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    alertDialog.setCancelable(false);

                }
            } else {
                // Missing agent id: show the KYC choice dialog.
                DMTAgentIdCreate();
            }
        } else {
            CommonFun.Companion.checkCompleteSignup(this,AadharStatus,personalStatus,Kycstatus,Gstatus,MircoAtmHome.class,false);
        }
    }

    /**
     * Shows the aeps_pending_layout dialog with four actions. Online KYC opens
     * Sender_KYC_SelectDevice with from=microatm. Offline KYC opens a confirmation. The card area
     * and the "later" text only close the dialog. The local alertDialog hides the field of the
     * same name, and the listeners close this local one.
     */
    private void DMTAgentIdCreate() {
        AlertDialog alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
        View view = getLayoutInflater().inflate(R.layout.aeps_pending_layout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView laterTXT = view.findViewById(R.id.laterTXT);
        Button proceedToKYC = view.findViewById(R.id.proceedToKYC);
        LinearLayout cardView = view.findViewById(R.id.cardView2);
        Button proceedToKYC_Offline = view.findViewById(R.id.proceedToKYC_Offline);
        proceedToKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent kyc = new Intent(MircoAtmHome.this, Sender_KYC_SelectDevice.class);
                // The "from" extra tells the KYC screen which flow started it.
                kyc.putExtra("from", "microatm");
                startActivity(kyc);
            }
        });

        proceedToKYC_Offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the offline confirmation before closing this dialog, so the user moves
                // straight from one to the other.
                offlineKYC_Dialog();
                alertDialog.dismiss();
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        // Not cancelable: the user must pick one of the four actions to leave.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Reuses the permanent_delete layout as a yes/no prompt. It hides the first line, keeping its
     * space, and rewrites the other two for offline KYC. Unlike the other dialogs here it is
     * cancelable, so back or an outside tap closes it without sending anything.
     */
    private void offlineKYC_Dialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getLayoutInflater().inflate(R.layout.permanent_delete,null);
        TextView firstTxt = view.findViewById(R.id.firstTxt);
        TextView secondTxt = view.findViewById(R.id.secondTxt);
        TextView thirdTxt = view.findViewById(R.id.thirdTxt);
        firstTxt.setVisibility(View.INVISIBLE);
        secondTxt.setText("Request for Offline KYC");
        thirdTxt.setText("Do you want to request for offline KYC? ");
        Button yesBtn = view.findViewById(R.id.yes_Btn);
        Button no_Btn = view.findViewById(R.id.no_Btn);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "yes" sends the request; the dialog closes right after queuing it.
                applyForOfflineKYC();
                alertDialog.dismiss();
            }
        });
        no_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    /**
     * Posts an offline KYC request for the current user. It shows a non-cancelable progress
     * dialog, builds the token from userId and the stored token through MyUtils.token, and adds a
     * checksum from MyUtils.encryption keyed on the method name. The reply's Statuscode then picks
     * a success dialog, a failure dialog or a plain alert. The local pDialog hides the field, so
     * the callbacks close this request's own spinner.
     */
    private void applyForOfflineKYC(){
        ProgressDialog pDialog;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();


        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenPref = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, tokenPref);


        RequestQueue queue = requestQueue();
        final Map<String, String> jsonParam = new HashMap<String, String>();
        jsonParam.put("Userid", userId);
        jsonParam.put("Token", token);
        // The checksum parameter name comes from ContentValue.checksum. Its value is computed from
        // the method name, an empty middle argument and the user id.
        jsonParam.put(ContentValue.checksum, MyUtils.encryption("ApplyForOfflineKyc","",userId));

        final JSONObject obj = new JSONObject(jsonParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.payments.example/api/ApplyForOfflineKyc",
                obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {
                            pDialog.dismiss();
                            // Reads Statuscode, Message and Data as strings. getString throws if
                            // any key is missing, and then the catch below only closes the spinner
                            // without telling the user.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            String Message = jsonObject.getString("Message");
                            String Data = jsonObject.getString("Data");


                            // Volley delivers responses on the main thread, which is why dialogs
                            // can be built directly inside this callback.
                            if (Statuscode.equalsIgnoreCase("TXN")) {

                                AlertDialog alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
                                View view = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button ok_Btn = view.findViewById(R.id.ok_Btn);
                                CardView close = view.findViewById(R.id.close);
                                TextView transactionStatus = view.findViewById(R.id.transactionStatus);
                                TextView transactionMessage = view.findViewById(R.id.transactionMessage);
                                // TXN means the request was accepted; the success layout gets
                                // fixed texts, and both its buttons only dismiss.
                                transactionStatus.setText("Request Submitted");
                                transactionMessage.setText("Thanks for your KYC request! \n\nOur team will contact you shortly to get your KYC completed!");
                                ok_Btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(view);
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                            }else if (Statuscode.equalsIgnoreCase("ERR")) {
                                pDialog.dismiss();
                                AlertDialog alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
                                View view = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button ok_Btn = view.findViewById(R.id.ok_Btn);
                                CardView close = view.findViewById(R.id.close);
                                TextView transactionStatus = view.findViewById(R.id.transactionStatus);
                                TextView transactionMessage = view.findViewById(R.id.transactionMessage);
                                // For ERR, the server's Data text becomes the status heading,
                                // while transactionMessage keeps whatever the
                                // failed_re_transaction layout sets.
                                transactionStatus.setText(Data);

                                ok_Btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setView(view);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            }else {
                                pDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(MircoAtmHome.this);
                                builder.setTitle("Alert..!!!");
                                // Any other status is shown in a plain alert. For example, Message
                                // "Failed" and Data "Try later" give "Couldn't initiate Failed"
                                // followed by "Try later" on the next line.
                                builder.setMessage("Couldn't initiate " + Message + "\n" + Data);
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
                            // Parse or UI errors are only logged; the spinner is closed so the
                            // screen does not stay blocked.
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors and timeouts close the spinner silently, with no message
                        // to the user.
                        pDialog.dismiss();
                    }
                }) {
        };

        // Allows each attempt 100000 ms, 100 seconds. With Volley's defaults, one retry and a
        // backoff multiplier of 1, the retry's timeout grows to 100000 + 100000 × 1 = 200000 ms.
        int socketTimeout = 100000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        queue.add(jsonObjectRequest);
    }

    /**
     * Fetches the agent's BC agent id and AEPS agent id, stores them in fields and saves them to
     * default preferences. The request sends the key "UserId", while the other calls here send
     * "Userid". Each key is sent exactly as written per call.
     */
    private void getSenderAgentID() {

        final ProgressDialog pDialog = new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = requestQueue();
        Map<String, String> jsonParam = new HashMap<String, String>();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenPref = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, tokenPref);

        jsonParam.put("UserId", userId);
        jsonParam.put("Token", token);
        jsonParam.put(ContentValue.checksum, MyUtils.encryption("GetAgentKycId","",userId));

        final JSONObject obj = new JSONObject(jsonParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.payments.example/api/GetAgentKycId",
                obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(resp));
                            String Statuscode = jsonObject.getString("Statuscode");
                            Log.e("myvlauebsjdf",String.valueOf(jsonObject) );
                            if (Statuscode.equals("TXN")) {
                                // Each array element overwrites both ids, so the last element
                                // wins. With an empty array, bcAgent keeps its preference value
                                // and aepsAgentId stays null.
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    bcAgent = jsonObject1.getString("BCAgentId");
                                    aepsAgentId = jsonObject1.getString("AepsAgentId");
                                }
                                // Saving lets the next onCreate start with the fetched id before
                                // this request returns. Putting a null string into
                                // SharedPreferences removes that key.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MircoAtmHome.this).edit();
                                editor.putString("bcagent", bcAgent);
                                editor.putString("aepsagentid", aepsAgentId);
                                editor.apply();
                                System.out.println("DMT "+ bcAgent);
                            }
                            // Any status other than TXN only closes the spinner, and bcAgent keeps
                            // the value read from preferences.
                            pDialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
        };

        queue.add(jsonObjectRequest);

    }

    /**
     * Asks whether the agent has a micro ATM device and stores the reply's Data in data, which
     * every service tap checks. TXN also copies it into the static merchant_key; ERR sets only
     * data. Any other status, a parse error or a network error gives a toast and leaves data
     * unchanged, "" on first load. Example: ERR with Data "No" makes later taps show the no-device
     * toast.
     */
    private void checkAgentDevice() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Set after show(), so back cannot close the spinner while the check runs.
        progressDialog.setCancelable(false);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenPref = sharedPrefHelper.getString("token", null);
        String token = MyUtils.token(userId, tokenPref);

        Map<String, String> jsonParam = new HashMap<String, String>();
        jsonParam.put("Userid", userId);
        jsonParam.put("Token", token);
        // Same token and checksum scheme as the other user calls, with the method name
        // MicroCheckAgentDevice.
        jsonParam.put(ContentValue.checksum, MyUtils.encryption("MicroCheckAgentDevice","",userId));

        JSONObject obj = new JSONObject(jsonParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.payments.example/api/MicroCheckAgentDevice",
                obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(resp));
                            String Statuscode = jsonObject.getString("Statuscode");

                            System.out.println("CHECK AGENT1"+resp);
                            if (Statuscode.equals("TXN")) {
                                data = jsonObject.getString("Data");
                                merchant_key = data;
                            } else if (Statuscode.equals("ERR")) {
                                data = jsonObject.getString("Data");
                            } else {
                                Toast.makeText(MircoAtmHome.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(MircoAtmHome.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(MircoAtmHome.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }
                }) {
        };
        requestQueue().add(jsonObjectRequest);
    }

    /**
     * Loads the question-and-answer list for the given service id and fills the RecyclerView
     * through setList. Unlike the user calls it sends no user id or token; its checksum uses the
     * service id and the text "NA". The spinner is stored in the pDialog field, which every
     * callback closes.
     */
    private void faq(String service) {

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = requestQueue();
        Map<String, String> jsonParam = new HashMap<String, String>();

        jsonParam.put("ServiceId", service);
        jsonParam.put(ContentValue.checksum, MyUtils.encryption("ViewFQL",service,"NA"));

        final JSONObject obj = new JSONObject(jsonParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.payments.example/api/ViewFQL",
                obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(resp));
                            String Statuscode = jsonObject.getString("Statuscode");


                            // Only a TXN reply changes the list. Any other status just closes the
                            // spinner and keeps what is shown.
                            if (Statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                // Builds a new list first, so if a missing Question or Answer key
                                // throws during the loop, the list on screen is left unchanged.
                                ArrayList<FAQModel> faqList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel model = new FAQModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String Ques = jsonObject1.getString("Question");
                                    String Ans = jsonObject1.getString("Answer");
                                    model.setQues(Ques);
                                    model.setAns(Ans);
                                    faqList.add(model);
                                }
                                setList(faqList);
                            } else {
                                pDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {
        };

        queue.add(jsonObjectRequest);

    }

    /**
     * Ignores a null or empty list, so an empty server reply keeps any entries already shown. The
     * first non-empty list creates the adapter over mFaqList and attaches a vertical layout
     * manager. Later lists refill mFaqList, the list the adapter was created with, and notify the
     * adapter.
     */
    private void setList(ArrayList<FAQModel> faqList) {

        if (faqList != null && faqList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter = new FAQAdapter(this, mFaqList);
                recyclar_view_micro.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclar_view_micro.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Layout click handler; runs the common service checks with type "Sale".
     */
    public void acceptPayment(View view) {
        checkConditions("Sale");
    }

    /**
     * The shared check used by acceptPayment and EmiPayment. The order is the same as in
     * cashWithdraw: KYC flag, BC agent id, device key, then GPS. The caller's service string is
     * passed on as the "type" extra, so "Sale" or "EMI" reaches ActivationActivity unchanged.
     */
    private void checkConditions(String service){
        if (Kycstatus.equalsIgnoreCase("true")) {
            if (bcAgent != null && !bcAgent.equalsIgnoreCase("") && !bcAgent.equalsIgnoreCase("null")){
                if (!data.equalsIgnoreCase("NA") && data != null && !data.equalsIgnoreCase("null") && !data.equalsIgnoreCase("")){
                    if (data.equalsIgnoreCase("No")){
                        if (Kycstatus.equalsIgnoreCase("true")) {
                            Toast.makeText(MircoAtmHome.this, "You don't have MICRO ATM device", Toast.LENGTH_SHORT).show();
                        } else {
                            CommonFun.Companion.checkCompleteSignup(this,AadharStatus,personalStatus,Kycstatus,Gstatus,MircoAtmHome.class,false);
                        }
                    } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        OnGPS();
                    } else {
                        // Opens ActivationActivity with the device key and the chosen type, then
                        // closes this screen.
                        startActivity(new Intent(MircoAtmHome.this, ActivationActivity.class).putExtra("merchant_key", data).putExtra("type",service));
                        finish();
                    }
                } else {
                    alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    View view1 = getLayoutInflater().inflate(R.layout.confirm_order, null);
                    alertDialog.setView(view1);
                    RelativeLayout npci_order = view1.findViewById(R.id.npci_order);
                    npci_order.setVisibility(View.VISIBLE);
                    ImageView img_npci = view1.findViewById(R.id.img_npci);
                    Button done_btn_npci = view1.findViewById(R.id.done_btn_npci);

                    img_npci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    done_btn_npci.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    alertDialog.setCancelable(false);

                }
            } else {
                // No BC agent id, so the KYC choice dialog is shown instead.
                DMTAgentIdCreate();
            }
        } else {
            CommonFun.Companion.checkCompleteSignup(this,AadharStatus,personalStatus,Kycstatus,Gstatus,MircoAtmHome.class,false);
        }
    }

    /**
     * Layout click handler; same checks as acceptPayment but with type "EMI".
     */
    public void EmiPayment(View view) {
        checkConditions("EMI");
    }

    /**
     * Only delegates to locationSharingOff.
     */
    private void OnGPS() {
        locationSharingOff();
    }
    /**
     * Reuses the device_not_connected layout as a location prompt: it swaps the image and texts
     * and hides the skip button. "Turn Location On" opens the system location settings and closes
     * the dialog. The close area only dismisses it. The check runs again on the next tap, so
     * nothing needs to be refreshed on return.
     */
    private void locationSharingOff() {
        AlertDialog alertDialog = new AlertDialog.Builder(MircoAtmHome.this).create();
        View view = getLayoutInflater().inflate(R.layout.device_not_connected, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ic_close = view.findViewById(R.id.ic_close);
        TextView tag_line = view.findViewById(R.id.tag_line);
        TextView device_name = view.findViewById(R.id.device_name);
        Button done_btn = view.findViewById(R.id.done_btn);
        TextView skip_btn = view.findViewById(R.id.skip_btn);
        ImageView image_set = view.findViewById(R.id.image_set);

        image_set.setImageResource(R.drawable.location_img_ic);
        // Hidden, so the skip listener set below cannot fire while the dialog is shown.
        skip_btn.setVisibility(View.GONE);
        tag_line.setText("Location Sharing is Off!");
        device_name.setText("To use Service, you need to turn your location sharing on");
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        done_btn.setText("Turn Location On");
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                alertDialog.dismiss();
            }
        });

        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
        // Set after show(), so only the close area or the settings button can leave the dialog.
        alertDialog.setCancelable(false);
    }

}
