/*
 * End-to-end Robolectric tests of the hotel and bus booking flows. They drive real activities
 * screen by screen, then check both what the screens show and what the backend recorded in its
 * wallet and booking tables. Journey tests tap views, take each started Intent from nextScreen and
 * open it as the next activity. Rule tests call the backend endpoints directly through post, with
 * JSON bodies built by body, stayBody, bookHotel and bookBus. Every date is taken relative to
 * today through day and midnight, so the expected amounts do not depend on the day the tests run.
 * The tests expect a starting main wallet of 5000.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.briterel.redmilapp.activity.OYO.AskGst;
import com.briterel.redmilapp.activity.OYO.BookingSuccess;
import com.briterel.redmilapp.activity.OYO.CustomerDetails;
import com.briterel.redmilapp.activity.OYO.DestinationSelection;
import com.briterel.redmilapp.activity.OYO.DownloadInvoice;
import com.briterel.redmilapp.activity.OYO.HotelHomeScreen;
import com.briterel.redmilapp.activity.OYO.HotelResult;
import com.briterel.redmilapp.activity.OYO.ManageBooking;
import com.briterel.redmilapp.activity.OYO.ModelOYO.ModelAllList;
import com.briterel.redmilapp.activity.OYO.NoOfRooms;
import com.briterel.redmilapp.activity.OYO.OYOAdapter.HotelListAdapter;
import com.briterel.redmilapp.activity.OYO.PaymentPage;
import com.briterel.redmilapp.activity.OYO.ReviewBooking;
import com.briterel.redmilapp.activity.OYO.SelectRoom;
import com.briterel.redmilapp.activity.OYO.SelectedHotelDetail;
import com.briterel.redmilapp.activity.OYO.ShareWithCustomer;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.RedBus.AvailableBuses;
import com.briterel.redmilapp.activity.RedBus.BookingDeatils;
import com.briterel.redmilapp.activity.RedBus.BottomSheetBP_DP;
import com.briterel.redmilapp.activity.RedBus.BusFilter;
import com.briterel.redmilapp.activity.RedBus.Bus_BoardingPass;
import com.briterel.redmilapp.activity.RedBus.BusHome;
import com.briterel.redmilapp.activity.RedBus.CancelTickets;
import com.briterel.redmilapp.activity.RedBus.ConfirmBooking;
import com.briterel.redmilapp.activity.RedBus.ManageBusBooking;
import com.briterel.redmilapp.activity.RedBus.RedBusSucess;
import com.briterel.redmilapp.activity.RedBus.SeatSelectionBus;
import com.briterel.redmilapp.activity.RedBus.SelectCities;
import com.briterel.redmilapp.activity.RedBus.SessionBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Hotel and bus booking, against the stand-in backend's TravelEndpoints. Buttons are tapped as the user
 * taps them: the shown view (by id, or by the android:onClick handler its layout names). Bookings "made earlier" are posted
 * to the backend the way the app's payment screens post them.
 */
public class TravelJobsTest extends JobTestBase {

    // ---------------- the jobs ----------------

