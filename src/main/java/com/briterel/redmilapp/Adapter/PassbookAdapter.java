/*
 * Binds a list of passbook entries to RecyclerView rows inflated from passbook_element. It picks
 * one of five rendering paths by the type string fixed at construction: advance, reward,
 * RERewards, BRewards, or, for any other value, the cash wallet path. Every path reformats the
 * entry's date and hides the date header when the previous entry falls on the same day. Every path
 * also shows a signed amount, red for debits, and wires a row tap that opens PassbookDetailed with
 * the entry id, a wallet label and a type. getItemCount caps the list at five rows unless from is
 * 1, and each bind ends by loading the entry's logo through Picasso.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.PassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.passbook.PassbookDetailed;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds the list reference, context and two mode settings; the list is read at bind time and again
 * at click time, so the owner must notify the adapter after changing it.
 */
public class PassbookAdapter extends RecyclerView.Adapter<PassbookAdapter.ViewHolder> {
    List<PassbookModel> arrayList;
    Context context;
    /**
     * Selects the row limit: 1 shows all entries, any other value caps at five.
     */
    private int from;
    /**
     * Chooses the rendering path in onBindViewHolder, compared ignoring case; a null value makes
     * the bind throw before anything entry-specific is set.
     */
    private String type;
    /**
     * Stores the given list itself, so entries added to it later appear once the adapter is
     * notified.
     */
    public PassbookAdapter(List<PassbookModel> arr, Context context, int from , String type){
       this.arrayList = arr;
       this.context=context;
       this.from=from;
       this.type=type;
    }
    @NonNull
    @Override
    public PassbookAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.passbook_element, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PassbookAdapter.ViewHolder holder, int position) {
        // One try wraps the whole bind, so a bad date, null field or unparsable number stops
        // binding at that step and is only printed; the row keeps whatever the earlier steps set.
        try {
            final int pos = position;
            // Header visibility and amount colour are reset first because recycled holders keep
            // the state of the entry they last showed. Without this, a reused row could keep a
            // hidden header or red text from a previous debit.
            holder.header.setVisibility(View.VISIBLE);
            holder.amount.setTextColor(holder.amountColors);
            Log.e("gfg", type);
            // Advance wallet path: reads the debit flag from getCrdr rather than getCreditdebit,
            // shows the rupee sign, and hides the commission, GST and TDS lines.
            if (type.equalsIgnoreCase("advance")) {
                holder.details.setVisibility(View.VISIBLE);
                // Keeps only the part before the first 'T', so a timestamp shaped like
                // yyyy-MM-ddThh:mm:ss yields yyyy-MM-dd for parsing.
                String date[] = arrayList.get(pos).getTransaction_date().split("T");
                // Output format dd MMM yyyy uses the default locale, so the short month name
                // follows the device language.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                String inputDateStr = date[0];
                Date date1 = null;
                try {
                    date1 = inputFormat.parse(inputDateStr);
                    String outputDateStr = outputFormat.format(date1);
                    holder.header_date.setText(outputDateStr);
                } catch (Exception e) {
                    // A parse failure leaves header_date with the text from the holder's previous
                    // entry.
                    e.printStackTrace();
                }

                // Hide the date header when the previous entry has the same date
                if (pos < 1) {
                    // Position 0 has no predecessor, so its header always stays visible.
                    Log.d("View", String.valueOf(pos));
                } else {
                    String cd[] = arrayList.get(pos).getTransaction_date().split("T");
                    String pd[] = arrayList.get(pos - 1).getTransaction_date().split("T");
                    // Only adjacent entries are compared, so one header per day appears only when
                    // the list is ordered by date.
                    if (cd[0].equalsIgnoreCase(pd[0])) {
                        holder.header.setVisibility(View.GONE);
                    }
                }
                holder.client.setText("CLIENT: " + arrayList.get(pos).getClient());
                holder.title.setText(arrayList.get(pos).getTitle());

                // Any value other than Debit, ignoring case, is shown as a positive amount in the
                // default colour.
                if (arrayList.get(pos).getCrdr().equalsIgnoreCase("Debit")) {
                    // A debit of 250 shows as -₹250 in red, and a credit of 250 as +₹250.
                    holder.amount.setText("-" + "\u20B9" + arrayList.get(pos).getAmount());
                    holder.amount.setTextColor(Color.RED);
                } else {
                    holder.amount.setText("+" + "\u20B9" + arrayList.get(pos).getAmount());
                }
                holder.commission.setVisibility(View.GONE);
                holder.gst.setVisibility(View.GONE);
                holder.tds.setVisibility(View.GONE);

                // The listener captures the bind-time position and reads the list at click time;
                // rebinding a recycled row replaces this listener.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent go=new Intent(context, PassbookDetailed.class);
                        go.putExtra("id", arrayList.get(pos).getId());
                        go.putExtra("wallet","Advance Wallet");
                        // Non-cash wallets always send type 0; only the cash path forwards the
                        // entry's own type.
                        go.putExtra("type","0");
                        context.startActivity(go);
                    }
                });

            }else if(type.equalsIgnoreCase("reward")){
                // Reward path: reads getCreditdebit and shows the amount with a spaced sign and no
                // rupee symbol, so a debit of 50 shows as "- 50".
                holder.details.setVisibility(View.VISIBLE);
                String date[] = arrayList.get(pos).getTransaction_date().split("T");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                String inputDateStr = date[0];
                Date date1 = null;
                try {
                    date1 = inputFormat.parse(inputDateStr);
                    String outputDateStr = outputFormat.format(date1);
                    holder.header_date.setText(outputDateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pos < 1) {
                    Log.d("View", String.valueOf(pos));
                } else {
                    String cd[] = arrayList.get(pos).getTransaction_date().split("T");
                    String pd[] = arrayList.get(pos - 1).getTransaction_date().split("T");
                    if (cd[0].equalsIgnoreCase(pd[0])) {
                        holder.header.setVisibility(View.GONE);
                    }
                }
                holder.client.setText("CLIENT: " + arrayList.get(pos).getClient());
                holder.title.setText(arrayList.get(pos).getTitle());
                    // This unsigned amount is always replaced by one of the two signed texts
                    // below.
                    holder.amount.setText(arrayList.get(pos).getAmount());
                if (arrayList.get(pos).getCreditdebit().equalsIgnoreCase("Debit")) {
                    holder.amount.setText("- " + arrayList.get(pos).getAmount());
                    holder.amount.setTextColor(Color.RED);
                } else {
                    holder.amount.setText("+ " + arrayList.get(pos).getAmount());
                }
                holder.commission.setVisibility(View.GONE);
                holder.gst.setVisibility(View.GONE);
                holder.tds.setVisibility(View.GONE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent go=new Intent(context, PassbookDetailed.class);
                        go.putExtra("id", arrayList.get(pos).getId());
                        go.putExtra("wallet","Rewards");
                        go.putExtra("type","0");
                        context.startActivity(go);
                    }
                });

            }else if(type.equalsIgnoreCase("RERewards")){
                // Same steps as the reward path; only the wallet extra sent on tap differs.
                holder.details.setVisibility(View.VISIBLE);
                String date[] = arrayList.get(pos).getTransaction_date().split("T");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                String inputDateStr = date[0];
                Date date1 = null;
                try {
                    date1 = inputFormat.parse(inputDateStr);
                    String outputDateStr = outputFormat.format(date1);
                    holder.header_date.setText(outputDateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pos < 1) {
                    Log.d("View", String.valueOf(pos));
                } else {
                    String cd[] = arrayList.get(pos).getTransaction_date().split("T");
                    String pd[] = arrayList.get(pos - 1).getTransaction_date().split("T");
                    if (cd[0].equalsIgnoreCase(pd[0])) {
                        holder.header.setVisibility(View.GONE);
                    }
                }
                holder.client.setText("CLIENT: " + arrayList.get(pos).getClient());
                holder.title.setText(arrayList.get(pos).getTitle());
                holder.amount.setText(arrayList.get(pos).getAmount());
                if (arrayList.get(pos).getCreditdebit().equalsIgnoreCase("Debit")) {
                    holder.amount.setText("- " + arrayList.get(pos).getAmount());
                    holder.amount.setTextColor(Color.RED);
                } else {
                    holder.amount.setText("+ " + arrayList.get(pos).getAmount());
                }
                holder.commission.setVisibility(View.GONE);
                holder.gst.setVisibility(View.GONE);
                holder.tds.setVisibility(View.GONE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent go=new Intent(context, PassbookDetailed.class);
                        go.putExtra("id", arrayList.get(pos).getId());
                        go.putExtra("wallet","RERewards");
                        go.putExtra("type","0");
                        context.startActivity(go);
                    }
                });

            } else if (type.equalsIgnoreCase("BRewards")) {
                // Same steps as the reward path; only the wallet extra sent on tap differs.
                holder.details.setVisibility(View.VISIBLE);
                String date[] = arrayList.get(pos).getTransaction_date().split("T");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                String inputDateStr = date[0];
                Date date1 = null;
                try {
                    date1 = inputFormat.parse(inputDateStr);
                    String outputDateStr = outputFormat.format(date1);
                    holder.header_date.setText(outputDateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pos < 1) {
                    Log.d("View", String.valueOf(pos));
                } else {
                    String cd[] = arrayList.get(pos).getTransaction_date().split("T");
                    String pd[] = arrayList.get(pos - 1).getTransaction_date().split("T");
                    if (cd[0].equalsIgnoreCase(pd[0])) {
                        holder.header.setVisibility(View.GONE);
                    }
                }
                holder.client.setText("CLIENT: " + arrayList.get(pos).getClient());
                holder.title.setText(arrayList.get(pos).getTitle());
                holder.amount.setText(arrayList.get(pos).getAmount());
                if (arrayList.get(pos).getCreditdebit().equalsIgnoreCase("Debit")) {
                    holder.amount.setText("- " + arrayList.get(pos).getAmount());
                    holder.amount.setTextColor(Color.RED);
                } else {
                    holder.amount.setText("+ " + arrayList.get(pos).getAmount());
                }
                holder.commission.setVisibility(View.GONE);
                holder.gst.setVisibility(View.GONE);
                holder.tds.setVisibility(View.GONE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent go=new Intent(context, PassbookDetailed.class);
                        go.putExtra("id", arrayList.get(pos).getId());
                        go.putExtra("wallet","BRewards");
                        go.putExtra("type","0");
                        context.startActivity(go);
                    }
                });

            } else {
                // Cash wallet path for every other type value. The commission, GST and TDS lines
                // start hidden and are shown only for type 2 entries or the type 1 referral
                // incentive.
                String date[] = arrayList.get(pos).getTransaction_date().split("T");
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                String inputDateStr = date[0];
                Date date1 = null;
                try {
                    date1 = inputFormat.parse(inputDateStr);
                    String outputDateStr = outputFormat.format(date1);
                    holder.header_date.setText(outputDateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pos < 1) {
                    Log.d("View", String.valueOf(pos));
                } else {
                    String cd[] = arrayList.get(pos).getTransaction_date().split("T");
                    String pd[] = arrayList.get(pos - 1).getTransaction_date().split("T");
                    if (cd[0].equalsIgnoreCase(pd[0])) {
                        holder.header.setVisibility(View.GONE);
                    }
                }
                // GST and TDS texts are filled before hiding so they are ready if a type branch
                // below makes them visible.
                holder.gst.setText("GST: " + arrayList.get(pos).getGst() + " RS");
                holder.tds.setText("TDS: " + arrayList.get(pos).getTds() + " RS");
                holder.commission.setVisibility(View.GONE);
                holder.gst.setVisibility(View.GONE);
                holder.tds.setVisibility(View.GONE);
                holder.client.setText("CLIENT: " + arrayList.get(pos).getClient());
                holder.title.setText(arrayList.get(pos).getTitle());

                // Shows the raw amount first; the type 2 and referral branches overwrite it with
                // the net figure.
                if (arrayList.get(pos).getCreditdebit().equalsIgnoreCase("Debit")) {
                    holder.amount.setText("-" + "\u20B9" + arrayList.get(pos).getAmount());
                    holder.amount.setTextColor(Color.RED);
                } else {
                    holder.amount.setText("+" + "\u20B9" + arrayList.get(pos).getAmount());
                }

                Log.d("gg", arrayList.get(pos).getType());
                // Type 2 entries show a net amount: amount 100, GST 18 and TDS 5 give (100 + 18) -
                // 5 = 113, shown as +₹113 for a credit. The #.## pattern keeps at most two
                // decimals and drops trailing zeros.
                if (arrayList.get(pos).getType().equalsIgnoreCase("2")) {

                    // parseDouble throws on blank or non-numeric text; the outer catch then ends
                    // the bind with the raw amount set above still showing.
                    double tds = Double.parseDouble(arrayList.get(pos).getTds());
                    double gst = Double.parseDouble(arrayList.get(pos).getGst());
                    double amount = Double.parseDouble(arrayList.get(pos).getAmount());
                    DecimalFormat df = new DecimalFormat("#.##");
                    // Net amount: commission plus GST minus TDS
                    double result = (amount + gst) - tds;

                    // The commission line shows the unadjusted amount string, while the main
                    // amount shows the net value.
                    holder.commission.setText("COMMISSION: " + arrayList.get(pos).getAmount() + " RS");
                    holder.gst.setVisibility(View.VISIBLE);
                    holder.tds.setVisibility(View.VISIBLE);
                    holder.commission.setVisibility(View.VISIBLE);

                    if (arrayList.get(pos).getCreditdebit().equalsIgnoreCase("Debit")) {
                        holder.amount.setText("-" + "\u20B9" + df.format(result));
                        holder.amount.setTextColor(Color.RED);
                    } else {
                        holder.amount.setText("+" + "\u20B9" + df.format(result));
                    }
                }
                Log.d("gg", arrayList.get(pos).getType());
                if (arrayList.get(pos).getType().equalsIgnoreCase("1")) {
                    // Type 1 entries get the net breakdown only when the title matches this exact
                    // text, ignoring case; other type 1 entries keep the raw amount and hidden
                    // breakdown lines.
                    if (arrayList.get(pos).getTitle().equalsIgnoreCase("Refer and Earn Business Incentives")) {
                        double tds = Double.parseDouble(arrayList.get(pos).getTds());
                        double gst = Double.parseDouble(arrayList.get(pos).getGst());
                        double amount = Double.parseDouble(arrayList.get(pos).getAmount());
                        DecimalFormat df = new DecimalFormat("#.##");
                        double result = (amount + gst) - tds;
                        holder.commission.setText("COMMISSION: " + arrayList.get(pos).getAmount() + " RS");
                        holder.gst.setVisibility(View.VISIBLE);
                        holder.tds.setVisibility(View.VISIBLE);
                        holder.commission.setVisibility(View.VISIBLE);
                        if (arrayList.get(pos).getCreditdebit().equalsIgnoreCase("Debit")) {
                            holder.amount.setText("-" + "\u20B9" + df.format(result));
                            holder.amount.setTextColor(Color.RED);
                        } else {
                            holder.amount.setText("+" + "\u20B9" + df.format(result));
                        }
                    }
                }

                // Cash rows forward the entry's own type, letting PassbookDetailed tell commission
                // entries from others.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent go=new Intent(context, PassbookDetailed.class);
                        go.putExtra("id", arrayList.get(pos).getId());
                        go.putExtra("wallet","Cash Wallet");
                        go.putExtra("type",arrayList.get(pos).getType());
                        context.startActivity(go);
                    }
                });
            }
            // Runs after every path and appends the entry's image path to a fixed base address. If
            // an earlier step threw, this line is skipped and the ImageView keeps the previous
            // entry's logo.
            Picasso.with(context).load("https://api.walletapp.example/"+arrayList.get(pos).getImg()).into(holder.logoimage);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * With from 2, a list of 12 entries shows 5 rows and a list of 3 shows 3; with from 1, all 12
     * show.
     */
    @Override
    public int getItemCount() {

        // from == 1 shows every entry; otherwise at most five are shown
        if (from == 1) {
            return arrayList.size();
        } else {
            if (arrayList.size() <= 5) {
                return arrayList.size();
            } else {
                return  5;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

       if (from == 1) {
            return arrayList.size();
        } else {
            if (arrayList.size() <= 5) {
                return arrayList.size();
            } else {
                return  5;
            }
        }
    }

    /**
     * Looks up each row view once per inflated layout, so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,client,gst,tds,amount,header_date,commission,details;
        ImageView logoimage;
        ColorStateList amountColors;
        LinearLayout layout,header;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.title=itemView.findViewById(R.id.title);
            this.client=itemView.findViewById(R.id.client);
            this.gst=itemView.findViewById(R.id.gst);
            this.tds=itemView.findViewById(R.id.tds);
            this.logoimage=itemView.findViewById(R.id.logoimage);
            this.layout=itemView.findViewById(R.id.layout);
            this.amount=itemView.findViewById(R.id.amount);
            // Saves the layout's original amount colours so onBindViewHolder can undo the red set
            // for a debit when this holder is reused.
            this.amountColors=this.amount.getTextColors();
            this.header_date=itemView.findViewById(R.id.header_date);
            this.commission=itemView.findViewById(R.id.commission);
            this.header=itemView.findViewById(R.id.header);
            this.details=itemView.findViewById(R.id.details);
        }
    }
}
