/*
 * Fills a ListView with DTH plan rows, and each row shows a plan's rupee amount, its name after
 * the prefix "Plan Name : ", and its description, all read from the DTHPlan list given to the
 * constructor. getView inflates dth_item_for_plan only when no recycled view is passed in;
 * otherwise it reuses the ViewHolder stored in the view's tag. Each bind also copies the row's
 * rupee value into the static Rs, so Rs holds the amount of whichever row was bound last.
 */
package com.briterel.redmilapp.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.briterel.redmilapp.Model.DTHPlan;
import com.briterel.redmilapp.R;

import java.util.List;

public class DTHPlan_Adapter extends BaseAdapter implements ListAdapter {

    /**
     * Shared by all instances and overwritten on every getView call, so its value follows the
     * order in which rows are bound, not any user selection.
     */
    public static String  Rs;
    String senderid_instant,message,orderid,mobilenumber;
    int uid;
    private List<DTHPlan> data;
    Context context;
    DTHPlan ad;
    String name,senderid,account,ifsc,bank,getamount,status,DeleteRecipient,benicode;
    LayoutInflater layoutInflater;
    ProgressDialog pDialog;
    String result,sender_id_eko;

    String beniname,Account,txnid;

    public DTHPlan_Adapter(Context context, List<DTHPlan> data) {
        this.data = data;
        this.context=context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem( int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId( int pos) {
        // Item ids are the positions themselves, and the count and items come straight from the
        // backing list.
        return pos;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        try{

            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final  ViewHolder holder;

            if(view == null)
            {
                // Inflated with a null parent, so the root layout parameters in the XML are not
                // resolved against the list.
                view = layoutInflater.inflate(R.layout.dth_item_for_plan, null);
                holder = new ViewHolder();
                holder.rupees=(TextView)view.findViewById(R.id.rupees);
                holder.planName=(TextView)view.findViewById(R.id.planName);
                holder.descrip=(TextView)view.findViewById(R.id.descrip);

                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            ad=data.get(position);

            Rs=ad.getRupee();

            holder.rupees.setText(ad.getRupee());
            holder.planName.setText("Plan Name : "+ad.getPlanName());
            holder.descrip.setText(ad.getDescription());

        }catch (Exception e){
            e.printStackTrace();
        }

        return view;

    }

    private class ViewHolder
    {
        TextView planName;
        TextView descrip;
        TextView rupees;

    }

    private void runOnUiThread(Runnable r) {

    }
}
