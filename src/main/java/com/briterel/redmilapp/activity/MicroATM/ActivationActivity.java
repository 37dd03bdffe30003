/*
 * Activates the merchant account with the payment SDK, then sends a paired Bluetooth device's
 * details to the cash-withdrawal screen. Activation starts in onCreate from the launching intent's
 * merchant key, or when the button is pressed with the typed keys. The SDK replies through the
 * Handler built in the constructor. Its message 1018 calls checking(), which reruns
 * getBlueToothSpinnerList. That method also runs on every onResume, and it opens
 * MicroAtmCashWithdra only once both check_paired and check_status are true. The SDK IP/port is
 * read on resume and written back on pause.
 */
package com.briterel.redmilapp.activity.MicroATM;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pnsol.sdk.auth.AccountValidator;
import com.pnsol.sdk.interfaces.PaymentTransactionConstants;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.pnsol.sdk.vo.response.LoginResponse;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.checkBlue;

import java.util.ArrayList;
import java.util.Set;

public class ActivationActivity extends Activity implements PaymentTransactionConstants,checkBlue {
    /**
     * txn_type comes from the launching intent's "type" extra and selects the branch in
     * getBlueToothSpinnerList; deviceName and deviceMACAddress are filled by the paired-device
     * scan.
     */
    String userId,deviceMACAddress,deviceName,ipandport,txn_type;
    private EditText partnerKey,merchantKey,ipPort;
    private Button activation;
    private Handler handler;
    private ArrayList<String> list;
    private int deviceCommMode;
    ListView paired_devices;
    AlertDialog alertDialog;
    private Activity activity;
    private BluetoothAdapter mBluetoothAdapter;
    private Set<BluetoothDevice> pairedDevices;
    /**
     * Keys under which the scanned device details are put as intent extras for
     * MicroAtmCashWithdra.
     */
    private static String DEVICE_NAME = "devicename";
    private static String MAC_ADDRESS = "macAddress";
    private static String DEVICE_COMMUNICATION_MODE="transactionmode";
    private static String DEVICE_TYPE = "devicetype";
    private int writeExternalStoragePermission;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR=123;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION =1;
    /**
     * check_paired is set when a bonded device with the expected name prefix is found;
     * check_status is set when the handler receives message 1018. Both must be true before the
     * transaction screen opens.
     */
    Boolean check_paired=false,check_status=false;
    String finalAmount="0";
    String merchantRefNo = "";
    /**
     * Static, so the count outlives this activity instance within the process; only the scan that
     * raises it to exactly 1 redirects to BluetoothScreen.
     */
    public static int checkMark = 0 ;
    public ActivationActivity() {

        // Created in the constructor, before onCreate runs, so it already exists when onCreate
        // passes it to AccountValidator; SDK replies arrive here as Messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 1018 carries a LoginResponse; setting check_status and calling
                // checking(true) reruns the device scan, which can now open the transaction screen
                // if a device was found.
                if(msg.what == 1018){
                    check_status = true;
                    LoginResponse loginResponse =(LoginResponse)msg.obj;
                    System.out.println("MINE_MESSAGE"+loginResponse.getResponseMessage());
                    check_status = true;
                    checking(check_status);
                }
                // Codes 1019 and -1 both return to MircoAtmHome with the message text as the
                // "error" extra and close this screen; they differ only in toast length.
                if (msg.what == 1019) {
                    Intent intent = new Intent(ActivationActivity.this,MircoAtmHome.class).putExtra("error",(String)msg.obj);
                    startActivity(intent);
                    finish();
                    System.out.println("MINE_FAIL");
                    Toast.makeText(ActivationActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
                }
                else if(msg.what== -1){
                    Intent intent = new Intent(ActivationActivity.this,MircoAtmHome.class).putExtra("error",(String)msg.obj);
                    startActivity(intent);
                    finish();
                    Toast.makeText(ActivationActivity.this,(String)msg.obj,Toast.LENGTH_LONG).show();
                }
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        activity=ActivationActivity.this;
        ipPort = (EditText)findViewById(R.id.ip_port);
        activation =(Button)findViewById(R.id.activate);
        merchantKey=(EditText)findViewById(R.id.merchantKey);
        partnerKey=(EditText)findViewById(R.id.partnerkey);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("username",null);

        // With a launching intent, activation starts at once using its merchant_key extra and the
        // partner key from resources, without waiting for the button.
        if(null != getIntent()){

            String marKey = getIntent().getStringExtra("merchant_key");
            txn_type = getIntent().getStringExtra("type");

            // A RuntimeException from the SDK is only printed; the screen stays open so the button
            // can be used to retry.
            try {
                AccountValidator validator = new AccountValidator(getApplicationContext());
                validator.accountActivation(handler,marKey,getString(R.string.partner_key));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String merchantKeyS = merchantKey.getText().toString();
                String partnerKeyS = partnerKey.getText().toString();

                // Both keys must be non-empty; otherwise only a toast is shown and nothing is sent
                // to the SDK.
                if (!merchantKeyS.isEmpty() && !partnerKeyS.isEmpty()) {

                    try {
                        AccountValidator validator = new AccountValidator(getApplicationContext());
                        validator.accountActivation(handler, merchantKeyS, partnerKeyS);

                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(ActivationActivity.this, getString(R.string.enter_key), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The request's answer arrives later in onRequestPermissionsResult; the Bluetooth check
        // below runs whatever that answer is.
        writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION
            );
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(ActivationActivity.this, getString(R.string.bluetooth_not_supported_device), Toast.LENGTH_LONG).show();
        }
        // if bluetooth is not enabled then create alert dialog to inform the user to enable it
        else if (!mBluetoothAdapter.isEnabled()) {
            AlertDialogBluetooth();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // ipandport must be set here because onPause and getBlueToothSpinnerList both write it
        // back.
        ipandport = PaymentInitialization.getIPandPort(getApplicationContext());
        getBlueToothSpinnerList();
    }
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (!((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                Toast.makeText(
                        getApplicationContext(),
                        "You denied write external storage permission.",
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }
   /**
    * Runs from onResume and from checking(true). Each run rescans bonded devices. With Bluetooth
    * on, it opens MicroAtmCashWithdra if a device is found and activation is done, or redirects
    * once to BluetoothScreen if none is found. With Bluetooth off, it rebuilds the enable dialog
    * if one is showing.
    */
   private void getBlueToothSpinnerList() {

        // no Bluetooth hardware: onStart already told the user
        if (mBluetoothAdapter == null) {
            return;
        }
        ArrayList list = new ArrayList<>();
        pairedDevices = mBluetoothAdapter.getBondedDevices();

        // pick the first paired device whose name has the expected prefix
        for (BluetoothDevice bt : pairedDevices) {
            // deviceName is overwritten for every scanned device, so when none matches it holds
            // the last name seen; the MAC address and mode are set only on a match.
            this.deviceName = bt.getName();
            if (deviceName != null && deviceName.startsWith(getString(R.string.c_me))) {
                list.add(deviceName);
                this.deviceMACAddress = bt.getAddress();
                this.deviceName =  bt.getName();
                this.deviceCommMode = 1;
                check_paired = true;
                break;
            }
        }
        if (mBluetoothAdapter.isEnabled()) {
            System.out.println("CHECK STATUS BLUETTOTH " +check_status);
            // If a device is paired but activation has not finished, nothing happens here; the
            // later 1018 message calls checking(true), which returns here with check_status true.
            if (check_paired) {
                if (check_status) {
                    // Writes the IP/port read in onResume back to the SDK before leaving this
                    // screen.
                    PaymentInitialization.setIPandPort(getApplicationContext(), ipandport.toString());
                    // txn_type is compared ignoring case. MICROATM, EMI, BalanceEnquiry and Sale
                    // all open MicroAtmCashWithdra with the same extras plus paymentType; any
                    // other value only shows a toast.
                    if (txn_type.equalsIgnoreCase("MICROATM") || txn_type.equalsIgnoreCase("EMI")) {
                        System.out.println("DEVICE_NAME |" + deviceName + " MAC ADDRESS |" + deviceMACAddress);

                        Intent intent = new Intent(this, MicroAtmCashWithdra.class);
                        intent.putExtra(MAC_ADDRESS, deviceMACAddress);
                        intent.putExtra(DEVICE_NAME, deviceName);
                        intent.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                        intent.putExtra("paymentType", txn_type);
                        startActivity(intent);
                        finish();

                    }else if (txn_type.equalsIgnoreCase("BalanceEnquiry")){
                        Intent balence = new Intent(this, MicroAtmCashWithdra.class);
                        System.out.println("DEVICE_NAME |" + deviceName + " MAC ADDRESS |" + deviceMACAddress);
                        // Only this branch stamps merchantRefNo with the current millisecond time;
                        // the value is not put into the intent.
                        merchantRefNo = String.valueOf(System.currentTimeMillis());
                        balence.putExtra(MAC_ADDRESS, deviceMACAddress);
                        balence.putExtra(DEVICE_NAME, deviceName);
                        balence.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                        balence.putExtra("paymentType", txn_type);
                        startActivity(balence);
                        finish();
                    }else if(txn_type.equalsIgnoreCase("Sale")){

                        Intent sale = new Intent(this, MicroAtmCashWithdra.class);
                        sale.putExtra(MAC_ADDRESS, deviceMACAddress);
                        sale.putExtra(DEVICE_NAME, deviceName);
                        sale.putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode);
                        sale.putExtra("paymentType", txn_type);
                        startActivity(sale);
                        finish();

                    }else {
                        Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                // On the first unmatched scan, checkMark goes from 0 to 1 and the screen redirects
                // and finishes. A later unmatched scan in the same process takes it from 1 to 2
                // and stays here.
                checkMark=checkMark+1;
                if (checkMark == 1) {
                    Intent intent = new Intent(this,BluetoothScreen.class).putExtra("type",txn_type);
                    startActivity(intent);
                    finish();
                }
            }

        }else{
            // Only a dialog that is already showing gets rebuilt; if Bluetooth is off and no
            // dialog is up, this run does nothing.
            if (alertDialog!=null && alertDialog.isShowing()){
                alertDialog.dismiss();
                AlertDialogBluetooth();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having set ipandport, since pause always follows resume in the
        // lifecycle.
        PaymentInitialization.setIPandPort(getApplicationContext(), ipandport.toString());
    }

    /**
     * The dialog is made non-cancelable, so the user must use one of its two controls to close it.
     */
    private void AlertDialogBluetooth(){
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.confirm_order, null);
        alertDialog.setView(dialogLayout);
        final RelativeLayout Relative = (RelativeLayout) dialogLayout.findViewById(R.id.bluetooth);
        Relative.setVisibility(View.VISIBLE);

        ImageView bluetoothImage = (ImageView) dialogLayout.findViewById(R.id.img_bluetooth);
        Button done_button = (Button) dialogLayout.findViewById(R.id.done_btn_bluetooth);
        bluetoothImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image closes the dialog and opens a fresh one while Bluetooth is
                // still off.
                alertDialog.dismiss();
                if (!mBluetoothAdapter.isEnabled()) {
                    AlertDialogBluetooth();
                }
            }
        });
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Asks the system to turn Bluetooth on; when that screen returns, onResume runs
                // again and rescans the devices.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);

            }
        });
        alertDialog.show();
        alertDialog.setCancelable(false);
    }


    @Override
    public void checking(Boolean status) {
        check_status = status;
        System.out.println("MINE STATUS "+status);
        if (check_status){
            System.out.println("RUNN");
            getBlueToothSpinnerList();
        }else {
            Toast.makeText(this, "Device not found !!!", Toast.LENGTH_SHORT).show();
        }
    }
}
