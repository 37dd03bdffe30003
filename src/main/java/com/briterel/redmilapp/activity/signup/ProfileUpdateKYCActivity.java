/*
 * Lets a signed-up user view and replace KYC document images (Aadhaar front and back, PAN, bank
 * passbook or cheque, and GST when it applies) and then save them to the server. onCreate reads
 * stored ID numbers from the default shared preferences and reads document paths and statuses from
 * the launching Intent. It then fills the status labels and thumbnails and wires the buttons. A
 * gallery or camera button records the target document in rcType and opens the file picker, and
 * onActivityResult uploads the chosen file. uploadFileToServer's callback shows the new image and,
 * for every document except the Aadhaar back, calls checkDocs for a server-side text match that
 * sets that document's working status. Save posts all paths with those statuses and, when the
 * server accepts them, writes a Kycstatus flag to preferences and opens the next screen.
 */
package com.briterel.redmilapp.activity.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;

public class ProfileUpdateKYCActivity extends AppCompatActivity {

    private File fileUpload;
    /**
     * Labels under each card showing the ID number read from preferences, such as "ID No.: " plus
     * the Aadhaar number on both Aadhaar cards.
     */
    TextView pan_id, passbook_id, gst_id, adharfrontid, adharback_id;
    ImageView image_Aadhar_front;
    ImageView image_Aadhar_back;
    ImageView image_pancard, image_Passbook;
    ImageView image_gst, checked_passbook;
    /**
     * Server-relative path of the passbook or cheque image. It starts from the Intent, and an
     * upload overwrites it directly. The other documents instead keep new paths in Adhar_front,
     * Adhar_back, PAN and GST until save merges them.
     */
    String passbook_imageStr;
    Button save, passbookUpload;
    LinearLayout view_aadhar_front, view_aadhar_back, view_pancard, view_gst, click_viewImagePassbook;
    TextView aadharstatusTxt, aadharstatus_back_Txt, pancardStatusTxt, gstStatusTxt, passbookStatusTxt;
    ImageView checked1_aadhar_front, checked1_aadhar_back, checked2, checked3;
    Button aadhar_upload_front, aadhar_upload_back, aadhar_takeImage_front, aadhar_takeImage_back, pancard_takeImage, gst_takeImage, gst_upload, pan_upload, passbookTakeImage;

    Button back;
    CardView gstCardView;
    private static String showImageURL;
    String passbook_status;
    /**
     * Request code for the gallery path. Takephoto uses CAMERA_REQUEST instead, but
     * onActivityResult handles both codes the same way.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Statuses exactly as received in the Intent. setTextStatus copies them into the working
     * status fields further below, which are the values that get sent and tested.
     */
    String aadhar_status, aadhar_status_back;
    String userId;
    String gst_status = "", Gstid = "";
    /**
     * List handed to the picker as its preselected files. Takephoto and chooseImage replace it
     * with an empty list before each pick, so index 0 in onActivityResult is the first path
     * returned by that pick.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    String aadhar_image_front, aadhar_image_back;
    String pan_status, gst_s;
    String pan_image, gst_image;
    /**
     * Paths returned by uploads made on this screen. Each stays null until its document is
     * replaced, and on save a non-null value overrides the matching Intent path.
     */
    String Adhar_front;
    String Adhar_back;
    String PAN;
    String GST;
    /**
     * Intent extra "gstyesno", compared case-insensitively with "true". It decides whether the GST
     * card is shown and whether GST must be Verified for Kycstatus to become "True". It must be
     * present, because a null value throws inside onCreate's try block.
     */
    String yesNo_GstId;
    /**
     * Request code passed to pickPhoto by Takephoto. A result with this code is uploaded exactly
     * like a PICK_IMAGE_REQUEST result.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for the camera permission request. onRequestPermissionsResult reacts only to
     * this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    ProgressDialog pDialog;
    /**
     * Recomputed from userId and the stored "token" value right before each request, both in the
     * save handler and in checkDocs.
     */
    String finalToken;
    /**
     * ID numbers read from preferences. They fill the card labels and are sent as MatchString to
     * checkDocs for the matching document (adharno for the Aadhaar front, panno for PAN, acno for
     * the passbook, gstno for GST).
     */
    String gstno, acno, panno, adharno, check;
    /**
     * Holds the mismatch dialog built in checkDocs, whose buttons dismiss it through this field.
     * viewImageInDialog declares its own local dialog of the same name, so the two never overwrite
     * each other.
     */
    AlertDialog alertDialog;
    /**
     * Working statuses sent with save and tested when Kycstatus is written. setTextStatus replaces
     * these initial values with the Intent statuses. checkDocs then sets them to "Verified" or
     * "Pending Verification", and an Aadhaar back upload sets aadhar_back_status to "Verified".
     */
    String aadhar_front_status = "Pending Verification";
    String aadhar_back_status = "Pending Verification";
    String panstatus = "Pending Verification";
    String gstinstatus = "Pending Verification";
    String passbookstatus = "Pending Verification";

