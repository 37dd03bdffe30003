/*
 * Lets a user record a cash deposit: they choose a deposit mode, enter the deposit date, time,
 * transaction id, amount and remarks, attach a slip image, and post it all to a deposit endpoint.
 * On creation the activity binds its views and prepares the date picker. It also fetches the list
 * of modes into arrayList through a Volley queue, and the final upload reuses that queue. Picking
 * a mode in the dialog sets the charge, its type and the mode id, and enables the amount field;
 * after that, each amount change recomputes the charge and the wallet credit shown below it. The
 * picked image is uploaded first, and submit goes ahead only once that upload has returned a
 * server path; the reply to the submit decides which result dialog appears.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter.InstructionModel;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter.ModeAdapter;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.onClicked;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadDepositSlip extends AppCompatActivity {

    ImageView showUploadImage, backArrow;

    Button takePhoto, uploadPhoto, finalSubmit;
    /**
     * Request code for the picker launched by the take-photo button; onActivityResult tells it
     * apart from PICK_IMAGE_REQUEST, which is 1, by this value alone.
     */
    private static final int CAMERA_REQUEST = 1888;
    private int PICK_IMAGE_REQUEST = 1;
    LinearLayout timeLayout, dateLayout;
    EditText timeET, transactionId_ET, amountET, remarks_ET, dateET;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    int mHour, mMinute;
    TextView chooseMode, creditedAmount;
    /**
     * slipUploadPath starts empty and changes only when an image upload succeeds; submit refuses
     * while it is still empty. chargeType holds the chosen mode's charge type: "True" means
     * charges is a percentage, and any other value means a flat amount.
     */
    String slipUploadPath = "", chargeType, finalToken, transactionID, slipAmount, userId, remark, mode_pay, date_time, modeID;
    AlertDialog alertDialog;
    /**
     * Modes parsed by select_Mode from the server reply, handed to every ModeAdapter that
     * modeDialog builds; it stays empty until the mode request succeeds.
     */
    ArrayList<InstructionModel> arrayList = new ArrayList<>();
    private onClicked onclickInterface;
    /**
     * charges is the chosen mode's rate or flat fee, parsed in the mode callback;
     * wallet_creditAmount is the amount minus the computed charge, kept by filter.
     */
    double charges, wallet_creditAmount;
    String chargeAmount;
    /**
     * Paths returned by the file picker; replaced by a fresh list before each pick, so index 0 in
     * onActivityResult is the newest selection.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Created in select_Mode and reused by uploadDepositSlip, so the mode request must be set up
     * before any submit; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Order matters here: register must bind the views before any listener is attached, and
     * select_Mode must create requestQueue before uploadDepositSlip can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_deposit_slip);
        register();
        setDateTimeField();
        select_Mode();
        Toast.makeText(this, "Please first choose mode", Toast.LENGTH_SHORT).show();
        // The user id comes from the default shared preferences under "username" and is null if
        // nothing was stored; it is sent as Userid and feeds both the token and the checksum.
        userId = PreferenceManager.getDefaultSharedPreferences(UploadDepositSlip.this).getString("username", null);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Takephoto();
            }
        });

        uploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseImage();
            }
        });

        // Any touch on the date field opens the date dialog, and returning false lets the field
        // still handle the touch itself.
        dateET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                fromDatePickerDialog.show();
                return false;
            }
        });

        timeET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens only on ACTION_UP, because one tap also delivers ACTION_DOWN and would
                // otherwise show two pickers.
                if (event.getAction() == MotionEvent.ACTION_UP)
                    openTimePicker();
                return false;
            }
        });

        chooseMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeDialog();
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Callback passed to ModeAdapter and run when a mode row is tapped. It stores the id, the
        // parsed charge and the charge type that filter needs, shows the mode name in the label,
        // and closes the dialog held in alertDialog.
        onclickInterface = new onClicked() {
            @Override
            public void setClick(int id, String text, String charge, String chargeType) {
                modeID = String.valueOf(id);
                charges = Double.parseDouble(charge);
                UploadDepositSlip.this.chargeType = chargeType;
                chooseMode.setText(text);
                alertDialog.dismiss();
                // The amount field unlocks only here, so the amount watcher normally runs after a
                // mode has set chargeType.
                amountET.setEnabled(true);
                // Recalculates when an amount was typed before switching modes, so the credit line
                // matches the newly chosen charge.
                if (amountET.getText().length() != 0)
                    filter(amountET.getText().toString());
            }
        };

        finalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = timeET.getText().toString();
                String date = dateET.getText().toString();
                transactionID = transactionId_ET.getText().toString();
                slipAmount = amountET.getText().toString();
                remark = remarks_ET.getText().toString();

                // Checks run in this order and stop at the first failure, so one tap flags only
                // one field. The mode check compares against the placeholder text the label shows
                // until a mode is picked.
                if (time.equalsIgnoreCase(""))
                    timeET.setError("Required");
                else if (chooseMode.getText().toString().equalsIgnoreCase("Choose Mode"))
                    Toast.makeText(UploadDepositSlip.this, "Please Select Mode", Toast.LENGTH_SHORT).show();
                else if (date.equalsIgnoreCase(""))
                    dateET.setError("Required");
                else if (transactionID.equalsIgnoreCase(""))
                    transactionId_ET.setError("Required");
                else if (slipAmount.equalsIgnoreCase(""))
                    amountET.setError("Required");
                else if (remark.equalsIgnoreCase(""))
                    remarks_ET.setError("Required");
                else if (slipUploadPath.equalsIgnoreCase("")) {
                    Toast.makeText(UploadDepositSlip.this, "Please upload slip", Toast.LENGTH_SHORT).show();
                } else {
                    // The date text and the time text are joined with " | " into the single
                    // TransactionDate value, which the checksum also includes.
                    date_time = date + " | " + time;
                    if (chooseMode.getText().toString().equalsIgnoreCase("Choose Mode")){
                        Toast.makeText(UploadDepositSlip.this, "Please choose mode", Toast.LENGTH_SHORT).show();
                    }else {
                        uploadDepositSlip();
                    }
                }
            }
        });

        // Starts locked with the credit line hidden; the mode callback unlocks the field and the
        // watcher below reveals the line.
        amountET.setEnabled(false);
        creditedAmount.setVisibility(View.GONE);

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field hides the credit line instead of calling filter, since an empty
                // string cannot be parsed as a number.
                if (s.toString().length() != 0)
                    filter(s.toString());
                else
                    creditedAmount.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Computes the charge and the resulting wallet credit from the typed amount. For example, with
     * chargeType "True", charges 2 and amount "500", total is 2 × 500 / 100 = 10.0, so
     * chargeAmount is "10.0" and the credit is 490.0. With a flat charge of 15 the credit is 485.0
     * and chargeAmount is "15.0".
     */
    private void filter(String text) {
        try {
            // If no mode has been picked, chargeType is still null and this call throws
            // NullPointerException, which the first catch turns into a toast.
            if (chargeType.equalsIgnoreCase("True")) {
                double total = (charges * Double.parseDouble(text)) / 100;
                chargeAmount = String.valueOf(total);
                // Reads the amount from the field again rather than from text; both hold the same
                // contents because every caller passes the field's current text.
                slipAmount = amountET.getText().toString();
                wallet_creditAmount = Double.valueOf(slipAmount) - total;
                creditedAmount.setVisibility(View.VISIBLE);
                creditedAmount.setText("Wallet Credit = ₹" + String.valueOf(wallet_creditAmount));
            } else {

                slipAmount = amountET.getText().toString();
                creditedAmount.setVisibility(View.VISIBLE);
                wallet_creditAmount = Double.valueOf(slipAmount) - charges;
                chargeAmount = String.valueOf(charges);
                creditedAmount.setText("Wallet Credit = ₹" + String.valueOf(wallet_creditAmount));
            }
        } catch (NullPointerException e) {
            // Reached mainly when no mode has been chosen; nothing is computed.
            Toast.makeText(UploadDepositSlip.this, "Please select payment method", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // Text such as "." or "-" cannot be parsed, so the credit line is hidden. chargeAmount
            // and wallet_creditAmount keep their previous values.
            creditedAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and posts the deposit request. It depends on values set before it runs: requestQueue
     * from select_Mode, modeID, charges and chargeType from the mode callback, chargeAmount from
     * filter, and the form fields read by the submit handler.
     */
    private void uploadDepositSlip() {
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(UploadDepositSlip.this);
        String accessToken = sharedPrefHelper.getString("token", null);
        // The token is derived by MyUtils.token from the user id and the access token saved under
        // "token"; the same value goes into the payload.
        finalToken = MyUtils.token(userId, accessToken);

        // A non-cancelable progress dialog blocks the screen until a reply, an error or a parse
        // failure dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(UploadDepositSlip.this);
        pDialog.setTitle("Uploading");
        pDialog.setMessage("Please wait while uploading your info....");
        pDialog.setCancelable(false);
        pDialog.show();

        // Charge carries the mode's raw rate or fee, while ChargedAmount carries the charge that
        // filter computed for this amount.
        String charge = String.valueOf(charges);
        String amountCredit = String.valueOf(wallet_creditAmount);

        RequestQueue queue = requestQueue;
        Map<String, String> jsonParamsUser = new HashMap<>();
        jsonParamsUser.put("Token", finalToken);
        jsonParamsUser.put("Userid", userId);
        jsonParamsUser.put("ModeId", modeID);
        jsonParamsUser.put("Amount", slipAmount);
        jsonParamsUser.put("Charge", charge);
        jsonParamsUser.put("ChargeType", chargeType);
        jsonParamsUser.put("ChargedAmount", chargeAmount);
        jsonParamsUser.put("Remarks", remark);
        jsonParamsUser.put("Docs", slipUploadPath);
        jsonParamsUser.put("TransactionDate", date_time);
        jsonParamsUser.put("TransactionId", transactionID);
        // The checksum covers the payload values joined with "|" in this fixed order and uses
        // userId as a further argument. Changing a sent value or the order without changing this
        // string makes the checksum and the payload disagree.
        String checksum = MyUtils.encryption("MakeCashDeposite", modeID + "|" + slipAmount
                + "|" + charge + "|" + chargeType + "|" + chargeAmount + "|" + remark + "|" + slipUploadPath + "|" + date_time + "|" + transactionID, userId);
        jsonParamsUser.put(ContentValue.checksum, checksum);


        JSONObject object = new JSONObject(jsonParamsUser);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://api.depositportal.example/api/MakeCashDeposite", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pDialog.dismiss();
                            JSONObject obj = new JSONObject(String.valueOf(response));
                            String code = obj.getString("Statuscode");
                            String message = obj.getString("Message");
                            String txn = obj.getString("Data");

                            // On "TXN", the success layout shows Data as the status and Message as
                            // the text; both of its buttons close the dialog and open maindrawer.
                            if (code.equalsIgnoreCase("TXN")) {
                                AlertDialog alertDialog1;
                                final AlertDialog alertDialog1_choice = new AlertDialog.Builder(UploadDepositSlip.this).create();
                                LayoutInflater ll = getLayoutInflater();
                                final View layout = ll.inflate(R.layout.success_refer_earn, null);
                                alertDialog1_choice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button ok_btn = (Button) layout.findViewById(R.id.ok_Btn);
                                CardView closeCard = layout.findViewById(R.id.close);
                                TextView transactionStatus = layout.findViewById(R.id.transactionStatus);
                                TextView transactionMessage = layout.findViewById(R.id.transactionMessage);
                                transactionStatus.setText(txn);
                                transactionMessage.setText(message);
                                ok_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog1_choice.dismiss();
                                        Intent intent = new Intent(UploadDepositSlip.this, maindrawer.class);
                                        startActivity(intent);
                                    }
                                });
                                closeCard.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog1_choice.dismiss();
                                        Intent intent = new Intent(UploadDepositSlip.this, maindrawer.class);
                                        startActivity(intent);
                                    }
                                });
                                alertDialog1_choice.setView(layout);
                                alertDialog1 = alertDialog1_choice;
                                alertDialog1.show();
                                alertDialog1.setCancelable(false);

                            } else if (code.equalsIgnoreCase("ERR")) {
                                AlertDialog alertDialog1;
                                pDialog.dismiss();
                                final AlertDialog alertDialog1_choice = new AlertDialog.Builder(UploadDepositSlip.this).create();
                                LayoutInflater ll = getLayoutInflater();
                                final View layout = ll.inflate(R.layout.failed_re_transaction, null);
                                alertDialog1_choice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                Button ok_btn = (Button) layout.findViewById(R.id.ok_Btn);
                                CardView closeCard = layout.findViewById(R.id.close);
                                TextView transactionStatus = layout.findViewById(R.id.transactionStatus);
                                TextView transactionMessage = layout.findViewById(R.id.transactionMessage);
                                transactionStatus.setText(txn);
                                ok_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog1_choice.dismiss();
                                    }
                                });
                                closeCard.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog1_choice.dismiss();
                                    }
                                });
                                alertDialog1_choice.setView(layout);
                                alertDialog1 = alertDialog1_choice;
                                alertDialog1.show();
                                alertDialog1.setCancelable(false);

                            } else {
                                // Any other status code gets a plain alert combining Message and
                                // Data.
                                pDialog.dismiss();
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(UploadDepositSlip.this);
                                alertDialog.setTitle("Alert..!!!");
                                alertDialog.setMessage("Couldn't initiate " + message + "\n" + txn);
                                alertDialog.setCancelable(false);
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            // A reply missing Statuscode, Message or Data throws JSONException, so
                            // only the progress dialog is closed and no result is shown.
                            e.printStackTrace();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout the progress dialog is closed and the form stays
                // as it was.
                pDialog.dismiss();
            }
        }) {

        };
        queue.add(jsonObjectRequest);
        // Sets a timeout of 100000 ms with one retry and a backoff multiplier of 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
    }
    /**
     * Builds a new dialog and adapter on each open, over the shared arrayList. The dialog is kept
     * in the alertDialog field so onclickInterface can dismiss it once a mode is picked.
     */
    private void modeDialog(){
        alertDialog = new AlertDialog.Builder(UploadDepositSlip.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.select_mode_dialog, null);
        RecyclerView recyclerView = view.findViewById(R.id.modeRecyclerview);
        EditText searchET = view.findViewById(R.id.searchET);
        ModeAdapter adapter = new ModeAdapter(UploadDepositSlip.this,arrayList,onclickInterface );
        recyclerView.setLayoutManager(new LinearLayoutManager(UploadDepositSlip.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);


        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Each keystroke narrows the shown modes through the adapter's own Filter; the
                    // list itself is left unchanged.
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCancelable(true);
    }
    /**
     * Binds every view the activity uses and sets the "dd-MM-yyyy" formatter that the date
     * callback depends on; onCreate must call this before any listener is attached.
     */
    private void register(){
        finalSubmit = findViewById(R.id.finalSubmit);
        creditedAmount = findViewById(R.id.creditedAmount);
        timeET = findViewById(R.id.timeET);
        dateET = findViewById(R.id.dateET);
        transactionId_ET = findViewById(R.id.transactionId_ET);
        amountET = findViewById(R.id.amountET);
        remarks_ET = findViewById(R.id.remarks_ET);
        timeLayout = findViewById(R.id.timeLayout);
        dateLayout = findViewById(R.id.dateLayout);
        chooseMode = findViewById(R.id.chooseMode);
        showUploadImage = findViewById(R.id.showUploadImage);
        backArrow = findViewById(R.id.backArrow);
        takePhoto = findViewById(R.id.takePhoto);
        uploadPhoto = findViewById(R.id.uploadPhoto);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    }
    /**
     * Opens a 12-hour time picker preset to the current hour and minute.
     */
    private void openTimePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        mMinute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(UploadDepositSlip.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Converts the 24-hour value to a 12-hour one: hour 0 becomes 12 AM, 12 stays 12
                // PM, and 15 becomes 3 PM. Minutes are appended as plain numbers, so 15:05 is
                // shown as "3:5  PM", and that text is what gets sent.
                int hour = selectedHour % 12;
                if (hour == 0)
                    hour = 12;
                String AM_PM;
                if (selectedHour >= 12) {
                    AM_PM = "PM";
                } else {
                    AM_PM = "AM";
                }
                timeET.setText(hour + ":" + selectedMinute + "  "
                        + AM_PM);

            }
        }, mHour, mMinute, false);

        mTimePicker.show();
    }
    /**
     * Creates the date dialog once, preset to the day the activity opened; every touch on the date
     * field reuses it, and it keeps the last chosen date.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(UploadDepositSlip.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar's is, so monthOfYear passes
                // straight through without adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                dateET.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Loads the deposit modes for the mode dialog while a progress dialog blocks the screen; it is
     * the only place requestQueue is created.
     */
    private void select_Mode() {

        try {
            final ProgressDialog pDialog = new ProgressDialog(UploadDepositSlip.this);
            pDialog.setMessage("Loading....");
            pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            pDialog.setCancelable(false);
            pDialog.show();
            requestQueue = Volley.newRequestQueue(UploadDepositSlip.this);
            // Posts with no request body; the list of modes comes back in the reply's Data array.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.depositportal.example/api/GetCashdepositeMode", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        JSONObject obj = new JSONObject(String.valueOf(response));
                        String statusCode = obj.getString("Statuscode");

                        // Only "TXN" fills the list; any other status shows a toast and leaves the
                        // list empty, so the mode dialog has nothing to offer.
                        if(statusCode.equals("TXN"))
                        {
                            pDialog.dismiss();

                            JSONArray jsonArray = obj.getJSONArray("Data");
                            // Each key is read with getString, so an item missing any of these
                            // keys throws, which ends the loop; items added before it remain in
                            // arrayList.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                InstructionModel ml = new InstructionModel();

                                JSONObject jo = jsonArray.getJSONObject(i);
                                String id = jo.getString("Id");
                                String mode = jo.getString("ModeName");
                                String name = jo.getString("Title");
                                String title_Statement = jo.getString("Statement");
                                String step1 = jo.getString("Step1");
                                String step2 = jo.getString("Step2");
                                String step3 = jo.getString("Step3");
                                String step4 = jo.getString("Step4");
                                String charges = jo.getString("Processingcharge");
                                String image = jo.getString("Logo");
                                String amlLetter = jo.getString("AMLLetter");
                                String bankAccount = jo.getString("BeneficiaryName");
                                String accountNumber = jo.getString("AccountNumber");
                                String ifsc = jo.getString("IFSECode");
                                String status = jo.getString("Status");
                                String editDate = jo.getString("EditDate");
                                String reqDate = jo.getString("ReqDate");
                                String chargeType = jo.getString("ProcessingchargeType");

                                ml.setId(id);
                                ml.setModeName(mode);
                                ml.setTitle(name);
                                ml.setStatement(title_Statement);
                                ml.setStep1(step1);
                                ml.setStep2(step2);
                                ml.setStep3(step3);
                                ml.setStep4(step4);
                                ml.setProcessingCharge(charges);
                                ml.setLogo(image);
                                ml.setAmlLetter(amlLetter);
                                ml.setBeneficiaryName(bankAccount);
                                ml.setAccount(accountNumber);
                                ml.setIfsc(ifsc);
                                ml.setStatus(status);
                                ml.setEditDate(editDate);
                                ml.setReqDate(reqDate);
                                ml.setChargeType(chargeType);
                                // Appends each item without clearing the list first, so a second
                                // call would add duplicates; onCreate calls it once.
                                arrayList.add(ml);
                            }
                        }
                        else
                        {
                            pDialog.dismiss();
                            Toast.makeText(UploadDepositSlip.this, "Page not found", Toast.LENGTH_SHORT).show();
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
            })


            {


            };
            requestQueue.add(jsonObjectRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue means requests still waiting are not dispatched after the activity is
        // gone; the null check covers a destroy that happens before select_Mode creates the queue.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("resultcode", resultCode + " " + intent + " " + requestCode);
        if (requestCode == PICK_IMAGE_REQUEST  && resultCode == RESULT_OK) {
            try {
                // The picker returns its choice under "SELECTED_PHOTOS". A missing extra makes
                // addAll throw, and the catch below swallows it; a missing intent throws the same
                // way.
                photoPaths.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
                String path = photoPaths.get(0);
                File file = null;

                // Takes the text after the last dot and compares it ignoring case: "slip.JPG"
                // passes and "slip.pdf" shows the toast. A path with no dot yields the whole path,
                // which is rejected.
                String extensionStartIndex = path.substring(path.lastIndexOf(".") + 1);
                if (extensionStartIndex.equalsIgnoreCase("jpg")||
                        extensionStartIndex.equalsIgnoreCase("jpeg")||
                        extensionStartIndex.equalsIgnoreCase("png")) {
                    file = new File(path);
                    uploadFileToServer(file);
                } else {
                    Toast.makeText(this, "You choose Unknown File", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (CAMERA_REQUEST == requestCode  && resultCode == RESULT_OK) {
            try {
                photoPaths.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
                // Same flow as the gallery branch: the first returned path is checked by
                // extension, and an image is uploaded at once.
                String path = photoPaths.get(0);
                File file = null;

                String extensionStartIndex = path.substring(path.lastIndexOf(".") + 1);
                if (extensionStartIndex.equalsIgnoreCase("jpg")||
                        extensionStartIndex.equalsIgnoreCase("jpeg")||
                        extensionStartIndex.equalsIgnoreCase("png")) {
                    file = new File(path);
                    uploadFileToServer(file);
                } else {
                    Toast.makeText(this, "You choose Unknown File", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
    /**
     * Opens the picker with PICK_IMAGE_REQUEST, and onActivityResult receives its result.
     */
    public void chooseImage() {
        // Starting from an empty list means the picker shows nothing preselected, and any old path
        // cannot become index 0.
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(photoPaths)
                .setActivityTitle("Please select media")
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, PICK_IMAGE_REQUEST);
    }

    /**
     * Opens the same picker with CAMERA_REQUEST and a camera-oriented title; onActivityResult
     * handles the result just as it handles a gallery pick.
     */
    public void Takephoto() {
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance()
                .setSelectedFiles(photoPaths)
                .setActivityTitle("Click on camera")
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(this, CAMERA_REQUEST);
    }
    /**
     * Sends the chosen image through Completesignup4.serverUpload before the form is submitted.
     * The server path it returns becomes the Docs value and clears the submit check.
     */
    private void uploadFileToServer(File finalFile) {

         try {
             Completesignup4.serverUpload(finalFile, UploadDepositSlip.this, new Completesignup4.OnResponse() {
                 @Override
                 public void onSuccess(String filePath) {

                     slipUploadPath = filePath;
                     // The preview is loaded by prefixing the returned relative path with the
                     // server's base address.
                     String finalPath = "https://api.depositportal.example/" + filePath;
                     Picasso.with(UploadDepositSlip.this).load(finalPath).into(showUploadImage);

                 }

                 @Override
                 public void onFailure(Exception e) {

                 }
             });
         }catch (Exception e){
            e.printStackTrace();
         }
    }

}
