/*
 * Binds CollectRequestActivity's five view fields to layout views by id, and clears them on
 * unbind.
 */
package com.belretec.intent.modules.collect;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity_ViewBinding;

public class CollectRequestActivity_ViewBinding<T extends CollectRequestActivity> extends
    BaseActivity_ViewBinding<T> {
  public CollectRequestActivity_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType throws, naming the field, if a view is missing or has another type,
    // so the layout must contain all five ids.
    target.circularProgressBar =
        Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBar'", ProgressBar.class);
    target.timeTextView =
        Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.payerVpaTextView =
        Utils.findRequiredViewAsType(source, R.id.payerVpaTextView, "field 'payerVpaTextView'", TextView.class);
    target.payerNameTextView =
        Utils.findRequiredViewAsType(source, R.id.payerNameTextView, "field 'payerNameTextView'", TextView.class);
    target.poweredByTextView =
        Utils.findRequiredViewAsType(source, R.id.poweredByTextView, "field 'poweredByTextView'", TextView.class);
  }

  /**
   * Nulls the same five fields after the base unbind, so the activity holds no view references
   * afterwards.
   */
  @Override public void unbind() {
    T target = this.target;
    super.unbind();

    target.circularProgressBar = null;
    target.timeTextView = null;
    target.payerVpaTextView = null;
    target.payerNameTextView = null;
    target.poweredByTextView = null;
  }
}