    /**
     * Document that the current pick is for. It is set by chooseImage or Takephoto and read only
     * when the upload callback fires, so a new pick started before an earlier upload returns
     * redirects that earlier result to the newer card.
     */
    private RcType rcType;
    private RequestQueue sRequestQueue;

    /**
     * Lazily creates one Volley queue per activity instance, which save and checkDocs then share.
     * onDestroy stops the queue and clears the field, so any later call would build a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads when the screen is destroyed and drops the reference.
        if (sRequestQueue != null) {
            sRequestQueue.stop();
            sRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update_kyc);
        // Binds every view field. It has to run before the preference values below are written
        // into the labels, because until then each view field is null.
        register();
        // An exception anywhere in this block is printed and ends the rest of setup. Listeners
        // after the failing line are then never attached, for example after a missing extra that
        // is later read with equalsIgnoreCase.
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The "username" preference serves as the user id. It is sent as Userid and passed to
            // the token and checksum helpers.
            userId = prefs.getString("username", null);
            adharno = prefs.getString("u_adhar", null);
            panno = prefs.getString("u_pan", null);
            acno = prefs.getString("AccountNo", null);
            gstno = prefs.getString("GstId", null);
            // A missing preference shows as the literal text "null", because string concatenation
            // renders null that way. For example, no GstId gives "GSTIN: null".
            gst_id.setText("GSTIN: " + gstno);
            passbook_id.setText("A/C No.: " + acno);
            pan_id.setText("ID No.: " + panno);
            adharfrontid.setText("ID No.: " + adharno);
            adharback_id.setText("ID No.: " + adharno);

            yesNo_GstId = getIntent().getStringExtra("gstyesno");
            aadhar_image_front = getIntent().getStringExtra("aadhar_image_front");
            // The status extras are read under the keys "aadhar_statue" and "aadhar_statue_back",
            // so the launching screen must put them under exactly these keys.
            aadhar_status = getIntent().getStringExtra("aadhar_statue");

            aadhar_image_back = getIntent().getStringExtra("aadhar_image_back");
            aadhar_status_back = getIntent().getStringExtra("aadhar_statue_back");

            passbook_imageStr = getIntent().getStringExtra("passbook");
            passbook_status = getIntent().getStringExtra("PassbookOrChequeDocStatus");

            pan_image = getIntent().getStringExtra("pan_image");
            gst_image = getIntent().getStringExtra("gst_image");
            pan_status = getIntent().getStringExtra("pan_status");
            gst_status = getIntent().getStringExtra("gst_status");
            // The Intent's Gstid is what save sends as GstId. The GSTIN label above shows the
            // GstId preference instead.
            Gstid = getIntent().getStringExtra("Gstid");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            //gst card visibility
            if (yesNo_GstId.equalsIgnoreCase("true")) {
                gstCardView.setVisibility(View.VISIBLE);
            } else {
                gstCardView.setVisibility(View.GONE);
            }

            // Requests camera permission at start when it is not already held. The answer arrives
            // in onRequestPermissionsResult, and the result of the check is not used beyond that.
            if (checkPermission()) {
                Log.e("HJKJ", "kskja");
            } else {
                requestPermission();
            }

            // These checks run before setTextStatus, so the enabled state comes from the layout
            // alone. setTextStatus later locks buttons with setClickable(false), which does not
            // change isEnabled.
            if (aadhar_upload_front.isEnabled() || aadhar_takeImage_front.isEnabled()) {
                view_aadhar_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check = "aadhar";
                        // Shows the path that came with the Intent. After a new upload,
                        // uploadFileToServer replaces this listener with one that shows the
                        // uploaded path.
                        viewImageInDialog(aadhar_image_front);
                    }
                });
            }
            if (aadhar_upload_back.isEnabled() || aadhar_takeImage_back.isEnabled()) {
                view_aadhar_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check = "aadhar";
                        viewImageInDialog(aadhar_image_back);
                    }
                });
            }
            if (pan_upload.isEnabled() || pancard_takeImage.isEnabled()) {
                view_pancard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check = "pan";
                        viewImageInDialog(pan_image);
                    }
                });
            }
            if (passbookUpload.isEnabled() || passbookTakeImage.isEnabled()) {
                click_viewImagePassbook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check = "passbook";
                        viewImageInDialog(passbook_imageStr);
                    }
                });
            }

            if (gst_upload.isEnabled() || gst_takeImage.isEnabled()) {
                view_gst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check = "gst";
                        viewImageInDialog(gst_image);
                    }
                });
            }
            // Each gallery button and its camera counterpart open the same picker configuration
            // and differ only in the request code. Both record the target document before the
            // picker opens.
            aadhar_upload_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseImage(RcType.ADAAR_front);
                }
            });
            aadhar_upload_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseImage(RcType.ADAAR_back);
                }
            });
            gst_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseImage(RcType.GST);
                }
            });
            pan_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseImage(RcType.PAN);
                }
            });
            passbookUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseImage(RcType.PASSBOK);
                }
            });

            aadhar_takeImage_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Takephoto(RcType.ADAAR_front);
                }
            });

            aadhar_takeImage_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Takephoto(RcType.ADAAR_back);
                }
            });

            pancard_takeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Takephoto(RcType.PAN);
                }
            });

            passbookTakeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Takephoto(RcType.PASSBOK);
                }
            });

            gst_takeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Takephoto(RcType.GST);
                }
            });


            // setTextStatus runs after every button listener is attached. This order matters
            // because setOnClickListener makes a view clickable again, which would undo the
            // setClickable(false) locks for verified documents. setImageSet then loads the current
            // thumbnails.
            setTextStatus();
            setImageSet();


            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Paths uploaded on this screen replace the Intent paths, while a null field
                    // means that document was left unchanged. The passbook needs no such step
                    // because uploads already write passbook_imageStr directly.
                    if (Adhar_front != null) {
                        aadhar_image_front = Adhar_front;
                    }
                    if (Adhar_back != null) {
                        aadhar_image_back = Adhar_back;
                    }
                    if (PAN != null) {
                        pan_image = PAN;
                    }
                    if (GST != null) {
                        gst_image = GST;
                    }
                    // The dialog is non-cancelable so save cannot be pressed again while the
                    // request runs. The success, server-error, parse-failure and network-error
                    // paths below each dismiss it.
                    pDialog = new ProgressDialog(ProfileUpdateKYCActivity.this, R.style.MyTheme);
                    pDialog.setMessage("Loading....");
                    pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
                    pDialog.setCancelable(false);
                    pDialog.show();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProfileUpdateKYCActivity.this);
                    String gstid = prefs.getString("GstId", null);
                    // GStatus is taken from the "Gstatus" preference, which is separate from
                    // gstinstatus, the GST document's own status.
                    String gstatus = prefs.getString("Gstatus", null);
                    SharedPrefHelper prfs = new SharedPrefHelper(ProfileUpdateKYCActivity.this);
                    String token = prfs.getString("token", null);
                    // Token is built by MyUtils.token from userId and the stored "token" value,
                    // and is recomputed on every save.
                    finalToken = MyUtils.token(userId, token);
                    RequestQueue requestQueue = getRequestQueue();
                    Map postData = new HashMap();
                    postData.put("AadharCopy", aadhar_image_front);
                    postData.put("AadharBackCopy", aadhar_image_back);
                    postData.put("PassbookOrChequeDoc", passbook_imageStr);
                    postData.put("PanCopy", pan_image);
                    postData.put("GstCopy", gst_image);
                    postData.put("Userid", userId);
                    postData.put("Token", finalToken);
                    postData.put("GstId", Gstid);
                    postData.put("GStatus", gstatus);

                    // A document's status is "Not Uploaded" when its path is still null after the
                    // merge above, and its working status otherwise. For example, with no
                    // pan_image extra and no PAN upload, PanDocStatus is "Not Uploaded" even if
                    // panstatus says something else.
                    if (aadhar_image_front == null) {
                        postData.put("AadharDocStatus", "Not Uploaded");
                    } else {
                        postData.put("AadharDocStatus", aadhar_front_status);
                    }
                    if (aadhar_image_back == null) {
                        postData.put("AadharBackDocStatus", "Not Uploaded");
                    } else {
                        postData.put("AadharBackDocStatus", aadhar_back_status);
                    }
                    if (pan_image == null) {
                        postData.put("PanDocStatus", "Not Uploaded");
                    } else {
                        postData.put("PanDocStatus", panstatus);
                    }
                    if (passbook_imageStr == null) {
                        postData.put("PassbookOrChequeDocStatus", "Not Uploaded");
                    } else {
                        postData.put("PassbookOrChequeDocStatus", passbookstatus);
                    }
                    if (gst_image == null) {
                        postData.put("GstStatus", "Not Uploaded");
                    } else {
                        postData.put("GstStatus", gstinstatus);
                    }

                    // The checksum goes under the key named by ContentValue.checksum and is
                    // computed by MyUtils.encryption for the "UpdateKYCDocs" call and this user.
                    postData.put(ContentValue.checksum, MyUtils.encryption("UpdateKYCDocs", "", userId));
                    final JSONObject jsonObject = new JSONObject(postData);
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(
                            Request.Method.POST, "https://api.kyc-portal.example/api/UpdateKYCDocs", jsonObject, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // The response is re-parsed from its string form. Statuscode "TXN"
                                // counts as success, and any other code shows the server's Message
                                // and keeps the user on this screen.
                                JSONObject responseObject = new JSONObject(String.valueOf(response));
                                String resultStatus = responseObject.getString("Statuscode");
                                if (resultStatus.equals("TXN")) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ProfileUpdateKYCActivity.this);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Kycstatus becomes "True" only when every required working
                                    // status equals "Verified", ignoring case. That means four
                                    // documents, plus GST when gstyesno is "true". For example,
                                    // with GST required and only GST still "Pending Verification",
                                    // it is written as "False".
                                    if (yesNo_GstId.equalsIgnoreCase("true")) {
                                        if (aadhar_front_status.equalsIgnoreCase("Verified") && aadhar_back_status.equalsIgnoreCase("Verified") && panstatus.equalsIgnoreCase("Verified") && passbookstatus.equalsIgnoreCase("Verified") && gstinstatus.equalsIgnoreCase("Verified")) {
                                            editor.putString("Kycstatus", "True");
                                            editor.commit();
                                        } else {
                                            editor.putString("Kycstatus", "False");
                                            editor.commit();
                                        }
                                    } else if (aadhar_front_status.equalsIgnoreCase("Verified") && aadhar_back_status.equalsIgnoreCase("Verified") && panstatus.equalsIgnoreCase("Verified") && passbookstatus.equalsIgnoreCase("Verified")) {
                                        editor.putString("Kycstatus", "True");
                                        editor.commit();
                                    } else {
                                        editor.putString("Kycstatus", "False");
                                        editor.commit();
                                    }
                                    // Opens profileupdate1 and finishes this screen, so pressing
                                    // back there does not return here.
                                    Intent ik = new Intent(ProfileUpdateKYCActivity.this, profileupdate1.class);
                                    startActivity(ik);
                                    finish();
                                    pDialog.dismiss();
                                    Toast.makeText(ProfileUpdateKYCActivity.this, "Profile has been Successfully updated ", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ProfileUpdateKYCActivity.this, "" + responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    pDialog.dismiss();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ProfileUpdateKYCActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP failure shows the VolleyError text and clears the
                            // progress dialog, and nothing is written to preferences.
                            Toast.makeText(ProfileUpdateKYCActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }
                    }) {
                    };
                    requestQueue.add(jsonRequest);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultcode", resultCode + " " + data + " " + requestCode);

        // Both request codes are handled the same way: the first returned path is uploaded. A
        // cancelled pick, or any result other than RESULT_OK, does nothing, and rcType keeps its
        // value until the next pick.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // If the result carries no "SELECTED_PHOTOS" list, addAll receives null and
                // throws. The catch prints the error and nothing is uploaded.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                String selectedImage = photoPaths.get(0);

                uploadFileToServer(new File(selectedImage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (CAMERA_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {
            try {
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                String selectedImage = photoPaths.get(0);

                uploadFileToServer(new File(selectedImage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the file through Completesignup4.serverUpload and treats the returned string as a
     * path relative to the API base. In onSuccess, the branch for the current rcType stores that
     * path and loads it into the card's thumbnail. It also points the card's viewer at the new
     * path and, for every document but the Aadhaar back, starts checkDocs. onFailure only shows a
     * toast and leaves every field as it was.
     */
    private void uploadFileToServer(File file) {

        try {
            Completesignup4.serverUpload(file, ProfileUpdateKYCActivity.this, new Completesignup4.OnResponse() {
                @Override
                public void onSuccess(String response) {

                    // The Aadhaar front is checked against adharno with MatchType "a". PAN,
                    // passbook and GST send an empty MatchType instead.
                    if (rcType == RcType.ADAAR_front) {
                        Adhar_front = response;
                        showImageURL = "https://api.kyc-portal.example/" + response;
                        Picasso.with(ProfileUpdateKYCActivity.this).load("https://api.kyc-portal.example/" + response).into(image_Aadhar_front);
                        checkDocs(response, adharno, "a", rcType);
                        view_aadhar_front.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewImageInDialog(Adhar_front);
                            }
                        });


                    } else if (rcType == RcType.ADAAR_back) {
                        // The Aadhaar back is marked "Verified" and its buttons are locked right
                        // away, with no checkDocs call. Its status therefore never depends on a
                        // server text match.
                        Adhar_back = response;
                        showImageURL = "https://api.kyc-portal.example/" + response;
                        Picasso.with(ProfileUpdateKYCActivity.this).load("https://api.kyc-portal.example/" + response).into(image_Aadhar_back);
                        checked1_aadhar_back.setBackgroundResource(R.drawable.checked);
                        checked1_aadhar_back.setVisibility(View.VISIBLE);
                        aadhar_upload_back.setClickable(false);
                        aadhar_takeImage_back.setClickable(false);
                        aadhar_back_status = "Verified";
                        aadharstatus_back_Txt.setText(aadhar_back_status);
                        view_aadhar_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewImageInDialog(Adhar_back);
                            }
                        });
                    } else if (rcType == RcType.PAN) {
                        PAN = response;
                        showImageURL = "https://api.kyc-portal.example/" + response;
                        // The PAN tick view is shown at once with whatever icon it already has.
                        // checkDocs later sets it to a check mark or a warning sign.
                        checked2.setVisibility(View.VISIBLE);
                        Picasso.with(ProfileUpdateKYCActivity.this).load("https://api.kyc-portal.example/" + response).into(image_pancard);
                        checkDocs(response, panno, "", rcType);
                        view_pancard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewImageInDialog(PAN);
                            }
                        });
                    } else if (rcType == RcType.PASSBOK) {
                        // Overwrites the passbook path directly, so the value sent on save is this
                        // new path even if checkDocs later reports a mismatch.
                        passbook_imageStr = response;
                        showImageURL = "https://api.kyc-portal.example/" + response;
                        checked_passbook.setVisibility(View.VISIBLE);
                        Picasso.with(ProfileUpdateKYCActivity.this).load("https://api.kyc-portal.example/" + response).into(image_Passbook);
                        checkDocs(response, acno, "", rcType);
                        click_viewImagePassbook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewImageInDialog(passbook_imageStr);
                            }
                        });
                    } else if (rcType == RcType.GST) {
                        GST = response;
                        showImageURL = "https://api.kyc-portal.example/" + response;
                        Picasso.with(ProfileUpdateKYCActivity.this).load("https://api.kyc-portal.example/" + response).into(image_gst);
                        checked3.setVisibility(View.VISIBLE);
                        // GST is checked against gstno from preferences, which is the same number
                        // shown in the GSTIN label.
                        checkDocs(response, gstno, "", rcType);
                        view_gst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewImageInDialog(GST);
                            }
                        });
                    }
                    Log.d("TAGGGG", String.valueOf(response));

                }

                @Override
                public void onFailure(Exception e) {
                    // An upload failure only shows the exception text. The card's image, path and
                    // status are left unchanged, so the user can pick again.
                    Toast.makeText(ProfileUpdateKYCActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }
            }, "123");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker for the given document using CAMERA_REQUEST. Images, video, GIFs, folder
     * view and the camera option are all enabled, and select-all is disabled. photoPaths is reset
     * first so the picker starts with nothing preselected and the next result's first path is the
     * new file.
     */
    public void Takephoto(RcType rcType) {
        this.rcType = rcType;
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths)
                .setActivityTitle("Please select media")
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(ProfileUpdateKYCActivity.this, CAMERA_REQUEST);

    }

    /**
     * Same picker configuration as Takephoto, but with PICK_IMAGE_REQUEST. Both record the
     * document in rcType before launching so the upload callback knows which card to update.
     */
    public void chooseImage(RcType rcType) {
        this.rcType = rcType;
        photoPaths = new ArrayList<>();
        FilePickerBuilder.getInstance().setSelectedFiles(photoPaths)
                .setActivityTitle("Please select media")
                .enableVideoPicker(true)
                .enableCameraSupport(true)
                .showGifs(true)
                .showFolderView(true)
                .enableSelectAll(false)
                .enableImagePicker(true)
                .setCameraPlaceholder(R.drawable.camera)
                .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .pickPhoto(ProfileUpdateKYCActivity.this, PICK_IMAGE_REQUEST);

    }

    /**
     * True only when the camera permission is currently granted to this app.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this, CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(ProfileUpdateKYCActivity.this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel("You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                requestPermission();
                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Two-button dialog. OK runs the supplied listener, and Cancel has no listener, so it only
     * dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ProfileUpdateKYCActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shows a document full-size in a dialog by appending the given path to the API base and
     * loading it with Picasso. A null path produces a URL that ends in "null". Tapping the ok
     * image closes the dialog.
     */
    private void viewImageInDialog(String myView) {
        try {
            // This local dialog shadows the alertDialog field, so opening a viewer never replaces
            // the mismatch dialog that checkDocs stores there.
            AlertDialog alertDialog = new AlertDialog.Builder(ProfileUpdateKYCActivity.this).create();
            View view = getLayoutInflater().inflate(R.layout.view_kyc_for_all, null);
            alertDialog.setView(view);
            alertDialog.show();
            ImageView viewdialog = (ImageView) view.findViewById(R.id.ok);
            ImageView view_doc = (ImageView) view.findViewById(R.id.viewDoc);

            String url = "https://api.kyc-portal.example/" + myView;
            Picasso.with(ProfileUpdateKYCActivity.this).load(url).into(view_doc);

            viewdialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads all five thumbnails from the Intent paths, including GST even when its card is hidden.
     * If one load throws NullPointerException, the loads after it are skipped.
     */
    private void setImageSet() {
        try {
            Picasso.with(this).load("https://api.kyc-portal.example/" + aadhar_image_front).into(image_Aadhar_front);
            Picasso.with(this).load("https://api.kyc-portal.example/" + aadhar_image_back).into(image_Aadhar_back);
            Picasso.with(this).load("https://api.kyc-portal.example/" + passbook_imageStr).into(image_Passbook);
            Picasso.with(this).load("https://api.kyc-portal.example/" + pan_image).into(image_pancard);
            Picasso.with(this).load("https://api.kyc-portal.example/" + gst_image).into(image_gst);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each card, "Rejected" shows the status in red, "Verified" locks both buttons with
     * setClickable(false), and any other value is shown unchanged. Cards are handled in a fixed
     * order: Aadhaar front, Aadhaar back, passbook, PAN, GST. A null status throws at its
     * comparison, the catch ends the method, and the cards after it keep their layout text.
     */
    private void setTextStatus() {
        try {
            // The copies come first so that the working statuses hold the Intent values even when
            // a null status later cuts the label updates short.
            aadhar_front_status = aadhar_status;
            aadhar_back_status = aadhar_status_back;
            panstatus = pan_status;
            gstinstatus = gst_status;
            passbookstatus = passbook_status;
            if (aadhar_status.equalsIgnoreCase("Rejected")) {
                aadharstatusTxt.setText(aadhar_status);
                aadharstatusTxt.setTextColor(getResources().getColor(R.color.red));
            } else if (aadhar_status.equalsIgnoreCase("Verified")) {
                System.out.println("ADHARCHECK " + aadhar_status);
                aadhar_upload_front.setClickable(false);
                aadhar_takeImage_front.setClickable(false);
                aadharstatusTxt.setText(aadhar_status);
            } else {
                aadharstatusTxt.setText(aadhar_status);
            }
            if (aadhar_status_back.equalsIgnoreCase("Rejected")) {
                aadharstatus_back_Txt.setText(aadhar_status_back);
                aadharstatus_back_Txt.setTextColor(getResources().getColor(R.color.red));
            } else if (aadhar_status_back.equalsIgnoreCase("Verified")) {
                aadhar_upload_back.setClickable(false);
                aadhar_takeImage_back.setClickable(false);
                aadharstatus_back_Txt.setText(aadhar_status_back);
            } else {
                aadharstatus_back_Txt.setText(aadhar_status_back);
            }
            if (passbook_status.equalsIgnoreCase("Rejected")) {
                passbookStatusTxt.setText(passbook_status);
                passbookStatusTxt.setTextColor(getResources().getColor(R.color.red));
            } else if (passbook_status.equalsIgnoreCase("Verified")) {
                passbookUpload.setClickable(false);
                passbookTakeImage.setClickable(false);
                passbookStatusTxt.setText(passbook_status);
            } else {
                passbookStatusTxt.setText(passbook_status);
            }
            if (pan_status.equalsIgnoreCase("Rejected")) {
                pancardStatusTxt.setText(pan_status);
                pancardStatusTxt.setTextColor(getResources().getColor(R.color.red));
            } else if (pan_status.equalsIgnoreCase("Verified")) {
                pan_upload.setClickable(false);
                pancard_takeImage.setClickable(false);
                pancardStatusTxt.setText(pan_status);
            } else {
                pancardStatusTxt.setText(pan_status);
            }
            if (gst_status.equalsIgnoreCase("Rejected")) {
                gstStatusTxt.setText(gst_status);
                gstStatusTxt.setTextColor(getResources().getColor(R.color.red));
            } else if (gst_status.equalsIgnoreCase("Verified")) {
                gst_upload.setClickable(false);
                gst_takeImage.setClickable(false);
                gstStatusTxt.setText(gst_status);
            } else {
                gstStatusTxt.setText(gst_status);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each view field by id, so it must run right after setContentView. Some ids differ from
     * the field names: click_viewImagePassbook binds R.id.viewImagePassbook, checked2 binds
     * R.id.cheked2 and checked3 binds R.id.cheked3.
     */
    private void register() {
        gstCardView = findViewById(R.id.gstCardView);
        image_Passbook = findViewById(R.id.image_Passbook);
        checked_passbook = findViewById(R.id.checked_passbook);
        passbookUpload = findViewById(R.id.passbookUpload);
        passbookTakeImage = findViewById(R.id.passbookTakeImage);
        click_viewImagePassbook = findViewById(R.id.viewImagePassbook);
        passbookStatusTxt = findViewById(R.id.passbookStatusTxt);

        adharback_id = findViewById(R.id.adharback_id);
        adharfrontid = findViewById(R.id.adharfront_id);
        pan_id = findViewById(R.id.pan_id);
        passbook_id = findViewById(R.id.passbook_id);
        gst_id = findViewById(R.id.gst_id);
        image_Aadhar_front = findViewById(R.id.image_Aadhar_front);
        image_Aadhar_back = findViewById(R.id.image_Aadhar_back);
        image_pancard = findViewById(R.id.image_pancard);
        back = findViewById(R.id.back);
        image_gst = findViewById(R.id.image_gst);
        save = findViewById(R.id.save);
        aadharstatusTxt = findViewById(R.id.aadharstatusTxt);
        aadharstatus_back_Txt = findViewById(R.id.aadharstatus_back_Txt);
        pancardStatusTxt = findViewById(R.id.pancardStatusTxt);
        gstStatusTxt = findViewById(R.id.gstStatusTxt);

        aadhar_upload_front = findViewById(R.id.aadhar_upload_front);
        aadhar_upload_back = findViewById(R.id.aadhar_upload_back);
        aadhar_takeImage_front = findViewById(R.id.aadhar_takeImage_front);
        aadhar_takeImage_back = findViewById(R.id.aadhar_takeImage_back);
        pancard_takeImage = findViewById(R.id.pancard_takeImage);
        gst_takeImage = findViewById(R.id.gst_takeImage);
        pan_upload = findViewById(R.id.pan_upload);
        gst_upload = findViewById(R.id.gst_upload);

        view_aadhar_front = findViewById(R.id.view_aadhar_front);
        view_aadhar_back = findViewById(R.id.view_aadhar_back);
        view_pancard = findViewById(R.id.view_pancard);
        view_gst = findViewById(R.id.view_gst);

        checked1_aadhar_front = findViewById(R.id.checked1_aadhar_front);
        checked1_aadhar_back = findViewById(R.id.checked1_aadhar_back);
        checked2 = findViewById(R.id.cheked2);
        checked3 = findViewById(R.id.cheked3);
    }

    /**
     * Identifies which card a pick, upload or check belongs to. It is stored in rcType, passed to
     * checkDocs and reused by that method's retry buttons.
     */
    private enum RcType {
        ADAAR_front
                , ADAAR_back
                , PAN
                , PASSBOK
                , GST
    }

    // Asks the server whether the uploaded image contains the expected document number
    private void checkDocs(String Imageurl, String matchString, String matchType, RcType rcType) {
        // A local progress dialog, separate from the save dialog field. It is dismissed after
        // every parsed response, in the catch block and in the error listener.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Verifying your Docs...");
        pDialog.show();
        pDialog.setCancelable(false);
        SharedPrefHelper prfs = new SharedPrefHelper(this);
        String token = prfs.getString("token", null);
        finalToken = MyUtils.token(userId, token);

        // The body carries the uploaded file name, the expected ID number and the match type,
        // which is "a" for the Aadhaar front and empty for the other documents.
        Map postdata = new HashMap();
        postdata.put("FileName", Imageurl);
        postdata.put("MatchString", matchString);
        postdata.put("MatchType", matchType);

        JSONObject jsonObject = new JSONObject(postdata);
        System.out.println("CHECK AGENT" + jsonObject.toString());
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.POST, "https://api.kyc-portal.example/api/TextFromImage", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject responseObject = new JSONObject(String.valueOf(response));
                    String resultStatus = responseObject.getString("Statuscode");
                    System.out.println("CHECK DOCS" + String.valueOf(response));
                    // Only "TXN" with Data "yes" marks the document "Verified" and locks its
                    // buttons. "TXN" with any other Data resets the status to "Pending
                    // Verification" in blue and opens the retry dialog. "ERR" shows the server's
                    // Message, and any other code shows a generic toast.
                    if (resultStatus.equals("TXN")) {

                        if (responseObject.getString("Data").equalsIgnoreCase("yes")) {
                            // These checks read the rcType parameter, not the field, so a pick
                            // started meanwhile does not change which card is updated. No caller
                            // in this class passes ADAAR_back, so that value has no branch here.
                            if (rcType == RcType.ADAAR_front) {
                                aadhar_upload_front.setClickable(false);
                                aadhar_takeImage_front.setClickable(false);
                                checked1_aadhar_front.setBackgroundResource(R.drawable.checked);
                                checked1_aadhar_front.setVisibility(View.VISIBLE);
                                aadhar_front_status = "Verified";
                                aadharstatusTxt.setText(aadhar_front_status);
                            }
                            if (rcType == RcType.PAN) {
                                pan_upload.setClickable(false);
                                pancard_takeImage.setClickable(false);
                                checked2.setBackgroundResource(R.drawable.checked);
                                checked2.setVisibility(View.VISIBLE);
                                panstatus = "Verified";
                                pancardStatusTxt.setText(panstatus);
                            }
                            if (rcType == RcType.PASSBOK) {
                                passbookUpload.setClickable(false);
                                passbookTakeImage.setClickable(false);
                                checked_passbook.setBackgroundResource(R.drawable.checked);
                                checked_passbook.setVisibility(View.VISIBLE);
                                passbookstatus = "Verified";
                                passbookStatusTxt.setText(passbookstatus);
                            }
                            if (rcType == RcType.GST) {
                                gst_upload.setClickable(false);
                                gst_takeImage.setClickable(false);
                                checked3.setBackgroundResource(R.drawable.checked);
                                checked3.setVisibility(View.VISIBLE);
                                gstinstatus = "Verified";
                                gstStatusTxt.setText(gstinstatus);
                            }
                        } else {
                            // Stays empty if rcType matches none of the four branches, in which
                            // case the dialog text names no document.
                            String checkTitle = "";

                            if (rcType == RcType.ADAAR_front) {
                                checkTitle = "\"Aadhaar Card Front\"";
                                checked1_aadhar_front.setBackgroundResource(R.drawable.ic_warning_sign);
                                checked1_aadhar_front.setVisibility(View.VISIBLE);
                                aadhar_front_status = "Pending Verification";
                                aadharstatusTxt.setText(aadhar_front_status);
                                aadharstatusTxt.setTextColor(getResources().getColor(R.color.blue));
                            }
                            if (rcType == RcType.PAN) {
                                checkTitle = "\"Pan Card\"";
                                checked2.setBackgroundResource(R.drawable.ic_warning_sign);
                                checked2.setVisibility(View.VISIBLE);
                                panstatus = "Pending Verification";
                                pancardStatusTxt.setText(panstatus);
                                pancardStatusTxt.setTextColor(getResources().getColor(R.color.blue));
                            }
                            if (rcType == RcType.PASSBOK) {
                                checkTitle = "\"Passbook\"";
                                checked_passbook.setBackgroundResource(R.drawable.ic_warning_sign);
                                checked_passbook.setVisibility(View.VISIBLE);
                                passbookstatus = "Pending Verification";
                                passbookStatusTxt.setText(passbookstatus);
                                passbookStatusTxt.setTextColor(getResources().getColor(R.color.blue));
                            }
                            if (rcType == RcType.GST) {
                                checkTitle = "\"GST Certificate\"";
                                checked3.setBackgroundResource(R.drawable.ic_warning_sign);
                                checked3.setVisibility(View.VISIBLE);
                                gstinstatus = "Pending Verification";
                                gstStatusTxt.setText(gstinstatus);
                                gstStatusTxt.setTextColor(getResources().getColor(R.color.blue));
                            }
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ProfileUpdateKYCActivity.this);
                            View dialogView = getLayoutInflater().inflate(R.layout.confirm_order, null);
                            dialogBuilder.setView(dialogView);

                            RelativeLayout rel_signup = (RelativeLayout) dialogView.findViewById(R.id.rel_signup);
                            Button upload_again = (Button) dialogView.findViewById(R.id.upload_again);
                            Button manual_check = (Button) dialogView.findViewById(R.id.manual_check);
                            Button take_pic_again = (Button) dialogView.findViewById(R.id.take_pic_again);
                            TextView head = (TextView) dialogView.findViewById(R.id.head);
                            rel_signup.setVisibility(View.VISIBLE);
                            // The message names the document and the number it was matched
                            // against. For example, a PAN mismatch with panno null reads "...ID
                            // No.: null".
                            head.setText("Image uploaded is not verified as valid "
                                    + checkTitle + " image.\n\nPls upload clear image of document ID No.: " + matchString);
                            // The retry buttons reuse the rcType parameter so the new pick goes to
                            // the same card. They close this dialog through the alertDialog field,
                            // which is assigned below before the dialog is shown.
                            upload_again.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    chooseImage(rcType);

                                }
                            });
                            take_pic_again.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                    Takephoto(rcType);
                                }
                            });
                            // Manual check only closes the dialog and shows a toast. The status
                            // stays "Pending Verification", and save sends it that way.
                            manual_check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                    Toast.makeText(ProfileUpdateKYCActivity.this, "Your request has been Taken !!!", Toast.LENGTH_LONG).show();
                                }
                            });
                            // Assigned before show(), so the button handlers above, which read the
                            // field when clicked, always dismiss this dialog. The dialog is
                            // non-cancelable, so one of its three buttons has to close it.
                            alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                        }
                    } else if (resultStatus.equals("ERR")) {
                        Toast.makeText(ProfileUpdateKYCActivity.this, "" + responseObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ProfileUpdateKYCActivity.this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }
                    pDialog.dismiss();
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(ProfileUpdateKYCActivity.this, "catch " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(ProfileUpdateKYCActivity.this, "error " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        requestQueue.add(jsonRequest);
        // Gives the text check a 50000 ms timeout, one retry and a backoff multiplier of 1.0, so
        // the retry uses the same timeout.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
    }
}
