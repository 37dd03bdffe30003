/*
 * Loads one user's reward passbook for the last 30 days and lists its entries. onCreate reads the
 * user id from the default preferences and the wallet type from the launching intent. It then
 * builds a date window of two yyyy-MM-dd strings and sets the header, and only after that calls
 * getPassBook, because the request reads those fields. getPassBook posts a signed JSON request
 * through a Volley queue that is created lazily. On a "TXN" status it turns the Data array into
 * PassbookModel rows shown in the RecyclerView, and onDestroy stops the queue.
 */
package com.briterel.redmilapp.activity.passbook;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.PassbookAdapter;
import com.briterel.redmilapp.Model.PassbookModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Business_RE_Passbook extends AppCompatActivity {

    RecyclerView passbookRecyclerview;
    View include;
    TextView headername,total;
    String currentDate,fromDate,finalToken,userId,passbookTypeStr;
    /**
     * Shared between getPassBook and its callbacks; every response path, whether success, non-TXN,
     * parse failure or network error, dismisses it.
     */
    ProgressDialog pDialog;
    RequestQueue requestQueue;
    /**
     * Field-level list, so rows from one response are appended to whatever an earlier response in
     * the same activity already added.
     */
    ArrayList<PassbookModel> passbookModelArrayList = new ArrayList<>();
    /**
     * Distinct Transaction_date strings in the order they first appear in the response.
     */
    ArrayList<String>datelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business__re__passbook);
        passbookRecyclerview=findViewById(R.id.passbookRecyclerview);
        include=findViewById(R.id.header);
        headername=include.findViewById(R.id.titlee);

        try {

            // userId stays null when no "username" is stored, and it is then sent as-is in the
            // request and the token.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this   );
            userId = prefs.getString("username",null);
            // When the intent carries no "passbook_type", the equalsIgnoreCase call below throws;
            // the catch swallows it, so no header is set and no request is made.
            passbookTypeStr=getIntent().getStringExtra("passbook_type");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date todayt = Calendar.getInstance().getTime();

            SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = todayFormat.format(todayt);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayt);
            // Calendar.add carries across month and year boundaries, so fromDate is exactly 30
            // days before today even early in the year; day 10 of a year gives a date in December
            // of the previous year.
            calendar.add(Calendar.DAY_OF_YEAR, -30);

            Date date = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            fromDate = format.format(date);

            // The comparison ignores case; any other value, including an empty string, gets the
            // R&E title.
            if (passbookTypeStr.equalsIgnoreCase("BRewards")){
                headername.setText("Business Reward Passbook");
            }else {
                headername.setText("R&E Reward Passbook");
            }

            getPassBook(passbookTypeStr);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Sends userId, token, wallet type, the date window and filter "All" with a checksum, then
     * builds list rows from the reply on the Volley main-thread callback.
     */
    private void getPassBook(final String passbookTypeStr) {
        Log.e("HH",passbookTypeStr);

        pDialog = new ProgressDialog(this, R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Not cancelable, so the user cannot dismiss the dialog; it closes only when one of the
        // callbacks runs.
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String api = sharedPrefHelper.getString("token", null);
        // Token derived from the user id and the "token" value in SharedPrefHelper; a missing
        // stored value is passed on as null.
        finalToken = MyUtils.token(userId,api);
        // Reuses the queue on later calls; it is null again after onDestroy, which forces a new
        // one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Business_RE_Passbook.this);
        }
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token",finalToken);
        jsonParams.put("WalletType",passbookTypeStr);
        jsonParams.put("FromDate",fromDate);
        jsonParams.put("ToDate",currentDate);
        jsonParams.put("FilterBy","All");
        // The checksum input is the method name, the user id, and the fields joined with "|" in
        // this order: wallet type, "All", fromDate, currentDate. With wallet "BRewards" it starts
        // "BRewards|All|".
        jsonParams.put("checksum", MyUtils.encryption("GetUserBalanceSummary",passbookTypeStr+"|"+"All"+"|"+fromDate+"|"+currentDate,userId));


        JSONObject parameters = new JSONObject(jsonParams);
        JsonObjectRequest job = new JsonObjectRequest(Request.Method.POST, "https://api.rewards-portal.example/api/GetUserBalanceSummary", parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    String code = jsonObject.getString("Statuscode");
                    // Only "TXN" counts as success; any other code just closes the dialog and
                    // shows no rows. A missing Statuscode throws and lands in the catch.
                    if (code.equals("TXN")){
                        pDialog.dismiss();

                        JSONArray Data=jsonObject.getJSONArray("Data");

                        // First pass collects each distinct date once.
                        for (int d=0;d<Data.length();d++){
                            PassbookModel passbookModel=new PassbookModel();
                             String Transaction_dated=Data.getJSONObject(d).getString("Transaction_date");
                            if (!datelist.contains(Transaction_dated)) {
                                datelist.add(Transaction_dated);
                            }

                        }

                        // Rows are added in the outer loop's order, so the list keeps the server's
                        // record order. The inner loop only locates the record's date in datelist.
                        for (int i=0;i<Data.length();i++){
                            JSONObject dataobject=Data.getJSONObject(i);
                            String Id=dataobject.getString("Id");
                            String Title=dataobject.getString("Title");
                            // The "Credit/Debit" value is stored twice, as crdr and as
                            // creditdebit.
                            String crdt=dataobject.getString("Credit/Debit");
                            String client=dataobject.getString("Client");
                            String Transaction_date=dataobject.getString("Transaction_date");
                            // "Point" becomes the model's amount.
                            String Point=dataobject.getString("Point");
                            String Img=dataobject.getString("Img");

                            for (int arr=0;arr<datelist.size();arr++){

                                if (datelist.get(arr).equalsIgnoreCase(Transaction_date)){

                                    PassbookModel datas= new PassbookModel();
                                    datas.setTransaction_date(Transaction_date);
                                    datas.setId(Id);
                                    datas.setTitle(Title);
                                    datas.setAmount(Point);
                                    datas.setCrdr(crdt);
                                    datas.setClient(client);
                                    datas.setImg(Img);
                                    datas.setCreditdebit(crdt);
                                    passbookModelArrayList.add(datas);
                                    PassbookAdapter passbookAdapter = new PassbookAdapter(passbookModelArrayList, Business_RE_Passbook.this, 1,passbookTypeStr);
                                    LinearLayoutManager layoutmanager2 = new LinearLayoutManager(Business_RE_Passbook.this, LinearLayoutManager.VERTICAL, false);
                                    passbookRecyclerview.setLayoutManager(layoutmanager2);
                                    passbookRecyclerview.setAdapter(passbookAdapter);

                                }

                            }

                        }

                    }else {
                        pDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }


        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // Network and HTTP errors close the dialog and show a toast.
                pDialog.dismiss();
                Toast.makeText(Business_RE_Passbook.this, "Unable to load passbook. Please try again.", Toast.LENGTH_SHORT).show();

            }
        }){
        };
        requestQueue.add(job);


    }

    /**
     * Public with a single View parameter, the signature Android needs for an onClick handler
     * declared in a layout.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends pending requests; nulling it makes the lazy check in getPassBook
        // build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
