/*
 * Shows one row per beneficiary in a RecyclerView and drives three server flows from each row's
 * buttons. Pay opens PayDmt with the row's details, Verify confirms a validation charge and calls
 * the account verification service, and Delete requests deletion and then opens an OTP dialog
 * whose confirm and resend buttons call two further services. On each bind the sender session
 * values are reloaded from default preferences into adapter fields, which the click handlers read
 * later. Every request goes through one static Volley queue, carries a token and a checksum, and
 * shows a non-cancelable progress dialog that its listeners dismiss.
 */
package com.briterel.redmilapp.activity.moneytransfer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.moneytransfer.PayDmt;
import com.briterel.redmilapp.activity.moneytransfer.ProceedRegisterUser;
import com.briterel.redmilapp.activity.moneytransfer.model.BeneModel;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists beneficiaries for the current sender. Each row offers pay, OTP-confirmed delete and paid
 * account verification. Every network call uses one shared Volley queue and blocks the screen with
 * a non-cancelable progress dialog until a response or error arrives.
 */
public class AdapterDMT extends RecyclerView.Adapter<AdapterDMT.ViewHolder> {
    /**
     * Held by reference from the caller. Click handlers index it with the position captured at
     * bind time, so any change to the list needs a matching notify call so rows are rebound.
     */
    ArrayList<BeneModel> arrayList;
    Context context;
    /**
     * Reloaded from preferences on every bind and read at click or response time, so they always
     * reflect the latest bind. finalToken is overwritten by each request builder just before use.
     */
    String userId,senderId,sendername,sendermobile,finalToken;
    /**
     * Written by the surcharge response and read when the Verify dialog opens. It holds whatever
     * the most recent surcharge response set; until one arrives it is still null.
     */
    String resSurcharge;
    /**
     * Static, so every adapter instance in the process shares one queue, created lazily by
     * getQueue.
     */
    private static RequestQueue sharedQueue;
    /**
     * context is used to show dialogs and start activities, so it must be one that can host
     * windows, such as an Activity.
     */
    public AdapterDMT(ArrayList<BeneModel> arrayList, Context activity) {
        this.arrayList = arrayList;
        this.context = activity;
    }

