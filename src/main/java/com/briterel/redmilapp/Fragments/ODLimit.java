/*
 * Fetches loan leads for OpId 21 and fills a list with them. onCreateView gathers the user id,
 * derives a token with MyUtils.token and calls data(). data() maps the host activity's class name
 * to a status, signs the request with MyUtils.encryption and posts it to GetLoanLeads while a
 * non-cancelable dialog is shown. One Volley queue is kept in a field, created lazily on the first
 * request and stopped in onDestroy rather than after each reply.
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
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODLimit extends Fragment {

    ListView listView;
    CustomListviewAdapter customListviewAdapter;
    String userId,status,activityname,finalToken;
    JSONArray jsonArray;
    ProgressDialog pDialog;
    /**
     * Shared by every request this fragment makes; it is null before the first data() call and
     * again after onDestroy.
     */
    RequestQueue requestQueue;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_odlimit, container, false);

        // The host's simple class name drives the status choice in data(), so this fragment shows
        // different leads in each of the three named activities.
        activityname = getActivity().getClass().getSimpleName();
        listView = (ListView)view.findViewById(R.id.listview) ;


        userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username", null);
        String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // Token sent in every request body, built from the saved user name and stored token.
        finalToken = MyUtils.token(userId, token);

        data();


        return view;
    }

    private void data() {
        // Case is ignored; if no name matches, status is not set here and whatever it held, null
        // at first, is sent.
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status="DISBURSED";
        }
        else if (activityname.equalsIgnoreCase("Activeleads")){
            status ="IN PROCESS";
        }
        else if (activityname.equalsIgnoreCase("Deniedlead")){

            status="REJECTED";
        }
        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // No back press can close the dialog, so each listener branch below has to dismiss it.
        pDialog.setCancelable(false);
        pDialog.show();
        // Reuses the existing queue, so repeated data() calls share one set of dispatch threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        Map<String,String> jsondata = new HashMap<>();
        jsondata.put("Userid",userId);
        jsondata.put("Token",finalToken);
        jsondata.put("Status",status);
        jsondata.put("OpId", "21");

        // Checksum input is "status|21" with method GetLoanLeads and the user id; in
        // Fullfilledleads it is "DISBURSED|21". It must stay in step with the Status and OpId
        // fields.
        jsondata.put(ContentValue.checksum,MyUtils.encryption("GetLoanLeads", status +"|"+ "21", userId));


        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLoanLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing Statuscode or Data throws inside this try, and the catch only
                    // closes the dialog.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Any code other than TXN just closes the dialog and keeps the current list.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // Each TXN reply builds a fresh adapter over the whole Data array,
                        // replacing rows rather than appending.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(),jsonArray, activityname,"loan");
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
                // Network errors only close the dialog; no message is shown and the list is
                // unchanged.
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        // Stopping here ends dispatch for requests still queued, and nulling the field makes a
        // later data() call build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }


}
