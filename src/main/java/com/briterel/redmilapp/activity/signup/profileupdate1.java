/*
 * Shows the signed-in user's profile, lets them edit it one section at a time, and saves it to a
 * JSON web API through one shared Volley queue. onCreate binds the views and starts the surcharge,
 * state, bank and profile lookups. getprofile fills the fields, plus the ids and document values
 * that later screens and saves reuse. Each edit/done pair unlocks a section and then calls
 * finishhh, which validates the whole form and posts it; the bank section first goes through
 * accountVerification and saves only on a name match. State, city and bank picks get their ids
 * from a second lookup, and the shop pincode change waits for a location result delivered to
 * onDataReceived.
 */
package com.briterel.redmilapp.activity.signup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.loader.content.CursorLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.OnDataReceiverListener;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.utilities.GeoLocation;
import com.briterel.redmilapp.utilities.GpsInterface;
import com.briterel.redmilapp.utilities.GpsListener;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Location results come in through onDataReceived and GPS on/off changes through
 * onGpsStatusChanged; the activity passes itself to GeoLocation and GpsListener when it creates
 * them in onCreate.
 */
public class profileupdate1 extends AppCompatActivity implements OnDataReceiverListener, GpsInterface {

    /**
     * Request code that onActivityResult matches for a camera capture; PICK_IMAGE_REQUEST, set to
     * 1 below, marks a gallery pick, so the two values must stay different or both results would
     * take the same branch.
     */
    private static final int CAMERA_REQUEST = 1888;
    ImageView verifiedImg;
    EditText number, beniname, Bankacno, pan, aadhan, ifsc, paddress, state, pincode, city, name, email, Bankname,mall_name,occupationTxt;
    LinearLayout esignn,gstDetail,changepinLayout,e_sign;
    private boolean isGpsOn;
    LinearLayout calenderlayout, kyc_document;
    Button finish;
    ImageView profileimage,editprofilephoto;
    RadioButton radioButton1, radioButton2;
    RadioGroup radioGroup;
    String finalToken, userId;
    /**
     * Set once the location settings screen has been opened during the current GPS-off period, so
     * repeated off broadcasts open it only once; onGpsStatusChanged clears it when GPS comes back
     * on.
     */
    private boolean faslecall = false;
    TextView datetext, month, year, shop_pincode,done1,edit1,done2,done3,done4,edit2,edit3,edit4;
    Uri imageUri;
    ContentValues cv;
    ProgressDialog pDialog;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private String e_SignImage;
    /**
     * The four sender values are fixed in onCreate and only feed accountVerification. StateId and
     * CityId hold the profile's saved ids and replace slectedid and selectcityid in finishhh when
     * no new pick was made.
     */
    String sendername, sendermobile, bcAgent, senderId, gstYesNo,AccountNo,CityId,StateId;

    private GpsListener gpsListener;
    private File fileUpload;
    /**
     * profilephoto is the server path of the current picture, set by the profile load or by an
     * upload and sent as ProfilePic on every save; resSurcharge is the validation charge shown in
     * the bank change dialog.
     */
    String profilephoto, resSurcharge;
    /**
     * Document, GST and bank values copied from the profile response in getprofile and handed to
     * the KYC and GST screens. The first three start as empty strings, so those intent extras are
     * strings even before the profile has loaded. ExistBankId is the save fallback for
     * slectedbankid.
     */
    private String AadharDoc = "", AadharDoc_back = "", PassbookOrChequeDoc = "", PanDoc, GstCertificate,
            AadharDocStatus, AadharBackDocStatus, PassbookOrChequeDocStatus, PanDocStatus, Gstatus, ProfilePic,Firmname,
            GstAddress, GstCity, GstState, GstPincode, GstFirmpan, GSTIN, Gstid, ExistBankName, ExistBankId;
    private int PICK_IMAGE_REQUEST = 1;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Picker dialogs for state, city, bank and occupation. The first three are created only inside
     * successful lookup responses, so they stay null until those requests answer.
     */
    SpinnerDialog spinnerDialog, spinnerDialog2, spinnerDialog3, spinnerDialogOccupation;
    ArrayList<String> banknamelist = new ArrayList<>();
    ArrayList<String> bankidlist = new ArrayList<>();
    /**
     * slectedbankid starts empty; finishhh reads empty as "no bank picked this session" and sends
     * ExistBankId instead.
     */
    String banknameselected,slectcityname, slectedctype,slectedbankid = "";
    /**
     * Parallel lists: position i of a name list belongs to position i of the matching id list.
     * statee and the bank lists are only appended to, cityname is cleared on every state pick and
     * cityidlist on every city load.
     */
    ArrayList<String> statee = new ArrayList<>(),stateidd = new ArrayList<>(),cityname = new ArrayList<>(),cityidlist = new ArrayList<>();
    /**
     * Empty strings mean no pick this session; the state and city pickers fill them through name
     * lookups, and finishhh swaps empty values for StateId and CityId.
     */
    String slectedname,slectedid = "",selectcityid = "";
    GeoLocation geoLocation;
    String geopincode;
    /**
     * Latest coordinates from onDataReceived, sent with the new pincode by UpdateData; both stay
     * 0.0 until the first location result.
     */
    Double lat = 0.0, lon = 0.0;
    private boolean onecall = false;
    /**
     * Gate for the shop pincode request: onDataReceived calls UpdateData only when both are true.
     * checkstatus starts true, but button_clicked becomes true only after the user confirms in
     * AlertBox. Both are cleared before the request, so later location results do not send it
     * again.
     */
    Boolean checkstatus = true,button_clicked = false;
    /**
     * Created lazily by getRequestQueue and shared by every request on this screen; onDestroy
     * stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Set by the finish button just before finishhh runs. finishhh copies and clears it, so only a
     * save started from finish moves on to maindrawer, while the section done buttons keep the
     * user here.
     */
    private boolean leaveAfterSave = false;

