/*
 * Inflates fragment_homeloanlead and returns it; no request, state or listener is set up, so the
 * screen shows only what that layout holds.
 */
package com.briterel.redmilapp.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.briterel.redmilapp.R;

public class Homeloanlead extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homeloanlead, container, false);
    }
}
