/*
 * Collects a user's personal, address, PAN, Aadhaar and bank details on one sign-up screen and
 * posts them to the UpdatePersonalInfo endpoint, then opens Completesignup2. onCreate reads stored
 * user data, starts the bank and state list fetches and attaches the pickers and text watchers.
 * Choosing a state, city or bank starts a request that resolves its Id into a field, and
 * sendDataToServer later reads those fields. PAN and bank account must each be verified first.
 * When the free checks are used up, a surcharge lookup, a confirmation and a wallet balance check
 * run through the interface callbacks before the paid endpoint is called.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.CommonApi.CmnApi;
import com.briterel.redmilapp.activity.CommonApi.ComApiData;
import com.briterel.redmilapp.activity.CommonApi.WalletInterface;
import com.briterel.redmilapp.activity.all_class.Termcondition;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.utilities.Verify;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ComApiData, Verify and WalletInterface so this activity can be passed to CmnApi and
 * CommonFun as the listener for the surcharge, confirmation and wallet-balance steps of paid
 * verification.
 */
public class Completyesignup1 extends AppCompatActivity implements ComApiData, Verify, WalletInterface {

    View include;
    TextView mallname,headername;
    EditText dob,padress,houseNo,StreetName,pincode,Aadhar,city, state;
    EditText Address;
    EditText bankname;
    Spinner gender;
    CheckBox checkboc;
    /**
     * Id of the chosen city. getslectedcityid sets it when a city entry's name equals the city
     * field's text, picking a new state resets it to null, and it is sent as CityId.
     */
    String selectcityid;
    EditText ifscET, accountNumberET;
    TextView accountVerificationTxt;
    TextView panvericationTxt, pancardNameTT, bankNameTT,AdharcardNameTT;
    LinearLayout panVerifyBtn, accountVerifyBtn;
    EditText pancardNumberET;
    /**
     * Start as empty strings, but onCreate replaces them with preference values, and a missing
     * preference key yields null.
     */
    String adharName = "", adharNumber = "";
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    String selectedservice,serviceid;
    TextView cashbal;
    /**
     * Id that getbankid matched to the chosen bank name. sendDataToServer replaces a null, "null"
     * or empty value with "1".
     */
    String banknameselected,slectedbankid;
    /**
     * State Id found by getslectedstateid. It is the StateId sent on submit and also the Stateid
     * parameter of both city requests, so city lookups depend on it being set first.
     */
    String slectedid,ptyp;
    String slectedname;
    /**
     * Searchable pickers for state, city and bank. Each stays null until its list request returns
     * data, which is why the state and bank click handlers check for null.
     */
    SpinnerDialog spinnerDialog,spinnerDialog2,spinnerDialog3;
    /**
     * Bank names and their Ids, appended together from each Getbank entry, so index i of one list
     * matches index i of the other.
     */
    ArrayList<String> banknamelist = new ArrayList<>();
    ArrayList<String> bankidlist = new ArrayList<>();
    ArrayList<String> cityidlist = new ArrayList<>();
    /**
     * State names and Ids, filled in step from the GetState response in the same way as the bank
     * lists.
     */
    ArrayList<String> statee = new ArrayList<>();
    ArrayList<String> stateidd = new ArrayList<>();
    /**
     * City names for the picker. The state picker clears this list before a new state loads, so
     * only that state's cities are offered.
     */
    ArrayList<String> cityname = new ArrayList<>();
    String slectcityname;
    private String u_mobile;
    /**
     * Verified names: submit snapshots the PAN and bank names from their TextViews, and the
     * account verification responses set nameAsBankStr in upper case.
     */
    private String userId, nameAsPanStr, nameAsBankStr;
    private String pannumberStr, nameAsPerAadhar;
    /**
     * accountStr, ifscStr and beniName are captured by the account-verify click, so the paid retry
     * in accountVerificationWithCharge resends exactly what the free attempt sent.
     */
    private String accountStr, ifscStr, beniName,senderId,sendername,sendermobile,bcAgent,resSurcharge;
    /**
     * Fee from the latest surcharge lookup. getBalance requires the wallet cash balance to be at
     * least this much, and it stays 0.0 until a PAN or account surcharge arrives.
     */
    private Double surcharge_amt =  0.0;
    /**
     * Single Volley queue shared by every request on this screen. getQueue creates it on first use
     * and onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completyesignup1);
        dob = findViewById(R.id.dob);
        gender = findViewById(R.id.gender);
        padress = findViewById(R.id.padress);
        houseNo = findViewById(R.id.houseNo);
        StreetName = findViewById(R.id.StreetName);
        pincode = findViewById(R.id.pincode);
        Aadhar = findViewById(R.id.Aadhar);
        checkboc = findViewById(R.id.checkboc);
        panVerifyBtn = findViewById(R.id.panVerifyBtn);
        pancardNumberET = findViewById(R.id.pancardNumberET);
        pancardNameTT = findViewById(R.id.pancardNameTT);
        accountNumberET = findViewById(R.id.accountNumberET);
        panvericationTxt = findViewById(R.id.panvericationTxt);
        accountVerifyBtn = findViewById(R.id.accountVerifyBtn);
        bankNameTT = findViewById(R.id.bankNameTT);
        AdharcardNameTT = findViewById(R.id.AdharcardNameTT);
        ifscET = findViewById(R.id.ifscET);
        accountVerificationTxt = findViewById(R.id.accountVerificationTxt);
        state = findViewById(R.id.state);
        bankname = findViewById(R.id.bankname);
        city = findViewById(R.id.city);

        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);

        try {
            // userId and u_mobile go into every verification request. The stored Aadhaar name and
            // number are used only when no intent extras are present.
            final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
            String mallnm = p.getString("usermallname", null);
            userId = p.getString("username", null);
            u_mobile = p.getString("Mobileno", null);
            adharName = p.getString("AadharName", null);
            adharNumber = p.getString("u_adhar", null);
            headername.setText(mallnm+" Business Mall");
            // Both list fetches start immediately, so the state and bank pickers exist once their
            // responses arrive. Until then, taps on those fields do nothing.
            getbank();
            getstate();
            // This pattern must match the DD-MM-YYYY split that sendDataToServer performs before
            // posting the date.
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
            setDateTimeField1();
            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spinnerDialog != null) {
                        spinnerDialog.showSpinerDialog();
                    }
                }
            });
            city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerDialog2.showSpinerDialog();
                }
            });
            bankname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spinnerDialog3 != null) {
                        spinnerDialog3.showSpinerDialog();
                    }
                }
            });

            // Values passed by the launching screen take priority. When any extras exist, both the
            // Aadhaar name and number are read from them rather than from preferences.
            if (getIntent().getExtras() != null) {
                String aadharnumber = getIntent().getStringExtra("aadhar_no");
                String aadharName = getIntent().getStringExtra("aadhar_name");
                AdharcardNameTT.setText(aadharName);
                Aadhar.setText(aadharnumber);
            } else {
                AdharcardNameTT.setText(adharName);
                Aadhar.setText(adharNumber);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // date automatically apply after two characters
        try {

            dob.addTextChangedListener(new TextWatcher() {

                // Holds the length before each edit, so afterTextChanged can tell typing apart
                // from deleting.
                int prevL = 0;
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    prevL = dob.getText().toString().length();
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    int length = editable.length();
                    // Adds a dash only while the text grows to length 2 or 5. Typing 1,2 gives
                    // "12-", and then 0,3 gives "12-03-". The appended dash re-enters this watcher
                    // with prevL 2 and length 3, so it adds nothing more. Backspacing never adds a
                    // dash because prevL is then larger.
                    if (prevL<length){
                        if (length == 2 || length ==5 ){
                            editable.append("-");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        pancardNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any PAN edit cancels an earlier verification. The button is re-enabled and the
                // verified name cleared, so submit refuses again until the new PAN is verified.
                panVerifyBtn.setEnabled(true);
                panvericationTxt.setText("Verify");
                panvericationTxt.setTextColor(getResources().getColor(R.color.skyblue));
                pancardNameTT.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        accountNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An edit to the account number likewise clears the bank-verified name and
                // re-enables verification, forcing a fresh check before submit.
                accountVerifyBtn.setEnabled(true);
                accountVerificationTxt.setText("Verify");
                accountVerificationTxt.setTextColor(getResources().getColor(R.color.skyblue));
                bankNameTT.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        senderId = "10000001";
        bcAgent = "AGENT0000001";
        sendername = "Test User";
        sendermobile = "9000000001";
        // Both verify buttons start enabled. A successful verification disables its button until
        // the matching text watcher enables it again.
        panVerifyBtn.setEnabled(true);
        accountVerifyBtn.setEnabled(true);

        // Attaches the PAN and account verify click handlers, which start the whole verification
        // flow.
        Verification();

    }

    /**
     * Checks that the PAN, bank and Aadhaar names are non-empty, in that order, showing one alert
     * at a time. It then requires a word of the PAN name to appear in both other names, and only
     * then calls sendDataToServer.
     */
    public void submit(View view) {

        nameAsPanStr = pancardNameTT.getText().toString();
        nameAsBankStr = bankNameTT.getText().toString();
        nameAsPerAadhar = AdharcardNameTT.getText().toString();

        if (nameAsPanStr.equalsIgnoreCase("")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!!!");
            builder.setMessage("Please verify your PAN to Proceed");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            builder.show();

        } else if (nameAsBankStr.equalsIgnoreCase("")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!!!");
            builder.setMessage("Please verify your Bank account to proceed");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                }
            });
            builder.show();

        } else if (nameAsPerAadhar.equalsIgnoreCase("")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!!!");
            builder.setMessage("Aadhaar Name not Available");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // A missing Aadhaar name cannot be fixed on this screen, so its Ok button
                    // closes the activity instead of only dismissing the alert.
                    Completyesignup1.this.finish();

                }
            });
            builder.show();

        } else {

            // names match when a word of the PAN name appears in both the bank and Aadhaar names
            String s = "false";

            // All three names are upper-cased so that every containment check below ignores case.
            String s_pan = nameAsPanStr.toUpperCase();
            String s_bank = nameAsBankStr.toUpperCase();
            String s_aadhar = nameAsPerAadhar.toUpperCase();

            // For a multi-word PAN name, only the first two space-separated words are tested, and
            // contains is a substring test. Example: PAN "ALPHA BETA", bank "ALPHA B", Aadhaar
            // "ALPHA GAMMA BETA". Here s1 "ALPHA" is in both, so s becomes "match". One word found
            // in both is enough.
            if (s_pan.contains(" ")) {
                String[] sb = s_pan.split(" ");
                String s1 = sb[0].toUpperCase();
                String s2 = sb[1].toUpperCase();
                if ((s_bank.contains(s1)) && (s_aadhar.contains(s1))){
                    s = "match";
                }
                if ((s_bank.contains(s2)) && (s_aadhar.contains(s2))){
                    s = "match";
                }

                if (s2.contains(" ")){
                    String[] sb1 = s2.split(" ");
                    String s3 = sb1[0].toUpperCase();
                    String s4 = sb1[1].toUpperCase();
                    if ((s_bank.contains(s3)) && (s_aadhar.contains(s3))){
                        s = "match";
                    }
                    if ((s_bank.contains(s4)) && (s_aadhar.contains(s4))){
                        s = "match";
                    }

                    if (s4.contains(" ")){
                        String[] sb2 = s4.split(" ");
                        String s5 = sb2[0].toUpperCase();
                        String s6 = sb2[1].toUpperCase();
                        if ((s_bank.contains(s5)) && (s_aadhar.contains(s5))){
                            s = "match";
                        }
                        if ((s_bank.contains(s6)) && (s_aadhar.contains(s6))){
                            s = "match";
                        }
                    }
                }

                Log.e("VVVVVVVV",s);

            }else {

                // For a one-word PAN name, either the PAN word must be inside both other names, or
                // the whole bank name must be inside both PAN and Aadhaar. Example: PAN "ALPHA",
                // bank "ALPHA BETA", Aadhaar "ALPHA GAMMA" matches by the first test.
                if ((s_bank.contains(s_pan)) && (s_aadhar.contains(s_pan))){
                    s = "match";
                }
                if ((s_pan.contains(s_bank)) && (s_aadhar.contains(s_bank))){
                    s = "match";
                }
            }

            // Only the exact marker "match" sends the form. Otherwise an alert explains the
            // mismatch and all fields stay as entered for correction.
            if (s.equalsIgnoreCase("match")){
                sendDataToServer();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert!!!");
                builder.setMessage("Sorry Your name as per Bank, PAN & Aadhaar doesn't match.");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

        }
    }

    /**
     * Checks each remaining form field in a fixed order. The first failure marks that field or
     * shows a toast and returns without sending, so the user sees one problem per tap. When every
     * check passes, the method builds the request with a checksum and posts it.
     */
    private void sendDataToServer() {
        try {
            String pancardnam = pancardNameTT.getText().toString();
        String dobstr = dob.getText().toString();
        String genderstr = gender.getSelectedItem().toString();
        String adharnum = Aadhar.getText().toString();
        String houseno = houseNo.getText().toString();
        String streetname = StreetName.getText().toString();
        String padressstr = padress.getText().toString();
        String pincodestr = pincode.getText().toString();
        String accountnumber = accountNumberET.getText().toString();
        String ifsccode = ifscET.getText().toString();
        String pancardnumber = pancardNumberET.getText().toString();
        String banktt = bankNameTT.getText().toString();

            // Repeats submit's PAN-name check, because this method reads the field again at send
            // time.
            if (pancardnam.equalsIgnoreCase("")) {
                Toast.makeText(this,"Invalid PAN Name",Toast.LENGTH_SHORT).show();
                return;
            }
        if (dobstr.equalsIgnoreCase("")) {
            dob.setError("Enter DOB");
            return;
        }
        if (adharnum.equalsIgnoreCase("")) {
            Aadhar.setError("Enter Aadhar");
            return;
        }
        if (streetname.equalsIgnoreCase("")) {
            StreetName.setError("Required");
            return;
        }
        if (houseno.equalsIgnoreCase("")) {
            houseNo.setError("Required");
            return;
        }
        if (padressstr.equalsIgnoreCase("")) {
            padress.setError("Required");
            return;
        }

        // Rejects an empty pincode or one shorter than 6 characters, so "56001" fails. Longer
        // values are not rejected here.
        if (pincodestr.equalsIgnoreCase("") || pincodestr.toString().length() < 6) {
            pincode.setError("Enter valid pincode");
            return;
        }

            if (accountnumber.equalsIgnoreCase("")) {
                Toast.makeText(this,"Invalid A/C number",Toast.LENGTH_SHORT).show();
                return;
            }
        // "Select Gender" is compared as the spinner's prompt text, so leaving the prompt selected
        // counts as no choice.
        if (genderstr.equalsIgnoreCase("Select Gender")) {
            Toast.makeText(this, "please choose gender", Toast.LENGTH_SHORT).show();
            return;
        }

            if (!checkboc.isChecked()) {
                Toast.makeText(this, "please Check Term and Condition", Toast.LENGTH_SHORT).show();
                return;
            }

        // convert DD-MM-YYYY to YYYY-MM-DD for the server
        try {
            // Reorders DD-MM-YYYY into YYYY-MM-DD, so "12-03-1990" becomes "1990-03-12". Text with
            // fewer than three dash-separated parts throws an index exception, which is caught and
            // turned into the format toast.
            String[] s = dob.getText().toString().split("-");
            dobstr = s[2] + "-" + s[1] + "-" + s[0];
        } catch (Exception e) {
            Toast.makeText(this, "Please input correct format(DD-MM-YYYY)", Toast.LENGTH_SHORT).show();
            return;
        }

            // House number, street and locality are joined with single spaces into the one Address
            // value the server receives.
            String address = houseno + " " + streetname + " " + padressstr;
            ProgressDialog progressDialog = new ProgressDialog(Completyesignup1.this);
            progressDialog.setTitle("Please wait!");
            progressDialog.setMessage("While we validate you PAN and Aadhaar details.");
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Reads the same "username" preference as userId. It supplies both the Userid
            // parameter and the input to MyUtils.token.
            String username = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null);
            RequestQueue v = getQueue();
            Map<String, String> parems = new HashMap<>();
            SharedPrefHelper sharedPrefHelper =new SharedPrefHelper(this);
            String token = MyUtils.token(username,sharedPrefHelper.getString("token",null));
            parems.put("Name",pancardnam);
            parems.put("Token",token);
            parems.put("Userid",username);
            parems.put("DOB",dobstr);
            parems.put("Gender",genderstr);
            parems.put("Address",address);
            parems.put("StateId",slectedid);
            parems.put("CityId",selectcityid);
            parems.put("Pincode",pincodestr);
            parems.put("PanNo", pancardnumber);
            parems.put("AadharNo",adharnum);
            parems.put("AccountNo",accountnumber);
            parems.put("Beneficiaryname",banktt);
            parems.put("Ifsc",ifsccode);
            // Ensures BankId is never missing. The field itself is also set to "1", so the
            // checksum below uses the same value as the parameter.
            if (slectedbankid == null || slectedbankid.equals("null") || slectedbankid.equals("")) {
                slectedbankid = "1";
                parems.put("BankId","1");
            } else
                parems.put("BankId",slectedbankid);
            // The checksum covers only these nine values, joined with "|" in this order. DOB,
            // CityId, IFSC and beneficiary name are sent but not included, so any change here must
            // keep the order.
            String message = MyUtils.encryption("UpdatePersonalInfo",genderstr+"|"+pancardnam+"|"+address+"|"+slectedid+"|"+pincodestr+"|"+pancardnumber+"|"+adharnum+"|"+slectedbankid+"|"+accountnumber,userId);
            parems.put("checksum",message);
            JSONObject jsonObject = new JSONObject(parems);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/UpdatePersonalInfo",
                    jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String s1 = jsonObject.getString("Statuscode");
                                // On TXN the personal-status flag and the Aadhaar, PAN and account
                                // numbers are saved with commit, which writes synchronously. Then
                                // Completesignup2 opens and this screen finishes, so Back does not
                                // return to the submitted form.
                                if (s1.equals("TXN")) {
                                    final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(Completyesignup1.this);
                                    SharedPreferences.Editor al = p.edit();
                                    al.putString("personalStatus","True");
                                    al.putString("u_adhar",adharnum);
                                    al.putString("u_pan",pancardnumber);
                                    al.putString("AccountNo",accountnumber);
                                    al.commit();
                                    progressDialog.dismiss();
                                    Intent io = new Intent(Completyesignup1.this, Completesignup2.class);
                                    startActivity(io);
                                    finish();
                                } else {
                                    // Any other status shows the server's Message in an alert and
                                    // leaves the form filled for another attempt.
                                    progressDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Completyesignup1.this);
                                    builder.setTitle("Alert..!!");
                                    builder.setMessage(jsonObject.getString("Message"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                    builder.setCancelable(false);
                                }

                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only removes the progress dialog. No message is
                            // shown, and the user can tap submit again.
                            progressDialog.dismiss();

                        }
                    }) {

            };
            v.add(stringRequest);
            // Sets the initial timeout to 15 seconds, with Volley's default retry count and
            // backoff.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the date picker once, opening on today's date. The picker's zero-based month goes
     * straight into Calendar.set. Choosing 5 March 1990 writes "05-03-1990" into dob through
     * dateFormatter.
     */
    private void setDateTimeField1() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(Completyesignup1.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                dob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }


    /**
     * Resolves the Id of the bank named in the bankname field by fetching the whole Getbank list
     * again and comparing names exactly. The name is read before the request goes out. If no entry
     * matches, slectedbankid keeps its previous value.
     */
    private void getbankid() {

        try {

            banknameselected = bankname.getText().toString();


            RequestQueue senddata = getQueue();
            Map<String, String> parems = new HashMap<>();
            parems.put("Mobile", "9000000000");
            parems.put("checksum", MyUtils.encryption("Getbank", "9000000000", "NA"));
            JSONObject jsonObject = new JSONObject(parems);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/Getbank",
                    jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String s1 = jsonObject.getString("Statuscode");
                                if (s1.equals("TXN")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject addmsgobj = jsonArray.getJSONObject(i);
                                        String id = addmsgobj.getString("BankName");
                                        String bankid = addmsgobj.getString("Id");


                                        // The comparison is exact and case-sensitive. Since the
                                        // picker writes an entry's own text into the field, a
                                        // picked bank matches its list entry.
                                        if (banknameselected.equals(id)) {
                                            slectedbankid = bankid;
                                        }


                                    }
                                } else {
                                    Log.e("value", String.valueOf(response));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Failures are ignored, leaving slectedbankid unchanged, and
                        // sendDataToServer then falls back to Id "1".
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {


            };
            senddata.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the bank list once at start-up, filling the parallel name and Id lists and building
     * the bank picker. Picking an entry writes its name into the field and starts getbankid to
     * resolve the Id.
     */
    private void getbank() {
        try {
            RequestQueue senddata = getQueue();
            Map<String, String> parems = new HashMap<>();
            parems.put("Mobile", "9000000000");
            parems.put("checksum", MyUtils.encryption("Getbank", "9000000000", "NA"));
            JSONObject jsonObject = new JSONObject(parems);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/Getbank",
                    jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String s1 = jsonObject.getString("Statuscode");
                                if (s1.equals("TXN")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject addmsgobj = jsonArray.getJSONObject(i);
                                        String id = addmsgobj.getString("BankName");
                                        String bankid = addmsgobj.getString("Id");
                                        banknamelist.add(id);
                                        bankidlist.add(bankid);
                                        // The picker is rebuilt over the shared banknamelist on
                                        // every loop pass, and the one built on the last pass
                                        // stays in spinnerDialog3. With an empty Data array no
                                        // picker is built, and bank taps do nothing.
                                        spinnerDialog3 = new SpinnerDialog(Completyesignup1.this, banknamelist, "Select or Search Bank", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                        spinnerDialog3.setCancellable(true);
                                        spinnerDialog3.setShowKeyboard(false);

                                        spinnerDialog3.bindOnSpinerListener(new OnSpinerItemClick() {
                                            @Override
                                            public void onClick(String item, int position) {
                                                bankname.setText(item);
                                                banknameselected = item;
                                                getbankid();
                                            }

                                        });

                                    }
                                } else {
                                        // A non-TXN status shows the server's Message as a toast,
                                        // and the bank picker stays unbuilt.
                                        Toast.makeText(Completyesignup1.this,""+jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(Completyesignup1.this,""+error,Toast.LENGTH_SHORT).show();
                        }
                    }) {


            };
            senddata.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the queue lazily on first request, so every request on this screen goes through one
     * instance.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Opens the terms screen. Submitting still requires the separate checkbox to be ticked.
     */
    public void termndcondition(View view) {
        Intent ij = new Intent(this, Termcondition.class);
        startActivity(ij);
    }

    /**
     * Resolves the Id of the state named in the state field by fetching the state list again. On
     * an exact name match it stores the Id and immediately calls getcity, so cities load only
     * after a match. The local variable shadows the field, hence the explicit
     * Completyesignup1.this assignment.
     */
    private void getslectedstateid() {

        slectedname = state.getText().toString();
        RequestQueue senddata = getQueue();
        Map<String, String> parems = new HashMap<>();
        parems.put("Mobile", "9000000000");
        parems.put("checksum",MyUtils.encryption("GetState","9000000000","NA"));
        JSONObject jsonObject = new JSONObject(parems);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/GetState",
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String s1 = jsonObject.getString("Statuscode");
                            if (s1.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject addmsgobj = jsonArray.getJSONObject(i);
                                    String id = addmsgobj.getString("Statename");
                                    if (slectedname.equals(id)) {
                                        String slectedid = addmsgobj.getString("Id");
                                        Completyesignup1.this.slectedid = slectedid;
                                        getcity();
                                    }
                                }
                            } else {
                                Toast.makeText(Completyesignup1.this,""+jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        senddata.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Resolves selectcityid for the city named in the city field, using the state Id in slectedid.
     * With no exact match, selectcityid keeps its value, which is null right after a new state is
     * picked.
     */
    private void getslectedcityid() {
        slectcityname = city.getText().toString();

        RequestQueue senddata = getQueue();
            Map<String, String> parems = new HashMap<>();
            // slectedid must already be set by getslectedstateid, because the same value forms
            // both the Stateid parameter and the checksum input.
            parems.put("Stateid", slectedid);
            parems.put("checksum",MyUtils.encryption("GetCity",slectedid,"NA"));
            JSONObject jsonObject = new JSONObject(parems);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/GetCity",
                    jsonObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String s1 = jsonObject.getString("Statuscode");
                                if (s1.equals("TXN")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject addmsgobj = jsonArray.getJSONObject(i);
                                        String id = addmsgobj.getString("Cityname");
                                        String slectedid = addmsgobj.getString("Id");
                                        if (slectcityname.equals(id)) {
                                            selectcityid = slectedid;
                                        }
                                    }
                                } else {
                                    Toast.makeText(Completyesignup1.this,""+jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {


            };
            senddata.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    /**
     * Loads the cities of the state in slectedid, showing a Loading dialog meanwhile. It appends
     * names and Ids to the city lists and rebuilds the city picker. Picking a city writes its name
     * and starts getslectedcityid to resolve the Id.
     */
    public void getcity() {
        final ProgressDialog progressDialog1 = new ProgressDialog(this);
        progressDialog1.setMessage("Loading...");
        progressDialog1.show();
        RequestQueue senddata = getQueue();
        Map<String, String> parems = new HashMap<>();
        parems.put("Stateid", slectedid);
        parems.put("checksum",MyUtils.encryption("GetCity",slectedid,"NA"));
        JSONObject jsonObject = new JSONObject(parems);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/GetCity",
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String s1 = jsonObject.getString("Statuscode");
                            if (s1.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject addmsgobj = jsonArray.getJSONObject(i);
                                    String id = addmsgobj.getString("Cityname");
                                    String bankid = addmsgobj.getString("Id");
                                    cityname.add(id);
                                    cityidlist.add(bankid);
                                    // The city field is made visible only once at least one city
                                    // has arrived.
                                    city.setVisibility(View.VISIBLE);
                                    spinnerDialog2 = new SpinnerDialog(Completyesignup1.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                    spinnerDialog2.setCancellable(true);
                                    spinnerDialog2.setShowKeyboard(false);
                                    spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            city.setText(item);
                                            slectcityname = item;
                                            getslectedcityid();
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(Completyesignup1.this,""+jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Dismissing after the try block means a parse error also closes the
                        // loading dialog. The error listener dismisses it on network failure.
                        progressDialog1.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog1.dismiss();
                    }
                }) {
        };
        senddata.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the state list once at start-up and builds the state picker. Picking a state starts
     * the chain getslectedstateid, then getcity, then, after a city is picked, getslectedcityid.
     */
    public void getstate() {
        RequestQueue senddata = getQueue();
        Map<String, String> parems = new HashMap<>();
        parems.put("Mobile", "9000000000");
        parems.put("checksum",MyUtils.encryption("GetState","9000000000","NA"));
        JSONObject jsonObject = new JSONObject(parems);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.signup-portal.example/api/GetState",
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String s1 = jsonObject.getString("Statuscode");
                            if (s1.equals("TXN")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject addmsgobj = jsonArray.getJSONObject(i);
                                    String id = addmsgobj.getString("Statename");
                                    String slectedid = addmsgobj.getString("Id");
                                    statee.add(id);
                                    stateidd.add(slectedid);
                                    spinnerDialog = new SpinnerDialog(Completyesignup1.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                                    spinnerDialog.setCancellable(true);
                                    spinnerDialog.setShowKeyboard(false);

                                    spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                        @Override
                                        public void onClick(String item, int position) {
                                            // Clearing the city list, the city text and
                                            // selectcityid before resolving the new state means a
                                            // city from the previous state cannot be sent with the
                                            // new state's Id.
                                            cityname.clear();
                                            city.setText("");
                                            selectcityid = null;
                                            state.setText(item);
                                            slectedname = item;
                                            getslectedstateid();
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(Completyesignup1.this,""+jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        senddata.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    /**
     * Shows the picker built by setDateTimeField1 in onCreate. Any exception is only printed.
     */
    public void dob(View view) {
        try {
            fromDatePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header back action and the system Back key both open the main drawer screen and finish
     * this one.
     */
    public void hedback(View view) {
        Intent o = new Intent(this, maindrawer.class);
        startActivity(o);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent o = new Intent(this, maindrawer.class);
        startActivity(o);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // requestQueue is null if no request was ever made. Otherwise its dispatchers are stopped
        // together with the screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Attaches the two verify handlers. PAN verification must succeed first, because account
     * verification sends the PAN-verified name as the beneficiary.
     */
    private void Verification() {

        panVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pannumberStr = pancardNumberET.getText().toString().trim();

                // The PAN is trimmed and must be exactly 10 characters. A 9- or 11-character entry
                // only shows "Required" on the field.
                if (!pannumberStr.equalsIgnoreCase("") && pannumberStr.length() == 10) {

                    // The first attempt always uses the free service and free URL. The paid
                    // variant is reached only through getBalance after an MLR status.
                    pannumberVerification(pannumberStr, ContentValue.free_service, "https://api.signup-portal.example/api/PanVerificationForSignUp");

                } else {

                    pancardNumberET.setError("Required");

                }

            }
        });

        accountVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                accountStr = accountNumberET.getText().toString().trim();
                ifscStr = ifscET.getText().toString().trim();
                // The beneficiary name is taken from the PAN-verified name, so an account check
                // cannot start until the PAN has been verified.
                beniName = pancardNameTT.getText().toString().trim();

                if (accountStr.equalsIgnoreCase("")) {
                    accountNumberET.setError("Required");
                } else if (ifscStr.equalsIgnoreCase("")) {
                    ifscET.setError("Required");
                } else if (beniName.equalsIgnoreCase("")) {
                    Toast.makeText(Completyesignup1.this, "Please Verify your PAN Card", Toast.LENGTH_SHORT).show();
                } else {
                    accountVerification();
                }

            }
        });

    }

    /**
     * Verifies a PAN and, on success, writes the holder's name into pancardNameTT. The caller
     * supplies the URL. type only selects which method name the checksum is built with, free or
     * with charge, while the parameters stay the same.
     */
    private void pannumberVerification(String pannumberStr, String type, String url) {

        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue senddata = getQueue();
        Map<String, String> parems = new HashMap<>();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token",null);
        String tokenstr = MyUtils.token(userId,token);
        parems.put("Token", tokenstr);
        parems.put("Panno", pannumberStr);
        parems.put("Userid", userId);
        parems.put("Mobileno", u_mobile);
        if (type.equals(ContentValue.free_service)){
            parems.put("checksum", MyUtils.encryption("PanVerificationForSignUp",u_mobile+"|"+pannumberStr,userId));
        }else {
            parems.put("checksum", MyUtils.encryption("PanVerificationForSignupWithCharge",u_mobile+"|"+pannumberStr,userId));
        }
        JSONObject jsonObject = new JSONObject(parems);

        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST, url,
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("RE", String.valueOf(response));
                // The dialog is dismissed as soon as any response arrives, before parsing. The
                // catch dismisses it again, which is harmless.
                pDialog.dismiss();
                try {

                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String statuscode = obj.getString("Statuscode");

                    // TXN reads the name from a Data object and locks the button. MLR means the
                    // free attempts are used up and starts the surcharge flow. ERR shows the
                    // server message, and any other status shows a generic toast.
                    if (statuscode.equalsIgnoreCase("TXN")) {


                        String message = obj.getString("Message");
                        JSONObject jsonArray = obj.getJSONObject("Data");
                        String nm = jsonArray.getString("Name");
                        pancardNameTT.setText(nm);
                        panvericationTxt.setText("Verified");
                        panvericationTxt.setTextColor(getResources().getColor(R.color.green));
                        panVerifyBtn.setEnabled(false);
                        Toast.makeText(Completyesignup1.this, "PAN verified successfully", Toast.LENGTH_SHORT).show();

                    } else if (statuscode.equalsIgnoreCase("MLR")){
                        // Asks CmnApi for the PAN surcharge, passing this activity as listener and
                        // the pan_verifiy type. The type value travels through getSurcharge,
                        // clickOnYes and getBalance to decide which paid call is made.
                        new CmnApi().getSurchargefromApi(Completyesignup1.this, userId,
                                ContentValue.pan_verifiy_opid, Completyesignup1.this,ContentValue.pan_verifiy);
                    } else if (statuscode.equalsIgnoreCase("ERR")) {
                        String mrss = obj.getString("Message");
                        Toast.makeText(Completyesignup1.this, "" + mrss, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Completyesignup1.this, "Something went wrong please contact to Company", Toast.LENGTH_SHORT).show();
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


        senddata.add(js);
        // Sets the initial timeout to 1,000,000 ms (about 16.7 minutes), with Volley's default
        // retries and backoff.
        js.setRetryPolicy(new DefaultRetryPolicy(
                1000000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Free bank account check using the values captured by the click handler. On TXN the returned
     * name, upper-cased, fills bankNameTT, which submit compares against the PAN and Aadhaar
     * names.
     */
    private void accountVerification() {

        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        String tokenstr = MyUtils.token(userId,token);


        RequestQueue senddata = getQueue();
        Map<String, String> parems = new HashMap<>();

        parems.put("Userid", userId);
        parems.put("Mobileno", u_mobile);
        parems.put("Account", accountStr);
        parems.put("Ifsc", ifscStr);
        parems.put("Token", tokenstr);
        parems.put("BeniName", beniName);
        // Checksum input order is mobile|beneficiary|account|IFSC, which differs from the order
        // used by the paid variant below.
        parems.put(ContentValue.checksum, MyUtils.encryption("AccounVerificationForSignUp",u_mobile+"|"+beniName+"|"+accountStr+"|"+ifscStr,userId));

        JSONObject jsonObject = new JSONObject(parems);

        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST,
                "https://api.signup-portal.example/api/AccounVerificationForSignUp",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("RESeseseses", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String statuscode = obj.getString("Statuscode");


                    if (statuscode.equalsIgnoreCase("TXN")) {

                        JSONObject jsonArray = obj.getJSONObject("Data");
                        String name = jsonArray.getString("Name");
                        String message = obj.getString("Message");
                        // Upper-casing here has no effect on matching, because submit upper-cases
                        // every name again.
                        nameAsBankStr = name.toUpperCase();
                        bankNameTT.setText(nameAsBankStr);
                        accountVerificationTxt.setText("Verified");
                        accountVerificationTxt.setTextColor(getResources().getColor(R.color.green));
                        accountVerifyBtn.setEnabled(false);
                        Toast.makeText(Completyesignup1.this, "" + message, Toast.LENGTH_SHORT).show();

                    } else if (statuscode.equalsIgnoreCase("MLR")){
                        new CmnApi().getSurchargefromApi(Completyesignup1.this, userId,
                                ContentValue.account_verifiy_opid, Completyesignup1.this,ContentValue.account_verifiy);

                    } else if (statuscode.equalsIgnoreCase("ERR")) {

                        String mrss = obj.getString("Message");
                        Toast.makeText(Completyesignup1.this, "" + mrss, Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(Completyesignup1.this, "Something went wrong please contact to Company", Toast.LENGTH_SHORT).show();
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

        senddata.add(js);
        js.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Receives the surcharge for a verification type, stores it in surcharge_amt and shows the
     * confirmation dialog through CommonFun, passing the type along. If the operator Id is null or
     * the text "null", nothing happens and no message appears.
     */
    @Override
    public void getSurcharge(String operator_id, String surcharge, String type) {

        System.out.println("SURCHARGE TYPE " + operator_id + " | " + surcharge);

        if (operator_id != null && !operator_id.equals("null")) {

            if (type.equalsIgnoreCase(ContentValue.pan_verifiy)){

                // surcharge must parse as a double. A non-numeric value throws here before the
                // dialog is shown.
                surcharge_amt = Double.parseDouble(surcharge);

                CommonFun.Companion.PanOrAccountVerify(this, "Your free 3 attempts have exceeded",
                        "PAN number validation charges : Rs " + surcharge, this, ContentValue.pan_verifiy);

            } else if (type.equalsIgnoreCase(ContentValue.account_verifiy)){

                surcharge_amt = Double.parseDouble(surcharge);

                CommonFun.Companion.PanOrAccountVerify(this, "Your free 3 attempts have exceeded",
                        "Bank Account validation charges : Rs " + surcharge, this, ContentValue.account_verifiy);

            } else {

                // An unknown type resets the fee to 0.0 and tells the user the surcharge could not
                // be fetched.
                surcharge_amt = 0.0;
                Toast.makeText(this, "Unable to get Surcharge !!!", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * The option value is not used. The type is forwarded to the wallet balance request, so
     * getBalance knows which verification to repeat.
     */
    @Override
    public void clickOnYes(String option, String type) {

        new CmnApi().getWalletBalfromApi(this, userId, this, type);

    }

    /**
     * Final gate of the paid flow. It compares the wallet cash balance with surcharge_amt and then
     * calls the paid PAN or account verification that matches type. advance_bal is only printed.
     */
    @Override
    public void getBalance(String cash_bal, String advance_bal, String type) {

        System.out.println("ADV TYPE " + Double.parseDouble(cash_bal) + " | " + advance_bal + " | " + type );

        // Example: cash "25.0" with a fee of 5.0 passes, while cash "3.0" shows Insufficient
        // Balance. If no fee was ever stored, the 0.0 default lets any non-negative balance pass.
        // cash_bal must parse as a double.
        if (Double.parseDouble(cash_bal) >= surcharge_amt) {

            if (type.equalsIgnoreCase(ContentValue.pan_verifiy)){

                // Re-sends the last PAN that was checked, using paid_service so the checksum names
                // the with-charge method, to the with-charge URL.
                pannumberVerification(pannumberStr,ContentValue.paid_service, "https://api.signup-portal.example/api/PanVerificationForSignupWithCharge");

            } else if (type.equalsIgnoreCase(ContentValue.account_verifiy)){

                accountVerificationWithCharge();

            } else {
                Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this, "Insufficient Balance !!!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Paid account check, reached only from getBalance. It resends the stored account, IFSC and
     * beneficiary with Mode "App". Its response holds Data as an array whose first element carries
     * BeniName, whereas the free call returns a Data object with Name.
     */
    private void accountVerificationWithCharge() {

        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        String tokenstr = MyUtils.token(userId,token);

        RequestQueue senddata = getQueue();
        Map<String, String> parems = new HashMap<>();

        parems.put("Userid", userId);
        parems.put("Token", tokenstr);
        parems.put("Mode", "App");
        parems.put("Mobileno", u_mobile);
        parems.put("Account", accountStr);
        parems.put("Ifsc", ifscStr);
        parems.put("BeniName", beniName);
        // Checksum input order is mobile|account|IFSC|App|beneficiary. The literal "App" must stay
        // in step with the Mode parameter.
        parems.put(ContentValue.checksum, MyUtils.encryption("AccountVerificationForSignupwithCharge",u_mobile+"|"+accountStr+"|"+ifscStr+"|App"+"|"+beniName,userId));

        JSONObject jsonObject = new JSONObject(parems);
        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST,
                "https://api.signup-portal.example/api/AccountVerificationForSignupwithCharge",
                jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println("RESPONSE " + response);

                try {

                    JSONObject obj = new JSONObject(String.valueOf(response));
                    String statuscode = obj.getString("Statuscode");
                    String message = obj.getString("Message");

                    if (statuscode.equals("TXN")) {

                        // Only the first entry of the Data array is read. An empty array throws,
                        // and the catch dismisses the dialog without updating the form.
                        JSONArray jsonArray = obj.getJSONArray("Data");
                        JSONObject jobj = jsonArray.getJSONObject(0);
                        String ben_name = jobj.getString("BeniName");
                        nameAsBankStr = ben_name.toUpperCase();
                        bankNameTT.setText(nameAsBankStr);
                        accountVerificationTxt.setText("Verified");
                        accountVerificationTxt.setTextColor(getResources().getColor(R.color.green));
                        accountVerifyBtn.setEnabled(false);
                        Toast.makeText(Completyesignup1.this, "" + message, Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(Completyesignup1.this, ""+obj.getString("Message"), Toast.LENGTH_SHORT).show();

                    }

                    // The dialog is closed after both the success and failure branches. The catch
                    // closes it when parsing fails.
                    pDialog.dismiss();

                } catch (Exception e) {

                    e.printStackTrace();
                    pDialog.dismiss();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();
                // Unlike the free calls, a network failure here also shows a toast, because the
                // wallet charge step has already been confirmed.
                Toast.makeText(Completyesignup1.this, "Something Network Issue", Toast.LENGTH_SHORT).show();

            }
        }) {


        };

        senddata.add(js);
        js.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


}
