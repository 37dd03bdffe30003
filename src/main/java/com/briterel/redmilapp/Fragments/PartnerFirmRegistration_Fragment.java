/*
 * Lists partner-firm registration leads for the current user. onCreateView finds the list, records
 * the host activity's class name, derives a token from the saved user name and token, and calls
 * data(). data() turns the class name into one of the statuses Fulfilled, Active or Denied and
 * sends a signed POST to GetLeads with OpId 3 and UserType DE. It shows a blocking dialog until a
 * reply or error arrives. The Volley queue lives in a field, is created on demand and is stopped
 * after the fragment is destroyed.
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
import android.widget.Toast;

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

public class PartnerFirmRegistration_Fragment extends Fragment {

    ListView listView;
    CustomListviewAdapter customListviewAdapter;
    JSONArray jsonArray;
    /**
     * status changes only in data(); the other three are set in onCreateView before data() runs,
     * which data() depends on.
     */
    String userId,status,finalToken,activityname;
    ProgressDialog pDialog;
    /**
     * Created on the first data() call and kept for later calls until onDestroy clears it.
     */
    RequestQueue requestQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_firm_registration_, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        // The class name of the hosting activity is what data() switches on to choose the status.
        activityname = getActivity().getClass().getSimpleName();

        userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username", null);
        String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // Both stored values default to null, so the token can be built from missing values if
        // nothing was saved.
        finalToken = MyUtils.token(userId, token);

        data();

        return view;
    }

    private void data() {
        // Names are compared ignoring case; an activity outside these three leaves status
        // unchanged, null on the first call.
        if (activityname.equalsIgnoreCase("Fullfilledleads")) {
            status = "Fulfilled";
        } else if (activityname.equalsIgnoreCase("Activeleads")) {
            status = "Active";
        } else if (activityname.equalsIgnoreCase("Deniedlead")) {

            status = "Denied";
        }
        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // Because the dialog cannot be cancelled, every listener path must dismiss it or the
        // screen stays blocked.
        pDialog.setCancelable(false);
        pDialog.show();
        // Lazy creation means only one queue serves all requests this fragment makes.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        Map<String, String> jsondata = new HashMap<>();
        jsondata.put("Userid", userId);
        jsondata.put("Token", finalToken);
        jsondata.put("Status", status);
        jsondata.put("OpId", "3");
        jsondata.put("UserType", "DE");
        // Checksum input is status, a bar and "DE|3", keyed by user id; for Fullfilledleads that
        // is "Fulfilled|DE|3" with method GetLeads. UserType and OpId above must match the text
        // here.
        jsondata.put("checksum", MyUtils.encryption("GetLeads", status + "|" + "DE|3", userId ));


        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Statuscode or Data missing from the reply throws here, and the catch closes
                    // the dialog without touching the list.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Only TXN replaces the list; other codes just dismiss the dialog.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The adapter receives the host as an Activity and the fixed kind string
                        // caservice.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(), jsonArray, activityname,"caservice");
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
                // Shows the error's own text, built by string concatenation, then closes the
                // dialog.
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        // The queue is stopped after the base class finishes destroying, then cleared so a later
        // data() call would make a new one.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

}
