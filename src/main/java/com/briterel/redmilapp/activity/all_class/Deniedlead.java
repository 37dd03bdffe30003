/*
 * Shows a service's leads in a tabbed ViewPager and relabels the three status headers based on the
 * "value" extra. The click handlers open the active or fulfilled lead screens with the same
 * service value, or other app sections without it, and finish this screen each time so it does not
 * stay on the back stack.
 */
package com.briterel.redmilapp.activity.all_class;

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
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;

public class Deniedlead extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    MyPagerAdapter viewPagerAdapter;
    TextView active,fullfilled,deniedklead;
    String service;
    Button denied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainlead);
        // The "value" extra is required: it picks the pager content and the header wording below.
        service=getIntent().getExtras().getString("value");
        //Find The View Pager.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter receives the service string, so the pages shown depend on the same value as
        // the labels.
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),service);
        viewPager.setAdapter(viewPagerAdapter);

        //Find The Tab Layout.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        active=(TextView)findViewById(R.id.active);
        fullfilled=(TextView)findViewById(R.id.fulfilled);
        denied=(Button)findViewById(R.id.denied);
        deniedklead=(TextView)findViewById(R.id.deniedklead);
        // "loan", "onlineblpl" and "Homeloan" get identical "Files" wording; "instantloan" uses
        // "Cases"; "fd" uses investment wording and keeps all three sizes at 9; any other value
        // keeps the layout's own text.
        if (service.equalsIgnoreCase("loan"))
        {
            active.setText("In Progress Files");
            fullfilled.setText("Disbursed files");
            denied.setText("Rejected/Denied Files");
            active.setTextSize(9);
            fullfilled.setTextSize(9);
            denied.setTextSize(7);
            deniedklead.setText("Rejected Files");

        }
        if (service.equalsIgnoreCase("onlineblpl"))
        {
            active.setText("In Progress Files");
            fullfilled.setText("Disbursed files");
            denied.setText("Rejected/Denied Files");
            active.setTextSize(9);
            fullfilled.setTextSize(9);
            denied.setTextSize(7);
            deniedklead.setText("Rejected Files");

        }
        if (service.equalsIgnoreCase("Homeloan"))
        {
            active.setText("In Progress Files");
            fullfilled.setText("Disbursed files");
            denied.setText("Rejected/Denied Files");
            active.setTextSize(9);
            fullfilled.setTextSize(9);
            denied.setTextSize(7);
            deniedklead.setText("Rejected Files");

        }
        if (service.equalsIgnoreCase("instantloan"))
        {
            active.setText("In Progress Cases");
            fullfilled.setText("Disbursed Cases");
            denied.setText("Rejected/time lapsed");
            active.setTextSize(9);
            fullfilled.setTextSize(9);
            denied.setTextSize(7);
            deniedklead.setText("Rejected Cases");

        }
        if (service.equalsIgnoreCase("fd"))
        {
            active.setText("In Progress\n Application");
            fullfilled.setText("Booked\n Investments");
            denied.setText("Application\nNot Fulfilled");
            active.setTextSize(9);
            fullfilled.setTextSize(9);
            denied.setTextSize(9);
            deniedklead.setText("Application not submitted");

        }

        // Tabs are created from the adapter's pages, so this must run after the adapter is set on
        // the pager.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * The service value is passed on under the same "value" key so the next lead screen gets the
     * same service.
     */
    public void activelead(View view) {
        Intent i=new Intent(Deniedlead.this,Activeleads.class);
        i.putExtra("value",service);
        startActivity(i);
        finish();
    }

    public void fullfiled(View view) {

        Intent i=new Intent(Deniedlead.this,Fullfilledleads.class);
        i.putExtra("value",service);
        startActivity(i);
        finish();
    }

    /**
     * This and the navigation handlers below open their screens without the service value.
     */
    public void Home(View view) {
        Intent i=new Intent(Deniedlead.this, maindrawer.class);
        startActivity(i);
        finish();
    }

    public void bottomwallet(View view) {
        Intent i=new Intent(Deniedlead.this, BottemWallet.class);
        startActivity(i);
        finish();
    }

    public void Academy(View view) {
        Intent i=new Intent(Deniedlead.this, howuseapplication.class);
        startActivity(i);
        finish();
    }

    public void referearn(View view) {

        Intent i=new Intent(Deniedlead.this, Passbook.class);
        startActivity(i);
        finish();
    }

    public void help(View view) {

        Intent i=new Intent(Deniedlead.this, Bottomhelp.class);
        startActivity(i);
        finish();
    }

    /**
     * Uses the activity's default back handling, which finishes this screen.
     */
    public void back(View view) {
        onBackPressed();
    }
}
