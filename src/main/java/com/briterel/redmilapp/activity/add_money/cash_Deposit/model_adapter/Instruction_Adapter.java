/*
 * Renders each deposit-instruction entry as a card that the user can expand to reveal steps,
 * beneficiary bank details and a downloadable letter. onCreateViewHolder inflates the item layout,
 * and ViewHolder looks up its child views once. onBindViewHolder then fills those views from the
 * shared list by position and installs two click listeners on each bind: one queues a file
 * download, and one toggles between the collapsed card and the hidden detail layout. The list
 * given to the constructor is held by reference, so getItemCount reflects its current size.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.R;

import java.util.ArrayList;

public class Instruction_Adapter extends RecyclerView.Adapter<Instruction_Adapter.ViewHolder> {
    Context context;
    /**
     * The caller's list itself; binding and getItemCount both read it by position.
     */
    ArrayList<InstructionModel> arrayList;

    public Instruction_Adapter(Context mContext, ArrayList<InstructionModel> instructionModelArrayList) {
        context = mContext;
        arrayList = instructionModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.how_to_deposit_charges_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A charge type of "True", in any letter case, marks the charge as a percentage, shown as
        // "Processing Charges : 2%". Any other value shows it as a rupee amount, as in "Processing
        // Charges : ₹10". getChargeType must not return null here.
        if (arrayList.get(position).getChargeType().equalsIgnoreCase("True")) {
            holder.processingFee.setText("Processing Charges : " + arrayList.get(position).getProcessingCharge() + "%");
        } else {
            holder.processingFee.setText("Processing Charges :" + " " + "\u20B9" + arrayList.get(position).getProcessingCharge());
        }
        // The letter's URL is resolved once at bind time, and the click listener captures it. A
        // recycled holder gets a new listener with its new row's values when it is bound again.
        final String urlDownload = "https://api.payments.example/" + arrayList.get(position).getAmlLetter();
        holder.clickToDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system download service performs the transfer in the background and enqueue
                // returns at once, so the toast only reports that the request was queued.
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(urlDownload);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle("File");
                request.setDescription("Downloading");
                // A notification shows while the download runs and after it completes, but the
                // file is kept out of the system Downloads list.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setVisibleInDownloadsUi(false);
                // The file is saved in the app's external files directory under "AppDocs", named
                // after the URL's last path segment; a letter value of "docs/aml.pdf" is saved as
                // AppDocs/aml.pdf.
                request.setDestinationInExternalFilesDir(context, "AppDocs", uri.getLastPathSegment());
                downloadManager.enqueue(request);
                Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show();
            }
        });

        // Each bind resets the row to its collapsed look, so a recycled holder never shows the
        // expanded state of its previous row; an expanded row that is scrolled away and back
        // returns collapsed.
        holder.hidden_Layout.setVisibility(View.GONE);
        holder.mycard.setVisibility(View.VISIBLE);
        holder.hidden_view.setBackground(context.getResources().getDrawable(R.drawable.without_click_blue_btn));
        holder.click_to_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the detail layout's current visibility rather than stored
                // state. If the details are visible it hides them and shows the card with the
                // unclicked background; otherwise it hides the card and shows the details with the
                // clicked background. Because it works through holder, it acts on whichever row is
                // currently bound.
                if (holder.hidden_Layout.getVisibility() == View.VISIBLE) {
                    holder.hidden_Layout.setVisibility(View.GONE);
                    holder.mycard.setVisibility(View.VISIBLE);
                    holder.hidden_view.setBackground(context.getResources().getDrawable(R.drawable.without_click_blue_btn));
                } else {
                    holder.mycard.setVisibility(View.GONE);
                    holder.hidden_Layout.setVisibility(View.VISIBLE);
                    holder.hidden_view.setBackground(context.getResources().getDrawable(R.drawable.with_click_blue_btn));
                }
            }
        });

        // Picasso fetches the logo asynchronously from the server path plus the row's logo value
        // and fills the ImageView when it arrives.
        Picasso.with(context).load("https://api.payments.example/" + arrayList.get(position).getLogo()).into(holder.mainLogo);
        holder.subHeading.setText(arrayList.get(position).getStatement());
        holder.mainHeading.setText(arrayList.get(position).getTitle());
        // Each step is shown with a bullet character and a space in front.
        holder.step_1.setText("\u2022" + " " + arrayList.get(position).getStep1());
        holder.step_2.setText("\u2022" + " " + arrayList.get(position).getStep2());
        holder.step_3.setText("\u2022" + " " + arrayList.get(position).getStep3());
        holder.step_4.setText("\u2022" + " " + arrayList.get(position).getStep4());

        holder.bene_Name.setText("Beneficiary Name : " + arrayList.get(position).getBeneficiaryName());
        holder.bene_Account.setText("Account Number : " + arrayList.get(position).getAccount());
        holder.bene_Ifsc.setText("IFSC Code : " + arrayList.get(position).getIfsc());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mainLogo;
        TextView mainHeading;
        TextView subHeading;
        TextView step_1;
        TextView step_2;
        TextView step_3;
        TextView step_4;
        TextView bene_Name;
        TextView bene_Account;
        TextView bene_Ifsc;
        TextView clickToDownload;
        TextView processingFee;
        LinearLayout hidden_Layout, click_to_open, hidden_view;
        CardView mycard;

        /**
         * The casts assume the layout's ids belong to widgets of these types; a mismatch throws
         * ClassCastException when the holder is created.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mycard = (CardView) itemView.findViewById(R.id.mycard);
            this.clickToDownload = (TextView) itemView.findViewById(R.id.clickToDownload);
            this.hidden_view = (LinearLayout) itemView.findViewById(R.id.clicked_withoutClicked_Btn);
            this.click_to_open = (LinearLayout) itemView.findViewById(R.id.click_to_open);
            this.hidden_Layout = (LinearLayout) itemView.findViewById(R.id.hidden_Layout);
            this.mainLogo = (ImageView) itemView.findViewById(R.id.mainLogo);
            this.mainHeading = (TextView) itemView.findViewById(R.id.mainHeading);
            this.subHeading = (TextView) itemView.findViewById(R.id.subHeading);
            this.step_1 = (TextView) itemView.findViewById(R.id.step_1);
            this.step_2 = (TextView) itemView.findViewById(R.id.step_2);
            this.step_3 = (TextView) itemView.findViewById(R.id.step_3);
            this.step_4 = (TextView) itemView.findViewById(R.id.step_4);
            this.bene_Name = (TextView) itemView.findViewById(R.id.bene_Name);
            this.bene_Account = (TextView) itemView.findViewById(R.id.bene_Account);
            this.bene_Ifsc = (TextView) itemView.findViewById(R.id.bene_Ifsc);
            this.processingFee = (TextView) itemView.findViewById(R.id.processingFee);
        }
    }
}
