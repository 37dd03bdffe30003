package com.briterel.redmilapp.activity.all_class;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.redmilapp.R;

/**
 * This screen only shows the terms layout and has no logic of its own.
 */
public class Termcondition extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termcondition);
    }
}
