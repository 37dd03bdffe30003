/*
 * Displays a fixed layout with no logic of its own and offers bottom-bar handlers. Each handler
 * starts one fixed screen (the main drawer, wallet, how-to-use guide, passbook or help) and
 * finishes this activity, so back from the new screen skips it.
 */
package com.briterel.redmilapp.activity.all_class;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;

public class MahindraFixedDeposite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mahindra_fixed_deposite);
    }
    /**
     * Unlike the matching handlers on the web screen, these keep the default transition animation
     * when switching.
     */
    public void Home(View view) {
        Intent intent=new Intent(MahindraFixedDeposite.this,maindrawer.class);
        startActivity(intent);
        finish();
    }
    public void bottomwallet(View view) {
        Intent intent=new Intent(MahindraFixedDeposite.this, BottemWallet.class);
        startActivity(intent);
        finish();
    }
    public void Academy(View view) {
        Intent intent=new Intent(MahindraFixedDeposite.this, howuseapplication.class);
        startActivity(intent);
        finish();
    }
    public void referearn(View view) {
        Intent intent=new Intent(MahindraFixedDeposite.this, Passbook.class);
        startActivity(intent);
        finish();
    }
    public void help(View view){
        Intent intent=new Intent(MahindraFixedDeposite.this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }
}
