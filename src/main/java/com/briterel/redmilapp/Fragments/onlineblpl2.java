/*
 * Requests business and personal loan leads under OpId 170 and shows them in a list view. When the
 * view is created, onCreateView loads the user name, derives a token and calls data(). data()
 * picks a status from the host activity's class name, blocks the screen with a progress dialog and
 * posts to the same loan-leads operation through a single-use Volley queue. On a "TXN" reply, the
 * rows are bound with the "onlineblpl" adapter tag. Each outcome stops the queue and closes the
 * dialog.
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
public class onlineblpl2 extends Fragment {
    /**
     * Rows from the "Data" key of the latest "TXN" reply, assigned only inside the success
     * listener.
     */
    JSONArray jsonArray;
    ProgressDialog pDialog;
    CustomListviewAdapter customListviewAdapter;
    ListView listView;
    /**
     * All three are filled in onCreateView before data() is invoked and are read by the request
     * and its listeners.
     */
    String activityname,userId, finalToken;
    /**
     * Status value placed in both the request body and the checksum input.
     */
    String status;
    public onlineblpl2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onlineblpl2, container, false);
        // The hosting activity's simple name determines the requested status and is also forwarded
        // to the adapter.
        activityname = getActivity().getClass().getSimpleName();
        listView = view.findViewById(R.id.listview);
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = shared.getString("username", null);
        final String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // The token sent to the server is built by MyUtils.token from the stored user name and
        // token.
        finalToken = MyUtils.token(userId,token);
        // Placed after the preference reads, because data() builds the body from userId and
        // finalToken.
        data();
        return view;
    }

    private void data() {
        // Chooses a loan status from the host; for example "Fullfilledleads" maps to "DISBURSED".
        // If nothing matches, status keeps whatever it held before (null initially), and the
        // checksum input becomes "null|170".
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status = "DISBURSED";
        }else if (activityname.equalsIgnoreCase("Activeleads")){
            status = "IN PROCESS";
        }else if (activityname.equalsIgnoreCase("Deniedlead")){
            status = "REJECTED";
        }

        pDialog = new ProgressDialog(getActivity(),R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        // The dialog cannot be cancelled by the user and stays up until a callback dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        // A queue is created per call and stopped in the callback that runs, so no queue outlives
        // its one request.
        final RequestQueue request = Volley.newRequestQueue(getActivity());
        // The checksum input pairs the status with OpId "170"; the Status and OpId fields below
        // must carry the same values.
        String checkSum = MyUtils.encryption("GetBL_PLLoanLeads", status+"|170", userId);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", userId);
        jsonParams.put("Token", finalToken);
        jsonParams.put("Status", status);
        jsonParams.put("OpId", "170");
        // ContentValue supplies the checksum field name.
        jsonParams.put(ContentValue.checksum, checkSum);
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetBL_PLLoanLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                request.stop();

                try {
                    // Parses the reply again from its text. If "Statuscode" or "Data" is absent,
                    // an exception is thrown and handled by the catch.
                    JSONObject jsonObject=new JSONObject(String.valueOf(response));
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The cast to Activity and the adapter setup run inside the try, so an
                        // exception from either is caught and the dialog is closed.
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
                // The toast is guarded because getActivity() returns null once the fragment has
                // detached; the dismiss below runs either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
            }
        }) {


        };

        // Submitting to the queue starts the network call, and Volley posts the results back to
        // the main thread.
        request.add(stringRequest);
    }

}
