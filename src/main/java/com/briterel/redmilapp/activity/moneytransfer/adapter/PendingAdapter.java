/*
 * Lists pending transfers in a RecyclerView and runs a two-step refund for any row. Tapping Refund
 * posts a DMTREFUNDOTP request, a TXN reply opens an OTP dialog, and confirming that dialog posts
 * the entered OTP to DMTREFUND. Each bind reloads userId and bcAgent from default
 * SharedPreferences into adapter fields, and both requests read those fields. Both requests go
 * through one Volley queue that sits in a static field and is created lazily. Replies are judged
 * by their Statuscode field: TXN is success, ERR carries a server Message, and any other value
 * gets a generic toast.
 */
package com.briterel.redmilapp.activity.moneytransfer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.moneytransfer.model.PendingModel;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.ViewHolder> {

    /**
     * Used for preferences, dialogs and toasts, and through its application context for the
     * request queue.
     */
    Context context;
    /**
     * Rows are read by position and are never modified here, so callers that change the list must
     * notify the adapter themselves.
     */
    ArrayList<PendingModel> myArrayList;
    /**
     * Overwritten on every bind from the preference keys username and bcagent, and null when those
     * keys are absent.
     */
    String userId, bcAgent;
    /**
     * Static, so a single queue is shared by every adapter instance in the process.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue on first call from the application context rather than the adapter's
     * context, then returns the same queue on every later call.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public PendingAdapter(Context context, ArrayList<PendingModel> myArrayList) {
        this.context = context;
        this.myArrayList = myArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Read again on each bind so the fields follow the latest stored login values.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        userId = preferences.getString("username", null);
        bcAgent = preferences.getString("bcagent", null);

        System.out.println("PendingAdapter " + bcAgent);

        holder.senderNameTxt.setText(myArrayList.get(position).getSenderName());
        holder.beneNameTxt.setText(myArrayList.get(position).getBeneName());
        holder.txnAmount.setText(myArrayList.get(position).getAmount());
        holder.statusTxt.setText(myArrayList.get(position).getStatus());

        // The listener keeps the position captured at bind time and looks up the row only when the
        // button is pressed.
        holder.refundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sendermobile = myArrayList.get(position).getSenderMobile();
                String yestransactionId = myArrayList.get(position).getTransactionId();
                String channelRefNo = myArrayList.get(position).getChannelRefNo();

                getDMTRefund(userId, sendermobile, yestransactionId, channelRefNo);
            }
        });
    }

    /**
     * Step one asks the server to send a refund OTP. A non-cancelable progress dialog blocks the
     * screen until the success or error callback dismisses it. The dialog's resend link calls this
     * again with the same arguments.
     */
    private void getDMTRefund(String userId, final String sendermobile, final String yesId, final String channelRef) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue newQueue = getRequestQueue();
        final Map<String, String> getD = new HashMap<>();

        final String appToken;
        SharedPrefHelper preferenceToken = new SharedPrefHelper(context);
        appToken = preferenceToken.getString("token", null);;
        // The request token is produced by MyUtils.token from the user id and the app token stored
        // under the key token.
        final String token = MyUtils.token(userId, appToken);

        getD.put("UserId", userId);
        getD.put("Token", token);
        getD.put("bcagent", bcAgent);
        getD.put("yesbanktransactionid", yesId);
        // The checksum input is the pipe-joined bcAgent and transaction id. For example, bcAgent
        // AG1 and id 42 give AG1|42, which is passed to MyUtils.encryption under the action name
        // DMTREFUNDOTP together with userId.
        getD.put(ContentValue.checksum, MyUtils.encryption("DMTREFUNDOTP", bcAgent + "|" + yesId, userId));

        JSONObject mJsonObj = new JSONObject(getD);
        String url = "https://api.payments-portal.example/api/DMTREFUNDOTP";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                mJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("RE", String.valueOf(response));
                pDialog.dismiss();
                try {
                    // The reply is parsed again from its string form before its fields are read.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Status = jsonObject.getString("Statuscode");

                    // TXN means the OTP was sent, so the server message is shown and the OTP
                    // dialog opens with the same identifiers.
                    if (Status.equalsIgnoreCase("TXN")) {

                        String msg = jsonObject.getString("Message");
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                        refundBeneficiaryDialog(sendermobile, yesId, channelRef);


                    } else if (Status.equalsIgnoreCase("ERR")) {
                        String msg = jsonObject.getString("Message");
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong please contact to Admin", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the progress dialog and show a message.
                pDialog.dismiss();
                Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Volley runs the request off the main thread and calls both listeners back on the main
        // thread, so they can touch dialogs and toasts directly.
        newQueue.add(jsonObjectRequest);

    }

    /**
     * Builds the OTP dialog. Confirm sends the code to validateOTP, the close card dismisses the
     * dialog, and a 30-second timer reveals a resend link that repeats step one.
     */
    private void refundBeneficiaryDialog(final String sendermobile, final String yesId, final String channelRef) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        final View dialoglayout = layoutinflater.inflate(R.layout.confirm_beneficiery_otp, null);

        // Clears the window background so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final LinearLayout resendeotp = dialoglayout.findViewById(R.id.resendeotp);
        EditText inputOTP = dialoglayout.findViewById(R.id.inputOTP);
        TextView numberHiddenTxt = dialoglayout.findViewById(R.id.numberHidden);
        TextView firstTxt = dialoglayout.findViewById(R.id.first);
        TextView thirdTxt = dialoglayout.findViewById(R.id.third);
        TextView autoTimer = dialoglayout.findViewById(R.id.autoTimer);
        Button confirmBtn = dialoglayout.findViewById(R.id.confirm_Btn);
        CardView closeCard = dialoglayout.findViewById(R.id.close);

        firstTxt.setText("An OTP is send to the sender mobile");
        thirdTxt.setVisibility(View.GONE);

        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Keeps the first six characters and appends six X characters, so 9876543210 becomes
        // 987654XXXXXX. The number must have at least six characters, because substring throws
        // otherwise.
        String senderhidden = sendermobile.substring(0, 6) + "XXXXXX";
        numberHiddenTxt.setText("number" + senderhidden);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String OTP = inputOTP.getText().toString();

                // Only a completely empty field is rejected; whitespace is passed on as the OTP.
                if (OTP.equalsIgnoreCase("")) {
                    inputOTP.setError("Required");
                } else {
                    // The dialog is passed along so that a successful refund can close it.
                    validateOTP(OTP, dialog, yesId, channelRef);
                }
            }
        });

        try {
            // Counts 30000 ms in 1000 ms ticks and shows whole seconds. For example, 29500 ms
            // remaining shows Timer 00:29, and 5000 ms shows Timer 00:5.
            new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {
                    autoTimer.setText("Timer 00:" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    // The resend link becomes visible only when the countdown finishes.
                    resendeotp.setVisibility(View.VISIBLE);

                }
            }.start();

            resendeotp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resending repeats step one, and a TXN reply to it opens a new OTP dialog
                    // while this one stays open.
                    getDMTRefund(userId, sendermobile, yesId, channelRef);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must be attached before show so that the dialog displays it.
        dialog.setView(dialoglayout);
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Step two sends the entered OTP with the transaction and channel reference. Only a TXN reply
     * closes the OTP dialog.
     */
    private void validateOTP(String enterOTP, final AlertDialog dialog, String yesId, String channelRef) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue newQueue = getRequestQueue();
        final Map<String, String> getD = new HashMap<>();
        final String Token;

        final String appToken;
        SharedPrefHelper preferenceToken = new SharedPrefHelper(context);
        appToken = preferenceToken.getString("token", null);

        // The token is built the same way as in step one, but from the userId field.
        Token = MyUtils.token(userId, appToken);

        getD.put("UserId", userId);
        getD.put("Token", Token);
        getD.put("bcagent", bcAgent);
        getD.put("verficationcode", enterOTP);
        getD.put("yesbanktransactionid", yesId);
        getD.put("channelpartnerrefno", channelRef);
        // The checksum joins four fields in a fixed order. For example, AG1, 42, CR7 and 123456
        // give AG1|42|CR7|123456, signed under the action name DMTREFUND.
        getD.put(ContentValue.checksum, MyUtils.encryption("DMTREFUND", bcAgent + "|" + yesId + "|" + channelRef + "|" + enterOTP, userId));

        JSONObject mJsonObj = new JSONObject(getD);
        String url = "https://api.payments-portal.example/api/DMTREFUND";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url,
                mJsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("RE", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String Status = jsonObject.getString("Statuscode");

                    // Success closes the OTP dialog. ERR and unknown codes leave it open, so the
                    // user can correct the code and confirm again.
                    if (Status.equalsIgnoreCase("TXN")) {

                        dialog.dismiss();
                        String msg = jsonObject.getString("Message");
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();

                    } else if (Status.equalsIgnoreCase("ERR")) {
                        String msg = jsonObject.getString("Message");
                        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong please contact to Admin", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            // Only the progress dialog is closed, and the OTP dialog remains for another attempt.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
        };
        newQueue.add(jsonObjectRequest);


    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return myArrayList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so that binding only sets text
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView senderNameTxt, beneNameTxt, txnAmount, statusTxt;
        Button refundBtn;

        public ViewHolder(View itemView) {
            super(itemView);

            senderNameTxt = itemView.findViewById(R.id.senderNameTxt);
            beneNameTxt = itemView.findViewById(R.id.beneNameTxt);
            txnAmount = itemView.findViewById(R.id.txnAmount);
            statusTxt = itemView.findViewById(R.id.statusTxt);
            refundBtn = itemView.findViewById(R.id.refundBtn);

        }
    }

}
