/*
 * Shows a menu of report categories and opens allreports with the chosen one. Each of the six
 * public handlers has the public void (View) shape that a layout's android:onClick attribute
 * requires. Each starts the same screen with a different "service" string: pre, post, elec, water,
 * dth or gas.
 */
package com.briterel.redmilapp.activity.all_class;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;

public class Reports extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
    }

    /**
     * Each handler sends its own service, named as the handler is, to allreports.
     */
    public void pre(View view) {
        // The "service" extra is the only value sent, and this menu stays on the back stack
        // beneath the report screen.
        Intent intent=new Intent(Reports.this,allreports.class);
        intent.putExtra("service","pre");
        startActivity(intent);
    }
    public void post(View view) {
        Intent intent=new Intent(Reports.this,allreports.class);
        intent.putExtra("service","post");
        startActivity(intent);
    }
    public void elec(View view) {
        Intent intent=new Intent(Reports.this,allreports.class);
        intent.putExtra("service","elec");
        startActivity(intent);
    }
    public void water(View view) {
        Intent intent=new Intent(Reports.this,allreports.class);
        intent.putExtra("service","water");
        startActivity(intent);
    }
    public void dth(View view) {
        Intent intent=new Intent(Reports.this,allreports.class);
        intent.putExtra("service","dth");
        startActivity(intent);
    }
    public void gas(View view) {
        Intent intent=new Intent(Reports.this,allreports.class);
        intent.putExtra("service","gas");
        startActivity(intent);
    }
}
