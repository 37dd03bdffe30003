/*
 * Main screen after sign-in: it sets up a navigation drawer, a toolbar with a notification badge
 * and a one-page view pager, then queues separate server calls for the subscription, the profile
 * and the notifications. Setup reads user state from the default shared preferences, and some
 * server replies write state back there. Because replies arrive after onCreate returns, the drawer
 * menu is built from the subscription plan stored before this launch. A drawer choice runs only
 * after the drawer has finished closing, through a one-shot drawer listener. The screen also
 * drives the in-app update flow from Google Play, shows occupation, franchise, exit and
 * account-deletion dialogs, and closes itself when a debugger or USB debugging is detected.
 */
package com.briterel.redmilapp.activity.bottom;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Adapter.ViewPagerAdapter;
import com.briterel.redmilapp.Fragments.Home;
import com.briterel.redmilapp.Model.MyNotification;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.MyOffer.MyOfferPage;
import com.briterel.redmilapp.activity.OrderBranding.BrandingHome;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.Gst_Invoice;
import com.briterel.redmilapp.activity.side_bar.MyCertificates;
import com.briterel.redmilapp.activity.side_bar.Myteam;
import com.briterel.redmilapp.activity.side_bar.NAVSharebox;
import com.briterel.redmilapp.activity.side_bar.NAVStore;
import com.briterel.redmilapp.activity.side_bar.NAVproductcatlog;
import com.briterel.redmilapp.activity.side_bar.NavBrandyourshopoffice;
import com.briterel.redmilapp.activity.side_bar.Navpayout;
import com.briterel.redmilapp.activity.side_bar.Navrateroi;
import com.briterel.redmilapp.activity.side_bar.Updatesalert;
import com.briterel.redmilapp.activity.side_bar.UpgradePackage;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.signup.profileupdate1;
import com.briterel.redmilapp.activity.signup.step1signup;
import com.briterel.redmilapp.refer_earn.Refer_And_Earn;
import com.briterel.redmilapp.service.Notifications;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends AppCompatActivity so that setSupportActionBar and getSupportFragmentManager, both used
 * below, are available.
 */
public class maindrawer extends AppCompatActivity{
    /**
     * Holds this activity as a Context. Anonymous listeners use it interchangeably with
     * maindrawer.this, since both refer to the same object.
     */
    Context context = this;
    public DrawerLayout drawer;
    /**
     * Shared by permanentDeleteDialog and onBackPressed. Each of them overwrites it with a new
     * dialog, and their "no" buttons dismiss whatever dialog this field holds at that moment.
     */
    AlertDialog alertDialog;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Session values copied from the default shared preferences in onCreate; the header click
     * handler re-reads the status values. setNotification, parmentDeleteAPI and getSubscription
     * write finalToken, while the other request methods build a local token of the same name.
     * subscribeCheck becomes "true" or "false" once the subscription reply arrives.
     */
    String uname,profileLoadURL,Gstatus,personalStatus,Kycstatus,eSign,AadharStatus,userId,rollType,subscribeCheck,finalToken,clear,occupationCheck;
    /**
     * Static, so the badge view assigned in onCreate can be reached as maindrawer.badge_count;
     * setNotification shows or hides it.
     */
    public static TextView  badge_count;
/**
 * Count of unread notifications from the last notification reply; zero hides the badge.
 */
int BUDGE_COUNT=0;
ImageView notifcation;
    /**
     * Filled by setNotification, which clears it before each request.
     */
    private ArrayList<MyNotification> allnotificationsList = new ArrayList<MyNotification>();
    /**
     * Receives only entries whose ReadStatus equals "false", ignoring case; its size becomes the
     * badge number.
     */
    private ArrayList<MyNotification> unread_notificationsList = new ArrayList<MyNotification>();
TextView mallname;
private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both environment checks run before the layout is set. finish only marks the activity to
        // close, so the rest of onCreate still runs before the activity is destroyed.
        adbCheck();
        debugCheck();
        setContentView(R.layout.activity_maindrawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mallname=findViewById(R.id.mallname);
        badge_count = findViewById(R.id.badge);
        // Header index 0 is the drawer's first header view; it holds the name, email, photo and
        // the tappable layout used further down.
        NavigationView navigationView = findViewById(R.id.nav_view);
       View header = navigationView.getHeaderView(0);
        TextView nameheader = (TextView) header.findViewById(R.id.nameheader);
        ImageView imageView = header.findViewById(R.id.imageView);
        TextView textView = header.findViewById(R.id.textView);
        RelativeLayout mainLayoutRelative = header.findViewById(R.id.mainLayoutRelative);
         notifcation = findViewById(R.id.bell);
        drawer = findViewById(R.id.drawer_layout);
      // All remaining setup sits in one try block. An exception in any step skips every later
      // step, including the drawer listeners and the view pager, and is only printed.
      try {
          // Starts the update check first; its answer arrives asynchronously through the task
          // listener.
          checkForAppUpdate();
          SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
          userId = sharedPreferences.getString("username", null);
          uname = sharedPreferences.getString("usermallname", null);
          personalStatus= sharedPreferences.getString("personalStatus",null);
          // Gstatus defaults to an empty string, while the other values read here default to null
          // when absent.
          Gstatus= sharedPreferences.getString("Gstatus","");
          Kycstatus= sharedPreferences.getString("Kycstatus",null);
          eSign= sharedPreferences.getString("Esign",null);
          AadharStatus= sharedPreferences.getString("AadharStatus",null);
          rollType= sharedPreferences.getString("Rolltype",null);
          profileLoadURL = sharedPreferences.getString("profilephoto", null);
          String Name = sharedPreferences.getString("Name", null);
          String emailid = sharedPreferences.getString("Emailid", null);
          Menu m = navigationView.getMenu();
  //search the MenuItem using its ID
          MenuItem myMenuItem = m.findItem(R.id.versionTxt);
          // The version entry in the drawer menu gets a fixed title text rather than a value read
          // from the package.
          myMenuItem.setTitle("Version : 2.0.63");
          // getSubscription only queues a request. Its reply is handled after onCreate returns, so
          // the plan read two lines below is the one stored by an earlier reply, or an empty
          // string on a first run.
          getSubscription();
          SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(context);
          int getId = sp1.getInt("id", -1);
          String subscription_plan = sp1.getString(ContentValue.u_subscription_plan,"");

          // The Team and Refer items are shown for three role names, compared ignoring case.
          // Failing that, they are shown for three plan names after trimming, and every other
          // combination hides them. Example: an unlisted role with stored plan " Franchise
          // Subscription " shows both items, while the same role with an empty plan hides them.
          if(rollType.equalsIgnoreCase("Super Area Director")||rollType.equalsIgnoreCase("Branch Head")||rollType.equalsIgnoreCase("Area Director")) {
              m.findItem(R.id.nav_MyTeam).setVisible(true);
              m.findItem(R.id.nav_Refer).setVisible(true);
          }else {
              if(subscription_plan.trim().equalsIgnoreCase("Distributor Package")
                      ||subscription_plan.trim().equalsIgnoreCase("Franchise Subscription")
                      ||subscription_plan.trim().equalsIgnoreCase("Master Franchise Subscription")){
                  m.findItem(R.id.nav_MyTeam).setVisible(true);
                  m.findItem(R.id.nav_Refer).setVisible(true);
              }else {
                  m.findItem(R.id.nav_MyTeam).setVisible(false);
                  m.findItem(R.id.nav_Refer).setVisible(false);
              }
          }


          // The bell closes the drawer before opening the notifications screen, so the drawer is
          // shut when the user comes back.
          notifcation.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  drawer.closeDrawer(GravityCompat.START);
                  Intent notificationBar = new Intent(maindrawer.this, Notifications.class);
                  startActivity(notificationBar);
              }
          });
