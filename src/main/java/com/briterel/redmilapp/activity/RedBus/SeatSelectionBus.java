/*
 * Shows the seat map for one bus trip, lets the user select up to six seats and choose boarding
 * and dropping points, then passes the selection to ConfirmBooking. onCreate reads trip data from
 * the intent, picks the first boarding and dropping point by default and calls getSeatLayoutApi.
 * Its response clears all seat state and is passed to parseJson, which splits seats into lower and
 * upper decks. insertValueInHashMap and insertValueInUpper group each deck's seats by row, and
 * showLayout and showLayoutUpper build one ImageView per seat position. Seat clicks update the
 * shared lists data and finaldata and report through getSeats, which refreshes the seat names and
 * total price; choosing a new point through onclickBPDP fetches the layout again, which empties
 * those lists.
 */
package com.briterel.redmilapp.activity.RedBus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briterel.redmilapp.R;
import com.briterel.redmilapp.activity.RedBus.ModelBus.Adapter_Seatinfo;
import com.briterel.redmilapp.activity.RedBus.ModelBus.BusAvailable;
import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint;
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelCanPolicy;
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelSelectedBusInfo;
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelShowSeatInfo;
import com.briterel.redmilapp.activity.RedBus.ModelBus.Seats;
import com.briterel.redmilapp.activity.all_class.BaseActivity;
import com.briterel.redmilapp.service.SharedPrefHelper;
import com.briterel.redmilapp.util.CommonFun;
import com.briterel.redmilapp.util.ContentValue;
import com.briterel.redmilapp.util.MyUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The activity is its own seat-click listener, because onClickSeats is set to this. It also
 * receives boarding and dropping choices from BottomSheetBP_DP through onclickBPDP.
 */
public class SeatSelectionBus extends BaseActivity implements OnClickSeats, SelectedBPDP {

