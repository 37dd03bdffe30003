/*
 * Connects IntentPayReceiptActivity's view fields to the views in its layout. The constructor lets
 * the base binding run first, then looks up each id in the given view and stores it, cast to its
 * type, in the matching field. unbind releases the base binding and then sets every one of these
 * fields back to null.
 */
package com.belretec.intent.modules.receipt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity_ViewBinding;

public class IntentPayReceiptActivity_ViewBinding<T extends IntentPayReceiptActivity> extends BaseActivity_ViewBinding<T> {
    public IntentPayReceiptActivity_ViewBinding(T target, View view) {
        super(target, view);
        // Utils.findRequiredViewAsType throws IllegalStateException if the id is absent or the
        // view is not of the given class. The quoted field text is used to name the field in that
        // message, so the layout must contain every id below with a compatible view type.
        target.successTextView = Utils.findRequiredViewAsType(view, R.id.successTextView, "field 'successTextView'", TextView.class);
        target.amountTextView = Utils.findRequiredViewAsType(view, R.id.amountTextView, "field 'amountTextView'", TextView.class);
        target.successImageView = Utils.findRequiredViewAsType(view, R.id.successImageView, "field 'successImageView'", ImageView.class);
        target.timedateTextView = Utils.findRequiredViewAsType(view, R.id.timedateTextView, "field 'timedateTextView'", TextView.class);
        target.transactionidTextView = Utils.findRequiredViewAsType(view, R.id.transactionidTextView, "field 'transactionidTextView'", TextView.class);
        target.secondsCoundownTextView = Utils.findRequiredViewAsType(view, R.id.secondsCoundownTextView, "field 'secondsCoundownTextView'", TextView.class);
        // Views for the error panel, the unreliable-state panel and the success banner follow,
        // grouped by the layout they sit in.
        target.poweredByLinearLayout = Utils.findRequiredViewAsType(view, R.id.poweredByLinearLayout, "field 'poweredByLinearLayout'", LinearLayout.class);
        target.errorIcon = Utils.findRequiredViewAsType(view, R.id.errorIcon, "field 'errorIcon'", ImageView.class);
        target.errorMessageTitle = Utils.findRequiredViewAsType(view, R.id.errorMessageTitle, "field 'errorMessageTitle'", TextView.class);
        target.errorMessageTextView = Utils.findRequiredViewAsType(view, R.id.errorMessageTextView, "field 'errorMessageTextView'", TextView.class);
        target.tryAgainTextView = Utils.findRequiredViewAsType(view, R.id.tryAgainTextView, "field 'tryAgainTextView'", TextView.class);
        target.errorContentView = Utils.findRequiredViewAsType(view, R.id.errorContentView, "field 'errorContentView'", RelativeLayout.class);
        target.unAuthMessageTextView = Utils.findRequiredViewAsType(view, R.id.unAuthMessageTextView, "field 'unAuthMessageTextView'", TextView.class);
        target.closeTextView = Utils.findRequiredViewAsType(view, R.id.closeTextView, "field 'closeTextView'", TextView.class);
        target.unReliableLayout = Utils.findRequiredViewAsType(view, R.id.unReliableLayout, "field 'unReliableLayout'", RelativeLayout.class);
        target.successRelativeLayout = Utils.findRequiredViewAsType(view, R.id.successRelativeLayout, "field 'successRelativeLayout'", RelativeLayout.class);
        target.noConnectionIcon = Utils.findRequiredViewAsType(view, R.id.noConnectionIcon, "field 'noConnectionIcon'", ImageView.class);
        target.connectionMessageTitle = Utils.findRequiredViewAsType(view, R.id.connectionMessageTitle, "field 'connectionMessageTitle'", TextView.class);
        target.connectionMessageSubTitle = Utils.findRequiredViewAsType(view, R.id.connectionMessageSubTitle, "field 'connectionMessageSubTitle'", TextView.class);
        target.networkRetryTextView = Utils.findRequiredViewAsType(view, R.id.networkRetryTextView, "field 'networkRetryTextView'", TextView.class);
        // The no-connection, rooted-device and session-expired panels each get their container
        // plus their icon and texts.
        target.noConnectionLayout = Utils.findRequiredViewAsType(view, R.id.noConnectionLayout, "field 'noConnectionLayout'", RelativeLayout.class);
        target.rootedIcon = Utils.findRequiredViewAsType(view, R.id.rootedIcon, "field 'rootedIcon'", ImageView.class);
        target.rootedMessageTitle = Utils.findRequiredViewAsType(view, R.id.rootedMessageTitle, "field 'rootedMessageTitle'", TextView.class);
        target.rootedMessageSubTitle = Utils.findRequiredViewAsType(view, R.id.rootedMessageSubTitle, "field 'rootedMessageSubTitle'", TextView.class);
        target.rootedKillTextView = Utils.findRequiredViewAsType(view, R.id.rootedKillTextView, "field 'rootedKillTextView'", TextView.class);
        target.rootedDeviceLayout = Utils.findRequiredViewAsType(view, R.id.rootedDeviceLayout, "field 'rootedDeviceLayout'", RelativeLayout.class);
        target.sessionExpiredTextView = Utils.findRequiredViewAsType(view, R.id.sessionExpiredTextView, "field 'sessionExpiredTextView'", TextView.class);
        target.sessionExpiredLayout = Utils.findRequiredViewAsType(view, R.id.sessionExpiredLayout, "field 'sessionExpiredLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind() runs, so the fields below can
        // still be cleared afterwards.
        IntentPayReceiptActivity target = (IntentPayReceiptActivity) this.target;
        super.unbind();
        // After this point any code that still touches these fields, such as a pending countdown
        // tick writing secondsCoundownTextView, meets null.
        target.successTextView = null;
        target.amountTextView = null;
        target.successImageView = null;
        target.timedateTextView = null;
        target.transactionidTextView = null;
        target.secondsCoundownTextView = null;
        target.poweredByLinearLayout = null;
        target.errorIcon = null;
        target.errorMessageTitle = null;
        target.errorMessageTextView = null;
        target.tryAgainTextView = null;
        target.errorContentView = null;
        target.unAuthMessageTextView = null;
        target.closeTextView = null;
        target.unReliableLayout = null;
        target.successRelativeLayout = null;
        target.noConnectionIcon = null;
        target.connectionMessageTitle = null;
        target.connectionMessageSubTitle = null;
        target.networkRetryTextView = null;
        target.noConnectionLayout = null;
        target.rootedIcon = null;
        target.rootedMessageTitle = null;
        target.rootedMessageSubTitle = null;
        target.rootedKillTextView = null;
        target.rootedDeviceLayout = null;
        target.sessionExpiredTextView = null;
        target.sessionExpiredLayout = null;
    }
}
