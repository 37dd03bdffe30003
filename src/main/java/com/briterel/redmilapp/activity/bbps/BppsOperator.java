/*
 * Lets the user pick a biller for a bill-payment service named by the launching intent, then opens
 * the next screen. Services in the category list load every biller of that category into a
 * three-column grid that a second text box filters by prefix. A tap on a biller comes back through
 * onClickOperator and opens BbpsInputFields. Any other service loads states into a spinner, and
 * Proceed opens SelectBiller with the chosen state. The screen also shows the stored wallet
 * balance, service-specific banners, and an FAQ list that arrives through the CmnApi.FAQ callback
 * and can be narrowed by the filter box.
 */
package com.briterel.redmilapp.activity.bbps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.briterel.redmilapp.Adapter.FAQAdapter;
import com.briterel.redmilapp.Model.FAQModel;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.CommonApi.CmnApi;
import com.briterel.redmilapp.activity.add_money.AddMoney;
import com.briterel.redmilapp.activity.all_class.BaseActivity;
import com.briterel.redmilapp.activity.bbps.Adapters.AdapterOperatorList;
import com.briterel.redmilapp.activity.bbps.BbpsModel.OperatorData;
import com.briterel.redmilapp.activity.bbps.BbpsModel.ModelOperator;
import com.briterel.redmilapp.activity.bbps.BbpsModel.billerInfo;
import com.briterel.redmilapp.retrofit.RetrofitClient;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CmnApi.FAQ to receive FAQ entries, and OperatorSelectInf so the biller grid adapter
 * can report taps back to this activity.
 */
public class BppsOperator extends BaseActivity implements CmnApi.FAQ,OperatorSelectInf {

    private ImageView partners_banner, how_to_work_img;
    private Button add_Money;
    private TextView headername,textelec,powered;

    private Button proceed;
    /**
     * Null until the first successful biller response; the filter_edit watcher returns early while
     * it is null.
     */
    AdapterOperatorList adapter_operator;
    private RecyclerView opertorgrid, recyclarView;

    private Spinner state_spinner;
    private TextView cashbal;
    private EditText filter,filter_edit;
    private View include;
    private LinearLayout linear_operator,linear_state;

