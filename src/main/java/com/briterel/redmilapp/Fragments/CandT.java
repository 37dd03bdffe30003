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
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CandT extends Fragment {
    ListView listView;
    JSONArray jsonArray;
    CustomListviewAdapter customListviewAdapter;
    String activityname;
    String status;
    ProgressDialog pDialog;
    String finalToken;
    String userId;

    public CandT() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cand_t, container, false);
        listView = v.findViewById(R.id.listview);
        // The host activity's simple class name is what data() uses to choose the status filter.
        activityname = this.getActivity().getClass().getSimpleName();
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
        // These status words differ from the loan screens: Fullfilledleads maps to Fulfilled,
        // Activeleads to Active and Deniedlead to Denied. Any other host leaves status null on a
        // first load.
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
        // Can't be cancelled by the user, so only the response or error listener closes it.
        pDialog.setCancelable(false);
        pDialog.show();
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("Userid", userId);
        params.put("Token", finalToken);
        params.put("Status", status);
        params.put("OpId", "16");
        params.put("UserType", "DE");
        // The key here is the literal checksum rather than a shared constant. The signed string
        // also carries the user type between status and operator id, for example Active|DE|16.
        params.put("checksum", MyUtils.encryption("GetLeads", status + "|DE|16", userId));

        JSONObject jsonObject = new JSONObject(params);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.shop.example/api/GetLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The queue was made for this single request, so it is shut down once the reply
                // arrives.
                requestQueue.stop();
                try {
                    // A reply without Statuscode or Data throws, and the catch closes the dialog.
                    JSONObject object = new JSONObject(String.valueOf(response));
                    if (object.getString("Statuscode").equals("TXN")) {
                        jsonArray = object.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The adapter is rebuilt on every successful load, and the tag string
                        // tells it which lead type it is showing.
                        customListviewAdapter = new CustomListviewAdapter(
                                (Activity) getContext(), jsonArray, activityname, "Copyright And Trademark");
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
                // Stopped on failure too, so the per-call queue never outlives its one request.
                requestQueue.stop();
                pDialog.dismiss();
            }
        }) {
        };

        requestQueue.add(jsonObjectRequest);
    }
}