    @NonNull
    @Override
    public AdapterDMT.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beneficiery_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's three buttons and three text views so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button payNow,deleteNow,verifiedBtn;
        TextView bankName,accountNumber,accountHolderName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            payNow = itemView.findViewById(R.id.payNow);
            deleteNow = itemView.findViewById(R.id.deleteNow);
            verifiedBtn = itemView.findViewById(R.id.verifiedBtn);
            bankName = itemView.findViewById(R.id.bankName);
            accountNumber = itemView.findViewById(R.id.accountNumber);
            accountHolderName = itemView.findViewById(R.id.accountHolderName);
        }
    }

    /**
     * Fills the row's texts, sets the Verify label and attaches the three click handlers. It also
     * fires a surcharge request on every bind, so each bound row shows a progress dialog until
     * that request finishes.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Missing keys come back as null, which is then stored in the shared fields and sent as
        // null request values.
        final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        senderId = shared.getString("senderid",null);
        final String bcAgent = shared.getString("bcagent",null);
        userId = shared.getString("username",null);
        sendermobile = shared.getString("sendermobile",null);
        sendername = shared.getString("sendername",null);
        Log.e("AFF",String.valueOf(arrayList));

        // Any exception here, such as a null verify or flag field on the model, is printed and
        // leaves the rest of this row's setup, including later listeners, undone.
        try {
            // Asynchronous; this only enqueues the request, and resSurcharge is filled later by
            // its response.
            getSurcharge();
            holder.accountHolderName.setText(arrayList.get(position).getReceiverName());
            holder.accountNumber.setText(arrayList.get(position).getAccount());
            holder.bankName.setText(arrayList.get(position).getBank());
            // verifiedBtn shows "Verified" once the beneficiary is verified, else "Verify".
            if (arrayList.get(position).getVerifyStaus().equalsIgnoreCase("1")){
                holder.verifiedBtn.setText("Verified");
            }else{
                holder.verifiedBtn.setText("Verify");
            }
            // The sender values passed to deleteAPICall are the adapter fields as they stand at
            // click time, i.e. from the most recent bind of any row.
            holder.deleteNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String receiveID = arrayList.get(position).getReceiverId();
                    deleteAPICall(receiveID,senderId,sendermobile,bcAgent);
                }
            });

            // Opens a confirm dialog that states the validation charge. Only its Yes button starts
            // the paid verification request.
            holder.verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    // Reuses the delete confirmation layout; the title is hidden and the other two
                    // texts are replaced.
                    View view = LayoutInflater.from(context).inflate(R.layout.permanent_delete, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView title = view.findViewById(R.id.firstTxt);
                    TextView message = view.findViewById(R.id.secondTxt);
                    TextView info = view.findViewById(R.id.thirdTxt);
                    title.setVisibility(View.INVISIBLE);
                    message.setText("Bank Account Change");
                    // The amount is read when the dialog opens, for example "5" if the last
                    // surcharge response carried Sur "5".
                    info.setText("Bank account validation \ncharges: Rs. "+resSurcharge);

                    Button yesBtn = view.findViewById(R.id.yes_Btn);
                    Button noBtn = view.findViewById(R.id.no_Btn);

                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's fields are read only when Yes is pressed, using the
                            // position captured at bind time.
                            String receiveID = arrayList.get(position).getReceiverId();
                            String account = arrayList.get(position).getAccount();
                            String bnkIfsc = arrayList.get(position).getIfscno();
                            String bnkName = arrayList.get(position).getBank();
                            String receiverName = arrayList.get(position).getReceiverName();

                            // Argument order must match getVerifiedAccount's parameter list, which
                            // mixes row values with the sender fields.
                            getVerifiedAccount(receiveID, userId, bcAgent, senderId, sendername, sendermobile, bnkName, account, bnkIfsc, receiverName);
                            // Dismissing right after enqueueing is fine, since the request shows
                            // its own progress dialog.
                            alertDialog.dismiss();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(view);
                    alertDialog.show();
                    // Applied after show; tapping outside or pressing back closes the dialog
                    // without any request.
                    alertDialog.setCancelable(true);
                }
            });

            holder.payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both flags are compared case-insensitively to "1"; a null flag throws in
                    // this handler.
                    String impsStatus = arrayList.get(position).getImpsStatus();
                    String neftFlag = arrayList.get(position).getNeftFlag();
                    // Stays empty when neither flag is "1", and PayDmt then receives an empty
                    // transaction type.
                    String typeTransaction ="";
                    if (impsStatus.equalsIgnoreCase("1")) {
                        typeTransaction = "Fast IMPS";
                    }
                    // Checked after IMPS, so when both flags are "1" the NEFT label overwrites the
                    // IMPS one.
                    if (neftFlag.equalsIgnoreCase("1")) {
                        typeTransaction = "Slow NEFT";
                    }
                    // The extra keys are what PayDmt reads, so renaming one here needs the same
                    // change on that side.
                    Intent i = new Intent(context, PayDmt.class);
                    i.putExtra("account",arrayList.get(position).getAccount());
                    i.putExtra("name",arrayList.get(position).getReceiverName());
                    i.putExtra("number",arrayList.get(position).getReceiverMobile());
                    i.putExtra("bank",arrayList.get(position).getBank());
                    i.putExtra("ifsc",arrayList.get(position).getIfscno());
                    i.putExtra("transactiontype",typeTransaction);
                    i.putExtra("receiverid",arrayList.get(position).getReceiverId());
                    context.startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the per-operator charge shown in the Verify dialog and stores the last entry's Sur
     * value in resSurcharge. It has no callback, so readers only see the value once the response
     * has arrived.
     */
    private void getSurcharge() {
        try {
            // Fixed operator id, sent as OpId and also fed into the checksum.
            String operatorId = "231";
            SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(context);
            String token = sharedPrefHelper.getString("token", null);
            // Combines the stored login token with userId; the same derivation is repeated before
            // each request in this adapter.
            finalToken = MyUtils.token(userId, token);
            final ProgressDialog pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading....");
            pDialog.setCancelable(false);
            // Shown before the request is built, so every exit path, both listeners and the catch,
            // must dismiss it or it stays on screen.
            pDialog.show();
            RequestQueue requestQueue = getQueue();
            Map<String, String> jsonParams = new HashMap<String, String>();

            jsonParams.put("UserId", userId);
            jsonParams.put("Token", finalToken);
            jsonParams.put("OpId", operatorId);
            // The checksum is built from the service name, the operator id and the user id, so
            // changing OpId also needs a changed checksum input.
            jsonParams.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise", operatorId, userId));
            JSONObject jsonObject = new JSONObject(jsonParams);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paymentsapp.example/api/GetCommissionSurchargeOperatorwise", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Re-parses the response through its string form, giving a separate copy
                        // to read from.
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(response));
                        final String statusCode1 = jsonObject1.getString("Statuscode");
                        // Dismissed before Message is read; if Statuscode is missing, getString
                        // throws and the catch dismisses instead.
                        pDialog.dismiss();
                        final String strMessage = jsonObject1.getString("Message");
                        if (statusCode1.equals("TXN")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("Data");
                            // Each entry overwrites resSurcharge, so the last one wins: entries
                            // with Sur "5" then "10" leave "10". An empty Data array leaves the
                            // previous value unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                resSurcharge = jsonObject2.getString("Sur");
                            }
                        } else {
                            Log.e("Value", String.valueOf(response));
                        }
                    } catch (Exception i) {
                        i.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the progress dialog; resSurcharge keeps
                    // its previous value.
                    pDialog.dismiss();
                }
            }) {
            };
            requestQueue.add(jsonObjectRequest);
            // The policy uses a 100000 ms timeout and one retry with backoff multiplier 1.0.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the paid verification request for one beneficiary and shows a success or failure
     * dialog from the Statuscode. Of the row values only receiveID goes into the request body; the
     * others are sender, agent and session values.
     */
    private void getVerifiedAccount(final String receiveID, String userId, final String bcAgent, final String senderId, final String sendername, final String sendermobile, String bnkName, final String account, String bnkIfsc, String receiverName) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(context);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        RequestQueue requestQueue = getQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();

        // Key spellings and casing here differ from the other services, such as Userid and
        // RecieverId, and must be kept exactly as the server reads them.
        jsonParams.put("Userid", userId);
        jsonParams.put("Mode", "App");
        jsonParams.put("bcagent", bcAgent);
        jsonParams.put("senderid", senderId);
        jsonParams.put("SenderName", sendername);
        jsonParams.put("SenderMobileno", sendermobile);
        jsonParams.put("RecieverId", receiveID);
        jsonParams.put("Token", finalToken);
        // Fields are joined with pipes in a fixed order that the checksum depends on, e.g. agent
        // "B1", receiver "R9", name "Ann", mobile "9876543210" gives "B1|R9|Ann|9876543210|App".
        String mainSecuredStrings = bcAgent + "|" + receiveID + "|" + sendername + "|" + sendermobile + "|App";
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("DMTACCOUNTVERIFICATION", mainSecuredStrings, userId));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paymentsapp.example/api/DMTACCOUNTVERIFICATION", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("REsaeasad", String.valueOf(response));
                // Dismissed first so the result dialog or toast is not covered by the progress
                // dialog.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    final String statusCode = jsonObject.getString("Statuscode");
                    // TXN and ERR both inflate the same result layout and differ only in icon,
                    // header and text; the server Message is not shown in either.
                    if (statusCode.equalsIgnoreCase("TXN")) {
                        final String resMessage = jsonObject.getString("Message");
                        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        View view = LayoutInflater.from(context).inflate(R.layout.account_verify_success, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button finishBtn = view.findViewById(R.id.ok_Btn);
                        CardView closeBtn = view.findViewById(R.id.close);
                        ImageView statusIcon = view.findViewById(R.id.status_icon);
                        TextView statusHeader = view.findViewById(R.id.transactionStatus);
                        TextView statusMessage = view.findViewById(R.id.transactionMessage);

                        statusHeader.setText("Success");
                        statusMessage.setText("Benificiary account is successfully validated");
                        statusIcon.setImageResource(R.drawable.done_ic);
                        finishBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(view);
                        alertDialog.show();
                        // Non-cancelable after show, so only the OK button or the close card can
                        // dismiss it.
                        alertDialog.setCancelable(false);
                    } else if (statusCode.equalsIgnoreCase("ERR")) {
                        final String resMessage = jsonObject.getString("Message");
                        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        View view = LayoutInflater.from(context).inflate(R.layout.account_verify_success, null);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button finishBtn = view.findViewById(R.id.ok_Btn);
                        CardView closeBtn = view.findViewById(R.id.close);
                        ImageView statusIcon = view.findViewById(R.id.status_icon);
                        TextView statusHeader = view.findViewById(R.id.transactionStatus);
                        TextView statusMessage = view.findViewById(R.id.transactionMessage);

                        statusIcon.setImageResource(R.drawable.intentsdk_ic_failed);
                        statusHeader.setText("Failed");
                        statusMessage.setText("Benificiary account is not validated");
                        finishBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });

                        closeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setView(view);
                        alertDialog.show();
                        alertDialog.setCancelable(false);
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
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
        // Same policy as the surcharge call: 100000 ms timeout and one retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
    }

    /**
     * First step of deletion. On TXN it toasts the server message and opens the OTP dialog for the
     * same receiver, and the deletion is confirmed later by validateOTP. This request keeps
     * Volley's default retry policy.
     */
    private void deleteAPICall(final String receiveID, final String senderId, final String number, final String bcAgent) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(context);
        String token = sharedPrefHelper.getString("token", null);
        // Token derived from the userId field, not a parameter, so it uses the value from the last
        // bind.
        finalToken = MyUtils.token(userId, token);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("bcagent", bcAgent);
        jsonParams.put("senderid", senderId);
        jsonParams.put("receiverid", receiveID);
        // Checksum input joins agent, receiver and sender in that order, e.g. "B1|R9|S3".
        String mainSecuredStrings = bcAgent + "|" + receiveID + "|" + senderId;
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("DELETEBENEFICIARY", mainSecuredStrings, userId));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paymentsapp.example/api/DELETEBENEFICIARY", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RE", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");
                    if (statusCode.equalsIgnoreCase("TXN")) {
                        String resMessage = jsonObject.getString("Message");
                        Toast.makeText(context, "" + resMessage, Toast.LENGTH_SHORT).show();
                        // number is the sender mobile from the bind, passed on so the OTP dialog
                        // can show its masked form.
                        deleteBeneficiaryDialog(receiveID, senderId, number, bcAgent);
                    } else if (statusCode.equalsIgnoreCase("ERR")) {
                        // On ERR the reason is nested: Data[0].errorres holds a JSON string that
                        // is parsed again to read description. A response without that shape
                        // throws into the catch and no toast is shown.
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String dataValue = jsonObject1.getString("errorres");
                        JSONObject jsonObject2 = new JSONObject(dataValue);
                        String resMessage = jsonObject2.getString("description");
                        Toast.makeText(context, "" + resMessage, Toast.LENGTH_SHORT).show();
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
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Builds the OTP dialog for a pending deletion. Confirm sends the typed code to validateOTP
     * with this dialog, so a successful check can close it. A 30-second countdown runs, and when
     * it ends the resend control is made visible.
     */
    private void deleteBeneficiaryDialog(final String receiverID, final String senderiD, String number, final String bcAgent) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_beneficiery_otp, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout resendeotpBtn = view.findViewById(R.id.resendeotp);
        final EditText inputOTP = view.findViewById(R.id.inputOTP);
        TextView numberHiddenText = view.findViewById(R.id.numberHidden);
        TextView autoTimer = view.findViewById(R.id.autoTimer);
        Button confirmBtn = view.findViewById(R.id.confirm_Btn);
        CardView closeBtn = view.findViewById(R.id.close);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Shows only the first four characters, e.g. "9876543210" becomes "sent to 9876XXXXXX".
        // The number must have at least four characters, or substring throws before the dialog is
        // shown.
        numberHiddenText.setText("sent to " + number.substring(0, 4) + "XXXXXX");

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entertOTP = inputOTP.getText().toString();
                // Only a completely empty field is rejected locally; any other text is sent to the
                // server as is.
                if (entertOTP.equalsIgnoreCase("")) {
                    inputOTP.setError("Required");
                } else {
                    // The dialog is passed on so validateOTP can close it only on success and
                    // leave it open for another try on ERR.
                    validateOTP(bcAgent, entertOTP, receiverID,alertDialog);
                }
            }
        });
        try {

            // Runs for 30000 ms with a tick each 1000 ms. It is not cancelled when the dialog
            // closes, so it may still tick after dismissal.
            CountDownTimer counterTimute = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left after "00:", e.g. 29400 ms left shows "Timer 00:29"
                    // and 5000 ms shows "Timer 00:5".
                    autoTimer.setText("Timer " + "00:"+millisUntilFinished / 1000);
                }
                public void onFinish() {
                    resendeotpBtn.setVisibility(View.VISIBLE);
                }

            }.start();
            // The listener is set at once; whether the control can be tapped before the countdown
            // ends depends on its visibility in the layout.
            resendeotpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendOTP(senderiD, receiverID, bcAgent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.setView(view);
        alertDialog.show();
        // Non-cancelable, so back and outside taps do nothing; only the close card, or a
        // successful OTP check, closes it.
        alertDialog.setCancelable(false);
    }

    /**
     * Asks the server to resend the deletion OTP and toasts the server message for TXN or ERR. It
     * does not restart the countdown, and the OTP dialog stays open.
     */
    private void resendOTP(String senderiD, String receiverID, final String bcAgent) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(context);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("bcagent", bcAgent);
        jsonParams.put("senderid", senderiD);
        jsonParams.put("receiverid", receiverID);
        // Checksum input here is only agent and receiver, e.g. "B1|R9", even though senderid is
        // also sent in the body.
        String mainSecuredStrings = bcAgent + "|" + receiverID;
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("BENEFICIARYOTPRESEND", mainSecuredStrings, userId));
        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paymentsapp.example/api/BENEFICIARYOTPRESEND", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RE", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");
                    if (statusCode.equalsIgnoreCase("TXN")) {
                        String resMessage = jsonObject.getString("Message");
                        Toast.makeText(context, "" + resMessage, Toast.LENGTH_SHORT).show();
                    }else if (statusCode.equalsIgnoreCase("ERR")) {
                        String resMessage = jsonObject.getString("Message");
                        Toast.makeText(context, "" + resMessage, Toast.LENGTH_SHORT).show();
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
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Confirms the deletion with the typed OTP. On TXN it closes the OTP dialog, toasts the server
     * message and opens ProceedRegisterUser with the sender values. On ERR it toasts the message
     * and leaves the dialog open for another try.
     */
    private void validateOTP(final String bcAgent, final String entertOTP, String receiverID, final AlertDialog alertDialog) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue requestQueue = getQueue();
        Map<String, String> jsonParams = new HashMap<String, String>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(context);
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("bcagent", bcAgent);
        // The key is spelled as the server expects and must not be renamed.
        jsonParams.put("verficationcode", entertOTP);
        jsonParams.put("receiverid", receiverID);
        // Checksum input joins agent, receiver and the typed code, e.g. "B1|R9|123456".
        String mainSecuredStrings = bcAgent + "|" + receiverID + "|" + entertOTP;
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("DELETEBENEFICIARYOTP", mainSecuredStrings, userId));
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.paymentsapp.example/api/DELETEBENEFICIARYOTP", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RE", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statusCode = jsonObject.getString("Statuscode");
                    if (statusCode.equalsIgnoreCase("TXN")) {
                        // Closed only on TXN, so an ERR reply leaves the OTP field available for
                        // another attempt.
                        alertDialog.dismiss();
                        String resMessage = jsonObject.getString("Message");
                        Toast.makeText(context, "" + resMessage, Toast.LENGTH_SHORT).show();
                        // The sender values come from the adapter fields set at the last bind, not
                        // from the deleted row.
                        Intent intent = new Intent(context, ProceedRegisterUser.class);
                        intent.putExtra("number", sendermobile);
                        intent.putExtra("senderid", senderId);
                        intent.putExtra("sendername", sendername);
                        context.startActivity(intent);
                    } else if (statusCode.equalsIgnoreCase("ERR")) {
                        String resMessage = jsonObject.getString("Message");
                        Toast.makeText(context, "" + resMessage, Toast.LENGTH_SHORT).show();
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
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Creates the static queue on first use from the application context, so the queue does not
     * hold on to an Activity. Later calls return the same instance.
     */
    private RequestQueue getQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Reads the caller's list directly, so the count follows that list as long as the caller
     * notifies the adapter of changes.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
