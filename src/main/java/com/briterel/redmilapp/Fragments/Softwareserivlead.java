/*
 * Loads software-service leads with OpId 12 and shows them in a list. onCreateView collects the
 * user id, derives a token and the host activity's class name, then calls data(). data() chooses a
 * status from that class name, signs a POST to GetLeads with UserType DE, and holds a
 * non-cancelable dialog until a listener closes it. The Volley queue is a field created on first
 * use and stopped in onDestroy.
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
import com.briterel.redmilapp.Model.Modelforleads;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Softwareserivlead extends Fragment {

    ListView listView;
    CustomListviewAdapter customListviewAdapter;
    /**
     * activityname and the token pieces are set in onCreateView before data() reads them; status
     * is set only in data().
     */
    String userId,status,activityname,finalToken;
    JSONArray jsonArray;
    ProgressDialog pDialog;
    /**
     * One queue per fragment instance, made on the first data() call and dropped in onDestroy.
     */
    RequestQueue requestQueue;

    String[] array11 = {"Alex Carter","Sam Porter", "Jordan Lee"};

    ArrayList<Modelforleads> listItems = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_softwareserivlead, container, false);

        // The host activity's simple class name is the only input deciding which status is
        // requested.
        activityname = getActivity().getClass().getSimpleName();
        listView = (ListView)view.findViewById(R.id.listview) ;


        userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username", null);
        String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // Combined token sent as Token; built from possibly null saved values, since both reads
        // default to null.
        finalToken = MyUtils.token(userId, token);

        data();

        return view;
    }

    private void data() {
        // Case-insensitive match; if none of the three names fits, status keeps its old value,
        // null at first.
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
        // The user cannot dismiss this dialog, so every listener branch has to.
        pDialog.setCancelable(false);
        pDialog.show();
        // Reusing the field keeps a single queue no matter how often data() is called.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        Map<String,String> jsondata = new HashMap<>();
        jsondata.put("Userid",userId);
        jsondata.put("Token",finalToken);
        jsondata.put("Status",status);
        jsondata.put("OpId", "12");
        jsondata.put("UserType", "DE");
        // Checksum text is status plus "|DE|12" under method GetLeads, keyed by user id; inside
        // Deniedlead it is "Denied|DE|12". Changing OpId or UserType requires changing this text
        // too.
        jsondata.put("checksum", MyUtils.encryption("GetLeads", status + "|" + "DE|12", userId));


        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply is read back from its text form; missing Statuscode or Data throws
                    // into the catch, which only closes the dialog.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Any code other than TXN leaves the list unchanged.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The adapter gets the host as an Activity plus the fixed kind string
                        // Software, and replaces the earlier rows.
                        customListviewAdapter = new CustomListviewAdapter((Activity) getContext(),jsonArray, activityname,"Software");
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
                // Errors close the dialog only; nothing is shown to the user.
                pDialog.dismiss();
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroy() {
        // The queue is stopped before the base class runs its destroy step, then cleared so no
        // later request uses it.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