// The profile and notification requests are queued right after the subscription request. Each one
// shows its own progress dialog, so several can be on screen until their replies arrive.
getprofile();
          setNotification();
          try {
              nameheader.setText(Name);
              textView.setText(emailid);
              mallname.setText(uname+" Business Mall");
          } catch (Exception e) {
              e.printStackTrace();
          }
          try {
              // The stored photo path is appended to the API host and resized to 250 by 250
              // pixels. A null path, an empty path or the literal text "null" uses the bundled
              // profile drawable, as does any exception thrown while starting the load.
              if (profileLoadURL != null && !profileLoadURL.equalsIgnoreCase("") && !profileLoadURL.equalsIgnoreCase("null")) {
                  Picasso.with(this).load("https://api.retail-hub.example/" + profileLoadURL).resize(250, 250).into(imageView);
              } else  {
                  imageView.setImageResource(R.drawable.profile);
              }
          } catch (Exception e) {
              imageView.setImageResource(R.drawable.profile);
          }
          // Selecting an item only registers a drawer listener and closes the drawer. The chosen
          // action runs in onDrawerClosed, so the new screen or dialog appears once the drawer has
          // fully closed.
          navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
              @Override
              public boolean onNavigationItemSelected(final MenuItem menuItem) {
                  drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                      @Override
                      public void onDrawerSlide(View drawerView, float slideOffset) {
                      }

                      @Override
                      public void onDrawerOpened(View drawerView) {
                      }

                      @Override
                      public void onDrawerClosed(View drawerView) {
                          // Item ids without a case, such as the version entry, only close the
                          // drawer.
                          switch (menuItem.getItemId()) {
                              case R.id.nav_DeleteAccount:
                                  permanentDeleteDialog();
                                  break;
                              case R.id.nav_Store:
                                  Intent storebar = new Intent(maindrawer.this, NAVStore.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(storebar);
                                  break;
                              case R.id.nav_HowToUse:
                                  Intent Show = new Intent(maindrawer.this, howuseapplication.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(Show);
                                  break;
                              case R.id.nav_ShareBox:
                                  Intent sharebox = new Intent(maindrawer.this, NAVSharebox.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(sharebox);
                                  break;
//*****************Play Store**********************
                              case R.id.nav_Playstore:
                                  // The market scheme opens the store app. NO_HISTORY keeps it off
                                  // the back stack, and MULTIPLE_TASK with NEW_DOCUMENT open it in
                                  // its own task. When no app handles the scheme,
                                  // ActivityNotFoundException falls back to the web listing for
                                  // the same package id.
                                  Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                  Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                  goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                          Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                          Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                  try {
                                      startActivity(goToMarket);
                                  } catch (ActivityNotFoundException e) {
                                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                  }
                                  drawer.closeDrawer(GravityCompat.START);
                                  break;
                              case R.id.nav_Update:
                                  Intent updateBar = new Intent(maindrawer.this, Updatesalert.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(updateBar);
                                  break;
                              case R.id.nav_offer:
                                  // The offer screen opens only after the server accepts the
                                  // request; see finalUpdateOffer.
                                  finalUpdateOffer();
                                  break;
                              case R.id.nav_certificate:
                                  Intent certificateBar = new Intent(maindrawer.this, MyCertificates.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(certificateBar);
                                  break;
                              case R.id.nav_logout:
                                  // commit writes synchronously, so the preferences are empty
                                  // before the sign-up screen starts. finish removes this screen
                                  // so that back cannot return to it.
                                  PreferenceManager.getDefaultSharedPreferences(maindrawer.this).edit().clear().commit();
                                  Toast.makeText(maindrawer.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                  Intent logOutBar = new Intent(maindrawer.this, step1signup.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(logOutBar);
                                  finish();
                                  break;
                              case R.id.nav_BrandYourShop:
                                  Intent brandBar = new Intent(maindrawer.this, NavBrandyourshopoffice.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(brandBar);
                                  break;
                              case R.id.nav_PayoutCommission:
                                  Intent pavoutBar = new Intent(maindrawer.this, Navpayout.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(pavoutBar);
                                  break;
                              case R.id.nav_ProductCatelogue:
                                  Intent cataBar = new Intent(maindrawer.this, NAVproductcatlog.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(cataBar);
                                  break;
                              case R.id.nav_RatRoi:
                                  Intent roiBar = new Intent(maindrawer.this, Navrateroi.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(roiBar);
                                  break;
                              case R.id.nav_GST_Invoice:
                                  Intent gstBar = new Intent(maindrawer.this, Gst_Invoice.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(gstBar);
                                  break;
                              case R.id.nav_UpgradeSubscription:
                                  Intent upgradeBar = new Intent(maindrawer.this, UpgradePackage.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(upgradeBar);
                                  break;
                              case R.id.nav_Pasbook:
                                  Intent passbook = new Intent(maindrawer.this, Passbook.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(passbook);
                                  break;
                              case R.id.nav_orderBranding:
                                  Intent order = new Intent(maindrawer.this, BrandingHome.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(order);
                                  break;
                              case R.id.nav_Refer:
                                  Intent Refer = new Intent(maindrawer.this, Refer_And_Earn.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(Refer);
                                  break;
                              case R.id.nav_MyTeam:
                                  Intent Myteam = new Intent(maindrawer.this, Myteam.class);
                                  drawer.closeDrawer(GravityCompat.START);
                                  startActivity(Myteam);
                                  break;

                              case R.id.nav_franchise:
                                drawer.closeDrawer(GravityCompat.START);
                                  // The drawer is closed first and then the franchise application
                                  // dialog is shown.
                                  franchiseDialog();
                                  break;
                          }
                          // The listener removes itself after one close, so each selection runs
                          // its action exactly once. Without this, older listeners would replay
                          // their own items on every later close.
                          drawer.removeDrawerListener(this);
                      }
                      @Override
                      public void onDrawerStateChanged(int newState) {

                      }
                  });
                  // Turning the item non-checkable keeps the tapped entry from staying
                  // highlighted.
                  menuItem.setCheckable(false);
                  drawer.closeDrawer(GravityCompat.START);
                  return true;


              }
          });
          // Tapping the header re-reads the status values from preferences, because other screens
          // may have changed them since onCreate. It then passes them to
          // CommonFun.checkCompleteSignup with profileupdate1 as the target screen.
          mainLayoutRelative.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  drawer.closeDrawer(GravityCompat.START);
                  try {
                      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(maindrawer.this);
                      personalStatus = sharedPreferences.getString("personalStatus", null);
                      Gstatus = sharedPreferences.getString("Gstatus", "");
                      Kycstatus = sharedPreferences.getString("Kycstatus", null);
                      eSign = sharedPreferences.getString("Esign", null);
                      AadharStatus = sharedPreferences.getString("AadharStatus", null);
                      CommonFun.Companion.checkCompleteSignup(maindrawer.this, AadharStatus, personalStatus, Kycstatus, Gstatus, profileupdate1.class, true);
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }


          });

          // A null tint list keeps each menu icon's own colors instead of applying the default
          // tint.
          navigationView.setItemIconTintList(null);
          // The listed ids are treated as top-level destinations bound to this drawer.
          mAppBarConfiguration = new AppBarConfiguration.Builder(
                  R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow,
                  R.id.nav_tools, R.id.nav_share, R.id.nav_send)
                  .setDrawerLayout(drawer)
                  .build();
          viewPager = findViewById(R.id.viewpagerHome);
          // The pager gets a single Home page; see setupViewPager.
          setupViewPager(viewPager);
          // On API 23 and above without the grant, this shows the system permission prompt and
          // returns false.
          boolean isStoragePermissionGranted = isStoragePermissionGranted();

      }catch (Exception e){
          e.printStackTrace();
      }
    }

    /**
     * Posts UserId, Token and checksum to fetch the profile. If no occupation comes back, the user
     * must choose one in a non-cancelable dialog, and the choice is sent through updateOccupation.
     */
    private void getprofile() {
        // This progress dialog cannot be cancelled. It stays until a TXN reply, another status, a
        // parse error or a network error dismisses it.
        ProgressDialog pDialog = new ProgressDialog(this,R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // Each request method creates its own Volley queue. Volley calls the listeners on the main
        // thread, so they can change views and dialogs directly.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenss = sharedPrefHelper.getString("token", null);
        // The token is derived by MyUtils.token from the user id and the stored "token" value. The
        // checksum is built from the endpoint name, an empty value and the user id.
        String finalToken = MyUtils.token(userId, tokenss);
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("checksum", MyUtils.encryption("GetUserProfile", "", userId));
        JSONObject json = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,  "https://api.retail-hub.example/api/GetUserProfile",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String txnStatus = jsonObject.getString("Statuscode");
                            // occupation starts as the text "null", and the loop keeps the last
                            // entry's Occupation. An empty Data array and an entry whose
                            // Occupation is JSON null both lead to the prompt, because getString
                            // turns a JSON null into "null". A single entry with Occupation
                            // "Student" skips the prompt.
                            String occupation = "null";
                            if (txnStatus.equals("TXN")) {
                                pDialog.dismiss();
                                JSONArray data = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < data.length(); i++) {
                                     occupation = data.getJSONObject(i).getString("Occupation");
                                    Log.e("NAGJHDsdkjsg",occupation);
                                }
                                if(occupation.equalsIgnoreCase("null")){
                                    AlertDialog  alertDialog = new AlertDialog.Builder(maindrawer.this).create();
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    View promView = getLayoutInflater().inflate(R.layout.occupation_layout, null);
                                    Spinner occupation_Spinner = promView.findViewById(R.id.occupation_Spinner);
                                    Button update_Now = promView.findViewById(R.id.update_Now);
                                    ArrayList<String> list = new ArrayList<>();
                                   // The placeholder at index 0 is the initial selection. The
                                   // button rejects it, so one of the eight real occupations must
                                   // be chosen.
                                   list.add(0, "Select Occupation");
                                  list.add("Financial Consultant");
                                  list.add("IT service provider");
                                  list.add("Chartered Accountant");
                                  list.add("Retailer/Shopkeeper");
                                  list.add("Travel agent");
                                  list.add("Salaried professional");
                                  list.add("Student");
                                  list.add("Other business professional");

                              ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(maindrawer.this, android.R.layout.simple_spinner_item, list);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                                    occupation_Spinner.setAdapter(dataAdapter);
                                    update_Now.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String userOccupation = occupation_Spinner.getSelectedItem().toString();
                                            if (userOccupation.equalsIgnoreCase("Select Occupation")) {
                                                Toast.makeText(maindrawer.this, "Please select your Occupation", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // The dialog closes before the update request is
                                                // queued; updateOccupation then shows its own
                                                // progress dialog.
                                                alertDialog.dismiss();
                                                updateOccupation(userOccupation);
                                            }
                                        }
                                    });
                                    alertDialog.setView(promView);
                                    alertDialog.show();
                                    // Cancelable is false, so back and outside taps do nothing and
                                    // a valid choice is the only way to close the dialog.
                                    alertDialog.setCancelable(false);
                                }

                            }else {
                                // Any status other than TXN shows the server's Message as a toast
                                // and shows no occupation prompt.
                                Toast.makeText(maindrawer.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
    }

    /**
     * Posts the chosen occupation, with a checksum built from the endpoint name, the occupation
     * and the user id. Only a TXN reply shows a success toast; every other outcome just closes the
     * progress dialog.
     */
    private void updateOccupation(String occupation) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenss = sharedPrefHelper.getString("token", null);
        String finalToken = MyUtils.token(userId, tokenss);
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("Occupation",occupation);
        params.put("checksum", MyUtils.encryption("UpdateOccupationDetailsForExistingUsers", occupation, userId));
        JSONObject json = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,  "https://api.retail-hub.example/api/UpdateOccupationDetailsForExistingUsers",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String txnStatus = json.getString("Statuscode");
                            if (txnStatus.equals("TXN") ) {
                                pDialog.dismiss();
                                Toast.makeText(context, "Update Successfully!!!", Toast.LENGTH_SHORT).show();

                            } else {
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
    }

    /**
     * The deletion confirmation is kept in the shared alertDialog field so that the no button can
     * dismiss it. It is cancelable, so back or an outside tap also closes it without any request.
     */
    private void permanentDeleteDialog() {
                alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View promView = getLayoutInflater().inflate(R.layout.permanent_delete, null);
                Button yes_Btn = promView.findViewById(R.id.yes_Btn);
                Button no_Btn = promView.findViewById(R.id.no_Btn);
                yes_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The yes button queues the delete request through parmentDeleteAPI.
                        parmentDeleteAPI();
                    }
                });
                no_Btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setView(promView);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }

    /**
     * On TXN, all default preferences are cleared synchronously, the user is sent to step1signup
     * and this activity finishes. Any other status shows a try-again toast and leaves the session
     * as it was.
     */
    private void parmentDeleteAPI() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("progress....");
        pDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenss = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, tokenss);
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("checksum", MyUtils.encryption("DeleteUseritSelf", "", userId));
        JSONObject json = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retail-hub.example/api/DeleteUseritSelf",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String txnStatus = json.getString("Statuscode");
                            if (txnStatus.equals("TXN")) {
                                PreferenceManager.getDefaultSharedPreferences(maindrawer.this).edit().clear().commit();
                                Toast.makeText(maindrawer.this, "Account Deleted!", Toast.LENGTH_SHORT).show();
                                Intent logOutBar = new Intent(maindrawer.this, step1signup.class);
                                drawer.closeDrawer(GravityCompat.START);
                                startActivity(logOutBar);
                                finish();
                                pDialog.dismiss();
                            } else {
                                Toast.makeText(context, "Can't Delete your account. Please try again", Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
    }



    /**
     * Sends only Userid and checksum, with no Token. The key is spelled "Userid" here, unlike
     * "UserId" in the profile, occupation, delete and subscription calls, so each endpoint's exact
     * key spelling matters.
     */
    private void finalUpdateOffer() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading....");
        pDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put(ContentValue.checksum, MyUtils.encryption("FinalUpdateOffer", "", userId));
        JSONObject json = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retail-hub.example/api/FinalUpdateOffer",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            // Prints the raw reply to standard output.
                            System.out.println("RESP "+response);
                            String txnStatus = json.getString("Statuscode");
                            if(txnStatus.equals("TXN")){
                                Intent offer = new Intent(maindrawer.this, MyOfferPage.class);
                                drawer.closeDrawer(GravityCompat.START);
                                startActivity(offer);
                                pDialog.dismiss();
                            }else {
                                // When the status is not TXN, the server's Message is shown and
                                // the offer screen is not opened.
                                Toast.makeText(context, ""+json.getString("Message"), Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
    }

    /**
     * Fetches the notifications, reformats each date, collects the unread ones and updates the
     * badge. Its progress dialog is left cancelable, unlike most others on this screen.
     */
    public void setNotification() {
        try {
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
            String tokenss = sharedPrefHelper.getString("token", null);
            finalToken = MyUtils.token(userId, tokenss);
            ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setTitle("Please wait");
            pDialog.setMessage("While loading notification....");
            pDialog.show();
            allnotificationsList.clear();
            RequestQueue queue = Volley.newRequestQueue(this);
            Map<String, String> params = new HashMap<>();
            params.put("Userid", userId);
            params.put("Token", finalToken);
            JSONObject json = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retail-hub.example/api/Getnotification",
                    json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                MyNotification notification = new MyNotification();
                                JSONObject json = new JSONObject(String.valueOf(response));
                                String txnStatus = json.getString("Statuscode");
                                if (txnStatus.equals("TXN")) {
                                    JSONArray jsonArray = json.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String nid = jsonObject.getString("Id");
                                        String title = jsonObject.getString("Title");
                                        String message = jsonObject.getString("Message");
                                        String reqDate = jsonObject.getString("ReqDate");
                                        String readStatus = jsonObject.getString("ReadStatus");
                                        // ReqDate is split at "T". The date part, in yyyy-MM-dd
                                        // form, is rewritten as dd MMM yyyy, with the month name
                                        // in the device's default locale. A value without a "T"
                                        // throws at dateTime[1], which goes to the catch and
                                        // leaves the rest of the entries and the badge
                                        // unprocessed.
                                        String[] dateTime = reqDate.split("T");
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                        String date_of_n = dateTime[0];
                                        String hrs = dateTime[1];
                                        String fdate = outputFormat.format(inputFormat.parse(date_of_n));
                                        notification.setId(nid);
                                        notification.setTitle(title);
                                        notification.setBody(message);
                                        notification.setReadStatus(readStatus);
                                        notification.setDate(fdate);
                                        allnotificationsList.add(notification);
                                        Log.e("IDD", readStatus);
                                        Log.e("IDD", nid);
                                        if (readStatus.equalsIgnoreCase("false")) {
                                            unread_notificationsList.add(notification);
                                        }
                                    }
                                    // For example, three entries with ReadStatus "false" give
                                    // BUDGE_COUNT 3 and a visible badge reading 3, while no unread
                                    // entries hide the badge.
                                    BUDGE_COUNT = unread_notificationsList.size();
                                    if (BUDGE_COUNT > 0) {
                                        badge_count.setVisibility(View.VISIBLE);
                                        badge_count.setText(String.valueOf(BUDGE_COUNT));
                                    } else {
                                        badge_count.setVisibility(View.GONE);
                                    }
                                    pDialog.dismiss();
                                } else {
                                    pDialog.dismiss();
                                }
                            } catch (Exception e) {
                                pDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    pDialog.dismiss();
                }
            }) {
            };
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Below API 23, permissions are granted at install time, so the method returns true. From API
     * 23 it checks at runtime; if the permission is missing, it asks with request code 1 and
     * returns false before the user answers.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The super call forwards the result, so fragments that asked for permissions still
        // receive theirs; here only the first grant value is read.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {
            int result = grantResults[0];
        }
    }


    private void setupViewPager(ViewPager viewPager) {
        // The adapter is backed by the support fragment manager and gets exactly one Home
        // fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Home());
        viewPager.setAdapter(adapter);


        viewPager.getAdapter().notifyDataSetChanged();
    }



    /**
     * Public and taking a View, which is the form a layout's android:onClick handler needs. It
     * toggles the left drawer.
     */
    public void drawer(View view) {

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it shows an exit dialog, and the default
        // back handling is never called, so this screen is not finished by back alone.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(Gravity.LEFT);
        }else {
            alertDialog = new AlertDialog.Builder(this).create();
            View promView = getLayoutInflater().inflate(R.layout.systemexit, null);
            Button btn1 = promView.findViewById(R.id.btn1);
            Button btn2 = promView.findViewById(R.id.btn2);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the user to the launcher home screen. finishAffinity then closes this
                    // activity and the activities below it in the task that share its affinity.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finishAffinity();
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                }
            });
            alertDialog.setView(promView);
            alertDialog.show();
        }
    }



    /**
     * The home tab's handler is empty, so tapping it leaves this screen as it is.
     */
    public void Home(View view) {
    }

    /**
     * Each bottom bar handler starts its screen and finishes this one, so back from that screen
     * does not return here.
     */
    public void bottomwallet(View view) {
        Intent wallet = new Intent(maindrawer.this, BottemWallet.class);
            startActivity(wallet);
            finish();
    }
    public void Academy(View view) {
        Intent Academy = new Intent(maindrawer.this, howuseapplication.class);
            startActivity(Academy);
            finish();
    }

    public void referearn(View view) {
        Intent referearn = new Intent(maindrawer.this, Passbook.class);
            startActivity(referearn);
            finish();
    }
    public void help(View view) {
        Intent help = new Intent(maindrawer.this, Bottomhelp.class);
               startActivity(help);
              finish();
    }
    /**
     * Shows a cancelable dialog that its image view also closes. The date argument only decides
     * the visibility of the text view.
     */
    private void getCommingSoon(String date) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View promView = getLayoutInflater().inflate(R.layout.comming_soon_layout, null);
        ImageView close =  promView.findViewById(com.airbnb.lottie.R.id.image);
        TextView expected_launched_date_txt=promView.findViewById(R.id.textView2);

