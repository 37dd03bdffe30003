package com.briterel.redmilapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.briterel.redmilapp.Model.MyNotification;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.CreditScore;
import com.briterel.redmilapp.activity.insurance.ChooseInsuComp;
import com.briterel.redmilapp.activity.all_class.Mutual;
import com.briterel.redmilapp.activity.all_class.Realeastate;
import com.briterel.redmilapp.activity.bbps.BppsOperator;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.activity.bbps.DTH_recharge;
import com.briterel.redmilapp.activity.bbps.Electricity;
import com.briterel.redmilapp.activity.bbps.Mobileprepaid;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.business_solution.Copyright;
import com.briterel.redmilapp.activity.business_solution.Digitalmarketing;
import com.briterel.redmilapp.activity.business_solution.ISOservice;
import com.briterel.redmilapp.activity.business_solution.Softwareservices;
import com.briterel.redmilapp.activity.business_solution.Webdevlopement;
import com.briterel.redmilapp.activity.business_solution.ca_service.CaServices;
import com.briterel.redmilapp.activity.fastag.Fastag;
import com.briterel.redmilapp.activity.fixed_deposit.FixedDeposit_Home;
import com.briterel.redmilapp.activity.gold.GoldInvestment;
import com.briterel.redmilapp.activity.loan.CommercialLoan;
import com.briterel.redmilapp.activity.loan.HomeLoan;
import com.briterel.redmilapp.activity.loan.InstantLoan;
import com.briterel.redmilapp.activity.moneytransfer.DMT_Activity;
import com.briterel.redmilapp.activity.passbook.AdvancePassbook;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.NAVSharebox;
import com.briterel.redmilapp.activity.side_bar.NAVStore;
import com.briterel.redmilapp.activity.side_bar.NAVproductcatlog;
import com.briterel.redmilapp.activity.side_bar.NavBrandyourshopoffice;
import com.briterel.redmilapp.activity.side_bar.NavBusinessrremider;
import com.briterel.redmilapp.activity.MyOffer.MyOfferPage;
import com.briterel.redmilapp.activity.side_bar.Navpayout;
import com.briterel.redmilapp.activity.side_bar.Navrateroi;
import com.briterel.redmilapp.activity.side_bar.Updatesalert;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.activity.wallet.CashWallet;
import com.briterel.redmilapp.activity.wallet.Rewardwallet;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    Intent intent;
    String myURL;
    int BUDGE_COUNT;
    private static RequestQueue sRequestQueue;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        sharedPrefHelper.setString("token", s);
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
        Freshchat.getInstance(this).setPushRegistrationToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("JJ", String.valueOf(remoteMessage));
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(this, remoteMessage);
        } else {
            Log.e("msf", String.valueOf(remoteMessage));
        }
        //Check if the message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("mj4", "" + remoteMessage.getData());

        }
         //Check if the message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("mj5", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        try {
            JSONObject json = new JSONObject(remoteMessage.getData());
            String title,subTitle,date,img,target;
            title=json.optString("title");
            subTitle =json.optString("body");
            target=json.optString("Target");
            img=json.optString("Img");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            date = dateFormat.format(new Date());

            // A custom URL target carries the link after "__" in the body
            if (target.equalsIgnoreCase("Custom URL")) {
                String[] parts = subTitle.split("__");
                subTitle = parts[0];
                myURL = parts[1];
            }
            Log.e("SG",target);
            switch (target) {
                case "Home loan":
                    intent = new Intent(this, HomeLoan.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Commercial loans":
                    intent = new Intent(this, CommercialLoan.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Instant loan":
                    intent = new Intent(this, InstantLoan.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Credit score":
                    intent = new Intent(this, CreditScore.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Fastag":
                    intent = new Intent(this, Fastag.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Mutual Funds":
                    intent = new Intent(this, Mutual.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Fixed Deposits":
                    intent = new Intent(this, FixedDeposit_Home.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Gold Investment":
                    intent = new Intent(this, GoldInvestment.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Insurance":
                    intent = new Intent(this, ChooseInsuComp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Real State Porta":
                    intent = new Intent(this, Realeastate.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;

                case "CA Services":
                    intent = new Intent(this, CaServices.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Software":
                    intent = new Intent(this, Softwareservices.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Digital Marketing":
                    intent = new Intent(this, Digitalmarketing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Web Development":
                    intent = new Intent(this, Webdevlopement.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "ISO Service":
                    intent = new Intent(this, ISOservice.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Copyright And Trademark":
                    intent = new Intent(this, Copyright.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Flight Booking":
                    intent = new Intent(this, maindrawer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Hotel Booking":
                    intent = new Intent(this, maindrawer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Bus Booking":
                    intent = new Intent(this, maindrawer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Car Booking":
                    intent = new Intent(this, maindrawer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Mobile Prepaid":
                    intent = new Intent(this, Mobileprepaid.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("value", "pre");
                    intent.putExtra("cat_id", "51");
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Mobile Postpaid":
                    intent = new Intent(this, Mobileprepaid.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("value","post");
                    intent.putExtra("cat_id", "52");
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "DTH Bill":
                    intent = new Intent(this, DTH_recharge.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Electricity Bill":
                    intent = new Intent(this, Electricity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("service","elec");
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Gas Bill":
                    intent = new Intent(this, Electricity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("service", "gas");
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Aadhar ATM":
                    intent = new Intent(this, maindrawer.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Money Transfer":
                    intent = new Intent(this, DMT_Activity.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Water Bill":
                    intent = new Intent(this, BppsOperator.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("service", ContentValue.water);
                    intent.putExtra("cat_id", "54");
                    sendNotification(intent, title, subTitle, img);
                    break;
                case "Business Loan":
                    intent = new Intent(this, InstantLoan.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("service", "blpl");
                    intent.putExtra("cat_id", "58");
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Passbook":
                    intent = new Intent(this, Passbook.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "My Offers":
                    intent = new Intent(this, MyOfferPage.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Business Reminder":
                    intent = new Intent(this, NavBusinessrremider.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "My Team":
                    intent = new Intent(this, maindrawer.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Share Box":
                    intent = new Intent(this, NAVSharebox.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Product Catalouge":
                    intent = new Intent(this, NAVproductcatlog.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Payout/commision":
                    intent = new Intent(this, Navpayout.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Rate & ROI":
                    intent = new Intent(this, Navrateroi.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Update and Alerts":
                    intent = new Intent(this, Updatesalert.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "How to Work":
                    intent = new Intent(this, howuseapplication.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Brand Your Office":
                    intent = new Intent(this, NavBrandyourshopoffice.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Store":
                    intent = new Intent(this, NAVStore.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Loan Against Property":
                    intent = new Intent(this, CommercialLoan.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Loan Against Securities":
                    intent = new Intent(this, CommercialLoan.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Car Loan":
                    intent = new Intent(this, CommercialLoan.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Overdraft Limit":
                    intent = new Intent(this, CommercialLoan.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Gold Loan":
                    intent = new Intent(this, CommercialLoan.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Cash wallet":
                    intent = new Intent(this, CashWallet.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Advance Payout Wallet":
                    intent = new Intent(this, AdvancePassbook.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Reward Point":
                    intent = new Intent(this, Rewardwallet.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Main Wallet":
                    intent = new Intent(this, CashWallet.class );
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sendNotification(intent, title, subTitle, img);

                    break;
                case "Custom URL":
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myURL));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendNotification(intent,title,subTitle,img);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void sendNotification(Intent intent, String title, String body,String img) {


        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.BigPictureStyle bigPictureStyle = null;
        if (!img.equalsIgnoreCase("No")) {

            String imgUrl = "https://api.app-backend.example/" + img;
            Bitmap myBitmap = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imgUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = null;
                    input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }


            bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(myBitmap).bigLargeIcon(null).build();
        }
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.not_sa_re_maid);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), defaultSoundUri);
        r.play();
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "1")
                        .setContentTitle(title)
                        .setContentText(Html.fromHtml(body))
                        .setAutoCancel(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_MAX)
                        .setStyle(bigPictureStyle)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            notificationBuilder.setSmallIcon(R.drawable.launcher_icon);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            notificationBuilder.setLights(Color.RED, 3000, 3000);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.launcher_icon);
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            notificationBuilder.setLights(Color.RED, 3000, 3000);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1", "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(1, notificationBuilder.build());
        setNotification();


    }

    public void setNotification() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyFirebaseMessagingService.this);
        final String id = sharedPreferences.getString("username",null);
        ArrayList<MyNotification> myNotifications = new ArrayList<>();
        ArrayList<MyNotification> myNotifications_count = new ArrayList<>();
        String url = "https://api.app-backend.example/api/Getnotification";
        myNotifications_count.clear();
        myNotifications.clear();
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue requestQueue = sRequestQueue;
            Map<String, String> map = new HashMap<>();
            map.put("Userid", id);
            JSONObject jsonObject = new JSONObject(map);



            JsonObjectRequest postRequest1 = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                MyNotification myNotification = new MyNotification();
                                JSONObject jsonobject = new JSONObject(String.valueOf(response));
                                if (jsonobject.getString("Statuscode").equals("TXN")) {
                                    JSONArray jsonArray = jsonobject.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject singleObj = jsonArray.getJSONObject(i);
                                        String id = singleObj.getString("Id");
                                        String Title = singleObj.getString("Title");
                                        String massage = singleObj.getString("Message");
                                        String date = singleObj.getString("ReqDate");
                                        String redstatus = singleObj.getString("ReadStatus");

                                        String[] datetime = date.split("T");
                                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                        String inputDateStr = datetime[0];
                                        String timestr = datetime[1];
                                        Date date1 = inputFormat.parse(inputDateStr);
                                        String outputDateStr = outputFormat.format(date1);
                                        myNotification.setId(id);
                                        myNotification.setTitle(Title);
                                        myNotification.setBody(massage);
                                        myNotification.setReadStatus(redstatus);
                                        myNotification.setDate(outputDateStr);
                                        Log.e("IDD", redstatus);
                                        Log.e("IDD", id);

                                        myNotifications.add(myNotification);

                                        if (redstatus.equalsIgnoreCase("false")) {

                                            myNotifications_count.add(myNotification);
                                        }
                                    }
                                    BUDGE_COUNT = myNotifications_count.size();
                                    if (BUDGE_COUNT > 0) {

                                        maindrawer.badge_count.setVisibility(View.VISIBLE);
                                        maindrawer.badge_count.setText(String.valueOf(MyFirebaseMessagingService.this.BUDGE_COUNT));
                                    } else {
                                        maindrawer.badge_count.setVisibility(View.GONE);
                                    }


                                } else {
                                }


                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            Toast.makeText(MyFirebaseMessagingService.this, "Something Network Issue", Toast.LENGTH_SHORT).show();


                        }
                    }) {

            };
            requestQueue.add(postRequest1);


    }
}