    /**
     * Created on the first non-empty FAQ list; the filter box ignores typing while it is null.
     */
    private FAQAdapter adapter;
    private ArrayList<FAQModel> mFaqList=new ArrayList<>();
    /**
     * Maps each state name shown in the spinner to its state code; a repeated name keeps the code
     * put last.
     */
    HashMap<String,String> store_state = new HashMap<>();
    private String service_name="";
    /**
     * Both stay empty until the spinner reports a selection, and Proceed checks exactly this
     * before moving on.
     */
    private String stateid = "";
    private String statename = "";
    /**
     * Scratch list of prefix matches, cleared and rebuilt on every change to filter_edit.
     */
    private ArrayList<billerInfo> filter_array = new ArrayList<>();
    /**
     * Full biller list from the last successful response; filtering reads from it and never
     * changes it.
     */
    private ArrayList<billerInfo> new_array = new ArrayList<>();
    /**
     * The list instance handed to AdapterOperatorList, so the grid shows whatever it holds;
     * filtering clears and refills it in place and then notifies the adapter, rather than building
     * a new adapter.
     */
    private ArrayList<billerInfo> check_array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpps_operator);

        partners_banner= findViewById(R.id.partners_banner);
        how_to_work_img= findViewById(R.id.how_to_work_img);
        add_Money = findViewById(R.id.add_money);
        textelec= findViewById(R.id.textelec);
        proceed = findViewById(R.id.proceed);
        opertorgrid = (RecyclerView) findViewById(R.id.opertorgrid);
        state_spinner = (Spinner) findViewById(R.id.state_spinner);
        powered = (TextView) findViewById(R.id.powered);
        include= findViewById(R.id.header);
        linear_operator= findViewById(R.id.linear_operator);
        linear_state= findViewById(R.id.linear_state);
        filter= findViewById(R.id.filter);
        recyclarView= findViewById(R.id.rechargedata1);
        cashbal= (TextView) findViewById(R.id.cashbal);
        headername= include.findViewById(R.id.headername);
        filter_edit = findViewById(R.id.filter_edit);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(BppsOperator.this);
        // Shows the balance last saved under cashwallet; nothing in this class refreshes it from
        // the server.
        String bal= sharedpreferences.getString("cashwallet",null);
        cashbal.setText("₹"+bal);
        setupFooter((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        if(getIntent()!=null||getIntent().getExtras()!=null){
            service_name = getIntent().getStringExtra("service");
            String cat_id = getIntent().getStringExtra("cat_id");
            headername.setText(service_name);
            setupHead((Button) findViewById(R.id.dynamic_name), (Button) findViewById(R.id.how_to_work),
                    findViewById(R.id.commission_sheet1), headername.getText().toString(), cat_id, BppsOperator.this);
            setPartnerLogowithName(service_name);

            // Services in this list choose an operator from a grid of billers for the whole
            // category; any other service, such as ContentValue.electricity, picks a state here
            // and leaves the biller lookup to SelectBiller.
            if (service_name.equalsIgnoreCase(ContentValue.fastag) || service_name.equalsIgnoreCase(ContentValue.broadband) || service_name.equalsIgnoreCase(ContentValue.cabletv) || service_name.equalsIgnoreCase(ContentValue.health_ins) || service_name.equalsIgnoreCase(ContentValue.landline_post) || service_name.equalsIgnoreCase(ContentValue.life_ins) || service_name.equalsIgnoreCase(ContentValue.loan_repay) || service_name.equalsIgnoreCase(ContentValue.credit_card) || service_name.equalsIgnoreCase(ContentValue.hospital) || service_name.equalsIgnoreCase(ContentValue.housing) || service_name.equalsIgnoreCase(ContentValue.insurance) || service_name.equalsIgnoreCase(ContentValue.municipal_services) || service_name.equalsIgnoreCase(ContentValue.municipal_taxes) || service_name.equalsIgnoreCase(ContentValue.subscription)) {
                textelec.setText(getString(R.string.select_an_op));
                linear_operator.setVisibility(View.VISIBLE);

                // A header of Insurance Premium is sent as the category Insurance; every other
                // service name is sent unchanged as the category.
                if(service_name.equalsIgnoreCase("Insurance Premium")){
                    getBillers("","Insurance");
                } else{
                    getBillers("",service_name);
                }
                // Attached only in this branch, so typing in filter_edit does nothing for
                // state-based services.
                filterBoxWatcher();

            } else {
                textelec.setText(getString(R.string.select_state));
                linear_state.setVisibility(View.VISIBLE);
                getStates();

            }
        }


        // Narrows the FAQ list, not the billers, through the FAQ adapter's own Filter; text typed
        // before the FAQ list arrives is not reapplied when setList creates the adapter.
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        add_Money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BppsOperator.this, AddMoney.class);
                startActivity(intent);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks navigation until a spinner selection has set the state; only the spinner
                // listener ever assigns these two fields.
                if(stateid.equalsIgnoreCase("") && statename.equalsIgnoreCase("")){
                    Toast.makeText(BppsOperator.this, "Please Select Biller State", Toast.LENGTH_SHORT).show();
                } else {
                    // SelectBiller receives the state code, the state's display name and the
                    // service name as string extras.
                    startActivity(new Intent(BppsOperator.this,SelectBiller.class)
                            .putExtra("state_id",stateid)
                            .putExtra("state_name",statename)
                            .putExtra("service",service_name));
                }
            }
        });

        // Registered for both branches, but the listener can only report a selection once
        // setStateAdapter has given the spinner items.
        onClickState();

    }

    /**
     * Sets the partners caption for every service, then picks the how-to and partner banners and
     * requests FAQ entries for the matching service. Electricity, gas and water send their own FAQ
     * service id; every other matched service sends ContentValue.elec_service_id. A service
     * matching no branch gets only the caption, so no FAQ request is made and the FAQ list stays
     * empty.
     */
    private void setPartnerLogowithName(String service) {

        powered.setText(service+" "+getString(R.string.partners));

        if(service.equalsIgnoreCase(ContentValue.electricity)){
            how_to_work_img.setBackgroundResource(R.drawable.howelectricity);
            partners_banner.setBackgroundResource(R.drawable.partner_elec);
            // This activity is passed as the CmnApi.FAQ listener; its FaqList override hands the
            // entries on to setList.
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.gas)){
            how_to_work_img.setBackgroundResource(R.drawable.gasbillhowto);
            partners_banner.setBackgroundResource(R.drawable.partner_gas);
            new CmnApi().faq(this, ContentValue.gas_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.water)){
            how_to_work_img.setBackgroundResource(R.drawable.water);
            partners_banner.setBackgroundResource(R.drawable.partner_water);
            new CmnApi().faq(this, ContentValue.water_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.fastag)){
            how_to_work_img.setBackgroundResource(R.drawable.fastag_htu);
            partners_banner.setBackgroundResource(R.drawable.fastag_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.broadband)){
            how_to_work_img.setBackgroundResource(R.drawable.broadband_htu);
            partners_banner.setBackgroundResource(R.drawable.broadband_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.cabletv)){
            how_to_work_img.setBackgroundResource(R.drawable.broadband_htu);
            partners_banner.setBackgroundResource(R.drawable.cable_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.health_ins)){
            how_to_work_img.setBackgroundResource(R.drawable.health_insurance_htu);
            partners_banner.setBackgroundResource(R.drawable.health_insurance_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.landline_post)){
            how_to_work_img.setBackgroundResource(R.drawable.broadband_htu);
            partners_banner.setBackgroundResource(R.drawable.landline_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.life_ins)){
            how_to_work_img.setBackgroundResource(R.drawable.life_insurance_htu);
            partners_banner.setBackgroundResource(R.drawable.life_insurance_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.loan_repay)){
            how_to_work_img.setBackgroundResource(R.drawable.loan_htu);
            partners_banner.setBackgroundResource(R.drawable.loan_partners);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.lpg_gas)){
            how_to_work_img.setBackgroundResource(R.drawable.lpg_htu);
            partners_banner.setBackgroundResource(R.drawable.lpg_partner);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.credit_card)){
            how_to_work_img.setBackgroundResource(R.drawable.creditcard_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_creditcard);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.hospital)){
            how_to_work_img.setBackgroundResource(R.drawable.hospital_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_hospital);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.housing)){
            how_to_work_img.setBackgroundResource(R.drawable.housing_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_housing);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.insurance)){
            how_to_work_img.setBackgroundResource(R.drawable.insurance_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_insurance);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.municipal_services)){
            how_to_work_img.setBackgroundResource(R.drawable.municipal_service_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_municipal_service);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.municipal_taxes)){
            how_to_work_img.setBackgroundResource(R.drawable.municipal_tax_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_municipal_tax);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        } else if(service.equalsIgnoreCase(ContentValue.subscription)){
            how_to_work_img.setBackgroundResource(R.drawable.subscription_htw);
            partners_banner.setBackgroundResource(R.drawable.partner_subscription3);
            new CmnApi().faq(this, ContentValue.elec_service_id, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultButton();
    }

    @Override
    public void FaqList(ArrayList<FAQModel> faq) {
        setList(faq);
    }

    /**
     * Ignores null or empty lists, so an empty response leaves the current entries on screen. The
     * first non-empty list creates the adapter over mFaqList; later lists refill that same list
     * and notify, because the adapter holds mFaqList itself rather than the list passed in.
     */
    private void setList(ArrayList<FAQModel> faqList) {

        if(faqList!=null && faqList.size()>0){
            if (adapter==null){
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter=new FAQAdapter(this,mFaqList);
                recyclarView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
                recyclarView.setAdapter(adapter);

            }else {
                mFaqList.clear();
                mFaqList.addAll(faqList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the state list and fills the spinner. The response is parsed by hand: each element
     * of the Data array gives a StateCode and a StateName, collected into two parallel lists so
     * position i in one matches position i in the other.
     */
    private void getStates(){

        RetrofitClient.getInstance().getApi().getStates().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit leaves the body null for an unsuccessful HTTP status, so that case
                // shows the HTTP message instead of parsing.
                if(response.body()!=null){
                    try {
                        String res = response.body().string();
                        JSONObject jsonObject = new JSONObject(res);
                        String statuscode = jsonObject.getString("Statuscode");

                        JSONArray jsonArray = jsonObject.getJSONArray("Data");

                        ArrayList<String> state_id = new ArrayList<>();
                        ArrayList<String> state_name = new ArrayList<>();

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);
                            String state_code = object.getString("StateCode");
                            String state = object.getString("StateName");

                            state_id.add(state_code);
                            state_name.add(state);

                        }

                        setStateAdapter(state_name,state_id);


                    } catch (IOException e) {
                        // A body that cannot be read or lacks the expected keys shows the
                        // exception message and leaves the spinner without items.
                        e.printStackTrace();
                        Toast.makeText(BppsOperator.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BppsOperator.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BppsOperator.this, "Something went wrong !!!"+response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BppsOperator.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Shows the names in the spinner and records each name against its code in store_state,
     * relying on both lists having the same order and length as built in getStates. For names [A,
     * B] and codes [01, 02], selecting B later gives stateid 02.
     */
    private void setStateAdapter(ArrayList<String> state_name2,ArrayList<String> stateid2) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinnertext, state_name2);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);

        state_spinner.setAdapter(adapter);

        for(int i=0;i<state_name2.size();i++){
            store_state.put(state_name2.get(i),stateid2.get(i));
        }

    }

    private void onClickState(){
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner holds only names, so the code is recovered by looking the selected
                // name up in store_state.
                statename = parent.getItemAtPosition(position).toString().trim();
                stateid = store_state.get(statename);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests all billers of one category and shows them in a three-column grid. The State
     * property is sent as an empty string whatever state is passed in.
     */
    private void getBillers(String state,String category){

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("State","");
        jsonObject.addProperty("Category",category);
        // The checksum is built from BbpsBillerByState and the category with a leading pipe, the
        // same value sent as Category; for category Insurance the second argument is |Insurance.
        jsonObject.addProperty(ContentValue.checksum, MyUtils.encryption("BbpsBillerByState","|"+category,"NA"));

        RetrofitClient.getInstance().getApi().getBillersApi(jsonObject).enqueue(new Callback<ModelOperator>() {
            @Override
            public void onResponse(Call<ModelOperator> call, Response<ModelOperator> response) {

                if(response.body()!=null){
                    String statuscode = response.body().getStatuscode();

                    // Only the TXN status takes the success path; any other status shows the
                    // server's message and leaves the grid as it was.
                    if(statuscode.equalsIgnoreCase("TXN")){

                        String message = response.body().getMessage();

                        OperatorData data = response.body().getData();

                        List<billerInfo> billerInfo = data.getBillerInfo();

                        System.out.println("BILLERINFO "+billerInfo);

                        // new_array keeps the unfiltered list for filterMethod, while check_array
                        // receives its entries and becomes the adapter's backing list.
                        new_array = (ArrayList<billerInfo>) data.getBillerInfo();

                       check_array.addAll(new_array);

                       adapter_operator = new AdapterOperatorList(check_array,BppsOperator.this,BppsOperator.this);
                       opertorgrid.setLayoutManager(new GridLayoutManager(BppsOperator.this,3));
                       opertorgrid.setAdapter(adapter_operator);


                    } else {
                        Toast.makeText(BppsOperator.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BppsOperator.this, "Something went wrong !!!"+response.message(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<ModelOperator> call, Throwable t) {
                Toast.makeText(BppsOperator.this, "Due to Internet Error", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Called by AdapterOperatorList when a biller is tapped; forwards each biller field unchanged
     * as a string extra to BbpsInputFields, adding the service name from the header, which
     * onCreate set from the intent.
     */
    @Override
    public void onClickOperator(String inputParams, String fetch_bill, String bill_validate, String opname, String opImg, String billerId, String exactness,String billerAdhoc, String sampleImg) {

        startActivity(new Intent(this,BbpsInputFields.class)
                .putExtra("inputFields",inputParams)
                .putExtra("fetchbill",fetch_bill)
                .putExtra("billvalidate",bill_validate)
                .putExtra("opName",opname)
                .putExtra("opImg",opImg)
                .putExtra("billerId",billerId)
                .putExtra("exactness",exactness)
                .putExtra("billerAdhoc",billerAdhoc)
                .putExtra("sampleImg",sampleImg)
                .putExtra("service",headername.getText().toString()));

    }

    /**
     * Filters the biller grid as the user types into filter_edit. Each change clears check_array
     * and filter_array, then either restores every biller for empty text or keeps only the prefix
     * matches, notifying the same adapter in both cases.
     */
    private void filterBoxWatcher() {

        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing to filter until the biller list has been loaded into the grid.
                if (adapter_operator == null) {
                    return;
                }
                check_array.clear();
                filter_array.clear();
                if(s.length()==0){
                    check_array.addAll(new_array);
                    adapter_operator.notifyDataSetChanged();

                } else{
                    filterMethod(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Keeps billers whose operator name starts with the typed text, ignoring case, in their
     * original order. Typing ba keeps Bay Power and Basin Gas but drops Alba Water, since only the
     * start of the name is matched. It only appends, so the caller clears both lists first.
     */
    private void filterMethod(String data) {

        for(int i=0;i<new_array.size();i++){
                if(new_array.get(i).getOperatorname().toLowerCase().startsWith(data.toLowerCase())){
                    filter_array.add(new_array.get(i));
                }
        }

        System.out.println("FILTERED DATA "+filter_array);
        check_array.addAll(filter_array);
        System.out.println("NEW DATA "+check_array);
        adapter_operator.notifyDataSetChanged();

    }
}