if(date.equalsIgnoreCase("date")){
    expected_launched_date_txt.setVisibility(View.GONE);
}else {
    expected_launched_date_txt.setVisibility(View.GONE);

}
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }

        });

        alertDialog.setView(promView);
        alertDialog.show();
        alertDialog.setCancelable(true);

    }

    /**
     * Takes a MenuItem, the form a menu item's android:onClick needs. Unlike the drawer listener,
     * store and sharebox neither close the drawer nor finish this screen.
     */
    public void store(MenuItem item) {
        Intent storebar = new Intent(maindrawer.this, NAVStore.class);
        startActivity(storebar);

    }
    public void sharebox(MenuItem item) {
        Intent sharebox = new Intent(maindrawer.this, NAVSharebox.class);
        startActivity(sharebox);

    }

    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to recognise the update
     * flow's result.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    /**
     * Created in checkForAppUpdate and registered only for flexible updates. It is unregistered
     * after a result other than OK, after the download snackbar, when a flexible start fails, or
     * in onDestroy.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed update flow stops install-state tracking, so a declined flexible
        // update shows no snackbar later.
        if (requestCode == REQ_CODE_VERSION_UPDATE) {
            if (resultCode != RESULT_OK) { //RESULT_OK / RESULT_CANCELED / RESULT_IN_APP_UPDATE_FAILED
                unregisterInstallStateUpdListener();
            }
        }
    }

    /**
     * Asks Google Play for update info. When an update is available, the flexible flow is
     * preferred and the listener is registered before it starts, so the DOWNLOADED state is not
     * missed. The immediate flow is used only when flexible is not allowed, and a failed query has
     * no visible effect.
     */
    private void checkForAppUpdate() {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    // After the update is downloaded, show a notification
                    // and request user confirmation to restart the app.
                    popupSnackbarForCompleteUpdateAndUnregister();
                }
            }
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // Request the update.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        // Before starting an update, register a listener for updates.
                        appUpdateManager.registerListener(installStateUpdatedListener);

                        // Start an update.
                        startAppUpdateFlexible(appUpdateInfo);

                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // Start an update.
                        startAppUpdateImmediate(appUpdateInfo);
                    }
                }
            }
        });
    }

    /**
     * The immediate flow shows the full-screen update from Google Play. A SendIntentException is
     * only printed.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            // Handle exception.
            e.printStackTrace();
        }
    }

    /**
     * The flexible flow downloads in the background. If it cannot start, the listener is removed,
     * because no DOWNLOADED event will follow.
     */
    private void startAppUpdateFlexible(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            // Handle exception.
            e.printStackTrace();
            unregisterInstallStateUpdListener();
        }
    }

    /**
     * An indefinite snackbar on the drawer layout stays until the user taps restart, which calls
     * completeUpdate to install the update and restart the app. The listener is removed right
     * away, because the download it waited for has already finished.
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar =
                Snackbar.make(drawer, getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    /* Checks whether a downloaded update still needs to be installed
    or an immediate update is already in progress. */
    private void checkNewAppVersionState() {
        // Re-queries the update info. A flexible update that has been downloaded but not installed
        // gets the restart snackbar, and an immediate update already in progress is resumed.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        new OnSuccessListener<AppUpdateInfo>() {
                            @Override
                            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                                //FLEXIBLE:
                                // If the update is downloaded but not installed,
                                // notify the user to complete the update.
                                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                    popupSnackbarForCompleteUpdateAndUnregister();
                                }

                                //IMMEDIATE:
                                if (appUpdateInfo.updateAvailability()
                                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    // If an in-app update is already running, resume the update.
                                    startAppUpdateImmediate(appUpdateInfo);
                                }
                            }
                        });
    }

    /**
     * The null checks let this run whether or not checkForAppUpdate has assigned both fields.
     */
    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, so the update manager keeps no listener tied to this destroyed
        // activity.
        unregisterInstallStateUpdListener();
        super.onDestroy();
    }

    //subscription
    private void getSubscription() {
        // On TXN, the last entry in Data supplies the Id and the trimmed PlanName, which are saved
        // with subscription "true". An empty Data array saves id -1 and an empty plan. Any other
        // status saves only subscription "false" and leaves any earlier id and plan in place.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        RequestQueue queue = Volley.newRequestQueue(this);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenss = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, tokenss);
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        params.put("checksum", MyUtils.encryption("GetUserSubscriptionDetails", "", userId));
        JSONObject json = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retail-hub.example/api/GetUserSubscriptionDetails",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String txnStatus = json.getString("Statuscode");
                            if (txnStatus.equals("TXN")) {
                                String subscriptionPlan = "";
                                int id = -1;
                                JSONArray data = json.getJSONArray("Data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    id = jsonObject.getInt("Id");
                                    subscriptionPlan = jsonObject.getString("PlanName").trim();
                                }
                                subscribeCheck = "true";
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(maindrawer.this).edit();
                                editor.putString("subscription", subscribeCheck);
                                editor.putInt("id",id);
                                editor.putString(ContentValue.u_subscription_plan,subscriptionPlan);
                                // apply writes in the background. The drawer menu in onCreate
                                // reads these values on the next launch of this screen.
                                editor.apply();
                                pDialog.dismiss();
                            } else {
                                subscribeCheck = "false";
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(maindrawer.this).edit();
                                editor.putString("subscription", subscribeCheck);
                                editor.apply();
                                pDialog.dismiss();
                            }
                        } catch (Exception e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
    }

    /**
     * A non-cancelable prompt that only "later" closes. The upgrade button opens UpgradePackage
     * and leaves this dialog showing behind it.
     */
    private void subscription() {
        AlertDialog  alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View promView = getLayoutInflater().inflate(R.layout.subscription_dialog, null);
        Button upgBtn = promView.findViewById(R.id.upgradeBtn);
        TextView laterTXT = promView.findViewById(R.id.laterTXT);
        upgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(maindrawer.this, UpgradePackage.class);
                startActivity(intent);
            }
        });
        laterTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setView(promView);
        alertDialog.show();
    }

    /**
     * Form values shared by franchiseDialog and applyForFranchise. franchise starts as "NA", which
     * means no radio choice yet, and the radio listener replaces it.
     */
    String city,area;
    String franchise = "NA";

    /**
     * Collects the city, the area and the franchise type in a non-cancelable dialog that its close
     * image also dismisses.
     */
    private void franchiseDialog() {

        AlertDialog  alertDialog = new AlertDialog.Builder(this).create();
        View promView = getLayoutInflater().inflate(R.layout.franchise_dialog, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button submitBtn = promView.findViewById(R.id.submitBtn);
        ImageView close = promView.findViewById(R.id.close);
        EditText cityET = promView.findViewById(R.id.cityET);
        EditText areaET = promView.findViewById(R.id.areaET);
        RadioGroup franchiseRadioGroup = promView.findViewById(R.id.franchiseRadioGroup);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        franchiseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two known radio ids change the value; any other id leaves it unchanged.
                switch (i){
                    case R.id.franchiseRB:
                        franchise = "Franchise";
                        break;
                    case R.id.masterFranchiseRB:
                        franchise = "Master Franchise";
                        break;
                }
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                city = cityET.getText().toString();
                area = areaET.getText().toString();

                // The checks run in order and stop at the first failure: empty city, then empty
                // area, then no franchise type. For example, a filled city with an empty area
                // marks only the area field. The text is not trimmed, so a single space counts as
                // filled.
                if (city.equalsIgnoreCase("")) {
                    cityET.setError("Required");
                }
                else if(area.equalsIgnoreCase("")) {
                    areaET.setError("Required");
                }
                else  if (franchise.equalsIgnoreCase("NA")) {
                    Toast.makeText(maindrawer.this, "Please any one Franchise", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The request is queued first and the form closes after; the result appears in
                    // a new dialog.
                    applyForFranchise();
                    alertDialog.dismiss();
                }
            }
        });


        alertDialog.setView(promView);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Posts Userid, Token, CityName, AreaName and Preference, with a checksum built from the
     * endpoint name, an empty value and the user id.
     */
    private void applyForFranchise() {

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading....");
        pDialog.setMessage("please wait while updating...");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = Volley.newRequestQueue(this);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String tokenss = sharedPrefHelper.getString("token", null);
        String finalToken = MyUtils.token(userId, tokenss);
        Map<String, String> params = new HashMap<>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("CityName", city);
        params.put("AreaName", area);
        params.put("Preference", franchise);
        params.put(ContentValue.checksum, MyUtils.encryption("ApplyForFranchise", "", userId));
        JSONObject json = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.retail-hub.example/api/ApplyForFranchise",
                json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The progress dialog closes as soon as any reply arrives. Message and
                            // Data are both read before the branch, so a reply missing either
                            // field goes to the catch even when Statuscode is TXN.
                            pDialog.dismiss();
                            JSONObject json = new JSONObject(String.valueOf(response));
                            String txnStatus = json.getString("Statuscode");
                            String txnMessage = json.getString("Message");
                            String txnData = json.getString("Data");
                            // There are three outcomes. TXN shows a fixed success text, ERR shows
                            // the server's Data as the status line of the failure layout, and any
                            // other status shows a plain alert with "Couldn't initiate", the
                            // Message and the Data on two lines.
                            if (txnStatus.equalsIgnoreCase("TXN")) {

                                AlertDialog  alertDialog = new AlertDialog.Builder(maindrawer.this).create();
                                View promView = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button ok_Btn = promView.findViewById(R.id.ok_Btn);
                                CardView close = promView.findViewById(R.id.close);
                                TextView transactionStatus=promView.findViewById(R.id.transactionStatus);
                                TextView transactionMessage=promView.findViewById(R.id.transactionMessage);
                                transactionStatus.setText("Request Submitted");
                                transactionMessage.setText("Thanks for applying for Franchise, our Alliance team will call you soon!");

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
                                alertDialog.setView(promView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);


                            }
                            else if (txnStatus.equalsIgnoreCase("ERR")) {
                                pDialog.dismiss();

                                AlertDialog  alertDialog = new AlertDialog.Builder(maindrawer.this).create();
                                View promView = getLayoutInflater().inflate(R.layout.failed_re_transaction, null);
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button ok_Btn = promView.findViewById(R.id.ok_Btn);
                                CardView close = promView.findViewById(R.id.close);
                                TextView transactionStatus=promView.findViewById(R.id.transactionStatus);
                                TextView transactionMessage=promView.findViewById(R.id.transactionMessage);
                                transactionStatus.setText(txnData);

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
                                alertDialog.setView(promView);
                                alertDialog.show();
                                alertDialog.setCancelable(false);
                            } else {
                                pDialog.dismiss();
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(maindrawer.this);
                                builder1.setTitle("Alert..!!!");
                                builder1.setMessage("Couldn't initiate "+txnMessage+"\n"+txnData);
                                builder1.setCancelable(false);

                                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder1.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
            }
        }) {
        };
        queue.add(stringRequest);
        // The timeout is 100000 ms with one retry. Volley's backoff adds the timeout times the
        // multiplier, so the retry waits 100000 + 100000 × 1 = 200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                1,
                1f
        ));


    }

    @Override
    protected void onStart() {
        // onStart only calls the superclass.
        super.onStart();

    }

    /**
     * Debug.isDebuggerConnected is true while a debugger is attached to this process; in that case
     * a toast is shown and the activity finishes.
     */
    public void debugCheck(){
        if (Debug.isDebuggerConnected()){
            Toast.makeText(getApplicationContext(),"We can't offer our services on Debuggers.",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reads the ADB setting with a default of 0 when it is absent. Only the value 1 closes the
     * activity, after a toast.
     */
    public void adbCheck(){
        int isAdbEnabled = Settings.Secure.getInt(
                this.getApplicationContext().getContentResolver(),
                Settings.Global.ADB_ENABLED , 0);
        if (isAdbEnabled == 1) {
            Toast.makeText(getApplicationContext(),"USB Debugging On turn Off USB Debugging.",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
