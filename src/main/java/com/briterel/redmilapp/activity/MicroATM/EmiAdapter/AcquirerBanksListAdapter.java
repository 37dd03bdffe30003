/*
 * Binds a list of EMI entries to the rows of a spinner-style list. The closed view shows only each
 * entry's bank name. The drop-down rows show the bank name plus a "Min " line built from the
 * entry's minimum bank amount. Both paths inflate the layout resource passed to the constructor,
 * keep its two text views in a ViewHolder stored as the row's tag, and read the entry at the
 * requested position from the list held here.
 */
package com.briterel.redmilapp.activity.MicroATM.EmiAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pnsol.sdk.vo.request.EMI;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.util.MyUtils;

import java.util.List;

public class AcquirerBanksListAdapter extends ArrayAdapter<EMI> {
    private Activity activity;
    /**
     * This is the same list handed to the ArrayAdapter superclass, and positions given to getView
     * and getDropDownView index straight into it, so they must lie within its size.
     */
    private List<EMI> list;
    /**
     * Layout inflated for both closed and drop-down rows; it must contain views with ids
     * txtBankName and txtMinAmount, or the holder fields end up null.
     */
    private int textViewResourceId;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflator = activity.getLayoutInflater();
            // With a null parent the layout's root layout parameters are not applied, and the
            // attach flag has no effect without a parent.
            convertView = inflator.inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
            holder.txtMinBankAmount = (TextView) convertView.findViewById(R.id.txtMinAmount);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder in the tag, so the two findViewById lookups
            // are skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        final EMI emi = list.get(position);
        holder.txtBankNames.setText(MyUtils.chckStringNull(emi.getBankName()));
        // Hidden on every bind so the closed view carries only the bank name.
        holder.txtMinBankAmount.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the two looked-up text views for a row so that binding a reused row needs no view
     * search.
     */
    static class ViewHolder {

        TextView txtBankNames;

        TextView txtMinBankAmount;
    }

    public AcquirerBanksListAdapter(Activity activity,
                              int textViewResourceId, List<EMI> list) {
        super(activity, textViewResourceId, list);
        this.activity=activity;
        this.textViewResourceId = textViewResourceId;
        this.list = list;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater inflator =activity.getLayoutInflater();
            convertView = inflator.inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
            holder.txtMinBankAmount = (TextView) convertView.findViewById(R.id.txtMinAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EMI emi = list.get(position);
        // Set visible on each bind rather than relying on the layout default, because visibility
        // is per row and a reused row keeps whatever was last set on it.
        holder.txtMinBankAmount.setVisibility(View.VISIBLE);
        holder.txtBankNames.setText(MyUtils.chckStringNull(emi.getBankName()));
        // The text is the literal "Min " followed by whatever MyUtils.getRupeeAmount returns for
        // the entry's minimum bank amount.
        holder.txtMinBankAmount.setText("Min "+MyUtils.getRupeeAmount(emi.getMinBankAmount()));
        return convertView;
    }
}
