/*
 * Binds a JSON array of lead records to list rows, one row per array element, and reuses row views
 * through a cached holder. The constructor fixes two selectors. The activity name sets the name
 * color and button style when a row view is first created. The fragment name chooses which JSON
 * keys fill the row and which tracking screen the row's button opens. getView reads the element at
 * the row's position, fills the row's text views, and in some branches loads an image from a fixed
 * base address plus a key from the record; the row's click listener then starts the chosen screen
 * with the lead's tracking id, service id and customer name.
 */
package com.briterel.redmilapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.briterel.redmilapp.Model.Modelforleads;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.business_solution.Tracklead;
import com.briterel.redmilapp.activity.fixed_deposit.FD_Track;
import com.briterel.redmilapp.activity.loan.InstantloanTrack;
import com.briterel.redmilapp.activity.loan.Loantracklead;
import com.briterel.redmilapp.activity.loan.Onlineblpltrack;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over a JSONArray; every row's content and click target depend on the two selector
 * strings passed to the constructor, so one instance serves one kind of lead list.
 */
public class CustomListviewAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Holds the array passed to the constructor by reference, so getCount and getView always read
     * its current contents rather than a snapshot.
     */
    private JSONArray data;
    Context context;
    LayoutInflater layoutInflater;
    String status;
    /**
     * Caches the child views of one inflated row so a recycled row can be rebound without
     * repeating the view lookups; it is stored as the row view's tag.
     */
    private class ViewHolder {
        TextView name;
        TextView amt;
        ImageView img;
        TextView req;
        TextView status;
        TextView date;
        Button btn;

        String transdate;
    }

    /**
     * This field is shadowed inside getView by a local JSONObject of the same name; the row
     * listeners read that local record, not this field.
     */
    Modelforleads m;
    /**
     * activityname chooses row styling at inflation time, and fragname chooses the binding branch
     * in getView; both are set only in the constructor and compared ignoring case.
     */
    String activityname, fragname;
    /**
     * Refreshed from default shared preferences on every getView call.
     */
    int uid;
    String Id,OperatorName,Number,transaction,Amount,RechargeDate,message,brid;
    /**
     * Stores the context, the lead array and the two selector strings; nothing is inflated or read
     * from the array until the list asks for views.
     */
    public CustomListviewAdapter(Context context, JSONArray data1, String activity, String fragmentname) {
        data = data1;
        this.context = context;
        activityname = activity;
        fragname = fragmentname;
    }

    @Override
    public int getCount() {
        // Row count equals the array length at the moment of the call.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // Starts as a boxed Integer 0, so an index outside the array, for example position 5 on a
        // 3-element array, makes data.get throw and the method returns 0 instead of a record.
        Object selectItem = 0;
        try {
            selectItem = data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectItem;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id refers to whatever record currently sits at that index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // The cast requires the context to be an Activity; any other context throws here, before
        // the try block below, so the exception reaches the caller.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((Activity) context);
        // Falls back to 0 when the idkey entry has never been stored.
        uid = sp.getInt("idkey", 0);
         // The inflater is looked up again on each call and kept in the field for the inflate step
         // below.
         layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomListviewAdapter.ViewHolder holder;
        try {
            // A recycled row already carries its holder as its tag, so lookups and styling from
            // its creation are reused as they are.
            if (convertView != null) {
                holder = (CustomListviewAdapter.ViewHolder) convertView.getTag();
            } else {
                // Inflated with no parent, so the row is not attached here; the list view attaches
                // the returned view itself.
                convertView = layoutInflater.inflate(R.layout.leadxmlfile, null);
                holder = new CustomListviewAdapter.ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.companyname);
                holder.img = (ImageView) convertView.findViewById(R.id.greywebicon);
                holder.amt = (TextView) convertView.findViewById(R.id.amt);
                holder.req = (TextView) convertView.findViewById(R.id.req);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.btn = (Button) convertView.findViewById(R.id.btnlist);
                // Tagging the new row lets later calls take the recycled branch above and find the
                // same holder.
                convertView.setTag(holder);
                // Styling runs only for newly inflated rows. It stays correct on recycled rows
                // because activityname never changes for this adapter after construction.
                if (activityname.equalsIgnoreCase("Fullfilledleads")) {
                    holder.name.setTextColor(Color.parseColor("#FF45BB4A"));
                    holder.btn.setBackground(ContextCompat.getDrawable(context, R.drawable.fulfilledleadbtn));
                } else if (activityname.equalsIgnoreCase("Activeleads")) {
                    holder.name.setTextColor(Color.parseColor("#FF1E88E5"));
                    holder.btn.setBackground(ContextCompat.getDrawable(context, R.drawable.activeleadbtn));
                    holder.btn.setText("Live Track");
                }
            }
            // Bind the row for both new and recycled views
            try {
                // The record for this position; each click listener created below captures it and
                // reads its keys only when clicked.
                JSONObject m = data.getJSONObject(position);
                // A fragment name of loan, in any letter case, takes this first branch, which
                // shows the amount view and opens the loan tracking screen.
                final boolean onlineloan = fragname.equalsIgnoreCase("loan");
                if (onlineloan) {
                    holder.amt.setVisibility(View.VISIBLE);
                    // getString throws JSONException when a key is absent. The catch at the end of
                    // this block then skips the rest of the row and clears its fields and click
                    // target.
                    holder.name.setText(m.getString("CustName"));
                    // Key values are shown as the server sent them, with a fixed label in front,
                    // for example Amount: followed by the LoanAmount string.
                    holder.amt.setText("Amount: " + m.getString("LoanAmount"));
                    holder.req.setText("Bank/NBFC: " + m.getString("PrefrenceBank"));
                    holder.status.setText("Current Status: " + m.getString("CurrentStatus"));

                    // Keeps the part before the first T, so a value shaped like
                    // yyyy-MM-ddTHH:mm:ss yields just yyyy-MM-dd; a value with no T is kept whole.
                    String[] tempArr = m.getString("CurrentDate").split("T");
                    String dt = tempArr[0];
                    // Input is read as year-month-day and shown as two-digit day, short month name
                    // and four-digit year; month names follow the device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                    // If parsing fails, the date view is cleared.
                    try {
                        // parse reads from the start of the string and ignores trailing text, but
                        // an empty or non-date start throws and lands in the catch below.
                        Date date = sdf.parse(dt);
                        String date_ = sdf1.format(date);
                        holder.date.setText(date_);
                    } catch (Exception e) {
                        holder.date.setText("");
                    }
                    // The image URL is the fixed base address with the record's Img value
                    // appended; Picasso loads it asynchronously into the row's image view.
                    Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Img")).into(holder.img);
                    // A fresh listener replaces any listener left on a recycled row, so a click
                    // always tracks the record bound here.
                    holder.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, Loantracklead.class);
                            try {
                                // Extras are added in order, so a missing key stops the rest: if
                                // ServiceId is absent, trackingid is set but Serviceid and
                                // CustName are not, and the screen still starts.
                                intent.putExtra("trackingid", m.getString("LeadId"));
                                intent.putExtra("Serviceid", m.getString("ServiceId"));
                                intent.putExtra("CustName", m.getString("CustName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Because the context must be an Activity, as the cast near the top of
                            // getView demands, the screen can be started without a new-task flag.
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // ITR salary records use ApplicantName as the row title and load no image.
                    if (fragname.equalsIgnoreCase("itrsalry")) {
                        holder.name.setText(m.getString("ApplicantName"));
                        holder.req.setText("ITR");
                        holder.status.setText(m.getString("CurrentStatus"));
                        // Unlike most branches, this date is shown exactly as received, without
                        // splitting or reformatting.
                        holder.date.setText(m.getString("CurrentDate"));
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("ApplicantName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("loan")) {
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.name.setText(m.getString("CustName"));
                        holder.amt.setText("Amount: " + m.getString("LoanAmount"));
                        holder.req.setText("Bank/NBFC: " + m.getString("PrefrenceBank"));
                        holder.status.setText("Current Status: " + m.getString("CurrentStatus"));

                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                        }
                        Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Img")).into(holder.img);
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Loantracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("CustName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });
                    } else if (fragname.equalsIgnoreCase("instantloan")) {
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.name.setText(m.getString("CustName"));
                        holder.amt.setText("Loan Amount: " + m.getString("LoanAmount"));
                        holder.req.setText("Application: " + m.getString("CompanyName"));
                        holder.status.setText("Current Status: " + m.getString("CurrentStatus"));
                        // Here the image loads before the date; a missing Img key throws
                        // JSONException to the outer handler, which clears the row, so the date
                        // and listener are never set.
                        Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Img")).into(holder.img);
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, InstantloanTrack.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("CustName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("fd")) {
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.name.setText(m.getString("CustName"));
                        holder.amt.setText("Investment Amount: " + m.getString("InvestmentAmount"));
                        holder.req.setText("Bank/NBFC: " + m.getString("Bank_NBFCname"));
                        holder.status.setText("Status: " + m.getString("CurrentStatus"));
                        Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Img")).into(holder.img);
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, FD_Track.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("CustName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("onlineblpl")) {
                        holder.amt.setVisibility(View.VISIBLE);
                        holder.name.setText(m.getString("CustName"));
                        holder.amt.setText("Loan Amount: " + m.getString("Amount"));
                        holder.req.setText("Application: " + m.getString("CompanyName"));
                        holder.status.setText("Current Status: " + m.getString("CurrentStatus"));
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                        }
                        Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Img")).into(holder.img);
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Onlineblpltrack.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("CustName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("itrbusi")) {

                        holder.name.setText(m.getString("ApplicantName"));
                        holder.req.setText("ITR Business");
                        holder.status.setText(m.getString("CurrentStatus"));
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("ApplicantName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("msme")) {
                        holder.name.setText(m.getString("EnterpreneurName"));
                        holder.req.setText("MSME");
                        holder.status.setText(m.getString("CurrentStatus"));
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("EnterpreneurName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });
                    } else if (fragname.equalsIgnoreCase("tan")) {
                        holder.name.setText(m.getString("CustName"));
                        holder.req.setText("TAN Allotment");
                        holder.status.setText(m.getString("Current Status"));
                        String[] tempArr = m.getString("Current Date").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            // The image load sits inside the date try block. A missing Img key is
                            // caught there, which skips the image and the date but still sets the
                            // click listener below.
                            Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Img")).into(holder.img);
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("CustName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("digitalsign")) {
                        holder.name.setText(m.getString("FirstName"));
                        holder.req.setText("Digital Signature");
                        holder.status.setText(m.getString("CurrentStatus"));
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("FirstName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else if (fragname.equalsIgnoreCase("gstreturn")) {
                        holder.name.setText(m.getString("TaxpayerName"));
                        holder.req.setText("GST Return");
                        holder.status.setText(m.getString("CurrentStatus"));
                        String[] tempArr = m.getString("CurrentDate").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            // The image comes from the Logo key, not Img; as in the TAN branch, a
                            // missing key here only skips the image and date.
                            Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Logo")).into(holder.img);
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    intent.putExtra("trackingid", m.getString("LeadId"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("CustName", m.getString("TaxpayerName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);
                            }
                        });

                    } else {
                        holder.name.setText(m.getString("CustName"));
                        holder.req.setText("Service: " + m.getString("ServiceName"));
                        holder.status.setText(m.getString("Current Status"));
                        String[] tempArr = m.getString("Current Date").split("T");
                        String dt = tempArr[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                        try {
                            Date date = sdf.parse(dt);
                            String date_ = sdf1.format(date);
                            holder.date.setText(date_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Replaces the unlabeled status set a few lines earlier with the labeled
                        // form, so the row shows Current Status: followed by the value.
                        holder.status.setText("Current Status: " + m.getString("Current Status"));
                        // The image load runs after status and date. A missing Logo key therefore
                        // skips the image and the click listener, and the catch below clears the row.
                        Picasso.with(context).load("https://api.leadportal.example/" + m.getString("Logo")).into(holder.img);
                        holder.btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(context, Tracklead.class);
                                try {
                                    // Generic service records pass their Id key as the tracking id
                                    // and also hand the logo and service name to the tracking
                                    // screen.
                                    intent.putExtra("trackingid", m.getString("Id"));
                                    intent.putExtra("Serviceid", m.getString("ServiceId"));
                                    intent.putExtra("servicelogo", m.getString("Logo"));
                                    intent.putExtra("servicename", m.getString("ServiceName"));
                                    intent.putExtra("CustName", m.getString("CustName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.startActivity(intent);

                            }
                        });

                    }
                }
            } catch (JSONException e) {
                // A missing or mistyped key in the row is logged here, and the row's fields and
                // click target are cleared so nothing from a recycled row remains.
                e.printStackTrace();
                holder.name.setText("");
                holder.amt.setText("");
                holder.req.setText("");
                holder.status.setText("");
                holder.date.setText("");
                holder.btn.setOnClickListener(null);
            }

            convertView.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same view object is returned whether it was recycled or newly inflated.
        return convertView;
    }

    private void runOnUiThread(Runnable runnable) {
    }
}
