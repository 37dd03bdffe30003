/*
 * Loads loan leads for one status and shows them in a list. onCreateView keeps the host activity's
 * simple class name and then calls data(). data() turns that name into a status, shows a spinner
 * the user cannot cancel, and posts a GetLoanLeads request built from the stored username, a token
 * from MyUtils.token and a checksum. If the reply's Statuscode is "TXN", its Data array goes to
 * CustomListviewAdapter along with the activity name and "loan". Any other reply, a parse
 * exception or a network error only dismisses the spinner.
 */
package com.briterel.redmilapp.Fragments.planFrag;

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
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class AllRealloan extends Fragment {
    CustomListviewAdapter customListviewAdapter;
    ListView listView;
    /**
     * Set from the host activity name. If the name matches none of the three names checked, it
     * stays null: the Status parameter is then null and the checksum text starts with "null|0".
     */
    String status;
    String activityname;
    JSONArray jsonArray;
    ProgressDialog pDialog;

    public AllRealloan() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_realloan, container, false);
        // data() compares this name ignoring case; for example, a host class named Activeleads
        // selects IN PROCESS.
        activityname = getActivity().getClass().getSimpleName();

        listView = (ListView) view.findViewById(R.id.listview);
        // Runs after listView is found, because the success callback sets the adapter on it.
        data();
        return view;
    }

    private void data() {
        if (activityname.equalsIgnoreCase("Fullfilledleads")){
            status="DISBURSED";
        }else if (activityname.equalsIgnoreCase("Activeleads")){
            status="IN PROCESS";

        }else if (activityname.equalsIgnoreCase("Deniedlead")){
            status="REJECTED";

        }
        pDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        pDialog.setMessage("Loading....");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();


        // A new queue is made for each call, and both callbacks stop it once its single request
        // finishes.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        String username=preferences.getString("username",null);
        SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(getActivity());
        String token=sharedPrefHelper.getString("token",null);
        // The Token parameter carries the value MyUtils.token derives from the username and the
        // stored token, not the stored token itself.
        token= MyUtils.token(username,token);
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("Userid", username);
        jsonParams.put("Status",status);
        jsonParams.put("Token", token);
        jsonParams.put("OpId","0");
        // The checksum input joins status and the OpId value with a pipe; for example, DISBURSED
        // gives DISBURSED|0. It must change together with Status or OpId.
        jsonParams.put(ContentValue.checksum, MyUtils.encryption("GetLoanLeads",status+"|"+"0",username));
        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://api.rechargeportal.example/api/GetLoanLeads", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();

                        try {
                            JSONObject jsonObject=new JSONObject(String.valueOf(response));
                            // A missing Statuscode or Data key throws here or below and lands in
                            // the catch, which still dismisses the spinner.
                            String statuscode=jsonObject.getString("Statuscode");
                            if (statuscode.equals("TXN")){

                                jsonArray=jsonObject.getJSONArray("Data");
                                System.out.println(jsonArray);
                                pDialog.dismiss();
                                // getContext() is cast to Activity, so this needs the fragment to
                                // still be attached when the reply arrives. The adapter also gets
                                // the activity name captured in onCreateView.
                                customListviewAdapter=new CustomListviewAdapter((Activity) getContext(),jsonArray,activityname,"loan");
                                listView.setAdapter(customListviewAdapter);
                                customListviewAdapter.notifyDataSetChanged();

                            }else {
                                pDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            pDialog.dismiss();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On a network or HTTP error, the queue is stopped and the spinner closed;
                        // the list keeps whatever adapter it had, or none.
                        queue.stop();
                        pDialog.dismiss();

                    }
                }) {
        };

        queue.add(stringRequest);

    }
}
