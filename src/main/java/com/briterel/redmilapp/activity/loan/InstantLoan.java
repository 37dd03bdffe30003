/*
 * Shows one of two loan services, picked by the "service" extra: "blpl" gets the Online BL/PL
 * layout and service id 29, and any other value gets Instant Loan and id 3. On creation it reads
 * the cached wallet balance and subscription flag from the default shared preferences, sets up the
 * header, and then posts the service id with a checksum to the ViewFQL endpoint. The question and
 * answer pairs that come back fill a RecyclerView through FAQAdapter, which the filter box narrows
 * as the user types. Public handlers that take a View open the offering, status, filter and
 * compare screens, each passing the service along. Opening offerings depends on the subscription
 * flag, and the bottom-bar handlers finish this screen after starting the next one.
 */
package com.briterel.redmilapp.activity.loan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.ParentClass;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstantLoan extends ParentClass {
    /**
     * service decides the layout and is passed to the next screens; checkSubscription holds the
     * raw "subscription" preference string, which loanoffering compares to "true".
     */
    String service, cat_id, checkSubscription;
    ProgressDialog pDialog;
    Button add_Money;
    ImageView howimag1, howimag2, howimag3;
    RelativeLayout howlayout;
    LinearLayout ll1forpower, ll1forpower2, ll1forpower3, howlayout2, blplpower2;
    private View customView;
    /**
     * Either "29" for blpl or "3" otherwise; it is sent as ServiceId and is also fed into the
     * request checksum.
     */
    String serviceid;
    TextView hedtext, hedtext1, headername,
            howtext3, howtext2, howtext1,
            cashbal;
    View include;
    EditText filter;
    ListView listView;
    /**
     * The adapter is built on this same list instance, so setList refills it in place rather than
     * replacing it, and the adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    ScrollView scrollView;
    private FAQAdapter adapter;
    private RecyclerView recyclarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_loan);
        // Notification and slider starts may leave "service" out; those open the instant-loan page.
        service = getIntent().getStringExtra("service") == null ? "insloan" : getIntent().getStringExtra("service");
        cat_id = getIntent().getStringExtra("cat_id");

        hedtext1 = findViewById(R.id.hedtext1);
        add_Money = findViewById(R.id.add_Money);
        include = findViewById(R.id.header);
        howtext3 = findViewById(R.id.howtext3);
        howtext2 = findViewById(R.id.howtext2);
        howlayout = findViewById(R.id.howlayout);
        howlayout2 = findViewById(R.id.howlayout2);
        howtext1 = findViewById(R.id.howtext1);
        howimag3 = findViewById(R.id.howimag3);
        howimag2 = findViewById(R.id.howimag2);
        howimag1 = findViewById(R.id.howimag1);
        blplpower2 = findViewById(R.id.blplpower2);
        hedtext = findViewById(R.id.hedtext);
        ll1forpower2 = findViewById(R.id.ll1forpower2);
        ll1forpower = findViewById(R.id.ll1forpower);
        scrollView = findViewById(R.id.scrol);
        customView = findViewById(R.id.customView);
        listView = findViewById(R.id.listView);
        filter = findViewById(R.id.filter);
        recyclarView = findViewById(R.id.recyclarView);
        ll1forpower3 = findViewById(R.id.ll1forpower3);


        headername = include.findViewById(R.id.headername);
        cashbal = findViewById(R.id.cashbal);
        // Any exception in the block is only printed, and every step after it is skipped,
        // including the listeners and the FAQ load.
        try {
            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
            String cashwallet = (shared.getString("cashwallet", null));
            checkSubscription = shared.getString("subscription", null);
            cashbal.setText("₹" + cashwallet);
            // The match ignores case, so "BLPL" also counts; any other value, including the
            // "insloan" default, takes the else branch and keeps the layout's default visibility.
            if (service.equalsIgnoreCase("blpl")) {
                headername.setText("Online BL/PL");
                blplpower2.setVisibility(View.VISIBLE);
                ll1forpower2.setVisibility(View.VISIBLE);
                howlayout2.setVisibility(View.VISIBLE);
                howlayout.setVisibility(View.GONE);
                ll1forpower3.setVisibility(View.GONE);
                ll1forpower.setVisibility(View.GONE);
                serviceid = "29";
            } else {
                headername.setText("Instant Loan");
                serviceid = "3";
            }

            // head gets the title text set just above, so this call must come after the if/else.
            head(findViewById(R.id.dynamic_name),
                    findViewById(R.id.how_to_work),
                    findViewById(R.id.commission_sheet1),
                    headername.getText().toString(), cat_id, this);


            // Filtering runs on every keystroke; adapter stays null until the first non-empty FAQ
            // response, so typing before then has no effect.
            filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null)
                        adapter.getFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            add_Money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(InstantLoan.this, AddMoney.class);
                    startActivity(intent);
                }
            });

            // Called last so that serviceid has already been chosen for the request body and
            // checksum.
            faq();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back into view, not only after onCreate.
        setDefaultButton();
    }

    private void faq() {
        // The dialog cannot be cancelled, so the screen stays blocked until a response or error
        // arrives; every listener path below dismisses it.
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        final RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> postParam = new HashMap<>();
        postParam.put("ServiceId", serviceid);
        // The checksum is built from the method name, the service id and "NA", so it changes with
        // the service: "ViewFQL", "29", "NA" for BL/PL.
        postParam.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", serviceid, "NA"));

        JSONObject jsonObject = new JSONObject(postParam);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/ViewFQL", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String Statuscode = jsonObject.getString("Statuscode");
                            // Only "TXN" counts as success; any other status just closes the
                            // dialog and leaves the current FAQ list unchanged.
                            if (Statuscode.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                ArrayList<FAQModel> list = new ArrayList<>();
                                // getString throws if an entry lacks Question or Answer; the catch
                                // below then dismisses the dialog, and none of this response's
                                // entries reach the list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    FAQModel model = new FAQModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String Question = jsonObject1.getString("Question");
                                    String Answer = jsonObject1.getString("Answer");

                                    model.setQues(Question);
                                    model.setAns(Answer);
                                    list.add(model);
                                }
                                setList(list);
                            } else {
                                pDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only closes the dialog; no message is shown and the
                // list keeps whatever it held before.
                pDialog.dismiss();
            }
        }) {
        };

        queue.add(stringRequest);

    }


    private void setList(ArrayList<FAQModel> list) {
        // A null or empty result is ignored, so an earlier FAQ list stays on screen.
        if (list != null && list.size() > 0) {
            // The first non-empty result builds the adapter and a vertical layout manager; later
            // results reuse them. For example, a first load of 5 items creates the adapter, and a
            // second load of 3 clears mFaqList down to those 3 and notifies.
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(list);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(list);
                adapter.notifyDataSetChanged();
            }


        }

    }

    public void loanoffering(View view) {
        // Only the stored value "true", in any case, opens the offerings screen, with service
        // passed so it knows BL/PL from instant loan; any other stored value shows the upgrade
        // dialog.
        if (checkSubscription.equalsIgnoreCase("true")) {
            Intent intent = new Intent(InstantLoan.this, Insloanoffering.class);
            intent.putExtra("service", service);
            startActivity(intent);
        } else {
            subscription();
        }
    }

    private void subscription() {
        // A transparent window background lets only the inflated layout's own background show.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = getLayoutInflater().inflate(R.layout.subscription_dialog, null);
        Button upgrade_btn = dialogView.findViewById(R.id.upgradeBtn);
        TextView laterTXT = dialogView.findViewById(R.id.laterTXT);
        // Upgrade opens UpgradePackage without dismissing the dialog, so it is still showing when
        // the user comes back.
        upgrade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstantLoan.this, UpgradePackage.class);
                startActivity(intent);
            }
        });
        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Back presses and outside taps cannot close the dialog; the "later" text is the only way
        // to dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    public void loanstatus(View view) {
        Intent intent = new Intent(InstantLoan.this, Activeleads.class);
        // Activeleads gets its own key, "value", with "onlineblpl" or "instantloan", rather than
        // the raw service string.
        if (service.equalsIgnoreCase("blpl")) {
            intent.putExtra("value", "onlineblpl");
        } else {
            intent.putExtra("value", "instantloan");
        }
        startActivity(intent);

    }

    public void filere(View view) {
        Intent intent = new Intent(InstantLoan.this, FIlterAndRecomdation.class);
        intent.putExtra("service", service);
        startActivity(intent);

    }

    public void compareloan(View view) {
        Intent intent = new Intent(InstantLoan.this, Comparingoffers.class);
        intent.putExtra("service", service);
        startActivity(intent);
    }

    /**
     * Each bottom-bar handler starts its target screen and then finishes this one, so it is not
     * left on the back stack.
     */
    public void Home(View view) {
        startActivity(new Intent(InstantLoan.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(InstantLoan.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(InstantLoan.this, howuseapplication.class));
        finish();
    }

    /**
     * Despite the handler name, this opens Passbook.
     */
    public void referearn(View view) {
        startActivity(new Intent(InstantLoan.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(InstantLoan.this, Bottomhelp.class));
        finish();
    }

    /**
     * The header back control works like the system back press.
     */
    public void hedback(View view) {
        onBackPressed();
    }
}
