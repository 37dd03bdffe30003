/*
 * Feeds a RecyclerView with update alerts held as Updatealertmodel objects, binding title,
 * description, a reformatted date and a Picasso image into each row. Tapping a row opens a dialog
 * with the full title and description that closes from its tick image. originalData holds the full
 * list and filteredData the rows shown. getItemCount and onBindViewHolder read only filteredData,
 * which ItemFilter replaces with a title-matching subset or with originalData itself.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.Updatealertmodel;
import com.briterel.redmilapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Updatealertadapter2 extends RecyclerView.Adapter<Updatealertadapter2.ViewHolder> {
    String transaction, message, status, Amount, Id, brid, OperatorName, RechargeDate, elseMessage;
    int uid;
    ProgressDialog pDialog;
    Context context;
    JSONObject m;
    LayoutInflater layoutInflater;
    /**
     * Source for every filter pass; both constructors start filteredData as this same list
     * reference, so the two stay identical until a filter publishes a subset.
     */
    private ArrayList<Updatealertmodel> originalData = null;
    private ArrayList<Updatealertmodel> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private JSONArray data;

    public Updatealertadapter2(Activity context, ArrayList<Updatealertmodel> list) {
        this.context = context;
        this.filteredData = list;
        this.originalData = list;
    }

    /**
     * The JSONArray is stored but the model lists start empty, so an adapter built this way
     * reports no items.
     */
    public Updatealertadapter2(Context context, JSONArray data) {
        this.data = data;
        this.context = context;
        this.filteredData = new ArrayList<Updatealertmodel>();
        this.originalData = this.filteredData;
    }

    public Updatealertmodel getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public Updatealertadapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.updatealertlayout, parent, false);
        Updatealertadapter2.ViewHolder holder = new Updatealertadapter2.ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {

            final Updatealertmodel myListData = filteredData.get(position);
            holder.title.setText(myListData.getTitle());
            holder.dics.setText(myListData.getDisc());
            // Reset on every bind because holders are recycled; the label is shown again only from
            // the click handler below.
            holder.seemore.setVisibility(View.GONE);

            String input = myListData.getDate();
            // The part before "T" is parsed as yyyy-MM-dd. A value without "T" makes reading index
            // 1 throw, and the outer catch then leaves the row without its click listener, date
            // and image for this binding.
            String[] input_spliter = input.split("T");

            DateFormat inputformatter = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat outputformatter = new SimpleDateFormat("dd MMM yyyy");
            String output = null;

            String date = input_spliter[0];
            final String time = input_spliter[1];

            holder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getLineCount reflects the laid-out TextView, so the see-more label appears
                    // only after a tap on a row whose description wraps past two lines.
                    if(holder.dics.getLineCount() > 2){
                        holder.seemore.setVisibility(View.VISIBLE);

                    }

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    // The context must be an Activity for this cast; the Activity constructor
                    // guarantees it, the JSONArray one does not.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    final AlertDialog alertDialog = alert.create();
                    // getWindow is called on the created but not yet shown dialog so the
                    // transparent background applies before show.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    final View dialogLayout = inflater.inflate(R.layout.updatedialoglayout, null);
                    TextView heading = dialogLayout.findViewById(R.id.heading);
                    TextView discription = dialogLayout.findViewById(R.id.text);
                    ImageView tickim = dialogLayout.findViewById(R.id.tickimage);

                   tickim.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {

                           alertDialog.dismiss();
                       }
                   });
                    heading.setText(myListData.getTitle());
                    discription.setText(myListData.getDisc());
                    alertDialog.setView(dialogLayout);
                    alertDialog.show();


                }
            });

            // A parse failure here only leaves the previous date text in place; the image below
            // still loads.
            try {
                Date dt = inputformatter.parse(date);

                output = outputformatter.format(dt);
                holder.date.setText(output);

            } catch (Exception e) {
                e.printStackTrace();

            }

            Picasso.with(context).load("https://api.shopapp.example/" + myListData.getImage()).into(holder.imageView);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return filteredData.size();
    }


    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android's Filter runs this method on a worker thread and publishResults on the UI
            // thread, so filteredData is only reassigned on the UI thread; a null constraint
            // throws here.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            List<Updatealertmodel> list = originalData;

            int count = list.size();
            final ArrayList<Updatealertmodel> nlist = new ArrayList<Updatealertmodel>(count);

            String filterableString;

            // An empty constraint returns originalData itself rather than a copy, restoring the
            // full list.
            if (!filterString.equals("")) {
                for (Updatealertmodel span : list) {
                    if (filterString.equals("")) {
                        nlist.add(span);
                        continue;
                    }
                    // Case-insensitive substring match on the title: constraint "Sale" becomes
                    // "sale" and keeps a title "Big SALE today". Items with a null title are
                    // dropped.
                    filterableString = span.getTitle();
                    if (filterableString != null) {
                        if (filterableString.toLowerCase().contains(filterString)) {
                            nlist.add(span);
                        }
                    }

                }

                results.values = nlist;
                results.count = nlist.size();

            } else {
                results.values = originalData;
                results.count = originalData.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Swaps the list reference and rebinds every visible row; getItemCount follows the new
            // size.
            filteredData = (ArrayList<Updatealertmodel>) results.values;
            notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        RelativeLayout relat;
        TextView dics;
        TextView date;
        RelativeLayout relative;
        TextView seemore;



        /**
         * Child views are looked up once per holder so binding only sets their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.text);
            this.dics = itemView.findViewById(R.id.discription);
            this.date = itemView.findViewById(R.id.date);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.relative = itemView.findViewById(R.id.relative);
            this.seemore = itemView.findViewById(R.id.seemore);

        }
    }






}
