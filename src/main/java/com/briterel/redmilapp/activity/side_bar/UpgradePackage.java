/*
 * Fetches the subscription plans from the server, shows them in a swipeable pager, and takes the
 * user through buying one. onCreate reads the user's profile from default preferences, resets the
 * static selection fields on PackageAdapter, queues the plan request, and builds the
 * packageOnclick handler that is handed to the adapter with the plans. That handler either records
 * an online payment and opens the gateway page in a web view, with or without a validated coupon,
 * or passes a checksummed JSON summary to OrderBrandingPayment for a wallet payment. Coupon
 * validation and the zero-amount coupon upgrade arrive through the CommonInterface methods, and
 * the validated discount is kept in DiscountedAmount for the later payment paths. Every server
 * call is a Volley JSON POST, and it succeeds only when Statuscode equals TXN.
 */
package com.briterel.redmilapp.activity.side_bar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.briterel.redmilapp.Model.PackageModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.AddAmountWebview;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.CommonInterface;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;
import com.briterel.redmilapp.util.packageOnclick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is passed to PackageAdapter twice: once as the context and once as the
 * CommonInterface argument, next to the packageOnclick handler.
 */
public class UpgradePackage extends AppCompatActivity implements CommonInterface {
    /**
     * Plan list filled from the GetSubscriptionPlan response. It is cleared before each successful
     * reload and then handed to the adapter.
     */
    ArrayList<PackageModel> arrayList=new ArrayList<>();
    /**
     * Created only when plans arrive. ApplyCoupnApi calls notifyDataSetChanged on it, so coupon
     * validation depends on at least one plan having loaded.
     */
    PackageAdapter pageradapter;
    ViewPager viewPager;
    TabLayout indicator;
    /**
     * Purchase handler built at the end of onCreate. It reaches the adapter only inside the plan
     * response callback, which Volley delivers on the main thread after onCreate has returned, so
     * it is set by then.
     */
    private packageOnclick onclick;
    /**
     * Shared payment state. userId and the billing fields come from preferences, and
     * transaction_id and order_id come from onCreate. planId and payAmount come from the last
     * purchase click, finalToken from the most recent token computation, and DiscountedAmount from
     * the last successful coupon validation.
     */
    String userId,payAmount,planId,transaction_id,order_id,bill_Mobile,bill_Email,billing_Name,finalToken,DiscountedAmount;
    /**
     * Delivery language chosen in the success dialog. It is reset to Hindi each time that dialog
     * is built.
     */
    String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_package);
        viewPager=findViewById(R.id.pager_b);
        indicator=findViewById(R.id.indicator);
        // These profile values may be null if they were never stored. userId also prefixes both
        // order identifiers, and every checksum call passes it to MyUtils.encryption.
        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        userId = sh.getString("username", null);
        bill_Mobile = sh.getString("Mobileno", null);
        bill_Email = sh.getString("Emailid", null);
        billing_Name = sh.getString("Name", null);
        // The PackageAdapter selection fields are static, so they keep values written by an
        // earlier instance of this screen. Setting them to -1 clears those values before
        // ApplyCoupnApi writes a page position and an amount.
        PackageAdapter.lastitemcheck=-1;
        PackageAdapter.finalAmount=-1;
        // Integer.parseInt("-1") is just -1, so this stores a -1 to "-1" entry. Entries for real
        // positions left by earlier validations are not removed here.
        PackageAdapter.couponWithPos.put(Integer.parseInt("-1"),"-1");

        // Queues the plan request now. The transaction_id, order_id and onclick assignments below
        // still run before its response, because the response is delivered on the main thread.
        downloadBannerImage();
        Date datetoday = new Date();
        // Both formats read the same instant. The transaction id uses year-to-second order and the
        // order id the reversed second-to-year order, and each appends 14 digits to userId.
        SimpleDateFormat tdateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat ordateFormat = new SimpleDateFormat("ssmmHHddMMyyyy");
        String tstrDate = tdateFormat.format(datetoday);
        transaction_id = userId + tstrDate;

        String orstrDate = ordateFormat.format(datetoday);
        order_id = userId + orstrDate;
        onclick = new packageOnclick() {
            @Override
            public void setClick(int plan_id,String payamount,String type,String packageName,String amount,String gst,String coupon,String ApplyBtnTxt) {
                planId = "S"+plan_id+"P";
                payAmount=payamount;
                // Each click prepends S<plan>P to the current order_id. For example, plan 7 turns
                // userId plus digits into S7P, userId and the digits. A second click prepends
                // again rather than rebuilding the id.
                order_id = planId + order_id;
                // The type string chooses the path. online goes through the payment gateway web
                // view, and any other value builds a wallet payment summary for
                // OrderBrandingPayment.
                if (type.equalsIgnoreCase("online")) {
                    // The coupon counts only when a code is present and the button text is exactly
                    // Applied. DiscountedAmount must already hold the value stored by
                    // ApplyCoupnApi for the parse below to succeed.
                    if (!coupon.equalsIgnoreCase("") && ApplyBtnTxt.equals("Applied")){
                       double final_amt = (Double.valueOf(amount) - Double.parseDouble(DiscountedAmount));
                       double gst18 = (final_amt * 18) / 100;
                       double final_amt_gst = final_amt + gst18;
                       // Worked example: an amount of 499 with a discount of 100 gives 399, GST of
                       // 71.82 and a total of 470.82. Math.round turns that into 471 for the
                       // gateway.
                       int final_amt_int = (int) Math.round(final_amt_gst);
                       PayOnlineWithCoupon(packageName, String.valueOf(final_amt_int), coupon);
                    }else {
                        // Without an applied coupon, the gateway amount is the payAmount supplied
                        // by the adapter.
                        getResponseForCCAvenue(packageName);
                    }
                }else {
                    // Wallet path. The JSON summary built here is what OrderBrandingPayment
                    // receives as data.
                    JsonObject finalData = new JsonObject();
                    finalData.addProperty("UserId", userId);
                    finalData.addProperty("PlanId", String.valueOf(plan_id));
                    finalData.addProperty("Package", packageName);
                    // BasePrice is the plan's undiscounted amount. Amount below depends on whether
                    // a coupon applies.
                    finalData.addProperty("BasePrice",amount);
                    if (!coupon.equalsIgnoreCase("") && ApplyBtnTxt.equals("Applied")){
                        double final_amt = (Double.valueOf(amount) - Double.parseDouble(DiscountedAmount));
                        double gst18 = (final_amt * 18) / 100;
                        double final_amt_gst = final_amt + gst18;
                        // Unlike the online path, this amount is not rounded. In the example
                        // above, 399 plus 71.82 is sent as 470.82, and the same unrounded string
                        // goes into the checksum key and total_price.
                        finalData.addProperty("Amount",String.valueOf(final_amt_gst));
                        finalData.addProperty("gst",gst18);
                        finalData.addProperty("CouponCode",coupon);
                        finalData.addProperty("DiscountedAmount", DiscountedAmount);
                        // The checksum input is the plan id, amount, coupon and discount joined
                        // with | in that order. The value from MyUtils.encryption is stored under
                        // the ContentValue.checksum key.
                        String checksum = "OfflinePaymentForSubscriptionPackageUserWiseWithCoupon";
                        String privatekey = String.valueOf(plan_id)+"|"+String.valueOf(final_amt_gst)+"|"+coupon+"|"+DiscountedAmount;
                        String MD5_key = MyUtils.encryption(checksum, privatekey, userId);
                        finalData.addProperty(ContentValue.checksum, MD5_key);

                        // OrderBrandingPayment receives the summary, the total to display, and the
                        // undiscounted payAmount as package.
                        startActivity(new Intent(UpgradePackage.this, OrderBrandingPayment.class)
                                .putExtra("pay_type", ContentValue.upgradeSubscription_via_wallet)
                                .putExtra("data",finalData.toString())
                                .putExtra("total_price",String.valueOf(final_amt_gst))
                                .putExtra("package",payAmount));

                    }else {

                        // Without a coupon, the summary uses the adapter's payAmount and gst with
                        // NA and 0 in the coupon fields. This keeps the checksum key in the same
                        // four-part plan|amount|coupon|discount shape.
                        finalData.addProperty("Amount",payAmount);
                        finalData.addProperty("gst",gst);
                        finalData.addProperty("CouponCode","NA");
                        finalData.addProperty("DiscountedAmount", "0");
                        String checksum = "OfflinePaymentForSubscriptionPackageUserWiseWithCoupon";
                        String privatekey = String.valueOf(plan_id)+"|"+payamount+"|NA|0";
                        String MD5_key = MyUtils.encryption(checksum, privatekey, userId);
                        finalData.addProperty(ContentValue.checksum, MD5_key);

                        startActivity(new Intent(UpgradePackage.this, OrderBrandingPayment.class)
                                .putExtra("pay_type", ContentValue.upgradeSubscription_via_wallet)
                                .putExtra("data",finalData.toString())
                                .putExtra("total_price",payAmount)
                                .putExtra("package",payAmount));

                    }
                }

            }
        };
    }

    /**
     * Loads the subscription plans and binds them to the pager and tab indicator. A non-cancelable
     * progress dialog stays up until a response, a network error or a parse failure dismisses it.
     */
    private void downloadBannerImage() {
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        pd.setCancelable(false);
        SharedPrefHelper sh = new SharedPrefHelper(this);
        String token = sh.getString("token", null);
        // finalToken combines userId with the stored token through MyUtils.token. The payment
        // methods recompute it the same way before they use it.
        finalToken = MyUtils.token(userId, token);
        Map<String, String> param = new HashMap<>();
        param.put("Userid", userId);
        param.put("Token", finalToken);
        // The plan request's checksum has an empty data part, while the other calls join their
        // values with |.
        param.put(ContentValue.checksum, MyUtils.encryption("GetSubscriptionPlan","",userId));
        JSONObject parameters = new JSONObject(param);

       RequestQueue rq = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/GetSubscriptionPlan", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Re-parses the response from its string form. A missing key such as
                            // Statuscode throws, and the catch then only dismisses the dialog.
                            JSONObject baseArray=new JSONObject(String.valueOf(response));
                            System.out.println("SUBSCRIPTIONPLAN "+response);
                            // Only TXN replaces the list. Any other status just hides the progress
                            // dialog and leaves the pager as it was.
                            if (baseArray.getString("Statuscode").equals("TXN")){
                                arrayList.clear();
                                JSONArray jsonArray = baseArray.getJSONArray("Data");
                                for (int i = 0; i <jsonArray.length() ; i++) {
                                        JSONObject jo=jsonArray.getJSONObject(i);
                                        // Each plan needs Id, PlanName, Price and Img. A malformed
                                        // entry aborts the loop, leaving the plans read before it
                                        // in the list and on the pager.
                                        int plan_id = jo.getInt("Id");
                                        String planName = jo.getString("PlanName").trim();
                                        String payAmount = jo.getString("Price");
                                        String img = jo.getString("Img");
                                        PackageModel model = new PackageModel();
                                        model.setId(plan_id);
                                        model.setName(planName);
                                        model.setPrice(payAmount);
                                        model.setImg(img);
                                        arrayList.add(model);
                                        // The adapter is rebuilt and reattached on every pass, so
                                        // after the loop it holds the whole list. With an empty
                                        // Data array no adapter is set and pageradapter stays
                                        // null. Passing false means TabLayout does not refresh its
                                        // tabs on later adapter changes.
                                        pageradapter = new PackageAdapter(UpgradePackage.this,arrayList,onclick, UpgradePackage.this);
                                        viewPager.setAdapter(pageradapter);
                                        indicator.setupWithViewPager(viewPager,false);
                                  }
                                pd.dismiss();
                            } else {
                                pd.dismiss();
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }} , new Response.ErrorListener() {
            // Network errors only dismiss the dialog and show the user no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {};
        rq.add(request);
    }

    /**
     * Records an online payment without a coupon on the server, then opens the gateway request
     * page in AddAmountWebview. The gateway URL is built first because it is sent as RequestData
     * and also reused as the web view address.
     */
    private void getResponseForCCAvenue(String packageName) {
        try {
            SharedPrefHelper sh = new SharedPrefHelper(this);
            String token = sh.getString("token", null);
            finalToken = MyUtils.token(userId, token);

            final ProgressDialog pd=new ProgressDialog(this);
            pd.setTitle("Loading...");
            pd.setMessage("Please wait while loading payment method");

            // Billing values are concatenated as they are, so a null preference appears as the
            // text null. Only spaces are escaped later.
            String myValue = "https://vendor.example/ccavRequestHandler.aspx?tid=" + transaction_id
                    + "&order_id=" + order_id + "&amount=" + payAmount + "&billing_name=" + billing_Name + "&billing_tel=" + bill_Mobile
                    + "&billing_email="+bill_Email;
            Log.e("MyValue_", myValue);

            RequestQueue rq = Volley.newRequestQueue(this);

            Map<String, String> param = new HashMap<>();
            param.put("OrderId", order_id);
            param.put("Token", finalToken);
            param.put("Userid", userId);
            param.put("Amount", payAmount);
            param.put("Mode", "Online");
            param.put("RequestData", myValue);
            // The checksum input is amount|Online|order_id, matching the Amount, Mode and OrderId
            // values sent in the same body.
            param.put(ContentValue.checksum, MyUtils.encryption("InsertOnlinepaymentData", payAmount+"|"+"Online"+"|"+order_id, userId));
            JSONObject parameters = new JSONObject(param);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/InsertOnlinepaymentData", parameters,
                  new Response.Listener<JSONObject>() {@Override
                      public void onResponse(JSONObject response) {
                          try {
                              // Only spaces are percent-encoded, so a name like A B becomes A%20B,
                              // while other reserved characters in the billing fields pass through
                              // unchanged.
                              String url = myValue.replaceAll(" ", "%20");
                              JSONObject baseArray = new JSONObject(String.valueOf(response));

                              System.out.println("WEBVIEW "+response);
                              // TXN means the payment record was accepted. The web view then gets
                              // the space-escaped URL, the order id, the package name and
                              // from=package.
                              if (baseArray.getString("Statuscode").equals("TXN")){
                                  Intent i = new Intent(UpgradePackage.this, AddAmountWebview.class);
                                  i.putExtra("url",url);
                                  i.putExtra("orderid",order_id);
                                  i.putExtra("PackageName",packageName);
                                  i.putExtra("from","package");
                                  startActivity(i);
                                  pd.dismiss();
                              }else {
                                  // Any other status shows the server's Message in a
                                  // non-cancelable alert that only its Ok button closes.
                                  AlertDialog.Builder builder = new AlertDialog.Builder(UpgradePackage.this);
                                  builder.setTitle("Alert...!!");
                                  builder.setMessage("Error : " + baseArray.getString("Message"));
                                  builder.setCancelable(false);
                                  builder.setPositiveButton("Ok",
                                          new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int i) {
                                                  dialogInterface.dismiss();
                                              }
                                          });
                                  builder.show();
                                  pd.dismiss();
                              }
                          } catch (Exception e) {
                              e.printStackTrace();
                              pd.dismiss();
                          }
                      }} , new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      pd.dismiss();
                  }
              }) {};
            rq.add(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getResponseForCCAvenue, but it sends the rounded coupon total as the amount. It
     * also adds the coupon and discount to the body and checksum and posts to the WithCoupon
     * endpoint.
     */
    private void PayOnlineWithCoupon(String packageName, String finalamount, String coupon) {
        try {
            SharedPrefHelper sh = new SharedPrefHelper(this);
            String token = sh.getString("token", null);
            finalToken = MyUtils.token(userId, token);

            final ProgressDialog pd=new ProgressDialog(this);
            pd.setTitle("Loading...");
            pd.setMessage("Please wait while loading payment method");

            // The gateway amount here is finalamount, the rounded total from the purchase handler,
            // not payAmount. For example, 471 rather than the base 499.
            String myValue = "https://vendor.example/ccavRequestHandler.aspx?tid="+transaction_id+"&order_id="+
                    order_id+"&amount="+finalamount+"&billing_name="+billing_Name+"&billing_tel="+bill_Mobile+"&billing_email="
                    +bill_Email;
            Log.e("MyValue_", myValue);
            RequestQueue rq = Volley.newRequestQueue(this);

            Map<String, String> param = new HashMap<>();
            param.put("OrderId",order_id);
            param.put("Token",finalToken);
            param.put("Userid",userId);
            param.put("Amount",finalamount);
            param.put("Mode","Online");
            param.put("RequestData",myValue);
            param.put("CouponCode",coupon);
            param.put("DiscountedAmount",DiscountedAmount);
            // The checksum input is amount|Online|order_id|coupon|discount, in that order, using
            // the same values placed in the body.
            param.put(ContentValue.checksum, MyUtils.encryption("InsertOnlinepaymentDataWithCoupon", finalamount+"|"+"Online"+"|"+order_id+"|"+coupon
                    +"|"+DiscountedAmount, userId));
            JSONObject parameters = new JSONObject(param);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/InsertOnlinepaymentDataWithCoupon", parameters,
                  new Response.Listener<JSONObject>() {@Override
                      public void onResponse(JSONObject response) {
                          try {
                              String url = myValue.replaceAll(" ", "%20");
                              JSONObject baseArray = new JSONObject(String.valueOf(response));

                              System.out.println("WEBVIEW "+response);
                              if (baseArray.getString("Statuscode").equals("TXN")){
                                  Intent i = new Intent(UpgradePackage.this, AddAmountWebview.class);
                                  i.putExtra("url",url);
                                  i.putExtra("orderid",order_id);
                                  i.putExtra("PackageName",packageName);
                                  i.putExtra("from","package");
                                  startActivity(i);
                                  pd.dismiss();
                              }else {
                                  AlertDialog.Builder builder = new AlertDialog.Builder(UpgradePackage.this);
                                  builder.setTitle("Alert...!!");
                                  builder.setMessage("Error : " + baseArray.getString("Message"));
                                  builder.setCancelable(false);
                                  builder.setPositiveButton("Ok",
                                          new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dialogInterface, int i) {
                                                  dialogInterface.dismiss();
                                              }
                                          });
                                  builder.show();
                                  pd.dismiss();
                              }
                          } catch (Exception e) {
                              e.printStackTrace();
                              pd.dismiss();
                          }
                      }} , new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      pd.dismiss();
                  }
              }) {};
            rq.add(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards coupon validation to ApplyCoupnApi with the same arguments. gst is passed along but
     * the GST there is computed at a fixed 18 percent.
     */
    @Override
    public void OnClickCoupon(String planId, String base_amt, String gst, String coupon, String plan_name, String pos) {
        ApplyCoupnApi(planId,base_amt,gst,coupon,plan_name,pos);
    }

    /**
     * Upgrade with a coupon and no payment step. A coupon must be entered and applied before the
     * server is called. ApplyBtnTxt is compared case-insensitively here, unlike the exact Applied
     * check in the purchase handler.
     */
    @Override
    public void Onpackageupgrade(String plan_id,String coupon,String ApplyBtnTxt, double finalAmount,
                                 String packageName,String base_amt) {
        if (coupon.equalsIgnoreCase("")){
            Toast.makeText(this, "please Enter Coupon Code", Toast.LENGTH_SHORT).show();
        }else if (!ApplyBtnTxt.equalsIgnoreCase("Applied")){
            Toast.makeText(this, "Please Apply Coupon Code", Toast.LENGTH_SHORT).show();
        }else {
            upgradeCouponZeroAmountApi(plan_id,coupon,packageName,base_amt);
        }
    }

    /**
     * Validates a coupon for one plan, stores the discount and shows a price breakdown. It also
     * writes the page position, coupon and GST-inclusive total into PackageAdapter's static fields
     * and tells the adapter to redraw.
     */
    private void ApplyCoupnApi(String planId, String base_amt, String gst, String coupon,
                               String plan_name, String pos) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        pd.setCancelable(false);

        Map<String, String> param = new HashMap<>();
        param.put("PlanId", planId);
        param.put("CouponCode", coupon);
        param.put("Userid", userId);
        param.put(ContentValue.checksum, MyUtils.encryption("ValidateSubscriptionCouponCode", planId + "|" + coupon, userId));
        JSONObject parameters = new JSONObject(param);

        RequestQueue rq = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/ValidateSubscriptionCouponCode", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject baseArray=new JSONObject(String.valueOf(response));
                            System.out.println("COUNPON RESP "+response);
                            if (baseArray.getString("Statuscode").equals("TXN")){
                                JSONArray array=baseArray.getJSONArray("Data");
                                // Only the first Data entry is read. An empty array throws, and
                                // the catch dismisses the dialog without changing any state.
                                JSONObject object=array.getJSONObject(0);

                                // The purchase handler and the zero-amount upgrade later reuse
                                // this single stored discount, so validating another coupon
                                // replaces it for every plan.
                                DiscountedAmount=object.getString("DiscountedAmount").trim();
                                AlertDialog alertDialog = new AlertDialog.Builder(UpgradePackage.this).create();
                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                // getWindow is called on the created but not yet shown dialog to
                                // give it a transparent background.
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View dialoglayout = inflater.inflate(R.layout.confirm_order, null);
                                alertDialog.setView(dialoglayout);

                                RelativeLayout package_layout = dialoglayout.findViewById(R.id.package_layout);
                                TextView package_name = dialoglayout.findViewById(R.id.package_name);
                                TextView base_amt_txt = dialoglayout.findViewById(R.id.base_amt);
                                TextView discount_amt_txt = dialoglayout.findViewById(R.id.package_discounted_amt);
                                TextView coupon_amt_txt = dialoglayout.findViewById(R.id.final_package_amt);
                                Button go_package_btn = dialoglayout.findViewById(R.id.ok_btn_package);
                                LottieAnimationView lottieAnimationView = dialoglayout.findViewById(R.id.lottieAniView);
                                lottieAnimationView.playAnimation();
                                package_layout.setVisibility(View.VISIBLE);

                                base_amt_txt.setText(base_amt+" /-");

                                package_name.setText(plan_name);
                                discount_amt_txt.setText(DiscountedAmount+" /-");

                                // Example: a base of 1000 and a discount of 200 display Rs. 800.0
                                // + GST /-, because String.valueOf on a double keeps the .0.
                                double final_amt = (Double.valueOf(base_amt) - Double.parseDouble(DiscountedAmount));

                                coupon_amt_txt.setText("Rs. "+ String.valueOf(final_amt) +" + GST"+" /-");

                                // pos arrives as a string and must parse as an integer, otherwise
                                // the catch dismisses the dialog. The position and its coupon are
                                // stored for the adapter.
                                PackageAdapter.lastitemcheck = Integer.parseInt(pos);
                                PackageAdapter.couponWithPos.put(Integer.parseInt(pos),coupon);

                                // With the same numbers, GST is 144 and PackageAdapter.finalAmount
                                // becomes 944.0. Only the dialog shows the pre-GST figure.
                                double gst18 = (final_amt * 18) / 100;
                                double final_amt_gst = final_amt + gst18;
                                PackageAdapter.finalAmount = final_amt_gst;
                                // Needs pageradapter, which exists only after at least one plan
                                // has loaded.
                                pageradapter.notifyDataSetChanged();

                                go_package_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                // The same layout is set again before show. The dialog is made
                                // non-cancelable after showing, so only the button closes it.
                                alertDialog.setView(dialoglayout);
                                alertDialog.show();
                                alertDialog.setCancelable(false);

                                pd.dismiss();
                            }
                            else {
                                // A rejected code shows the server's Message and leaves
                                // DiscountedAmount and the adapter state unchanged.
                                pd.dismiss();
                                CommonFun.Companion.CommonAlertDialog(UpgradePackage.this,"Message",baseArray.getString("Message"));
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        };
        rq.add(request);
    }

    /**
     * Asks the server to upgrade the plan using only the coupon. On success it builds a
     * zero-amount summary for the next screen.
     */
    private void upgradeCouponZeroAmountApi(String planId,String coupon,String packageName,String base_amt) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        pd.setCancelable(false);

        Map<String, String> param = new HashMap<>();
        param.put("PlanId", planId);
        param.put("CouponCode", coupon);
        param.put("Userid", userId);
        param.put(ContentValue.checksum, MyUtils.encryption("UpdateSubscriptionPackageUsingCouponCode", planId + "|" + coupon, userId));
        JSONObject parameters = new JSONObject(param);

        RequestQueue rq = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/UpdateSubscriptionPackageUsingCouponCode", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject baseArray=new JSONObject(String.valueOf(response));
                            if (baseArray.getString("Statuscode").equals("TXN")){
                                pd.dismiss();

                                // ReqDate uses the device clock in dd/MM/yyyy HH:mm:ss form.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                Date date = new Date();
                                JSONObject object = new JSONObject();
                                object.put("Package",packageName);
                                object.put("Amount","0");
                                // Holds the discount from the last successful validation.
                                // Onpackageupgrade checks only the Applied text, not which coupon
                                // produced it.
                                object.put("DiscountedAmount",DiscountedAmount);
                                object.put("gst","0");
                                object.put("BasePrice",base_amt);
                                object.put("ReqDate",sdf.format(date));
                                // An exact, case-sensitive match on Fintech plan skips delivery
                                // details and goes straight to UpgradeWithWallet. finishAffinity
                                // then closes this activity and those beneath it with the same
                                // affinity. Every other plan first collects a delivery address.
                                if (packageName.equals("Fintech plan")){
                                    Intent  intent = new Intent(UpgradePackage.this, UpgradeWithWallet.class);
                                    intent.putExtra("finalData",object.toString());
                                    startActivity(intent);
                                    finishAffinity();
                                }else {
                                    showPopUpScreenSuccess(object);
                                }
                            }
                            else {
                                pd.dismiss();
                                // The failure Message is shown through CommonFun's error dialog,
                                // and no navigation happens.
                                CommonFun.Companion.ErrorAlertDialog(UpgradePackage.this,"Message",baseArray.getString("Message"));
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        };
        rq.add(request);
    }

    /**
     * Shows the success dialog that collects a delivery address and a language. The zero-amount
     * summary is passed unchanged to sendDeliveryDetails.
     */
    private void showPopUpScreenSuccess(JSONObject jsonObject) {
        AlertDialog alertDialog = new AlertDialog.Builder(UpgradePackage.this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View layout = getLayoutInflater().inflate(R.layout.subscription_success, null);
        Button btnclose = layout.findViewById(R.id.addressbtnclose);
        LinearLayout l1 = layout.findViewById(R.id.l1);
        // l1 starts visible and linear hidden. The close button swaps them without dismissing the
        // dialog.
        l1.setVisibility(View.VISIBLE);
        LinearLayout linear = layout.findViewById(R.id.linear);
        EditText name = layout.findViewById(R.id.plan_name);
        EditText contactno = layout.findViewById(R.id.plan_contact);
        EditText add1 = layout.findViewById(R.id.plan_add1);
        EditText add2 = layout.findViewById(R.id.plan_add2);
        EditText city = layout.findViewById(R.id.plan_city);
        EditText state = layout.findViewById(R.id.plan_state);
        EditText pincode = layout.findViewById(R.id.plan_pincode);
        Button submitBtn = layout.findViewById(R.id.submit_plan_btn);
        RadioGroup radioGroup = layout.findViewById(R.id.language_grp);
        RadioButton radioButton_hindi = layout.findViewById(R.id.radio_hindi);
        RadioButton radioButton_english = layout.findViewById(R.id.radio_english);
        // Hindi is checked and recorded before the listener is attached, so the listener fires
        // only on a later change by the user.
        radioButton_hindi.setChecked(true);
        language = "Hindi";
        submitBtn.setText("Submit");
        linear.setVisibility(View.GONE);

        btnclose.setOnClickListener(view -> {
            l1.setVisibility(View.GONE);
            linear.setVisibility(View.VISIBLE);
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_hindi:
                        language = "Hindi";
                        break;
                    case R.id.radio_english:
                        language = "English";
                        break;
                }

            }
        });

        // Fields are checked in order and only the first failing field gets an error, so each tap
        // reports one field. Every failure shows the same required message.
        submitBtn.setOnClickListener(v -> {
            if (name.getText().toString().trim().equalsIgnoreCase("")) {
                name.setError(getString(R.string.required));
            } else if (contactno.getText().toString().trim().equalsIgnoreCase("")) {
                contactno.setError(getString(R.string.required));
            } else if (contactno.getText().toString().length() < 10) {
                contactno.setError(getString(R.string.required));
            } else if (add1.getText().toString().trim().equalsIgnoreCase("")) {
                add1.setError(getString(R.string.required));
            } else if (add2.getText().toString().trim().equalsIgnoreCase("")) {
                add2.setError(getString(R.string.required));
            } else if (city.getText().toString().trim().equalsIgnoreCase("")) {
                city.setError(getString(R.string.required));
            } else if (state.getText().toString().trim().equalsIgnoreCase("")) {
                state.setError(getString(R.string.required));
            } else if (pincode.getText().toString().trim().equalsIgnoreCase("")) {
                pincode.setError(getString(R.string.required));
            } else if (pincode.getText().toString().length() < 6) {
                pincode.setError(getString(R.string.required));
            } else {
                // The untrimmed values are sent, and the dialog stays open while the request runs.
                sendDeliveryDetails(name.getText().toString(), contactno.getText().toString(),
                        add1.getText().toString(), add2.getText().toString(),
                        city.getText().toString(), state.getText().toString(),
                        pincode.getText().toString(), language,jsonObject);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setView(layout);
        alertDialog.show();
    }

    /**
     * Sends the delivery address and language. On success it opens UpgradeWithWallet with the
     * zero-amount summary and calls finishAffinity, as the Fintech plan path does.
     */
    private void sendDeliveryDetails(String name, String contact, String add1, String add2,
                                     String city, String state, String pincode, String Language,JSONObject jsonObject) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.show();
        pd.setCancelable(false);
        SharedPrefHelper sh = new SharedPrefHelper(this);
        String token = sh.getString("token", null);
        // Uses a local token instead of finalToken, computed the same way from userId and the
        // stored token.
        String userToken = MyUtils.token(userId, token);

        Map<String, String> param = new HashMap<>();
        param.put("UserId", userId);
        param.put("Token", userToken);
        param.put("UserNmae", name);
        param.put("ContactNo", contact);
        param.put("Address1", add1);
        param.put("Address2", add2);
        param.put("City", city);
        param.put("State", state);
        param.put("Pincode", pincode);
        param.put("Language", Language);
        // The checksum joins the seven address fields and the language with |. It reads the
        // language field while the body uses the Language parameter, and these hold the same value
        // when called from the submit handler.
        param.put("checksum", MyUtils.encryption("InsertDeliveryDetailsforUsers",
                name+"|"+contact+"|"+add1+"|"+add2+"|"+city+"|"+state+"|"+pincode+"|"+ language,userId));
        JSONObject parameters = new JSONObject(param);

        RequestQueue rq = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.vendor.example/api/InsertDeliveryDetailsforUsers", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject baseArray=new JSONObject(String.valueOf(response));
                            if (baseArray.getString("Statuscode").equals("TXN")){
                                pd.dismiss();
                                Intent  intent = new Intent(UpgradePackage.this, UpgradeWithWallet.class);
                                intent.putExtra("finalData",jsonObject.toString());
                                startActivity(intent);
                                finishAffinity();
                            }else {
                                pd.dismiss();
                                // A rejection shows the server's Message in a short toast and
                                // leaves the form open for another try.
                                Toast.makeText(UpgradePackage.this, ""+baseArray.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
        };
        rq.add(request);
        // Builds a policy with a 50-second socket timeout, one retry and Volley's default backoff
        // multiplier, then sets it on the request.
        int socketTimeout = 50000; // 50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
    }
}
