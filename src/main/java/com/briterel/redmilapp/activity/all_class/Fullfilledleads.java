/*
 * Shows the fulfilled leads of one service, chosen by the "value" string extra of the launching
 * intent. onCreate relabels the active, fulfilled and rejected controls and the heading to match
 * that service. It then hands the same string to MyPagerAdapter and binds the pager to the tab
 * strip. activelead and deniedlead pass the string on, so the sibling lead screens show the same
 * service, while the other handlers open fixed screens. Every handler except back finishes this
 * screen after starting the next one.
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

public class Fullfilledleads extends AppCompatActivity {
TextView denied,active,fullfilllead;
Button fullfilled;
TabLayout tabLayout;
ViewPager viewPager;
MyPagerAdapter viewPagerAdapter;
/**
 * Service key from the "value" extra, set once in onCreate and reused by the adapter and by
 * activelead and deniedlead.
 */
String service;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullfilledleads);
        active =findViewById(R.id.active);
        fullfilled=findViewById(R.id.fulfilled);
        denied=findViewById(R.id.rejected);
        fullfilllead=findViewById(R.id.fullfilllead);

        // The launching intent must carry extras with a "value" string. The blocks below compare
        // it ignoring case, so "LOAN" and "loan" pick the same labels.
        service = getIntent().getExtras().getString("value");


        // Each if is checked on its own. A key that matches none of them keeps the labels from the
        // layout, and only the pager below reflects the service.
        if (service.equalsIgnoreCase("loan")){
                active.setText("In Progress Files");
                fullfilled.setText("Disbursed files");
                denied.setText("Rejected/Denied Files");
                active.setTextSize(9);
                fullfilled.setTextSize(8);
                denied.setTextSize(9);
                fullfilllead.setText("Disbursed files");
        }
        if (service.equalsIgnoreCase("onlineblpl")){
                active.setText("In Progress Files");
                fullfilled.setText("Disbursed files");
                denied.setText("Rejected/Denied Files");
                active.setTextSize(9);
                fullfilled.setTextSize(8);
                denied.setTextSize(9);
                fullfilllead.setText("Disbursed files");

        }
        if (service.equalsIgnoreCase("Homeloan")){
                active.setText("In Progress Files");
                fullfilled.setText("Disbursed files");
                denied.setText("Rejected/Denied Files");
                active.setTextSize(9);
                fullfilled.setTextSize(8);
                denied.setTextSize(9);
                fullfilllead.setText("Disbursed files");

        }
        // Instant loans use "Cases" wording and a "time lapsed" rejection label instead of the
        // "Files" wording of the other loan branches.
        if (service.equalsIgnoreCase("instantloan")){
                active.setText("In Progress Cases");
                fullfilled.setText("Disbursed Cases");
                denied.setText("Rejected/time lapsed");
                active.setTextSize(9);
                fullfilled.setTextSize(8);
                denied.setTextSize(9);
                fullfilllead.setText("Disbursed Cases");

        }
        // The fixed-deposit labels embed \n to break onto two lines, and the fulfilled button uses
        // size 9 here instead of the 8 set in the other branches.
        if (service.equalsIgnoreCase("fd")){
                active.setText("In Progress\n Application");
                fullfilled.setText("Booked\n Investments");
                denied.setText("Application\nNot Fulfilled");
                active.setTextSize(9);
                fullfilled.setTextSize(9);
                denied.setTextSize(9);
                fullfilllead.setText("Booked applications");

        }
        viewPager = findViewById(R.id.viewPager);
        // The adapter receives the service key, so the pages it supplies depend on the same string
        // that chose the labels above.
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), service);
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // swipe position in step.
        tabLayout.setupWithViewPager(viewPager);
        }
/**
 * Opens the active leads screen for the same service and finishes this one, so back from there
 * does not return here.
 */
public void activelead(View view){
        Intent intent=new Intent(Fullfilledleads.this,Activeleads.class);
        intent.putExtra("value",service);
        startActivity(intent);
        finish();
        }
/**
 * Works like activelead but opens the denied leads screen, again forwarding the service key.
 */
public void deniedlead(View view){
        Intent intent=new Intent(Fullfilledleads.this,Deniedlead.class);
        intent.putExtra("value",service);
        startActivity(intent);
        finish();
        }
/**
 * Bottom-bar handlers: each starts one fixed screen without the service extra and finishes this
 * one.
 */
public void Home(View view){
        Intent intent=new Intent(Fullfilledleads.this,maindrawer.class);
        startActivity(intent);
        finish();
        }
public void bottomwallet(View view){
        Intent intent=new Intent(Fullfilledleads.this, BottemWallet.class);
        startActivity(intent);
        finish();
        }
public void Academy(View view){
        Intent intent=new Intent(Fullfilledleads.this, howuseapplication.class);
        startActivity(intent);
        finish();
        }
public void referearn(View view){
        Intent intent=new Intent(Fullfilledleads.this, Passbook.class);
        startActivity(intent);
        finish();
        }
public void help(View view){
        Intent intent=new Intent(Fullfilledleads.this, Bottomhelp.class);
        startActivity(intent);
        finish();
        }

/**
 * Uses the default back behaviour, which closes this screen without forwarding the service key
 * anywhere.
 */
public void back(View view){
        onBackPressed();
        }
        }
