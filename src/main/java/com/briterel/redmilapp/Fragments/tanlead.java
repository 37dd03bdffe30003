/*
 * Lists the signed-in user's leads for OpId 2 from a remote service. onCreateView pulls the user
 * name and a derived token from preferences, then data() chooses a status from the host activity's
 * class name, shows a progress dialog and posts a JSON request. Unlike a per-call queue, the
 * Volley queue here is a static field created once from the application context and shared by
 * every instance. The success listener fills the list on a "TXN" reply, and both listeners close
 * the dialog.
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
 * A simple {@link Fragment} subclass.
 *
 */
public class tanlead extends Fragment {
    /**
     * Latest "Data" rows, set only when the reply's status code is "TXN".
     */
    JSONArray jsonArray;
    ProgressDialog pDialog;
    CustomListviewAdapter customListviewAdapter;
    ListView listView;
    /**
     * Filled in onCreateView before data() is called; the request body and listeners read them.
     */
    String activityname,userId, finalToken;
    /**
     * Status chosen from activityname and sent both as a field and inside the checksum input.
     */
    String status;
    /**
     * Shared across all instances and created lazily in data(). No callback stops it, so it stays
     * in use for later requests.
     */
    private static RequestQueue requestQueue;
    public tanlead() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tanlead, container, false);
        listView = view.findViewById(R.id.listview);
        // The host activity's simple name drives the status mapping and is passed on to the
        // adapter.
        activityname = getActivity().getClass().getSimpleName();
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = shared.getString("username", null);
        final String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // MyUtils.token combines the stored user name and token into the Token value.
        finalToken = MyUtils.token(userId,token);
        // Runs only after the fields it needs have been assigned.
        data();
        return view;
    }

    private void data() {
        // For example, "Activeleads" maps to "Active". With no match, status keeps its former
        // value, null the first time, so the checksum input becomes "null|DE|2".
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status = "Fulfilled";
        }else if (activityname.equalsIgnoreCase("Activeleads")){
            status = "Active";
        }else if (activityname.equalsIgnoreCase("Deniedlead")){
            status = "Denied";
        }

        pDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Cancelling is disabled, so only a callback's dismiss removes the dialog.
        pDialog.setCancelable(false);
        pDialog.show();

        // Built from the application context rather than the activity, so the shared queue can
        // outlive any one host activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        RequestQueue request = requestQueue;
        // The checksum covers status, user type "DE" and OpId "2", joined with pipes; the Status,
        // UserType and OpId fields below carry the same values.
        String checkSum = MyUtils.encryption("GetLeads", status+"|DE|2", userId);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("Status", status);
        jsonParams.put("OpId", "2");
        jsonParams.put("UserType", "DE");
        jsonParams.put("checksum", checkSum);

        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Re-parses the reply text; a missing key throws and is handled by the catch,
                    // which still dismisses the dialog.
                    JSONObject jsonObject=new JSONObject(String.valueOf(response));
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The Activity cast and adapter binding run inside the try, and the
                        // "caservice" tag goes to the adapter along with the rows and the host
                        // name.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(), jsonArray,activityname,"caservice");
                        listView.setAdapter(customListviewAdapter);
                        customListviewAdapter.notifyDataSetChanged();
                    } else {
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

                // Shows the error's string form. Unlike the success path, this listener does not
                // stop the queue, because the queue is shared.
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {


        };

        // Adds the request to the shared queue, which sends it; responses arrive on the main
        // thread.
        request.add(stringRequest);
    }

}
