/*
 * Binds the six views of TransactionStatusActivity's layout to its fields by resource id and
 * clears them again on unbind.
 */
package com.belretec.intent.modules.status;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity_ViewBinding;

public class TransactionStatusActivity_ViewBinding<T extends TransactionStatusActivity> extends BaseActivity_ViewBinding<T> {
  public TransactionStatusActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBar'", ProgressBar.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.payerVpaTextView = Utils.findRequiredViewAsType(source, R.id.payerVpaTextView, "field 'payerVpaTextView'", TextView.class);
    target.payerNameTextView = Utils.findRequiredViewAsType(source, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.confirmTextView = Utils.findRequiredViewAsType(source, R.id.confirmTextView, "field 'confirmTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind(), so the fields below are cleared through a reference
    // taken first.
    TransactionStatusActivity target = this.target;

    super.unbind();

    // Nulling the fields drops the activity's references to its views.
    target.circularProgressBar = null;
    target.timeTextView = null;
    target.payerVpaTextView = null;
    target.payerNameTextView = null;
    target.titleTextView = null;
    target.confirmTextView = null;
  }
}
