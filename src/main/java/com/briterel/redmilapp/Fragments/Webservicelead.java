/*
 * Fetches web-development leads for OpId 14 and fills a list with them. onCreateView reads the
 * user name and token, derives a combined token and the host activity's class name, then calls
 * data(). data() maps the class name to a status and posts a signed request to GetLeads with
 * UserType DE behind a blocking dialog. Each call builds a local Volley queue and stops it inside
 * whichever listener runs.
 */
package com.briterel.redmilapp.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Webservicelead extends Fragment {

    ListView listView;
    CustomListviewAdapter customListviewAdapter;
    /**
     * status is written only by data(); the rest are filled in onCreateView just before data() is
     * called.
     */
    String userId,status,activityname,finalToken;
    JSONArray jsonArray;
    ProgressDialog pDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webservicelead, container, false);

        // Which of the three statuses is sent depends entirely on this class name.
        activityname = getActivity().getClass().getSimpleName();
        listView = (ListView)view.findViewById(R.id.listview) ;


        userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username", null);
        String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // Token for the request body, derived from the stored user name and token, either of which
        // may be null.
        finalToken = MyUtils.token(userId, token);

        data();

        return view;
    }

    private void data() {
        // Names match ignoring case; other hosts leave status as it was, null on the first call.
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status="Fulfilled";
        }
        else if (activityname.equalsIgnoreCase("Activeleads")){
            status ="Active";
        }
        else if (activityname.equalsIgnoreCase("Deniedlead")){

            status="Denied";
        }
        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // A non-cancelable dialog, so both listeners must dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();
        // Local queue used by the listeners below; each data() call gets a new one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        Map<String,String> jsondata = new HashMap<>();
        jsondata.put("Userid",userId);
        jsondata.put("Token",finalToken);
        jsondata.put("Status",status);
        jsondata.put("OpId", "14");
        jsondata.put("UserType", "DE");
        // Checksum input is status plus "|DE|14" under GetLeads, keyed by user id; Activeleads
        // gives "Active|DE|14". It must follow any change to Status, UserType or OpId.
        jsondata.put("checksum", MyUtils.encryption("GetLeads", status + "|" + "DE|14", userId));


        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stopping on the first reply ends this queue, since it serves only this request.
                requestQueue.stop();
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Only a TXN reply replaces the list; other codes, or a reply without
                    // Statuscode or Data, only close the dialog.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The adapter receives the host as an Activity and the fixed kind string
                        // Web Development.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(),jsonArray, activityname,"Web Development");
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
                // On error the queue is stopped as well, then the dialog closed, with no message
                // shown.
                requestQueue.stop();
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }
}
