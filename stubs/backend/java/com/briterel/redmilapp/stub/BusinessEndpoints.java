package com.briterel.redmilapp.stub;

import static com.briterel.redmilapp.stub.Backend.err;
import static com.briterel.redmilapp.stub.Backend.list;
import static com.briterel.redmilapp.stub.Backend.obj;
import static com.briterel.redmilapp.stub.Backend.txn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.List;

/**
 * Stand-in backend for business services. CA-service and IT-service leads (each submit stores a lead with its
 * service and status "Active"), the lead lists by status (GetLeads), a lead's live tracking with its stages and the
 * payments made, lead payments from the cash or advance wallet with 18% GST (the wallet is debited, then the payment
 * is booked against the lead), payment links, and the shop-branding catalogue and orders (the shared wallet checkout's
 * order_branding pay_type). States, cities, FAQ, balance and document upload are served by StartEndpoints; the checkout's other
 * pay_types are served by the parts that own their callers.
 */
public final class BusinessEndpoints {
    /** GST the app adds to every lead payment. */
    static final BigDecimal GST = new BigDecimal("0.18");
    /** CA-service lead submits: path -> the OpId the form sends. */
    private static final String[][] CA_FORMS = {
            {"Gstreturn", "11"}, {"ItrService", null}, {"TanAllotment", "2"}, {"MemeRegistration", "5"},
            {"FssaiRegistration", "6"}, {"DigitalSingnature", "8"}, {"GSTREGISTRATION", "4"},
            {"COMPANYINCORPORATION", "1"}, {"Partnershipfirmincorporation", "3"}, {"IMPORTEXPORTLICENCE", "7"}};

    private BusinessEndpoints() {}

