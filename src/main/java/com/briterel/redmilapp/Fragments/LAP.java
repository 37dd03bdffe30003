/*
 * Loads loan leads from GetLoanLeads with OpId 18 and lists them. onCreateView inflates
 * fragment_la, records the host activity's simple class name and builds finalToken from the stored
 * username and token, then calls data(). data() turns the activity name into a status, shows a
 * non-cancelable dialog and posts one JSON request on a new Volley queue, which each listener
 * stops after its single answer. A TXN Statuscode binds the Data array to the ListView through an
 * adapter tagged "loan"; a network error closes the dialog and shows a fixed toast.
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
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LAP extends Fragment {

    String finalToken, status, activityname, userId;
    JSONArray jsonArray;
    CustomListviewAdapter customListviewAdapter;

    ListView listView;
    ProgressDialog pDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_la, container, false);

        // The host activity's class name chooses the status in data() and goes to the adapter too.
        activityname = getActivity().getClass().getSimpleName();

        listView = (ListView) view.findViewById(R.id.listview);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing username gives null here, and that null flows unchanged into the token, body
        // and checksum calls.
        userId = (settings.getString("username", null));

        SharedPrefHelper helper = new SharedPrefHelper(getActivity());
        String token = helper.getString("token", null);

        finalToken = MyUtils.token(userId, token);

                    data();

        return view;
    }


    private void data()
    {
        // Case-insensitive match; any other activity name leaves status as it was, null on a fresh
        // instance.
        if(activityname.equalsIgnoreCase("Fullfilledleads")) {
            status = "DISBURSED";

        }
        else if(activityname.equalsIgnoreCase("Activeleads")) {
            status = "IN PROCESS";
        }
        else if(activityname.equalsIgnoreCase("Deniedlead")) {
            status = "REJECTED";
        }

        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();

        // Each call makes its own queue; the listeners read it as an effectively final local and
        // stop it when done.
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        String OpID="18";

        String url = "https://api.business-portal.example/api/GetLoanLeads";

        Map<String, String> params = new HashMap();
        params.put("Userid",userId);
        params.put("Token",finalToken);
        params.put("Status", status);
        params.put("OpId", OpID);
        // From Deniedlead the checksum input is "REJECTED|18", passed to MyUtils.encryption with
        // the operation name and userId.
        params.put(ContentValue.checksum, MyUtils.encryption("GetLoanLeads",status+"|"+OpID,userId));


        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsobjreq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // This queue holds only this request, so stopping it here ends its dispatcher
                // threads.
                queue.stop();
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    // getString and getJSONArray throw on missing keys; the catch prints the trace
                    // and dismisses the dialog, leaving the list unchanged.
                    if(obj.getString("Statuscode").equals("TXN")){
                        jsonArray=obj.getJSONArray("Data");
                        System.out.println(jsonArray);

                        pDialog.dismiss();

                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(),jsonArray,activityname,"loan");
                        listView.setAdapter(customListviewAdapter);
                        customListviewAdapter.notifyDataSetChanged();
                    }else{

                        pDialog.dismiss();

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    pDialog.dismiss();

                }
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        queue.stop();
                        pDialog.dismiss();
                        // The list view's context is used for the toast, and the message is fixed
                        // rather than taken from the error.
                        Toast.makeText(listView.getContext(), "Unable to load leads. Please try again.", Toast.LENGTH_SHORT).show();
                    }


                }) {

        };
        queue.add(jsobjreq);

    }


}
