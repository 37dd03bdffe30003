/*
 * Runs a refer-and-earn screen that shows the user's team size on a read-only seek bar, plays an
 * intro video only after its thumbnail is tapped, and shares a server-made referral link with a
 * bundled image. The link goes either to one chosen app or to the system chooser. onCreate reads
 * the user id from default preferences, binds views through register, starts the team count
 * request and wires the click listeners; both Retrofit calls send that user id. A share click
 * first decodes the referral image into the bitmap field, and the async reply hands it to
 * shareToApp or openMoreOption, which insert it into the media store. Commission buttons call
 * CmnApi with this activity as the CommonInf callback that implements pdf_commission.
 */
package com.briterel.redmilapp.refer_earn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.CommonApi.CmnApi;
import com.briterel.redmilapp.activity.all_class.HowToWork;
import com.briterel.redmilapp.activity.side_bar.NAVSharebox;
import com.briterel.redmilapp.activity.side_bar.PR_Download;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.retrofit.interfaceAPI;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Refer_And_Earn extends YouTubeBaseActivity implements CmnApi.CommonInf{
    Uri imageUri;
    /**
     * Set by saveBitMap to the file URI of the image it writes to external storage.
     */
    Uri uri;
    /**
     * Holds the decoded referral image. linkGeneratorToShare fills it before each request, so
     * shareToApp and openMoreOption can compress and insert it when the reply arrives.
     */
    Bitmap bitmap;
    ImageView backArrow;
    LinearLayout instaShare,moreShare,facebookShare,whatsappShare;
    /**
     * Helper whose getCommisionChart calls receive this activity as the CommonInf callback.
     */
    CmnApi commonApis=new CmnApi();
    String userId,plan_name,msg,VLink,finalToken;
    /**
     * Package names passed to getLaunchIntentForPackage and setPackage, so a share goes only to
     * the matching installed app.
     */
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    private static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    private static final String INSTAGRAM_PACKAGE_NAME="com.instagram.android";
    /**
     * Channel labels, compared case-insensitively in linkGeneratorToShare and shareToApp to pick
     * the share path; any other label, such as "without", falls through to the chooser.
     */
    private static final String WHATSAPP_CHANNEL = "Whatsapp";
    private static final String FACEBOOK_CHANNEL="Facebook";
    private static final String INSTAGRAM_CHANNEL = "Instagram";
    /**
     * Request code handed to the YouTube recoverable-error dialog.
     */
    private static final int RECOVERY_REQUEST = 1;
    YouTubePlayerView youTubePlayerView;
    /**
     * Assigned later in onCreate, after the thumbnail listener is set; it is read only when the
     * thumbnail is clicked, so it is in place by then.
     */
    YouTubePlayer.OnInitializedListener mOnInitialized;

    TextView myTeamMemberET;

    ImageView showImageThumbnail;

    SeekBar seekBar;
    /**
     * Seek bar maximum, and also the cap applied to the displayed team count.
     */
    int maxcount=100;
    /**
     * Progress value derived from the team count in setMascotMoving.
     */
    int setProgress=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer__and__earn);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Null if no username is stored; the value is sent unchanged in both Retrofit calls.
        userId=preferences.getString("username" ,null);
        plan_name=preferences.getString(ContentValue.u_subscription_plan,"");

        SharedPrefHelper mpref = new SharedPrefHelper(this);
        String token_number = mpref.getString("token", null);
        // Combines the user id and the stored token through MyUtils.token.
        finalToken= MyUtils.token(userId, token_number);

        try {
            // Must run first, because the listener setup below dereferences the view fields it
            // fills. An exception there is caught by the outer catch, which then skips the rest of
            // the wiring.
            register();
            // change url of you tube to your share play link.
            VLink="WiWA8hozAC4";
            // Starts the async count request; its reply fills the team label and the seek bar.
            getCountMyTeamMember();
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // Each channel button requests a fresh referral link, passing the channel label and
            // the package of its app.
            whatsappShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    linkGeneratorToShare(WHATSAPP_CHANNEL,WHATSAPP_PACKAGE_NAME,imageUri);
                }
            });

            facebookShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    linkGeneratorToShare(FACEBOOK_CHANNEL,FACEBOOK_PACKAGE_NAME,imageUri);
                }
            });

            instaShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    linkGeneratorToShare(INSTAGRAM_CHANNEL,INSTAGRAM_PACKAGE_NAME,imageUri);

                }
            });

            moreShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "without" matches none of the three labels, so the reply opens the system
                    // chooser through openMoreOption.
                    linkGeneratorToShare("without","without",imageUri);
                }
            });

            // The thumbnail stands in for the player until it is tapped, so the player is
            // initialized only on demand.
            showImageThumbnail.setVisibility(View.VISIBLE);
            youTubePlayerView.setVisibility(View.GONE);
            showImageThumbnail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The three string resources are joined and passed to initialize as the
                    // developer key.
                    String youtubeURL = getString(R.string.youtubekey1) + getString(R.string.youtubekey2) + getString(R.string.youtubekey3);
                    showImageThumbnail.setVisibility(View.GONE);
                    youTubePlayerView.setVisibility(View.VISIBLE);
                    youTubePlayerView.initialize(youtubeURL, mOnInitialized);
                }
            });

            try {
                mOnInitialized = new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,YouTubePlayer player, boolean wasb)
                    {
                        // Loads the video whose id is held in VLink.
                        player.loadVideo(VLink);
                        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // Recoverable errors show the library's dialog with RECOVERY_REQUEST;
                        // other errors only build an error string.
                        if (result.isUserRecoverableError())
                        {
                            result.getErrorDialog(Refer_And_Earn.this, RECOVERY_REQUEST).show();
                        }
                        else
                        {
                            String error = result.toString();
                        }
                    }
                };
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs outside the try, so the header is set even when the view wiring above fails.
        setHeader(getString(R.string.refer));
    }

    /**
     * Fetches the team member count asynchronously. The second argument is built by
     * MyUtils.encryption from an operation name and the user id.
     */
    private void getCountMyTeamMember()
    {
        Call<MyCountModel> call= RetrofitClient.getInstance()
                .getApi()
                .myteamMember(userId, MyUtils.encryption("GetMyTeamMemberCount","",userId));
        // Retrofit delivers these callbacks on the main thread, so toasts and view updates can be
        // made directly here.
        call.enqueue(new Callback<MyCountModel>() {
            @Override
            public void onResponse(Call<MyCountModel> call, Response<MyCountModel> response)
            {
                // A missing body and a non-TXN status end in the same toast, and the label and
                // seek bar keep their layout values.
                if (response.body() !=null)
                {
                    if (response.body().getStatuscode().equalsIgnoreCase("TXN"))
                    {
                        response.body().getMessage();
                        // The count arrives as a string and is parsed in setMascotMoving.
                        String amount = response.body().getData().getTotalMember();
                        setMascotMoving(amount);
                    }
                    else
                        {
                        Toast.makeText(Refer_And_Earn.this, "No any one in your team", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(Refer_And_Earn.this, "No any one in your team", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyCountModel> call, Throwable t)
            {
                Toast.makeText(Refer_And_Earn.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the count as text and maps it to seek bar progress, capped at maxcount.
     */
    private void setMascotMoving(String processTeamMember)
    {
        try {
            // The text "null" is shown as 0. parseInt below then throws on it, and the catch
            // leaves the seek bar as it was.
            if (processTeamMember.equalsIgnoreCase("null"))
            {
                myTeamMemberET.setText("0");
            }
            else {
                myTeamMemberET.setText(processTeamMember);
            }

            int point =    Integer.parseInt(processTeamMember);

            // With maxcount at 100 the scaling keeps the value: 37 members give progress 37 of
            // 100. A count of exactly 100 matches this branch and gives 100, while 250 takes the
            // next branch and is capped at 100.
            if (point <= 100)
            {
                point = (point * maxcount) / maxcount;
                setProgress = point;
            }
            else if (point >= 100)
            {
                setProgress = 100;
            }
            seekBar.setMax(0);
            seekBar.setMax(maxcount);
            seekBar.setProgress(setProgress);
            // Returning true consumes every touch, so the user cannot drag the bar; it only
            // displays the count.
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent)
                {
                    return true;
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shares a referral link for one channel. The image is decoded and saved on every
     * click, before the request, so the reply handlers find a fresh bitmap. The non-cancelable
     * progress dialog blocks the screen until a reply or a failure dismisses it.
     */
    private void linkGeneratorToShare(String channel, String pack, Uri uri)
    {
        try {
            bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.refer_image);
            saveBitMap(bitmap);

            ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Loading....");
            progressDialog.setMessage("Please wait while create your referral link to share");
            progressDialog.setCancelable(false);
            progressDialog.show();

            Call<ReferResponse> call= RetrofitClient.getInstance()
                    .getApi()
                    .getReferLink(userId,MyUtils.encryption("R_E_RedirectUrl","",userId));

            call.enqueue(new Callback<ReferResponse>() {
                @Override
                public void onResponse(Call<ReferResponse> call, Response<ReferResponse> response) {


                    // The null body is handled first because every later branch reads from it.
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(Refer_And_Earn.this, "Didn't create your referral link", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String status = response.body().getStatuscode();

                    // Only TXN leads to sharing; ERR and any other status both show the server
                    // message in an alert.
                    if (status.equals("TXN")) {
                        progressDialog.dismiss();
                        String reLink = response.body().getData();

                        if (channel.equalsIgnoreCase("Whatsapp"))
                        {
                            // Spaces become %20 so the link stays a single token, e.g. "a b"
                            // becomes "a%20b".
                            String urlLink = reLink.replaceAll(" ", "%20");
                            System.out.println("REFERAL" + urlLink);
                            Log.e("REFERAL", urlLink);
                            shareToApp(Refer_And_Earn.this, channel, pack, urlLink, uri);
                        }
                        else if (channel.equalsIgnoreCase("Instagram"))
                        {
                            String urlLink = reLink.replaceAll(" ", "%20");
                            shareToApp(Refer_And_Earn.this, channel, pack, urlLink, uri);
                        }
                        else if (channel.equalsIgnoreCase("Facebook"))
                        {
                            String urlLink = reLink.replaceAll(" ", "%20");
                            shareToApp(Refer_And_Earn.this, channel, pack, urlLink, uri);

                        }
                        else
                            {
                            // Any label other than the three named channels uses the chooser.
                            String urlLink = reLink.replaceAll(" ", "%20");

                            openMoreOption(urlLink);

                        }

                    }
                    else if (status.equals("ERR"))
                    {
                        progressDialog.dismiss();
                        String message = response.body().getMessage();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Refer_And_Earn.this);
                        builder.setTitle("Alert..!!!!");
                        // The server message is appended with no separator.
                        builder.setMessage("Didn't create your referral link" + message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                    else {
                        progressDialog.dismiss();
                        String message = response.body().getMessage();
                        AlertDialog.Builder builder = new AlertDialog.Builder(Refer_And_Earn.this);
                        builder.setTitle("Alert..!!!!");
                        builder.setMessage("Didn't create your referral link" + message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i)
                            {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                }
                @Override
                public void onFailure(Call<ReferResponse> call, Throwable t) {
                    // Network or conversion failures show the throwable's message and release the
                    // dialog.
                    Toast.makeText(Refer_And_Earn.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG under a Refer folder in external storage and
     * records its file URI in uri. The name carries only the year: "Refer_" plus four year digits
     * plus ".jpg". Every save within the same year therefore targets one file, which is deleted
     * first and then rewritten.
     */
    private void saveBitMap(Bitmap bitmap1)
    {
        try {
            String fullPath = Environment.getExternalStorageDirectory().toString();
            File directoryPath=new File( fullPath+"/Refer");
            // mkdirs returns false when the folder already exists; the result is not checked, and
            // writing proceeds either way.
            directoryPath.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyy").format(new Date());
            String FileName="Refer"+ "_"  + timeStamp+".jpg";
            File newFile = new File(directoryPath,FileName);
            uri = Uri.fromFile(newFile);

            if (newFile.exists())
            {
                newFile.delete();
            }
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream stream = new FileOutputStream(newFile)) {
                bitmap1.compress(Bitmap.CompressFormat.JPEG,100,stream);
                stream.flush();
                stream.close();

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds the view fields used by onCreate and setMascotMoving; it must run after
     * setContentView.
     */
    private void register()
    {
        facebookShare = findViewById(R.id.facebookShare);
        whatsappShare = findViewById(R.id.whatsappShare);
        instaShare = findViewById(R.id.instaShare);
        moreShare = findViewById(R.id.moreShare);
        backArrow = findViewById(R.id.backArrow);
        youTubePlayerView = findViewById(R.id.youtubeVideoPlayer);
        showImageThumbnail=findViewById(R.id.showImageThumbnail);

        seekBar=findViewById(R.id.seekBar);
        myTeamMemberET=findViewById(R.id.myTeamMemberET);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Shares the link text and the referral image through the system chooser. insertImage stores
     * bitmap in the media store and returns a content URI string, which is parsed and attached as
     * the stream.
     */
    private void openMoreOption(String urlLink)
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap, "Title", null);
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "I have found this application, a great medium to earn money. Download India's biggest B2B platform and work with 100+ Brands with link\n\n" + urlLink);
            startActivity(Intent.createChooser(intent, "Share link!"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the link and image straight to one installed app. getLaunchIntentForPackage returns
     * null when the package has no launchable entry, and that case shows a toast instead of
     * sharing. Each call inserts a new media store entry titled with the current millisecond time,
     * so repeated shares add more images. Channels other than the three named ones do nothing.
     */
    private void shareToApp(Context context, String channel, String packagename, String url, Uri uri)
    {
        try {
            PackageManager pm = context.getPackageManager();
            Intent appLaunchIntent = pm.getLaunchIntentForPackage(packagename);

            if (channel.equalsIgnoreCase("Whatsapp"))
            {
                if (appLaunchIntent != null)
                {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap, "IMG_" + String.valueOf(System.currentTimeMillis()), null);
                    Uri imageUri1 = Uri.parse(path);

                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    // setPackage targets the app directly and skips the chooser.
                    intent.setPackage(packagename);
                    intent.putExtra(Intent.EXTRA_TEXT, "I have found this application, a great medium to earn money. Download India's biggest B2B platform and work with 100+ Brands.\n" + "click here & install PAYORA:\n" + url);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri1);
                    startActivity(intent);
                }
                else
                    {
                    Toast.makeText(context, "App " + packagename + " doesn't exist.", Toast.LENGTH_SHORT).show();
                }
            }
            else if (channel.equalsIgnoreCase("Instagram") || channel.equalsIgnoreCase("Facebook"))
            {
                if (appLaunchIntent != null)
                {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap, "IMG_" + String.valueOf(System.currentTimeMillis()), null);
                    Uri imageUri1 = Uri.parse(path);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri1);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "I have found this application, a great medium to earn money. Download India's biggest B2B platform and work with 100+ Brands.\n" + "click here & install PAYORA:\n" + url);
                    // The target package is picked from the channel label, not from packagename.
                    if(channel.equalsIgnoreCase("Instagram"))
                    {
                        shareIntent.setPackage("com.instagram.android");
                    }else{
                        shareIntent.setPackage("com.facebook.katana");
                    }
                    startActivity(shareIntent);
                }
                else
                    {
                    Toast.makeText(context, "App " + packagename + " doesn't exist.", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * set header with dynamic name and click listeners
     * */
    private void setHeader(final String name) {
        // The header buttons are looked up on each call, and the click handler captures them.
        Button dynamic_name = (Button) findViewById(R.id.dynamic_name);
        Button how_to_work = (Button) findViewById(R.id.how_to_work);
        dynamic_name.setText(name);
        dynamic_name.setBackgroundColor(Color.parseColor("#e6f4ff"));

        // A tap highlights the how-to button, gives the title button the rectangle drawable, and
        // opens HowToWork with the header name and a category id as extras.
        how_to_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                how_to_work.setBackgroundColor(Color.parseColor("#e6f4ff"));
                // API levels below 16 lack setBackground, so the older setBackgroundDrawable is
                // used there.
                if (Build.VERSION.SDK_INT < 16) {
                    dynamic_name.setBackgroundDrawable(ContextCompat.getDrawable(Refer_And_Earn.this, R.drawable.rectangle_shape));
                } else {
                    dynamic_name.setBackground(ContextCompat.getDrawable(Refer_And_Earn.this, R.drawable.rectangle_shape));
                }
                startActivity(new Intent(Refer_And_Earn.this, HowToWork.class).
                        putExtra("fasttag", name).putExtra("cat_id", "65"));
            }
        });
    }

    /**
     * Runs after onCreate and on each return from HowToWork. It restores the title highlight and
     * the how-to button's rectangle background that the click swapped, and hides the commission
     * sheet button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Button dynamic_name = (Button) findViewById(R.id.dynamic_name);
        Button how_to_work = (Button) findViewById(R.id.how_to_work);
        Button commission_sheet = (Button) findViewById(R.id.commission_sheet1);
        commission_sheet.setVisibility(View.GONE);
        dynamic_name.setBackgroundColor(Color.parseColor("#e6f4ff"));
        if (Build.VERSION.SDK_INT < 16) {
            how_to_work.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rectangle_shape));
        } else {
            how_to_work.setBackground(ContextCompat.getDrawable(this, R.drawable.rectangle_shape));
        }
    }

    /**
     * Each creative_ method takes a View, the signature that layout onClick handlers use, and
     * opens NAVSharebox with a display name and an id extra.
     */
    public void creative_fintech(View view) {
        startActivity(new Intent(Refer_And_Earn.this, NAVSharebox.class).putExtra("name","PAYORA Fintech").putExtra("id","1049"));

    }



    public void creative_franchise(View view) {
        startActivity(new Intent(Refer_And_Earn.this, NAVSharebox.class).putExtra("name","Payora Franchise").putExtra("id","1051"));

    }

    public void creative_distributor(View view) {
        startActivity(new Intent(Refer_And_Earn.this, NAVSharebox.class).putExtra("name","Payora Distributor").putExtra("id","1050"));

    }

    /**
     * Each present_ method asks CmnApi for the commission chart of one plan title, passing this
     * activity as the CommonInf callback.
     */
    public void present_fintech(View view) {
        commonApis.getCommisionChart(this, "Fintech plan", "refer", this);

    }

    /**
     * Receives a string through the CommonInf interface, turns its spaces into %20, and offers it
     * as plain text through the chooser; any failure shows its message in a toast.
     */
    @Override
    public void pdf_commission(String amount) {
        try {
                String urlLink = amount.replaceAll(" ", "%20");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra(Intent.EXTRA_TEXT, urlLink);
                startActivity(Intent.createChooser(intent, "Share link!"));
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void present_franchise(View view) {
        commonApis.getCommisionChart(this, "Franchise Subscription", "refer", this);

    }

    public void present_distributor(View view) {
        commonApis.getCommisionChart(this, "Distributor package", "refer", this);

    }

    /*
     * get commission sheet
     * */
    private void getCommisionSheetApi(final Context context, final String service)
    {
        try {
            // Volley request that lists payout entries and opens PR_Download for each entry whose
            // Title equals service, ignoring case. More than one match starts more than one
            // activity.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // A null body makes this a GET with no payload.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.partnerhub.example/api/ViewPayOut", null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Re-parses the response from its string form before reading fields;
                        // getString throws if a key is absent, and the catch below absorbs it.
                        JSONObject object = new JSONObject(String.valueOf(response));
                        String status = object.getString("Statuscode");
                        if (status.equals("TXN")) {
                            JSONArray dataArray = object.getJSONArray("Data");
                            System.out.println(dataArray);
                            for (int i = 0; i < dataArray.length(); i++)
                            {
                                String getServicetitle = dataArray.getJSONObject(i).getString("Title");

                                if (getServicetitle.equalsIgnoreCase(service))
                                {
                                    String PURL = dataArray.getJSONObject(i).getString("ImgLing");
                                    Intent intent = new Intent(Refer_And_Earn.this, PR_Download.class);
                                    intent.putExtra("from", "commission");
                                    // ImgLing is a relative path, appended to the same host the
                                    // request uses.
                                    intent.putExtra("pdfUrl", "https://api.partnerhub.example/" + PURL);
                                    startActivity(intent);
                                }

                            }
                        }
                        else {
                            // A non-TXN status shows the server's Message field in a toast.
                            Toast.makeText(context, "" + object.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
            };
            requestQueue.add(request);
            // 60000 ms timeout, one retry and backoff multiplier 1.0, so the retry's timeout grows
            // to 60000 + 60000 × 1.0 = 120000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
