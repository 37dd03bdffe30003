/*
 * Sends a collect request and waits for its result under a countdown. onCreate passes the intent
 * extras to CollectRequestPresenter, whose setData fills the payer views and calls back showData;
 * showData builds a PayDTO and starts CollectRequestTask. Only after that does
 * handleConnectivityChange start RequestCountDownTimer. The task encrypts a pipe-joined request
 * with the merchant key and posts it. onPostExecute then cancels the timer and either decrypts and
 * splits the reply into result extras or builds an MC05 result from the presenter's data. Back
 * press cancels the timer, aborts the HTTP request and hands off to finishAsPending.
 */
package com.belretec.intent.modules.collect;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity;
import com.belretec.intent.common.Logger;
import com.belretec.intent.common.data.models.AppLocalData;
import com.belretec.intent.common.data.models.PayDTO;
import com.belretec.intent.support.AesHexCodec;
import com.belretec.intent.support.DeviceInfo;
import com.belretec.intent.support.HttpRequester;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CollectRequestActivity extends BaseActivity implements CollectRequestView {

	/**
	 * Package-private so CollectRequestActivity_ViewBinding can assign these views and
	 * RequestCountDownTimer can update them.
	 */
	ProgressBar circularProgressBar;
	TextView timeTextView;
	TextView payerVpaTextView;
	TextView payerNameTextView;
	TextView poweredByTextView;
	String merchantTxnId;
	private CountDownTimer timer;
	/**
	 * Kept so onBackPressed can abort the request; it stays null until sendRequest runs on the
	 * background thread.
	 */
	private HttpRequester httpClient=null;
	private CollectRequestTask collectTask;
	private CollectRequestPresenter presenter;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intentsdk_activity_collect_request);
		presenter = new CollectRequestPresenter(this);
		// setData already starts the task, before the timer exists. onPostExecute still finds
		// timer set because it runs on the main thread only after onCreate returns.
		presenter.setData(toLocalData(getIntent().getExtras()));
		merchantTxnId = presenter.getData().merchantTxnId;
		handleConnectivityChange();
	}

	public void handleConnectivityChange() {
		// Default expiry is 3 minutes: 180000 ms for the timer and 180 s for the progress bar
		// maximum.
		Long expiryTime = 3*60*1000L;
		Long expiryTimeUpdated = TimeUnit.MILLISECONDS.toSeconds(expiryTime);

		// An expiryTime value in whole minutes overrides the default. For "5" the timer runs
		// 300000 ms and the bar maximum is 300. A non-numeric value makes Long.valueOf throw
		// NumberFormatException, which is not caught here.
		if(!TextUtils.isEmpty(presenter.getData().expiryTime) && !"null".equals(presenter.getData().expiryTime)){
			expiryTime = TimeUnit.MINUTES.toMillis(Long.valueOf(presenter.getData().expiryTime));
			expiryTimeUpdated = TimeUnit.MINUTES.toSeconds(Long.valueOf(presenter.getData().expiryTime));
		}

		// The maximum is in seconds to match onTick, which sets progress to the whole seconds
		// left.
		circularProgressBar.setMax(Integer.parseInt(""+expiryTimeUpdated));
		timer = new RequestCountDownTimer(this, expiryTime, 1000).start();

	}

	final void clearTimeView() {
		timeTextView.setText("");
	}

	class CollectRequestTask extends AsyncTask<PayDTO, Void, String>{

		int count=0;

		@Override
		protected String doInBackground(PayDTO... params) {
			try {
				// Any exception becomes an empty reply, so onPostExecute still runs and decides
				// the outcome.
				return sendRequest(params[0], CollectRequestActivity.this);
			} catch (Exception e) {
				Logger.logException(e);
				return "";
			}
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// MC12 is compared before decryption and cancels the timer before returning.
			if(response!=null && response.equalsIgnoreCase("MC12")){
				timer.cancel();
				finishWithSslError();
				dismissLoadingDialog();
				return;
			}
			// The timer cancel and the dialog dismiss each have their own try, so one failing does
			// not stop the other or the result handling.
			try {
				timer.cancel();
			}catch (Exception e){
				e.printStackTrace();
			}
			try {
				dismissLoadingDialog();
			}catch (Exception e){
				e.printStackTrace();
			}
			clearTimeView();
			try {
				// A null reply fails at trim and takes the fallback. The decrypted reply needs at
				// least 16 pipe-separated fields, mapped in order from orderNo to add4, and add5
				// is always returned empty. Fewer fields, including trailing empty ones that
				// String.split drops, throw and take the fallback.
				response = response.trim();
				AesHexCodec aesHexCodec = new AesHexCodec();
				response = aesHexCodec.decrypt(response, presenter.getData().merchantKey);

				String[] responseArray = response.split("\\|");

				Bundle bundle = new Bundle();

				bundle.putString("orderNo", responseArray[0]);
				bundle.putString("pgMeTrnRefNo", responseArray[1]);
				bundle.putString("txnAmount", responseArray[2]);
				bundle.putString("status", responseArray[3]);
				bundle.putString("statusDesc", responseArray[4]);
				bundle.putString("payerVA", responseArray[5]);
				bundle.putString("payeeVA", responseArray[6]);
				bundle.putString("responsecode", responseArray[7]);
				bundle.putString("approvalCode", responseArray[8]);
				bundle.putString("npciTxnId", responseArray[9]);
				bundle.putString("refId", responseArray[10]);
				bundle.putString("custRefNo", responseArray[11]);
				bundle.putString("add1", responseArray[12]);
				bundle.putString("add2", responseArray[13]);
				bundle.putString("add3", responseArray[14]);
				bundle.putString("add4",responseArray[15]);
				bundle.putString("add5", "");

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();

			} catch (Exception e){

				// Fallback result: status MC05, with orderNo, txnAmount and add1 to add5 copied
				// from the request data.
				Bundle bundle = new Bundle();

				bundle.putString("orderNo", presenter.getData().merchantTxnId);
				bundle.putString("pgMeTrnRefNo", "");
				bundle.putString("txnAmount", presenter.getData().amount);
				bundle.putString("status", "MC05");
				bundle.putString("statusDesc", "Technical Error Occurred");
				bundle.putString("payerVA", "");
				bundle.putString("payeeVA", "");
				bundle.putString("responsecode", "");
				bundle.putString("approvalCode", "");
				bundle.putString("npciTxnId", "");
				bundle.putString("refId", "");
				bundle.putString("custRefNo", "");
				bundle.putString("add1", presenter.getData().add1);
				bundle.putString("add2", presenter.getData().add2);
				bundle.putString("add3", presenter.getData().add3);
				bundle.putString("add4",presenter.getData().add4);
				bundle.putString("add5", presenter.getData().add5);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				finish();
			}

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);

			poweredByTextView.setText(""+count);
			count++;
		}

	}

	public String sendRequest(final PayDTO payData, Context context) {
		String requestString = null;
		// Joins 29 fields with "|" in a fixed order; note that payee Aadhaar number comes before
		// payee mobile number and MMID here. Values are joined as is, so one containing "|" shifts
		// every later field.
		String dataToHash = payData.getMid() + "|"
				+ payData.getMerchantTxnId() + "|" + payData.getPayerVA() + "|"
				+ payData.getAmount() + "|" + payData.getTxnNote() + "|"
				+ payData.getExpiryType() + "|" + payData.getExpiryTime() + "|"
				+ payData.getMerchantCatCode() + "|" + payData.getPayerAccntNo() + "|" + payData.getPayerIFSC() + "|"
				+ payData.getPayerMobileNo() + "|" + payData.getPayerMMID() + "|"
				+payData.getPayerAadhaarNo() + "|"
				+ payData.getPayeeVA() + "|" + payData.getPayeeAccntNo()
				+ "|" + payData.getPayeeIFSC() + "|"
				+ payData.getPayeeAadhaarNo() + "|" + payData.getPayeeMobileNo() + "|" + payData.getPayeeMMID() + "|"
				+ payData.getAdd1() + "|"
				+ payData.getAdd2() + "|" + payData.getAdd3() + "|"
				+ payData.getAdd4() + "|" + payData.getAdd5() + "|" + payData.getAdd6() + "|" + payData.getAdd7()
				+"|" + payData.getAdd8() + "|" + payData.getAdd9() + "|" + payData.getAdd10();

		String decryptKey = payData.getMerchantKey();
		AesHexCodec aesHexCodec = new AesHexCodec();
		// The whole string is encrypted with the merchant key and sent as requestMsg, with the
		// merchant id unencrypted as pgMerchantId, in a JSON POST to DeviceInfo.COLLECT_URL.
		String encryptedHashData = aesHexCodec.encrypt(dataToHash, decryptKey);
		try {
			JSONObject requestObject = new JSONObject();
			requestObject.put("pgMerchantId", payData.getMid());
			requestObject.put("requestMsg",encryptedHashData);
			httpClient = new HttpRequester();
			requestString = httpClient.sendRequest(DeviceInfo.COLLECT_URL, "POST", requestObject.toString());
		} catch (Exception e) {
			//error in request
			Logger.logException(e);
			// Request failures return an empty string rather than null.
			requestString = "";
		}
		return requestString;
	}

	/**
	 * Called from presenter.setData. It copies the request data into a PayDTO and starts the task,
	 * so this is where the network call begins.
	 */
	@Override public void showData(AppLocalData data) {
		PayDTO payData=new PayDTO();
		payData.setMid(emptyIfNull(data.mid));
		payData.setMerchantKey(emptyIfNull(data.merchantKey));

		payData.setMerchantTxnId(emptyIfNull(data.merchantTxnId));
		payData.setPayerVA(emptyIfNull(data.payerVA));
		payData.setAmount(emptyIfNull(data.amount));
		payData.setTxnNote(emptyIfNull(data.txnNote));
		payData.setExpiryType(emptyIfNull(data.expiryType));

		payData.setExpiryTime(emptyIfNull(data.expiryTime));
		payData.setMerchantCatCode(emptyIfNull(data.merchantCatCode));

		payData.setPayerAccntNo(emptyIfNull(data.payerAccntNo));
		payData.setPayerIFSC(emptyIfNull(data.payerIFSC));
		payData.setPayerMobileNo(emptyIfNull(data.payerMobileNo));
		payData.setPayerMMID(emptyIfNull(data.payerMMID));

		payData.setPayerAadhaarNo(emptyIfNull(data.payerAadhaarNo));
		payData.setPayeeVA(emptyIfNull(data.payeeVA));
		payData.setPayeeAccntNo(emptyIfNull(data.payeeAccntNo));
		payData.setPayeeIFSC(emptyIfNull(data.payeeIFSC));
		payData.setPayeeAadhaarNo(emptyIfNull(data.payeeAadhaarNo));

		payData.setPayeeMobileNo(emptyIfNull(data.payeeMobileNo));
		payData.setPayeeMMID(emptyIfNull(data.payeeMMID));

		// add1 is fixed to "Collect" whatever the caller sent; the caller's add1 appears only in
		// the MC05 fallback result.
		payData.setAdd1("Collect");
		payData.setAdd2(emptyIfNull(data.add2));
		payData.setAdd3(emptyIfNull(data.add3));
		payData.setAdd4(emptyIfNull(data.add4));
		payData.setAdd5(emptyIfNull(data.add5));

		payData.setAdd6(emptyIfNull(data.add6));
		payData.setAdd7(emptyIfNull(data.add7));
		payData.setAdd8(emptyIfNull(data.add8));
		payData.setAdd9(emptyIfNull(data.add9));
		payData.setAdd10(emptyIfNull(data.add10));
		collectTask = new CollectRequestTask();
		collectTask.execute(payData);
	}

	@Override public void setPayerName(String name) {
		payerNameTextView.setText(name);
	}

	@Override public void setPayerVpa(String vpa) {
		payerVpaTextView.setText(vpa);
	}

	/**
	 * super.onBackPressed is not called; finishAsPending decides what the caller receives. Each
	 * cleanup step has its own try, so a failing cancel still lets the abort and finishAsPending
	 * run, and httpClient is null if the request has not started yet.
	 */
	@Override
		public void onBackPressed() {
			try {
				timer.cancel();
			}catch (Exception e){
				Logger.logException(e);
			}
			try {
				if(httpClient!=null)
					httpClient.abortRequest();
			}catch (Exception e){
				Logger.logException(e);
			}
			finishAsPending(presenter.getData());
		}
	}