    /**
     * Container for the lower deck: each layout response fills it with one vertical strip per row
     * value. linearLayout_upper holds the same kind of strips for the upper deck.
     */
    LinearLayout linearLayout_lower;
    LinearLayout linearLayout_upper;
    /**
     * These buttons switch which deck container is visible. parseJson hides both when the response
     * has no upper-deck seat.
     */
    Button lowerbtn, upperbtn;
    /**
     * The seatsName block and the proceed view are visible only while finaldata is non-empty, as
     * getSeats decides.
     */
    LinearLayout seatsName;
    TextView proceed, selected_seats;
    TextView txt_pickup, txt_drop;
    LinearLayout pl, dl;
    TextView price;
    /**
     * All seats from the latest layout response, for both decks, replaced on every parse.
     */
    ArrayList<BusAvailable> busAvailables = new ArrayList<>();
    /**
     * Row and column numbers parsed from the seats of each deck and deduplicated in parseJson.
     * Only their maxima are used, to size the grid.
     */
    ArrayList<Integer> row_series_lower = new ArrayList<>();
    ArrayList<Integer> col_series_lower = new ArrayList<>();
    ArrayList<Integer> row_series_upper = new ArrayList<>();
    ArrayList<Integer> col_series_upper = new ArrayList<>();
    /**
     * Names of the selected seats, as the server sent them and in the order they were picked. The
     * click handlers cap this list at six entries.
     */
    ArrayList<String> data = new ArrayList<>();
    /**
     * Legend entries are appended while seats are drawn, so the same entry repeats many times. The
     * info dialog filters them by drawable before showing them.
     */
    ArrayList<ModelShowSeatInfo> modelShowSeatInfos = new ArrayList<>();
    /**
     * One price record per selected seat, matched by trimmed seat name. It is sent to
     * ConfirmBooking as JSON.
     */
    ArrayList<ModelSelectedBusInfo> finaldata = new ArrayList<>();
    /**
     * Keys are row numbers written as decimal strings, from "0" up to the deck's highest row. Each
     * value is that row's seats sorted by column; showLayout later pads the list with placeholder
     * entries.
     */
    HashMap<String, List<BusAvailable>> listDataChild_lower = new HashMap<>();
    HashMap<String, List<BusAvailable>> listDataChild_upper = new HashMap<>();
    /**
     * Seats of the last response split by zIndex: "0" goes to the lower list and "1" to the upper
     * list.
     */
    ArrayList<BusAvailable> busAvailableslower = new ArrayList<>();
    ArrayList<BusAvailable> busAvailablesupper = new ArrayList<>();
    ArrayList<BoardingPoint> boarding_list = new ArrayList<>();
    ArrayList<DestinationPoint> dropping_list = new ArrayList<>();
    ArrayList<ModelCanPolicy> canPolicies = new ArrayList<>();
    /**
     * Fare plus convenience fee of the seat that was selected most recently. It is only used to
     * fill that seat's finaldata record.
     */
    double finalprice_per_seat = 0;
    /**
     * Set to this in onCreate; every seat listener reports additions and removals through it.
     */
    OnClickSeats onClickSeats;
    private String userId;
    TextView date;
    TextView time;
    ImageView st;
    Button details;
    LinearLayout combo_lower_upper;
    /**
     * source_bus, dest_bus and doj come from SessionBus. finalDoj is doj reformatted for display
     * and passed to ConfirmBooking.
     */
    private String source_bus, dest_bus, doj, finalDoj;
    SessionBus sessionBus;
    BottomSheetBP_DP bottomSheetFragment;
    private String arrivalTime, departureTime, travels, vehicle_type;
    /**
     * Both come from the intent and are sent with every layout request, together with the current
     * point ids.
     */
    private String bpDpSeatLayout, busid;
    /**
     * Ids of the current boarding and dropping points. They start as the first list entries and
     * are replaced by onclickBPDP.
     */
    private String bpid = "", dpid = "";
    ScrollView scrollView;
    ImageView info_click;
    /**
     * Created on the first fetch and reused for later fetches; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_selection_bus);
        // These view lookups only work after setContentView has installed the layout.
        linearLayout_lower = findViewById(R.id.linear);
        linearLayout_upper = findViewById(R.id.linear_upr);
        upperbtn = findViewById(R.id.upper);
        lowerbtn = findViewById(R.id.lower);
        seatsName = findViewById(R.id.seatsName);
        proceed = findViewById(R.id.proceed_seats);
        selected_seats = findViewById(R.id.selected_seats);
        pl = findViewById(R.id.pl);
        dl = findViewById(R.id.dl);
        txt_pickup = findViewById(R.id.txt_pickup);
        txt_drop = findViewById(R.id.txt_drop);
        price = findViewById(R.id.price);
        date = findViewById(R.id.date);
        time = findViewById(R.id.time);
        st = findViewById(R.id.st);
        details = findViewById(R.id.details);
        combo_lower_upper = findViewById(R.id.combo_lower_upper);
        scrollView = findViewById(R.id.scroll);

        info_click = findViewById(R.id.info_click);
        View toolbar = findViewById(R.id.header);
        TextView toolbarTitle = toolbar.findViewById(R.id.menutitle);
        toolbarTitle.setText(getString(R.string.choose_seat));
        toolbarTitle.setAllCaps(false);

        // The stored username becomes userId, which goes into the request body, the token and the
        // checksum.
        SharedPreferences prefff = PreferenceManager.getDefaultSharedPreferences(SeatSelectionBus.this);
        userId = prefff.getString("username", null);
        // If anything here throws, a toast with the prefix "extra" is shown, later fields keep
        // their previous values, and onCreate continues to the listeners below.
        try {
            if (getIntent().getExtras() != null) {
                busid = getIntent().getStringExtra(ContentValue.bus_id);
                bpDpSeatLayout = getIntent().getStringExtra(ContentValue.bpDpSeatLayout);
                arrivalTime = getIntent().getStringExtra(ContentValue.arrivalTime);
                departureTime = getIntent().getStringExtra(ContentValue.departureTime);
                travels = getIntent().getStringExtra(ContentValue.travels);
                vehicle_type = getIntent().getStringExtra(ContentValue.vehicle_type);

                String timee = getIntent().getStringExtra(ContentValue.multiline);
                String arrdep = getIntent().getStringExtra(ContentValue.arrdep);
                date.setText(timee);
                // Each hyphen becomes an arrow, so "10:00-18:00" is shown as "10:00->18:00". The
                // shown text is later passed to ConfirmBooking as arrdep.
                time.setText((arrdep.replace("-", "->")));

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // BoardingPoint objects instead of generic maps.
                Type listBP = new TypeToken<List<BoardingPoint>>() {
                }.getType();
                boarding_list = new Gson().fromJson(getIntent().getStringExtra(ContentValue.boarding_point), listBP);

                Type listDP = new TypeToken<List<DestinationPoint>>() {
                }.getType();
                dropping_list = new Gson().fromJson(getIntent().getStringExtra(ContentValue.dropping_point), listDP);

                Type listcancel = new TypeToken<List<ModelCanPolicy>>() {
                }.getType();
                canPolicies = new Gson().fromJson(getIntent().getStringExtra(ContentValue.can_pol), listcancel);

                // Source, destination and journey date are read from the SessionBus store, not
                // from the intent.
                sessionBus = new SessionBus(SeatSelectionBus.this);
                HashMap<String, String> user = sessionBus.getBusDetails();

                source_bus = (user.get("bus_source"));
                dest_bus = (user.get("bus_destination"));
                doj = (user.get("bus_journey_date"));

                // doj must match yyyy-MM-dd; the output uses a two-digit day, an abbreviated month
                // name in the default locale and the year. A ParseException falls into the catch
                // below.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                Date dateeee = simpleDateFormat.parse(doj);
                finalDoj = simpleDateFormat1.format(dateeee);

            }
        } catch (Exception e) {
            Toast.makeText(SeatSelectionBus.this, "extra " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Shows the lower deck, hides the upper one, makes st visible and marks the lower button
        // as the active one.
        lowerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_lower.setVisibility(View.VISIBLE);
                linearLayout_upper.setVisibility(View.GONE);
                st.setVisibility(View.VISIBLE);
                lowerbtn.setBackgroundColor(getResources().getColor(R.color.btn_blue_color));
                lowerbtn.setTextColor(getResources().getColor(R.color.TextColor));
                upperbtn.setBackgroundColor(getResources().getColor(R.color.btn_grey));
                upperbtn.setTextColor(getResources().getColor(R.color.black));
            }
        });

        // Mirror of the lower button: shows the upper deck, hides st and marks the upper button
        // active.
        upperbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_lower.setVisibility(View.GONE);
                linearLayout_upper.setVisibility(View.VISIBLE);
                st.setVisibility(View.GONE);
                upperbtn.setBackgroundColor(getResources().getColor(R.color.btn_blue_color));
                upperbtn.setTextColor(getResources().getColor(R.color.TextColor));
                lowerbtn.setBackgroundColor(getResources().getColor(R.color.btn_grey));
                lowerbtn.setTextColor(getResources().getColor(R.color.black));
            }
        });

        // Sends the boarding, dropping and cancellation lists back to JSON so BusDetails can show
        // them.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SeatSelectionBus.this, BusDetails.class)
                        .putExtra(ContentValue.boarding_point, new Gson().toJson(boarding_list))
                        .putExtra(ContentValue.dropping_point, new Gson().toJson(dropping_list))
                        .putExtra(ContentValue.can_pol, new Gson().toJson(canPolicies)));
            }
        });
        // The seat click handlers call getSeats through this field, so results land in this
        // activity.
        onClickSeats = this;


        // Opens a transparent dialog with a three-column grid of seat-type legends. info_click is
        // made visible only once a layout has been parsed.
        info_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(SeatSelectionBus.this).create();
                LayoutInflater inflater = getLayoutInflater();
                // Only the inflated layout's own background is visible.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View dialogLayout = inflater.inflate(R.layout.updatedialoglayout, null);
                RecyclerView recycler_seat_info = dialogLayout.findViewById(R.id.recycler_seat_info);

                // Each drawable appears once, so the legend has one tile per seat state.
                List<ModelShowSeatInfo> noDupList = getAllUniqueEnemies(modelShowSeatInfos);

                ArrayList<ModelShowSeatInfo> contactListFiltered = new ArrayList<>(noDupList);
                Adapter_Seatinfo adapter_seatinfo=new Adapter_Seatinfo(SeatSelectionBus.this,contactListFiltered);
                GridLayoutManager layoutManager = new GridLayoutManager(SeatSelectionBus.this, 3, GridLayoutManager.VERTICAL, false);

                recycler_seat_info.setLayoutManager(layoutManager);
                recycler_seat_info.setAdapter(adapter_seatinfo);

                alertDialog.setView(dialogLayout);
                alertDialog.show();

            }
        });

        // Defaults to the first boarding and dropping point. Both lists must hold at least one
        // entry; an empty list throws here, outside the try above.
        bpid = boarding_list.get(0).getBpId();
        txt_pickup.setText(boarding_list.get(0).getBpName());

        dpid = dropping_list.get(0).getBpId();
        txt_drop.setText(dropping_list.get(0).getBpName());

        // A point named "others" shows its location text instead of its name. The id stays that of
        // the first entry, and this label is what ConfirmBooking later receives.
        if (boarding_list.get(0).getBpName().equalsIgnoreCase("others")) {
            txt_pickup.setText(boarding_list.get(0).getLocation());
        }
        if (dropping_list.get(0).getBpName().equalsIgnoreCase("others")) {
            txt_drop.setText(dropping_list.get(0).getLocation());
        }

        // The first fetch uses the default points; later fetches come from onclickBPDP.
        getSeatLayoutApi(bpDpSeatLayout, bpid, dpid);

    }

    /**
     * Keeps the first entry for each drawable id and preserves order. For example,
     * [selected-green, seater, selected-green, booked-grey] becomes [selected-green, seater,
     * booked-grey].
     */
    private List<ModelShowSeatInfo> getAllUniqueEnemies(List<ModelShowSeatInfo> allEnemies) {
        List<ModelShowSeatInfo> enemiesWithNoDuplicates = new ArrayList<>();
        List<Integer> enemyImages = new ArrayList<>();
        for (ModelShowSeatInfo enemy:allEnemies) {
            if(!enemyImages.contains(enemy.getDrawable_img())) {
                enemyImages.add(enemy.getDrawable_img());
                enemiesWithNoDuplicates.add(enemy);
            }
        }
        return enemiesWithNoDuplicates;
    }

