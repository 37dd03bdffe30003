/*
 * Lets the user pick an EMI bank and instalment plan for a card payment, then passes the choice to
 * PaymentTransactionActivity. onCreate reads the device and payment extras from the launching
 * intent and asks the payment SDK for the banks that offer EMI on the amount. The handler fills
 * the spinner with those banks. Picking a bank either shows that bank's minimum amount or asks the
 * SDK for its tenures, which seectedbankhandler puts in the list. A row callback stores the chosen
 * plan in DataselectedEMI, and proceed_Emi forwards it.
 */
package com.briterel.redmilapp.activity.MicroATM;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.request.EMI;
import com.pnsol.sdk.vo.response.AcquirerBanks;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.MicroATM.EmiAdapter.AcquirerBanksListAdapter;
import com.briterel.redmilapp.activity.MicroATM.EmiAdapter.EmiListAdapter;
import com.briterel.redmilapp.activity.all_class.BaseActivity;
import com.briterel.redmilapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class EmiPayment extends BaseActivity implements AdapterView.OnItemSelectedListener, PaymentTransactionConstants, AdapterView.OnItemClickListener,onclickList {

    /**
     * Intent extra keys used both when reading the incoming intent and when building the outgoing
     * one.
     */
    private static String DEVICE_COMMUNICATION_MODE="transactionmode";
    private static String DEVICE_NAME = "devicename";
    private Spinner EmispinnerSelectProvider;
    ImageView back;
    TextView headername;
    View include;
    private LinearLayout emititle;
    private TextView txtBankMinimum;
    private List<EMI> emiDetails;
    private AcquirerBanks acquirerBanks;
    private PaymentInitialization initialization;
    private static String DEVICE_TYPE="devicetype";
    private static String MAC_ADDRESS="macAddress";
    private int deviceCommMode;
    private ListView emilist;
    /**
     * The plan the user chose. Only onClickData sets it, and every bank selection clears it, so a
     * plan from an earlier bank is never forwarded.
     */
    EMI DataselectedEMI;
    private String deviceMACAddress;
    private String paymentType;
    private String cno;
    private String merchantRefNo;
    private String deviceName;
    private String amount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emipayment);
        // Defaults to 0 when the launching intent has no such extra.
        deviceCommMode=getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE,0);
        deviceName=getIntent().getStringExtra(DEVICE_NAME);
        emititle=(LinearLayout)findViewById(R.id.emititle);
        deviceMACAddress=getIntent().getStringExtra(MAC_ADDRESS);
        emilist=(ListView)findViewById(R.id.emi_listplans);
        txtBankMinimum=(TextView)findViewById(R.id.txtBankMinimum);
        // Kept as a string. onItemSelected parses it with Double.parseDouble, so it must be a
        // decimal string there or a NumberFormatException is thrown.
        amount =getIntent().getStringExtra("amount");
        paymentType=getIntent().getStringExtra("paymentType");
        cno=getIntent().getStringExtra("cno");
        merchantRefNo=getIntent().getStringExtra("referanceno");
        initialization=new PaymentInitialization(getApplicationContext());
        // The request is asynchronous. Banks or an error arrive later as messages on handler, and
        // the spinner stays empty until then.
        initialization.getEMIBankList(handler, amount);
        EmispinnerSelectProvider = (Spinner) findViewById(R.id.emi_banks_spinner);
        // Android reports the spinner's first item through onItemSelected once an adapter is set,
        // so the first bank is checked without any user action.
        EmispinnerSelectProvider.setOnItemSelectedListener(this);
        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.tvHeader);
        back = (ImageView) include.findViewById(R.id.ivBackHeader);
        headername.setText("POS Payments");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Worked case: with amount "2500" and a minimum of 3000, 2500 < 3000, so the minimum
        // message is shown and the plan views are hidden. With a minimum of 2000 the tenures are
        // requested instead.
        EMI bankDetails=(EMI) parent.getItemAtPosition(position);
        // An entry with acquirer id 0 hides all plan views and starts no tenure request.
        if(bankDetails.getAcquirerId()!=0){
            if(Double.parseDouble(amount)<bankDetails.getMinBankAmount()){
                txtBankMinimum.setVisibility(View.VISIBLE);
                    txtBankMinimum.setText("Minimum amount for " + bankDetails.getBankName() + " is " + MyUtils.getRupeeAmount(bankDetails.getMinBankAmount()));
                 emititle.setVisibility(View.GONE);
                DataselectedEMI=null;
                emilist.setVisibility(View.GONE);

            }
            else {
                DataselectedEMI=null;
                txtBankMinimum.setVisibility(View.GONE);
                emilist.setVisibility(View.VISIBLE);
                emititle.setVisibility(View.VISIBLE);
                // The tenure plans for this bank come back on seectedbankhandler, not on handler.
                initialization.getSelectedBankEMITenureList(seectedbankhandler, amount, bankDetails);

            }
        }
        else {
            DataselectedEMI=null;
            emilist.setVisibility(View.GONE);
            emititle.setVisibility(View.GONE);
            txtBankMinimum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    // 1018 delivers the acquirer banks, 1019 an error message
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1018) {

                // The new instances are replaced at once by the message payload.
                // seectedbankhandler also rewrites acquirerBanks and emiDetails, so both hold
                // whichever response arrived last.
                acquirerBanks = new AcquirerBanks();
                acquirerBanks = (AcquirerBanks) msg.obj;
                emiDetails = new ArrayList<EMI>();
                emiDetails = acquirerBanks.getEmiDetails();
                if (emiDetails != null && emiDetails.size() > 0) {

                    // Setting this adapter makes the spinner select its first bank, which starts
                    // the minimum-amount check.
                    AcquirerBanksListAdapter mAdapter =new AcquirerBanksListAdapter(EmiPayment.this,R.layout.custom_spinner,emiDetails);
                    mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    EmispinnerSelectProvider.setAdapter(mAdapter);
                }


            }


            if (msg.what == 1019) {

                // Relies on msg.obj being non-null for an error message.
                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();

            }


        };
    };
    private final Handler seectedbankhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1018) {

                // Overwrites the same shared fields that the bank-list handler fills.
                acquirerBanks = new AcquirerBanks();
                acquirerBanks = (AcquirerBanks) msg.obj;
                emiDetails = new ArrayList<EMI>();
                emiDetails = acquirerBanks.getEmiDetails();
                // On a null or empty plan list the ListView adapter is cleared, so the previous
                // bank's plans are no longer shown.
                if (emiDetails != null && emiDetails.size() > 0) {

                    // The activity is passed as the onclickList listener, so row actions inside
                    // the adapter reach onClickData.
                    EmiListAdapter emiAdapter =new EmiListAdapter(EmiPayment.this, R.layout.emi_options, emiDetails,EmiPayment.this);

                   emilist.setAdapter(emiAdapter);

                   emilist.setOnItemClickListener(EmiPayment.this);
                } else {
                    emilist.setAdapter(null);
                }


            }


            if (msg.what == 1019) {

                Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();

            }


        };
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item is only read here. The plan choice is recorded through onClickData.
        EMI bank =(EMI)parent.getItemAtPosition(position);
    }

    @Override
    public void onClickData(EMI bankDetails) {
        // Marks a plan as chosen; proceed_Emi refuses to continue until this has happened.
        DataselectedEMI=bankDetails;

    }

    public void proceed_Emi(View view) {
        try {
            // Without a chosen plan, only the "Please Select EMI" toast is shown.
            if (DataselectedEMI != null && !DataselectedEMI.equals("")) {

                // This local variable hides the static key of the same name and holds the device
                // type read from the incoming intent, defaulting to 0.
                int DEVICE_TYPE = getIntent().getIntExtra("devicetype", 0);
                Intent motorintent = new Intent(this, PaymentTransactionActivity.class);
                motorintent.putExtra(MAC_ADDRESS, deviceMACAddress);
                motorintent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                motorintent.putExtra("vo", DataselectedEMI);
                // A missing bank name is forwarded as an empty string, so the receiver never gets
                // null for this extra.
                if (DataselectedEMI.getBankName() == null) {
                    motorintent.putExtra("bank_name", "");
                } else {
                    motorintent.putExtra("bank_name", DataselectedEMI.getBankName());
                }
                // Tenure, interest and instalment are sent as strings. For example, a tenure of 6
                // becomes "6".
                motorintent.putExtra("tenure", String.valueOf(DataselectedEMI.getTenure()));
                motorintent.putExtra("interest", String.valueOf(DataselectedEMI.getEmiPercentage()));
                motorintent.putExtra("installment", String.valueOf(DataselectedEMI.getEmiAmount()));
                motorintent.putExtra("paymentType", "EMI");
                motorintent.putExtra("paymentcode", "emilist");
                motorintent.putExtra("amount", amount);
                motorintent.putExtra("devicetype", DEVICE_TYPE);
                motorintent.putExtra("devicename", deviceName);
                // Read again from the incoming intent; this is the same extra that onCreate stored
                // in merchantRefNo.
                motorintent.putExtra("referanceno", getIntent().getStringExtra("referanceno"));
                motorintent.putExtra("cno", cno);
                startActivity(motorintent);
                // Closing this screen means that going back from the payment screen skips the plan
                // selection.
                finish();
            } else

                Toast.makeText(EmiPayment.this, "Please Select EMI", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any failure while building the intent is shown as a toast. The "" + makes a null
            // message appear as "null" instead of throwing.
            Toast.makeText(EmiPayment.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
