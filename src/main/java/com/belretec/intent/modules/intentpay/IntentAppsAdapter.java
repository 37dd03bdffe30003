/*
 * Builds the payment list rows from a list of Intents, picking each row's kind from the intent's
 * integer "type" extra: 0 (or missing) is an installed-app row, 1 is a VPA entry row and 2 is a
 * show-more row. Taps on app and show-more rows reach clickListener.launchIntent through
 * AppIntentClickListener and AppIntentTapListener. The VPA row gets a VpaTextWatcher that enables
 * its proceed button. When the VPA row is the only row, it takes focus and the keyboard is shown
 * after a short delay. Each holder looks up its child views once, when it is created.
 */
package com.belretec.intent.modules.intentpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.belretec.intent.R;

import java.util.List;

/**
 * An adapter which provides the list of UPI Apps in a List
 */
class IntentAppsAdapter extends RecyclerView.Adapter {

    /**
     * Source of the rows. Its size is the item count, and each entry's "type" extra chooses the
     * row kind, so changing it needs a rebind before listeners see the new positions.
     */
    List<Intent> intents;
    Context context;
    IntentSelectionCallback clickListener;

    public IntentAppsAdapter(Context context, List<Intent> intents, IntentSelectionCallback clickListener) {
        this.context = context;
        this.intents = intents;
        this.clickListener = clickListener;
    }

    boolean isValidVpa(String vpa) {
        return vpa.matches("[a-zA-Z0-9.-]+@[a-zA-Z0-9]+");
    }

    public void requestFocusWithKeyboard(AppCompatEditText editText) {
        editText.requestFocus();
        // Focus is taken at once, but showing the keyboard is posted through the edit text's
        // message queue with a 200 ms delay, so it runs after the current bind pass instead of
        // inside it.
        editText.postDelayed(new ShowKeyboardRunnable(this, editText), 200);
    }

    @Override
    public int getItemCount() {
        return intents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing "type" extra reads as 0, so a plain app intent becomes an app row. Values
        // other than 0, 1 and 2 give -1, and onCreateViewHolder answers that with null.
        switch (intents.get(position).getIntExtra("type", 0)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        if (holder instanceof VpaViewHolder) {
            VpaViewHolder vpaViewHolder = (VpaViewHolder) holder;
            vpaViewHolder.proceedTextView.setOnClickListener(new AppItemClickListener(this, vpaViewHolder));
            // A recycled holder still carries the watcher from its previous bind. It is removed
            // before a new one is added so that edits do not fire several watchers that point at
            // stale holders.
            if (vpaViewHolder.vpaTextWatcher != null) {
                vpaViewHolder.vpaEditText.removeTextChangedListener(vpaViewHolder.vpaTextWatcher);
            }
            vpaViewHolder.vpaTextWatcher = new VpaTextWatcher(this, vpaViewHolder);
            vpaViewHolder.vpaEditText.addTextChangedListener(vpaViewHolder.vpaTextWatcher);
            // With no app rows at all, the VPA field is the only input, so the user can type at
            // once.
            if(intents.size() == 1) {
                vpaViewHolder.vpaEditText.requestFocus();
                requestFocusWithKeyboard(vpaViewHolder.vpaEditText);
            }
            return;
        }
        if (holder instanceof AppViewHolder) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            try {
                // The label and the icon are each looked up from the intent's package in their own
                // try block. If the package is not installed, the lookup throws, the error is
                // printed and that part of the row is left as inflated, while the other part and
                // the click listener are still set.
                appViewHolder.appNameTextView.setText(context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(intents.get(position).getPackage(), 0)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                appViewHolder.appImageView.setImageDrawable(context.getPackageManager().getApplicationIcon(intents.get(position).getPackage()));
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            // The listener keeps the position as it was at bind time, and reads
            // intents.get(position) only when tapped.
            appViewHolder.itemView.setOnClickListener(new AppIntentClickListener(this, position));
            return;
        }
        if (holder instanceof ShowMoreViewHolder) {
            ShowMoreViewHolder showMoreViewHolder = (ShowMoreViewHolder) holder;
            try {
                showMoreViewHolder.labelTextView.setText(context.getResources().getString(R.string.intentsdk_show_more));
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
            showMoreViewHolder.itemView.setOnClickListener(new AppIntentTapListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) {
            return new VpaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intentsdk_row_collectview, parent, false));
        }
        if (viewType == 0) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intentsdk_row_intentview, parent, false));
        }
        if (2 == viewType) {
            return new ShowMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intentsdk_row_intent, parent, false));
        }
        return null;
    }

    /**
     * Provides a view holder for the VPA layout
     */
    public class VpaViewHolder extends RecyclerView.ViewHolder {
        private View itemView;


        AppCompatEditText vpaEditText;
        TextView proceedTextView;
        /**
         * Kept on the holder so the next bind can remove it from vpaEditText.
         */
        TextWatcher vpaTextWatcher;

        public VpaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            vpaEditText = itemView.findViewById(R.id.payervpaEditText);
            proceedTextView = itemView.findViewById(R.id.proceedTextView);
        }
    }

    /**
     * Provides a view holder for the "show more" row
     */
    public class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private TextView labelTextView;

        public ShowMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The show-more layout reuses the appname_TextView id for its label.
            labelTextView = itemView.findViewById(R.id.appname_TextView);
        }
    }

    /**
     * Provides a ViewHolder which contains the item view for a select UPI application
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView appImageView;
        private TextView appNameTextView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            appImageView = itemView.findViewById(R.id.app_ImageView);
            appNameTextView = itemView.findViewById(R.id.appname_TextView);
        }
    }
}
