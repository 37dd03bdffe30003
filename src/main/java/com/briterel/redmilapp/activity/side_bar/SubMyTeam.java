/*
 * Lists the team of the user whose id arrives in the intent's "id" extra, offers a text filter,
 * and links to other screens. onCreate calls GetTeam, which shows a blocking progress dialog and
 * posts the user id, a derived token and a checksum to the team-details endpoint through a Volley
 * queue kept in a field. On a "TXN" status the response's Data array becomes TeamModel objects,
 * which go to setList. setList fills the shared mTeamList and creates or refreshes the adapter.
 * The filter field passes its text to that adapter's filter once the adapter exists, and onDestroy
 * stops the queue.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.Adapter_SubMyTeam;
import com.briterel.redmilapp.Model.TeamModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubMyTeam extends AppCompatActivity {

    String userId;
    RecyclerView team_Recyclerview;
    Adapter_SubMyTeam adapterSubMyTeam;
    ProgressDialog pDialog;

    /**
     * Backing list handed to the adapter once. Later loads replace its contents in place so the
     * same adapter keeps working.
     */
    private ArrayList<TeamModel> mTeamList = new ArrayList<>();

    String finalToken;

    EditText filter;

    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_my_team);

        userId = getIntent().getStringExtra("id");

        filter = findViewById(R.id.filter);

        team_Recyclerview = findViewById(R.id.team_Recyclerview);

        GetTeam();

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Text typed before the first load finishes is ignored, because the adapter is
                // only created in setList.
                if (adapterSubMyTeam != null) {
                    adapterSubMyTeam.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in GetTeam so it stops processing requests after the activity
        // ends.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void GetTeam()
    {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // The dialog can't be cancelled, so every outcome below must dismiss it: success, a
        // non-TXN status, a parse exception and a network error.
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        // The request token comes from MyUtils.token, built from the intent's user id and the
        // token stored under "token".
        finalToken = MyUtils.token(userId, token);

        queue = Volley.newRequestQueue(this);
        Map<String, Object> jsonParam = new HashMap<String, Object>();
        jsonParam.put("UserId", userId);
        jsonParam.put("Token", finalToken);
        // The checksum key comes from ContentValue. Its value is derived by MyUtils.encryption
        // from the endpoint name and the user id.
        jsonParam.put(ContentValue.checksum, MyUtils.encryption("GetMyTeamDetails", "", userId));

        final JSONObject jsonObject = new JSONObject(jsonParam);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.merchantapp.example/api/GetMyTeamDetails", jsonObject,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

               try {
                   JSONObject jo = new JSONObject(String.valueOf(response));
                   String code = jo.getString("Statuscode");
                   // Only "TXN" counts as success. Any other status just closes the dialog and
                   // leaves the list unchanged.
                   if (code.equals("TXN")) {
                       pDialog.dismiss();
                       JSONArray data = jo.getJSONArray("Data");

                       ArrayList<TeamModel> mainTeamList = new ArrayList<>();

                       for (int i = 0; i < data.length(); i++) {

                           TeamModel teamModel = new TeamModel();

                           JSONObject object = data.getJSONObject(i);

                           // Every key is required. A missing key makes getString throw, and the
                           // outer catch then drops the whole list.
                           String Name = object.getString("Name");
                           String Mobile = object.getString("Mobileno");
                           String Email = object.getString("Emailid");
                           String Joining = object.getString("Joiningdate");
                           String Incentive = object.getString("Total Incentives");
                           String PinCode = object.getString("OSAPinCode");
                           String SubscriptionPackage = object.getString("Subscription Package");
                           String TransactionDate = object.getString("Transaction Date");
                           String LastLoginDate = object.getString("Last Login Date");

                           teamModel.setName(Name);
                           teamModel.setMobile(Mobile);
                           teamModel.setEmail(Email);
                           teamModel.setOSAPinCode(PinCode);
                           teamModel.setSubscriptionPackage(SubscriptionPackage);
                           teamModel.setTransactionDate(TransactionDate);
                           teamModel.setLastLoginDate(LastLoginDate);

                           // getString turns a JSON null into the text "null", which is stored as
                           // "0".
                           if (Incentive.equalsIgnoreCase("null")) {
                               teamModel.setIncentive("0");
                           } else {
                               teamModel.setIncentive(Incentive);
                           }

                           // Only the text before the first space is parsed as month/day/year. It
                           // is written back as day, abbreviated month name (in the device's
                           // default locale) and year. If parsing fails, the joining date stays
                           // unset and the row is still added.
                           String[] parts = Joining.split(" ");
                           String myFormatString = "MM/dd/yyyy";
                           String aNewFormat = "dd MMM yyyy";
                           DateFormat df2 = new SimpleDateFormat(myFormatString);
                           DateFormat df = new SimpleDateFormat(aNewFormat);

                           String str = parts[0];
                           try {
                               teamModel.setJoining(df.format(df2.parse(str)));
                           } catch (Exception e) {
                               e.printStackTrace();
                           }

                           mainTeamList.add(teamModel);

                       }

                       setList(mainTeamList);

                   } else {
                       pDialog.dismiss();
                   }
               }catch (Exception e)
               {
                   e.printStackTrace();
                   pDialog.dismiss();
               }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();

            }
        }) {
        };

        queue.add(jsonObjectRequest);

    }

    /**
     * A null or empty list is ignored, so the earlier list stays on screen.
     */
    private void setList(ArrayList<TeamModel> mainTeamList) {

        if (mainTeamList != null && mainTeamList.size() > 0) {

            // The first call sets up the adapter and a vertical layout manager. Later calls only
            // swap the contents and notify the adapter.
            if (adapterSubMyTeam == null) {

                mTeamList.clear();

                mTeamList.addAll(mainTeamList);

                adapterSubMyTeam = new Adapter_SubMyTeam(this, mTeamList);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

                team_Recyclerview.setLayoutManager(layoutManager);

                team_Recyclerview.setAdapter(adapterSubMyTeam);
            }else{
                mTeamList.clear();
                mTeamList.addAll(mainTeamList);
                adapterSubMyTeam.notifyDataSetChanged();
            }

        }
    }

    /**
     * The navigation handlers take a View so they can be bound as click handlers. Each one opens
     * its screen and finishes this one, so going back won't return here.
     */
    public void Home(View view) {

        Intent intent = new Intent(this, maindrawer.class);
        startActivity(intent);
        finish();
    }

    public void bottomwallet(View view) {

        Intent intent = new Intent(this, BottemWallet.class);
        startActivity(intent);
        finish();
    }

    public void Academy(View view) {

        Intent intent = new Intent(this, howuseapplication.class);
        startActivity(intent);
        finish();
    }

    public void referearn(View view) {

        Intent intent = new Intent(this, Passbook.class);
        startActivity(intent);
        finish();
    }

    public void help(View view) {

        Intent intent = new Intent(this, Bottomhelp.class);
        startActivity(intent);
        finish();
    }

    /**
     * Works the same as the system back action.
     */
    public void back(View view) {

        onBackPressed();
    }
}
