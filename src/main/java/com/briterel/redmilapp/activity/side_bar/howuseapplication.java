/*
 * Builds a help screen that loads three lists from a web API: featured how-to videos, video
 * categories and FAQ entries. onCreate wires the buttons, starts the three Volley requests on one
 * shared queue and defines the click and player callbacks. Each request shows its own
 * non-cancelable progress dialog and closes it on success, on a non-"TXN" status, on a parse
 * exception or on a network error. Tapping a featured video hides the list, shows the YouTube
 * player and loads that video. The close icon swaps the two back.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.BottomAcademy;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.howto.FeatureVideoModel;
import com.briterel.redmilapp.howto.FeaturedVideoAdapter;
import com.briterel.redmilapp.howto.OtherVideoAdapter;
import com.briterel.redmilapp.howto.OtherVideoModel;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.onClickInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class howuseapplication extends YouTubeBaseActivity {

    /**
     * Both lists are only ever appended to, by the response handlers of featureVideo and
     * otherVideo. Each adapter built there wraps the whole list so far.
     */
    ArrayList<FeatureVideoModel> featureVideoArrayList = new ArrayList<>();
    ArrayList<OtherVideoModel> otherVideoArrayList = new ArrayList<>();
    RecyclerView featuredVideo_RecyclerView, otherVide_RecyclerView;
    /**
     * VLink hands the tapped video's link from the click handler to onInitializationSuccess, which
     * runs later once the player is ready.
     */
    String mallName, userId, VLink, finalToken;
    ProgressDialog pDialog, progressDialog, progressDialog1;
    EditText filter;
    /**
     * Request code passed to the YouTube error dialog when initialization fails in a way the user
     * can fix.
     */
    private static final int RECOVERY_REQUEST = 1;
    YouTubePlayerView youTubePlayerView;
    /**
     * The player from the last successful initialization is kept so that the next tap can release
     * it before initializing the view again.
     */
    private YouTubePlayer myouTubePlayer;
    ImageView youtube_Close, arrow;
    LinearLayout featureVideo_layout, youtubeLayout;
    private onClickInterface onclickInterface;
    YouTubePlayer.OnInitializedListener mOnInitialized;
    private FAQAdapter adapter;
    /**
     * Backing list given to FAQAdapter. setList refills it in place so the adapter keeps the same
     * list reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;
    Button visitAccademy;
    /**
     * The three loaders share this queue. Whichever loader runs first creates it, and onDestroy
     * stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howuseapplication);

        // userId is read under the key "username" and is null if it is absent. featureVideo sends
        // it as UserId and uses it to build the token.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mallName = preferences.getString("usermallname", null);
        userId = preferences.getString("username", null);

        recyclarView = findViewById(R.id.recyclarView);
        featuredVideo_RecyclerView = findViewById(R.id.featuredVideo_RecyclerView);
        otherVide_RecyclerView = findViewById(R.id.otherVide_RecyclerView);
        youTubePlayerView = findViewById(R.id.myyoutubePlay);
        youtube_Close = findViewById(R.id.youtube_Close);
        visitAccademy = findViewById(R.id.visitAccademy);
        youtubeLayout = findViewById(R.id.youtubeLayout);
        arrow = findViewById(R.id.arrow);
        featureVideo_layout = findViewById(R.id.featureVideo_layout);

        try {
            visitAccademy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(howuseapplication.this, BottomAcademy.class);
                    startActivity(intent);
                    finish();
                }
            });

            // The three loaders start in this order, before the callbacks below are assigned.
            // Volley delivers responses on the main thread after onCreate has returned, so
            // onclickInterface is set by the time featureVideo's response builds its adapter.
            // mOnInitialized is only read when a video is tapped.
            featureVideo();
            otherVideo();
            faq();

            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();

                }
            });

            // Closing the player only changes visibility. The player itself is released on the
            // next tap.
            youtube_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    featureVideo_layout.setVisibility(View.VISIBLE);
                    youtubeLayout.setVisibility(View.GONE);
                }
            });

            // This handler is passed to FeaturedVideoAdapter. It receives the tapped item's
            // position, link and logo, and only the link is used here.
            onclickInterface = new onClickInterface() {
                @Override
                public void setClick(int position, String link, String logo) {

                    // The player key is assembled from a string resource each time a video is
                    // tapped.
                    String addKey = getString(R.string.youtubekey1) + getString(R.string.youtubekey1) + getString(R.string.youtubekey1);
                    featureVideo_layout.setVisibility(View.GONE);
                    youtubeLayout.setVisibility(View.VISIBLE);
                    VLink = link;

                    // Any earlier player is released first, so each tap starts from a fresh
                    // initialization of the same view.
                    if (myouTubePlayer != null) {
                        myouTubePlayer.release();
                    }
                    // The result arrives asynchronously in mOnInitialized, which reads the link
                    // stored in VLink above.
                    youTubePlayerView.initialize(addKey, mOnInitialized);
                }
            };

            try {
                mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer myouTubePlayer, boolean b) {

                        howuseapplication.this.myouTubePlayer = myouTubePlayer;
                        // The flag b is the API's wasRestored. The stored link is loaded only on a
                        // fresh initialization; a restored player keeps its own state.
                        if (!b) {
                            howuseapplication.this.myouTubePlayer.loadVideo(VLink);
                            myouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                        // User-recoverable failures show the player's dialog; any other failure
                        // hides the player area again and shows its text in a toast.
                        if (youTubeInitializationResult.isUserRecoverableError()) {
                            youTubeInitializationResult.getErrorDialog(howuseapplication.this, RECOVERY_REQUEST).show();
                        } else {
                            String errorMessage = youTubeInitializationResult.toString();
                            featureVideo_layout.setVisibility(View.VISIBLE);
                            youtubeLayout.setVisibility(View.GONE);
                            Toast.makeText(howuseapplication.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts UserId and a derived token to ViewHowToUse. It turns each item of the response's Data
     * array into a FeatureVideoModel in featureVideoArrayList and binds the list to
     * featuredVideo_RecyclerView.
     */
    private void featureVideo() {

        try {

            pDialog = new ProgressDialog(this, R.style.MyTheme);
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            SharedPrefHelper helper = new SharedPrefHelper(howuseapplication.this);
            String token = helper.getString("token", null);

            // The token combines userId with the "token" value from SharedPrefHelper through
            // MyUtils.token. The result is also kept in finalToken.
            finalToken = MyUtils.token(userId, token);

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(howuseapplication.this);
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("UserId", userId);
            jsonParams.put("Token", finalToken);

            JSONObject mObject = new JSONObject(jsonParams);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/ViewHowToUse", mObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String responseString = String.valueOf(response);

                        JSONObject jsonObject = new JSONObject(responseString);
                        String Statuscode = jsonObject.getString("Statuscode");
                        // Only the status "TXN" counts as success. Any other status just closes
                        // the dialog and leaves the list unchanged.
                        if (Statuscode.equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray array = jsonObject.getJSONArray("Data");
                            // getString throws if an item lacks a key. The catch below then closes
                            // the dialog, and items parsed before the failing one stay in the list
                            // and on screen.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String Id = object.getString("Id");
                                String title = object.getString("Title");
                                String description = object.getString("Description");
                                String ImgLink = object.getString("ImgLink");
                                String Reqdate = object.getString("Reqdate");
                                String CategoryId = object.getString("CategoryId");
                                String Thumbnail = object.getString("Thumbnail");
                                String Folder = object.getString("Folder");

                                FeatureVideoModel model = new FeatureVideoModel();
                                model.setId(Id);
                                model.setTitle(title);
                                // The item's ImgLink field is stored as the video link, which is
                                // what the click handler later receives.
                                model.setVideoLink(ImgLink);
                                model.setDescription(description);
                                model.setReqDate(Reqdate);
                                model.setCategoryId(CategoryId);
                                model.setThumbnail(Thumbnail);
                                model.setFolder(Folder);

                                featureVideoArrayList.add(model);

                                // The adapter and layout manager are recreated after each added
                                // item. The string "without" and the click handler are passed
                                // through unchanged.
                                FeaturedVideoAdapter featuredVideoAdapter = new FeaturedVideoAdapter(featureVideoArrayList, howuseapplication.this, "without", onclickInterface);
                                RecyclerView.LayoutManager manager = new LinearLayoutManager(howuseapplication.this, RecyclerView.VERTICAL, false);

                                featuredVideo_RecyclerView.setLayoutManager(manager);
                                featuredVideo_RecyclerView.setAdapter(featuredVideoAdapter);
                            }
                        } else {
                            pDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
            };
            requestQueue.add(request);
        } catch (Exception e) {
            // This catch covers failures while building or queueing the request. pDialog is
            // assigned first, so it exists here.
            pDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET to ViewAllHowToUseCategory without a body or a token. It appends each returned
     * category to otherVideoArrayList and binds that list to otherVide_RecyclerView.
     */
    private void otherVideo() {

        try {

            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.setCancelable(false);
            progressDialog.show();

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(howuseapplication.this);
            PreferenceManager.getDefaultSharedPreferences(this);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.app.example/api/ViewAllHowToUseCategory", null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String jsonObject1 = String.valueOf(response);
                        JSONObject jsonObject = new JSONObject(jsonObject1);
                        String statuscode = jsonObject.getString("Statuscode");
                        if (statuscode.equals("TXN")) {
                            progressDialog.dismiss();
                            JSONArray dataArray = jsonObject.getJSONArray("Data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                String id = object.getString("Id");
                                String name = object.getString("Name");
                                String icon = object.getString("Icon");
                                String reqDate = object.getString("Reqdate");

                                // A category whose Id equals "19" (compared ignoring case) is
                                // skipped. For example, Data ids 3, 19 and 7 add two models, 3 and
                                // 7.
                                if (!id.equalsIgnoreCase("19")) {

                                    OtherVideoModel model = new OtherVideoModel();
                                    model.setId(id);
                                    model.setName(name);
                                    model.setIcon(icon);
                                    model.setReqdate(reqDate);
                                    otherVideoArrayList.add(model);

                                    // As with the featured list, the adapter is rebuilt after each
                                    // accepted category over the whole list so far.
                                    OtherVideoAdapter otherVideoAdapter = new OtherVideoAdapter(otherVideoArrayList, howuseapplication.this);
                                    RecyclerView.LayoutManager manager = new LinearLayoutManager(howuseapplication.this, RecyclerView.VERTICAL, false);

                                    otherVide_RecyclerView.setLayoutManager(manager);
                                    otherVide_RecyclerView.setAdapter(otherVideoAdapter);
                                }
                            }

                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
            };
            requestQueue.add(request);
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * These public handlers take a View, the signature the XML onClick attribute needs. Each
     * starts its target screen and then finishes this activity.
     */
    public void Home(View view) {
        startActivity(new Intent(howuseapplication.this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(howuseapplication.this, BottemWallet.class));
        finish();
    }

    /**
     * Academy starts this same activity again. The new instance reruns all three loads.
     */
    public void Academy(View view) {
        startActivity(new Intent(howuseapplication.this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(howuseapplication.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(howuseapplication.this, Bottomhelp.class));
        finish();
    }

    /**
     * The superclass call finishes the activity, and the main drawer screen is then started in its
     * place. The arrow icon also goes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(howuseapplication.this, maindrawer.class));
        finish();
    }

    /**
     * Posts ServiceId "110" with a checksum to ViewFQL and shows the returned question and answer
     * pairs in recyclarView through setList.
     */
    private void faq() {
        progressDialog1 = new ProgressDialog(this, R.style.MyTheme);
        progressDialog1.setMessage("Loading....");
        progressDialog1.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog1.setCancelable(false);
        progressDialog1.show();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // user_ID is read but not placed in the request.
        final String user_ID = preferences.getString("username", null);

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("ServiceId", "110");
        // The checksum is computed by MyUtils.encryption from the method name, the service id and
        // "NA". It is sent under the key named by ContentValue.checksum.
        final String checkSum = MyUtils.encryption("ViewFQL", "110", "NA");
        jsonParams.put(ContentValue.checksum, checkSum);
        JSONObject mObject = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.app.example/api/ViewFQL", mObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    String responseString = String.valueOf(response);
                    JSONObject jsonObject = new JSONObject(responseString);
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        progressDialog1.dismiss();

                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        // Unlike the video loaders, each response builds a fresh list, and setList
                        // replaces the displayed rows with it.
                        ArrayList<FAQModel> list = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            FAQModel faqModel = new FAQModel();
                            JSONObject object = dataArray.getJSONObject(i);
                            String sQues = object.getString("Question");
                            String sAns = object.getString("Answer");
                            faqModel.setQues(sQues);
                            faqModel.setAns(sAns);
                            list.add(faqModel);
                        }
                        setList(list);
                        // This call relies on setList having created the adapter. Its exception
                        // would be caught below, which dismisses the dialog again.
                        adapter.notifyDataSetChanged();

                    } else {

                        progressDialog1.dismiss();
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                    progressDialog1.dismiss();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog1.dismiss();
            }
        }) {
        };
        requestQueue.add(request);
    }

    /**
     * A null or empty list is ignored and existing rows stay. The first non-empty list creates the
     * adapter and layout manager over mFaqList. Later lists clear and refill mFaqList and notify
     * the existing adapter.
     */
    private void setList(ArrayList<FAQModel> list) {

        if (list != null && list.size() > 0) {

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

    @Override
    protected void onDestroy() {
        // Stopping the shared queue halts its dispatchers once the activity is gone.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Goes to the main drawer like onBackPressed does, but finishes this activity directly without
     * the superclass back handling.
     */
    public void back(View view) {
        startActivity(new Intent(howuseapplication.this, maindrawer.class));
        finish();
    }
}
