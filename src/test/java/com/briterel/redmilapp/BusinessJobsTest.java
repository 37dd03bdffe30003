/*
 * Robolectric tests that tap through the app's business screens the way a user would, then check
 * both the views and the shared backend's state tables, wallets and request log. Each test starts
 * from home or its drawer and opens each started activity in turn. It fills forms and waits with
 * idleUntil for background answers before asserting anything. Lead tests cover the CA service and
 * software lead forms, the lead tabs and the lead tracking payments. Branding tests cover the
 * basket, the delivery form and the wallet checkout, which the advance limit payback also goes
 * through.
 */
package com.briterel.redmilapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briterel.redmilapp.activity.OrderBranding.BrandingHome;
import com.briterel.redmilapp.activity.OrderBranding.ConfirmOrder;
import com.briterel.redmilapp.activity.OrderBranding.OrderBrandingPayment;
import com.briterel.redmilapp.activity.all_class.AdvanceLimitSuccessScreen;
import com.briterel.redmilapp.activity.all_class.Fullfilledleads;
import com.briterel.redmilapp.activity.bottom.maindrawer;
import com.briterel.redmilapp.activity.business_solution.Newlead;
import com.briterel.redmilapp.activity.business_solution.Softwareservices;
import com.briterel.redmilapp.activity.business_solution.Tracklead;
import com.briterel.redmilapp.activity.business_solution.ca_service.CaServices;
import com.briterel.redmilapp.activity.business_solution.ca_service.Gstfill;
import com.briterel.redmilapp.activity.business_solution.ca_service.MSMEregistration;
import com.briterel.redmilapp.activity.business_solution.ca_service.caservicemain;
import com.briterel.redmilapp.activity.loan.Activeleads;
import com.briterel.redmilapp.stub.BusinessEndpoints;
import com.briterel.redmilapp.util.ContentValue;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Business services, leads, lead tracking and payment, shop branding and the shared wallet checkout. */
public class BusinessJobsTest extends JobTestBase {
    /** The user has allowed storage before (the dashboard and checkout ask for it). */
    @Before
    public void storageAllowed() {
        // Granted before every test, so neither the dashboard nor the checkout stops at a
        // permission prompt.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void caServiceLeadWithDocumentIsSubmittedAndShownInItsTab() throws Exception {
        // The GST tile leads to a service screen whose "New lead" button opens the Gstfill form.
        caservicemain gst = press(caServices(), "GST Filing");
        Gstfill form = press(gst, "New lead");
        pick(form, R.id.state, "Maharashtra");
        pick(form, R.id.city, "Pune");
        // a document from the gallery, as the picker hands it back
        form.findViewById(R.id.upload_doc).performClick();
        // Choosing the gallery option in the upload dialog starts a picker for result. The test
        // then answers that picker itself, with a small real file, under the "SELECTED_PHOTOS"
        // extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.GALLARY1).performClick();
        File doc = File.createTempFile("gst-return", ".jpg");
        try (FileOutputStream o = new FileOutputStream(doc)) {
            o.write(new byte[] {1, 2, 3});
        }
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(doc.getPath()))));
        // textupload only becomes visible once the upload has answered, so the lead is not filled
        // until then.
        idleUntil("the upload", () -> form.findViewById(R.id.textupload).getVisibility() == View.VISIBLE, 10_000);

        // The number "91234" has five digits, so the submit must stop at the field error and send
        // no lead.
        fillLead(form, "Ravi Kumar", "91234");
        withText(form.getWindow().getDecorView(), "Submit").performClick();
        assertEquals("Enter 10 digit Number", String.valueOf(((EditText) form.findViewById(R.id.cnumber)).getError()));
        assertTrue(backend.state.table("leads").isEmpty());

        ((EditText) form.findViewById(R.id.cnumber)).setText("9123456789");
        // Once a ten digit number is entered, the submit goes through, the confirmation dialog is
        // accepted and the lead list opens at the position passed in its intent.
        Activeleads leads = submitAndOpenList(form, "Submit");
        assertEquals("4", leads.getIntent().getStringExtra("viewpager_position"));
        JsonObject lead = backend.state.table("leads").get(0);
        // The lead table row must carry the OpId "11" and a Docs path under "Uploads/", which
        // shows the picked file was uploaded before the lead was sent.
        assertEquals("11", lead.get("OpId").getAsString());
        assertTrue(lead.get("Docs").getAsString().startsWith("Uploads/"));
        // Tab 4 is the one the "viewpager_position" extra named, and the new lead must be listed
        // there.
        assertTrue(rowsOf(leads, 4).contains("Ravi Kumar"));
    }

    @Test
    public void msmeLeadStateTappedBeforeTheStatesHaveComeOpensNothing() {
        caservicemain msme = press(caServices(), "MSME Registration");
        MSMEregistration form;
        // While the test holds the backend's monitor, the states request does not return. The tap
        // on the state field must therefore open no new dialog: the latest dialog stays the same
        // object.
        synchronized (backend) { // the backend answers only after this tap
            form = press(msme, "New lead");
            Dialog shown = ShadowDialog.getLatestDialog();
            click(form, R.id.state);
            assertSame(shown, ShadowDialog.getLatestDialog());
        }
        // After the lock is released, the states load and the same field must now open its picker
        // normally.
        pick(form, R.id.state, "Maharashtra");
    }

    /** MSME addresses: a new business state clears the city picked before; each city picker offers only its own state's cities. */
    @Test
    public void msmeBusinessAndOfficeCitiesFollowEachTheirOwnState() {
        MSMEregistration form = press(press(caServices(), "MSME Registration"), "New lead");
        // settle gives the state lists requested on opening time to arrive before the autocomplete
        // fields are used.
        settle();
        AutoCompleteTextView business = form.findViewById(R.id.State), city = form.findViewById(R.id.City);
        choose(business, "Maharashtra");
        choose(city, "Pune");
        choose(business, "Karnataka");
        // Switching the business state from Maharashtra to Karnataka must empty the city field
        // that held Pune.
        assertEquals("", city.getText().toString());
        choose(form.findViewById(R.id.ostate), "Delhi");
        // The business city field now suggests only Karnataka's cities, even though the office
        // state was set to Delhi afterwards; the office city field suggests only Delhi's.
        assertEquals(List.of("Bengaluru", "Mysuru"), offered(city));
        assertEquals(List.of("New Delhi"), offered(form.findViewById(R.id.ocity)));
    }

    /** MSME lead: a new lead state clears the city picked for the old one (not sent with the new state); the services text is sent. */
    @Test
    public void msmeLeadStateRepickClearsItsCityAndTheServicesAreSent() {
        MSMEregistration form = press(press(caServices(), "MSME Registration"), "New lead");
        pick(form, R.id.state, "Maharashtra");
        pick(form, R.id.city, "Pune");
        // Picking a second state after a city has been chosen should leave no city, which the
        // toast below confirms.
        pick(form, R.id.state, "Karnataka");
        fillLead(form, "Ravi Kumar", "9123456789");
        ((EditText) form.findViewById(R.id.detailofservices)).setText("Pump repairs");
        click(form, "submit");
        // The submit is refused locally with a toast, before any request is made, because the city
        // is missing.
        assertEquals("Please Select City", latestToast());

        pick(form, R.id.city, "Bengaluru");
        click(form, "submit");
        // sent returns null until a "memeregistration" line appears in the backend log, so this
        // wait ends when the request has gone out.
        idleUntil("the registration", () -> sent("memeregistration") != null, 10_000);
        String sent = sent("memeregistration");
        // The expected state and city values are only checked as logged; the message shows the
        // whole logged request if either is missing.
        assertTrue(sent, carries(sent, "LeadCustomerState=2") && carries(sent, "LeadCustomerCity=21"));
        assertTrue(sent, carries(sent, "ServiceDetails=Pump repairs"));
    }

    /** MSME, FSSAI and TAN forms: a document whose upload fails leaves the document list, with a toast; the uploaded one stays. */
    @Test
    public void aDocumentWhoseUploadFailsLeavesTheListOfEachCaForm() throws Exception {
        CaServices ca = caServices();
        // The same document list behaviour is checked on each of the three CA forms, each opened
        // fresh from the CA services screen.
        for (String service : new String[] {"MSME Registration", "FSSAI Registration", "TAN Allotment"}) {
            Activity form = press(press(ca, service), "New lead");
            File shop = File.createTempFile("shop-front", ".jpg");
            try (FileOutputStream o = new FileOutputStream(shop)) {
                o.write(new byte[] {1, 2, 3});
            }
            pickPhoto(form, shop);
            // a photo deleted before the app reads it: its upload fails
            File gone = new File(shop.getParent(), "gone-" + shop.getName());
            pickPhoto(form, gone);
            RecyclerView list = form.findViewById(R.id.added_document_Recyclerview);
            // Only the real photo stays in the document list. The failed one is dropped, so the
            // count is 1, not 2.
            assertEquals(service, 1, list.getAdapter().getItemCount());
            assertEquals("Upload failed: " + gone.getName() + ". Please add it again.", latestToast());
            // The RecyclerView is laid out first so that its rows exist and textOf can read the
            // file name shown.
            layOut(list);
            assertTrue(service, textOf(list).contains(shop.getName()));
        }
    }

    @Test
    public void itServiceLeadIsSubmittedFromItsTileAndListed() {
        Newlead form = press(software(), "New lead");
        pick(form, R.id.state, "Karnataka");
        pick(form, R.id.city, "Bengaluru");
        // An empty name must give the "Enter Name" error on the name field and submit nothing.
        fillLead(form, "", "9123456789");
        form.findViewById(R.id.summit).performClick();
        assertEquals("Enter Name", String.valueOf(((EditText) form.findViewById(R.id.cname)).getError()));

        ((EditText) form.findViewById(R.id.cname)).setText("Meena Shah");
        // Passing null makes submitAndOpenList press the summit button, which this form uses
        // instead of a "Submit" text button.
        Activeleads leads = submitAndOpenList(form, null);
        JsonObject lead = backend.state.table("leads").get(0);
        assertEquals("12", lead.get("OpId").getAsString());
        assertEquals("Active", lead.get("Status").getAsString());
        // Tab 1 is the software services tab of the lead list, and the new lead's row must name
        // its service.
        assertTrue(rowsOf(leads, 1).contains("Service: Software Services"));
    }

    @Test
    public void leadWithoutStateIsRefusedByTheServer() {
        Newlead form = press(software(), "New lead");
        fillLead(form, "Meena Shah", "9123456789");
        form.findViewById(R.id.summit).performClick();
        // No state was picked, so the request goes out and the server's refusal comes back in a
        // dialog. The test waits for that dialog's text rather than a local field error.
        idleUntil("the server's answer", () -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please select the state"), 10_000);
        assertTrue(backend.state.table("leads").isEmpty());
    }

    @Test
    public void leadsOfTwoServicesEachInItsOwnTabAndByStatus() {
        // knownUser and userId come from the test base; the two leads are seeded straight into the
        // backend state under different OpIds.
        knownUser();
        BusinessEndpoints.newLead(backend.state, userId(), "12", "Software Client", "9000011111");
        BusinessEndpoints.newLead(backend.state, userId(), "14", "Web Client", "9000022222");
        Softwareservices screen = software();
        Activeleads leads = press(screen, "Check lead");
        // Tab 1 holds only the lead seeded with OpId "12", tab 0 holds both, and tab 2 holds only
        // the one with OpId "14".
        String software = rowsOf(leads, 1);
        assertTrue(software.contains("Software Client"));
        assertFalse(software.contains("Web Client"));
        String all = rowsOf(leads, 0);
        assertTrue(all.contains("Software Client") && all.contains("Web Client"));
        ((ViewPager) leads.findViewById(R.id.viewPager)).setCurrentItem(2);
        String web = rowsOf(leads, 2);
        assertTrue(web.contains("Web Client"));
        assertFalse(web.contains("Software Client"));

        // nothing is fulfilled yet: the fulfilled screen asks for its leads and lists none
        Fullfilledleads done = tap(leads, R.id.fullfilled);
        layOut(done.findViewById(R.id.viewPager));
        // The wait ends once a "getleads" request for "Fulfilled" has been logged; settle then
        // lets its answer arrive.
        idleUntil("the fulfilled leads", () -> backend.log.stream().anyMatch(l -> l.startsWith("getleads") && l.contains("Fulfilled")), 10_000);
        settle();
        // With no fulfilled leads, the list in page 0 is never given an adapter, so null here
        // means an empty answer was handled.
        assertNull(listOf(done, 0).getAdapter());
    }

    @Test
    public void leadAdvanceIsPaidFromCashWalletWithGstAndTrackingUpdated() {
        knownUser();
        JsonObject lead = BusinessEndpoints.newLead(backend.state, userId(), "12", "Software Client", "9000011111");
        // An advance of 500 is requested on the lead; the "1000" argument is only passed through
        // as the test data gives it.
        BusinessEndpoints.requestPayment(lead, "Advance Payment", "1000", "500");
        Tracklead track = trackFirstLead();
        // Only the cash wallet button for the advance is usable at this stage; the final payment
        // button stays disabled.
        assertTrue(track.findViewById(R.id.cashwallet1).isEnabled());
        assertFalse(track.findViewById(R.id.btn).isEnabled());

        advancePaidFromCashWallet(track);

        // 90 is 18% of the 500 advance, so 590 is paid. That leaves 4410 of the 5000 main balance
        // the branding checkout also shows. compareTo ignores BigDecimal scale, so "4410.00"
        // equals a balance stored with any scale.
        assertEquals(0, new BigDecimal("4410.00").compareTo(backend.state.wallet(userId()).main));
        // The lead's CurrentStatus is updated in the backend state by the payment request.
        assertEquals("Advance Payment Received", lead.get("CurrentStatus").getAsString());
    }

    @Test
    public void aPaidAdvanceCannotBeChargedAgainAfterTheReload() {
        knownUser();
        JsonObject lead = BusinessEndpoints.newLead(backend.state, userId(), "12", "Software Client", "9000011111");
        BusinessEndpoints.requestPayment(lead, "Advance Payment", "1000", "500");
        Tracklead track = trackFirstLead();
        // After the payment and the tracking reload, none of the three advance payment controls
        // may be enabled, so the advance cannot be paid twice.
        advancePaidFromCashWallet(track);
        for (int id : new int[] {R.id.cashwallet1, R.id.adpaymentwallet1, R.id.btnsend})
            assertFalse(track.findViewById(id).isEnabled());
    }

    /** Pays the requested advance from the cash wallet, closes the success dialog and lets the tracking reload. */
    private static void advancePaidFromCashWallet(Tracklead track) {
        track.findViewById(R.id.cashwallet1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the tax on the 500 advance: 500 x 18% = 90, formatted as "90.0"
        // after the rupee sign.
        assertEquals("\u20b9 90.0", ((TextView) confirm.findViewById(R.id.confrm_GSTPaid)).getText().toString());
        confirm.findViewById(R.id.payNow).performClick();
        // The success dialog is the one holding ok_Btn. Waiting for it keeps the test from
        // pressing a button of the confirm dialog instead.
        idleUntil("the payment", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_Btn) != null, 10_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_Btn).performClick();
        // The paymode text naming "Cash Wallet" shows that the tracking screen has reloaded the
        // paid lead.
        idleUntil("the tracking reload", () -> ((TextView) track.findViewById(R.id.paymode)).getText().toString()
                .contains("Cash Wallet"), 10_000);
    }

    @Test
    public void paymentLinkNeedsATenDigitNumberAndCarriesTheTaxedAmount() {
        knownUser();
        JsonObject lead = BusinessEndpoints.newLead(backend.state, userId(), "12", "Software Client", "9000011111");
        BusinessEndpoints.requestPayment(lead, "Advance Payment", "1000", "500");
        Tracklead track = trackFirstLead();
        ((EditText) track.findViewById(R.id.number_AdvancePayment)).setText("98765");
        track.findViewById(R.id.btnsend).performClick();
        idleUntil("the snackbar", () -> textOf(track.getWindow().getDecorView()).contains("Please enter 10 digit number"), 5_000);
        assertTrue(backend.state.table("paymentlinks").isEmpty());

        ((EditText) track.findViewById(R.id.number_AdvancePayment)).setText("9876543210");
        track.findViewById(R.id.btnsend).performClick();
        idleUntil("the link", () -> !backend.state.table("paymentlinks").isEmpty(), 10_000);
        // The link row is written before the sent dialog appears; the dialog is recognised by its
        // numberHidden view.
        idleUntil("the sent dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.numberHidden) != null, 10_000);
        // The link carries the advance with tax: 500 + 90 = 590.00.
        assertEquals("590.00", backend.state.table("paymentlinks").get(0).get("Amount").getAsString());
    }

    @Test
    public void leadPaymentsFollowTheRequestedStageAndTheWalletBalance() {
        knownUser();
        JsonObject lead = BusinessEndpoints.newLead(backend.state, userId(), "12", "Software Client", "9000011111");
        Tracklead track = trackFirstLead();
        // nothing asked yet: no payment can be made
        for (int id : new int[] {R.id.cashwallet1, R.id.adpaymentwallet1, R.id.btn, R.id.btn2, R.id.btnsend, R.id.btn3})
            assertFalse(track.findViewById(id).isEnabled());

        BusinessEndpoints.requestPayment(lead, "Advance Payment", "1000", "500");
        // The final payment is requested with null as its middle argument and 500 as the amount.
        BusinessEndpoints.requestPayment(lead, "Final Payment", null, "500");
        // the company has moved the lead on to its final payment: only that payment is open
        track = tracked(open(track.getIntent()));
        assertTrue(track.findViewById(R.id.btn).isEnabled());
        assertFalse(track.findViewById(R.id.cashwallet1).isEnabled());
        // the advance wallet is empty: refused, nothing booked
        track.findViewById(R.id.btn2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payNow).performClick();
        idleUntil("the refusal", () -> "Insufficient balance".equals(latestToast()), 10_000);
        // FPStatus stays "false", so the refused attempt booked nothing.
        assertEquals("false", lead.get("FPStatus").getAsString());
        // from the cash wallet the final payment fulfils the lead
        track.findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.payNow).performClick();
        // The wait ends when FPStatus turns "true"; the lead is then "Fulfilled" and the main
        // balance has lost 500 + 90 = 590, from 5000 to 4410.
        idleUntil("the final payment", () -> "true".equals(lead.get("FPStatus").getAsString()), 10_000);
        assertEquals("Fulfilled", lead.get("Status").getAsString());
        assertEquals(0, new BigDecimal("4410.00").compareTo(backend.state.wallet(userId()).main));
    }

    @Test
    public void shopBrandingIsOrderedAndPaidFromTheMainBalance() {
        BrandingHome shop = brandingHome();
        RecyclerView rows = shop.findViewById(R.id.recycler_brand);
        // Pressing minus at a quantity of zero is refused with a toast, and the quantity stays at
        // zero.
        rowButton(rows, 0, R.id.minus).performClick();
        assertEquals("Quantity Can't be lesser than zero", latestToast());
        rowButton(rows, 0, R.id.plus).performClick();
        // Rows are laid out again between presses so the next plus acts on a freshly bound row.
        layOut(rows);
        rowButton(rows, 0, R.id.plus).performClick();
        rowButton(rows, 1, R.id.plus).performClick();
        layOut(rows);

        ConfirmOrder confirm = tap(shop, R.id.proceed);
        // 2 stickers at 120 and a flex at 450, plus 50 for delivery
        assertEquals("690/-", ((TextView) confirm.findViewById(R.id.final_p)).getText().toString());
        assertEquals("\u20b9 740/-", ((TextView) confirm.findViewById(R.id.order_bra_btn)).getText().toString());
        fillDelivery(confirm);
        confirm.findViewById(R.id.order_bra_btn).performClick();
        // The checkout activity is started by the order button and opened from that intent.
        OrderBrandingPayment pay = open(nextStarted(confirm, 10_000));
        // Checking ch1 before the balances arrive would be premature, so the test waits for the
        // cash balance text to show 5000.
        idleUntil("the balances", () -> ((TextView) pay.findViewById(R.id.paymentmethodcashbal)).getText().toString().contains("5000"), 10_000);
        click(pay, R.id.ch1);
        pay.findViewById(R.id.payfinal).performClick();
        idleUntil("the order", () -> !backend.state.table("brandingorders").isEmpty(), 10_000);
        idleUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rel_order) != null, 10_000);

        // The order is stored with the total of 740, and the main balance drops from 5000 to 4260.
        assertEquals("740", backend.state.table("brandingorders").get(0).get("Total").getAsString());
        assertEquals(0, new BigDecimal("4260").compareTo(backend.state.wallet(userId()).main));
        ShadowDialog.getLatestDialog().findViewById(R.id.img).performClick();
        // The image in the confirmation dialog leads back to the home screen, maindrawer.
        assertEquals(maindrawer.class.getName(), nextStarted(pay, 5_000).getComponent().getClassName());
    }

    @Test
    public void checkoutNeedsABalanceChosenThatCoversThePrice() {
        BrandingHome shop = brandingHome();
        RecyclerView rows = shop.findViewById(R.id.recycler_brand);
        // One item of the third material (row 2) is added, so there is something to order.
        rowButton(rows, 2, R.id.plus).performClick();
        ConfirmOrder confirm = tap(shop, R.id.proceed);
        confirm.findViewById(R.id.order_bra_btn).performClick();
        // With the delivery fields empty, the order button only sets the "required" error on the
        // name field and starts nothing.
        assertEquals(confirm.getString(R.string.required), String.valueOf(((EditText) confirm.findViewById(R.id.name1)).getError()));
        fillDelivery(confirm);
        confirm.findViewById(R.id.order_bra_btn).performClick();
        OrderBrandingPayment pay = open(nextStarted(confirm, 10_000));
        idleUntil("the balances", () -> ((TextView) pay.findViewById(R.id.paymentmethodcashbal)).getText().toString().contains("5000"), 10_000);

        pay.findViewById(R.id.payfinal).performClick();
        // Paying with no balance chosen gives the "Please Select payment option" toast.
        assertEquals("Please Select payment option", latestToast());
        CheckBox main = pay.findViewById(R.id.ch1), advance = pay.findViewById(R.id.ch2);
        // Checking the advance box after the main box unchecks the main one, so only one balance
        // is chosen at a time.
        main.setChecked(true);
        advance.setChecked(true);
        assertFalse(main.isChecked());
        pay.findViewById(R.id.payfinal).performClick();
        // The advance balance cannot cover the price, so the order is refused and nothing is
        // stored.
        assertEquals("Insufficient Balance !!!", latestToast());
        assertTrue(backend.state.table("brandingorders").isEmpty());
    }

    @Test
    public void shopBrandingListsItsMaterialsAgainOnTheNextVisit() {
        maindrawer home = home();
        BrandingHome shop = brandingHome(home);
        rowButton(shop.findViewById(R.id.recycler_brand), 0, R.id.plus).performClick();
        ConfirmOrder first = tap(shop, R.id.proceed);
        // Both screens are closed with back, and the shop is then reached again from the same home
        // instance.
        first.onBackPressed();
        shop.onBackPressed();
        // "Order Branding" again: the materials and the delivery charge are there again
        BrandingHome again = brandingHome(home);
        // On the second visit the materials must be listed again. The flex is in row 1 and costs
        // 450, so with the 50 delivery charge the button shows 500.
        rowButton(again.findViewById(R.id.recycler_brand), 1, R.id.plus).performClick();
        ConfirmOrder confirm = tap(again, R.id.proceed);
        // a flex at 450, plus 50 for delivery
        assertEquals("\u20b9 500/-", ((TextView) confirm.findViewById(R.id.order_bra_btn)).getText().toString());
    }

    @Test
    public void advanceLimitPaybackIsPaidFromTheAdvanceBalance() {
        maindrawer home = home();
        // The advance balance is set directly to 1000 before the payment screen loads the
        // balances.
        backend.state.wallet(userId()).advance = new BigDecimal("1000");
        JsonObject data = new JsonObject();
        data.addProperty("Userid", userId());
        data.addProperty("CrUserid", "77");
        data.addProperty("Clients", "Dev Distributor");
        data.addProperty("ClientsMobile", "9000077777");
        data.addProperty("Amount", "300");
        data.addProperty("IP", "10.0.0.2");
        data.addProperty("Remarks", "payback");
        data.addProperty("pay_type", ContentValue.paybackLimit);
        // The payment screen is opened with the payback pay_type, the JSON data and a total of
        // 300. The delivery part, rel, must stay hidden for this pay_type.
        OrderBrandingPayment pay = open(new Intent(home, OrderBrandingPayment.class).putExtra("pay_type", ContentValue.paybackLimit)
                .putExtra("data", data.toString()).putExtra("total_price", "300"));
        assertEquals(View.GONE, pay.findViewById(R.id.rel).getVisibility());
        idleUntil("the balances", () -> ((TextView) pay.findViewById(R.id.paymentmethodadbal)).getText().toString().contains("1000"), 10_000);
        // ch2 chooses the advance balance, which holds 1000 and so covers the 300.
        click(pay, R.id.ch2);
        pay.findViewById(R.id.payfinal).performClick();
        Intent done = nextStarted(pay, 10_000);
        assertEquals(AdvanceLimitSuccessScreen.class.getName(), done.getComponent().getClassName());
        // The success screen receives the final data, whose RefId starts with "PB". The advance
        // balance drops from 1000 to 700.
        assertTrue(done.getStringExtra("finalData").contains("\"RefId\":\"PB"));
        assertEquals(0, new BigDecimal("700").compareTo(backend.state.wallet(userId()).advance));
    }

    // ---- helpers ----

    private static void fillLead(Activity form, String name, String contact) {
        ((EditText) form.findViewById(R.id.cname)).setText(name);
        ((EditText) form.findViewById(R.id.ccompany)).setText("Kumar Traders");
        ((EditText) form.findViewById(R.id.cnumber)).setText(contact);
        ((EditText) form.findViewById(R.id.cemail)).setText("ravi@example.com");
        ((EditText) form.findViewById(R.id.caddress)).setText("12 MG Road");
    }

    /** Home, once the dashboard has stored the user's subscription (CA services and new leads need it). */
    private static maindrawer subscribedHome() {
        // The home screen is opened and the test waits until the dashboard has written "true"
        // under "subscription" in the default shared preferences.
        maindrawer home = home();
        idleUntil("the subscription check", () -> "true".equals(
                PreferenceManager.getDefaultSharedPreferences(app()).getString("subscription", null)), 10_000);
        return home;
    }

    private static CaServices caServices() {
        // tap opens whatever activity the CA service tile starts from the subscribed home.
        return tap(subscribedHome(), R.id.caservice);
    }

    private static Softwareservices software() {
        return tap(subscribedHome(), R.id.software);
    }

    /** Submits a lead form, confirms the "lead submitted" dialog and opens the lead list it leads to. */
    private static Activeleads submitAndOpenList(Activity form, String submitText) {
        (submitText == null ? form.findViewById(R.id.summit) : withText(form.getWindow().getDecorView(), submitText)).performClick();
        // The "lead submitted" dialog is told apart from other dialogs by its btn1 view. Pressing
        // btn1 starts the lead list, which is opened from that intent.
        idleUntil("the lead submitted", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null, 10_000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        return open(nextStarted(form, 10_000));
    }

    /** Software service -> Check lead -> the first row's button: the lead's tracking, loaded. */
    private static Tracklead trackFirstLead() {
        Activeleads leads = press(software(), "Check lead");
        // rowsOf is called only so that tab 1's leads have loaded; its text is not used.
        rowsOf(leads, 1);
        ListView list = listOf(leads, 1);
        // A row view is built straight from the adapter, since the list need not be laid out. Its
        // btnlist button starts the tracking screen for the first lead.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnlist).performClick();
        return tracked(open(nextStarted(leads, 10_000)));
    }

    private static Tracklead tracked(Tracklead track) {
        // The tracking is loaded once date1 has some text, so tracked returns only a filled
        // screen.
        idleUntil("the tracking", () -> ((TextView) track.findViewById(R.id.date1)).getText().length() > 0, 10_000);
        return track;
    }

    /** The text of every row the tab at this position lists, once its leads have come. */
    private static String rowsOf(AppCompatActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The page is selected before the pager is laid out, because a ViewPager creates the page
        // fragments near its current item on layout.
        if (pager.getCurrentItem() != tab) pager.setCurrentItem(tab);
        layOut(pager);
        // Both listOf and the adapter must be non-null: the fragment and its list exist before the
        // leads come, and the adapter is set only once they arrive.
        idleUntil("the leads of tab " + tab, () -> listOf(screen, tab) != null && listOf(screen, tab).getAdapter() != null, 10_000);
        ListView list = listOf(screen, tab);
        StringBuilder sb = new StringBuilder();
        // Each row is built fresh from the adapter with no convert view, so every row is read
        // whether or not it is on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(textOf(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    private static ListView listOf(AppCompatActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The tag has the form FragmentPagerAdapter gives its page fragments: the pager id and the
        // position. The result is null until that page's fragment and view exist.
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.listview);
    }

    /** Drawer item "Order Branding": the shop with its materials listed. */
    private static BrandingHome brandingHome() {
        return brandingHome(home());
    }

    private static BrandingHome brandingHome(maindrawer home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened and closed without animation, and the menu action runs as a tap on
        // "Order Branding" would.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orderBranding, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        BrandingHome shop = open(nextStarted(home, 10_000));
        RecyclerView rows = shop.findViewById(R.id.recycler_brand);
        // The shop is returned only once its RecyclerView has an adapter, that is once the
        // materials have loaded.
        idleUntil("the materials", () -> rows.getAdapter() != null, 10_000);
        return shop;
    }

    private static View rowButton(RecyclerView rows, int position, int id) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
        // laid out first; a position off the 1080x1920 area would still give null.
        layOut(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void fillDelivery(ConfirmOrder confirm) {
        ((EditText) confirm.findViewById(R.id.name1)).setText("Asha Rao");
        ((EditText) confirm.findViewById(R.id.contactno)).setText("9876543210");
        ((EditText) confirm.findViewById(R.id.address1)).setText("Shop 4, Market Road");
        ((EditText) confirm.findViewById(R.id.address2)).setText("Andheri East");
        ((EditText) confirm.findViewById(R.id.city)).setText("Mumbai");
        ((EditText) confirm.findViewById(R.id.state)).setText("Maharashtra");
        ((EditText) confirm.findViewById(R.id.pincode)).setText("400069");
    }

    /** Lets the screen draw (lists create their rows and pages when laid out). */
    private static void layOut(View v) {
        // Pending main looper work gets 100 ms first, then the view is measured and laid out at a
        // fixed 1080 by 1920, and the looper is idled again to run anything the layout posted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button showing this text and returns the screen it opens. */
    private static <T extends Activity> T press(Activity on, String text) {
        // The match is on exact, case-sensitive text, and the first match found depth-first wins.
        View v = withText(on.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, v);
        v.performClick();
        // The started activity is opened from its intent and cast to whatever type the caller
        // expects.
        return open(nextStarted(on, 10_000));
    }

    private static View withText(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches its
        // plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Types the item into an address field and taps it in the suggestions shown. */
    private static void choose(AutoCompleteTextView field, String item) {
        field.requestFocus();
        // Setting the text while focused lets the field filter its suggestions for that text.
        field.setText(item);
        // The wait ends when every offered entry starts with the item, ignoring case. For
        // "Karnataka" this means the list has been filtered down from the full list.
        idleUntil("the suggestions for " + item, () -> !offered(field).isEmpty()
                && offered(field).stream().allMatch(o -> o.regionMatches(true, 0, item, 0, item.length())), 10_000);
        // the system shows them to the focused window (Robolectric's window has no focus)
        if (!field.isPopupShowing()) field.showDropDown();
        // The latest ListPopupWindow is the field's dropdown; the item is clicked by its position,
        // and its position also serves as its id.
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++)
            if (item.equals(suggestions.getAdapter().getItem(i))) {
                suggestions.performItemClick(null, i, i);
                settle();
                return;
            }
        // Reached only when no suggestion equals the item exactly.
        throw new AssertionError(item + " not suggested");
    }

    /** What an address field suggests from. */
    private static List<String> offered(AutoCompleteTextView field) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns each adapter item into text, and turns a null item into "null".
        for (int i = 0; i < field.getAdapter().getCount(); i++) out.add(String.valueOf(field.getAdapter().getItem(i)));
        return out;
    }

    /** The newest request the app sent to this path, as the stand-in logged it. */
    private static String sent(String path) {
        String found = null;
        // The loop keeps overwriting found, so the last matching log line wins; the result is null
        // when the path was never logged. The trailing space keeps "getleads" from matching a
        // longer path that starts the same way.
        for (String l : backend.log) if (l.startsWith(path + " ")) found = l;
        return found;
    }

    /** Whether a logged request carries this field=value. */
    private static boolean carries(String logged, String fieldAndValue) {
        // The braces become a space and a comma, so every field is framed by a space before and a
        // comma after. For example, "x {A=1, B=2}" becomes "x  A=1, B=2,", which contains " B=2,"
        // but not " B=2" as part of " B=21,".
        return logged.replace('{', ' ').replace('}', ',').contains(" " + fieldAndValue + ",");
    }

    /** Picks one photo from the gallery, as the picker hands it back, and waits until its upload has answered or failed. */
    private static void pickPhoto(Activity form, File photo) {
        form.findViewById(R.id.upload_doc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.GALLARY1).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(photo.getPath()))));
        // The dialog shown right after the picker answers is taken as the upload progress, and the
        // wait ends when it closes, whether the upload succeeded or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil("the upload of " + photo.getName(), () -> !progress.isShowing(), 10_000);
    }

    /** Opens a state/city picker (once its list has loaded) and picks the item, as a user taps it. */
    private static void pick(Activity form, int field, String item) {
        // A one-element array lets the lambda hand the opened dialog out to the code after the
        // wait.
        Dialog[] picker = {null};
        idleUntil("the " + item + " picker", () -> {
            Dialog before = ShadowDialog.getLatestDialog();
            try {
                // The field is clicked again on each check. A NullPointerException means its list
                // has not loaded yet, and is treated as "not ready".
                form.findViewById(field).performClick();
            } catch (NullPointerException listNotLoadedYet) {
                return false;
            }
            picker[0] = ShadowDialog.getLatestDialog();
            // Success needs a new dialog, not the one shown before the click, and that dialog must
            // contain a ListView.
            return picker[0] != before && listIn(picker[0].getWindow().getDecorView()) != null;
        }, 10_000);
        ListView list = listIn(picker[0].getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (item.equals(list.getAdapter().getItem(i))) {
                // The item is clicked by position with no row view; the position also serves as
                // its id.
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        throw new AssertionError(item + " not offered");
    }

    private static ListView listIn(View v) {
        // The search is depth-first and returns the first ListView found in the dialog's view
        // tree.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView f = listIn(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** Lets the background requests a pick starts come back. */
    private static void settle() {
        // The deadline is wall-clock time, so settle keeps idleUntil going for at least 600 ms,
        // while the 5 second limit exceeds that.
        long end = System.currentTimeMillis() + 600;
        idleUntil("requests to settle", () -> System.currentTimeMillis() > end, 5_000);
    }
}
