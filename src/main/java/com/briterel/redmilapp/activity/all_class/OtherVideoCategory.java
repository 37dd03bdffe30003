/*
 * Shows one category's how-to videos and an FAQ list, and plays a chosen video in an embedded
 * YouTube player. onCreate reads the category id, name and icon from the launching intent and
 * queues two POST requests on one lazily created Volley queue. It also sets up a click callback
 * that the video adapter calls with a link. The callback hides the video list, shows the player
 * panel, stores the link in VLink and initializes the player view; the init listener then loads
 * VLink. The close button swaps the panels back, and onDestroy stops the shared queue.
 */
package com.briterel.redmilapp.activity.all_class;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.briterel.redmilapp.howto.FeatureVideoModel;
import com.briterel.redmilapp.howto.FeaturedVideoAdapter;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.onClickInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherVideoCategory extends YouTubeBaseActivity {

    String categoryId, categoryName, categoryIcon;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer.OnInitializedListener mOnInitialized;
    /**
     * Link from the last video tap. It is set before initialize is called because the init
     * listener reads it when the player becomes ready.
     */
    String VLink;
    ImageView youtube_Close;
    ProgressDialog pDialog, progressDialog;
    /**
     * Player from the latest successful initialization. It is released before the view is
     * initialized again for another video.
     */
    private YouTubePlayer myouTubePlayer;
    LinearLayout youtubeLayout, featureVideo_layout;
    TextView categoryTitle;
    ImageView categoryWiseImage;
    RecyclerView categoryWise_Recycler;
    EditText filter;
    ImageView arrow;
    private onClickInterface onclickInterface;
    /**
     * Videos from the category response. This class only appends to it and never clears it.
     */
    ArrayList<FeatureVideoModel> featureVideoArrayList = new ArrayList<>();
    /**
     * Request code passed to the library's recoverable-error dialog.
     */
    private static final int RECOVERY_REQUEST = 1;
    private FAQAdapter adapter;
    /**
     * Backing list handed to FAQAdapter. setList replaces its contents in place, so the adapter
     * keeps the same list reference.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private RecyclerView recyclarView;
    /**
     * Created on first use by getRequestQueue, and stopped and set to null in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_video_category);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.myyoutubePlay);
        youtube_Close = (ImageView) findViewById(R.id.youtube_Close);
        youtubeLayout = (LinearLayout) findViewById(R.id.youtubeLayout);
        featureVideo_layout = (LinearLayout) findViewById(R.id.featureVideo_layout);
        recyclarView = (RecyclerView) findViewById(R.id.faq_list);
        categoryTitle = (TextView) findViewById(R.id.categoryTitle);
        categoryWiseImage = (ImageView) findViewById(R.id.categoryWiseImage);

        arrow = (ImageView) findViewById(R.id.arrow);
        categoryWise_Recycler = (RecyclerView) findViewById(R.id.featuredVideo_RecyclerView);
        categoryId = getIntent().getStringExtra("id");
        categoryIcon = getIntent().getStringExtra("icon");
        categoryName = getIntent().getStringExtra("name");

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // An exception in any step of this block skips every later step, including the callback
        // and listener set up below.
        try {
            // Both requests are only queued here. Volley delivers their responses on the main
            // thread after onCreate returns, so onclickInterface is assigned by the time the video
            // adapter is built with it.
            featureVideo(categoryId);
            faq();
            categoryTitle.setText(categoryName);
            // The icon path is loaded relative to the API host. An empty icon name then overrides
            // the image with the bundled logo.
            Picasso.with(OtherVideoCategory.this).load("https://api.portal.example/" + categoryIcon).into(categoryWiseImage);
            if (categoryIcon.equalsIgnoreCase("")) {
                categoryWiseImage.setImageResource(R.drawable.comp_new_logo);
            }

            // The player key is the same string resource joined three times.
            String key = getString(R.string.youtubekey1) + getString(R.string.youtubekey1) + getString(R.string.youtubekey1);
            // FeaturedVideoAdapter calls this with the tapped video's link. It moves from the list
            // panel to the player panel and restarts player initialization for that link.
            onclickInterface = new onClickInterface() {
                @Override
                public void setClick(int id, String vLink, String logo) {

                    featureVideo_layout.setVisibility(View.GONE);
                    youtubeLayout.setVisibility(View.VISIBLE);
                    VLink = vLink;
                    if (myouTubePlayer != null) {
                        myouTubePlayer.release();
                    }
                    // mOnInitialized is assigned further down in onCreate. This line runs only
                    // after a tap, once onCreate has finished.
                    youTubePlayerView.initialize(key, mOnInitialized);
                }
            };
            try {

                mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        myouTubePlayer = youTubePlayer;
                        // The flag is true when the library restored an existing player. Only a
                        // newly created player loads VLink and gets the default style.
                        if (!b) {
                            myouTubePlayer.loadVideo(VLink);
                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // A recoverable failure shows the library's error dialog with
                        // RECOVERY_REQUEST. Other failures show nothing to the user.
                        if (result.isUserRecoverableError()) {
                            result.getErrorDialog(OtherVideoCategory.this, RECOVERY_REQUEST).show();
                        } else {
                            result.toString();
                        }
                    }
                };

                // Closing only swaps the panels back. The player is neither paused nor released
                // here.
                youtube_Close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        featureVideo_layout.setVisibility(View.VISIBLE);
                        youtubeLayout.setVisibility(View.GONE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the category id to the category-wise video endpoint. On a TXN status it adds each
     * returned video to featureVideoArrayList and shows the list through FeaturedVideoAdapter.
     */
    private void featureVideo(String id) {
        try {

            // The dialog cannot be cancelled, so each outcome dismisses it: success, a non-TXN
            // status, a parse exception, a network error and a failure while building the request.
            pDialog = new ProgressDialog(OtherVideoCategory.this, R.style.MyTheme);
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue requestQueue = getRequestQueue();
            final Map<String, String> params = new HashMap<>();
            params.put("CategoryId", id);
            // The request body is a single-key JSON object, {"CategoryId": id}.
            final JSONObject obj = new JSONObject(params);
            final String url = "https://api.portal.example/api/ViewHowToUseCategoryWise";
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The response is parsed again from its string form. Statuscode TXN means
                        // success; any other value shows the server's Message as a toast.
                        String Data = String.valueOf(response);
                        JSONObject jsonResponse = new JSONObject(Data);
                        String responseStatusCode = jsonResponse.getString("Statuscode");
                        if (responseStatusCode.equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = jsonResponse.getJSONArray("Data");
                            // The adapter and layout manager are rebuilt on every iteration. If a
                            // getString call throws on a missing key partway, the rows already
                            // parsed stay on screen and the catch dismisses the dialog.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("Id");
                                String title = object.getString("Title");
                                String Description = object.getString("Description");
                                String ImgLink = object.getString("ImgLink");
                                String Reqdate = object.getString("Reqdate");
                                String categotyId = object.getString("CategoryId");
                                String thumbnail = object.getString("Thumbnail");
                                String folder = object.getString("Folder");
                                FeatureVideoModel vl = new FeatureVideoModel();
                                vl.setId(id);
                                vl.setTitle(title);
                                // The ImgLink field is what gets stored as the video link.
                                vl.setVideoLink(ImgLink);
                                vl.setDescription(Description);
                                vl.setReqDate(Reqdate);
                                vl.setCategoryId(categotyId);
                                vl.setThumbnail(thumbnail);
                                vl.setFolder(folder);
                                featureVideoArrayList.add(vl);
                                FeaturedVideoAdapter adapter = new FeaturedVideoAdapter(featureVideoArrayList, OtherVideoCategory.this, "categorywise",onclickInterface);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OtherVideoCategory.this, RecyclerView.VERTICAL, false);
                                categoryWise_Recycler.setLayoutManager(linearLayoutManager);
                                categoryWise_Recycler.setAdapter(adapter);
                            }
                        } else {
                            Toast.makeText(OtherVideoCategory.this, "" + jsonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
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
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            pDialog.dismiss();
            e.printStackTrace();
        }

    }
    /**
     * Posts the fixed ServiceId 110 with a checksum built from the endpoint name, that id and NA.
     * On TXN it turns each Question/Answer pair into an FAQModel and passes the rows to setList.
     */
    private void faq()
    {
        progressDialog = new ProgressDialog(this, R.style.MyTheme);

        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestQueue requestQueue = getRequestQueue();
        final Map<String, String> params = new HashMap<>();
        params.put("ServiceId", "110");
        params.put(ContentValue.checksum, MyUtils.encryption("ViewFQL", "110", "NA"));
        final JSONObject obj = new JSONObject(params);
        final String url = "https://api.portal.example/api/ViewFQL";
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    String Data = String.valueOf(response);
                    JSONObject jsonResponse = new JSONObject(Data);

                    String responseStatusCode = jsonResponse.getString("Statuscode");
                    if (responseStatusCode.equals("TXN")) {
                        // The dialog is dismissed before parsing. A later exception then dismisses
                        // it a second time in the catch.
                        progressDialog.dismiss();
                        JSONArray jsonArray = jsonResponse.getJSONArray("Data");
                        ArrayList<FAQModel> arrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FAQModel vl = new FAQModel();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("Question");
                            String title = object.getString("Answer");
                            vl.setQues(id);
                            vl.setAns(title);
                            arrayList.add(vl);
                        }

                        // setList copies the rows into mFaqList and creates the adapter on the
                        // first non-empty result.
                        setList(arrayList);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(OtherVideoCategory.this, "" + jsonResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              progressDialog.dismiss();

            }
        }) {

        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Null or empty input is ignored and earlier rows stay shown. Otherwise mFaqList's contents
     * are replaced. The adapter and layout manager are created only the first time; after that the
     * existing adapter is notified.
     */
    private void setList(ArrayList<FAQModel> fList) {

        if (fList != null && fList.size() > 0) {
            if (adapter == null) {
                mFaqList.clear();
                mFaqList.addAll(fList);
                adapter = new FAQAdapter(this,mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
                recyclarView.setAdapter(adapter);

            } else {
                mFaqList.clear();
                mFaqList.addAll(fList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One queue per activity instance, shared by the video and FAQ requests.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers. Clearing the field makes any later
        // getRequestQueue call build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
