/*
 * Holds the service value and pager position it was started with, and forwards both to the
 * active-leads screen when activelead is tapped; the disbursed and denied handlers do nothing.
 */
package com.briterel.redmilapp.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;

public class LeadStatusActivity extends AppCompatActivity {
String service,position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_status);
        // No null guard: a launching intent without extras makes this line throw. The position
        // falls back to "0" when its key is absent.
        service= getIntent().getExtras().getString("value");
        position= getIntent().getExtras().getString("viewpager_position","0");
    }

    public void activelead(View view) {

        // Opens the active leads with the same extras, on top of this screen.
        Intent intent= new Intent(LeadStatusActivity.this, Activeleads.class);
        intent.putExtra("viewpager_position",position);
        intent.putExtra("value",service);
        startActivity(intent);

    }

    /**
     * Bound as a click handler, but tapping it has no effect.
     */
    public void disburssed(View view) {
    }

    public void deniedlead(View view) {
    }
}
