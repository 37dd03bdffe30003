/*
 * Binds IntentPayActivity's view fields to their layout ids with ButterKnife lookups after the
 * base class binds its own, and nulls them again on unbind. Each lookup requires the id to exist
 * with the stated view type and names the quoted field when it does not.
 */
package com.belretec.intent.modules.intentpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity_ViewBinding;

public class IntentPayActivity_ViewBinding<T extends IntentPayActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * The base binding runs first, then the seven activity fields are filled; a missing or
     * mistyped view stops the bind.
     */
    public IntentPayActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
        target.payeeNameTextView = Utils.findRequiredViewAsType(source, R.id.payeeNameTextView, "field 'payeeNameTextView'", TextView.class);
        target.merchantTxnIdTextView = Utils.findRequiredViewAsType(source, R.id.merchantTxnIdTextView, "field 'merchantTxnIdTextView'", TextView.class);
        target.payusinglabelTextView = Utils.findRequiredViewAsType(source, R.id.payusinglabelTextView, "field 'payusinglabelTextView'", TextView.class);
        target.merchantImageView=Utils.findRequiredViewAsType(source,R.id.merchantImageView,"field 'merchantImageView'",ImageView.class);
        target.merchantImageLinearLayout=Utils.findRequiredViewAsType(source,R.id.merchantImageLinearLayout,"field 'merchantImageLinearLayout'",LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The base unbind runs first, then the fields are nulled so the activity keeps no view
        // references after unbinding.
        super.unbind();

        target.recyclerView = null;
        target.amountTextView = null;
        target.payeeNameTextView = null;
        target.merchantTxnIdTextView = null;
        target.payusinglabelTextView = null;
        target.merchantImageView=null;
        target.merchantImageLinearLayout=null;
    }
}
