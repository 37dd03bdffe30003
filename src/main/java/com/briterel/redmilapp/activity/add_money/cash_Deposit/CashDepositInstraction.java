/*
 * Shows a vertical list of cash deposit modes loaded from a remote endpoint. onCreate inflates the
 * layout, binds the back button and the list through register, then calls
 * howtoDeposit_Instruction, which shows a non-cancelable progress dialog and posts a bodyless JSON
 * request through Volley. When the reply's Statuscode is TXN, each Data entry becomes an
 * InstructionModel appended to the shared arrayList field, which then backs an Instruction_Adapter
 * on the RecyclerView. Any other status, a parse failure or a network error closes the dialog and
 * shows a toast instead.
 */
package com.briterel.redmilapp.activity.add_money.cash_Deposit;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter.InstructionModel;
import com.briterel.redmilapp.activity.add_money.cash_Deposit.model_adapter.Instruction_Adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashDepositInstraction extends AppCompatActivity {
    RecyclerView cashDepositRecyclerview;
    ImageView back;
/**
 * Filled only by the response handler and cleared nowhere; with one request per onCreate it holds
 * just the entries parsed from that one reply.
 */
ArrayList<InstructionModel> arrayList = new ArrayList<>();
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_deposit_instraction);
        // Must run before the fetch and the click listener below, since both use the views it
        // looks up; swapping the order leaves back or the RecyclerView null.
        register();
        howtoDeposit_Instruction();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves the screen the same way the system back key would.
                CashDepositInstraction.this.onBackPressed();

            }
        });

    }

    private void register(){
        back = findViewById(R.id.back);
        cashDepositRecyclerview = findViewById(R.id.cashDepositRecyclerview);
    }
    /**
     * Returns as soon as the request is queued; Volley later calls one of the two listeners on the
     * main thread, and only there is the dialog closed and the list filled.
     */
    private void howtoDeposit_Instruction() {
        ProgressDialog progressDialog;
        try {
            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            // Because the user cannot dismiss it, every listener path below has to call dismiss
            // itself.
            progressDialog.setCancelable(false);



            progressDialog.show();

            String URL = "https://api.payments.example/api/GetCashdepositeMode";
            // A fresh queue serves just this request; both listeners stop it once the single reply
            // or error arrives.
            RequestQueue requestQueue = Volley.newRequestQueue(CashDepositInstraction.this);
            // With a null body the POST carries no JSON payload; Volley parses the reply into a
            // JSONObject before the listener runs.
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            requestQueue.stop();
                            try {
                                // A missing key or wrong type outside the per-entry try below throws
                                // JSONException; the outer catch then dismisses the dialog, shows a
                                // message, and no list is shown.
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                String status = jsonObject.getString("Statuscode");
                                // Only the exact string TXN counts as success; for example a
                                // Statuscode of ERR falls to the else branch and shows a toast
                                // with an empty list.
                                if (status.equals("TXN")) {
                                    progressDialog.dismiss();
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++){
                                        InstructionModel instructionModel = new InstructionModel();
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        // Id is read as a number and stored as its decimal string,
                                        // so 7 becomes "7".
                                        String id = String.valueOf(obj.getInt("Id"));
                                        String modeName = obj.getString("ModeName");
                                        String title = obj.getString("Title");
                                        String statement = obj.getString("Statement");
                                        String step1 = obj.getString("Step1");
                                        String step2 = obj.getString("Step2");
                                        String step3 = obj.getString("Step3");
                                        String step4 = obj.getString("Step4");
                                        String processingcharge = obj.getString("Processingcharge");
                                        String logo = obj.getString("Logo");
                                        String processingchargeType = obj.getString("ProcessingchargeType");
                                        String amlLetter = obj.getString("AMLLetter");
                                        String beneficiaryName = obj.getString("BeneficiaryName");
                                        // The fields read before this try are not covered by it; a
                                        // failure there ends in the outer catch (no list at all),
                                        // while a failure inside it only skips this entry.
                                        try {
                                            // Example: with three Data entries where the second
                                            // lacks EditDate, getString throws here, that entry is
                                            // skipped and the list shows the first and third.
                                            String accountNumber = obj.getString("AccountNumber");
                                            String ifsc = obj.getString("IFSECode");
                                            // Status must be a JSON boolean (or a string
                                            // getBoolean accepts) and is stored as "true" or
                                            // "false".
                                            String status1 = String.valueOf(obj.getBoolean("Status"));
                                            String editDate = obj.getString("EditDate");
                                            String reqData = obj.getString("ReqDate");

                                            instructionModel.setId(id);
                                            instructionModel.setModeName(modeName);
                                            instructionModel.setTitle(title);
                                            instructionModel.setChargeType(processingchargeType);
                                            instructionModel.setStatement(statement);
                                            instructionModel.setStep1(step1);
                                            instructionModel.setStep2(step2);
                                            instructionModel.setStep3(step3);
                                            instructionModel.setStep4(step4);
                                            instructionModel.setProcessingCharge(processingcharge);
                                            instructionModel.setLogo(logo);
                                            instructionModel.setAmlLetter(amlLetter);
                                            instructionModel.setBeneficiaryName(beneficiaryName);
                                            instructionModel.setAccount(accountNumber);
                                            instructionModel.setIfsc(ifsc);
                                            instructionModel.setStatus(status1);
                                            instructionModel.setEditDate(editDate);
                                            instructionModel.setReqDate(reqData);

                                        }catch (Exception e){
                                            // a malformed entry is skipped and the rest are listed
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                            continue;
                                        }
                                        // Reached only when every inner read succeeded, so a
                                        // half-filled model is never added.
                                        arrayList.add(instructionModel);
                                    }
                                    // Reached only after every entry is parsed or skipped; an empty Data array
                                    // gives an empty list rather than an error.
                                    Instruction_Adapter adapter = new Instruction_Adapter(CashDepositInstraction.this, arrayList);
                                    // Set on each successful reply; vertical and not reversed, so
                                    // rows follow Data order minus any skipped entries.
                                    cashDepositRecyclerview.setLayoutManager(new LinearLayoutManager(CashDepositInstraction.this, RecyclerView.VERTICAL, false));
                                    cashDepositRecyclerview.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(CashDepositInstraction.this, "Page not found", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(CashDepositInstraction.this, "Unable to load deposit modes", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures close the dialog and show a message; the
                    // list stays empty.
                    requestQueue.stop();
                    progressDialog.dismiss();
                    Toast.makeText(CashDepositInstraction.this, "Unable to load deposit modes", Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            requestQueue.add(objectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
