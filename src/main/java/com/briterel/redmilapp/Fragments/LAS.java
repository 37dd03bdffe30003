/*
 * Loads loan leads for the signed-in user and shows them in a list. onCreateView reads the stored
 * user name and token and derives a combined token through MyUtils.token. It then calls data(),
 * which picks a lead status from the host activity's simple class name and posts a signed JSON
 * request to GetLoanLeads with OpId 19. A progress dialog blocks the screen until a listener
 * dismisses it. A TXN reply installs a new list adapter, and each call to data() builds its own
 * Volley queue and stops it when the reply or error arrives.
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
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LAS extends Fragment {

    ListView listView;
    CustomListviewAdapter customListviewAdapter;
    /**
     * status is set only by data(), and activityname is read once in onCreateView; status stays
     * null until data() matches one of its names.
     */
    String userId,status,activityname,finalToken;
    JSONArray jsonArray;
    ProgressDialog pDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_la2, container, false);

        // The host activity's simple class name, e.g. Activeleads, is the only input that decides
        // which status data() asks for.
        activityname = getActivity().getClass().getSimpleName();
        listView = (ListView)view.findViewById(R.id.listview) ;


        userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("username", null);
        String token = new SharedPrefHelper(getActivity()).getString("token", null);
        // Both lookups default to null, so the combined token is built from whatever was saved,
        // possibly nothing.
        finalToken = MyUtils.token(userId, token);

        data();


        return view;
    }

    private void data() {
        // Names are matched ignoring case; for any other host activity, status keeps its previous
        // value, null on the first call, and the checksum text then starts with null.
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
        // The user cannot close the dialog, so each path through both listeners calls dismiss to
        // release the screen.
        pDialog.setCancelable(false);
        pDialog.show();
        // A new queue for every call; both listeners stop it, so its threads last only as long as
        // this one request.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        Map<String,String> jsondata = new HashMap<>();
        jsondata.put("Userid",userId);
        jsondata.put("Token",finalToken);
        jsondata.put("Status",status);
        jsondata.put("OpId", "19");

        // Checksum over the method name and "status|OpId", keyed by user id; e.g. inside
        // Activeleads the input is GetLoanLeads with "IN PROCESS|19". Changing Status or OpId
        // above means changing this text to match.
        jsondata.put(ContentValue.checksum,MyUtils.encryption("GetLoanLeads", status +"|"+ "19", userId));


        JSONObject jsonObject = new JSONObject(jsondata);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.leads-portal.example/api/GetLoanLeads", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                try {
                    // The reply is re-parsed from its text; a missing Statuscode or Data makes
                    // getString or getJSONArray throw, which the catch below handles by closing
                    // the dialog.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    // Only TXN fills the list; any other code closes the dialog and leaves the
                    // list as it was, empty on first load.
                    if (jsonObject.getString("Statuscode").equals("TXN")) {
                        jsonArray = jsonObject.getJSONArray("Data");
                        System.out.println(jsonArray);
                        pDialog.dismiss();
                        // The host is cast to Activity for the adapter, and the fixed kind string
                        // loan goes with the rows.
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
                requestQueue.stop();
                pDialog.dismiss();
                // A reply can come after the fragment has left its activity, so the toast is shown
                // only while one is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load leads. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
        };
        requestQueue.add(jsonObjectRequest);
    }


}
