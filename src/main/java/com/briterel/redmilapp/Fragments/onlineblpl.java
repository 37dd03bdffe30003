/*
 * Fetches business and personal loan leads for the signed-in user and lists them. onCreateView
 * reads the user name and builds a token from stored preferences, then data() runs. data() derives
 * a status from the host activity's class name, shows a spinner dialog and posts a JSON body
 * through a one-off Volley queue. The success callback binds the "Data" array to
 * CustomListviewAdapter when the status code is "TXN". Every callback path stops the queue and
 * dismisses the dialog.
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

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class onlineblpl extends Fragment {
    /**
     * Set only when a reply with status code "TXN" arrives; it holds that reply's "Data" rows.
     */
    JSONArray jsonArray;
    ProgressDialog pDialog;
    CustomListviewAdapter customListviewAdapter;
    ListView listView;
    /**
     * activityname, userId and finalToken are filled in onCreateView ahead of data(), which
     * depends on all three.
     */
    String activityname,userId, finalToken;
    /**
     * Loan status string sent to the server, picked in data().
     */
    String status;
    public onlineblpl() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onlineblpl, container, false);
        // The simple class name of the hosting activity decides which loan status is requested and
        // is forwarded to the adapter.
        activityname = getActivity().getClass().getSimpleName();
        listView = view.findViewById(R.id.listview);
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = shared.getString("username", null);
        final String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // MyUtils.token turns the user name and stored token into the value sent as Token.
        finalToken = MyUtils.token(userId,token);
        // Called last, once userId and finalToken hold their values.
        data();
        return view;
    }

    private void data() {
        // Maps the host to a loan status; for example "Deniedlead" yields "REJECTED". An unmatched
        // name leaves status at its previous value, null the first time, which turns the checksum
        // input into "null|167".
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status = "DISBURSED";
        }else if (activityname.equalsIgnoreCase("Activeleads")){
            status = "IN PROCESS";
        }else if (activityname.equalsIgnoreCase("Deniedlead")){
            status = "REJECTED";
        }

        pDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With cancelling disabled, only the dismiss calls in the callbacks close the dialog.
        pDialog.setCancelable(false);
        pDialog.show();

        // Each call makes a fresh queue that the callbacks stop once a reply or an error arrives.
        RequestQueue request = Volley.newRequestQueue(getActivity());
        // The checksum is computed from the operation name, status joined with OpId "167", and the
        // user id. These must agree with the Status and OpId fields below.
        String checkSum = MyUtils.encryption("GetBL_PLLoanLeads", status+"|167", userId);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("Status", status);
        jsonParams.put("OpId", "167");
        // The checksum key comes from ContentValue rather than a literal.
        jsonParams.put(ContentValue.checksum, checkSum);
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetBL_PLLoanLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                request.stop();

                try {
                    // Re-parses the reply text; a missing "Statuscode" or "Data" key throws and
                    // falls into the catch.
                    JSONObject jsonObject=new JSONObject(String.valueOf(response));
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The adapter gets the rows, the host name and the "onlineblpl" tag. The
                        // Activity cast is inside the try, so a failed cast is caught too.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(), jsonArray,activityname,"onlineblpl");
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

                request.stop();
                // The toast is skipped when the fragment is no longer attached, since
                // getActivity() then returns null; the dialog is still dismissed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
            }
        }) {


        };

        // Hands the request to the queue, which sends it; the listeners fire later on the main
        // thread.
        request.add(stringRequest);
    }

}