    public static void register(Backend b) {
        State s = b.state;

        for (String[] form : CA_FORMS) {
            final String fixedOp = form[1];
            b.on(form[0], r -> {
                JsonObject u = StartEndpoints.user(s, r);
                String op = r.need("OpId");
                if (fixedOp != null ? !fixedOp.equals(op) : !(op.equals("9") || op.equals("10"))) return err("Wrong service for this form");
                if (!"11".equals(r.need("ServiceId"))) return err("Wrong service group");
                String contact = r.need("LeadContactNumber");
                if (!contact.matches("\\d{10}")) return err("Lead contact number must be 10 digits");
                if (!chosen(r, "LeadCustomerState")) return err("Please select the lead's state");
                String docs = r.or("Docs", r.or("Signature", r.or("DOCofBusiness", "")));
                for (String d : docs.split(",")) {
                    if (d.isEmpty() || d.equals("null")) continue;
                    if (!uploaded(s, d)) return err("Document " + d + " was not uploaded");
                }
                JsonObject lead = newLead(s, u.get("Id").getAsString(), op, r.need("LeadCustomerName"), contact);
                lead.addProperty("Docs", docs);
                lead.add("Request", r.json == null ? new JsonObject() : r.json);
                return txn("Your lead is submitted", "Lead " + lead.get("Id").getAsString() + " submitted");
            });
        }
        b.on("OfflineItService", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            String op = r.need("OpId");
            if (!op.equals(r.need("ServiceId")) || !op.matches("1[2-6]")) return err("Unknown IT service");
            String contact = r.need("Mobileno");
            if (!contact.matches("\\d{10}")) return err("Contact number must be 10 digits");
            if (!chosen(r, "StateId")) return err("Please select the state");
            if (!chosen(r, "CityId")) return err("Please select the city");
            JsonObject lead = newLead(s, u.get("Id").getAsString(), op, r.need("CustName"), contact);
            lead.addProperty("Requirement", r.or("Product", "") + " / " + r.or("ProductType", "N/A"));
            lead.addProperty("ProductId", r.or("Product", lead.get("ProductId").getAsString()));
            return txn("Your lead is submitted", "Lead " + lead.get("Id").getAsString() + " submitted");
        });
        b.on("GetLeads", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            String status = r.need("Status");
            String op = r.need("OpId");
            JsonArray rows = new JsonArray();
            for (JsonObject l : s.table("leads")) {
                if (!l.get("UserId").getAsString().equals(u.get("Id").getAsString())) continue;
                if (!l.get("Status").getAsString().equalsIgnoreCase(status)) continue;
                if (!op.equals("0") && !l.get("OpId").getAsString().equals(op)) continue;
                rows.add(obj("Id", l.get("Id").getAsString(), "ServiceId", l.get("OpId").getAsString(),
                        "CustName", l.get("Customer Name").getAsString(), "ServiceName", l.get("ServiceName").getAsString(),
                        "Current Status", l.get("CurrentStatus").getAsString(), "Current Date", l.get("CurrentDate").getAsString(),
                        "Logo", l.get("Logo").getAsString()));
            }
            return rows.size() == 0 ? err("No " + status + " leads") : txn("Leads", rows);
        });
        b.on("LiveTracking", r -> {
            JsonObject l = lead(s, r.need("LeadId"));
            if (l == null) return err("No such lead");
            JsonObject out = new JsonObject();
            for (String k : l.keySet()) if (!l.get(k).isJsonObject() && !l.get(k).isJsonArray()) out.add(k, l.get(k));
            return txn("Tracking", list(List.of(out)));
        });
        b.on("SendPaymentgatewayLink", r -> {
            JsonObject l = lead(s, r.need("LeadId"));
            if (l == null) return err("No such lead");
            String type = r.need("Type");
            String mobile = r.need("MobileNo");
            if (!mobile.matches("\\d{10}")) return err("Mobile number must be 10 digits");
            BigDecimal due = due(l, type);
            if (due == null) return err("No " + type + " is due on this lead");
            s.table("paymentlinks").add(obj("LeadId", l.get("Id").getAsString(), "Type", type, "MobileNo", mobile,
                    "Amount", withGst(due).toPlainString()));
            return txn("Payment link sent", "Payment link sent to " + mobile);
        });
        b.on("CashWalletPayment", r -> walletPayment(s, r, false));
        b.on("AdvanceWalletPayment", r -> walletPayment(s, r, true));
        b.on("AdvancePayment", r -> {
            JsonObject l = lead(s, r.need("LeadId"));
            if (l == null) return err("No such lead");
            r.need("ProductId");
            String type = r.need("PaymentType");
            JsonObject p = payment(s, l, r.need("AdRefId"), type);
            if (p == null) return err("No wallet payment " + r.get("AdRefId") + " for " + type);
            if (type.equals("Advance Payment")) {
                l.addProperty("APStatus", "true");
                l.addProperty("APDate", now());
                l.addProperty("AdMode", r.need("AdMode"));
                stage(l, "Advance Payment Received");
            } else {
                String n = type.substring("Installment".length());
                l.addProperty("Installment" + n + "_PStatus", "true");
                l.addProperty("Installment" + n + "_PDate", now());
                l.addProperty("Installment" + n + "Amount", p.get("Amount").getAsString());
                l.addProperty("Installment" + n + "Mode", r.need("AdMode"));
                stage(l, type + " Received");
            }
            p.addProperty("Booked", true);
            return txn(type + " of \u20b9 " + p.get("Amount").getAsString() + " received", p.get("RefId").getAsString());
        });
        b.on("FinalPayment", r -> {
            JsonObject l = lead(s, r.need("LeadId"));
            if (l == null) return err("No such lead");
            r.need("ProductId");
            r.need("FAmount");
            JsonObject p = payment(s, l, r.need("RemRefId"), "Final Payment");
            if (p == null) return err("No wallet payment " + r.get("RemRefId") + " for the final payment");
            l.addProperty("FPStatus", "true");
            l.addProperty("FPDate", now());
            l.addProperty("RemMode", r.need("RemMode"));
            stage(l, "Final Payment Received");
            l.addProperty("Status", "Fulfilled");
            p.addProperty("Booked", true);
            return txn("Final Payment of \u20b9 " + p.get("Amount").getAsString() + " received", p.get("RefId").getAsString());
        });
        b.on("ShowMaterial", r -> {
            JsonObject c = catalogue();
            JsonObject o = txn("Materials", null);
            o.add("DeliveryCharges", c.get("DeliveryCharges"));
            o.add("Materials", c.get("Materials"));
            return o;
        });
        b.on("CreateBrandingMaterialOrder", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            for (String k : new String[] {"Address1", "Address2", "City", "State", "Pincode", "ContactPerson"})
                if (r.need(k).trim().isEmpty()) return err(k + " is required");
            if (!r.need("ContactMobile").matches("\\d{10}")) return err("Contact mobile must be 10 digits");
            JsonObject c = catalogue();
            BigDecimal order = BigDecimal.ZERO;
            JsonArray items = JsonParser.parseString(r.need("Materials")).getAsJsonArray();
            if (items.size() == 0) return err("No material chosen");
            for (JsonElement e : items) {
                JsonObject m = e.getAsJsonObject();
                JsonObject known = material(c, m.get("Id").getAsString());
                int qty = Integer.parseInt(m.get("Qty").getAsString());
                if (known == null || qty <= 0) return err("Unknown material or quantity");
                order = order.add(new BigDecimal(known.get("Amount").getAsString()).multiply(BigDecimal.valueOf(qty)));
            }
            BigDecimal delivery = new BigDecimal(c.get("DeliveryCharges").getAsString());
            if (order.setScale(2, RoundingMode.CEILING).compareTo(new BigDecimal(r.need("OrderAmount")).setScale(2, RoundingMode.CEILING)) != 0)
                return err("Order amount should be " + order.toPlainString());
            if (delivery.compareTo(new BigDecimal(r.need("DeliveryAmount"))) != 0) return err("Delivery charge should be " + delivery);
            BigDecimal total = order.add(delivery);
            String id = u.get("Id").getAsString();
            if (!pay(s, id, total, "true".equalsIgnoreCase(r.need("Wallet")), "Branding Material", "Branding order"))
                return err("Insufficient balance");
            JsonObject o = obj("Id", s.newId(), "UserId", id, "Materials", items, "OrderAmount", order.toPlainString(),
                    "DeliveryAmount", delivery.toPlainString(), "Total", total.toPlainString(), "Wallet", r.get("Wallet"),
                    "Address", r.get("Address1") + ", " + r.get("Address2") + ", " + r.get("City") + ", " + r.get("State")
                            + " " + r.get("Pincode"), "ContactMobile", r.get("ContactMobile"), "Status", "Placed");
            s.table("brandingorders").add(o);
            return txn("Your order is placed", "Order " + o.get("Id").getAsString());
        });
    }

    // ---- leads ----

    /** Stores a new lead as a submit does: service from its OpId, status Active, stage "Request Created". */
    public static JsonObject newLead(State s, String userId, String opId, String custName, String contact) {
        JsonObject svc = service(opId);
        String date = now();
        JsonObject l = obj("Id", String.valueOf(s.newId()), "UserId", userId, "OpId", opId, "ProductId", "P" + opId,
                "ServiceName", svc.get("ServiceName").getAsString(), "Logo", svc.get("Logo").getAsString(),
                "Status", "Active", "CurrentStatus", "Request Created", "CurrentDate", date,
                "Customer Name", custName, "Contact No", contact, "RCStatus", "true", "RCDate", date);
        for (String k : new String[] {"FCStatus", "CStatus", "RAStatus", "QSStatus", "APRStatus", "APStatus", "SDStatus",
                "FPRStatus", "FPStatus", "DeniedByCustomerStatus", "DeniedByCompanyStatus"}) l.addProperty(k, "false");
        for (String k : new String[] {"SDName", "FCDate", "CDate", "RADate", "QSDate", "APRDate", "APDate", "SDDate",
                "FPRDate", "FPDate", "DeniedByCustomer_EDate", "DeniedByCompany_EDate", "FullfillerName", "FullfillerNo",
                "CoName", "CoMobile", "Channel", "Requirement", "AdMode", "RemMode", "DeniedReson"}) l.addProperty(k, "");
        for (String k : new String[] {"TotalAmount", "AdAmount", "RemAmount"}) l.addProperty(k, "0");
        l.addProperty("Channel", "App");
        for (int n = 1; n <= 5; n++) {
            l.addProperty("Installment" + n + "Status", "false");
            l.addProperty("Installment" + n + "_PStatus", "false");
            l.addProperty("Installment" + n + "Date", "");
            l.addProperty("Installment" + n + "_PDate", "");
            l.addProperty("Installment" + n + "_Amount", "0");
            l.addProperty("Installment" + n + "Amount", "0");
            l.addProperty("Installment" + n + "Mode", "");
        }
        s.table("leads").add(l);
        return l;
    }

    /**
     * The company's side (no app screen does it): asks for a payment on a lead. type is "Advance Payment" (the
     * quotation total and the advance), "Final Payment" (the remaining amount) or "InstallmentN".
     */
    public static void requestPayment(JsonObject l, String type, String total, String amount) {
        String date = now();
        if (total != null) {
            l.addProperty("TotalAmount", total);
            l.addProperty("QSStatus", "true");
            l.addProperty("QSDate", date);
        }
        if (type.equals("Advance Payment")) {
            l.addProperty("AdAmount", amount);
            l.addProperty("APRStatus", "true");
            l.addProperty("APRDate", date);
            stage(l, "Advance Payment Request Made");
        } else if (type.equals("Final Payment")) {
            l.addProperty("RemAmount", amount);
            l.addProperty("FPRStatus", "true");
            l.addProperty("FPRDate", date);
            stage(l, "Final Payment Request Made");
        } else {
            l.addProperty(type + "Status", "true");
            l.addProperty(type + "Date", date);
            l.addProperty(type + "_Amount", amount);
            stage(l, type + " Request Made");
        }
    }

    /** The amount (before GST) due for this payment type now, or null when none is asked or it is paid. */
    static BigDecimal due(JsonObject l, String type) {
        String asked, paid, amount;
        if (type.equals("Advance Payment")) {
            asked = "APRStatus"; paid = "APStatus"; amount = "AdAmount";
        } else if (type.equals("Final Payment")) {
            asked = "FPRStatus"; paid = "FPStatus"; amount = "RemAmount";
        } else if (type.matches("Installment[1-5]")) {
            asked = type + "Status"; paid = type + "_PStatus"; amount = type + "_Amount";
        } else {
            return null;
        }
        if (!"true".equalsIgnoreCase(l.get(asked).getAsString()) || "true".equalsIgnoreCase(l.get(paid).getAsString())) return null;
        return new BigDecimal(l.get(amount).getAsString());
    }

    static BigDecimal withGst(BigDecimal amount) {
        return amount.add(amount.multiply(GST)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Debits the wallet the payment names by the amount due plus 18% GST and keeps a reference to book it. */
    private static JsonObject walletPayment(State s, Backend.Req r, boolean advance) {
        JsonObject u = StartEndpoints.user(s, r);
        r.need("Token");
        r.need("OpId");
        JsonObject l = lead(s, r.need("LeadId"));
        if (l == null || !l.get("UserId").getAsString().equals(u.get("Id").getAsString())) return err("No such lead");
        String type = r.need("Transaction_type");
        BigDecimal due = due(l, type);
        if (due == null) return err("No " + type + " is due on this lead");
        BigDecimal amount = new BigDecimal(r.need("Amount"));
        BigDecimal want = withGst(due);
        if (amount.subtract(want).abs().compareTo(new BigDecimal("0.01")) > 0)
            return err("Amount should be \u20b9 " + want.toPlainString() + " (" + due.toPlainString() + " + 18% GST)");
        if (!pay(s, u.get("Id").getAsString(), want, !advance, l.get("ServiceName").getAsString(), type + " for lead " + l.get("Id").getAsString()))
            return err("Insufficient balance");
        String ref = (advance ? "AW" : "CW") + s.newId();
        s.table("leadpayments").add(obj("RefId", ref, "LeadId", l.get("Id").getAsString(), "Type", type,
                "Amount", want.toPlainString(), "Wallet", advance ? "Advance Wallet" : "Cash Wallet", "Booked", false));
        return txn("Wallet debited", ref);
    }

    /** The unbooked wallet payment with this reference for this lead and type. */
    private static JsonObject payment(State s, JsonObject l, String ref, String type) {
        for (JsonObject p : s.table("leadpayments"))
            if (p.get("RefId").getAsString().equals(ref) && p.get("LeadId").getAsString().equals(l.get("Id").getAsString())
                    && p.get("Type").getAsString().equals(type) && !p.get("Booked").getAsBoolean()) return p;
        return null;
    }

    /** Debits the main (cash) or the advance wallet; false when short. */
    static boolean pay(State s, String userId, BigDecimal amount, boolean main, String service, String detail) {
        if (main) return s.debit(userId, amount, service, detail);
        synchronized (s) {
            State.Wallet w = s.wallet(userId);
            if (w.advance.compareTo(amount) < 0) return false;
            w.advance = w.advance.subtract(amount);
            s.txns(userId).add(obj("Id", s.newId(), "Service", service, "Detail", detail + " (advance wallet)",
                    "Amount", amount.negate().toPlainString(), "Balance", w.advance.toPlainString(), "Status", "Success",
                    "ReqDate", now()));
            return true;
        }
    }

    private static void stage(JsonObject l, String stage) {
        l.addProperty("CurrentStatus", stage);
        l.addProperty("CurrentDate", now());
    }

    public static JsonObject lead(State s, String id) {
        for (JsonObject l : s.table("leads")) if (l.get("Id").getAsString().equals(id)) return l;
        return null;
    }

    private static boolean uploaded(State s, String path) {
        for (JsonObject f : s.table("uploads"))
            if (path.trim().equals("Uploads/" + f.get("Name").getAsString())) return true;
        return false;
    }

    private static JsonObject service(String opId) {
        for (JsonElement e : Backend.data("business-services").getAsJsonArray())
            if (e.getAsJsonObject().get("OpId").getAsString().equals(opId)) return e.getAsJsonObject();
        throw new Backend.Missing("OpId of a known service");
    }

    private static JsonObject catalogue() {
        return Backend.data("business-materials").getAsJsonObject();
    }

    private static JsonObject material(JsonObject c, String id) {
        for (JsonElement e : c.getAsJsonArray("Materials"))
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** A picked state/city id: the forms send JSON null (read as "null"), "" or "0" when nothing was picked. */
    private static boolean chosen(Backend.Req r, String field) {
        String v = r.need(field).trim();
        return !v.isEmpty() && !v.equals("null") && !v.equals("0");
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }
}
