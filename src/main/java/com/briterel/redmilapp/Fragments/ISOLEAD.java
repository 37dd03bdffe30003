/*
 * Loads leads from the GetLeads endpoint and lists them, reusing one Volley queue across every
 * instance of this fragment. onCreateView inflates the layout, records the host activity's class
 * name and builds finalToken from the stored username and token, then calls data(). data() maps
 * the activity name to a status, shows a blocking dialog and posts a JSON body with UserType DE
 * and OpId 15. A TXN Statuscode binds the Data array to the ListView under the "ISO Service" tag;
 * every other outcome only dismisses the dialog.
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
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ISOLEAD extends Fragment {

    String finalToken, status, activityname, userId;
    JSONArray jsonArray;

    /**
     * Static, so one queue is shared by all instances and outlives any single fragment; it is
     * created lazily in data().
     */
    private static RequestQueue requestQueue;


    CustomListviewAdapter customListviewAdapter;

    ListView listView;



    ProgressDialog pDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_isolead, container, false);

        listView = (ListView) view.findViewById(R.id.listview);

        // Chooses the status in data() and is passed to the adapter as well.
        activityname=getActivity().getClass().getSimpleName();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = (settings.getString("username", null));

        SharedPrefHelper helper = new SharedPrefHelper(getActivity());
        String token = helper.getString("token", null);

        finalToken = MyUtils.token(userId, token);

                    data();

        return view;
    }

    private void data()
    {
        // Case is ignored; an unmatched activity name leaves status unchanged, null on the first
        // call.
        if(activityname.equalsIgnoreCase("Fullfilledleads")) {
            status = "Fulfilled";

        }
        else if(activityname.equalsIgnoreCase("Activeleads")) {
            status = "Active";
        }
        else if(activityname.equalsIgnoreCase("Deniedlead")) {
            status = "Denied";
        }

        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        pDialog.setCancelable(false);
        pDialog.show();



        // Built from the application context rather than the activity, since the static queue can
        // live longer than the activity that first created it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        RequestQueue queue = requestQueue;

        String OpID="15";
        String usertype="DE";

        String url = "https://api.business-portal.example/api/GetLeads";

        Map<String, String> params = new HashMap();
        params.put("Userid",userId);
        params.put("Token",finalToken);
        params.put("Status", status);
        params.put("OpId", OpID);
        params.put("UserType", usertype);
        // For Deniedlead the checksum input is "Denied|DE|15", combined by MyUtils.encryption with
        // the operation name and userId.
        params.put("checksum", MyUtils.encryption("GetLeads",status+"|"+usertype+"|"+OpID,userId));


        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsobjreq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Unlike queues made per call, this shared queue is not stopped here, so later
                // calls can keep using it.
                try {
                    JSONObject obj = new JSONObject(String.valueOf(response));
                    if(obj.getString("Statuscode").equals("TXN")){
                        jsonArray=obj.getJSONArray("Data");

                        // Closed before the adapter is built, so an exception from the adapter
                        // still leaves the dialog dismissed.
                        pDialog.dismiss();
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(),jsonArray,activityname,"ISO Service");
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

                        // Only the dialog is closed on a network error; the list keeps whatever
                        // adapter it already had.
                        pDialog.dismiss();
                    }


                }) {

        };
        queue.add(jsobjreq);

    }

}
