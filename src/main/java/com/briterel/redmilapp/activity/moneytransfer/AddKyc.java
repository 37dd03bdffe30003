/*
 * Lets an agent finish a sender's KYC on screen by one of two paths. The biometric path hands off
 * to Sender_KYC_SelectDevice. The document path first uploads a picked image and keeps the
 * returned server path in docPath. submit() then sends that path with the chosen ID type and
 * number, and only a successful reply leaves the screen through backToSender().
 */
package com.briterel.redmilapp.activity.moneytransfer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.signup.Completesignup4;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import droidninja.filepicker.FilePickerBuilder;

/**
 * Sender KYC for money transfer, opened from ProceedRegisterUser with senderMobile, senderName and
 * senderId. The sender's KYC is done either by biometric e-KYC (Sender_KYC_SelectDevice, "dmt") or
 * by an ID document: type, number and a photo uploaded through Completesignup4.serverUpload, sent
 * to DMTSenderKYC. On success the sender dashboard is opened again.
 */
public class AddKyc extends AppCompatActivity {
    /**
     * The request code handed to the picker; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * docPath stays "" until an upload succeeds, and submit() refuses to send while it is empty. A
     * later failed upload keeps the earlier path.
     */
    String senderMobile, senderName, senderId, userId, docPath = "";
    Spinner idType;
    EditText idNumber;
    ImageView docImage;
    ArrayList<String> photoPaths = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kyc);
        senderMobile = getIntent().getStringExtra("senderMobile");
        senderName = getIntent().getStringExtra("senderName");
        senderId = getIntent().getStringExtra("senderId");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Null if no "username" is stored. It is still used as UserId and as an input to the token
        // and checksum.
        userId = preferences.getString("username", null);

        ((TextView) findViewById(R.id.headername)).setText("Sender KYC");
        ((TextView) findViewById(R.id.senderNameTxt)).setText(senderName);
        ((TextView) findViewById(R.id.senderMobileTxt)).setText(senderMobile);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        idType = findViewById(R.id.idTypeSpinner);
        // The spinner's choices come from the kyc_id_types array resource. The selected text is
        // sent as IdType unchanged.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.kyc_id_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        idType.setAdapter(adapter);
        idNumber = findViewById(R.id.idNumberET);
        docImage = findViewById(R.id.docImage);

        Button biometric = findViewById(R.id.biometricKycBtn);
        biometric.setOnClickListener(v -> startActivity(new Intent(this, Sender_KYC_SelectDevice.class).putExtra("from", "dmt")));
        Button upload = findViewById(R.id.uploadDocBtn);
        upload.setOnClickListener(v -> {
            // A fresh list for each pick, so an earlier choice is neither shown as preselected nor
            // left at index 0, which onActivityResult reads as the new photo.
            photoPaths = new ArrayList<>();
            FilePickerBuilder.getInstance()
                    .setSelectedFiles(photoPaths)
                    .setActivityTitle("Please select media")
                    .enableCameraSupport(true)
                    .enableImagePicker(true)
                    .setCameraPlaceholder(R.drawable.camera)
                    .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .pickPhoto(this, PICK_IMAGE_REQUEST);
        });
        Button submit = findViewById(R.id.submitKycBtn);
        submit.setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Stops on a cancelled pick, a missing Intent or a result meant for another request.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || intent == null) return;
        try {
            // If the result has no SELECTED_PHOTOS list, addAll throws. An empty list makes get(0)
            // throw. Both land in the catch below, and nothing is uploaded.
            photoPaths.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
            String path = photoPaths.get(0);
            // Takes the text after the last dot. For "/x/IMG.1.JPG" this gives "JPG", which the
            // check below accepts in any case. With no dot, lastIndexOf gives -1, so the whole
            // path is compared and rejected.
            String ext = path.substring(path.lastIndexOf(".") + 1);
            if (!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png"))) {
                Toast.makeText(this, "You choose Unknown File", Toast.LENGTH_SHORT).show();
                return;
            }
            // The upload runs asynchronously. docPath and the preview change only in onSuccess, so
            // a submit pressed before that still sees the old value.
            Completesignup4.serverUpload(new File(path), this, new Completesignup4.OnResponse() {
                @Override
                public void onSuccess(String url) {
                    docPath = url;
                    // The returned relative path is appended to the service base to show a
                    // preview. The relative form is what gets stored and sent as Docs.
                    Picasso.with(AddKyc.this).load("https://api.transfer-service.example/" + url).into(docImage);
                }

                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(AddKyc.this, "Upload failed", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        // Checks run in order: ID number first, then the uploaded document. The ID type is not
        // checked; with no selection, String.valueOf gives "null".
        String number = idNumber.getText().toString().trim();
        String type = String.valueOf(idType.getSelectedItem());
        if (number.isEmpty()) {
            idNumber.setError("Required");
            return;
        }
        if (docPath.isEmpty()) {
            Toast.makeText(this, "Upload Required Documents", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String bcagent = preferences.getString("bcagent", "");
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userId);
        params.put("Token", MyUtils.token(userId, new SharedPrefHelper(this).getString("token", null)));
        params.put("bcagent", bcagent);
        params.put("senderid", senderId);
        params.put("Mobileno", senderMobile);
        params.put("IdType", type);
        params.put("IdNumber", number);
        params.put("Docs", docPath);
        // The checksum joins six of the sent values in this fixed order. For example, agent A,
        // sender S1, mobile M, type PAN, number N1 and path d/x.jpg give "A|S1|M|PAN|N1|d/x.jpg".
        // UserId and Token are sent but not included.
        params.put(ContentValue.checksum, MyUtils.encryption("DMTSenderKYC",
                bcagent + "|" + senderId + "|" + senderMobile + "|" + type + "|" + number + "|" + docPath, userId));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.transfer-service.example/api/DMTSenderKYC",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // Success means Statuscode equals ContentValue.successful, ignoring case. A
                // missing Statuscode reads as "" and counts as failure.
                final boolean ok = response.optString("Statuscode").equalsIgnoreCase(ContentValue.successful);
                new AlertDialog.Builder(AddKyc.this)
                        .setTitle(ok ? "KYC Submitted" : "KYC Failed")
                        .setMessage(response.optString("Message"))
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                            if (ok) backToSender();
                        })
                        .show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(AddKyc.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
        // 100000 ms initial timeout, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Created on first submit and reused for later ones.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /** ProceedRegisterUser closed itself when this screen opened, so it is opened again. */
    private void backToSender() {
        // These extra keys differ from the ones this screen reads ("senderMobile", "senderId",
        // "senderName"). They must match what ProceedRegisterUser reads.
        startActivity(new Intent(this, ProceedRegisterUser.class)
                .putExtra("number", senderMobile).putExtra("senderid", senderId).putExtra("sendername", senderName));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue, so replies still pending are not handled after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always reopens the sender screen instead of just closing this one.
        backToSender();
    }
}