    /**
     * Reads the asset newj.json with a single read into a buffer sized by available() and decodes
     * it as UTF-8. It returns null on IOException.
     */
    public String readJSON() {
        String json = null;
        try {
            InputStream is = this.getAssets().open("newj.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Fills the deck lists from the response and builds both grids. Any exception is caught at the
     * end and shown as a toast, leaving whatever was drawn so far.
     */
    private void parseJson(String jsonResponse) {
        Gson gson = new Gson();
        Seats seats = gson.fromJson(jsonResponse, Seats.class);
        busAvailables = (ArrayList<BusAvailable>) seats.getSeats();
        try {
            // The legend button is shown as soon as a response is being parsed.
            info_click.setVisibility(View.VISIBLE);
            for (int i = 0; i < busAvailables.size(); i++) {
                // Only zIndex "0" and "1" are placed; seats with any other value are skipped. Row
                // and column are trimmed before parseInt, and a non-numeric value ends parsing in
                // the catch below.
                if (busAvailables.get(i).getzIndex().equals("0")) {
                    String column = busAvailables.get(i).getColumn();
                    String row = busAvailables.get(i).getRow();
                    busAvailableslower.add(busAvailables.get(i));
                    col_series_lower.add(Integer.parseInt(column.trim()));
                    row_series_lower.add(Integer.parseInt(row.trim()));
                }
                if (busAvailables.get(i).getzIndex().equals("1")) {
                    String column = busAvailables.get(i).getColumn();
                    String row = busAvailables.get(i).getRow();
                    busAvailablesupper.add(busAvailables.get(i));
                    col_series_upper.add(Integer.parseInt(column.trim()));
                    row_series_upper.add(Integer.parseInt(row.trim()));
                }
            }

            // Removing duplicates through a HashSet loses the order, which does not matter because
            // only the maximum is read.
            Set<Integer> set_col = new HashSet<>();
            set_col.addAll(col_series_lower);
            col_series_lower.clear();
            col_series_lower.addAll(set_col);

            Set<Integer> set_row = new HashSet<>();
            set_row.addAll(row_series_lower);
            row_series_lower.clear();
            row_series_lower.addAll(set_row);

            System.out.println("ROW SERIES " + row_series_lower.toString());
            System.out.println("COLUMN SERIES " + col_series_lower.toString());

            // Collections.max gives the highest row and column, for example rows 0..4 and columns
            // 0..9 lead to insertValueInHashMap(4, 9). With no lower-deck seats, max throws
            // NoSuchElementException and the catch shows it as a toast.
            insertValueInHashMap(Collections.max(row_series_lower), Collections.max(col_series_lower));
            // The upper deck is sized the same way, from its own row and column lists.
            if (!busAvailablesupper.isEmpty()) {

                Set<Integer> set_col_upper = new HashSet<>();
                set_col_upper.addAll(col_series_upper);
                col_series_upper.clear();
                col_series_upper.addAll(set_col_upper);

                Set<Integer> set_row_upper = new HashSet<>();
                set_row_upper.addAll(row_series_upper);
                row_series_upper.clear();
                row_series_upper.addAll(set_row_upper);

                insertValueInUpper(Collections.max(row_series_upper), Collections.max(col_series_upper));
            } else {
                // With only one deck there is nothing to switch, so both toggle buttons are
                // hidden.
                upperbtn.setVisibility(View.GONE);
                lowerbtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Toast.makeText(SeatSelectionBus.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Requests the seat layout for the trip and the given layout, boarding and dropping ids. A
     * non-cancelable progress dialog stays up until the response or error listener dismisses it.
     */
    private void getSeatLayoutApi(String layout, String bpId, String dpId) {
        final ProgressDialog progressDialog = new ProgressDialog(SeatSelectionBus.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The queue is created once and reused, so each point change does not build a new queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(SeatSelectionBus.this);
        }
        RequestQueue queue = requestQueue;
        String url = "https://api.travel-portal.example/api/SeatSellerAvailableTripsPOST/single";

        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(this);
        String token = sharedPrefHelper.getString("token", null);
        // The token sent is built by MyUtils.token from userId and the saved token.
        String finalToken = MyUtils.token(userId, token);

        // This map becomes the JSON body of the POST, not HTTP headers.
        Map<String, String> mHeaders = new HashMap<String, String>();
        mHeaders.put("Userid", userId);
        mHeaders.put("Token", finalToken);
        mHeaders.put("TripId", busid);
        mHeaders.put("BpDpLayout", layout);
        mHeaders.put("BpId", bpId);
        mHeaders.put("DpId", dpId);

        // The checksum input joins trip id, layout, boarding id and dropping id with pipes; for
        // example "T1", "L", "B", "D" gives "T1|L|B|D".
        String checksum = MyUtils.encryption("SeatSellerAvailableTripsPOST/single", busid + "|" + layout + "|" + bpId + "|" + dpId, userId);

        mHeaders.put("checksum", checksum);

        JSONObject jsonObject = new JSONObject(mHeaders);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObjectnew = new JSONObject(String.valueOf(response));
                    System.out.println("FINALRES " + response.toString());
                    // Shows the deck toggles and the lower deck before the new layout is built.
                    combo_lower_upper.setVisibility(View.VISIBLE);
                    linearLayout_lower.setVisibility(View.VISIBLE);

                    // Every response rebuilds from scratch. Without these clears, a refetch would
                    // add seats, row strips and legend entries on top of the old ones. It would
                    // also keep selections for seats that are no longer drawn.
                    busAvailables.clear();
                    busAvailableslower.clear();
                    col_series_lower.clear();
                    row_series_lower.clear();
                    busAvailablesupper.clear();
                    col_series_upper.clear();
                    row_series_upper.clear();
                    listDataChild_lower.clear();
                    listDataChild_upper.clear();
                    modelShowSeatInfos.clear();
                    data.clear();
                    finaldata.clear();

                    // Old row strips are removed so only the new layout's views remain.
                    linearLayout_lower.removeAllViews();
                    linearLayout_upper.removeAllViews();

                    // parseJson catches its own exceptions, so the dismiss after it is reached.
                    parseJson(response.toString());
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and the previous layout and selection stay
                // as they were, with no message shown.
                progressDialog.dismiss();
            }
        }) {
        };

        queue.add(jsonObjectRequest);

    }

    /**
     * Builds listDataChild_lower with a key for every row from 0 to row_lower inclusive; rows
     * without seats get an empty list. Then it draws the deck.
     */
    private void insertValueInHashMap(int row_lower, int col_lower) {
        System.out.println("BUS LOWER SIZE " + busAvailableslower.size());
        System.out.println("ROW SIZE " + row_lower);
        System.out.println("COL SIZE " + col_lower);
        try {
            for (int i = 0; i < row_lower + 1; i++) {
                List<BusAvailable> listdata_lower = new ArrayList<>();
                for (int j = 0; j < busAvailableslower.size(); j++) {
                    // The raw row string must equal the decimal text exactly, so "3" matches key
                    // "3". A value like " 3" would pass parseJson's trimmed parse but would not be
                    // placed in any row here.
                    if (busAvailableslower.get(j).getRow().equals(String.valueOf(i))) {
                        listdata_lower.add(busAvailableslower.get(j));
                        // The list is sorted again after each add, so by the end of the scan it is
                        // ordered by column, ascending.
                        Collections.sort(listdata_lower, new Comparator<BusAvailable>() {
                            @Override
                            public int compare(BusAvailable p1, BusAvailable p2) {
                                Integer lhsAge = Integer.valueOf(p1.getColumn());
                                Integer rhsAge = Integer.valueOf(p2.getColumn());
                                return lhsAge.compareTo(rhsAge);
                            }
                        });
                    }
                }
                listDataChild_lower.put(String.valueOf(i), listdata_lower);

            }
            // Drawing starts only after every row list is complete, using the highest column as
            // the last position in each strip.
            showLayout(col_lower);
        } catch (Exception e) {
            Toast.makeText(SeatSelectionBus.this, "insertion lower" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns each row list into a vertical strip of seat views. The strips are added to the lower
     * container from the highest row key down to "0".
     */
    private void showLayout(int col_lower) {
        try {
            // The map size equals row_lower + 1, because insertValueInHashMap puts every key, so
            // every key looked up here exists.
            for (int ii = listDataChild_lower.size() - 1; ii >= 0; ii--) {
                String keyss_lower = String.valueOf(ii);
                System.out.println("STRING A " + keyss_lower);
                final List<BusAvailable> colseats = listDataChild_lower.get(keyss_lower);
                LinearLayout layout_for_sngl_col = new LinearLayout(this);

                final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, 0, 20, 0);
                layout_for_sngl_col.setLayoutParams(params2);

                layout_for_sngl_col.setOrientation(LinearLayout.VERTICAL);

                // An empty row becomes a blank TextView with a 70-pixel right margin instead of
                // 20, which leaves a wider gap between strips.
                if (colseats.isEmpty()) {
                    TextView textView = new TextView(SeatSelectionBus.this);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 70, 0);
                    layout_for_sngl_col.setLayoutParams(params);
                    layout_for_sngl_col.addView(textView);

                } else {

                    // Walks column positions 0..col_lower inclusive, so each strip can hold one
                    // view per column.
                    for (int seats = 0; seats < col_lower + 1; seats++) {
                        ImageView imageView = new ImageView(SeatSelectionBus.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
                        params.setMargins(0, 10, 0, 10);
                        imageView.setLayoutParams(params);

                        // The loop index is copied into a local so the click listener can read it
                        // later.
                        int finalSeats = seats;
                        try {
                            // This keeps list index equal to column number. For example, with
                            // columns [0, 2] and col_lower 2: index 1 holds column 2, so an entry
                            // is inserted at 1 giving [c0, new, c2], and index 2 then matches.
                            // When the row runs out of entries, get throws and the catch below
                            // skips the view.
                            if (seats != Integer.parseInt(colseats.get(seats).getColumn())) {
                                // fill the missing column with an empty placeholder seat
                                colseats.add(seats, new BusAvailable("!", "@", "#", "$", "%", "&", "**", "()", "-", "|", "+", "="));
                            } else {
                                // Every real lower-deck seat adds a "selected seat" legend entry,
                                // so the legend always includes the green icon. The upper-deck
                                // code does not add this entry.
                                modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.selected_seat),R.drawable.seater_green));
                                // Length 1 and width 1 is a seater, length 2 and width 1 a
                                // vertical sleeper, and length 1 and width 2 a horizontal sleeper.
                                // Seats with available "false" are grey and disabled. Any other
                                // size gets no background and no legend entry.
                                if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("1") && colseats.get(seats).getAvailable().equalsIgnoreCase("false")) {
                                    imageView.setBackgroundResource(R.drawable.seater_grey);
                                    imageView.setEnabled(false);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.booked),R.drawable.seater_grey));
                                } else if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("1")) {
                                    imageView.setBackgroundResource(R.drawable.seater);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.seater),R.drawable.seater));
                                } else if (colseats.get(seats).getLength().equals("2") && colseats.get(seats).getWidth().equals("1") && colseats.get(seats).getAvailable().equalsIgnoreCase("false")) {
                                    // Sleepers use a 130-pixel square view instead of the
                                    // 100-pixel seater size.
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seater_ver_grey);
                                    imageView.setEnabled(false);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.booked),R.drawable.seater_ver_grey));
                                } else if (colseats.get(seats).getLength().equals("2") && colseats.get(seats).getWidth().equals("1")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seater_ver);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.sleeper),R.drawable.seater_ver));
                                } else if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("2") && colseats.get(seats).getAvailable().equalsIgnoreCase("false")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seater_hor_grey);
                                    imageView.setEnabled(false);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.booked),R.drawable.seater_hor_grey));
                                } else if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("2")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seat_hor);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.sleeper),R.drawable.seat_hor));
                                }
                            }
                            // The view is also added for an inserted padding entry, and then has
                            // no background. It is not added when get threw in the try above.
                            layout_for_sngl_col.addView(imageView);
                        } catch (Exception e) {

                        }
                        // Every created view gets a listener, including disabled booked seats,
                        // which do not respond while disabled.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A seat whose name is "$" does nothing when clicked.
                                if (colseats.get(finalSeats).getName().equals("$")) {
                                } else {
                                    // A second click on a selected seat deselects it; otherwise
                                    // the click selects it.
                                    if (data.contains(colseats.get(finalSeats).getName())) {
                                        data.remove(colseats.get(finalSeats).getName());
                                        // finaldata entries whose name equals the trimmed seat
                                        // name are removed, so the price records follow data.
                                        for (int a = 0; a < finaldata.size(); a++) {
                                            if (finaldata.get(a).getBus_name() != null) {
                                                if (finaldata.get(a).getBus_name().equals(colseats.get(finalSeats).getName().trim())) {
                                                    finaldata.remove(a);
                                                }
                                            }
                                        }
                                        // The activity recomputes the name list and total from
                                        // finaldata after the removal.
                                        onClickSeats.getSeats(data, colseats.get(finalSeats).getBaseFare(), ContentValue.remove, finaldata, colseats.get(finalSeats).getLadiesSeat());

                                        // The unselected drawable for the seat's size is restored.
                                        if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("1")) {
                                            imageView.setBackgroundResource(R.drawable.seater);
                                        } else if (colseats.get(finalSeats).getLength().equals("2") && colseats.get(finalSeats).getWidth().equals("1")) {
                                            imageView.setBackgroundResource(R.drawable.seater_ver);
                                        } else if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("2")) {
                                            imageView.setBackgroundResource(R.drawable.seat_hor);
                                        }
                                    } else {
                                        if (colseats.get(finalSeats).getName().equals("$")) {

                                        } else {
                                            // The check is size > 5, so a sixth seat is accepted
                                            // and a seventh is refused with a toast.
                                            if (data.size() > 5) {
                                                Toast.makeText(SeatSelectionBus.this, "" + getString(R.string.seat_err), Toast.LENGTH_SHORT).show();
                                            } else {
                                                data.add(colseats.get(finalSeats).getName());

                                                // Per-seat price is fare plus convenience fee, both
                                                // parsed as doubles; fare "500" and fee "20" give
                                                // 520.0.
                                                finalprice_per_seat = Double.parseDouble(colseats.get(finalSeats).getFare()) + Double.parseDouble(colseats.get(finalSeats).getConFee());
                                                // The record holds trimmed name, base fare, service
                                                // tax, convenience fee, fare, per-seat total and the
                                                // ladies flag.
                                                finaldata.add(new ModelSelectedBusInfo(colseats.get(finalSeats).getName().trim(), colseats.get(finalSeats).getBaseFare(), colseats.get(finalSeats).getServiceTaxAbsolute(), colseats.get(finalSeats).getConFee(), colseats.get(finalSeats).getFare(), String.valueOf(finalprice_per_seat), colseats.get(finalSeats).getLadiesSeat()));
                                                // Reporting with the add type can also show the
                                                // ladies-seat warning in getSeats.
                                                onClickSeats.getSeats(data, colseats.get(finalSeats).getBaseFare(), ContentValue.add, finaldata, colseats.get(finalSeats).getLadiesSeat());

                                                // The green drawable for the seat's size marks it as
                                                // selected.
                                                if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("1")) {
                                                    imageView.setBackgroundResource(R.drawable.seater_green);
                                                } else if (colseats.get(finalSeats).getLength().equals("2") && colseats.get(finalSeats).getWidth().equals("1")) {
                                                    imageView.setBackgroundResource(R.drawable.seater_ver_green);
                                                } else if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("2")) {
                                                    imageView.setBackgroundResource(R.drawable.seater_hor_green);
                                                }

                                            }
                                        }

                                    }
                                }

                            }
                        });

                    }
                }

                // st is made visible again each time a lower strip is added.
                st.setVisibility(View.VISIBLE);
                linearLayout_lower.addView(layout_for_sngl_col);

            }

        } catch (Exception e) {
            Toast.makeText(SeatSelectionBus.this, "show lower" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same grouping as insertValueInHashMap, but for busAvailablesupper into listDataChild_upper,
     * followed by showLayoutUpper.
     */
    private void insertValueInUpper(int row_upper, int col_upper) {
        try {
            for (int i = 0; i < row_upper + 1; i++) {
                List<BusAvailable> listdata = new ArrayList<>();
                for (int j = 0; j < busAvailablesupper.size(); j++) {
                    // The row string must equal String.valueOf(i) exactly, as in the lower deck.
                    if (busAvailablesupper.get(j).getRow().equals(String.valueOf(i))) {
                        listdata.add(busAvailablesupper.get(j));
                        // Re-sorting after each add leaves the row ordered by column, ascending.
                        Collections.sort(listdata, new Comparator<BusAvailable>() {
                            @Override
                            public int compare(BusAvailable p1, BusAvailable p2) {
                                Integer lhsAge = Integer.valueOf(p1.getColumn());
                                Integer rhsAge = Integer.valueOf(p2.getColumn());
                                return lhsAge.compareTo(rhsAge);
                            }
                        });
                    }
                }
                listDataChild_upper.put(String.valueOf(i), listdata);
            }
            showLayoutUpper(col_upper);
        } catch (Exception e) {
            Toast.makeText(SeatSelectionBus.this, "insertion upper" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the upper-deck strips the same way as showLayout. Differences: no "selected seat"
     * legend entry, st is left alone, and the first name check ignores case.
     */
    private void showLayoutUpper(int col_upper) {
        try {
            // Keys run from the highest row down to "0", so the highest row becomes the first
            // strip.
            for (int ii = listDataChild_upper.size() - 1; ii >= 0; ii--) {
                String keyss = String.valueOf(ii);
                final List<BusAvailable> colseats = listDataChild_upper.get(keyss);

                LinearLayout layout_for_sngl_col = new LinearLayout(this);

                final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, 0, 20, 0);
                layout_for_sngl_col.setLayoutParams(params2);

                layout_for_sngl_col.setOrientation(LinearLayout.VERTICAL);

                // An empty upper row becomes a blank spacer strip with the wider right margin.
                if (colseats.isEmpty()) {
                    TextView textView = new TextView(SeatSelectionBus.this);
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 70, 0);
                    layout_for_sngl_col.setLayoutParams(params);
                    layout_for_sngl_col.addView(textView);

                } else {

                    for (int seats = 0; seats < col_upper + 1; seats++) {
                        ImageView imageView = new ImageView(SeatSelectionBus.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
                        params.setMargins(0, 10, 0, 10);
                        imageView.setLayoutParams(params);

                        int finalSeats = seats;
                        try {
                            // Padding keeps list index equal to column number, as in showLayout;
                            // running past the end throws and skips the view.
                            if (seats != Integer.parseInt(colseats.get(seats).getColumn())) {
                                // fill the missing column with an empty placeholder seat
                                colseats.add(seats, new BusAvailable("!", "@", "#", "$", "%", "&", "**", "()", "-", "|", "+", "="));
                            } else {
                                // Size and availability choose the drawable, size and enabled
                                // state, using the same table as the lower deck.
                                if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("1") && colseats.get(seats).getAvailable().equalsIgnoreCase("false")) {
                                    imageView.setBackgroundResource(R.drawable.seater_grey);
                                    imageView.setEnabled(false);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.booked),R.drawable.seater_grey));
                                } else if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("1")) {
                                    imageView.setBackgroundResource(R.drawable.seater);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.seater),R.drawable.seater));
                                } else if (colseats.get(seats).getLength().equals("2") && colseats.get(seats).getWidth().equals("1") && colseats.get(seats).getAvailable().equalsIgnoreCase("false")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seater_ver_grey);
                                    imageView.setEnabled(false);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.booked),R.drawable.seater_ver_grey));
                                } else if (colseats.get(seats).getLength().equals("2") && colseats.get(seats).getWidth().equals("1")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seater_ver);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.sleeper),R.drawable.seater_ver));
                                } else if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("2") && colseats.get(seats).getAvailable().equalsIgnoreCase("false")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seater_hor_grey);
                                    imageView.setEnabled(false);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.booked),R.drawable.seater_hor_grey));
                                } else if (colseats.get(seats).getLength().equals("1") && colseats.get(seats).getWidth().equals("2")) {
                                    params = new LinearLayout.LayoutParams(130, 130);
                                    params.setMargins(0, 10, 0, 10);
                                    imageView.setLayoutParams(params);
                                    imageView.setBackgroundResource(R.drawable.seat_hor);
                                    modelShowSeatInfos.add(new ModelShowSeatInfo(getString(R.string.sleeper),R.drawable.seat_hor));
                                }
                            }
                            // Added even for an inserted padding entry; skipped when get threw
                            // above.
                            layout_for_sngl_col.addView(imageView);

                        } catch (Exception e) {

                        }
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Seats named "$" in any case are ignored on click.
                                if (colseats.get(finalSeats).getName().equalsIgnoreCase("$")) {
                                } else {

                                    // Deselect path: the name leaves data, matching finaldata
                                    // records are dropped, and the normal drawable comes back.
                                    if (data.contains(colseats.get(finalSeats).getName())) {
                                        data.remove(colseats.get(finalSeats).getName());
                                        for (int a = 0; a < finaldata.size(); a++) {
                                            if (finaldata.get(a).getBus_name() != null) {
                                                if (finaldata.get(a).getBus_name().equals(colseats.get(finalSeats).getName().trim())) {
                                                    finaldata.remove(a);
                                                }
                                            }
                                        }
                                        onClickSeats.getSeats(data, colseats.get(finalSeats).getBaseFare(), ContentValue.remove, finaldata, colseats.get(finalSeats).getLadiesSeat());
                                        if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("1")) {
                                            imageView.setBackgroundResource(R.drawable.seater);
                                        } else if (colseats.get(finalSeats).getLength().equals("2") && colseats.get(finalSeats).getWidth().equals("1")) {
                                            imageView.setBackgroundResource(R.drawable.seater_ver);
                                        } else if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("2")) {
                                            imageView.setBackgroundResource(R.drawable.seat_hor);
                                        }
                                    } else {

                                        if (colseats.get(finalSeats).getName().equals("$")) {

                                        } else {
                                            // Same six-seat cap as the lower deck, shared through
                                            // the one data list, so both decks together allow at
                                            // most six seats.
                                            if (data.size() > 5) {
                                                Toast.makeText(SeatSelectionBus.this, "" + getString(R.string.seat_err), Toast.LENGTH_SHORT).show();
                                            } else {
                                                data.add(colseats.get(finalSeats).getName());
                                                // Per-seat total is fare plus convenience fee, as in
                                                // the lower deck.
                                                finalprice_per_seat = Double.parseDouble(colseats.get(finalSeats).getFare()) + Double.parseDouble(colseats.get(finalSeats).getConFee());
                                                finaldata.add(new ModelSelectedBusInfo(colseats.get(finalSeats).getName().trim(), colseats.get(finalSeats).getBaseFare(), colseats.get(finalSeats).getServiceTaxAbsolute(), colseats.get(finalSeats).getConFee(), colseats.get(finalSeats).getFare(), String.valueOf(finalprice_per_seat), colseats.get(finalSeats).getLadiesSeat()));
                                                // The activity recomputes the summary after the
                                                // addition.
                                                onClickSeats.getSeats(data, colseats.get(finalSeats).getBaseFare(), ContentValue.add, finaldata, colseats.get(finalSeats).getLadiesSeat());

                                                if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("1")) {
                                                    imageView.setBackgroundResource(R.drawable.seater_green);
                                                } else if (colseats.get(finalSeats).getLength().equals("2") && colseats.get(finalSeats).getWidth().equals("1")) {
                                                    imageView.setBackgroundResource(R.drawable.seater_ver_green);
                                                } else if (colseats.get(finalSeats).getLength().equals("1") && colseats.get(finalSeats).getWidth().equals("2")) {
                                                    imageView.setBackgroundResource(R.drawable.seater_hor_green);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        });
                    }
                }

                linearLayout_upper.addView(layout_for_sngl_col);

            }
        } catch (Exception e) {
            Toast.makeText(SeatSelectionBus.this, "show upper" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the summary from modelBusInfo on every add or remove instead of adjusting a running
     * total, so it always matches the current records.
     */
    @Override
    public void getSeats(ArrayList<String> modelString, String base_fare, String type, ArrayList<ModelSelectedBusInfo> modelBusInfo, String ladiesSeat) {
        try {
            // With no records the summary and proceed views are hidden (else branch below).
            if (!modelBusInfo.isEmpty()) {
                System.out.println("ModelBUSINFO " + type);
                seatsName.setVisibility(View.VISIBLE);
                proceed.setVisibility(View.VISIBLE);
                // Names are joined with commas in selection order.
                StringBuilder listString = new StringBuilder("");
                double total_price = 0;
                for (ModelSelectedBusInfo m : modelBusInfo) {
                    listString.append(m.getBus_name()).append(",");
                    // The displayed total sums each seat's fare plus fee, the amount ConfirmBooking
                    // charges. Example: 520 and 540 show as "₹ 1060.0".
                    total_price = total_price + Double.parseDouble(m.getTotal_price());
                }
                String final_string = listString.toString();
                // The trailing comma is cut, so "A1,A2," becomes "A1,A2".
                if (final_string.length() > 0) {
                    final_string = final_string.substring(0, final_string.length() - 1);
                }
                // The total is shown as a double, so whole amounts keep a ".0".
                price.setText("\u20B9 " + String.valueOf(total_price));
                selected_seats.setText(final_string);
                // Posting the scroll lets it run after the newly visible summary has been laid
                // out, so the view reaches the real bottom.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });


            } else {
                seatsName.setVisibility(View.GONE);
                proceed.setVisibility(View.GONE);

            }

            // The ladies-seat alert appears only when a seat flagged "true" is added, never on
            // removal.
            if (type.equalsIgnoreCase(ContentValue.add) && ladiesSeat.equalsIgnoreCase("true")) {
                CommonFun.Companion.CommonAlertDialog(SeatSelectionBus.this, getString(R.string.head_msg_ladies), getString(R.string.sub_head_msg_ladies));
            }

        } catch (Exception e) {
            // A failure here, such as a non-numeric total price, shows a toast with the prefix
            // "seats".
            Toast.makeText(SeatSelectionBus.this, "seats " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued layout requests are not processed
        // after the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler; it simply performs the back action.
     */
    public void hedback(View view) {
        onBackPressed();
    }

    /**
     * Opens the point picker in boarding mode; the choice comes back through onclickBPDP. The
     * sheet is kept in a field so onclickBPDP can dismiss it.
     */
    public void pickup_location(View view) {
        if (!boarding_list.isEmpty()) {
            bottomSheetFragment = new BottomSheetBP_DP(boarding_list, dropping_list, ContentValue.boarding_point);
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            Toast.makeText(SeatSelectionBus.this, "Boarding Point Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the same picker in dropping mode; an empty dropping list only shows a toast.
     */
    public void dropping_location(View view) {
        if (!dropping_list.isEmpty()) {
            bottomSheetFragment = new BottomSheetBP_DP(boarding_list, dropping_list, ContentValue.dropping_point);
            bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
        } else {
            Toast.makeText(SeatSelectionBus.this, "Dropping Point Not Available", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Any type other than the boarding-point key is treated as a dropping-point choice.
     */
    @Override
    public void onclickBPDP(String id, String name, String type) {
        if (type.equalsIgnoreCase(ContentValue.boarding_point)) {
            txt_pickup.setText(name);
            bpid = id;
        } else {
            txt_drop.setText(name);
            dpid = id;
        }
        // bottomSheetFragment is the sheet opened by pickup_location or dropping_location, which
        // is the one sending this callback.
        bottomSheetFragment.dismiss();

        // Both labels must be non-empty and must not be the "select location" text or the text
        // "null" before the layout is fetched again.
        if (!txt_pickup.getText().toString().equalsIgnoreCase(getString(R.string.select_location)) && !txt_pickup.getText().toString().equalsIgnoreCase("") && txt_pickup.getText().toString() != null && !txt_pickup.getText().toString().equalsIgnoreCase("null") &&
                !txt_drop.getText().toString().equalsIgnoreCase(getString(R.string.select_location)) && !txt_drop.getText().toString().equalsIgnoreCase("") && txt_drop.getText().toString() != null && !txt_drop.getText().toString().equalsIgnoreCase("null")) {
            // The refetch clears data and finaldata in onResponse, so seats picked before the
            // point change are no longer in the selection lists.
            getSeatLayoutApi(bpDpSeatLayout, bpid, dpid);
        } else {
            Toast.makeText(SeatSelectionBus.this, "" + getString(R.string.choose_pick_drop), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts ConfirmBooking with the selected seats, the chosen points and the trip details.
     */
    public void proceed_selected_seats(View view) {
        // The third test always holds when the first two do, so the toast appears exactly when
        // both lists are empty.
        if (data.isEmpty() && finaldata.isEmpty() && finaldata.size() == data.size()) {
            Toast.makeText(this, "Something went wrong !!!", Toast.LENGTH_SHORT).show();
        } else {
            // Same label checks as onclickBPDP: both points must show a real name before booking.
            if (!txt_pickup.getText().toString().equalsIgnoreCase(getString(R.string.select_location)) && !txt_pickup.getText().toString().equalsIgnoreCase("") && txt_pickup.getText().toString() != null && !txt_pickup.getText().toString().equalsIgnoreCase("null") &&
                    !txt_drop.getText().toString().equalsIgnoreCase(getString(R.string.select_location)) && !txt_drop.getText().toString().equalsIgnoreCase("") && txt_drop.getText().toString() != null && !txt_drop.getText().toString().equalsIgnoreCase("null")) {
                // finaldata is sent as JSON. The point labels are passed as display text next to
                // their ids, and travels and vehicle type are also joined by a newline into
                // travels_vehicle.
                startActivity(new Intent(SeatSelectionBus.this, ConfirmBooking.class)
                        .putExtra(ContentValue.intent_price_arr, new Gson().toJson(finaldata))
                        .putExtra(ContentValue.boarding_point, txt_pickup.getText().toString())
                        .putExtra(ContentValue.dropping_point, txt_drop.getText().toString())
                        .putExtra(ContentValue.source, source_bus)
                        .putExtra(ContentValue.trip_id, busid)
                        .putExtra(ContentValue.bpid, bpid)
                        .putExtra(ContentValue.dpid, dpid)
                        .putExtra(ContentValue.destination, dest_bus)
                        .putExtra(ContentValue.arrivalTime, arrivalTime)
                        .putExtra(ContentValue.departureTime, departureTime)
                        .putExtra(ContentValue.arrdep, time.getText().toString())
                        .putExtra(ContentValue.travels, travels)
                        .putExtra(ContentValue.vehicle_type, vehicle_type)
                        .putExtra(ContentValue.doj, finalDoj)
                        .putExtra(ContentValue.travels_vehicle, travels + "\n" + vehicle_type));
            } else {
                Toast.makeText(SeatSelectionBus.this, "" + getString(R.string.choose_pick_drop), Toast.LENGTH_SHORT).show();
            }

        }
    }


}