    @Test
    public void bookTwoRoomsFromTheHotelTile() {
        HotelHomeScreen hotelHome = tap(home(), R.id.hotellayout);
        // The room picker starts with one room. The single addNewRoom tap below makes two, which
        // the home screen must show as "2 Rooms :" once done returns to it.
        click(hotelHome, "roomClick");
        NoOfRooms rooms = open(nextScreen(hotelHome, 10_000));
        rooms.findViewById(R.id.addNewRoom).performClick();
        click(rooms, "done");
        hotelHome = open(nextScreen(rooms, 10_000));
        assertEquals("2 Rooms :", textOf(hotelHome.findViewById(R.id.roomcounts)).trim());

        click(hotelHome, "searchHotelButton");
        HotelResult result = open(nextScreen(hotelHome, 10_000));
        // row waits until the result list has laid out a row containing this name. The 3000 it
        // shows is two rooms at 1500 for one night.
        View row = row(result, R.id.recyler_hotel_list, "Townhouse Civil Lines");
        assertTrue(textOf(row).contains("3000"));
        row.findViewById(R.id.view_details).performClick();
        SelectedHotelDetail detail = open(nextScreen(result, 10_000));
        // The detail screen fills in the hotel name only after its own request returns, so the
        // test waits on the text instead of asserting at once.
        idleUntil("hotel details", () -> textOf(detail.findViewById(R.id.hotel_name)).contains("Townhouse"), 10_000);
        click(detail, "selectRoomButton");
        SelectRoom selectRoom = open(nextScreen(detail, 10_000));
        // The Classic category at 1500 a night is the room the review total is built from: 3000 +
        // 180 CGST + 180 SGST + 60 fee = 3420.
        row(selectRoom, R.id.recycler_select_room, "Classic").findViewById(R.id.book_room_btn).performClick();
        ReviewBooking review = open(nextScreen(selectRoom, 10_000));
        // 2 rooms x 1 night x 1500, CGST and SGST 6% each, convenience fee 2% of the room price
        assertEquals("₹ 3420", textOf(review.findViewById(R.id.total_price_txt)).trim());

        click(review, "proceed_review_btn");
        AskGst askGst = open(nextScreen(review, 10_000));
        // AskGst is answered through its gst_no view before proceeding, so this booking goes to
        // the plain final-booking path rather than the /GST one used in
        // hotelFareGstAndPaymentRules.
        click(askGst, R.id.gst_no);
        click(askGst, "proceed_gst_btn");
        CustomerDetails guest = open(nextScreen(askGst, 10_000));
        fill(guest, R.id.first_name, "Ravi");
        fill(guest, R.id.last_name, "Kumar");
        fill(guest, R.id.email, "ravi@example.com");
        fill(guest, R.id.mobile, "9123456780");
        click(guest, "pay_cust_btn");
        PaymentPage pay = open(nextScreen(guest, 10_000));
        // The wallet balance arrives after the payment screen opens, so the test waits for 5000 to
        // appear before choosing ch1 and paying.
        idleUntil("the wallet balance", () -> textOf(pay.findViewById(R.id.paymentmethodcashbal)).contains("5000"), 10_000);
        click(pay, R.id.ch1);
        click(pay, "OYOFinalPay");
        // The intent is checked before it is opened, so book_status is read exactly as the payment
        // screen sent it.
        Intent done = nextScreen(pay, 10_000);
        assertEquals("success", done.getStringExtra("book_status"));
        BookingSuccess success = open(done);

        // textOf on the decor view gathers the text of the whole screen, so a single contains
        // check covers the title, the hotel and the amount together.
        String shown = textOf(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Booking Success") && shown.contains("Townhouse Civil Lines") && shown.contains("3420"));
        // 5000 - 3420 = 1580 is left in the main wallet.
        assertMoney("1580", backend.state.wallet(userId()).main);
        List<JsonObject> stored = backend.state.table("travel_hotel");
        // Exactly one travel_hotel row shows that the payment posted a single booking. RoomCount 2
        // shows that the room picker's choice reached the backend.
        assertEquals(1, stored.size());
        assertEquals("2", stored.get(0).get("RoomCount").getAsString());
        assertEquals("Ravi", stored.get(0).get("GuestFirstName").getAsString());

        click(success, "checkInPass");
        ShareWithCustomer pass = open(nextScreen(success, 10_000));
        // The check-in pass screen must receive the same BookingId the backend stored, passed as
        // the bookingid extra.
        assertEquals(stored.get(0).get("BookingId").getAsString(), pass.getIntent().getStringExtra("bookingid"));
    }

    @Test
    public void sameCheckInAndCheckOutDateIsRefused() {
        HotelHomeScreen hotelHome = tap(home(), R.id.hotellayout);
        click(hotelHome, "check_out");
        // The check-out date picker is the latest dialog shown. updateDate takes a zero-based
        // month, hence getMonthValue() - 1; choosing today gives a stay whose check-in and
        // check-out coincide.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        picker.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the picker to close lets the chosen date reach the screen before the search
        // is tapped.
        idleUntil("the picked date", () -> !picker.isShowing(), 5_000);
        click(hotelHome, "searchHotelButton");
        assertTrue(ShadowToast.showedToast("check out date must be different from check in date"));
        // The refusal must happen on the screen alone: no availability request may appear in the
        // backend log.
        assertFalse(backend.log.stream().anyMatch(l -> l.startsWith("oyogethotelsavailability")));
    }

    @Test
    public void scrollingAgainWhileTheNextHotelsPageLoadsAsksForItOnce() {
        HotelHomeScreen hotelHome = tap(home(), R.id.hotellayout);
        click(hotelHome, "selectDestination");
        DestinationSelection destination = open(nextScreen(hotelHome, 10_000));
        // The destination is found by typing the city and tapping its row in the search answer,
        // which sends the user back to the hotel home screen.
        fill(destination, R.id.search_edit1, "Lucknow");
        click(destination, "searchBtnClick");
        row(destination, R.id.recycler_cities, "Lucknow").findViewById(R.id.main_layout).performClick();
        hotelHome = open(nextScreen(destination, 10_000));
        click(hotelHome, "searchHotelButton");
        HotelResult result = open(nextScreen(hotelHome, 10_000));
        RecyclerView list = result.findViewById(R.id.recyler_hotel_list);
        // The first page holds 10 hotels, and the paging checks below depend on that count.
        idleUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 10_000);
        // A fixed 1080 x 1200 measure and layout gives the list real bounds, so scrollBy can reach
        // its end and fire the paging.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.scrollBy(0, 100_000); // to the end: page 2 is asked for
        // Moving back 10 pixels and then to the end again repeats the end-of-list event while the
        // page 2 request is still outstanding.
        list.scrollBy(0, -10);
        list.scrollBy(0, 100_000); // at the end again before page 2 has come
        idleUntil("page 2", () -> list.getAdapter().getItemCount() > 10, 10_000);
        // Waits until the backend has seen no request for 500 ms, so any duplicate page=2 request
        // would already be in the log.
        idleUntil("the answers", () -> backend.quietFor(500), 10_000);

        // Only one page=2 request may be logged. The merged list must hold 11 hotels with 11
        // distinct names: 10 from page 1 plus one from page 2, with no entries repeated.
        assertEquals(1, backend.log.stream().filter(l -> l.startsWith("oyogethotelsavailability/all") && l.contains("page=2")).count());
        List<ModelAllList> shown = ((HotelListAdapter) list.getAdapter()).getHotel_list();
        assertEquals(11, shown.size());
        assertEquals(11, shown.stream().map(ModelAllList::getHotelName).distinct().count());
    }

