/*
 * Runs one card-reader transaction. onCreate reads the amount, payment type, reference number and
 * device details from the launching Intent and shows the amount. onStart asks the user to turn on
 * Bluetooth if it is off. onResume then calls deviceConnection, which creates a
 * PaymentInitialization and starts the SDK call that matches the payment type. The SDK reports
 * back through the handler, and the message code decides whether to show a toast, an alert or a
 * list of card applications, or to open TransactionDetails or MircoAtmHome and finish. checkFlag
 * becomes true once deviceConnection runs or any message arrives, and from then on onStart and
 * onResume start nothing more.
 */
package com.briterel.redmilapp.activity.MicroATM;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.request.EMI;
import com.pnsol.sdk.vo.response.ICCTransactionResponse;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.all_class.BaseActivity;

import java.util.ArrayList;

public class PaymentTransactionActivity extends BaseActivity {
	/**
	 * The "1.00" default is replaced in onCreate by the "amount" extra, which is null if the
	 * launcher did not set it.
	 */
	private String amount = "1.00";
	private String paymentType;
	private String cashBackAmount = null;
	private PaymentInitialization initialization;
	private String deviceName,deviceMACAddress;
	private String merchantRefNo;
	/**
	 * Set by deviceConnection and by every handler message. onStart and onResume check it so that
	 * coming back to the screen does not start a second transaction.
	 */
	private boolean checkFlag;
	/**
	 * True only once Bluetooth is known to be on; onResume needs it before it will connect.
	 */
	private boolean bluetoothOnFlag;
	public static int check=0;
	private int deviceCommMode;
	private String paymentoptioncode,cno;
	private EMI emivo;
	private ListView emvList;
	private String deviceSerial;
	/**
	 * Keys for the extras read in onCreate; the launching Intent must use the same strings.
	 */
	private static String DEVICE_NAME = "devicename";
	private static String DEVICE_TYPE = "devicetype";
	private static String MAC_ADDRESS = "macAddress";
	 ImageView gif;
	View include;
	TextView headername;
	private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
	/*
	 * EMI Details
	 */
	TextView txnamnt,txn_amount;
	/**
	 * Filled only for EMI payments and forwarded to TransactionDetails; for other types they stay
	 * empty strings.
	 */
	private String bank_name="", tenure="", interest="", installment="";
	// Receives the payment SDK's callbacks, keyed by message code
	private final Handler handler = new Handler() {

		// checkFlag is set before the code is examined, so any callback, even one with an
		// unmatched code, marks the transaction as started.
		public void handleMessage(Message msg) {
			checkFlag = true;
			
			// This test stands apart from the else-if chain below, so a 1008 message is also run
			// through that chain; no later branch matches 1008, so only the alert appears.
			if (msg.what == 1008 && !isFinishing()) {
				String temp = (String) msg.obj;
				alertMessage(temp);

			}
			if (msg.what == 2050) {
				String message = (String) msg.obj;
				Toast.makeText(PaymentTransactionActivity.this, message, Toast.LENGTH_LONG).show();
				finish();

			} else if (msg.what == 1001
					|| msg.what == 1003) {
				// The SDK's response object is passed on unchanged, together with the payment
				// type, reference number and EMI fields, so TransactionDetails can render the
				// result.
				ICCTransactionResponse iccVo = (ICCTransactionResponse) msg.obj;
				Intent intent = new Intent(PaymentTransactionActivity.this,
						TransactionDetails.class);
				intent.putExtra("vo", iccVo);
				intent.putExtra("paymentType", paymentType);
				intent.putExtra("refno", merchantRefNo);
				/*
				 * EMI Details
				 */
				intent.putExtra("bank_name", bank_name);
				intent.putExtra("tenure", tenure);
				intent.putExtra("interest",interest);
				intent.putExtra("installment",installment);
				startActivity(intent);
				finish();

			} else if (msg.what == 1002
					|| msg.what == 1004) {
				// Same hand-off as the branch above, plus a toast that shows the response code and
				// message before this screen closes.
				ICCTransactionResponse iccVo = (ICCTransactionResponse) msg.obj;
				Intent intent = new Intent(PaymentTransactionActivity.this,
						TransactionDetails.class);
				intent.putExtra("vo", iccVo);
				intent.putExtra("paymentType", paymentType);
				intent.putExtra("refno", merchantRefNo);
				/*
				 * EMI Details
				 */
				intent.putExtra("bank_name", bank_name);
				intent.putExtra("tenure", tenure);
				intent.putExtra("interest",interest);
				intent.putExtra("installment",installment);
				startActivity(intent);
				Toast.makeText(PaymentTransactionActivity.this,
						"Transaction Status 1: "+iccVo.getResponseCode()+":"+iccVo.getResponseMessage(), Toast.LENGTH_LONG).show();
				finish();

			}
			
			else if (msg.what == 1012) {
               	  Toast.makeText(PaymentTransactionActivity.this,
						  msg.obj.toString(), Toast.LENGTH_LONG).show();
            } 
			
			else if (msg.what == -1) {

				// The -1 code can carry either a response object or a plain String; the type check
				// picks between a toast followed by a return home and the alert dialog.
				if (msg.obj instanceof ICCTransactionResponse) {
					ICCTransactionResponse response = (ICCTransactionResponse) msg.obj;

					Toast.makeText(PaymentTransactionActivity.this,
							"Error Msg :"+response.getResponseCode()+":"+response.getResponseMessage(), Toast.LENGTH_LONG).show();

					Intent	intent=new Intent(PaymentTransactionActivity.this,MircoAtmHome.class);
					startActivity(intent);
					finish();
				} else {
					// Showing a dialog on an activity that is already finishing is skipped.
					if (!isFinishing()) {
						String temp = (String) msg.obj;
						alertMessage(temp);
					}
				}

			}
			else if (msg.what == 1034) {

				Toast.makeText(PaymentTransactionActivity.this,(String) msg.obj+"Pending status", Toast.LENGTH_SHORT).show();
				 Intent	intent=new Intent(PaymentTransactionActivity.this,MircoAtmHome.class);
				startActivity(intent);
				finish();

				 
			}
			
			else if (msg.what == -2){
				Toast.makeText(PaymentTransactionActivity.this,(String)msg.obj, Toast.LENGTH_SHORT).show();
			}
			
					
			else if (msg.what == 2048) {
				// Several EMV applications on the card: let the user pick one
				ArrayList<String> msgobj = (ArrayList<String>) msg.obj;
				// Each row's list position is sent back to the SDK as the chosen application
				// index, so the order of msgobj must stay as received.
				emvList = (ListView) findViewById(R.id.application_list);
				emvList.setVisibility(View.VISIBLE);
				final ArrayAdapter adapter = new ArrayAdapter(
						  PaymentTransactionActivity.this, android.R.layout.simple_list_item_1, msgobj);
				emvList.setAdapter(adapter);

				emvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// initialization is the instance created in deviceConnection; its listener
						// continues the paused card read with the chosen application.
						if (initialization != null) {
							initialization.getQposListener().executeSelectedEMVApplication(position);
							emvList.setVisibility(View.GONE);
					
						}
					}
				});
			}
			
			
			else if (msg.what == 1018) {
				
				Toast.makeText(PaymentTransactionActivity.this, "Success"+(String)msg.obj, Toast.LENGTH_SHORT).show();
				 Intent	intent=new Intent(PaymentTransactionActivity.this,MircoAtmHome.class);
				startActivity(intent);
				finish();

				 }
			
			else if (msg.what == 1033) {
				if (!isFinishing()) {
					String temp = (String) msg.obj;
					alertMessage(temp);
				}
			}
			
			else if (msg.what == 1032) {

				// obj may not be a response object here, so iccVo can stay null and the toast then
				// falls back to String.valueOf(msg.obj).
				ICCTransactionResponse iccVo = null;
				if (msg.obj instanceof ICCTransactionResponse) {
					iccVo = (ICCTransactionResponse) msg.obj;
				}
				
				// For EMI the result still goes to TransactionDetails, even with a null "vo". Any
				// other type just toasts the failure and closes.
				if (paymentType.equalsIgnoreCase("EMI")){
					Intent intent = new Intent(PaymentTransactionActivity.this,
							TransactionDetails.class);
					intent.putExtra("vo", iccVo);
					intent.putExtra("paymentType", paymentType);
					intent.putExtra("refno", merchantRefNo);
					/*EMI Details*/
					intent.putExtra("bank_name",bank_name);
					intent.putExtra("tenure", tenure);
					intent.putExtra("interest",interest);
					intent.putExtra("installment",installment);
					startActivity(intent);
					Toast.makeText(PaymentTransactionActivity.this,
							"Transaction Status : "+(iccVo != null ? iccVo.getResponseCode()+":"+iccVo.getResponseMessage() : String.valueOf(msg.obj)), Toast.LENGTH_LONG).show();
					finish();
				}else{
                   Toast.makeText(PaymentTransactionActivity.this,
                           "Transaction failed : "+(iccVo != null ? iccVo.getResponseCode()+":"+iccVo.getResponseMessage() : String.valueOf(msg.obj)), Toast.LENGTH_LONG).show();
                  finish();
				}
				
				
				
			}
		}
	};

	private BluetoothAdapter mBtAdapter;
	/**
	 * Request code that onActivityResult matches to recognise the reply to the Bluetooth enable
	 * request.
	 */
	public static final int REQUEST_ENABLE_BT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_transaction);
		// setupFooter is given the root view of the inflated layout, the first child of the
		// content frame.
		setupFooter((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
			
			 include=findViewById(R.id.header);
			 headername=(TextView)include.findViewById(R.id.headerNmae);
			 gif=(ImageView)findViewById(R.id.gif);
			 txn_amount=(TextView)findViewById(R.id.txn_amount);
			 txnamnt=(TextView)findViewById(R.id.txnamnt);
			  headername.setText("Insert Card");
			Glide.with(this).load(R.drawable.loading_insert).into(gif);
			// Defaults to 0 if the launcher sent no communication mode.
			deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
			deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
			paymentType = getIntent().getStringExtra("paymentType");
			deviceName = getIntent().getStringExtra(DEVICE_NAME);
			amount = getIntent().getStringExtra("amount");
			merchantRefNo = getIntent().getStringExtra("referanceno");
			cno = getIntent().getStringExtra("cno");
			
			
			// A literal "null" string and an empty string are rejected along with a real null.
			if(merchantRefNo == null || merchantRefNo.equalsIgnoreCase("null") || merchantRefNo.equalsIgnoreCase("") ){
				Toast.makeText(PaymentTransactionActivity.this, "reference number can't be null", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(PaymentTransactionActivity.this,MircoAtmHome.class));
				finish();
			}
			
			/*
			 * EMI Details
			 */
			if(paymentType.equalsIgnoreCase("EMI")){
				emivo = (EMI) getIntent().getSerializableExtra("vo");
				paymentoptioncode = getIntent().getStringExtra("paymentcode");
				
				bank_name = getIntent().getStringExtra("bank_name");
				tenure = getIntent().getStringExtra("tenure");
				interest = getIntent().getStringExtra("interest");
				installment = getIntent().getStringExtra("installment");
				
				System.out.println("PAYMEMNTEMI " + bank_name + " | " + tenure + " | " + interest + " | " + installment);
			}
			// Exact, case-sensitive match, while deviceConnection compares without case. Example:
			// amount "250" shows as "₹ 250 /-".
			if(paymentType.equals("BalanceEnquiry")){
				txn_amount.setVisibility(View.GONE);
				txnamnt.setText("BALANCE ENQUIRY"); 
			}else{
				txn_amount.setVisibility(View.VISIBLE);
				txn_amount.setText("\u20B9 "+amount +" /-"); 
			}
			
			// Null on a device without Bluetooth, in which case onStart skips the Bluetooth
			// checks.
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}

	@Override
	protected void onStart(){
		super.onStart();

		if(!checkFlag){
			if(null != mBtAdapter){
				// Discovery is stopped before connecting to the reader.
				mBtAdapter.cancelDiscovery();
				if(!mBtAdapter.isEnabled()){
					// While Bluetooth is off, onResume will not connect. The flag becomes true when
					// the user accepts the enable request, or on a later onStart that finds it enabled.
					bluetoothOnFlag = false;
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Android shows the system dialog; the answer comes back in onActivityResult.
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}else{
					bluetoothOnFlag = true ;
				}
			}
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user declines, bluetoothOnFlag stays false and onResume will not connect.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
			bluetoothOnFlag = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Android delivers onActivityResult before onResume, so accepting the Bluetooth request
		// leads to a connection on the resume that follows.
		if(!checkFlag && bluetoothOnFlag){
			deviceConnection(deviceMACAddress);
		}
	}

	private void initiateConnection(){

		// Asks the user to check that the card reader is available; Yes in that dialog calls
		// deviceConnection.
		isDeviceON(getString(R.string.pls_chk_cardreader_availble));



	}

	
	/**
	 * Picks the SDK call by paymentType, ignoring case. Every branch stores a fresh
	 * PaymentInitialization in the field so the EMV list click can reach its listener later. The
	 * EMI branches pass the deviceMACAddress field and the others pass macAddress; every shown
	 * caller passes that same field.
	 */
	public void deviceConnection(String macAddress){
		// Set first so that leaving and returning while the SDK works does not start the call
		// again.
		checkFlag = true;
		if(paymentType.equalsIgnoreCase("EMI")){
			/*
			 * Condition for EMI calculation
			 */
			
			if(paymentoptioncode.equalsIgnoreCase("emilist")){
				initialization = new PaymentInitialization(PaymentTransactionActivity.this);
				initialization.initiateTransaction(handler, deviceName,
						deviceMACAddress, amount, paymentType, "Credit", cno, null, 71.000001, 17.000001, merchantRefNo, null,emivo, deviceCommMode, merchantRefNo, null, null);
			}else{
				initialization = new PaymentInitialization(PaymentTransactionActivity.this);
				initialization.initiateEMITransactionWithPaymentOptionCode(handler, deviceName,
						deviceMACAddress, amount, paymentType, "Credit", cno, null, 71.000001, 17.000001, merchantRefNo, null,paymentoptioncode, deviceCommMode);
			}
		}else if(paymentType.equalsIgnoreCase("devicestatus")){
			try {
				initialization = new PaymentInitialization(PaymentTransactionActivity.this);
				// Only checks for the reader; the answer comes back through the handler. A
				// RuntimeException is printed, and the screen then shows nothing.
				initialization.isQPOSCardReaderAvailable(handler, deviceCommMode, macAddress);
			} catch (RuntimeException e) {

				e.printStackTrace();
			}

		} else if(paymentType.equalsIgnoreCase("Sale with cash back")){
			initialization = new PaymentInitialization(PaymentTransactionActivity.this);
			// Passes no card type, no cno and zeros for the two numeric arguments that the other
			// calls fill.
			initialization.initiateTransaction(handler, deviceName, macAddress, amount, paymentType, null, null, null, 0, 0, merchantRefNo, cashBackAmount, deviceCommMode, merchantRefNo, "", "");

		}
		else if(paymentType.equalsIgnoreCase("Cash")){
			initialization = new PaymentInitialization(PaymentTransactionActivity.this);
			// The only branch that sends no device name, MAC address or communication mode.
			initialization.initiateCashTransaction(handler, amount, paymentType, "POS", null, null, 71.000001, 17.000001, merchantRefNo, "", "");

		}

		else if(paymentType.equalsIgnoreCase("vasSale")){
			initialization = new PaymentInitialization(PaymentTransactionActivity.this);
			initialization.initiateTransaction(handler,deviceName,  macAddress,amount, paymentType, "POS", null, null, 71.000001, 17.000001, merchantRefNo, null, deviceCommMode, merchantRefNo, "", "");
		}
	
		else if(paymentType.equalsIgnoreCase("serialNumber")){
			initialization = new PaymentInitialization(PaymentTransactionActivity.this);
			initialization.getDeviceeserialNumber(handler, deviceName, deviceCommMode, macAddress);
		}


        else if(paymentType.equalsIgnoreCase("MICROATM")){
            initialization = new PaymentInitialization(PaymentTransactionActivity.this);
            initialization.initiateTransaction(handler,deviceName, macAddress, amount, "MICROATM", "POS", cno, null, 71.000001, 17.000001, merchantRefNo, null, deviceCommMode, merchantRefNo,null,"2.0.63");
        }


        else{
        	try {
        		initialization = new PaymentInitialization(PaymentTransactionActivity.this);
        		initialization.initiateTransaction(handler, deviceName, macAddress, amount, paymentType, "POS", cno,
        				null, 71.000001, 17.000001, merchantRefNo, null, deviceCommMode, merchantRefNo, "","2.0.63");
        	} catch (RuntimeException e) {
        		e.printStackTrace();
        	}
		}
		
	
	}
	
	/* Message Box */
	public void alertMessage(String msg) {
		AlertDialog msgAlert = null;
		int apiVersion = Build.VERSION.SDK_INT;
		if (apiVersion >= 21) {
			msgAlert = new AlertDialog.Builder(PaymentTransactionActivity.this).create();
		} else {
			msgAlert = new AlertDialog.Builder(PaymentTransactionActivity.this).create();
		}
		msgAlert
				.setTitle("Alert");
		msgAlert.setMessage(msg);
		msgAlert.setCancelable(false);
		msgAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
					startActivity(new Intent(PaymentTransactionActivity.this,MircoAtmHome.class));
					finish();

			}
		});
		msgAlert.show();

	}
	
	
	 /**
	  * No returns home. Yes retries deviceConnection, which builds a new PaymentInitialization in
	  * place of the old one. On API 21 and above the dialog uses the Material alert theme.
	  */
	 public void isDeviceON(final String msg) {
			AlertDialog msgAlert = null;
			int apiVersion = Build.VERSION.SDK_INT;
			if (apiVersion >= 21) {
				msgAlert = new AlertDialog.Builder(PaymentTransactionActivity.this, android.R.style.Theme_Material_Dialog_Alert).create();
			} else {
				msgAlert = new AlertDialog.Builder(PaymentTransactionActivity.this).create();
			}
			msgAlert
					.setTitle("Alert");
			msgAlert.setMessage(msg);
			msgAlert.setCancelable(false);
			msgAlert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					startActivity(new Intent(PaymentTransactionActivity.this,MircoAtmHome.class));
					finish();
				}
			});
			msgAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					deviceConnection(deviceMACAddress);
				}
			});
			msgAlert.show();

		}

}
