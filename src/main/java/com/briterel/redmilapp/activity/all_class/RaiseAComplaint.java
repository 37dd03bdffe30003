/*
 * Collects a subject and a description and rejects either when blank. It then sends both, with the
 * stored user id and mobile, as one Freshchat message tagged with appId. After that it opens the
 * conversation list and closes. The title chosen from appId is shown on screen and is also the
 * first line of the sent text.
 */
package com.briterel.redmilapp.activity.all_class;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

/**
 * Help-desk contact screen opened from Bottomhelp (Call, Email, Complaint). The "app_id" extra
 * names the help-desk channel the request goes to; the user describes the issue and it is sent
 * into that channel's support conversation (the same Freshchat support chat Bottomhelp.chat opens),
 * which is then shown so the user can follow the reply.
 */
public class RaiseAComplaint extends AppCompatActivity {
    TextView titleTxt, userTxt;
    EditText subjectET, descriptionET;
    Button submitBtn;
    /**
     * userId, name and mobile are read once in onCreate from default shared preferences and become
     * empty strings when absent.
     */
    String appId, userId, name, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_a_complaint);
        titleTxt = findViewById(R.id.complaintTitle);
        userTxt = findViewById(R.id.complaintUser);
        subjectET = findViewById(R.id.complaintSubject);
        descriptionET = findViewById(R.id.complaintDescription);
        submitBtn = findViewById(R.id.complaintSubmit);

        appId = getIntent().getStringExtra("app_id");
        // When the extra is absent a fixed default tag is used, so appId is never null for the
        // contains checks and setTag below.
        if (appId == null) {
            appId = "YOUR_COMPLAINT_APP_ID";
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("username", "");
        name = preferences.getString("Name", "");
        mobile = preferences.getString("Mobileno", "");

        // Matching is a case-sensitive substring test with CALL checked first. An id containing
        // both CALL and EMAIL gets "Request a call back", and any other id gets the complaint
        // title.
        if (appId.contains("CALL")) {
            titleTxt.setText("Request a call back");
        } else if (appId.contains("EMAIL")) {
            titleTxt.setText("Write to us");
        } else {
            titleTxt.setText("Raise a complaint");
        }
        // With no stored profile this shows " ()".
        userTxt.setText(name + " (" + mobile + ")");

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        String subject = subjectET.getText().toString().trim();
        String description = descriptionET.getText().toString().trim();
        // Both inputs are trimmed first, so whitespace-only text counts as empty. The subject is
        // checked before the description, so only one error shows per tap.
        if (subject.isEmpty()) {
            subjectET.setError("Required");
            return;
        }
        if (description.isEmpty()) {
            descriptionET.setError("Required");
            return;
        }
        try {
            // The visible title is reused as the header line, e.g. "Raise a complaint\nUser Id:
            // ...". The stored name is not included in the message.
            String text = titleTxt.getText() + "\nUser Id: " + userId + "\nMobile: " + mobile
                    + "\nSubject: " + subject + "\n" + description;
            Freshchat.sendMessage(this, new FreshchatMessage().setTag(appId).setMessage(text));
            Toast.makeText(this, "Request Submitted", Toast.LENGTH_SHORT).show();
            Freshchat.showConversations(this);
            // finish runs only after both Freshchat calls succeed. On any exception the form stays
            // open with its text so the user can submit again.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to send your request. Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