    @Test
    public void listBookingsUpdateStatusAndCancelOneWithRefund() throws Exception {
        knownUser();
        // Two bookings are made through the API: a Classic room checking in today for one night,
        // and a Deluxe room three days ahead. Only the first one's id is kept, for the checks
        // after it is cancelled.
        String first = bookHotel("HK101", "HK101-C", 0, 1, 1).getAsJsonObject("Data").get("BookingId").getAsString();
        bookHotel("HK101", "HK101-D", 3, 4, 1);
        // a Classic room tonight 1500 + 12% GST + 2% fee = 1710; a Deluxe room in three days 2200 + 264 + 44 = 2508
        assertMoney("782", backend.state.wallet(userId()).main);

        HotelHomeScreen hotelHome = tap(home(), R.id.hotellayout);
        click(hotelHome, "manageBooking");
        ManageBooking manage = open(nextScreen(hotelHome, 10_000));
        // The Classic row is the booking that checks in today, the one whose cancellation charge
        // is tested below.
        View row = row(manage, R.id.recycler_manage_booking, "Classic");
        row.findViewById(R.id.updateStatus).performClick();
        // updateStatus is checked only through its toast. The Deluxe booking is asserted still
        // confirmed at the end.
        idleUntil("the status update", () -> ShadowToast.showedToast("Status Updated !!!"), 10_000);

        row.findViewById(R.id.cancelBooking).performClick();
        DownloadInvoice booking = open(nextScreen(manage, 10_000));
        // cancel_btn turns visible once the booking has loaded, which is used as the signal that
        // the screen is ready.
        idleUntil("the booking", () -> booking.findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE, 10_000);
        click(booking, "download_checkin"); // the check-in pass: saved as a picture and offered for sharing
        // The saved pass is looked up by its name prefix in the Company folder of external
        // storage. Exactly one non-empty file must exist.
        java.io.File[] passes = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Company")
                .listFiles((dir, name) -> name.startsWith("Check_in_pass"));
        assertTrue(passes.length == 1 && passes[0].length() > 0);
        // Saving the pass also starts a chooser. The share intent it wraps must carry the file as
        // EXTRA_STREAM.
        Intent chooser = nextStarted(booking, 10_000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // The positive answer to the confirmation sends the cancellation. The cancel_booking stamp
        // becomes visible once it is done.
        click(booking, R.id.cancel_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil("the cancellation", () -> booking.findViewById(R.id.cancel_booking).getVisibility() == View.VISIBLE, 10_000);

        // check-in is today: half of one night's price is kept, 1710 - 750 comes back
        assertMoney("1742", backend.state.wallet(userId()).main);
        // Index 1 is the Deluxe booking made second, which stays confirmed. The cancelled booking
        // is found by its id through hotelRecord.
        assertEquals("Confirmed Booking", backend.state.table("travel_hotel").get(1).get("Status").getAsString());
        JsonObject cancelled = hotelRecord(first);
        assertEquals("Cancelled Booking", cancelled.get("Status").getAsString());
        // 750 is half of the 1500 night price, which agrees with the balance: 782 + (1710 - 750) =
        // 1742.
        assertEquals("750", cancelled.get("CancellationCharge").getAsString());
    }

    @Test
    public void invoiceDownloadsUntilCancelledAndCancelAnsweredNoSendsNothing() throws Exception {
        knownUser();
        home();
        // A Classic stay two days ahead, booked through the API and then opened on DownloadInvoice
        // with the cancel_detail extras.
        String id = bookHotel("HK101", "HK101-C", 2, 3, 1).getAsJsonObject("Data").get("BookingId").getAsString();
        DownloadInvoice booking = open(new Intent(app(), DownloadInvoice.class)
                .putExtra("type", "cancel_detail").putExtra("booking_id", id).putExtra("image", "images/hk101.jpg"));
        idleUntil("the booking", () -> booking.findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE, 10_000);
        click(booking, "Download_invoice");
        java.io.File pdf = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), id + ".pdf");
        // The invoice is written to the public Downloads folder under the booking id. Writing it
        // can take a while, hence the 20 s wait.
        idleUntil("the invoice PDF", () -> pdf.length() > 0, 20_000);
        // ISO-8859-1 maps each byte to exactly one char, so the %PDF header check works on binary
        // content.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        click(booking, R.id.cancel_btn);
        // Answering no must leave the backend without any cancel request.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(backend.log.stream().anyMatch(l -> l.startsWith("oyocancelbooking")));

        // two days ahead the cancellation is free; a cancelled booking then has no invoice
        assertEquals("TXN", post("OYOCancelBooking", body("bookingId", id)).get("Statuscode").getAsString());
        // The cancellation is free, so the whole 1710 comes back and the wallet is at 5000 again.
        assertMoney("5000", backend.state.wallet(userId()).main);
        // The current dialog is remembered so that the wait below can tell when a new one is
        // shown.
        Dialog before = ShadowDialog.getLatestDialog();
        click(booking, "Download_invoice");
        idleUntil("the no-invoice dialog", () -> ShadowDialog.getLatestDialog() != before, 10_000);
        // The dialog shown for the now cancelled booking has a cancel view, not an invoice
        // download.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
    }

