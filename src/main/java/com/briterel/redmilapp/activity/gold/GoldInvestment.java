/*
 * Shows the gold investment screen: a promo video thumbnail that turns into an embedded YouTube
 * player when tapped, a searchable FAQ list, and buy, sell and deliver buttons gated by flags read
 * from default shared preferences. onCreate binds views through register, reads the stored user
 * flags, then fires two Volley POST requests whose callbacks fill VLink/VThambnail and the FAQ
 * adapter. The player listener reads VLink, so playback works only after the video request has
 * succeeded. onResume resets the header button highlight that the how-to-work click changes, and
 * wires the commission sheet button to a GET request that opens a download screen.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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
import com.briterel.redmilapp.activity.all_class.HowToWork;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.PR_Download;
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

/**
 * Extends YouTubeBaseActivity because a YouTubePlayerView must be hosted by one.
 */
public class GoldInvestment extends YouTubeBaseActivity {
    private Context context;
    /**
     * Profile flags copied from default shared preferences in onCreate; subscribeCheck defaults to
     * "false", so a missing value sends users to the subscription flow.
     */
    private String userId, AadharStatus, Kycstatus, subscribeCheck = "false", eSign, personalStatus, Gstatus;
    private RecyclerView recyclarView;
    private View include;
    private LinearLayout deliverGold;
    private LinearLayout sellGold;
    private LinearLayout buyGold;
    private TextView headername;
    private FAQAdapter adapter;
    EditText filter;
    /**
     * Backing list handed to the FAQ adapter; setList replaces its contents in place so the
     * adapter keeps the same reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    /**
     * Service id sent to the FAQ endpoint for this screen.
     */
    String faqID = "8";
    ImageView showImageThumbnail;
    /**
     * Video id and thumbnail path filled by getVideo_Thumbnail; both stay null until a successful
     * response arrives.
     */
    String VLink, VThambnail;
    YouTubePlayer.OnInitializedListener mOnInitialized;
    YouTubePlayerView youTubePlayerView;
    LinearLayout shareapplink;
    /**
     * Request code passed to the YouTube recoverable-error dialog.
     */
    private static final int RECOVERY_REQUEST = 1;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_investment);
        // register must follow setContentView, because findViewById returns null before the layout
        // is inflated.
        register();
        context = this;
        SharedPreferences shareprefrance = PreferenceManager.getDefaultSharedPreferences(this);
        userId = shareprefrance.getString("username", null);
        subscribeCheck = shareprefrance.getString("subscription", "false");
        eSign = shareprefrance.getString("Esign", null);
        personalStatus = shareprefrance.getString("personalStatus", null);
        // Gstatus defaults to an empty string while the other status flags default to null;
        // CheckSubs_profile passes them on unchanged.
        Gstatus = shareprefrance.getString("Gstatus", "");
        AadharStatus = shareprefrance.getString("AadharStatus", null);
        Kycstatus = shareprefrance.getString("Kycstatus", null);
        // Start with the thumbnail shown and the player hidden; the thumbnail click handler swaps
        // them.
        showImageThumbnail.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);
        getVideo_Thumbnail();
        showImageThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The developer key is joined from three string resources at click time.
                String DeveloperKey = getString(R.string.youtubekey1) + getString(R.string.youtubekey2) + getString(R.string.youtubekey3);
                showImageThumbnail.setVisibility(View.GONE);
                youTubePlayerView.setVisibility(View.VISIBLE);
                // mOnInitialized is assigned further down in onCreate, but clicks are only
                // delivered after onCreate returns, so the listener is set by then.
                youTubePlayerView.initialize(DeveloperKey, mOnInitialized);
            }

        });

        try
        {
            // Listener used by every initialize call; it plays VLink on success and falls back to
            // the thumbnail on errors the user cannot recover from.
            mOnInitialized =  new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                    // VLink is still null when the video request failed or has not returned yet,
                    // so nothing is loaded.
                    if (VLink == null) {
                        Toast.makeText(context, "Unable to download video", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    youTubePlayer.loadVideo(VLink);
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // Recoverable errors get the library's own dialog; other errors show the
                    // result text and restore the thumbnail so the user can tap again.
                    if (youTubeInitializationResult.isUserRecoverableError()) {
                        youTubeInitializationResult.getErrorDialog(GoldInvestment.this, RECOVERY_REQUEST).show();
                    } else {
                        String error = String.valueOf(youTubeInitializationResult);
                        Toast.makeText(GoldInvestment.this, error, Toast.LENGTH_LONG).show();
                        youTubePlayerView.setVisibility(View.GONE);
                        showImageThumbnail.setVisibility(View.VISIBLE);
                    }
                }
            };
        }catch (Exception e) {
            e.printStackTrace();
        }
        faq(faqID);
        buyGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three buttons go through CheckSubs_profile, which picks the target screen
                // from this action word.
                CheckSubs_profile("buy");
            }
        });
        sellGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckSubs_profile("sell");

            }
        });
        deliverGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckSubs_profile("deliver");

            }
        });
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once the FAQ response has delivered at least one item;
                // typing before that is ignored.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Posts the user id, a token from MyUtils.token and a checksum to the video-link endpoint
     * behind a non-cancelable progress dialog. A "TXN" status stores the video link and thumbnail
     * path; any other status shows a toast. Every outcome dismisses the dialog: success, other
     * status, parse exception and network error.
     */
    private void getVideo_Thumbnail() {
        final ProgressDialog progressDialog = new ProgressDialog(GoldInvestment.this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(GoldInvestment.this);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(GoldInvestment.this);
        // Session token saved under "token"; null when absent, and passed to MyUtils.token as it
        // is.
        String sessionToken = sharedPrefHelper.getString("token", null);
        final String checksum_token = MyUtils.token(userId, sessionToken);
        Map<String, String> pairs = new HashMap<>();
        pairs.put("UserId", userId);
        pairs.put("Token", checksum_token);
        pairs.put(ContentValue.checksum, MyUtils.encryption("GetSafeGoldVideoLink", "", userId));
        JSONObject jsonObject = new JSONObject(pairs);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://api.shopapp.example/api/GetSafeGoldVideoLink", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    Log.e("muyyuagdgd", String.valueOf(response));
                    if (obj.getString("Statuscode").equals("TXN")) {
                        JSONArray Data = obj.getJSONArray("Data");
                        // Each entry overwrites VLink and VThambnail, so with several entries the
                        // last one wins; an empty array leaves them as they were.
                        for (int i = 0; i < Data.length(); i++) {
                            JSONObject ss = Data.getJSONObject(i);
                            String Id = ss.getString("Id");
                            VLink = ss.getString("VideoLink");
                            VThambnail = ss.getString("Thumbnail");
                        }
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Unable to download video", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    // The thumbnail path is relative and is appended to the API base address
                    // before Picasso loads it into the image view.
                    Picasso.with(GoldInvestment.this).load("https://api.shopapp.example/" + VThambnail).into(showImageThumbnail);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }}}, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {


        };
        // Adding request to request queue
        queue.add(jsonObjReq);

    }

    /**
     * Posts the service id plus a checksum to the FAQ endpoint and turns each Data entry's
     * Question and Answer into an FAQModel. The rows go to setList, which builds or refreshes the
     * adapter. The progress dialog is dismissed on success, other status, exception and network
     * error alike.
     */
    private void faq(String serviceId) {
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> pairs = new HashMap<>();
        pairs.put("ServiceId", serviceId);
        pairs.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", serviceId, "NA"));
        JSONObject jsonObject = new JSONObject(pairs);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.shopapp.example/api/ViewFQL", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    if (obj.getString("Statuscode").equals("TXN")) {

                        pDialog.dismiss();
                        JSONArray Data = obj.getJSONArray("Data");
                        FAQModel faqModel;
                        ArrayList<FAQModel> data = new ArrayList<>();

                        for (int i = 0; i < Data.length(); i++) {
                            faqModel = new FAQModel();
                            JSONObject ss = Data.getJSONObject(i);
                            String Question = ss.getString("Question");
                            String Answer = ss.getString("Answer");

                            faqModel.setQues(Question);
                            faqModel.setAns(Answer);
                            data.add(faqModel);
                        }
                        // setList ignores an empty list, so an empty Data array leaves whatever
                        // the list showed before.
                        setList(data);
                        adapter.notifyDataSetChanged();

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
        queue.add(jsonObjReq);

    }

    /**
     * Replaces the contents of mFaqList rather than the list object, so the adapter created on the
     * first call keeps seeing current data. The first non-empty call also attaches a vertical
     * LinearLayoutManager and the adapter to the RecyclerView; null or empty input changes
     * nothing.
     */
    private void setList(ArrayList<FAQModel> data) {
        if (data != null && data.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(data);
                adapter = new FAQAdapter(this, mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);
            } else {
                mFaqList.clear();
                mFaqList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on every return to the screen, restoring the name button's light-blue highlight and the
     * how-to-work button's outline that the how-to-work click swapped. It also rebinds the
     * commission sheet click each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Button dynamic_name = findViewById(R.id.dynamic_name);
        Button how_to_work = findViewById(R.id.how_to_work);
        Button commission_sheet1 = findViewById(R.id.commission_sheet1);
        dynamic_name.setBackgroundColor(Color.parseColor("#e6f4ff"));
        // setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            how_to_work.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rectangle_shape));
        } else {
            how_to_work.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_shape));
        }
        commission_sheet1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Gold Investment" must equal a Title in the payout list, ignoring case, for
                // anything to open.
                getCommisionSheetApi(GoldInvestment.this, "Gold Investment");
            }
        });
    }

    /**
     * Binds every view field that the rest of onCreate relies on. The header text is set here and
     * read back for setHeader, so both header and name button show "Gold Investment".
     */
    private void register() {

        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Gold Investment");
        buyGold = findViewById(R.id.buyGold);
        sellGold = findViewById(R.id.sellGold);
        deliverGold = findViewById(R.id.deliverGold);
        recyclarView = findViewById(R.id.recyclarView);
        filter = findViewById(R.id.filter);
        showImageThumbnail = findViewById(R.id.showImageThumbnail);
        youTubePlayerView = findViewById(R.id.yt_player);
        shareapplink = findViewById(R.id.shareapplink);
        String headerText=headername.getText().toString().trim();
        setHeader(headerText);

    }

    /**
     * Opens the system share chooser with a promo text ending in a YouTube watch address built
     * from the given video id. Exceptions from starting the chooser are caught and only logged.
     */
    private void openMoreOption(String Vlink) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.putExtra(Intent.EXTRA_TEXT,"It's time to invest in 24 Carat Gold. You can buy and sell 100% real gold anytime in realtime, with SafeGold.\n\n Watch video :"+"https://www.youtube.com/watch?v=" + Vlink);

            startActivity(Intent.createChooser(shareIntent, "Share link!"));

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Bottom navigation handlers each start a screen and finish this one so it does not stay on
     * the back stack; the public single-View signature is the form Android requires for handlers
     * named in a layout onClick attribute.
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
     * The header back arrow goes through onBackPressed, so it also reopens the main screen.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // super finishes this activity, then the main drawer screen is started in its place.
        super.onBackPressed();
        startActivity(new Intent(this, maindrawer.class));
    }
    /**
     * Labels the name button and highlights it; clicking how-to-work moves the highlight to that
     * button and opens HowToWork with the header name as "fasttag" and category id "48".
     */
    private void setHeader(final String name){

        final Button dynamic_name = findViewById(R.id.dynamic_name);
        final Button how_to_work = findViewById(R.id.how_to_work);

        dynamic_name.setText(name);
        dynamic_name.setBackgroundColor(Color.parseColor("#e6f4ff"));
        how_to_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                how_to_work.setBackgroundColor(Color.parseColor("#e6f4ff"));
                if (Build.VERSION.SDK_INT < 16) {
                    dynamic_name.setBackgroundDrawable(ContextCompat.getDrawable(GoldInvestment.this, R.drawable.rectangle_shape));
                } else {
                    dynamic_name.setBackground(ContextCompat.getDrawable(GoldInvestment.this, R.drawable.rectangle_shape));
                }
                startActivity(new Intent(GoldInvestment.this, HowToWork.class).putExtra("fasttag", name).putExtra("cat_id","48"));
            }
        });

    }

    /**
     * Gates the buy, sell and deliver screens. Without a subscription value of "true" (any case)
     * the user goes to the subscription flow; with it but without Kycstatus "true" the
     * signup-completion check receives all stored status flags and this class. Comparing from the
     * "true" literal keeps a null Kycstatus on the signup path. An action other than the three
     * words shows an error toast.
     */
    private void CheckSubs_profile(String buy) {
        if (subscribeCheck.equalsIgnoreCase("true")) {
            if ("true".equalsIgnoreCase(Kycstatus)) {

                if(buy.equalsIgnoreCase("buy")){
                    startActivity(new Intent(this, Goldbuy.class));
                }else  if(buy.equalsIgnoreCase("sell")){
                    startActivity(new Intent(this, Goldsell.class));
                }
                else  if(buy.equalsIgnoreCase("deliver")){
                    startActivity(new Intent(this, Golddeliver.class));
                }
                else{
                    Toast.makeText(GoldInvestment.this,"Something went wrong !!!",Toast.LENGTH_SHORT).show();
                }

            }else {
                CommonFun.Companion.checkCompleteSignup(GoldInvestment.this,AadharStatus,personalStatus,Kycstatus,Gstatus,GoldInvestment.class,false);
            }
        }else{
            CommonFun.Companion.subscription(this);
        }
    }

    /**
     * Fetches the payout list with a GET request and, for each Data entry whose Title equals the
     * given name ignoring case, opens PR_Download with "from" set to "commission" and the entry's
     * ImgLing path joined to the base address. A non-TXN reply shows the server Message; network
     * errors show nothing.
     */
    private void getCommisionSheetApi(Context context, String gold_Investment) {
        try {
            RequestQueue rq = Volley.newRequestQueue(context);
            final JsonObjectRequest jsonObjReq = new JsonObjectRequest
                    (Request.Method.GET, "https://api.shopapp.example/api/ViewPayOut", null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                JSONObject obj = new JSONObject(String.valueOf(response));
                                if (obj.getString("Statuscode").equals("TXN")) {
                                    String imgLink = "";
                                    String title = "";
                                    JSONArray data = obj.getJSONArray("Data");
                                    System.out.println(data);
                                    for (int y = 0; y < data.length(); y++) {
                                        title = data.getJSONObject(y).getString("Title");
                                        // Each match starts its own activity; the loop does not
                                        // stop at the first one.
                                        if (title.equalsIgnoreCase(gold_Investment)) {
                                            imgLink = data.getJSONObject(y).getString("ImgLing");
                                            Intent in = new Intent(GoldInvestment.this, PR_Download.class);
                                            in.putExtra("from", "commission");
                                            in.putExtra("pdfUrl", "https://api.shopapp.example/" + imgLink);
                                            startActivity(in);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "" + obj.getString("Message"),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                    };
            // 60-second timeout, one retry, backoff multiplier 1.0 so the retry uses the same
            // timeout.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            rq.add(jsonObjReq);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
