/*
 * Rows use the view-holder pattern: a row is inflated once and its four views are cached in its
 * tag, so a recycled row only gets new texts and a new click listener. The single selection lives
 * in selectedPosition rather than in the EMI items, and each tap redraws the whole list so that
 * only the tapped row keeps its radio button checked.
 */
package com.briterel.redmilapp.activity.MicroATM.EmiAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pnsol.sdk.vo.request.EMI;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.MicroATM.onclickList;
import com.briterel.redmilapp.util.MyUtils;

import java.util.List;

/**
 * Adapter for the list of EMI tenure plans of the selected bank. Each row (layout emi_options:
 * emi_select, emi_tenure_txt, emi_interest_txt, emi_amount_txt) shows one plan; tapping a row
 * marks it as the chosen plan and hands it to the onclickList listener.
 */
public class EmiListAdapter extends ArrayAdapter<EMI> {
    private Activity activity;
    private List<EMI> list;
    /**
     * Layout inflated for every row; it must contain the four ids looked up in getView, because
     * those views are used without null checks.
     */
    private int textViewResourceId;
    private onclickList listener;
    /**
     * Position of the plan last tapped; -1 until one is chosen.
     */
    private int selectedPosition = -1;

    public EmiListAdapter(Activity activity, int textViewResourceId, List<EMI> list, onclickList listener) {
        super(activity, textViewResourceId, list);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            convertView = inflator.inflate(textViewResourceId, parent, false);
            holder = new ViewHolder();
            holder.select = (RadioButton) convertView.findViewById(R.id.emi_select);
            holder.tenure = (TextView) convertView.findViewById(R.id.emi_tenure_txt);
            holder.interest = (TextView) convertView.findViewById(R.id.emi_interest_txt);
            holder.amount = (TextView) convertView.findViewById(R.id.emi_amount_txt);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder built when it was first inflated, so no
            // lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        final EMI emi = list.get(position);
        holder.tenure.setText(emi.getTenure() + " months");
        holder.interest.setText(emi.getEmiPercentage() + " %");
        holder.amount.setText(MyUtils.getRupeeAmount(emi.getEmiAmount()) + " /month");
        // Set on every bind, because a recycled row may still show the checked state of the row it
        // held before.
        holder.select.setChecked(position == selectedPosition);

        // A new listener is attached on each bind so that a recycled row reports its current
        // position and plan, not its old ones. With a null listener, a tap still moves the
        // selection.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClickData(emi);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RadioButton select;
        TextView tenure;
        TextView interest;
        TextView amount;
    }
}
