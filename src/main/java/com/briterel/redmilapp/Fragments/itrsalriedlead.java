/*
 * Shows one list of salaried ITR leads, whose status comes from the class name of the activity
 * hosting the fragment. onCreateView reads the list view, the activity name, the user id and the
 * token first, because data() uses all four. data() then blocks the screen with a progress dialog
 * and posts a GetLeads request through Volley. On a "TXN" reply, the list view is filled with a
 * CustomListviewAdapter. onDestroy cancels and stops the queue that data() created.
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
import android.widget.Toast;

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

/**
 * Lists ITR (salaried) leads (GetLeads OpId 9, user type "DE"), using the status that matches the activity
 * hosting this fragment.
 */
public class itrsalriedlead extends Fragment {
    JSONArray jsonArray;
    ProgressDialog pDialog;
    RequestQueue request;
    CustomListviewAdapter customListviewAdapter;
    ListView listView;
    String activityname,userId, finalToken;
    String status;
    public itrsalriedlead() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_itrsalriedlead, container, false);
        listView = view.findViewById(R.id.listview);
        // data() compares the simple class name, case-insensitively, with "Fullfilledleads",
        // "Activeleads" and "Deniedlead" to pick Fulfilled, Active or Denied.
        activityname = getActivity().getClass().getSimpleName();
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = shared.getString("username", null);
        final String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // This derived value, not the raw stored token, is sent as "Token" in the request body.
        finalToken = MyUtils.token(userId,token);
        data();
        return view;
    }

    private void data() {
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status = "Fulfilled";
        }else if (activityname.equalsIgnoreCase("Activeleads")){
            status = "Active";
        }else if (activityname.equalsIgnoreCase("Deniedlead")){
            status = "Denied";
        }

        // The dialog cannot be cancelled by the user, so every branch of both listeners dismisses
        // it; a branch that skipped this would leave the screen blocked.
        pDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // data() makes a new queue on each call and keeps it in request, so onDestroy can cancel
        // and stop that queue.
        request = Volley.newRequestQueue(getActivity());
        // The checksum joins status, user type and OpId with "|" in that order, for example
        // "Active|DE|9". Keep those values equal to the Status, UserType and OpId put in the body
        // below.
        String checkSum = MyUtils.encryption("GetLeads", status+"|DE|9", userId);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("Status", status);
        jsonParams.put("OpId", "9");
        jsonParams.put("UserType", "DE");
        jsonParams.put("checksum", checkSum);
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject=new JSONObject(String.valueOf(response));
                    // If "Statuscode" or "Data" is missing, the lookup throws, and the catch below
                    // still dismisses the dialog.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The adapter receives the whole Data array, the hosting activity's name
                        // and the fixed tag "caservice"; getContext must be an Activity for this
                        // cast to succeed.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(), jsonArray,activityname,"caservice");
                        listView.setAdapter(customListviewAdapter);
                        customListviewAdapter.notifyDataSetChanged();
                    } else {
                        // Any status code other than "TXN" leaves the list unchanged and shows no
                        // message.
                        pDialog.dismiss();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    pDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The toast text is the VolleyError's string form, for example its class name and
                // any message.
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {


        };

        request.add(stringRequest);
    }

    /**
     * A lead list that answers after the fragment has gone is dropped, as its dialog, toast and
     * adapter need the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            // The predicate matches every request, so all requests still queued or in flight on
            // this queue are cancelled before its dispatchers are stopped.
            request.cancelAll(pending -> true);
            request.stop();
            request = null;
        }
    }
}
