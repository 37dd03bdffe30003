/*
 * Help screen that loads question and answer pairs with a POST request into a RecyclerView and
 * offers several contact routes: an in-app chat, a dialer with a fixed number, complaint screens,
 * and a lookup of the user's assigned contact people. onCreate reads profile values from the
 * default SharedPreferences, derives finalToken, hides the rmcll section for the "Digital
 * Entrepreneur" role, and starts faq(). chat() registers a local broadcast receiver that refreshes
 * the unread badge, and getRMDetails uses a request queue it creates on first use; onDestroy
 * unregisters that receiver and stops that queue. The system back button is ignored, and the
 * bottom-bar handlers replace this screen.
 */
package com.briterel.redmilapp.activity.bottom;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.RaiseAComplaint;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bottomhelp extends AppCompatActivity {
    Context context;
    RelativeLayout rmcll;

    /**
     * Spinner shown by faq() and dismissed on every response path: success, non-TXN status, parse
     * exception and network error.
     */
    ProgressDialog pDialog;
    private RecyclerView recyclarView;
    /**
     * Profile values read in onCreate; any of them is null if its key was never stored. Name,
     * Mobileno and Emailid go to the chat user, while userId keys the chat identity and the
     * contact lookup.
     */
    String Name, Mobileno, Emailid, userId, rollType;
    /**
     * The adapter is handed this list once; later loads replace its contents in place, so the
     * adapter keeps the same list instance.
     */
    private ArrayList<FAQModel> mFaqList = new ArrayList<>();
    private FAQAdapter adapter;
    EditText filter;
    View include;
    /**
     * Set in onCreate and again in each getRMDetails call, so a lookup sends a value built from
     * the token stored at click time.
     */
    String finalToken;
    TextView headername;
    /**
     * Unread chat badge; hidden at start and afterwards driven only by the receiver that chat()
     * registers.
     */
    TextView freshChatCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottomhelp);
        context = this;
        freshChatCount=findViewById(R.id.freshChatCount);
        recyclarView = findViewById(R.id.recyclar_Viewhrlp);
        rmcll = findViewById(R.id.rmcll);
        filter = findViewById(R.id.feq_editText);
        freshChatCount.setVisibility(View.GONE);
        // Profile keys come from the default preferences, while the token comes from
        // SharedPrefHelper; these are two separate stores.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Name = pref.getString("Name", null);
        Mobileno = pref.getString("Mobileno", null);
        Emailid = pref.getString("Emailid", null);
        userId= pref.getString("username", null);
        rollType = pref.getString("Rolltype",null);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        // The comparison ignores case, so "digital entrepreneur" in any casing hides the rmcll
        // block.
        if (rollType.equalsIgnoreCase("Digital Entrepreneur")){
            rmcll.setVisibility(View.GONE);
        }else {
            rmcll.setVisibility(View.VISIBLE);
        }


        // faq() only queues the request and results arrive later on its listener, so this catch
        // covers only setup steps such as building the dialog or the request.
        try {
            faq();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void Home(View view) {
        Intent channel = new Intent(this, maindrawer.class);
        startActivity(channel);
        overridePendingTransition(0, 0);
        finish();
    }

    public void bottomwallet(View view) {
        Intent business = new Intent(this, BottemWallet.class);
        startActivity(business);
        overridePendingTransition(0, 0);
        finish();
    }

    public void Academy(View view) {
        Intent business = new Intent(this, howuseapplication.class);
        startActivity(business);
        overridePendingTransition(0, 0);
        finish();
    }

    public void referearn(View view) {
        Intent reward = new Intent(this, Passbook.class);
        startActivity(reward);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Restarts this same screen, which runs onCreate again and reloads the list.
     */
    public void help(View view) {
        Intent help = new Intent(this, Bottomhelp.class);
        startActivity(help);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The only ways out of this screen are the bottom-bar handlers and back(View).
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Configures the chat SDK, fills the user from the profile fields, identifies the user by
     * userId and the SDK's restore ID, then opens the conversation list. It then swaps in a fresh
     * unread-count receiver and identifies the user again with the restore ID read at that point.
     */
    public void chat(View view) {
        try {
            FreshchatConfig fc = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
            Freshchat.getInstance(this).init(fc);
            // Camera and gallery options are set after the first init, and the second init passes
            // the updated config.
            fc.setCameraCaptureEnabled(true);
            fc.setGallerySelectionEnabled(true);
            Freshchat.getInstance(this).init(fc);
            FreshchatUser user = Freshchat.getInstance(this).getUser();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Chat notifications use the device's default notification sound at maximum
            // importance.
            FreshchatNotificationConfig notificationConfig = new FreshchatNotificationConfig()
                    .setNotificationSoundEnabled(true)
                    .setNotificationSound(defaultSoundUri)
                    .setImportance(NotificationManager.IMPORTANCE_MAX);
            getFreshchatInstance(this)
                    .setNotificationConfig(notificationConfig);
            user.setFirstName(Name);
            user.setEmail(Emailid);
            // The phone number is sent as the stored Mobileno with the +91 country code.
            user.setPhone("+91", Mobileno);
            String restoreId = Freshchat.getInstance(this)
                    .getUser()
                    .getRestoreId();
            Freshchat.getInstance(this).
                    identifyUser(userId, restoreId);
            try {
                Freshchat.getInstance(this).setUser(user);
                Freshchat.showConversations(this);
            } catch (MethodNotAllowedException e) {
                e.printStackTrace();
            }
            // On each message-count broadcast, the SDK is asked for the count asynchronously; zero
            // hides the badge, and any other value shows it, so a count of 3 shows "3".
            BroadcastReceiver unreadReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Freshchat.getInstance(Bottomhelp.this).getUnreadCountAsync(new UnreadCountCallback() {
                        @Override
                        public void onResult(FreshchatCallbackStatus status,int unreadCount) {
                            if(unreadCount == 0){
                                freshChatCount.setVisibility(View.GONE);
                            }else{
                                freshChatCount.setVisibility(View.VISIBLE);
                                freshChatCount.setText(String.valueOf(unreadCount));
                            }
                        }
                    });
                }
            };
            try {
                IntentFilter filter =new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
                // Each chat tap builds a new receiver; removing the previous one first keeps one
                // registered, so the badge is not updated once for every past tap.
                if (registeredUnreadReceiver != null) {
                    LocalBroadcastManager.getInstance(this)
                            .unregisterReceiver(registeredUnreadReceiver);
                }
                LocalBroadcastManager.getInstance(this)
                        .registerReceiver(unreadReceiver,filter);
                // Kept so that onDestroy and the next chat tap can unregister it.
                registeredUnreadReceiver = unreadReceiver;
                // The restore ID is read again after the conversation screen is opened and passed
                // back to identifyUser.
                String newRestoreId= Freshchat.getInstance(this)
                        .getUser()
                        .getRestoreId();
                Freshchat.getInstance(this).
                        identifyUser(userId,newRestoreId);
            } catch (MethodNotAllowedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Caches the SDK instance in freshchat on first use; only the notification config goes through
     * this cache, and the other calls fetch Freshchat.getInstance directly.
     */
    private Freshchat getFreshchatInstance(Context context) {
        if (freshchat == null) {
            freshchat = Freshchat.getInstance(context);
        }
        return freshchat;
    }

    private Freshchat freshchat;
    private BroadcastReceiver registeredUnreadReceiver;
    /**
     * Created on the first contact lookup, reused for later ones, then stopped and cleared in
     * onDestroy; faq() builds its own local queue instead.
     */
    private RequestQueue rmRequestQueue;

    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts from reaching a receiver that touches views of a
        // destroyed activity, and stopping the queue halts pending contact lookups.
        if (registeredUnreadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(registeredUnreadReceiver);
            registeredUnreadReceiver = null;
        }
        if (rmRequestQueue != null) {
            rmRequestQueue.stop();
            rmRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Call, Email and onComplaint all open RaiseAComplaint and differ only in the app_id extra;
     * none of them finishes this screen, so back returns here.
     */
    public void Call(View view) {
        Intent intent = new Intent(this, RaiseAComplaint.class);
        intent.putExtra("app_id", "YOUR_CALL_APP_ID");
        startActivity(intent);
    }

    /**
     * The on-screen way out, since the system back button does nothing; it returns to maindrawer
     * without the no-animation override the bottom bar uses.
     */
    public void back(View view) {
        Intent channel = new Intent(this, maindrawer.class);
        startActivity(channel);
        finish();
    }

    public void Email(View view) {
        Intent intent = new Intent(this, RaiseAComplaint.class);
        intent.putExtra("app_id", "YOUR_EMAIL_APP_ID");
        startActivity(intent);
    }

    public void onComplaint(View view) {
        Intent intent = new Intent(this, RaiseAComplaint.class);
        intent.putExtra("app_id", "YOUR_COMPLAINT_APP_ID");
        startActivity(intent);
    }

        /**
         * Posts ServiceId 125 with a checksum that MyUtils.encryption returns for the method name,
         * that ID and "NA". When the response's Statuscode is TXN, the Data array becomes FAQModel
         * items in their original order, which are passed to setList.
         */
        private void faq() {
            pDialog = new ProgressDialog(Bottomhelp.this, R.style.MyTheme);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            // A new queue is created on each call and not kept in a field, unlike rmRequestQueue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = "https://api.example/api/ViewFQL";
            Map<String, String> params = new HashMap<String, String>();
            params.put("ServiceId", "125");
            String aesHash = MyUtils.encryption("ViewFQL", "125", "NA");
            params.put(ContentValue.checksum, aesHash);
            JSONObject jsonObject = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The response is re-parsed from its string form into a new object before
                        // Statuscode is read.
                        JSONObject responseObject = new JSONObject(String.valueOf(response));
                        String statuscode = responseObject.getString("Statuscode");
                        if (statuscode.equals("TXN")) {
                            pDialog.dismiss();
                            JSONArray jsonArray = responseObject.getJSONArray("Data");
                            ArrayList<FAQModel> faqList = new ArrayList<>();
                            // A row without Question or Answer makes getString throw; the catch
                            // below then only dismisses the spinner, so nothing from that response
                            // is shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FAQModel faqModel = new FAQModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String Question = jsonObject.getString("Question");
                                String Answer = jsonObject.getString("Answer");
                                faqModel.setQues(Question);
                                faqModel.setAns(Answer);
                                faqList.add(faqModel);
                            }
                            setList(faqList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any status other than TXN only closes the spinner and leaves the
                            // current list as it was.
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
            }) {};
            requestQueue.add(stringRequest);
        }

        /**
         * Ignores null or empty data, so an empty response never clears a list already shown. The
         * first call fills mFaqList and attaches a vertical LinearLayoutManager and the adapter;
         * later calls replace the contents of mFaqList and notify the existing adapter.
         */
        private void setList(ArrayList<FAQModel> data) {
            if (data != null && data.size() > 0) {
                if (adapter == null) {
                    mFaqList.clear();
                    mFaqList.addAll(data);
                    adapter = new FAQAdapter(this, mFaqList);
                    recyclarView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    recyclarView.setAdapter(adapter);
                } else {
                    mFaqList.clear();
                    mFaqList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    /**
     * ACTION_DIAL only fills in the dialer and the user places the call, so no call permission is
     * involved.
     */
    public void directCall(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:5550101234"));
        startActivity(intent);
    }

    /**
     * rmCall and calllocal share getRMDetails and differ only in the type string, which chooses
     * which contact's name and number are shown.
     */
    public void rmCall(View view) {
        getRMDetails("rmcall");
    }

    /**
     * Shows a spinner, rebuilds finalToken from the currently stored token, and posts UserId,
     * Token and a checksum. With Statuscode TXN, the first Data entry supplies both the RM fields
     * (Name, Mobileno) and the BH fields; type "rmcall" shows the RM dialog and any other type
     * shows the franchise dialog. Any non-TXN status shows the RM dialog in its not-available
     * form, even for a franchise lookup.
     */
    private void getRMDetails(final String type) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        // The queue is created lazily here so that repeated taps share one queue, which onDestroy
        // can stop.
        if (rmRequestQueue == null) {
            rmRequestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue requestQueue = rmRequestQueue;
        String URL = "https://api.example/api/GetRMDetailsUserwise";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("Token", finalToken);
        String aesHash = MyUtils.encryption("GetRMDetailsUserwise", "", userId);
        params.put(ContentValue.checksum, aesHash);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            try {
                progressDialog.dismiss();
                JSONObject responseObject = new JSONObject(String.valueOf(response));
                System.out.println("MY JSON "+response);
                String statuscode = responseObject.getString("Statuscode");
                if (statuscode.equals("TXN")) {
                    JSONArray jsonArray = responseObject.getJSONArray("Data");
                    // Only index 0 is read; an empty Data array throws, and the catch just closes
                    // the spinner.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String name = jsonObject1.getString("Name");
                    String mob_no = jsonObject1.getString("Mobileno");
                    // All four keys are read before the branch, so a response without the BH
                    // fields fails even for an RM lookup.
                    String b_name = jsonObject1.getString("BH Name");
                    String b_mob = jsonObject1.getString("BH Mobile");
                    if (type.equalsIgnoreCase("rmcall")){
                        AlertRMAvailable(name, mob_no, "available");
                    }else {
                        AlertFranchise(b_name,b_mob,"available");
                    }
                }else {
                    AlertRMAvailable("","","not_available");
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
        }) {};
        requestQueue.add(stringRequest);
    }
    /**
     * Shows a dialog with a transparent background built from alert_rm_notavalable; its cancel
     * icon dismisses it.
     */
    public void AlertRMNotAvailable(){
        final AlertDialog alertDialog = new AlertDialog.Builder(Bottomhelp.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_rm_notavalable, null);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView cancelIcon = alertLayout.findViewById(R.id.cancel);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(alertLayout);
        alertDialog.show();
    }
    /**
     * For "not_available", shows the rm_msg image, hides the rm_available block, and lets back or
     * an outside tap close the dialog. Otherwise the dialog closes only through the cancel icon or
     * the call button. The call button dismisses the dialog first, then opens the dialer with
     * "tel:" followed by mob.
     */
    private void AlertRMAvailable(String name, final String mob, String type) {
        final AlertDialog alertDialog = new AlertDialog.Builder(Bottomhelp.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.layout_rm, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView cancelIcon = alertLayout.findViewById(R.id.cancel);
        ImageView rm_msg = alertLayout.findViewById(R.id.rm_msg);

        TextView rm_name = alertLayout.findViewById(R.id.tv_rmname);
        TextView rm_num = alertLayout.findViewById(R.id.tv_rmnum);
        Button callrm = alertLayout.findViewById(R.id.callrm);
        LinearLayout rm_av_lay = alertLayout.findViewById(R.id.rm_available);

        rm_name.setText(name);
        rm_num.setText(mob);
        if (type.equalsIgnoreCase("not_available")) {
                rm_msg.setVisibility(View.VISIBLE);
                rm_av_lay.setVisibility(View.GONE);
                alertDialog.setCancelable(true);
            }else {
                alertDialog.setCancelable(false);
        }
        callrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mob));
                startActivity(intent);
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

    /**
     * Same flow as AlertRMAvailable, using layout_franchise with the BH name and mobile;
     * getRMDetails always passes "available" here, so the not-available branch is never reached
     * from that caller.
     */
    private void AlertFranchise(String name, final String mob, String type) {
        final AlertDialog alertDialog = new AlertDialog.Builder(Bottomhelp.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.layout_franchise, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView cancelIcon = alertLayout.findViewById(R.id.cancel);
        ImageView rm_msg = alertLayout.findViewById(R.id.rm_msg);

        TextView rm_name = alertLayout.findViewById(R.id.tv_rmname);
        TextView rm_num = alertLayout.findViewById(R.id.tv_rmnum);
        Button callrm = alertLayout.findViewById(R.id.callrm);
        LinearLayout rm_av_lay = alertLayout.findViewById(R.id.rm_available);

        rm_name.setText(name);
        rm_num.setText(mob);

        if (type.equalsIgnoreCase("not_available")) {
            rm_msg.setVisibility(View.VISIBLE);
            rm_av_lay.setVisibility(View.GONE);
            alertDialog.setCancelable(true);
        }else {
            alertDialog.setCancelable(false);
        }
        callrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mob));
                startActivity(intent);
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

    /**
     * Requests the same contact lookup as rmCall, but with "franchisecall", so a TXN response
     * shows the BH contact.
     */
    public void calllocal(View view) {
        getRMDetails("franchisecall");
    }
}