    @Test
    public void bookTwoSeatsFromTheBusTile() {
        BusHome busHome = tap(home(), R.id.buslayout);
        // pickCity types a prefix on SelectCities and taps the city in the server's answer.
        pickCity(busHome, "source", "Mum", "Mumbai");
        pickCity(busHome, "destination", "Pu", "Pune");
        busHome.findViewById(R.id.tomorrow).performClick();
        click(busHome, "proceed_bus");
        AvailableBuses buses = open(nextScreen(busHome, 10_000));
        View trip = row(buses, R.id.recycler_available_bus, "Shivneri Travels");
        assertTrue(textOf(trip).contains("09:30 - 13:15"));
        // The route has two trips on the chosen day, and the count is shown with the buses_found
        // string.
        assertEquals("2 " + buses.getString(R.string.buses_found), textOf(buses.findViewById(R.id.bus_count)).trim());
        trip.findViewById(R.id.layout_click).performClick();
        SeatSelectionBus seats = open(nextScreen(buses, 10_000));
        // The seat map's rows are added to the linear view only after its request returns, and
        // seat() needs them present.
        idleUntil("the seat map", () -> ((ViewGroup) seats.findViewById(R.id.linear)).getChildCount() > 0, 10_000);
        // Seats 2 and 3 are chosen; seat 1 is refused as a ladies' seat in
        // busSeatFareAndCancellationRules.
        seat(seats, 2).performClick();
        seat(seats, 3).performClick();
        assertEquals("2,3", textOf(seats.findViewById(R.id.selected_seats)).trim());
        // each seat: fare 525 (500 + 5% GST) and a 10 convenience fee, the amount charged
        assertEquals("₹ 1070.0", textOf(seats.findViewById(R.id.price)).trim());

        click(seats, "proceed_selected_seats");
        ConfirmBooking confirm = open(nextScreen(seats, 10_000));
        // Passenger rows are filled by position: the first is female and the second male.
        passenger(confirm, 0, "Meera Shah", "34", "9000000001", "meera@example.com", false);
        passenger(confirm, 1, "Kiran Shah", "36", "9000000002", "kiran@example.com", true);
        click(confirm, "proceed_passenger");
        OrderBrandingPayment pay = open(nextScreen(confirm, 10_000));
        idleUntil("the wallet balance", () -> textOf(pay.findViewById(R.id.paymentmethodcashbal)).contains("5000"), 10_000);
        click(pay, R.id.ch1);
        // The bus payment is made on the same payment screen, after the 5000 balance has loaded.
        click(pay, "finalpaybtn");
        RedBusSucess success = open(nextScreen(pay, 10_000));

        String shown = textOf(success.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Booking Success") && shown.contains("2,3") && shown.contains("1070"));
        // 5000 - 1070 = 3930.
        assertMoney("3930", backend.state.wallet(userId()).main);
        JsonObject stored = backend.state.table("travel_bus").get(0);
        assertEquals("Meera Shah", stored.getAsJsonArray("PassengerDetailObj").get(0).getAsJsonObject().get("PassengerName").getAsString());
        // BusOpGST 50 is the 5% GST on two base fares of 500 (2 x 25).
        assertEquals("50", stored.get("BusOpGST").getAsString());

        click(success, "checkinpassbus");
        Bus_BoardingPass pass = open(nextScreen(success, 10_000));
        // The boarding pass lists both passengers. Kiran's row is then found by name.
        assertEquals(2, ((RecyclerView) pass.findViewById(R.id.passenger_recycler)).getAdapter().getItemCount());
        assertTrue(textOf(row(pass, R.id.passenger_recycler, "Kiran Shah")).contains("Kiran Shah"));
    }

    @Test
    public void busFilterNarrowsTheTrips() {
        home();
        // AvailableBuses is opened directly with the extras BusHome would send, for a journey
        // tomorrow.
        AvailableBuses buses = open(new Intent(app(), AvailableBuses.class).putExtra("sourceid", "649")
                .putExtra("destinationid", "626").putExtra("source", "Mumbai").putExtra("destination", "Pune").putExtra("doj", day(1)));
        row(buses, R.id.recycler_available_bus, "Neeta Tours");
        click(buses, "bus_filter");
        BusFilter filter = open(nextScreen(buses, 10_000));
        // Choosing sleeper and applying the filter leaves one trip of the two.
        filter.findViewById(R.id.sleeper).performClick();
        click(filter, "applyFilteration");
        // Applying the filter finishes BusFilter. The list activity is resumed by hand, as after a
        // real return, before its count is read.
        assertTrue(filter.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(buses);
        assertEquals(1, ((RecyclerView) buses.findViewById(R.id.recycler_available_bus)).getAdapter().getItemCount());
        assertTrue(textOf(row(buses, R.id.recycler_available_bus, "Neeta Tours")).contains("22:00 - 02:30"));
    }

    @Test
    public void sameSourceAndDestinationIsAnError() {
        BusHome busHome = tap(home(), R.id.buslayout);
        pickCity(busHome, "source", "Mum", "Mumbai");
        // A null typed prefix picks Mumbai from the static list of cities instead of searching.
        pickCity(busHome, "destination", null, "Mumbai");
        click(busHome, "proceed_bus");
        // The error is shown in bus_home_error on BusHome itself.
        assertEquals(busHome.getString(R.string.same_error), textOf(busHome.findViewById(R.id.bus_home_error)).trim());
        Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(busHome).getNextStartedActivity()) != null) assertEquals(null, next.getComponent());
    }

    @Test
    public void aJourneyDateLeftFromAnEarlierDayIsSearchedAsToday() {
        Activity home = home();
        // yesterday's search, kept in the bus session as BusHome and SelectCities keep it
        new SessionBus(app()).createBusSession("Mumbai", "Pune", day(-1),
                new java.text.SimpleDateFormat("EEE,d MMM,yy").format(java.sql.Date.valueOf(day(-1))), "649", "626");
        BusHome busHome = tap(home, R.id.buslayout);
        pickCity(busHome, "source", "Mum", "Mumbai");
        pickCity(busHome, "destination", "Pu", "Pune");
        click(busHome, "proceed_bus");
        // The search intent must carry today's date, not yesterday's date kept in the session.
        Intent search = nextScreen(busHome, 10_000);
        assertEquals(day(0), search.getStringExtra("doj"));
        open(search);
        // Once the trips request has settled, the latest toast must not be the backend's past-date
        // refusal.
        idleUntil("the trips' answer", () -> backend.quietFor(300), 10_000);
        assertFalse("The journey date has passed".equals(latestToast()));
    }

