/*
 * Lists deliverable gold products in a two-column grid and forwards the selected product to
 * GoldNumberValidate. onCreate reads the stored username and starts getdelevryproducts, whose
 * response builds GoldProductModel entries into myArrayList and hands them to GoldProductAdapter
 * along with the itemClicked callback. That callback stores the chosen product's code, sku,
 * weight, stock flag and making charge in fields. The proceed button reads those fields to choose
 * between forwarding, an out-of-stock alert and a prompt to select.
 */
package com.briterel.redmilapp.activity.gold;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.BottemWallet;
import com.briterel.redmilapp.activity.bottom.Bottomhelp;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.passbook.Passbook;
import com.briterel.redmilapp.activity.side_bar.howuseapplication;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.itemClicked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Golddeliver extends AppCompatActivity {
    TextView headername;
    View include;
    Button proceed;
    RecyclerView productRecyclerview;
    String userId;
    ProgressDialog pDialog;
    /**
     * Appended to by the product response and shared with the adapter. It is not cleared before
     * filling.
     */
    ArrayList<GoldProductModel> myArrayList=new ArrayList<>();
    // Method for set item click

    itemClicked itemClicked;

    /**
     * Null until a product is tapped. A null isStock is how proceed tells that nothing was
     * selected.
     */
    String skuNumber, coinWeight, productCode, isStock, sellingAmount, makCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golddeliver);
        //header
        include = findViewById(R.id.header);
        headername = include.findViewById(R.id.headername);
        headername.setText("Deliver Gold");
        productRecyclerview = findViewById(R.id.productRecyclerview);
        proceed = findViewById(R.id.proceed);
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // Read before the request because the body and checksum are built from the user id.
            userId = sharedPref.getString("username", null);
            getdelevryproducts();
        }catch (Exception err){
            err.printStackTrace();
        }
        itemClicked = new itemClicked() {
            @Override
            public void setClick(String productCode_, String sku_, String coinWeight_, String isStock_, String makCharge_) {
                productCode = productCode_;
                skuNumber = sku_;
                coinWeight = coinWeight_;
                isStock = isStock_;
                makCharge = makCharge_;
            }
        };
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three outcomes. No selection gives a toast, and a stock flag of Y in
                // any letter case forwards the selection. Anything else shows an alert and keeps
                // the user on this screen.
                if (isStock != null) {
                    if (isStock.equalsIgnoreCase("Y")) {
                        Intent deliveryintent = new Intent(Golddeliver.this, GoldNumberValidate.class);
                        // The from_to value deliver separates this launch from the buy launch in
                        // Goldbuy, which starts the same activity.
                        deliveryintent.putExtra("from_to","deliver");
                        deliveryintent.putExtra("sku",skuNumber);
                        deliveryintent.putExtra("coinWeigh",coinWeight);
                        deliveryintent.putExtra("productCode",productCode);
                        deliveryintent.putExtra("makingCharge",makCharge);
                        deliveryintent.putExtra("sellingAmount",sellingAmount);
                        startActivity(deliveryintent);
                    }else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Golddeliver.this);
                        alertDialogBuilder.setTitle("Alert!!!");
                        alertDialogBuilder.setMessage("Sorry product is not available. Please select another product");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }else {
                    Toast.makeText(Golddeliver.this, "Please select then proceed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Follows the same pattern as the buy-price call: a non-cancelable dialog, a new request
     * queue, and a POST of user id, derived token and checksum. The dialog is dismissed on every
     * outcome.
     */
    private void getdelevryproducts() {
        final ProgressDialog pDialog=new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        pDialog.setCancelable(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        SharedPrefHelper sharedPrefHelper=new SharedPrefHelper(this);
        String dbToken=sharedPrefHelper.getString("token",null);
        String token= MyUtils.token(userId,dbToken);
        String checksum=MyUtils.encryption("DeliveryGoldProducts","",userId);
        String URL= "https://api.goldapp.example/api/DeliveryGoldProducts";
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        params.put("Token", token);
        params.put(ContentValue.checksum,checksum);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsServiceCategory = new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jstatus=new JSONObject(String.valueOf(response));
                            String status=jstatus.getString("Statuscode");
                            if (status.equals("TXN")) {
                                // Dismissed before parsing, so a bad item cannot leave the dialog
                                // showing.
                                pDialog.dismiss();
                                JSONArray jsInvestment = jstatus.getJSONArray("Data");
                                // Any item missing a field, or with an empty images array, is
                                // skipped, and the remaining items are still listed.
                                for (int i = 0; i < jsInvestment.length(); i++) {
                                    try {
                                    GoldProductModel goldModel=new GoldProductModel();
                                    JSONObject explrObject = jsInvestment.getJSONObject(i);
                                    String id = explrObject.getString("id");
                                    String in_stock = explrObject.getString("in_stock");
                                    String sku_number = explrObject.getString("sku_number");
                                    String description = explrObject.getString("description");
                                    String metal_weight = explrObject.getString("metal_weight");
                                    String delivery_minting_cost = explrObject.getString("delivery_minting_cost");
                                    // media is read as text and parsed again, which works whether
                                    // it arrives as a nested object or as an encoded JSON string.
                                    // Only the first image link is kept.
                                    String media= explrObject.getString("media");
                                    JSONObject images=new JSONObject(media);
                                    JSONArray imagess=images.getJSONArray("images");
                                    String imageArray=imagess.getString(0);
                                    goldModel.setId(id);
                                    goldModel.setInStock(in_stock);
                                    goldModel.setImageLink(imageArray);
                                    goldModel.setMetal_weight(metal_weight);
                                    goldModel.setSkuNumber(sku_number);
                                    goldModel.setDescription(description);
                                    goldModel.setDeliverymintCost(delivery_minting_cost);
                                    myArrayList.add(goldModel);
                                    } catch (Exception itemErr) {
                                        itemErr.printStackTrace();
                                    }
                                }
                                // The adapter is built once, after all items are parsed. A status
                                // other than TXN or a top-level parse failure therefore leaves the
                                // grid empty.
                                GoldProductAdapter my=new GoldProductAdapter(myArrayList,Golddeliver.this,itemClicked);
                                productRecyclerview.setLayoutManager(new GridLayoutManager(Golddeliver.this,2));
                                productRecyclerview.setAdapter(my);
                                my.notifyDataSetChanged();
                            }else {
                                pDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            pDialog.dismiss();
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                }) {

        };
        // add it to the RequestQueue
        requestQueue.add(jsServiceCategory);
    }
    public void Home(View view) {
        Intent intent = new Intent(Golddeliver.this, maindrawer.class);
        startActivity(intent);
        // Turns off the transition animation for the move home.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Each of these starts its target screen and finishes this one, so back does not return here.
     */
    public void bottomwallet(View view) {
        startActivity(new Intent(Golddeliver.this, BottemWallet.class));
        finish();
    }

    public void Academy(View view) {
        startActivity(new Intent(Golddeliver.this, howuseapplication.class));
        finish();
    }

    public void referearn(View view) {
        startActivity(new Intent(Golddeliver.this, Passbook.class));
        finish();
    }

    public void help(View view) {
        startActivity(new Intent(Golddeliver.this, Bottomhelp.class));
        finish();
    }

    /**
     * Goes through onBackPressed so GoldInvestment is opened as well.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then GoldInvestment is started in its place.
        super.onBackPressed();
        startActivity(new Intent(Golddeliver.this,GoldInvestment.class));
    }
}
