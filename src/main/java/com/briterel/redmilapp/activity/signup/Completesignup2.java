/*
 * Asks whether the user has a GST number during signup and routes to the next step. onCreate shows
 * the stored mall name in the included header. nextpage reads the checked radio button: "yes" (any
 * case) opens Completesignup3, and any other label stores GstId "-1" and Gstatus "False" in
 * default preferences before opening Completesignup4. hedback returns to maindrawer.
 */
package com.briterel.redmilapp.activity.signup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

public class Completesignup2 extends AppCompatActivity {

    View include;
    TextView headername,mallname,cashbal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completesignup2);
        include=findViewById(R.id.header);
        headername =include. findViewById(R.id.user_info);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String mallname = pref.getString("usermallname", null);

        headername.setText(mallname + " Business Mall");
    }

    public void nextpage(View view){
        RadioGroup group = (RadioGroup) findViewById(R.id.rgroup2);
        String rbuttonstring ;
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById gives null, and
        // getText throws; the catch below shows "Please select one".
        try {    RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
            String radiovalue = radioButton.getText().toString();
            rbuttonstring =radiovalue;
            if (rbuttonstring==null)
            {
                Toast.makeText(Completesignup2.this,"Please Select",Toast.LENGTH_SHORT).show();
            } else {
                // Compares against the button's visible label, so every label other than "yes"
                // takes the no-GST path.
                if(rbuttonstring.equalsIgnoreCase("yes"))
                {
                    Intent i = new Intent(Completesignup2.this, Completesignup3.class);
                    i.putExtra("from","new");
                    i.putExtra("back","new");
                    startActivity(i);
                    finish();
                }else {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Completesignup2.this);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("GstId", "-1");
                    editor.putString("Gstatus", "False");
                    // commit writes synchronously, so the values are stored before the next screen
                    // starts.
                    editor.commit();
                    Intent i = new Intent(Completesignup2.this, Completesignup4.class);
                    // Extras record that the user came from this step and chose no GST.
                    i.putExtra("back","step2");
                    i.putExtra("selectgst","gst_no");
                    startActivity(i);
                    finish();
                }
            }
        }catch (Exception e){
            Toast.makeText(Completesignup2.this,"Please select one",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }




    public void hedback(View view){
        // Default back handling runs first, then maindrawer is started and this screen finished.
        super.onBackPressed();
        Intent i = new Intent(Completesignup2.this,maindrawer.class);
        startActivity(i);
        finish();
    }



}