    @Test
    public void listBusBookingsAndCancelOneWithRefund() throws Exception {
        knownUser();
        // The first booking is two seats tomorrow (1070); the second is one seat the day after
        // (535), with other boarding and dropping points.
        JsonObject first = bookBus("SHV0930", 1, "B11", "D11", "4", "5");
        JsonObject second = bookBus("SHV0930", 2, "B12", "D12", "6");
        assertEquals("TXN", first.get("Statuscode").getAsString());
        assertEquals("TXN", second.get("Statuscode").getAsString());

        BusHome busHome = tap(home(), R.id.buslayout);
        click(busHome, "manageBooking_bus");
        ManageBusBooking manage = open(nextScreen(busHome, 10_000));
        RecyclerView list = manage.findViewById(R.id.recycler_bus_manage_booking);
        // Both bookings must be listed before the 1070 row is looked up.
        idleUntil("the bookings", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10_000);
        View row = row(manage, R.id.recycler_bus_manage_booking, "1070");
        row.findViewById(R.id.bus_book_details).performClick();
        BookingDeatils details = open(nextScreen(manage, 10_000));
        // The details screen lists the two passengers of the 1070 booking.
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_passenger_details)).getAdapter().getItemCount());
        // The same row, still held from the manage list, then opens the cancel screen.
        row.findViewById(R.id.cancelticket_bus).performClick();
        CancelTickets cancel = open(nextScreen(manage, 10_000));
        // the journey is tomorrow: 25% of the fares (2 x 525) is charged, the convenience fee is not refunded
        idleUntil("the cancellation quote", () -> textOf(cancel.findViewById(R.id.refund_amt)).contains("787.5"), 10_000);
        // 262.5 is 25% of 1050, and the refund is 1050 - 262.5 = 787.5; the two 10 fees are kept.
        assertEquals("₹ 262.5", textOf(cancel.findViewById(R.id.cancel_charges)).trim());
        click(cancel, R.id.cancel_btn);
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil("the cancelled stamp", () -> cancel.findViewById(R.id.cancel_booking_bus).getVisibility() == View.VISIBLE, 10_000);

        // 5000 - 1070 - 535 + 787.5
        assertMoney("4182.5", backend.state.wallet(userId()).main);
        // Index 0 is the first booking, now cancelled; index 1 is the one-seat booking, which
        // stays confirmed.
        assertEquals("Cancelled Booking", backend.state.table("travel_bus").get(0).get("BookingStatus").getAsString());
        assertEquals("Confirmed", backend.state.table("travel_bus").get(1).get("BookingStatus").getAsString());
    }

    @Test
    public void nonCancellableTicketAndCancelAnsweredNo() throws Exception {
        knownUser();
        home();
        // Books seat 1 on a trip tomorrow and keeps the ticket number, BookRefNo, from the reply.
        String tin = bookBus("NTA2200", 1, "B21", "D21", "1").getAsJsonArray("Data").get(0).getAsJsonObject()
                .get("BookRefNo").getAsString();
        JsonObject booking = backend.state.table("travel_bus").get(0);
        // CancelTickets is opened directly with extras, and bookingDetails is the stored passenger
        // array as JSON text.
        CancelTickets cancel = open(new Intent(app(), CancelTickets.class).putExtra("status", "Confirmed")
                .putExtra("header", "Mumbai to Pune").putExtra("travels", "Neeta Tours").putExtra("doj", day(1))
                .putExtra("seats", "1").putExtra("tin", tin).putExtra("amt", "855")
                .putExtra("bookingDetails", booking.getAsJsonArray("PassengerDetailObj").toString()));
        idleUntil("the policy", () -> textOf(cancel.findViewById(R.id.cancel_status)).contains("Non - Cancellable"), 10_000);
        assertTrue(textOf(cancel.findViewById(R.id.cancel_policy)).contains("No Cancellation Policy"));
        click(cancel, R.id.cancel_btn);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(backend.log.stream().anyMatch(l -> l.startsWith("seatsellercancelbooking")));
        // The backend itself refuses to cancel this ticket, answering ERR.
        assertEquals("ERR", post("SeatSellerCancelBooking", body("tin", tin, "seatsToCancel", "[\"1\"]")).get("Statuscode").getAsString());
    }

    // ---------------- the rules ----------------

    @Test
    public void hotelStayRules_datesRoomsAdultsAndChildren() throws Exception {
        knownUser();
        // Arguments are check-in and check-out days from today, then rooms, adults and children.
        // Here both dates are two days ahead.
        assertEquals("Check-out date must be after the check-in date", search(1, 1, 2, 2, 0).get("Message").getAsString());
        // A check-in of yesterday is refused.
        assertEquals("The check-in date has passed", search(-1, 1, 1, 1, 0).get("Message").getAsString());
        // Five rooms are over the limit of four.
        assertEquals("Book 1 to 4 rooms", search(1, 2, 5, 5, 0).get("Message").getAsString());
        // One room with four adults is refused.
        assertEquals("Each room takes 1 to 3 adults", search(1, 2, 1, 4, 0).get("Message").getAsString());
        // Two children for two rooms are refused.
        assertEquals("Each room takes at most 1 child", search(1, 2, 1, 2, 2).get("Message").getAsString());
        // Two nights, two rooms, three adults and one child pass every rule, so a normal paged
        // answer comes back.
        JsonObject ok = search(1, 3, 2, 3, 1);
        assertEquals("Last Page", ok.get("Message").getAsString());
        // two nights of two rooms; sorted by name, the suite first
        assertEquals(32000.0, ok.getAsJsonArray("Data").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
        assertEquals(6000.0, ok.getAsJsonArray("Data").get(1).getAsJsonObject().get("price").getAsDouble(), 0.001);
    }

    @Test
    public void hotelFareGstAndPaymentRules() throws Exception {
        knownUser();
        // above 7500 a night GST is 18%: the suite costs 8000 + 720 + 720 + 160 fee = 9600, more than the 5000 held
        JsonObject room = post("OYOGetHotelsAvailability/room", stayBody("HK202", 1, 2, 1, 2, 0));
        // roomclass[0] is the suite, and its cgst of 720 is 9% of 8000.
        JsonObject suite = room.getAsJsonObject("Data").getAsJsonArray("roomclass").get(0).getAsJsonObject();
        assertEquals("720", suite.get("cgst").getAsString());
        // Booking the suite is refused for want of money, yet Data still comes back, with
        // BookingId NA.
        JsonObject shortOfMoney = bookHotel("HK202", "HK202-P", 1, 2, 1);
        assertEquals("Insufficient wallet balance", shortOfMoney.get("Message").getAsString());
        assertEquals("NA", shortOfMoney.getAsJsonObject("Data").get("BookingId").getAsString());

        // A Deluxe booking that claims the Classic price of 1500 and a matching GST. Deluxe is
        // listed at 2200, so the backend refuses the stale price.
        JsonObject tampered = stayBody("HK101", 1, 2, 1, 1, 0);
        guest(tampered);
        tampered.addProperty("roomCategoryId", "HK101-D");
        tampered.addProperty("price", "1500");
        tampered.addProperty("cgst", "90");
        tampered.addProperty("sgst", "90");
        assertEquals("The room price has changed: please search again", post("OYOPostFinalBooking", tampered).get("Message").getAsString());

        // The same Deluxe room with its listed price and GST (6% of 2200 = 132 each), booked with
        // GST details.
        JsonObject gst = stayBody("HK101", 1, 2, 1, 1, 0);
        guest(gst);
        gst.addProperty("roomCategoryId", "HK101-D");
        gst.addProperty("price", "2200");
        gst.addProperty("cgst", "132");
        gst.addProperty("sgst", "132");
        gst.addProperty("stateCode", "27");
        gst.addProperty("postalCode", "208001");
        gst.addProperty("city", "Kanpur");
        gst.addProperty("line1", "1 Mall Road");
        gst.addProperty("gstin", "09ABCDE1234F1Z5");
        // With stateCode 27 the GSTIN, which starts with 09, is refused; setting stateCode to 09
        // lets the booking through.
        assertEquals("GSTIN does not belong to the chosen state", post("OYOPostFinalBooking/GST", gst).get("Message").getAsString());
        gst.addProperty("stateCode", "09");
        JsonObject booked = post("OYOPostFinalBooking/GST", gst);
        assertEquals("TXN", booked.get("Statuscode").getAsString());
        // 2200 + 132 + 132 + 44 (the 2% fee) = 2508.
        assertEquals("2508", booked.getAsJsonObject("Data").get("FinalAmount").getAsString());
        // 5000 - 2508 = 2492.
        assertMoney("2492", backend.state.wallet(userId()).main);
    }

    @Test
    public void busSeatFareAndCancellationRules() throws Exception {
        knownUser();
        // The same city as source and destination is refused.
        JsonObject trips = post("SeatSellerAvailableTripsPOST", body("source", "649", "destination", "649", "doj", day(1)));
        assertEquals("Source and destination must be different", trips.get("Message").getAsString());
        assertEquals("The journey date has passed",
                post("SeatSellerAvailableTripsPOST", body("source", "649", "destination", "626", "doj", day(-1))).get("Message").getAsString());
        // Seven seats are asked for on one ticket.
        assertEquals("At most 6 seats can be booked on one ticket",
                bookBus("SHV0930", 2, "B11", "D11", "2", "3", "4", "5", "6", "7", "8").get("Message").getAsString());
        // Seat 10 is refused as already booked on this trip.
        assertEquals("Seat 10 is already booked", bookBus("SHV0930", 2, "B11", "D11", "10").get("Message").getAsString());
        assertEquals("Seat 1 is reserved for ladies", bookBus("SHV0930", 2, "B11", "D11", "1").get("Message").getAsString());
        // None of the refused bookings took money from the wallet.
        assertMoney("5000", backend.state.wallet(userId()).main);

        // two days ahead 10% of the fares is charged
        JsonObject booked = bookBus("SHV0930", 2, "B11", "D11", "2", "3");
        JsonObject data = booked.getAsJsonArray("Data").get(0).getAsJsonObject();
        // 1070 = BaseFare 1000 + GST 50 + Surcharge 20, the last being two 10 fees.
        assertEquals("1070", data.get("TotalBusFair").getAsString());
        assertEquals("1000", data.get("BaseFare").getAsString());
        assertEquals("20", data.get("Surcharge").getAsString());
        // Seat 2 is now taken, so booking it again is refused.
        assertEquals("Seat 2 is already booked", bookBus("SHV0930", 2, "B11", "D11", "2").get("Message").getAsString());
        JsonObject quote = post("SeatSellerPreCancel", body("BookingTin", data.get("BookRefNo").getAsString()));
        // 105 is 10% of the fares (1050), and the refund is 1050 - 105 = 945; the fees are not
        // refunded.
        assertEquals("105", quote.get("CancellationCharges").getAsString());
        assertEquals("945", quote.get("RefundableAmount").getAsString());
        // Cancelling one seat of two is refused. replace normalises the seat list, which may
        // arrive as 3,2, so the comparison does not depend on its order.
        assertEquals("Only the whole booking can be cancelled: seats 2,3",
                post("SeatSellerCancelBooking", body("tin", data.get("BookRefNo").getAsString(), "seatsToCancel", "[\"2\"]"))
                        .get("Message").getAsString().replace("3,2", "2,3"));
    }

    @Test
    public void seventhSeatIsRefusedOnTheSeatMap() {
        knownUser();
        home();
        SeatSelectionBus seats = open(seatMapOfTomorrowsFirstTrip());
        idleUntil("the seat map", () -> ((ViewGroup) seats.findViewById(R.id.linear)).getChildCount() > 0, 10_000);
        // Taps seats 2 to 8, seven in all. The seventh is refused with seat_err, which leaves six
        // selected.
        for (int n = 2; n <= 8; n++) seat(seats, n).performClick();
        assertTrue(ShadowToast.showedToast(seats.getString(R.string.seat_err)));
        assertEquals("2,3,4,5,6,7", textOf(seats.findViewById(R.id.selected_seats)).trim());
    }

    @Test
    public void boardingPointsSheetSurvivesTheScreenBeingRecreated() {
        knownUser();
        home();
        // Built through an ActivityController so that the same screen can be recreated below.
        ActivityController<SeatSelectionBus> screen = Robolectric.buildActivity(SeatSelectionBus.class, seatMapOfTomorrowsFirstTrip()).setup();
        click(screen.get(), "pickup_location");
        screen.recreate(); // as on rotation while the sheet shows
        idleUntil("the restored sheet", () -> true, 1_000);
        // The restored sheet is found among the recreated activity's fragments by its type.
        BottomSheetBP_DP sheet = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f instanceof BottomSheetBP_DP) sheet = (BottomSheetBP_DP) f;
        assertNotNull(sheet);
        RecyclerView points = sheet.getView().findViewById(R.id.recycler_bp_dp);
        // The sheet's list gets a fixed measure and layout so that its rows exist for textOf.
        points.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        points.layout(0, 0, 1080, 2000);
        String shown = textOf(sheet.getView());
        // Both boarding points of the trip must appear in the restored sheet.
        assertTrue(shown, shown.contains("Dadar East") && shown.contains("Sion Circle"));
    }

    // ---------------- helpers ----------------

    /** SeatSelectionBus for tomorrow's Shivneri trip, as AvailableBuses opens it. */
    private static Intent seatMapOfTomorrowsFirstTrip() {
        // Takes the first trip in tomorrow's list. Its boarding, dropping and cancellation arrays
        // are passed on as JSON text.
        JsonObject trip = post("SeatSellerAvailableTripsPOST", body("source", "649", "destination", "626", "doj", day(1)))
                .getAsJsonArray("Data").get(0).getAsJsonObject();
        return new Intent(app(), SeatSelectionBus.class)
                .putExtra("bus_id", trip.get("id").getAsString()).putExtra("bpDpSeatLayoutD", "true")
                .putExtra("arrdep", "09:30 - 13:15").putExtra("boarding_point", trip.getAsJsonArray("boardingTimes").toString())
                .putExtra("dropping_point", trip.getAsJsonArray("droppingTimes").toString())
                .putExtra("cancel_policy", trip.getAsJsonArray("canPolicy").toString());
    }

    /** The next screen the activity starts (the system's permission requests it makes on the way are skipped). */
    private static Intent nextScreen(Activity from, long timeoutMs) {
        // Each call to nextStarted gets the full timeout. Intents without a component are skipped,
        // so the result always names an activity class.
        Intent next = nextStarted(from, timeoutMs);
        while (next.getComponent() == null) next = nextStarted(from, timeoutMs);
        return next;
    }

    private static void assertMoney(String expected, BigDecimal actual) {
        // stripTrailingZeros and then toPlainString turn 1580.00 into 1580 and 4182.50 into
        // 4182.5. Expected values are therefore written without trailing zeros and never in
        // exponent form.
        assertEquals(expected, actual.stripTrailingZeros().toPlainString());
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The list row (of a RecyclerView, once it has its data) that shows the text. */
    private static View row(Activity a, int listId, String text) {
        // The list is measured and laid out 20000 pixels tall on each attempt, so long lists get
        // their rows created as children. The first child whose text contains the string is
        // returned.
        RecyclerView rv = a.findViewById(listId);
        View[] found = new View[1];
        idleUntil("a row showing " + text, () -> {
            // A missing or empty adapter means the data has not arrived yet; returning false keeps
            // waiting.
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) return false;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (textOf(rv.getChildAt(i)).contains(text)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10_000);
        // found[0] holds the row matched inside the wait; a one-element array is used because the
        // lambda cannot assign a local variable.
        return found[0];
    }

    /** Answers the confirmation dialog the screen just showed. */
    private static void answer(int button) {
        // The latest dialog is cast to the AndroidX AlertDialog, so the screen's confirmation must
        // be of that type.
        Dialog d = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) d).getButton(button).performClick();
        idleUntil("the dialog's answer", () -> true, 1_000);
    }

    /** Picks a city on SelectCities by typing its first letters and tapping the server's answer (or a popular city); back on BusHome. */
    private static void pickCity(BusHome busHome, String side, String typed, String name) {
        if (side.equals("source")) click(busHome, "source_city");
        else click(busHome, "destination_city");
        SelectCities cities = open(nextScreen(busHome, 10_000));
        // With typed text the row comes from the search results list; with null it comes from the
        // static list.
        if (typed != null) fill(cities, R.id.search_edit1, typed);
        row(cities, typed != null ? R.id.recycler_cities_bus : R.id.recycler_cities_bus_static, name)
                .findViewById(R.id.main_layout).performClick();
        // Tapping a city finishes SelectCities. BusHome is then resumed by hand, as after a real
        // return.
        assertTrue(cities.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(busHome);
    }

    /** Seat n of the 2 x 5 seater map (rows drawn last row first). */
    private static View seat(SeatSelectionBus seats, int n) {
        LinearLayout lower = seats.findViewById(R.id.linear);
        // For n = 7 this gives row 1, column 1: the second child of the second-to-last row drawn.
        // For n = 1 it gives the first child of the last row.
        int row = (n - 1) / 5, col = (n - 1) % 5;
        return ((ViewGroup) lower.getChildAt(lower.getChildCount() - 1 - row)).getChildAt(col);
    }

    private static void passenger(ConfirmBooking confirm, int i, String name, String age, String mobile, String email, boolean male) {
        RecyclerView rv = confirm.findViewById(R.id.recycler_passenger);
        // An empty string matches any row, so this only waits until the passenger list has rows
        // laid out. Rows are then taken by index.
        row(confirm, R.id.recycler_passenger, "");
        View r = rv.getChildAt(i);
        ((EditText) r.findViewById(R.id.pass_name)).setText(name);
        ((EditText) r.findViewById(R.id.pass_age)).setText(age);
        ((EditText) r.findViewById(R.id.pass_mob)).setText(mobile);
        ((EditText) r.findViewById(R.id.pass_email)).setText(email);
        // The male or female view is tapped to set the passenger's gender.
        r.findViewById(male ? R.id.male : R.id.female).performClick();
    }

    private static String day(int fromToday) {
        // An ISO yyyy-MM-dd string, the form used for doj and for bus sessions.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static long midnight(int fromToday) {
        // Epoch seconds at the local start of that day; hotel bodies send check-in and check-out
        // in this form.
        return LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static JsonObject body(Object... kv) {
        // Builds the object from the key, value pairs, then adds the current user's Userid so
        // every request is made as that user.
        JsonObject o = com.briterel.redmilapp.stub.Backend.obj(kv);
        o.addProperty("Userid", userId());
        return o;
    }

    private static JsonObject stayBody(String hotel, int in, int out, int rooms, int adults, int children) {
        // hotelid and hotelId carry the same value under both spellings, and every number is sent
        // as a string.
        return body("hotelid", hotel, "hotelId", hotel, "checkin", String.valueOf(midnight(in)),
                "checkout", String.valueOf(midnight(out)), "rooms", String.valueOf(rooms), "adults", String.valueOf(adults),
                "children", String.valueOf(children));
    }

    private static JsonObject search(int in, int out, int rooms, int adults, int children) {
        // With an empty hotel id, the search is by the city Kanpur, page 1, sort order all.
        JsonObject body = stayBody("", in, out, rooms, adults, children);
        body.addProperty("searchtype", "city");
        body.addProperty("searchval", "Kanpur");
        body.addProperty("page", "1");
        body.addProperty("sort_order", "all");
        return post("OYOGetHotelsAvailability/all", body);
    }

    private static void guest(JsonObject body) {
        body.addProperty("firstName", "Ravi");
        body.addProperty("lastName", "Kumar");
        body.addProperty("email", "ravi@example.com");
        body.addProperty("phone", "9123456780");
        // conFee 2 matches the 2% convenience fee in the expected totals. Wallet True makes the
        // booking charge the wallet that the balance assertions check.
        body.addProperty("conFee", "2");
        body.addProperty("Wallet", "True");
    }

    /** A booking made earlier, as PaymentPage sends it: the room's price and GST come from the room list. */
    private static JsonObject bookHotel(String hotel, String category, int in, int out, int rooms) {
        // One adult per room and no children.
        JsonObject body = stayBody(hotel, in, out, rooms, rooms, 0);
        JsonObject offer = null;
        for (com.google.gson.JsonElement e : post("OYOGetHotelsAvailability/room", body).getAsJsonObject("Data").getAsJsonArray("roomclass"))
            if (e.getAsJsonObject().get("categoryId").getAsString().equals(category)) offer = e.getAsJsonObject();
        guest(body);
        body.addProperty("roomCategoryId", category);
        // Price and GST are copied from the room list, so the backend's price check accepts them,
        // unlike the tampered body in hotelFareGstAndPaymentRules.
        body.addProperty("price", offer.get("price").getAsString());
        body.addProperty("cgst", offer.get("cgst").getAsString());
        body.addProperty("sgst", offer.get("sgst").getAsString());
        return post("OYOPostFinalBooking", body);
    }

    private static JsonObject hotelRecord(String id) {
        // A linear search of travel_hotel by BookingId; an unknown id fails the test.
        for (JsonObject k : backend.state.table("travel_hotel")) if (k.get("BookingId").getAsString().equals(id)) return k;
        throw new AssertionError("no booking " + id);
    }

    /** A bus booking made earlier, as OrderBrandingPayment sends ConfirmBooking's body: seats at the layout's fares. */
    private static JsonObject bookBus(String code, int inDays, String bp, String dp, String... seatNames) {
        String doj = day(inDays);
        // The trip id is the code plus the journey date in BASIC_ISO_DATE form: eight digits with
        // no dashes.
        String tripId = code + "-" + LocalDate.now().plusDays(inDays).format(DateTimeFormatter.BASIC_ISO_DATE);
        // The single-trip layout, fetched for the given boarding and dropping points, supplies
        // each seat's fares.
        JsonObject layout = post("SeatSellerAvailableTripsPOST/single", body("TripId", tripId, "BpDpLayout", "true", "BpId", bp, "DpId", dp));
        JsonArray items = new JsonArray();
        int i = 0;
        for (String name : seatNames) {
            // Each named seat is matched in the layout. A name the layout lacks adds no item, so
            // the backend sees only the seats it knows.
            for (com.google.gson.JsonElement e : layout.getAsJsonArray("seats")) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("name").getAsString().equals(name)) continue;
                // Mobile numbers differ by seat position (9000000010, 9000000011, ...), and only
                // the first passenger is primary.
                JsonObject p = com.briterel.redmilapp.stub.Backend.obj("age", "30", "email", "p@example.com", "gender", "Male",
                        "mobile", "90000000" + (10 + i), "name", "Passenger " + name, "primary", i == 0 ? "true" : "false");
                JsonObject it = com.briterel.redmilapp.stub.Backend.obj("fare", s.get("fare").getAsString(),
                        "baseFare", s.get("baseFare").getAsString(), "ladiesSeat", s.get("ladiesSeat").getAsString(),
                        "seatName", name, "serviceTaxAbsolute", s.get("serviceTaxAbsolute").getAsString(), "passenger", p);
                items.add(it);
            }
            // i counts seat names, not added items.
            i++;
        }
        JsonObject body = body("availableTripId", tripId, "boardingPointId", bp, "droppingPointId", dp,
                "source", "649", "destination", "626", "doj", doj, "Wallet", "true", "inventoryItems", items);
        return post("SeatSellerBooking", body);
    }

    /** A POST to the stand-in backend, as the app's own requests reach it. */
    private static JsonObject post(String path, JsonObject body) {
        try {
            // Builds the request from the API base address plus path; the body goes out as UTF-8
            // JSON.
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.travel-portal.example/api/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Statuses of 400 and above are read from the error stream, so refusals still parse
            // into a JSON object whose Message can be asserted.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // IO failures are turned into AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
