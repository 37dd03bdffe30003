/*
 * Fragment that loads car loan leads into a ListView. onCreateView reads the stored username and
 * token, combines them with MyUtils.token and calls data(). data() turns the host activity's class
 * name into a status, shows a blocking progress dialog and posts the request with operator id 20.
 * On a TXN reply, the Data array goes to a new CustomListviewAdapter tagged loan; otherwise only
 * the dialog is dismissed. All instances send requests through one static Volley queue that is
 * built lazily on the application context and never stopped.
 */
package com.briterel.redmilapp.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.Adapter.CustomListviewAdapter;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarLoan extends Fragment {
    ListView listView;
    JSONArray jsonArray;
    CustomListviewAdapter customListviewAdapter;
    String activityname;
    String status;
    ProgressDialog pDialog;
    String finalToken;
    String userId;
    /**
     * Static, so every CarLoan instance shares this one queue, which lives as long as the process.
     */
    private static RequestQueue requestQueue;

    public CarLoan() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_car_loan, container, false);

        // The host activity's simple class name picks the status filter inside data().
        activityname = this.getActivity().getClass().getSimpleName();
        listView = v.findViewById(R.id.listview);
        SharedPreferences loginpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing username or token fall back to null and are passed on unchanged.
        userId = loginpreferences.getString("username", null);
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(getActivity());
        String token = sharedPrefHelper.getString("token", null);
        finalToken = MyUtils.token(userId, token);
        data();
        return v;
    }

    private void data() {
        // Fullfilledleads maps to DISBURSED, Activeleads to IN PROCESS and Deniedlead to REJECTED.
        // Any other host keeps the previous status, null on a first load.
        if (activityname.equalsIgnoreCase("Fullfilledleads")) {
            status = "DISBURSED";

        } else if (activityname.equalsIgnoreCase("Activeleads")) {
            status = "IN PROCESS";
        } else if (activityname.equalsIgnoreCase("Deniedlead")) {
            status = "REJECTED";
        }
        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // The user can't cancel the dialog; only the listeners below dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();
        // The shared queue is created on the first load only, from the application context, so it
        // keeps no activity alive.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("Status", status);
        params.put("OpId", "20");
        // The checksum uses the same endpoint name as the general loan screen and differs only by
        // operator id, for example REJECTED|20.
        params.put(ContentValue.checksum, MyUtils.encryption("GetLoanLeads", status + "|20", userId));

        JSONObject jsonObject = new JSONObject(params);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/GetLoanLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The shared queue is left running after the reply so later loads can reuse it.
                try {
                    // A reply missing Statuscode or Data throws, and the catch closes the dialog.
                    JSONObject object = new JSONObject(String.valueOf(response));
                    if (object.getString("Statuscode").equals("TXN")) {
                        jsonArray = object.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // A new adapter is built from the fresh array on every successful load.
                        customListviewAdapter = new CustomListviewAdapter(
                                (Activity) getContext(), jsonArray, activityname, "loan");
                        listView.setAdapter(customListviewAdapter);
                        customListviewAdapter.notifyDataSetChanged();
                    } else {
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are not reported to the user; the dialog is simply closed.
                pDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);
    }
}
