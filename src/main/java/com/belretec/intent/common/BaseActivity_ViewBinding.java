/*
 * ButterKnife view binding for BaseActivity: the constructor looks up thirteen views in source and
 * assigns them straight into the activity's fields, and unbind nulls those same fields and drops
 * the target. findRequiredViewAsType throws when a view is missing or has the wrong type, so
 * binding fails at once on an incomplete layout. The type parameter lets the same binding serve
 * subclasses of BaseActivity.
 */
package com.belretec.intent.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretec.intent.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  /**
   * Direct assignment requires the bound fields in BaseActivity to be visible from this package; a
   * private field there would not compile here.
   */
  public BaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument names the field in the exception message when that lookup fails.
    target.errorContentView = Utils.findRequiredViewAsType(source, R.id.errorContentView, "field 'errorContentView'", RelativeLayout.class);
    target.tryAgainTextView = Utils.findRequiredViewAsType(source, R.id.tryAgainTextView, "field 'tryAgainTextView'", TextView.class);
    target.errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.errorMessageTextView, "field 'errorMessageTextView'", TextView.class);
    target.networkRetryTextView = Utils.findRequiredViewAsType(source, R.id.networkRetryTextView, "field 'networkRetryTextView'", TextView.class);
    target.connectionMessageTitle = Utils.findRequiredViewAsType(source, R.id.connectionMessageTitle, "field 'connectionMessageTitle'", TextView.class);
    target.noConnectionLayout = Utils.findRequiredViewAsType(source, R.id.noConnectionLayout, "field 'noConnectionLayout'", RelativeLayout.class);
    target.rootedKillTextView = Utils.findRequiredViewAsType(source, R.id.rootedKillTextView, "field 'rootedKillTextView'", TextView.class);
    target.rootedDeviceLayout = Utils.findRequiredViewAsType(source, R.id.rootedDeviceLayout, "field 'rootedDeviceLayout'", RelativeLayout.class);
    target.sessionExpiredLayout = Utils.findRequiredViewAsType(source, R.id.sessionExpiredLayout, "field 'sessionExpiredLayout'", RelativeLayout.class);
    target.sessionExpiredTextView = Utils.findRequiredViewAsType(source, R.id.sessionExpiredTextView, "field 'sessionExpiredTextView'", TextView.class);
    target.unReliableLayout = Utils.findRequiredViewAsType(source, R.id.unReliableLayout, "field 'unReliableLayout'", RelativeLayout.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.closeTextView, "field 'closeTextView'", TextView.class);
    target.unAuthMessageTextView = Utils.findRequiredViewAsType(source, R.id.unAuthMessageTextView, "field 'unAuthMessageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.errorContentView = null;
    target.tryAgainTextView = null;
    target.errorMessageTextView = null;
    target.networkRetryTextView = null;
    target.connectionMessageTitle = null;
    target.noConnectionLayout = null;
    target.rootedKillTextView = null;
    target.rootedDeviceLayout = null;
    target.sessionExpiredLayout = null;
    target.sessionExpiredTextView = null;
    target.unReliableLayout = null;
    target.closeTextView = null;
    target.unAuthMessageTextView = null;

    // Clearing target here is what makes a repeated unbind throw.
    this.target = null;
  }
}
