/*
 * Lets the user pick a Bluetooth card device and then opens MicroAtmCashWithdra for the
 * transaction type passed in the "type" extra. onCreate reads that type and wires the list clicks.
 * onResume lists bonded devices whose names start with a string resource, starts discovery, and
 * fills the available list from ACTION_FOUND broadcasts. Tapping an available device starts
 * bonding; newReciever then refreshes the paired list and drops that device from the available
 * lists. Choosing a paired device finds its address by name, saves the ip and port through
 * PaymentInitialization, and launches the payment screen.
 */
package com.briterel.redmilapp.activity.MicroATM;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pnsol.sdk.auth.AccountValidator;
import com.pnsol.sdk.payment.PaymentInitialization;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.bottom.maindrawer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BluetoothScreen extends AppCompatActivity {
    /**
     * Request code for the system prompt to enable Bluetooth, sent from the dialog's done button.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Bonded devices from the last getBlueToothSpinnerList call; both selection handlers search
     * this set by name, so it must be filled before a paired row can be chosen.
     */
    private Set<BluetoothDevice> pairedDevices;
    private Set<BluetoothDevice> av_dev;
    /**
     * device_MAC_Add holds the chosen row's device name, which is compared with bt.getName();
     * deviceMACAddress gets the matching device's address.
     */
    private String deviceMACAddress = null, device_MAC_Add;
    private String deviceName = null;
    /**
     * Both selection handlers set this to 1 before it is sent as the communication-mode extra.
     */
    private int deviceCommMode;
    /**
     * Read from PaymentInitialization in onResume, then written back before each launch and in
     * onPause.
     */
    private String ipandport;
    /**
     * Deduplicated names shown in the paired list, so a row position indexes this list directly.
     */
    private ArrayList<String> list;
    private String deviceType;
    private String selectedUSBDevice;

    ListView paired_devices, avaiable_devices;
    String userId;
    /**
     * Extra keys that the payment screen receives alongside "paymentType".
     */
    private static String MAC_ADDRESS = "macAddress", DEVICE_NAME = "devicename", DEVICE_COMMUNICATION_MODE = "transactionmode",
            DEVICE_TYPE = "devicetype";
    LinearLayout paired_linear;

    TextView headername;
    ImageView back;
    ArrayAdapter<String> arrayAdapter;
    View include;
    /**
     * avai_dev and available_dev collect every named, unbonded device that myReceiver reports,
     * duplicates included; nothing in this class clears them.
     */
    private ArrayList<BDevices> avai_dev = new ArrayList<>();
    private ArrayList<BluetoothDevice> available_dev = new ArrayList<>();
    /**
     * available_ids, enemyids and singleNAme are rebuilt together from the raw lists, deduplicated
     * by address in the same order, so index i refers to one device in all three.
     */
    private ArrayList<BluetoothDevice> available_ids = new ArrayList<>();
    List<BDevices> enemyids = new ArrayList<>();
    /**
     * Backing list of arrayAdapter; it is changed in place so the adapter keeps seeing the same
     * object.
     */
    List<String> singleNAme = new ArrayList<>();
    BDevices bDevices;

    AlertDialog alertDialog;
    /**
     * Comes from the "type" extra and picks which launch branch runs.
     */
    String txnType = "";
    String finalAmount = "0";
    String merchantRefNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_screen);
        paired_devices = (ListView) findViewById(R.id.paired_devices);
        avaiable_devices = (ListView) findViewById(R.id.avaiable_devices);
        paired_linear = (LinearLayout) findViewById(R.id.paired_linear);

        include = findViewById(R.id.header);
        headername = (TextView) include.findViewById(R.id.headername);
        back = (ImageView) include.findViewById(R.id.back);
        headername.setText("Connect Device");

        // userId is null when no "username" preference has been stored.
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(BluetoothScreen.this);
        userId = myPrefs.getString("username", null);

        txnType = getIntent().getStringExtra("type");
        // finish() only schedules the close, so the rest of onCreate still runs and the bond
        // receiver is still registered; onDestroy unregisters it.
        if (txnType == null || txnType.equals("")) {
            finish();

        }


        paired_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // list backs the paired adapter, so the clicked position gives that row's name.
                String device = list.get(position);
                device_MAC_Add = list.get(position);
                // Matching is by name, ignoring case; if two bonded devices share a name, the last
                // one iterated supplies the address.
                for (BluetoothDevice bt : pairedDevices) {
                    if (device_MAC_Add.equalsIgnoreCase(bt.getName())) {
                        deviceMACAddress = bt.getAddress();
                        deviceName = bt.getName();
                    }
                    Toast.makeText(getApplicationContext(), deviceMACAddress, Toast.LENGTH_SHORT).show();
                    deviceCommMode = 1;
                }
                // Saves the ip and port read in onResume before the payment screen starts.
                PaymentInitialization.setIPandPort(getApplicationContext(), ipandport);

                // All three branches start the same screen with the same extras; a type outside
                // these values leaves this screen open and starts nothing.
                if (txnType.equalsIgnoreCase("MICROATM") || txnType.equalsIgnoreCase("EMI")) {
                    startActivity(new Intent(BluetoothScreen.this, MicroAtmCashWithdra.class)
                            .putExtra(MAC_ADDRESS, deviceMACAddress)
                            .putExtra(DEVICE_NAME, deviceName)
                            .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                            .putExtra("paymentType", txnType));


                    finish();
                } else if (txnType.equalsIgnoreCase("BalanceEnquiry")) {

                    merchantRefNo = String.valueOf(System.currentTimeMillis());
                    startActivity(new Intent(BluetoothScreen.this, MicroAtmCashWithdra.class)
                            .putExtra(MAC_ADDRESS, deviceMACAddress)
                            .putExtra(DEVICE_NAME, deviceName)
                            .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                            .putExtra("paymentType", txnType));

                    finish();
                } else if (txnType.equalsIgnoreCase("Sale")) {
                    merchantRefNo = String.valueOf(System.currentTimeMillis());
                    startActivity(new Intent(BluetoothScreen.this, MicroAtmCashWithdra.class)
                            .putExtra(MAC_ADDRESS, deviceMACAddress)
                            .putExtra(DEVICE_NAME, deviceName)
                            .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                            .putExtra("paymentType", txnType));

                    finish();

                }
            }
        });

        avaiable_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes the aligned lists; createBond only starts pairing, and the
                // outcome arrives later in newReciever.
                BDevices allDevices = enemyids.get(position);
                System.out.println("SELECTEDDEVICE " + String.valueOf(available_ids.get(position)));
                available_ids.get(position).createBond();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });
        // Registered in onCreate rather than onResume, so bond results still arrive while a
        // pairing dialog covers this screen.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(newReciever, filter);

    }

    /**
     * Handles bond state changes; only BOND_BONDED changes the lists, and the other two states are
     * just logged.
     */
    private BroadcastReceiver newReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // Rebuilds the paired list so the new device shows up, as long as its name
                    // passes the prefix filter.
                    getBlueToothSpinnerList();
                    String deviceAddress = device.getAddress();
                    // Drop the newly bonded device from the available lists, its shown name
                    // included, so the rows stay in step with enemyids and available_ids
                    for (int i = 0; i < enemyids.size(); i++) {
                        if (enemyids.get(i).getBaddress().contains(deviceAddress)) {
                            System.out.println(enemyids.get(i).getBaddress());
                            singleNAme.remove(i);
                            enemyids.remove(enemyids.get(i));
                        }
                        if (available_ids.get(i).getAddress().contains(deviceAddress)) {
                            System.out.println("AVVV " + (available_ids.get(i).getAddress()));
                            available_ids.remove(available_ids.get(i));
                        }

                    }

                    // Redraws the available list after the bonded device is removed.
                    arrayAdapter.notifyDataSetChanged();

                    System.out.println("MYRECIEVER BONDED");

                }
                if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    System.out.println("MYRECIEVER BONDING");
                }
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {

                    System.out.println("MYRECIEVER BONDNONE");

                }
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        // A null adapter means the hardware has no Bluetooth; onResume then skips the lists.
        // Because this runs on every start, returning from the system enable prompt checks the
        // state again.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, getString(R.string.bluetooth_not_supported_device), Toast.LENGTH_LONG).show();
        } else if (!mBluetoothAdapter.isEnabled()) {
            AlertDialogBluetooth();

        }

    }

    @Override
    protected void onResume() {
        // May be null or empty; it is passed back unchanged to setIPandPort later.
        ipandport = PaymentInitialization.getIPandPort(getApplicationContext());

        if (ipandport != null && !ipandport.isEmpty()) {
            System.out.println(ipandport);
        }
        AccountValidator account = new AccountValidator(getApplicationContext());
        // Only an activated account on hardware with Bluetooth gets the device lists and discovery.
        // Without Bluetooth only onStart's toast is shown. An account that is not activated starts
        // maindrawer, and this screen is not finished.
        boolean isActivated = account.isAccountActivated();
        if (isActivated && mBluetoothAdapter != null) {


            getBlueToothSpinnerList();
            // Discovery runs asynchronously, and each device found comes back through myReceiver.
            boolean success = mBluetoothAdapter.startDiscovery();
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            registerReceiver(myReceiver, filter);
            // The adapter wraps singleNAme itself, which is why the receivers clear and refill
            // that list rather than replacing it before calling notifyDataSetChanged.
            arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, singleNAme);
            avaiable_devices.setAdapter(arrayAdapter);

        } else if (!isActivated) {
            startActivity(new Intent(BluetoothScreen.this, maindrawer.class));
        }
        super.onResume();
    }

    /**
     * Receives each device that discovery finds. Devices with no name are ignored, and an already
     * bonded one still triggers a rebuild but is not added.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = Message.obtain();
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String s = String.valueOf(bluetoothDevice.getBondState());
                try {
                    if (bluetoothDevice.getName() != null) {
                        // bDevices keeps the last named device found, whether bonded or not.
                        bDevices = new BDevices(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                        // "12" is BOND_BONDED; only unbonded devices are listed as available
                        if (!s.equals("12")) {
                            available_dev.add(bluetoothDevice);
                            avai_dev.add(bDevices);
                        }
                        // The three visible lists are rebuilt from the full raw lists each time.
                        // Example: finding A at address 1, B at address 2, then A at address 1
                        // again gives avai_dev three entries, while enemyids and singleNAme each
                        // hold two, A then B.
                        singleNAme.clear();
                        enemyids.clear();
                        available_ids.clear();
                        enemyids.addAll(getAllUniqueEnemies(avai_dev));
                        available_ids.addAll(getAllUniqueEnemies1(available_dev));
                        singleNAme.addAll(getData(avai_dev));
                        System.out.println("ENEMIES " + enemyids);
                        System.out.println("MYDEVICE  " + String.valueOf(available_ids));
                        System.out.println("SINGLENAME  " + singleNAme);
                        arrayAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    Log.i("Log", "Inside the exception: ");
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Shows only bonded devices whose names start with R.string.c_me. The loop reuses the
     * deviceName field, so afterwards it holds the last name iterated until a selection sets it
     * again.
     */
    private void getBlueToothSpinnerList() {
        ArrayList<String> blueToothDeviceList = new ArrayList<>();
        pairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bt : pairedDevices) {
            deviceName = bt.getName();
            if (deviceName != null && deviceName.startsWith(getString(R.string.c_me))) {
                blueToothDeviceList.add(deviceName);
            }
        }
        list = blueToothDeviceList;
        // Passing the names through a HashSet removes duplicates: two bonded devices both named X
        // make one row. The rows then follow the set's iteration order, not bonding order.
        Set<String> hs = new HashSet<>();
        hs.addAll(list);
        list.clear();
        list.addAll(hs);
        System.out.println("MYPAIREDLIST " + list);
        // Each call creates a new adapter over the new list, so earlier adapters are dropped.
        MyAdapter dataAdapter = new MyAdapter(BluetoothScreen.this, R.layout.paired_device_layout, list);

        paired_devices.setAdapter(dataAdapter);
    }


    /**
     * Paired-list row with the device name and a select button; animalList is the same list object
     * handed to the superclass.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        ArrayList<String> animalList = new ArrayList<String>();

        public MyAdapter(Context context, int textViewResourceId,
                         ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            animalList = objects;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row and ignores convertView.
            View v = inflater.inflate(R.layout.paired_device_layout, null);

            TextView txtList = (TextView) v.findViewById(R.id.text1);
            Button button = (Button) v.findViewById(R.id.select_device);
            txtList.setText(animalList.get(position));

            // Resolves the device and launches exactly as the row click does, except that no
            // branch here calls finish(), so this screen stays in the back stack.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device_MAC_Add = animalList.get(position);
                    // Same name-based lookup as the row click: ignoring case, the last bonded
                    // device with a matching name wins.
                    for (BluetoothDevice bt : pairedDevices) {
                        if (device_MAC_Add.equalsIgnoreCase(bt.getName())) {
                            deviceMACAddress = bt.getAddress();
                            deviceName = bt.getName();

                        }
                        deviceCommMode = 1;
                    }
                    // Saves the ip and port again just before the payment screen reads them.
                    PaymentInitialization.setIPandPort(getApplicationContext(), ipandport);

                    if (txnType.equalsIgnoreCase("MICROATM") || txnType.equalsIgnoreCase("EMI")) {
                        startActivity(new Intent(BluetoothScreen.this, MicroAtmCashWithdra.class)
                                .putExtra(MAC_ADDRESS, deviceMACAddress)
                                .putExtra(DEVICE_NAME, deviceName)
                                .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                                .putExtra("paymentType", txnType));

                    } else if (txnType.equalsIgnoreCase("BalanceEnquiry")) {

                        merchantRefNo = String.valueOf(System.currentTimeMillis());
                        startActivity(new Intent(BluetoothScreen.this, MicroAtmCashWithdra.class)
                                .putExtra(MAC_ADDRESS, deviceMACAddress)
                                .putExtra(DEVICE_NAME, deviceName)
                                .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                                .putExtra("paymentType", txnType));

                    } else if (txnType.equalsIgnoreCase("Sale")) {
                        merchantRefNo = String.valueOf(System.currentTimeMillis());
                        startActivity(new Intent(BluetoothScreen.this, MicroAtmCashWithdra.class)
                                .putExtra(MAC_ADDRESS, deviceMACAddress)
                                .putExtra(DEVICE_NAME, deviceName)
                                .putExtra(DEVICE_COMMUNICATION_MODE, deviceCommMode)
                                .putExtra("paymentType", txnType));

                    }
                }
            });

            return v;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when a payment screen opens, so the static checkMark is
        // reset and the ip and port are saved even if no device was chosen.
        ActivationActivity.checkMark = 0;
        PaymentInitialization.setIPandPort(getApplicationContext(), ipandport);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {

            }
            case Configuration.ORIENTATION_PORTRAIT: {

            }
        }
    }

    /**
     * Keeps the first entry for each address and preserves order; each step searches a list, so
     * the cost grows with the square of the number of entries.
     */
    private List<BDevices> getAllUniqueEnemies(List<BDevices> enemylist) {
        List<BDevices> filteredEnemys = new ArrayList<>();
        List<String> uiqueNames = new ArrayList<>();

        for (BDevices all : enemylist) {
            if (!uiqueNames.contains(all.getBaddress())) {
                uiqueNames.add(all.getBaddress());
                filteredEnemys.add(all);
            }
        }

        return filteredEnemys;
    }

    /**
     * Returns the names of the distinct devices, by address as getAllUniqueEnemies keeps them, so
     * each row matches the same index of enemyids and available_ids. Two devices with the same name
     * yield two entries.
     */
    private List<String> getData(List<BDevices> enemylist) {
        List<BDevices> filteredEnemys = new ArrayList<>();
        List<String> uiqueNames = new ArrayList<>();

        for (BDevices all : getAllUniqueEnemies(enemylist)) {
            uiqueNames.add(all.getBdeviceName());
            filteredEnemys.add(all);
        }

        return uiqueNames;
    }

    /**
     * Same first-occurrence dedupe by address as getAllUniqueEnemies, applied to BluetoothDevice
     * objects, so its result stays aligned with enemyids.
     */
    private List<BluetoothDevice> getAllUniqueEnemies1(List<BluetoothDevice> enemylist) {
        List<BluetoothDevice> filteredEnemys = new ArrayList<>();
        List<String> uiqueNames = new ArrayList<>();

        for (BluetoothDevice all : enemylist) {
            if (!uiqueNames.contains(all.getAddress())) {
                uiqueNames.add(all.getAddress());
                filteredEnemys.add(all);
            }
        }

        return filteredEnemys;
    }

    /**
     * Asks the user to turn Bluetooth on. Tapping the image closes the dialog and opens it again
     * if Bluetooth is still off; done opens the system enable request, and onStart checks again
     * when the screen returns.
     */
    private void AlertDialogBluetooth() {
        alertDialog = new AlertDialog.Builder(this)
                .create();


        // A transparent window background lets the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.confirm_order, null);
        alertDialog.setView(dialogLayout);

        RelativeLayout bluetooth = (RelativeLayout) dialogLayout.findViewById(R.id.bluetooth);
        // Only the Bluetooth section of the shared confirm_order layout is made visible here.
        bluetooth.setVisibility(View.VISIBLE);
        ImageView img_bluetooth = (ImageView) dialogLayout.findViewById(R.id.img_bluetooth);
        Button done_btn_bluetooth = (Button) dialogLayout.findViewById(R.id.done_btn_bluetooth);
        img_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (!mBluetoothAdapter.isEnabled()) {
                    AlertDialogBluetooth();
                }
            }
        });
        done_btn_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        });
        alertDialog.show();
        // Set after show, but it still applies: back presses and outside touches do not dismiss
        // the dialog, so one of its two controls must be used.
        alertDialog.setCancelable(false);
    }

    /**
     * Releases the bond receiver from onCreate, and the discovery receiver once onResume has
     * registered it (arrayAdapter is set in the same step).
     */
    @Override
    protected void onDestroy() {
        // newReciever is always registered in onCreate, so it is released without a check.
        unregisterReceiver(newReciever);
        if (arrayAdapter != null) {
            unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the explicit start then opens MircoAtmHome in its place, and
        // the extra finish() has no further effect.
        super.onBackPressed();
        Intent i = new Intent(BluetoothScreen.this, MircoAtmHome.class);
        startActivity(i);
        finish();
    }
}
