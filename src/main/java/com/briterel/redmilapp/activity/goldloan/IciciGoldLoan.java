/*
 * Shows one gold-loan offer, chosen by the "type" intent extra: "icici_loan" selects one set of
 * endpoints, header and logo, and any other value selects the other set. On creation it sends
 * three POST requests through one Volley queue, created on first use: one for a video link and
 * thumbnail, one for eligibility lines and one for FAQ entries. Each request has its own progress
 * dialog that users cannot cancel, and the response, exception and error paths each close it.
 * Tapping the thumbnail swaps it for a YouTube player that plays the fetched link. The lead
 * buttons open other screens with the same type.
 */
package com.briterel.redmilapp.activity.goldloan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IciciGoldLoan extends YouTubeBaseActivity {
    /**
     * Request code given to the player library's recovery dialog when initialization fails with a
     * user-recoverable error.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Video link taken from the last entry of the video response's Data array; it stays null if
     * the thumbnail is tapped before that response arrives.
     */
    String VLink;
    /**
     * Relative thumbnail path; the Picasso call appends it to the API base address.
     */
    String VThambnail;
    private FAQAdapter adapter;
    Context context;
    RecyclerView eligibilityRecycler;
    EditText filter;
    private TextView headername;
    private View include;
    LinearLayout leadStatusLY;
    YouTubePlayer.OnInitializedListener mOnInitialized;
    ImageView powered_by;
    private RecyclerView recyclarView;
    ImageView showImageThumbnail;
    /**
     * Replaced from shared preferences in onCreate; only the value "true", in any case, lets the
     * submit button open the lead form.
     */
    String subscribeCheck = "false";
    LinearLayout submitLeadLY;
    String type;
    private String userId;
    YouTubePlayerView youTubePlayerView;
    /**
     * Eligibility rows; getEligibility appends to it and passes the same list to a new
     * EligibleAdapter.
     */
    ArrayList<EligibleModel> myArrayList = new ArrayList<>();
    /**
     * Backing list held by the FAQ adapter; setList replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RequestQueue requestQueue;

    /**
     * Takes a View so it can act as a click handler, and then behaves like the system back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Builds the Volley queue on first use and reuses it for every request on this screen; because
     * onDestroy sets the field to null, a later call would build a new queue.
     */
    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue and drops the reference, so nothing keeps using a queue tied to a
        // destroyed activity.
        if (this.requestQueue != null) {
            this.requestQueue.stop();
            this.requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_icici_gold_loan);
        // headername sits inside the included header layout, so it is found through that view and
        // not through the activity directly.
        this.include = findViewById(R.id.header);
        this.headername = (TextView) this.include.findViewById(R.id.headername);
        this.powered_by = (ImageView) findViewById(R.id.powered_by);
        this.showImageThumbnail = (ImageView) findViewById(R.id.showImageThumbnail);
        this.youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubeplayer);
        this.submitLeadLY = (LinearLayout) findViewById(R.id.submitLeadLY);
        this.leadStatusLY = (LinearLayout) findViewById(R.id.leadStatusLY);
        this.eligibilityRecycler = (RecyclerView) findViewById(R.id.eligibilityRecycler);
        this.filter = (EditText) findViewById(R.id.filter);
        this.recyclarView = (RecyclerView) findViewById(R.id.recyclarView);
        this.context = this;
        // The user id read here goes into the video and eligibility request bodies and their
        // checksums; it is null if "username" was never stored.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.userId = defaultSharedPreferences.getString("username", null);
        this.subscribeCheck = defaultSharedPreferences.getString("subscription", "false");
        // The thumbnail starts visible and the player hidden; tapping the thumbnail reverses this,
        // and a failure that cannot be recovered restores it.
        this.showImageThumbnail.setVisibility(View.VISIBLE);
        this.youTubePlayerView.setVisibility(View.GONE);
        // Without extras no request is sent, the header keeps its layout text and type stays null.
        if (getIntent().getExtras() != null) {
            this.type = getIntent().getStringExtra("type");
            // Only "icici_loan", compared without regard to case, takes the first branch; any
            // other value gets the second header, logo and video request.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("icici_loan")) {
                this.headername.setText("ICICI Gold Loan");
                this.powered_by.setImageResource(R.drawable.power_by_goldloan_ic);
                getVideo_Thumbnail();
            } else {
                this.headername.setText("HDFC Gold Loan");
                this.powered_by.setImageResource(R.drawable.powered_by_hdfc);
                getVideo_Thumbnail_hdfc();
            }
            // Both calls take the type and repeat the same two-way choice of endpoint and
            // parameters.
            getEligibility(this.type);
            faq(this.type);
        }
        this.filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The FAQ adapter exists only after the first non-empty FAQ response, so typing
                // before then filters nothing.
                if (IciciGoldLoan.this.adapter != null) {
                    IciciGoldLoan.this.adapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.showImageThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three string resources are joined in order to form the key passed to the
                // player's initialize call.
                String string = IciciGoldLoan.this.getString(R.string.youtubekey1);
                String string2 = IciciGoldLoan.this.getString(R.string.youtubekey2);
                String string3 = IciciGoldLoan.this.getString(R.string.youtubekey3);
                String str = string + string2 + string3;
                IciciGoldLoan.this.showImageThumbnail.setVisibility(View.GONE);
                IciciGoldLoan.this.youTubePlayerView.setVisibility(View.VISIBLE);
                // mOnInitialized is read when the thumbnail is tapped; onCreate assigns it before
                // returning, so it is set before any tap is handled.
                IciciGoldLoan.this.youTubePlayerView.initialize(str, mOnInitialized);
            }
        });
        this.submitLeadLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the stored subscription value "true", the lead form opens with the current
                // type; otherwise control goes to CommonFun.Companion.subscription.
                if (IciciGoldLoan.this.subscribeCheck.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(IciciGoldLoan.this, LeadIciciGoldLoan.class);
                    intent.putExtra("type", IciciGoldLoan.this.type);
                    IciciGoldLoan.this.startActivity(intent);
                    return;
                }
                CommonFun.Companion.subscription(IciciGoldLoan.this);
            }
        });
        this.leadStatusLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lead status opens without the subscription check and passes the same type extra.
                Intent intent = new Intent(IciciGoldLoan.this, LoanLeadStatus.class);
                intent.putExtra("type", IciciGoldLoan.this.type);
                IciciGoldLoan.this.startActivity(intent);
            }
        });
        try {
            // The listener reads VLink only once initialization succeeds, so the player uses
            // whatever link is stored at that moment.
            this.mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                    youTubePlayer.loadVideo(IciciGoldLoan.this.VLink);
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // Recoverable errors show the player library's own dialog. Other failures show
                    // a short message and bring the thumbnail back.
                    if (youTubeInitializationResult.isUserRecoverableError()) {
                        youTubeInitializationResult.getErrorDialog(IciciGoldLoan.this, IciciGoldLoan.RECOVERY_REQUEST).show();
                    } else {
                        Toast.makeText(IciciGoldLoan.this.context, youTubeInitializationResult.toString(), Toast.LENGTH_SHORT).show();
                        IciciGoldLoan.this.youTubePlayerView.setVisibility(View.GONE);
                        IciciGoldLoan.this.showImageThumbnail.setVisibility(View.VISIBLE);
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getVideo_Thumbnail() {
        // Fetches the video link and thumbnail path for the "icici_loan" type and puts the
        // thumbnail into showImageThumbnail.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        // Users cannot dismiss the dialog, so the success, non-TXN, exception and network error
        // paths below each close it themselves.
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        String token = new SharedPrefHelper(this).getString("token", null);
        MyUtils.token(this.userId, token);
        HashMap hashMap = new HashMap();
        hashMap.put("Userid", this.userId);
        // The checksum field is computed by MyUtils.encryption from the endpoint name, an empty
        // second argument and the user id, the same pattern the matching eligibility request uses.
        hashMap.put(ContentValue.checksum, MyUtils.encryption("ViewICICIGLVedio", "", this.userId));
        queue.add(new JsonObjectRequest(Request.Method.POST, "https://api.loanportal.example/api/ViewICICIGLVedio", new JSONObject(hashMap), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The response is parsed again from its string form; a missing Statuscode or
                    // Data key throws into the catch, which only closes the dialog.
                    JSONObject responseJson = new JSONObject(String.valueOf(response));
                    Log.e("muyyuagdgd", String.valueOf(response));
                    String statusCode = responseJson.getString("Statuscode");
                    if (statusCode.equals("TXN")) {
                        JSONArray data = responseJson.getJSONArray("Data");
                        // Each entry overwrites VLink and VThambnail, so with three entries the
                        // third one is used; an empty Data array leaves both unchanged.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject video = data.getJSONObject(i);
                            video.getString("Id");
                            IciciGoldLoan.this.VLink = video.getString("Vedio");
                            IciciGoldLoan.this.VThambnail = video.getString("thumnail");
                        }
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(IciciGoldLoan.this.context, "Unable to download video", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    // The thumbnail load runs after either status branch and uses whatever
                    // VThambnail holds at that point.
                    Picasso.with(IciciGoldLoan.this)
                            .load("https://api.loanportal.example/" + IciciGoldLoan.this.VThambnail)
                            .into(IciciGoldLoan.this.showImageThumbnail);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors only close the dialog; no message is shown and nothing
                // else changes.
                progressDialog.dismiss();
            }
        }) {
        });
    }

    /**
     * Same flow as getVideo_Thumbnail, used for any type other than "icici_loan": a different
     * endpoint, no checksum field, fixed Type and Name values, and response keys "Video" and
     * "thumbnail".
     */
    private void getVideo_Thumbnail_hdfc() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        String token = new SharedPrefHelper(this).getString("token", null);
        MyUtils.token(this.userId, token);
        HashMap hashMap = new HashMap();
        hashMap.put("Type", "CRM");
        hashMap.put("Userid", this.userId);
        hashMap.put("Name", "HDFC");
        queue.add(new JsonObjectRequest(Request.Method.POST, "https://api.loanportal.example/api/Videos", new JSONObject(hashMap), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseJson = new JSONObject(String.valueOf(response));
                    Log.e("muyyuagdgd", String.valueOf(response));
                    String statusCode = responseJson.getString("Statuscode");
                    if (statusCode.equals("TXN")) {
                        JSONArray data = responseJson.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject video = data.getJSONObject(i);
                            video.getString("Id");
                            IciciGoldLoan.this.VLink = video.getString("Video");
                            IciciGoldLoan.this.VThambnail = video.getString("thumbnail");
                        }
                        progressDialog.dismiss();
                    } else {
                        Toast.makeText(IciciGoldLoan.this.context, "Unable to download video", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                    Picasso.with(IciciGoldLoan.this)
                            .load("https://api.loanportal.example/" + IciciGoldLoan.this.VThambnail)
                            .into(IciciGoldLoan.this.showImageThumbnail);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {
        });
    }

    /**
     * Loads eligibility lines for the given type into eligibilityRecycler; the type picks either
     * the endpoint with a checksum or the one with fixed Type and Name fields, as the two video
     * methods do.
     */
    private void getEligibility(String loanType) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        String token = new SharedPrefHelper(this).getString("token", null);
        MyUtils.token(this.userId, token);
        Map hashMap;
        String url;
        JSONObject requestBody;
        if (loanType.equalsIgnoreCase("icici_loan")) {
            hashMap = new HashMap();
            hashMap.put("Userid", this.userId);
            hashMap.put(ContentValue.checksum, MyUtils.encryption("ViewICICIGLEligibility", "", this.userId));
            requestBody = new JSONObject(hashMap);
            url = "https://api.loanportal.example/api/ViewICICIGLEligibility";
        } else {
            hashMap = new HashMap();
            hashMap.put("Type", "CRM");
            hashMap.put("Userid", this.userId);
            hashMap.put("Name", "HDFC");
            requestBody = new JSONObject(hashMap);
            url = "https://api.loanportal.example/api/ViewEligibility";
        }
        queue.add(new JsonObjectRequest(Request.Method.POST, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseJson = new JSONObject(String.valueOf(response));
                    Log.e("muyyuagdgd", String.valueOf(response));
                    if (responseJson.getString("Statuscode").equals("TXN")) {
                        JSONArray data = responseJson.getJSONArray("Data");
                        // Each Data row becomes an EligibleModel holding Id and Description and is
                        // appended to myArrayList; a missing key throws into the catch before the
                        // recycler is set up.
                        for (int i = 0; i < data.length(); i++) {
                            EligibleModel eligibleModel = new EligibleModel();
                            JSONObject row = data.getJSONObject(i);
                            String id = row.getString("Id");
                            String description = row.getString("Description");
                            eligibleModel.setId(id);
                            eligibleModel.setDescription(description);
                            IciciGoldLoan.this.myArrayList.add(eligibleModel);
                        }
                        // A new adapter and layout manager are installed on each successful
                        // response.
                        EligibleAdapter eligibleAdapter = new EligibleAdapter(IciciGoldLoan.this, IciciGoldLoan.this.myArrayList);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IciciGoldLoan.this, RecyclerView.VERTICAL, false);
                        IciciGoldLoan.this.eligibilityRecycler.setLayoutManager(linearLayoutManager);
                        // The adapter and layout manager are set only after all rows are parsed,
                        // so a partly failed parse shows nothing new.
                        IciciGoldLoan.this.eligibilityRecycler.setAdapter(eligibleAdapter);
                        progressDialog.dismiss();
                        return;
                    }
                    // Reached only for a non-TXN status, because the success branch returns early;
                    // the recycler stays as it was.
                    Toast.makeText(IciciGoldLoan.this.context, "Unable get eligibility", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {
        });
    }

    private void faq(String servicetype) {
        // Uses the MyTheme dialog style with a large progress bar, unlike the plain dialogs of the
        // other requests.
        final ProgressDialog pDialog = new ProgressDialog(IciciGoldLoan.this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        Map jsonParams = new HashMap();
        // The type maps to a fixed service id, "129" for "icici_loan" and "136" for anything else;
        // the same id goes into the checksum with the literal "NA", so no user id is sent in this
        // request.
        if (servicetype.equalsIgnoreCase("icici_loan")) {
            jsonParams.put("ServiceId", "129");
            jsonParams.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "129", "NA"));
        } else {
            jsonParams.put("ServiceId", "136");
            jsonParams.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "136", "NA"));
        }
        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.POST, "https://api.loanportal.example/api/ViewFQL", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject jObject = null;
                try {
                    jObject = new JSONObject(String.valueOf(response));
                    String status = jObject.getString("Statuscode");
                    // The dialog closes before rows are parsed, so a malformed row throws after it
                    // is already closed and the catch closes it again.
                    if (status.equals("TXN")) {
                        pDialog.dismiss();
                        JSONArray resume = jObject.getJSONArray("Data");
                        ArrayList<FAQModel> array = new ArrayList<>();
                        for (int i = 0; i < resume.length(); i++) {
                            FAQModel faqMuneModel = new FAQModel();
                            JSONObject subObject = resume.getJSONObject(i);
                            String quest = subObject.getString("Question");
                            String Answer = subObject.getString("Answer");
                            faqMuneModel.setQues(quest);
                            faqMuneModel.setAns(Answer);
                            array.add(faqMuneModel);
                        }
                        // setList ignores an empty list, so an empty Data array leaves any FAQ
                        // entries already on screen.
                        setList(array);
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
        // The request is built first and added to the shared queue only here, after its listeners
        // are attached.
        queue.add(mJsonRequest);
    }

    /**
     * Installs the FAQ adapter on the first non-empty list and afterwards only swaps mFaqList's
     * contents and notifies the adapter, so the text filter set in onCreate keeps working on the
     * same adapter.
     */
    private void setList(ArrayList<FAQModel> listData) {
        // A null or empty list returns without touching mFaqList or the adapter.
        if (listData != null && listData.size() > 0) {
            if (this.adapter == null) {
                this.mFaqList.clear();
                this.mFaqList.addAll(listData);
                this.adapter = new FAQAdapter(IciciGoldLoan.this, this.mFaqList);
                this.recyclarView.setLayoutManager(new LinearLayoutManager(IciciGoldLoan.this, RecyclerView.VERTICAL, false));
                this.recyclarView.setAdapter(this.adapter);
            } else {
                // Clearing and refilling the same list keeps the reference the adapter holds, so
                // notifyDataSetChanged reflects the new rows.
                this.mFaqList.clear();
                this.mFaqList.addAll(listData);
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
