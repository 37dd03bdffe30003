/*
 * Gives the PSA registration screen typed access to its form views and a slot for its view model.
 * Each static inflate or bind call builds a new instance whose constructor looks up every view
 * once by id from the root, and callers then read the public fields. The view model reference is
 * only stored and returned; nothing in this class copies its values into the views.
 */
package com.briterel.redmilapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.pan_card.PsaRegistrationViewModel;

/**
 * Binding of layout activity_psa_registration (written by hand in the form data binding
 * generates, as no generator runs in this build): the form's views by id and the layout variable
 * {@code viewmodelpsareg}.
 */
public class ActivityPsaRegistrationBinding extends ViewDataBinding {

    public final TextView mallname;
    public final EditText fullName;
    public final EditText address;
    public final EditText pincode;
    public final Spinner state;
    public final EditText phone1Pan;
    public final EditText email;
    public final EditText panno;
    public final EditText dob;
    public final EditText adhar;

    private PsaRegistrationViewModel mViewmodelpsareg;

    protected ActivityPsaRegistrationBinding(View root) {
        super(root);
        mallname = root.findViewById(R.id.mallname);
        fullName = root.findViewById(R.id.full_name);
        address = root.findViewById(R.id.address);
        pincode = root.findViewById(R.id.pincode);
        state = root.findViewById(R.id.state);
        phone1Pan = root.findViewById(R.id.phone1_pan);
        email = root.findViewById(R.id.email);
        panno = root.findViewById(R.id.panno);
        dob = root.findViewById(R.id.dob);
        adhar = root.findViewById(R.id.adhar);
    }

    public void setViewmodelpsareg(PsaRegistrationViewModel viewmodelpsareg) {
        mViewmodelpsareg = viewmodelpsareg;
    }

    public PsaRegistrationViewModel getViewmodelpsareg() {
        return mViewmodelpsareg;
    }

    /**
     * bind wraps an already inflated view; every call makes a new binding and repeats the lookups,
     * and nothing is cached on the view.
     */
    public static ActivityPsaRegistrationBinding bind(View view) {
        return new ActivityPsaRegistrationBinding(view);
    }

    public static ActivityPsaRegistrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPsaRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false, so the parent only supplies layout
        // params; the root is added by hand afterwards only when asked and a parent exists, and
        // inflate(inflater) passes neither.
        View root = inflater.inflate(R.layout.activity_psa_registration, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }
}
