/*
 * Shows a personal-loan product screen that loads eligibility points, a promo video thumbnail and
 * an FAQ list from the loan portal API, and lets the user open or share a login link for the loan
 * application. onCreate binds the views and reads the user id and subscription flag from the
 * default shared preferences. It then fires three independent POST requests through one lazily
 * created Volley queue; each request shows its own non-cancelable progress dialog and dismisses it
 * on every outcome. The video response fills VLink, VThambnail and Targetlink, which the thumbnail
 * tap, the YouTube player callback and the share text later read. The FAQ response feeds setList,
 * which creates the adapter the search box filters; lead_url serves both the open-link and share
 * actions, and the bottom-bar handlers move to other screens.
 */
package com.briterel.redmilapp.activity.HDFCPersonalLoan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.goldloan.EligibleAdapter;
import com.briterel.redmilapp.activity.goldloan.EligibleModel;
import com.briterel.redmilapp.activity.goldloan.LoanLeadStatus;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HDFCDigitalPersonalLoan extends YouTubeBaseActivity {

    private TextView headername;
    private ImageView back;
    private View include;
    ImageView showImageThumbnail;
    LinearLayout submitLeadLY, leadStatusLY;
    RecyclerView eligibilityRecycler;
    /**
     * Eligibility rows, filled only by getEligibility and handed directly to the EligibleAdapter
     * it creates.
     */
    ArrayList<EligibleModel> myArrayList = new ArrayList<>();
    YouTubePlayerView youTubePlayerView;
    /**
     * VLink is the video id given to loadVideo, VThambnail is the path appended to the portal base
     * URL for the thumbnail, and Targetlink is the tutorial link put into the share text; only the
     * videos response sets them, so all three stay null until it arrives.
     */
    private String VLink;
    private String VThambnail;
    private String Targetlink;
    /**
     * Read from the "username" preference and sent in every request except the FAQ one; it is null
     * if that preference was never written.
     */
    private String userId;
    Context context;
    Button video_link;
    EditText filter;
    /**
     * Stays null until the first non-empty FAQ list arrives, which is why the filter watcher
     * checks it before filtering.
     */
    private FAQAdapter adapter;
    /**
     * The list the FAQ adapter is built over; setList refills this same instance instead of
     * replacing it.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;
    /**
     * Request code handed to the YouTube error dialog when initialization fails in a way the user
     * can recover from.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Assigned later in onCreate, after the thumbnail click listener that reads it is already set.
     */
    YouTubePlayer.OnInitializedListener mOnInitialized;
    /**
     * Kept as a string, not a boolean; the lead handlers compare it case-insensitively to "true",
     * and the preference default is "false".
     */
    String subscribeCheck = "false";
    /**
     * Shared by all four request methods; created on first use by getRequestQueue and stopped and
     * cleared in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_d_f_c_digital_personal_loan);

        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.headername);
        headername.setText("HDFC DIGITAL PERSONAL LOAN");
        showImageThumbnail = (ImageView) findViewById(R.id.show_image);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        submitLeadLY = (LinearLayout) findViewById(R.id.submitLeadLY);
        leadStatusLY = (LinearLayout) findViewById(R.id.leadStatusLY);
        eligibilityRecycler = (RecyclerView) findViewById(R.id.eligibilityRecycler);
        filter = (EditText) findViewById(R.id.filter);
        recyclarView = (RecyclerView) findViewById(R.id.recyclarView);
        video_link = (Button) findViewById(R.id.video_link);
        context = HDFCDigitalPersonalLoan.this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HDFCDigitalPersonalLoan.this);
        userId = prefs.getString("username", null);
        subscribeCheck = prefs.getString("subscription", "false");
        // Start with the static thumbnail; the player view is only shown and initialized after the
        // thumbnail is tapped, so no player is set up if the user never taps.
        showImageThumbnail.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);

        //This block is for Eligibility Data
        getEligibility();
        // The three loads run concurrently and may complete in any order; each one writes to
        // different fields and views, so their order does not matter.
        getVideo_Thumbnail();
        faq();
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the FAQ response arrives there is no adapter, so typing has no effect
                // until then.
                if (adapter!=null){
                    // Each change re-filters using the full current text, not just the edited
                    // part.
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showImageThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player key is assembled by joining three string resources in order.
                String key = getString(R.string.youtubekey1) + getString(R.string.youtubekey2) + getString(R.string.youtubekey3);
                showImageThumbnail.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                // mOnInitialized is read at tap time, not when this listener is created, so
                // assigning it further down in onCreate still takes effect.
                youTubePlayerView.initialize(key, mOnInitialized);
            }
        });
        //Submit Button click
        submitLeadLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        leadStatusLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        try {
            mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                    // Plays whatever id VLink holds when initialization succeeds; the videos
                    // response sets that id.
                    youTubePlayer.loadVideo(VLink);
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // A recoverable failure gets the library's own error dialog; any other failure
                    // is shown as a toast with the result's text.
                    if (youTubeInitializationResult.isUserRecoverableError()) {
                        youTubeInitializationResult.getErrorDialog(HDFCDigitalPersonalLoan.this, RECOVERY_REQUEST).show();
                    } else {
                        String errorMessage = youTubeInitializationResult.toString();
                        Toast.makeText(HDFCDigitalPersonalLoan.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        video_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the lead URL in share mode, the same request path that
                // share_link_personal_loan uses for subscribed users.
                lead_url("share");

            }
        });


    }

    /**
     * Public methods taking a single View have the signature Android requires for onClick handlers
     * declared in a layout.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Creates the queue once with the application context, so the queue does not hold a reference
     * to this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers; clearing the field makes any later
        // getRequestQueue call build a new queue instead of reusing the stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private void getVideo_Thumbnail() {
        final ProgressDialog progressDialog = new ProgressDialog(HDFCDigitalPersonalLoan.this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue request = getRequestQueue();
        SharedPrefHelper shp = new SharedPrefHelper(HDFCDigitalPersonalLoan.this);
        String token = shp.getString("token", null);
        // Passes the user id and the token stored under "token" to MyUtils.token; the token is
        // null when none was saved.
        MyUtils.token(userId, token);

        Map<String, String> param = new HashMap<>();
        // The JSON body is built from this map with the keys Userid, Type and Name; getEligibility
        // sends the same three values to select its entries.
        param.put("Userid", userId);
        param.put("Type", "PL");
        param.put("Name", "HDFC");
        final JSONObject js = new JSONObject(param);
        final String URL = "https://api.loanportal.example/api/Videos";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, js,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The response is parsed again from its string form. Only a Statuscode
                            // of exactly "TXN" counts as success, and a missing key throws into
                            // the catch below, which still closes the dialog.
                            JSONObject s = new JSONObject(String.valueOf(response));
                            Log.e("muyyuagdgd", String.valueOf(response));
                            if (s.getString("Statuscode").equals("TXN")) {
                                JSONArray data = s.getJSONArray("Data");
                                // Each pass overwrites the three fields, so only the last array
                                // entry is kept: with three videos, the third one's link,
                                // thumbnail and target remain. An empty array leaves the fields
                                // unchanged.
                                for (int i = 0; i < data.length(); i++) {

                                    JSONObject k = data.getJSONObject(i);
                                    String id = k.getString("Id");
                                    VLink = k.getString("Video");
                                    VThambnail = k.getString("thumbnail");
                                    Targetlink = k.getString("Targetlink");
                                }
                                progressDialog.dismiss();

                            } else {
                                Toast.makeText(context, "Unable to download video", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                            // Runs after either branch and loads the thumbnail from the portal
                            // base URL plus whatever VThambnail holds at that moment.
                            Picasso.with(HDFCDigitalPersonalLoan.this).load("https://api.loanportal.example/" + VThambnail).into(showImageThumbnail);
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error the dialog is closed and nothing else changes, so the
                // thumbnail view keeps its layout image.
                progressDialog.dismiss();
            }
        }) {

        };
        request.add(jsonObjectRequest);

    }

    /**
     * Fetches the eligibility descriptions for the same product keys the video request uses and
     * shows them as a vertical list.
     */
    private void getEligibility() {

        final ProgressDialog progressDialog = new ProgressDialog(HDFCDigitalPersonalLoan.this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue request = getRequestQueue();
        Map<String, String> param = new HashMap<>();
        param.put("Userid", userId);
        param.put("Type", "PL");
        param.put("Name", "HDFC");
        final JSONObject js = new JSONObject(param);
        System.out.println("PARAMS " + param.toString());
        final String URL = "https://api.loanportal.example/api/ViewEligibility";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, js, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String responseToString = String.valueOf(response);
                    JSONObject s = new JSONObject(responseToString);
                    System.out.println("FINALOUTPUT " + response);
                    // Any other status code shows a generic toast; the server's own message is not
                    // read here.
                    if (s.getString("Statuscode").equals("TXN")) {

                        JSONArray data = s.getJSONArray("Data");
                        // Entries are appended to the myArrayList field, which this method never
                        // clears; onCreate calls it only once, so each screen instance starts from
                        // an empty list.
                        for (int i = 0; i < data.length(); i++) {
                            EligibleModel model = new EligibleModel();

                            JSONObject k = data.getJSONObject(i);
                            String id = k.getString("Id");
                            String description = k.getString("Description");
                            model.setId(id);
                            model.setDescription(description);
                            myArrayList.add(model);
                        }
                        // A new adapter and layout manager are attached on each successful
                        // response, replacing whatever the recycler held before.
                        EligibleAdapter pdf_adapter = new EligibleAdapter(HDFCDigitalPersonalLoan.this, myArrayList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(HDFCDigitalPersonalLoan.this, LinearLayoutManager.VERTICAL, false);
                        eligibilityRecycler.setLayoutManager(layoutManager);
                        eligibilityRecycler.setAdapter(pdf_adapter);
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Unable get eligibility", Toast.LENGTH_SHORT).show();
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
        request.add(jsonObjectRequest);
    }

    /**
     * Loads the FAQ entries, which are selected by a fixed service id rather than by user, and
     * passes them to setList.
     */
    private void faq() {
        final ProgressDialog pDialog = new ProgressDialog(HDFCDigitalPersonalLoan.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue request = getRequestQueue();
        Map<String, String> param = new HashMap<>();
        param.put("ServiceId", "135");
        // The checksum comes from MyUtils.encryption, called with the endpoint name, the same
        // service id and "NA".
        param.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "135", "NA"));
        final JSONObject js = new JSONObject(param);
        final String URL = "https://api.loanportal.example/api/ViewFQL";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, js, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject s = new JSONObject(String.valueOf(response));
                    if (s.getString("Statuscode").equals("TXN")) {
                        // The dialog closes before parsing. A malformed entry then reaches the
                        // catch, which calls dismiss again; dismissing a dialog that is already
                        // closed has no further effect.
                        pDialog.dismiss();
                        JSONArray data = s.getJSONArray("Data");
                        // A fresh list is made for each response; setList copies its entries into
                        // mFaqList, the list the adapter actually holds.
                        ArrayList<FAQModel> faqlist = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            FAQModel model = new FAQModel();
                            JSONObject k = data.getJSONObject(i);
                            String Ques = k.getString("Question");
                            String Ans = k.getString("Answer");

                            model.setQues(Ques);
                            model.setAns(Ans);
                            faqlist.add(model);
                        }

                        setList(faqlist);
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
                pDialog.dismiss();
            }
        }) {
        };
        request.add(jsonObjectRequest);
    }

    private void setList(ArrayList<FAQModel> faqlist) {
        // A null or empty list changes nothing, so an FAQ response with no entries keeps whatever
        // was shown before.
        if (faqlist != null && faqlist.size() > 0) {
            if (adapter == null) {
                // The adapter wraps mFaqList itself, so later updates must clear and refill that
                // same list and then call notifyDataSetChanged for the view to update.
                mFaqList.clear();
                mFaqList.addAll(faqlist);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(faqlist);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void LoginFile(View view) {
        // Only subscribed users get the login link; everyone else is handed to
        // CommonFun.Companion.subscription with this activity.
        if (subscribeCheck.equalsIgnoreCase("true")) {
            lead_url("login");
        } else {
            CommonFun.Companion.subscription(HDFCDigitalPersonalLoan.this);
        }

    }

    public void share_link_personal_loan(View view) {

        // Uses the same subscription check as LoginFile, but requests the link in share mode.
        if (subscribeCheck.equalsIgnoreCase("true")) {
            lead_url("share");
        } else {
            CommonFun.Companion.subscription(HDFCDigitalPersonalLoan.this);
        }
    }

    /**
     * Fetches the user's login URL. When type is "login" the URL is opened with ACTION_VIEW; any
     * other value, "share" at every call site here, wraps the URL in share text instead.
     */
    private void lead_url(final String type) {
        final ProgressDialog progressDialog = new ProgressDialog(HDFCDigitalPersonalLoan.this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue request = getRequestQueue();

        Map<String, String> param = new HashMap<>();
        param.put("UserId", userId);
        // The checksum is computed by MyUtils.encryption from the endpoint name, an empty middle
        // argument and the user id.
        param.put(ContentValue.checksum, MyUtils.encryption("HdfcFintechUserLoginUrl", "", userId));

        final JSONObject js = new JSONObject(param);

        final String URL = "https://api.loanportal.example/api/HdfcFintechUserLoginUrl";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, js,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject s = new JSONObject(String.valueOf(response));
                            Log.e("muyyuagdgd", String.valueOf(response));
                            if (s.getString("Statuscode").equals("TXN")) {

                                if (type.equals("login")) {
                                    // The dialog is dismissed before the intent is built; if Data
                                    // is missing, the exception goes to the outer catch, which
                                    // dismisses again.
                                    progressDialog.dismiss();
                                    String data = s.getString("Data");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(data));
                                    startActivity(intent);
                                } else {
                                    progressDialog.dismiss();
                                    try {
                                        String data = s.getString("Data");
                                        // Spaces become %20 so the link stays a single token in
                                        // the shared text; for example "a b" becomes "a%20b".
                                        // Other characters are left exactly as returned.
                                        String sharelink = data.replaceAll(" ", "%20");
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        // Targetlink comes from the videos response, so the
                                        // tutorial part of the text is filled only after that
                                        // request has finished.
                                        String shareBody = "Login your Personal Loan file digitally, upload all required documents and get loan sanctioned & disbursed within 24 hours with HDFC Bank: \n\n" + sharelink + "\n\nLearn how to apply with tutorial:\n\n" + Targetlink;
                                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                        // The chooser is started through the stored activity
                                        // context, so a share target can be picked.
                                        context.startActivity(Intent.createChooser(shareIntent, "Share link!"));
                                    } catch (Exception e) {
                                        // Failures here are only logged; the dialog has already
                                        // been closed above.
                                        e.printStackTrace();
                                    }
                                }


                            } else {
                                // Shows the server's Message text; the empty-string prefix makes
                                // it a string. A missing Message key throws into the catch, which
                                // still closes the dialog.
                                Toast.makeText(context, "" + s.getString("Message"), Toast.LENGTH_SHORT).show();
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

                // Network or HTTP errors only close the dialog, with no message for the user.
                progressDialog.dismiss();
            }
        }) {

        };
        request.add(jsonObjectRequest);

    }

    /**
     * Each bottom-bar handler starts its target screen and finishes this one, so pressing Back
     * there does not return here.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    /**
     * Unlike the bottom-bar handlers, this one does not finish the activity, so pressing Back on
     * the status screen returns here.
     */
    public void check_hdfc_per_loan_status(View view) {
        Intent intent = new Intent(this, LoanLeadStatus.class);
        intent.putExtra("type", ContentValue.hdfc_per_status);
        startActivity(intent);
    }
}
