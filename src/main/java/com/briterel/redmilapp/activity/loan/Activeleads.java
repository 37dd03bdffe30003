/*
 * Shows one service's lead lists as swipeable tabs and relabels the tab-bar buttons for that
 * service. onCreate reads the service name from the "value" extra and the starting page from
 * "viewpager_position", and builds the pager adapter for that service. It then renames the buttons
 * and header when the name matches one of five known services, ignoring case. The other handlers
 * open other screens. The fulfilled and denied lead screens receive the service name, and this
 * screen closes.
 */
package com.briterel.redmilapp.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.briterel.redmilapp.Adapter.MyPagerAdapter;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.Deniedlead;
import com.briterel.redmilapp.activity.all_class.Fullfilledleads;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;

public class Activeleads extends AppCompatActivity {
    String service,position;
    TabLayout tabLayout;
    Button active;
    TextView activlead,fullfilled,denied;
    ViewPager viewPager;
    MyPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activeleads);
        viewPager = findViewById(R.id.viewPager);
        service = getIntent().getExtras().getString("value");
        // Defaults to "0", the first page. The value goes through Integer.parseInt below, so it
        // must be a decimal integer string or NumberFormatException is thrown.
        position = getIntent().getExtras().getString("viewpager_position","0");
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), service);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(Integer.parseInt(position));
        tabLayout = findViewById(R.id.tabs);
        active = findViewById(R.id.active);
        activlead = findViewById(R.id.activlead);
        fullfilled = findViewById(R.id.fullfilled);
        denied = findViewById(R.id.Denied);

        // These are separate ifs on distinct names, so at most one block runs. A name that matches
        // none keeps the texts and sizes from the layout. Matching ignores case, so "LOAN" also
        // takes this branch.
        if (service.equalsIgnoreCase("loan")) {
            active.setText("In Progress Files");
            fullfilled.setText("Disbursed files");
            denied.setText("Rejected/Denied Files");
            active.setTextSize(9);
            fullfilled.setTextSize(10);
            denied.setTextSize(10);
            activlead.setText("In Progress Files");
        }

        // Differs from the onlineblpl block below only in the wording of the denied button.
        if (service.equalsIgnoreCase("instantloan")) {
            active.setText("In Progress Cases");
            fullfilled.setText("Disbursed Cases");
            denied.setText("Rejected/time lapsed");
            active.setTextSize(8);
            fullfilled.setTextSize(10);
            denied.setTextSize(10);
            activlead.setText("In Progress Cases");
        }

        if (service.equalsIgnoreCase("onlineblpl")) {
            active.setText("In Progress Cases");
            fullfilled.setText("Disbursed Cases");
            denied.setText("Rejected/Denied Cases");
            active.setTextSize(8);
            fullfilled.setTextSize(10);
            denied.setTextSize(10);
            activlead.setText("In Progress Cases");
        }
        // Gives exactly the same labels and sizes as the "loan" block.
        if (service.equalsIgnoreCase("Homeloan")) {
            active.setText("In Progress Files");
            fullfilled.setText("Disbursed files");
            denied.setText("Rejected/Denied Files");
            active.setTextSize(9);
            fullfilled.setTextSize(10);
            denied.setTextSize(10);
            activlead.setText("In Progress Files");
        }

        // These labels contain line breaks, and all three buttons use size 9.
        if (service.equalsIgnoreCase("fd")) {
            active.setText("In Progress\n Application");
            fullfilled.setText("Booked\n Investments");
            denied.setText("Application\nNot Fulfilled");
            active.setTextSize(9);
            fullfilled.setTextSize(9);
            denied.setTextSize(9);
            activlead.setText("In Progress Application");

        }

        // Runs after the adapter is set, so the tabs are built from the adapter's pages and follow
        // the pager when the user swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Passes on the current service name so the fulfilled-leads screen shows the same service.
     * finish removes this screen, so Back from there does not return here.
     */
    public void fullfiledlead(View view) {
        Intent in = new Intent(this, Fullfilledleads.class);
        in.putExtra("value", service);
        startActivity(in);
        finish();
    }
    public void denbiedlead(View view) {
        Intent in = new Intent(this, Deniedlead.class);
        in.putExtra("value", service);
        startActivity(in);
        finish();
    }

    /**
     * Each bottom-bar handler opens its screen and finishes this one.
     */
    public void Home(View view) {
        startActivity(new Intent(this, maindrawer.class));
        finish();
    }

    public void bottomwallet(View view) {
        startActivity(new Intent(this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(this, Bottomhelp.class));
        finish();
    }

    /**
     * In-layout back button that behaves like the system Back key.
     */
    public void back(View view) {
        onBackPressed();
    }
}