    /**
     * Reads the user id and token, binds the views, starts the lookup requests and wires every
     * button. The profile load comes after the section listeners, and the GPS receiver is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileupdate1);

        // userId comes from default preferences and the token key from SharedPrefHelper;
        // finalToken, built here, serves the PIN change, while most other requests rebuild the
        // token from the stored key just before sending.
        userId = PreferenceManager.getDefaultSharedPreferences(this).getString("username", null);
        String tokenKey = new SharedPrefHelper(this).getString("token",null);
        finalToken = MyUtils.token(userId,tokenKey);

        verifiedImg = findViewById(R.id.verifiedImg);
        mall_name = findViewById(R.id.mall_name);
        occupationTxt = findViewById(R.id.occupationTxt);
        changepinLayout = findViewById(R.id.changepinLayout);
        name = findViewById(R.id.name);
        done1 = findViewById(R.id.done1);
        done2 = findViewById(R.id.done2);
        done3 = findViewById(R.id.done3);
        done4 = findViewById(R.id.done4);
        Bankname = findViewById(R.id.Bankname);
        kyc_document = findViewById(R.id.kyc_document);
        profileimage = findViewById(R.id.profileimage);
        number = findViewById(R.id.number);
        editprofilephoto = findViewById(R.id.editprofilephoto);
        email = findViewById(R.id.email);
        paddress = findViewById(R.id.paddress);
        state = findViewById(R.id.state);
        calenderlayout = findViewById(R.id.calenderlayout);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        finish = findViewById(R.id.finish);
        city = findViewById(R.id.city);
        pincode = findViewById(R.id.pincode);
        Bankacno = findViewById(R.id.Bankacno);
        beniname = findViewById(R.id.beniname);
        ifsc = findViewById(R.id.ifsc);
        aadhan = findViewById(R.id.aadhan);
        pan = findViewById(R.id.pan);
        datetext = findViewById(R.id.date);
        month = findViewById(R.id.month);
        year = findViewById(R.id.year);

        gstDetail = findViewById(R.id.gstDetail);
        radioGroup = findViewById(R.id.radioGroup);
        esignn = findViewById(R.id.esign);
        shop_pincode = findViewById(R.id.shop_pincode);

        // GeoLocation receives this activity in both arguments; onResume, onPause and the pincode
        // change flow start and stop its location updates.
        geoLocation = new GeoLocation(this, this);

        // Format used by the date picker callback, which splits the output on "-" into day, month
        // name and year; Locale.US keeps the month names in English.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Everything below runs inside one try, so an exception in any setup step skips all later
        // listeners and requests without closing the screen.
        try {

            // Fixed sender details used only as fields and checksum parts of the account
            // verification request.
            senderId = "SENDER_ID";
            bcAgent = "BC_AGENT_ID";
            sendername = "Sample Sender";
            sendermobile = "9000000001";

            // The surcharge, state, bank and profile requests all start during onCreate and can
            // answer in any order; each response fills only its own fields.
            getSurcharge();

            // Builds the date picker. The date row does not open it, so the three date fields keep
            // whatever getprofile wrote.
            setDateTimeField1();


            // The null check covers taps before the bank list has loaded, since spinnerDialog3 is
            // created only in getbank's response; the state field below does the same for
            // spinnerDialog.
            Bankname.setOnClickListener(view -> { if (spinnerDialog3 != null) spinnerDialog3.showSpinerDialog(); });
            // Offers camera or gallery in a small dialog. Both choices end in onActivityResult,
            // which uploads the chosen image and updates profilephoto.
            editprofilephoto.setOnClickListener(v -> {
                final AlertDialog alertDialog = new AlertDialog.Builder(profileupdate1.this).create();
                final LayoutInflater inflater = getLayoutInflater();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                @SuppressLint("InflateParams") View convertView = inflater.inflate(R.layout.chooseupload, null);
                LinearLayout cameraLAYOUT1 = convertView.findViewById(R.id.cameraLAYOUT1);
                LinearLayout GALLARY1 = convertView.findViewById(R.id.GALLARY1);
                cameraLAYOUT1.setOnClickListener(v1 -> {

                    Takephoto();
                    alertDialog.dismiss();
                });
                GALLARY1.setOnClickListener(v12 -> {
                    chooseImage();
                    alertDialog.dismiss();
                });

                alertDialog.setView(convertView);
                alertDialog.show();

            });

            // Date of birth is read-only here; tapping only explains that.
            calenderlayout.setOnClickListener(view -> Toast.makeText(profileupdate1.this, "Can't edit DOB", Toast.LENGTH_SHORT).show());

            state.setOnClickListener(v -> { if (spinnerDialog != null) spinnerDialog.showSpinerDialog(); });

            // The occupation list is rebuilt on every tap. Item 0 is an ordinary entry, so picking
            // it writes its text into the field like any other choice and passes finishhh's
            // non-empty check.
            occupationTxt.setOnClickListener(v -> {

                ArrayList<String> items = new ArrayList<>();
                items.add(0,"Select Occupation");
                items.add("Financial Consultant");
                items.add("IT service provider");
                items.add("Chartered Accountant");
                items.add("Retailer/Shopkeeper");
                items.add("Travel agent");
                items.add("Salaried professional");
                items.add("Student");
                items.add("Other business professiona");

                spinnerDialogOccupation = new SpinnerDialog(profileupdate1.this, items, "Select or Search Occupation", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                spinnerDialogOccupation.setCancellable(true); // for cancellable
                spinnerDialogOccupation.setShowKeyboard(false);// for open keyboard by default
                spinnerDialogOccupation.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {

                        occupationTxt.setText(item);

                    }
                });
                spinnerDialogOccupation.showSpinerDialog();

            });

            // spinnerDialog2 is created by getcity's response, which runs only after a state has
            // been picked and resolved.
            city.setOnClickListener(v -> spinnerDialog2.showSpinerDialog());

            // getstate and getbank fill the lists behind the state and bank pickers; the city list
            // loads later, per picked state.
            getstate();
            getbank();

            // Opens Esign with the signature path from the last profile load; until getprofile
            // answers, e_SignImage is null.
            esignn.setOnClickListener(v -> {

                Intent intent = new Intent(profileupdate1.this, Esign.class);
                intent.putExtra("editprofile","showsign");
                intent.putExtra("signimage", e_SignImage);
                startActivity(intent);
            });

            edit1 = findViewById(R.id.edit1);
            edit2 = findViewById(R.id.edit2);
            edit3 = findViewById(R.id.edit3);
            edit4 = findViewById(R.id.edit4);

            // Each edit button opens one section and disables the other edit buttons, so only one
            // section can be edited at a time; the matching done button saves and locks it again.
            // In this section name and occupation stay disabled, so only shop name, number and
            // email change.
            edit1.setOnClickListener(v -> {

                done1.setVisibility(View.VISIBLE);
                edit1.setVisibility(View.GONE);
                mall_name.setEnabled(true);
                name.setEnabled(false);
                number.setEnabled(true);
                occupationTxt.setEnabled(false);
                email.setEnabled(true);

                edit2.setEnabled(false);
                edit3.setEnabled(false);
                edit4.setEnabled(false);

            });

            // Opens the address section. City is not enabled here; getcity enables it once cities
            // for a newly picked state have loaded.
            edit2.setOnClickListener(v -> {

                done2.setVisibility(View.VISIBLE);
                edit2.setVisibility(View.GONE);
                paddress.setEnabled(true);
                state.setEnabled(true);
                pincode.setEnabled(true);

                edit1.setEnabled(false);
                edit3.setEnabled(false);
                edit4.setEnabled(false);

            });
            // Opens the bank section. Its done button verifies the account before anything is
            // saved, and every done handler leaves edit3 disabled.
            edit3.setOnClickListener(v -> {

                done3.setVisibility(View.VISIBLE);
                edit3.setVisibility(View.GONE);
                Bankacno.setEnabled(true);
                beniname.setEnabled(true);
                ifsc.setEnabled(true);
                Bankname.setEnabled(true);

                edit2.setEnabled(false);
                edit1.setEnabled(false);
                edit4.setEnabled(false);

            });
            // Opens the Aadhaar and PAN number fields.
            edit4.setOnClickListener(v -> {

                done4.setVisibility(View.VISIBLE);
                edit4.setVisibility(View.GONE);
                aadhan.setEnabled(true);
                pan.setEnabled(true);

                edit2.setEnabled(false);
                edit3.setEnabled(false);
                edit1.setEnabled(false);


            });

            // Saves through finishhh and locks the section at once, without waiting for the reply,
            // so the fields keep what was typed whether the save succeeds or fails.
            done1.setOnClickListener(v -> {

                finishhh();
                edit1.setEnabled(true);
                edit2.setEnabled(true);
                edit3.setEnabled(false);
                edit4.setEnabled(true);
                mall_name.setEnabled(false);
                name.setEnabled(false);
                number.setEnabled(false);
                occupationTxt.setEnabled(false);
                email.setEnabled(false);
                done1.setVisibility(View.GONE);
                edit1.setVisibility(View.VISIBLE);
            });

            done2.setOnClickListener(v -> {

                finishhh();
                edit1.setEnabled(true);
                edit2.setEnabled(true);
                edit3.setEnabled(false);
                edit4.setEnabled(true);
                done2.setVisibility(View.GONE);
                edit2.setVisibility(View.VISIBLE);

                paddress.setEnabled(false);
                state.setEnabled(false);
                pincode.setEnabled(false);

            });
            // Unlike the other done buttons, this one does not save directly: it checks the three
            // bank fields, shows the charge from resSurcharge, and leaves the save to
            // accountVerification after a name match.
            done3.setOnClickListener(v -> {

                // banknameStr holds the beneficiary name field and beniName the profile name;
                // accountVerification receives them in that order.
                final String banknameStr = beniname.getText().toString();
                final String accountStr = Bankacno.getText().toString();
                final String ifscStr = ifsc.getText().toString();
                final String beniName = name.getText().toString();

                // An empty field shows its error and returns before the relock below, leaving the
                // section open for correction.
                if (banknameStr.equalsIgnoreCase("")){
                    beniname.setError("Required");
                    return;
                } else if (accountStr.equalsIgnoreCase("")){
                    Bankacno.setError("Required");
                    return;
                } else if (ifscStr.equalsIgnoreCase("")){
                    ifsc.setError("Required");
                    return;
                } else {

                    // Reuses the permanent_delete layout with its first line hidden and the bank
                    // change title and charge filled in.
                    final AlertDialog alertDialog = new AlertDialog.Builder(profileupdate1.this).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final View convertView = getLayoutInflater().inflate(R.layout.permanent_delete, null);
                    TextView firstTxt = convertView.findViewById(R.id.firstTxt);
                    TextView secondTxt = convertView.findViewById(R.id.secondTxt);
                    TextView thirdTxt = convertView.findViewById(R.id.thirdTxt);
                    firstTxt.setVisibility(View.INVISIBLE);
                    secondTxt.setText("Bank Account Change");
                    thirdTxt.setText("Bank account validation \n" + "charges: Rs. " + resSurcharge);
                    Button yes_Btn = convertView.findViewById(R.id.yes_Btn);
                    Button no_Btn = convertView.findViewById(R.id.no_Btn);
                    // Yes starts the paid verification; No throws away the edits by reloading the
                    // profile from the server.
                    yes_Btn.setOnClickListener(v1 -> {
                        accountVerification(banknameStr, accountStr, ifscStr, beniName);
                        alertDialog.dismiss();
                    });
                    no_Btn.setOnClickListener(v12 -> {
                        alertDialog.dismiss();
                        getprofile();
                    });

                    alertDialog.setView(convertView);
                    alertDialog.show();
                    // Closing the dialog by back or an outside touch neither verifies nor reloads,
                    // so the typed bank values stay in the now locked fields.
                    alertDialog.setCancelable(true);
                }

                // The bank section is locked again once validation passes, whether or not the dialog
                // was answered. Every done handler leaves edit3 disabled, so the bank section can
                // be opened only once per visit to this screen.
                edit1.setEnabled(true);
                edit2.setEnabled(true);
                edit3.setEnabled(false);
                edit4.setEnabled(true);
                done3.setVisibility(View.GONE);
                edit3.setVisibility(View.VISIBLE);

                Bankacno.setEnabled(false);
                Bankname.setEnabled(false);
                beniname.setEnabled(false);
                ifsc.setEnabled(false);

            });
            // Saves the Aadhaar and PAN numbers through finishhh and locks the section again.
            done4.setOnClickListener(v -> {

                finishhh();
                edit1.setEnabled(true);
                edit2.setEnabled(true);
                edit3.setEnabled(false);
                edit4.setEnabled(true);
                done4.setVisibility(View.GONE);
                edit4.setVisibility(View.VISIBLE);
                aadhan.setEnabled(false);
                pan.setEnabled(false);
                occupationTxt.setEnabled(false);

            });
            // Loads the profile after every section listener is in place.
            getprofile();
            // Hands the document paths and statuses from the last profile load to
            // ProfileUpdateKYCActivity; before getprofile answers they hold their initial values.
            kyc_document.setOnClickListener(v -> {

                Intent intent = new Intent(profileupdate1.this, ProfileUpdateKYCActivity.class);
                intent.putExtra("aadhar_image_front", AadharDoc);
                intent.putExtra("aadhar_statue", AadharDocStatus);
                intent.putExtra("aadhar_image_back", AadharDoc_back);
                intent.putExtra("aadhar_statue_back", AadharBackDocStatus);
                intent.putExtra("passbook", PassbookOrChequeDoc);
                intent.putExtra("PassbookOrChequeDocStatus", PassbookOrChequeDocStatus);
                intent.putExtra("pan_image", PanDoc);
                intent.putExtra("Gstid", Gstid);
                intent.putExtra("gstyesno", gstYesNo);
                intent.putExtra("pan_status", PanDocStatus);
                intent.putExtra("gst_image", GstCertificate);
                intent.putExtra("gst_status", Gstatus);
                startActivity(intent);
            });

            // Opens Completesignup3 in edit mode, prefilled with the GST firm details stored by
            // getprofile.
            gstDetail.setOnClickListener(v -> {

                Intent intent = new Intent(profileupdate1.this, Completesignup3.class);
                intent.putExtra("from","edit");
                intent.putExtra("gstin",GSTIN);
                intent.putExtra("name",Firmname);
                intent.putExtra("back","edit");
                intent.putExtra("address",GstAddress);
                intent.putExtra("state",GstState);
                intent.putExtra("city",GstCity);
                intent.putExtra("pincode",GstPincode);
                intent.putExtra("pan",GstFirmpan);
                startActivity(intent);
            });


            // Starts the save. The move to maindrawer happens once the update succeeds.
            finish.setOnClickListener(view -> {

                leaveAfterSave = true;
                finishhh();
            });

            changepinLayout.setOnClickListener(v -> dialogForChangePin());

            // Registers GpsListener for location provider changes so onGpsStatusChanged hears GPS
            // being turned on or off; onDestroy unregisters it.
            IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
            gpsListener = new GpsListener(profileupdate1.this, profileupdate1.this);
            registerReceiver(gpsListener, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the old PIN and the new PIN twice. Checks run in order and stop at the first empty
     * field, and the request goes out only when the two new entries are equal ignoring case. The
     * dialog is not cancelable, so it closes only through its close card or when the activity
     * finishes.
     */
    private void dialogForChangePin() {

        final AlertDialog forgetPinDialog = new AlertDialog.Builder(profileupdate1.this).create();
        final View changePinView = getLayoutInflater().inflate(R.layout.change_pin_view, null);
        forgetPinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CardView cancelCard = changePinView.findViewById(R.id.close);
        EditText old_pin = changePinView.findViewById(R.id.old_pin);
        EditText new_Pin = changePinView.findViewById(R.id.new_Pin);
        EditText re_new_Pin = changePinView.findViewById(R.id.re_new_Pin);
        Button changepin_Btn = changePinView.findViewById(R.id.changepin_Btn);

        changepin_Btn.setOnClickListener(v -> {
            String oldPin = old_pin.getText().toString();
            String newPin = new_Pin.getText().toString();
            String reNewPin = re_new_Pin.getText().toString();
            if (oldPin.equalsIgnoreCase("")) {
                old_pin.setError("Required");
            } else if (newPin.equalsIgnoreCase("")) {
                new_Pin.setError("Required");
            } else if (reNewPin.equalsIgnoreCase("")) {
                re_new_Pin.setError("Required");
            } else {
                if (newPin.equalsIgnoreCase(reNewPin)) {
                    changePin(oldPin, newPin);
                } else {
                    Toast.makeText(profileupdate1.this, "Didnot match your pin or confirm pin", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelCard.setOnClickListener(v -> forgetPinDialog.dismiss());
        forgetPinDialog.setView(changePinView);
        forgetPinDialog.show();
        forgetPinDialog.setCancelable(false);
    }

    /**
     * Posts the PIN change. On TXN it shows the returned data and message; OK there clears the
     * default preferences and restarts at step1signup, while closing it stays here. Any other
     * status shows message and data in an alert, and a network error only closes the progress
     * dialog.
     */
    private void changePin(String oldPin, String newPin) {

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Loading....");
        pDialog.setMessage("While transfering your reward to cash wallet");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/ChangMpinForUsers";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("OldMpin", oldPin);
        jsonParams.put("NewMpin", newPin);
        // The checksum covers the old and new PIN joined by "|" in that order, so changing either
        // field without this line makes them disagree.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("ChangMpinForUsers", oldPin + "|" + newPin, userId));

        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters,
                response -> {
                    try {
                        pDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String statuscode = jsonObject.getString("Statuscode");
                        String message = jsonObject.getString("Message");
                        String data = jsonObject.getString("Data");
                        if (statuscode.equalsIgnoreCase("TXN")) {

                            final AlertDialog alertDialog = new AlertDialog.Builder(profileupdate1.this).create();
                            final View convertView = getLayoutInflater().inflate(R.layout.success_refer_earn, null);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button ok_Btn = convertView.findViewById(R.id.ok_Btn);
                            CardView closeCard = convertView.findViewById(R.id.close);
                            TextView transactionStatus = convertView.findViewById(R.id.transactionStatus);
                            TextView transactionMessage = convertView.findViewById(R.id.transactionMessage);
                            transactionStatus.setText(data);
                            transactionMessage.setText(message);

                            ok_Btn.setOnClickListener(v -> {

                                // Clearing default preferences also removes the username that
                                // onCreate reads, before the flow restarts at step1signup.
                                PreferenceManager.getDefaultSharedPreferences(profileupdate1.this).edit().clear().commit();
                                Intent intent = new Intent(profileupdate1.this, step1signup.class);
                                startActivity(intent);
                                finish();

                                alertDialog.dismiss();
                            });
                            closeCard.setOnClickListener(v -> alertDialog.dismiss());

                            alertDialog.setView(convertView);
                            alertDialog.show();
                            alertDialog.setCancelable(false);

                        } else if (statuscode.equalsIgnoreCase("ERR")) {
                            // The ERR branch and the fallback branch show the same alert.
                            pDialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Alert..!!!");
                            builder.setMessage("Couldn't initiate " + message + "\n" + data);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                            builder.show();
                        }
                        else {
                            pDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Alert..!!!");
                            builder.setMessage("Couldn't initiate " + message + "\n" + data);
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
                            builder.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                },
                error -> {

                    pDialog.dismiss();

                }) {
        };
        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Inserts an empty MediaStore row first and passes its uri as EXTRA_OUTPUT, so the camera
     * writes the full image there. imageUri must still hold that uri when onActivityResult reads
     * it back.
     */
    public void Takephoto() {
        cv = new ContentValues();
        cv.put(MediaStore.Images.Media.TITLE, "My Picture");
        cv.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
        imageUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Starts a gallery pick through a chooser; the picked image's uri comes back in the result
     * data.
     */
    public void chooseImage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);

    }

    /**
     * Both routes turn the image into a Bitmap, store it again through getImageUri, resolve that
     * new entry to a file path and upload it. Cancelled results and other request codes fall
     * through with nothing done, and any exception along the way is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("resultcode", resultCode + " " + data + " " + requestCode);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {

            Uri filePath = data.getData();
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                fileUpload = new File(getRealPathFromURI(getImageUri(profileupdate1.this, bitmap)));
                uploadFileToServer(fileUpload);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (CAMERA_REQUEST == requestCode && resultCode == RESULT_OK) {

            try {

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                fileUpload = new File(getRealPathFromURI(getImageUri(profileupdate1.this, bitmap)));
                uploadFileToServer(fileUpload);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Uploads through Completesignup4.serverUpload. On success the reply is the server path: it is
     * shown with Picasso after the base address, kept in profilephoto for the next save, and
     * written to preferences. Failures are ignored, so the previous picture and path remain.
     */
    private void uploadFileToServer(final File finalFile) {

        Log.e("HJ", String.valueOf(finalFile));
        try {
            Completesignup4.serverUpload(finalFile, this, new Completesignup4.OnResponse() {
                @Override
                public void onSuccess(String response) {

                    profilephoto = response;
                    Picasso.with(profileupdate1.this)
                            .load("https://api.service-host.example/" + profilephoto)
                            .into(profileimage);

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(profileupdate1.this).edit();
                    editor.putString("profilephoto", profilephoto);
                    editor.commit();

                    Log.d("TAGGGG", String.valueOf(response));

                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries the DATA column for the uri by calling loadInBackground directly, and returns the
     * first row's value. An empty result makes getString throw, and onActivityResult's catch takes
     * it.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);

        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Stores the bitmap as a new entry in the shared MediaStore images and returns that entry's
     * uri, so every upload also adds a copy to the device gallery. If insertion throws, the path
     * becomes empty and an empty uri is returned.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path;
        try {
            path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return Uri.parse(path);
    }

    /**
     * Prepares a date picker opening at today's date, whose callback formats the chosen date and
     * splits it into the three fields. Example: 5 March 1990 formats to 05-Mar-1990 and fills 05,
     * Mar and 1990.
     */
    @SuppressLint("SimpleDateFormat")
    private void setDateTimeField1() {

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(selectedYear, monthOfYear, dayOfMonth);
                String print = dateFormatter.format(newDate.getTime());
                String[] split = print.split("-");
                datetext.setText(split[0]);
                month.setText(split[1]);
                year.setText(split[2]);


            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Validates the form and posts every section's values to UpdatePersonalinfo_Profile in one
     * request, so each done button and the finish button save the whole profile. Validation marks
     * the first empty field and sends nothing; the reply is handled later on the response
     * listener.
     */
    private void finishhh() {
        try {
            // Copying and clearing the flag first means a failed validation also drops it, so a
            // later done press can never navigate away.
            final boolean leave = leaveAfterSave;
            leaveAfterSave = false;
            // With no pick this session, the ids from the loaded profile are used, so the request
            // keeps the saved state, city and bank.
            if (slectedid.equalsIgnoreCase("")){
                slectedid =  StateId;
            }
            if (selectcityid.equalsIgnoreCase("")){
                selectcityid = CityId;
            }
            if (slectedbankid.equalsIgnoreCase("")){
                slectedbankid = ExistBankId;
            }
            final String mallstr = mall_name.getText().toString();
            final String namestr = name.getText().toString();
            String numberst = number.getText().toString();
            RadioGroup radioSexGroup = findViewById(R.id.radioGroup);

            int radioId = radioSexGroup.getCheckedRadioButtonId();
            RadioButton radioButton = findViewById(radioId);

            // No checked radio button leaves the gender empty so the check below reports it
            String gender = radioButton != null ? radioButton.getText().toString() : "";
            String date = datetext.getText().toString();
            String monthstr = month.getText().toString();
            String yearstr = year.getText().toString();
            String emailstr = email.getText().toString();
            // Turns the three date fields back into the API format. Example: 05, Mar and 1990 join
            // to 05-Mar-1990, which formats to 1990-03-05. If parsing throws, dob stays null and
            // the failure is only logged.
            DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            String outputDateStr = null;
            try {
                String inputDateStr = date + "-" + monthstr + "-" + yearstr;
                Date d = inputFormat.parse(inputDateStr);
                outputDateStr = outputFormat.format(d);

            } catch (Exception e) {
                e.printStackTrace();

            }
            final String dob = outputDateStr;
            final String adres = paddress.getText().toString();
            final String statestr = state.getText().toString();
            final String citsstr = city.getText().toString();
            String pincodests = pincode.getText().toString();

            final String beneficiarynamestr = beniname.getText().toString();
            String banks = Bankacno.getText().toString();
            String banksifsctr = ifsc.getText().toString();
            String pannumbr = pan.getText().toString();
            final String occupationstr = occupationTxt.getText().toString();

            String  adhaarnumberst = aadhan.getText().toString();

            // Checks run in this order and stop at the first empty field, marking only that one;
            // fixing it and saving again reveals the next.
            if (mallstr.equalsIgnoreCase("")) {

                mall_name.setError("Required");

            } else if (namestr.equalsIgnoreCase("")) {

                name.setError("Required");

            } else if (emailstr.equalsIgnoreCase("")) {

                email.setError("Required");

            } else if (adres.equalsIgnoreCase("")) {

                paddress.setError("Required");

            }  else if (pincodests.equalsIgnoreCase("")) {

                pincode.setError("Required");

            } else if (citsstr.equalsIgnoreCase("")) {

                city.setError("Required");

            } else if (beneficiarynamestr.equalsIgnoreCase("")) {

                beniname.setError("Required");

            } else if (statestr.equalsIgnoreCase("")) {

                state.setError("Required");

            } else if (occupationstr.equalsIgnoreCase("")) {

                Toast.makeText(this, "Please select occupation", Toast.LENGTH_SHORT).show();

            } else if (banksifsctr.equalsIgnoreCase("")) {

                ifsc.setError("Required");

            }
            else if(gender.equalsIgnoreCase("")){

                Toast.makeText(this, "please choose gender", Toast.LENGTH_SHORT).show();

            }
            else {

                final ProgressDialog progressDialog = new ProgressDialog(profileupdate1.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                progressDialog.setCancelable(false);

                RequestQueue queue = getRequestQueue();
                String url = "https://api.service-host.example/api/UpdatePersonalinfo_Profile";
                // The token is rebuilt from the currently stored key rather than reusing the
                // finalToken field.
                String token = new SharedPrefHelper(profileupdate1.this).getString("token",null);
                final String FinalToken = MyUtils.token(userId,token);
                Map<String, String> jsonParams = new HashMap<>();
                jsonParams.put("Userid", userId);
                jsonParams.put("Token", FinalToken);
                jsonParams.put("Name", namestr);
                jsonParams.put("Mallname", mallstr);
                jsonParams.put("Emailid", emailstr);
                jsonParams.put("Gender", gender);
                jsonParams.put("DOB", dob);
                jsonParams.put("Address", adres);
                jsonParams.put("StateId",slectedid);
                jsonParams.put("CityId",selectcityid);
                jsonParams.put("Pincode",pincodests);
                jsonParams.put("PanNo",pannumbr);
                jsonParams.put("AadharNo",adhaarnumberst);
                jsonParams.put("AccountNo", banks);
                jsonParams.put("Beneficiaryname", beneficiarynamestr);
                jsonParams.put("Ifsc", banksifsctr);
                jsonParams.put("Occupation", occupationstr);
                jsonParams.put("ProfilePic", profilephoto);
                jsonParams.put("BankId", slectedbankid);
                // The checksum joins a subset of the sent fields with "|" in a fixed order;
                // adding, dropping or reordering a part changes the value sent.
                jsonParams.put("checksum", MyUtils.encryption("UpdatePersonalinfo_Profile", mallstr + "|" + emailstr + "|" + gender + "|" + namestr + "|" + adres + "|" + slectedid + "|" + pincodests + "|" + pannumbr + "|" + adhaarnumberst + "|" + slectedbankid + "|" + banks, userId));
                JSONObject parameters = new JSONObject(jsonParams);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject jsonObject = new JSONObject(String.valueOf(response));
                            String statuscode = jsonObject.getString("Statuscode");
                            // On TXN the picture path, personalStatus "True" and the shop name go
                            // into default preferences; leave decides whether to move on to
                            // maindrawer.
                            if (statuscode.equals("TXN")) {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(profileupdate1.this).edit();
                                editor.putString("profilephoto",profilephoto);
                                editor.putString("personalStatus", "True");
                                editor.putString("usermallname",mall_name.getText().toString());
                                editor.commit();

                                progressDialog.dismiss();
                                Toast.makeText(profileupdate1.this, "Profile has been Successfully updated ", Toast.LENGTH_SHORT).show();
                                if (leave) {
                                    Intent intent = new Intent(profileupdate1.this, maindrawer.class);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                // Any other status shows the server message, and its OK button
                                // leaves for maindrawer even when the save came from a section
                                // done button.
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(profileupdate1.this);
                                builder.setTitle(jsonObject.getString("Message"));
                                builder.setMessage("Back to Main");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(profileupdate1.this,maindrawer.class);
                                        startActivity(intent);
                                        finish();
                                        dialog.dismiss();

                                    }
                                });
                                builder.show();
                                builder.setCancelable(false);
                                Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error shows the error text and stays on this screen with the
                        // edited values.
                        progressDialog.dismiss();
                        Toast.makeText(profileupdate1.this, ""+error, Toast.LENGTH_SHORT).show();
                    }
                }) {

                };

                queue.add(request);
                 // Timeout of 20000 ms with one retry and backoff multiplier 1.0, shorter than the
                 // 100000 ms policies on the verification, surcharge and PIN requests.
                 request.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the profile and copies each Data row into the fields and members used elsewhere; with
     * several rows the last row wins. The progress dialog goes into the pDialog field so every
     * branch can dismiss it. The bank dialog's No button also calls this to undo edits.
     */
    private void getprofile() {
        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/GetUserProfile";
        Map<String, String> jsonParams = new HashMap<>();
        String token = new SharedPrefHelper(profileupdate1.this).getString("token",null);
        final String FinalToken = MyUtils.token(userId,token);
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", FinalToken);
        jsonParams.put("checksum", MyUtils.encryption("GetUserProfile", "", userId));
        JSONObject parameters = new JSONObject(jsonParams);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {
                        System.out.println("URL IMAGE "+response);

                        pDialog.dismiss();

                        JSONArray data = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            // Every key is read with getString, so a missing key throws, skips the
                            // rest of the row and lands in the catch, which only logs and
                            // dismisses.
                            String mallname = object.getString("Mallname").trim();
                            String mnames = object.getString("Name");
                            String mobileno = object.getString("Mobileno");
                            String emailid = object.getString("Emailid");
                            String dob = object.getString("DOB");
                            String gender = object.getString("Gender");
                            String address = object.getString("Address");
                            String statename = object.getString("Statename");
                            String cityname = object.getString("Cityname");
                            StateId = object.getString("StateId");
                            CityId = object.getString("CityId");
                            String pincodeStr = object.getString("Pincode");
                            AccountNo = object.getString("AccountNo");
                            String Beneficiaryname = object.getString("Beneficiaryname");
                            String Ifsc = object.getString("Ifsc");
                            String Occupation = object.getString("Occupation");
                            gstYesNo = object.getString("GstStatus");
                            String AadharNo = object.getString("AadharNo");
                            String PanNo = object.getString("PanNo");


                            // Edit Profile KYC

                            AadharDoc = object.getString("AadharDoc");
                            AadharDocStatus = object.getString("AadharDocStatus");
                            AadharDoc_back = object.getString("AadharBackDoc");
                            AadharBackDocStatus = object.getString("AadharBackDocStatus");
                            PassbookOrChequeDoc = object.getString("PassbookOrChequeDoc");
                            PassbookOrChequeDocStatus = object.getString("PassbookOrChequeDocStatus");
                            PanDoc = object.getString("PanDoc");

                            PanDocStatus = object.getString("PanDocStatus");
                            Firmname = object.getString("Firmname");
                            GstAddress = object.getString("GstAddress");
                            GstCity = object.getString("GstCity");
                            GstState = object.getString("GstState");
                            GstPincode = object.getString("GstPincode");
                            GstFirmpan = object.getString("GstFirmpan");
                            GSTIN = object.getString("GSTIN");
                            GstCertificate = object.getString("GstCertificate");
                            Gstid = object.getString("Gstid");
                            Gstatus = object.getString("Gstatus");
                            ProfilePic = object.getString("ProfilePic");
                            e_SignImage = object.getString("Esign");

                            ExistBankId = object.getString("BankId");
                            ExistBankName = object.getString("BankName");

                            String OSAPinCode = object.getString("OSAPinCode");

                            // An empty path or the text "null" keeps the current image and leaves
                            // profilephoto as it was.
                            if (!ProfilePic.equalsIgnoreCase("") && !ProfilePic.equalsIgnoreCase("null")) {
                                Picasso.with(profileupdate1.this)
                                        .load("https://api.service-host.example/" + ProfilePic)
                                        .into(profileimage);
                                profilephoto = ProfilePic;
                            }

                            // Only Male and Female select a radio button; any other value leaves
                            // both unchecked, and finishhh then stops with the gender toast.
                            if (gender.equalsIgnoreCase("Male")) {

                                radioButton1.setChecked(true);

                            } else if (gender.equalsIgnoreCase("Female")) {

                                radioButton2.setChecked(true);

                            }

                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");


                            // DOB arrives with a time part after "T", and only the date is
                            // reformatted. Example: 1990-03-05T00:00:00 gives 1990-03-05, then 05
                            // Mar 1990, split into 05, Mar and 1990. An unparsable date leaves the
                            // three fields unchanged.
                            String[] split9 = dob.split("T");
                            String date = split9[0];
                            try {
                                String outputDateStr = outputFormat.format(inputFormat.parse(date));
                                String[] split5 = outputDateStr.split(" ");
                                datetext.setText(split5[0]);
                                month.setText(split5[1]);
                                year.setText(split5[2]);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            Bankname.setText(ExistBankName);

                            mall_name.setText(mallname);
                            name.setText(mnames);
                            number.setText(mobileno);
                            email.setText(emailid);
                            paddress.setText(address);
                            state.setText(statename);
                            city.setText(cityname);
                            pincode.setText(pincodeStr);
                            shop_pincode.setText(OSAPinCode);

                            Bankacno.setText(AccountNo);
                            beniname.setText(Beneficiaryname);
                            ifsc.setText(Ifsc);
                            aadhan.setText(AadharNo);
                            pan.setText(PanNo);
                            occupationTxt.setText(Occupation);
                        }

                    } else {

                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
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
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Fetches all states, appends names and ids to statee and stateidd, and builds the state
     * picker. Like the other lookups here, it sends a fixed mobile value and a checksum keyed with
     * "NA" instead of the user id.
     */
    public void getstate() {
        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/GetState";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        JSONArray data = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);

                            String statename = object.getString("Statename");
                            String id = object.getString("Id");
                            statee.add(statename);
                            stateidd.add(id);
                            // The picker is rebuilt for every row over the same statee list, so
                            // after the loop it shows every state; an empty Data array leaves
                            // spinnerDialog null and the state field's check ignores taps.
                            spinnerDialog = new SpinnerDialog(profileupdate1.this, statee, "Select or Search State", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog.setCancellable(true); // for cancellable
                            spinnerDialog.setShowKeyboard(false);// for open keyboard by default
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                    // Choosing a state clears the old city list and city text,
                                    // then resolves the state's id, which in turn loads its
                                    // cities.
                                    cityname.clear();
                                    city.setText("");
                                    state.setText(item);
                                    getslectedstateid();


                                }
                            });

                        }
                    } else {
                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {


        };
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Fetches the state list again and compares the chosen name exactly with each Statename. On a
     * match it sets slectedid and starts getcity; with no match slectedid keeps its old value and
     * no cities load.
     */
    private void getslectedstateid() {
        final String slectedname = state.getText().toString();

        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/GetState";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("GetState", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        JSONArray data = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);
                            String statename = object.getString("Statename");
                            if (slectedname.equals(statename)) {
                                String id = object.getString("Id");
                                slectedid = id;

                                getcity();
                            }

                        }
                    } else {
                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {


        };
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Loads the cities of slectedid into cityname and cityidlist, enables the city field and
     * rebuilds the city picker over the full list. The progress dialog closes after any reply that
     * reaches the response listener.
     */
    public void getcity() {

        final ProgressDialog progressDialog = new ProgressDialog(profileupdate1.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/GetCity";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    String statuscode = jsonObject.getString("Statuscode");

                    if (statuscode.equals("TXN")) {

                        JSONArray data = jsonObject.getJSONArray("Data");
                        // cityidlist is cleared here, while cityname was cleared by the state
                        // picker, so both lists start empty for the new state and stay aligned.
                        cityidlist.clear();
                        city.setVisibility(View.VISIBLE);


                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);

                            String statename = object.getString("Cityname");

                            String id = object.getString("Id");

                            cityname.add(statename);
                            cityidlist.add(id);

                            city.setEnabled(true);
                            spinnerDialog2 = new SpinnerDialog(profileupdate1.this, cityname, "Select or Search City", R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog2.setCancellable(true); // for cancellable
                            spinnerDialog2.setShowKeyboard(false);// for open keyboard by default
                            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                    city.setText(item);
                                    slectcityname =item;
                                    getslectedcityid();

                                }
                            });
                        }
                    } else {

                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {


        };
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Fetches the cities of the same state again and sets selectcityid from the row whose Cityname
     * equals the picked name; if none match, selectcityid keeps its previous value.
     */
    private void getslectedcityid() {

        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/GetCity";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Stateid", slectedid);
        jsonParams.put("checksum", MyUtils.encryption("GetCity", slectedid, "NA"));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        JSONArray data = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);
                            String statename = object.getString("Cityname");
                            String id = object.getString("Id");
                            if (slectcityname.equals(statename)) {

                                selectcityid = id;

                            }

                        }
                    } else {
                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {


        };
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Fetches all banks into banknamelist and bankidlist and builds the bank picker, the same way
     * getstate builds the state picker.
     */
    private void getbank() {
        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/Getbank";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("Getbank", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        JSONArray data = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);



                            String statename = object.getString("BankName");

                            String id = object.getString("Id");

                            banknamelist.add(statename);
                            bankidlist.add(id);

                            spinnerDialog3 = new SpinnerDialog(profileupdate1.this, banknamelist, "Select or Search Bank",R.style.DialogAnimations_SmileWindow, "Close  ");// With 	Animation
                            spinnerDialog3.setCancellable(true); // for cancellable
                            spinnerDialog3.setShowKeyboard(false);// for open keyboard by default
                            spinnerDialog3.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {

                                    Bankname.setText(item);
                                    banknameselected = item;
                                    getbankid();



                                }
                            });

                        }
                    } else {
                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {


        };
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Resolves the picked bank's id by fetching the list again and comparing names exactly; the
     * match becomes slectedbankid, which finishhh sends as BankId.
     */
    private void  getbankid() {
        banknameselected = Bankname.getText().toString();
        RequestQueue queue = getRequestQueue();
        String url = "https://api.service-host.example/api/Getbank";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Mobile", "9000000000");
        jsonParams.put("checksum", MyUtils.encryption("Getbank", "9000000000", "NA"));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        JSONArray data = jsonObject.getJSONArray("Data");

                        for (int i = 0; i < data.length(); i++) {

                            JSONObject object = data.getJSONObject(i);
                            String statename = object.getString("BankName");
                            String id = object.getString("Id");
                            if (banknameselected.equals(statename)) {

                                slectedbankid = id;


                            }

                        }
                    } else {
                        Toast.makeText(profileupdate1.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {


        };
        // Adding request to volley request queue
        queue.add(request);
    }

    /**
     * Asks the server to validate the bank account, then compares the returned holder name with
     * the profile name. Only a match leads to finishhh; a mismatch or a non-TXN status shows an
     * alert whose OK leaves through onBackPressed. The profile name is read before the request, so
     * edits made while it runs do not change the comparison.
     */
    private void accountVerification(String bankStr, String accountStr, String ifscStr, String beniName) {

        String alreadyNameStr = name.getText().toString();

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setCancelable(false);
        pDialog.show();
        RequestQueue queue = getRequestQueue();
        String bcUrl = "https://api.service-host.example/api/AccountVerficationForProfile";
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Mode", "App");
        jsonParams.put("bcagent", bcAgent);
        jsonParams.put("senderid", senderId);
        jsonParams.put("SenderName", sendername);
        jsonParams.put("SenderMobileno", sendermobile);
        jsonParams.put("BankName", bankStr);
        jsonParams.put("Account", accountStr);
        jsonParams.put("Ifsc", ifscStr);
        String tokenKey = new SharedPrefHelper(this).getString("token", null);
        // Refreshes the shared finalToken field from the stored key before sending.
        finalToken = MyUtils.token(userId, tokenKey);
        jsonParams.put("Token", finalToken);
        jsonParams.put("BeniName", beniName);
        // The checksum joins the sender fields, bank, account, IFSC and beneficiary name with "|"
        // in this order.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("AccountVerficationForProfile", bcAgent + "|" + senderId + "|" + sendername + "|" + sendermobile + "|" + bankStr + "|" + accountStr + "|" + ifscStr + "|" + beniName, userId));
        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, bcUrl, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RESSSSSSSSS", String.valueOf(response));
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equalsIgnoreCase("TXN")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // With several Data rows the name from the last row is compared; with
                        // none, nameStr stays empty.
                        String nameStr = "";
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            nameStr = object.getString("BeniName");
                        }
                        String namErrorVerify = "false";
                        // Matching ignores case and surrounding spaces. A profile name with a
                        // space is split on runs of spaces and matches when the returned name
                        // contains the first or second word. Example: profile FIRST LAST and
                        // returned LAST F give parts FIRST and LAST; LAST is found, so the account
                        // counts as verified.
                        String bankNameUppercase = alreadyNameStr.trim().toUpperCase();
                        String paytmNameUppercase = nameStr.trim().toUpperCase();
                        if (bankNameUppercase.contains(" ")) {
                            String[] splitName = bankNameUppercase.split(" +");
                            String firstnameBank = splitName[0].toUpperCase();
                            String lastnameBank = splitName[1].toUpperCase();
                            if (paytmNameUppercase.contains(firstnameBank)) {
                                namErrorVerify = "match";
                            }
                            if (paytmNameUppercase.contains(lastnameBank)) {
                                namErrorVerify = "match";
                            }
                            if (lastnameBank.contains(" ")) {
                                String[] splitName2 = lastnameBank.split(" ");
                                String firstnameBank1 = splitName2[0].toUpperCase();
                                String lastnameBank1 = splitName2[1].toUpperCase();
                                if (paytmNameUppercase.contains(firstnameBank1)) {
                                    namErrorVerify = "match";
                                }
                                if (paytmNameUppercase.contains(lastnameBank1)) {
                                    namErrorVerify = "match";
                                }
                                if (lastnameBank1.contains(" ")) {
                                    String[] splitName3 = lastnameBank1.split(" ");
                                    String firstnameBank2 = splitName3[0].toUpperCase();
                                    String lastnameBank2 = splitName3[1].toUpperCase();
                                    if (paytmNameUppercase.contains(firstnameBank2)) {
                                        namErrorVerify = "match";
                                    }
                                    if (lastnameBank2.contains(lastnameBank2)) {
                                        namErrorVerify = "match";
                                    }
                                }
                            }
                        } else {
                            // A one-word profile name matches when either name contains the other.
                            // The isEmpty guard keeps an empty returned name from matching, since
                            // every string contains the empty string.
                            if (paytmNameUppercase.contains(bankNameUppercase)) {
                                namErrorVerify = "match";
                            }
                            if (!paytmNameUppercase.isEmpty() && bankNameUppercase.contains(paytmNameUppercase)) {
                                namErrorVerify = "match";
                            }
                        }

                        if (namErrorVerify.equalsIgnoreCase("match")){
                            Toast.makeText(profileupdate1.this,"Verified",Toast.LENGTH_SHORT).show();
                            // finishhh saves the whole form with the new bank values;
                            // leaveAfterSave is false on this path, so the screen stays open.
                            finishhh();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(profileupdate1.this);
                            builder.setTitle("Alert!!!");
                            builder.setMessage("Did not verify your accout" +
                                    "\n" + "\n" + "Sorry customer name as per bank and PAN doesn't match.");
                            builder.setCancelable(false);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Leaving through onBackPressed discards the unsaved bank
                                    // values along with the screen.
                                    onBackPressed();
                                    dialog.dismiss();

                                }
                            });
                            builder.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(profileupdate1.this);
                        builder.setTitle("Alert!!!");
                        builder.setMessage("Did not verify your accout");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                                dialog.dismiss();

                            }
                        });
                        builder.show();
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
        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the validation charge for OpId 242 and keeps the Sur value of the last Data row in
     * resSurcharge, which the bank change dialog shows. Other statuses are only logged.
     */
    private void getSurcharge() {
        try {

            String tokenKey = new SharedPrefHelper(this).getString("token",null);
            finalToken = MyUtils.token(userId,tokenKey);
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading....");
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue queue = getRequestQueue();
            String url = "https://api.service-host.example/api/GetCommissionSurchargeOperatorwise";
            Map<String, String> jsonParams = new HashMap<>();
            jsonParams.put("UserId", userId);
            jsonParams.put("Token", finalToken);
            jsonParams.put("OpId",  "242");
            jsonParams.put(ContentValue.checksum, MyUtils.encryption("GetCommissionSurchargeOperatorwise",  "242", userId));
            JSONObject parameters = new JSONObject(jsonParams);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("SURCHARGE RESP "+response);
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String statuscode = jsonObject.getString("Statuscode");
                        // The progress dialog closes only after Statuscode has been read; if that
                        // read throws, the catch closes it.
                        pDialog.dismiss();
                        String message = jsonObject.getString("Message");
                        if (statuscode.equals("TXN")) {

                            JSONArray data = jsonObject.getJSONArray("Data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);

                               resSurcharge = object.getString("Sur");

                            }
                        } else {
                            Log.e("Value", String.valueOf(response));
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
            queue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View, the form a layout onClick handler needs, and asks for confirmation before
     * sending a franchise change request.
     */
    public void ChangeFranchise(View view) {
        AlertBox("franchise","Are you Sure to Change your Franchise  ?");
    }

    /**
     * Shared confirmation box whose type string picks the action on Yes. "franchise" and
     * "changerm" post a request carrying only user id, token and a checksum over an empty payload,
     * through threeModule. "changepincode" instead arms the two location flags and starts location
     * updates, so onDataReceived sends the request once a pincode is known. Any other type shows a
     * toast.
     */
    private void AlertBox(final String type, String  msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(profileupdate1.this);
        builder.setCancelable(false);
        builder.setTitle("Alert !!!");
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (type.equalsIgnoreCase("franchise")) {
                    String tokenKey = new SharedPrefHelper(profileupdate1.this).getString("token",null);
                    finalToken = MyUtils.token(userId, tokenKey);
                    String url = "https://api.service-host.example/api/ChangeFranchiseRequest";
                    Map<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("UserId", userId);
                    jsonParams.put("Token", finalToken);
                    jsonParams.put("checksum", MyUtils.encryption("ChangeFranchiseRequest", "", userId));
                    JSONObject parameters = new JSONObject(jsonParams);
                    threeModule(type, url, parameters);
                } else if (type.equalsIgnoreCase("changerm")){
                    String tokenKey = new SharedPrefHelper(profileupdate1.this).getString("token",null);
                    finalToken = MyUtils.token(userId, tokenKey);
                    String url = "https://api.service-host.example/api/ChangeRMRequest";
                    Map<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("UserId", userId);
                    jsonParams.put("Token", finalToken);
                    jsonParams.put("checksum", MyUtils.encryption("ChangeRMRequest", "", userId));
                    JSONObject parameters = new JSONObject(jsonParams);
                    threeModule(type, url, parameters);
                } else if (type.equalsIgnoreCase("changepincode")){

                    geoLocation.startLocationButtonClick();
                    checkstatus = true;
                    button_clicked = true;
                } else {
                    Toast.makeText(profileupdate1.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("No ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts the given request behind a progress dialog and shows the server message whatever the
     * status; only non-TXN replies are also logged.
     */
    private void threeModule(final String type, String url, JSONObject parameters) {
        try {
            final ProgressDialog pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading....");
            pDialog.setCancelable(false);
            pDialog.show();

            RequestQueue queue = getRequestQueue();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(response));
                        String statuscode = jsonObject.getString("Statuscode");
                        pDialog.dismiss();
                        String message = jsonObject.getString("Message");
                        if (statuscode.equals("TXN")) {
                            Toast.makeText(profileupdate1.this,""+message,Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(profileupdate1.this,""+message,Toast.LENGTH_SHORT).show();
                            Log.e("Value", String.valueOf(response));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(profileupdate1.this, "Something Network Issue", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }
            }) {

            };
            queue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout click handler that asks before sending the ChangeRMRequest.
     */
    public void ChangeRm(View view) {
        AlertBox("changerm","Are you Sure to Change your RM  ?");
    }

    /**
     * Layout click handler that asks before starting the location-based shop pincode change.
     */
    public void changepincode(View view) {
        AlertBox("changepincode","Are you Sure to Change your Office/Shop PinCode  ?");
    }

    /**
     * Called with each location result. Stores the pincode and coordinates, and when the user has
     * confirmed a change and the pincode is neither empty nor the text "null", clears both flags
     * and calls UpdateData, so one confirmation sends one request. Errors are shown as a toast
     * prefixed with 2.
     */
    @Override
    public void onDataReceived(String myData, Double latitude, Double longitude) {
        try {

            geopincode = myData;
            lat = latitude;
            lon = longitude;

            System.out.println("LOCATIONUPDATES "+geopincode);
            if (!geopincode.equals("")) {
                if (geopincode != null && !geopincode.equalsIgnoreCase("null")) {
                    if (checkstatus && button_clicked) {
                        checkstatus = false;
                        button_clicked  = false;
                        UpdateData();
                    }

                }
            }

        } catch (Exception e) {
            Toast.makeText(profileupdate1.this, "2 :" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Sends the new shop pincode with its coordinates. On TXN the pincode is kept in preferences
     * as u_pincode. On any other status the flags are set again and location restarted, so the
     * next location result retries the request without asking.
     */
    private void UpdateData(){

        //progressbar
        final ProgressDialog progressDialog = new ProgressDialog(profileupdate1.this);
        progressDialog.setMessage("Requesting PinCode Change...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // token
        String tokenKey = new SharedPrefHelper(this).getString("token",null);
        finalToken =  MyUtils.token(userId,tokenKey);
        String url = "https://api.service-host.example/api/ChangeOSAPincodeRequest";

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("UserId", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("NewPincode", geopincode);
        jsonParams.put("NewLatitude", String.valueOf(lat));
        jsonParams.put("NewLongitude", String.valueOf(lon));
        // Doubles join in their default string form. Example: pincode 123456, latitude 12.5 and
        // longitude 77.25 give the payload 123456|12.5|77.25.
        jsonParams.put("checksum", MyUtils.encryption("ChangeOSAPincodeRequest", geopincode+"|"+lat+"|"+lon,userId));
        JSONObject parameters = new JSONObject(jsonParams);

        RequestQueue queue = getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String statuscode = jsonObject.getString("Statuscode");
                    if (statuscode.equals("TXN")) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(profileupdate1.this).edit();
                        editor.putString("u_pincode", geopincode);
                        editor.commit();
                        geopincode = "null";
                        Toast.makeText(profileupdate1.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                    } else {
                        checkstatus = true;
                        button_clicked = true;
                        geoLocation.startLocationButtonClick();
                        Toast.makeText(profileupdate1.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();

                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(profileupdate1.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(profileupdate1.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }) {
        };

        queue.add(request);
    }

    /**
     * Turning GPS off opens the location settings once per off period, and faslecall blocks
     * repeats until GPS is on again. onecall is cleared when GPS goes off and set when it next
     * comes on. Errors are shown as a toast prefixed with 1.
     */
    @Override
    public void onGpsStatusChanged(boolean gpsStatus) {
        try {
            isGpsOn = gpsStatus;
            if (isGpsOn) {
                faslecall = false;
                if (!onecall) {
                    onecall = true;

                }

            } else {
                onecall = false;
                if (!faslecall) {
                    faslecall = true;
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

            }

        } catch (Exception e) {
            Toast.makeText(profileupdate1.this, "1 :" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Stops location updates while the screen is hidden; onResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        geoLocation.stopLocationUpdates();
    }

    /**
     * Stops the dispatchers of the shared queue and unregisters the GPS receiver that onCreate
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        unregisterReceiver(gpsListener);
    }

    /**
     * Creates the queue on first use with the application context, so the queue does not keep a
     * reference to this activity, and returns the same instance afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Location updates run whenever the screen is visible; without a confirmed pincode change
     * button_clicked is false, so onDataReceived only records the values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {


            geoLocation.startLocationButtonClick();
        } catch (Exception e) {
            Toast.makeText(profileupdate1.this, "4 " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
