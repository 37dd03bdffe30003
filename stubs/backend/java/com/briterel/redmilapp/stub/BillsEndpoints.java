package com.briterel.redmilapp.stub;

import static com.briterel.redmilapp.stub.Backend.err;
import static com.briterel.redmilapp.stub.Backend.list;
import static com.briterel.redmilapp.stub.Backend.obj;
import static com.briterel.redmilapp.stub.Backend.reply;
import static com.briterel.redmilapp.stub.Backend.txn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend for recharge and bills. Operators (GetOperaterList), MNP lookup, plans (JRIBrowsPlan),
 * Recharge (prepaid 21, postpaid 22, DTH 23), the one-screen bill flow (GetBBPSInputs, GetBBPSBills,
 * BillValidation, PayBBPSBills) and the BBPS category flow (BbpsStates, BbpsBillerByState, GetBBPSBillsTmp,
 * BillValidationTmp, CCF, PayBBPSBillsTmp).
 * <p>
 * Reference data: bills-operators, bills-mnp (number series), bills-plans, bills-billers (BBPS billers by category and
 * state), bills-bills (the bills billers hold, by biller and account) and the shared surcharges. A payment debits the
 * chosen wallet by amount + surcharge (or CCF) and records a transaction; a short balance is refused. Recharges
 * below the operator's minimum, and payments of a bill already paid, fail at the operator: a failed record comes
 * back (ERR with its Id) and nothing is debited. Records: tables "recharges", "bbps", "billfetch".
 */
public final class BillsEndpoints {
    private BillsEndpoints() {}

    public static void register(Backend b) {
        State s = b.state;

        b.on("GetOperaterList", r -> {
            String service = r.need("ServiceId");
            JsonArray out = new JsonArray();
            for (JsonObject o : operators(service))
                out.add(obj("Id", o.get("Id").getAsInt(), "Operatorname", str(o, "Operatorname"), "Img", str(o, "Img")));
            return out.size() == 0 ? err("No operator for service " + service) : txn("Operators", out);
        });

        b.on("GetMobileMNPDetails", r -> {
            String mobile = r.need("MobileNo").trim();
            if (!mobile.matches("\\d{10}")) return err("Enter a 10 digit mobile number");
            for (JsonElement e : Backend.data("bills-mnp").getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (mobile.startsWith(str(m, "Series")))
                    return txn("MNP details", obj("CurrentOperator", str(m, "CurrentOperator"),
                            "CurrentLocation", str(m, "CurrentLocation")));
            }
            return err("Number series not found");
        });

        b.on("JRIBrowsPlan", r -> {
            String op = r.need("OpName");
            String circle = r.or("Circle", "");
            circle = circle == null || circle.equals("null") ? "" : circle;
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.data("bills-plans").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String pc = str(p, "Circle");
                if (!str(p, "OpName").equalsIgnoreCase(op)) continue;
                if (!(pc.isEmpty() || pc.equals("ALL") || pc.equalsIgnoreCase(circle) || circle.isEmpty())) continue;
                JsonObject o = operatorNamed(op);
                out.add(obj("Amount", str(p, "Amount"), "Description", str(p, "Description"),
                        "LocationName", pc.isEmpty() ? "" : circle, "PlanName", str(p, "PlanName"),
                        "ServiceId", o == null ? "" : str(o, "ServiceId"), "ServiceProviderId", o == null ? "" : str(o, "Id"),
                        "ServiceProviderName", op, "Talktime", str(p, "Talktime"), "Validity", str(p, "Validity")));
            }
            return out.size() == 0 ? err("No plans for " + op) : txn("Plans", out);
        });

        b.on("Recharge", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String userId = u.get("Id").getAsString();
            r.need("Token");
            String service = r.need("ServiceId");
            String opId = r.need("OpId");
            String number = r.need("Mobileno").trim();
            String wallet = r.need("Wallet");
            JsonObject op = operator(service, opId);
            if (op == null) return err("Please select an operator");
            if (service.equals("23") ? number.isEmpty() : !number.matches("\\d{10}"))
                return err(service.equals("23") ? "Enter the DTH customer number" : "Enter a 10 digit mobile number");
            BigDecimal amount = amount(r.get("Amount"));
            if (amount == null) return err("Enter a valid amount");
            if (!wallet.equalsIgnoreCase("true") && !wallet.equalsIgnoreCase("false")) return err("Please select a wallet");
            BigDecimal sur = service.equals("22") ? surcharge(opId, amount) : BigDecimal.ZERO;
            String label = serviceName(service) + " " + str(op, "Operatorname") + " " + number;
            JsonObject rec = obj("Id", String.valueOf(s.newId()), "UserId", userId, "ServiceId", service, "OpId", opId,
                    "Mobileno", number, "Amount", plain(amount), "Surcharge", plain(sur), "Reqdate", now(),
                    "TRefId", "", "Status", "Failure", "Response", "");
            if (amount.compareTo(new BigDecimal(str(op, "MinAmount"))) < 0) {
                rec.addProperty("Response", "Minimum recharge for " + str(op, "Operatorname") + " is Rs " + str(op, "MinAmount"));
                s.table("recharges").add(rec);
                return reply("ERR", "Recharge failed at operator", list(List.of(view(rec, "Id", "Mobileno", "Amount", "Status", "Reqdate", "TRefId", "Response"))));
            }
            if (!pay(s, userId, wallet, amount.add(sur), serviceName(service), label))
                return err("Insufficient balance in the selected wallet");
            rec.addProperty("Status", "Success");
            rec.addProperty("TRefId", "OP" + rec.get("Id").getAsString());
            rec.addProperty("Response", "Recharge successful");
            s.table("recharges").add(rec);
            return txn("Recharge successful", list(List.of(view(rec, "Id", "Mobileno", "Amount", "Status", "Reqdate", "TRefId", "Response"))));
        });

        // ---- one-screen bill payment (Electricity, BbpsNewService) ----

        b.on("GetBBPSInputs", r -> {
            r.need("ServiceId");
            JsonObject op = operatorById(r.need("OpId"));
            if (op == null || !op.has("BillerId")) return err("Please select a provider");
            return txn("Inputs", list(List.of(obj("BillerId", str(op, "BillerId"), "InputParam1", str(op, "InputParam1"),
                    "InputParam2", str(op, "InputParam2"), "FetchRequiremet", str(op, "FetchRequiremet"),
                    "BillValidation", str(op, "BillValidation"), "billerPaymentExactness", str(op, "billerPaymentExactness")))));
        });

        b.on("GetBBPSBills", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            String billerId = r.need("BillerId");
            String account = r.need("Account").trim();
            r.need("Mobileno");
            JsonObject bill = unpaidBill(s, billerId, account);
            if (bill == null) return err("No pending bill for " + account);
            JsonObject fetch = fetched(s, u, billerId, account, r.get("Mobileno"), bill);
            return txn("Bill fetched", obj("Customer_name", str(bill, "Customer_name"), "Duedate", str(bill, "Duedate"),
                    "Billamount", str(bill, "Billamount"), "ReqestNo", str(fetch, "ReqestNo"),
                    "Billerresponse", "BR|" + billerId + "|" + str(bill, "Billnumber"),
                    "additionalInfo", "Bill period " + str(bill, "Billperiod"),
                    "InputParams", r.or("InputParam1", "") + "=" + account));
        });

        b.on("BillValidation", r -> {
            StartEndpoints.user(s, r);
            String account = r.need("Account").trim();
            JsonObject op = null;
            for (JsonElement e : Backend.data("bills-operators").getAsJsonArray())
                if (str(e.getAsJsonObject(), "BillerId").equals(r.need("BillerId"))) op = e.getAsJsonObject();
            if (op == null) return err("Unknown biller");
            return account.isEmpty() ? err("Enter " + str(op, "InputParam1")) : txn("Valid", "Account valid");
        });

        b.on("PayBBPSBills", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String userId = u.get("Id").getAsString();
            r.need("Token");
            String opId = r.need("OpId");
            String account = r.need("Account").trim();
            String billerId = r.need("BillerId");
            String wallet = r.need("Wallet");
            BigDecimal amount = amount(r.get("Amount"));
            JsonObject op = operatorById(opId);
            if (op == null || !str(op, "BillerId").equals(billerId)) return err("Please select a provider");
            if (amount == null) return err("Fetch the bill first");
            if (!wallet.equalsIgnoreCase("true") && !wallet.equalsIgnoreCase("false")) return err("Please select a wallet");
            JsonObject fetch = fetchByRequest(s, r.get("RequestId"), billerId, account);
            if (fetch == null) return err("Fetch the bill first");
            JsonObject rec = obj("Id", String.valueOf(s.newId()), "UserId", userId, "BillerId", billerId,
                    "Mobileno", r.or("Mobileno", ""), "Account", account, "Amount", plain(amount), "Reqdate", now(),
                    "Status", "Failure", "Response", "");
            JsonObject bill = unpaidBill(s, billerId, account);
            if (bill == null || amount.compareTo(new BigDecimal(str(bill, "Billamount"))) != 0) {
                rec.addProperty("Response", bill == null ? "Bill already paid" : "Amount differs from the bill");
                s.table("bbps").add(rec);
                return reply("ERR", "Bill payment failed", list(List.of(view(rec, "Id", "Mobileno", "Account", "Amount", "Status", "Reqdate"))));
            }
            BigDecimal sur = surcharge(opId, amount);
            if (!pay(s, userId, wallet, amount.add(sur), "Bill Payment", str(op, "Operatorname") + " " + account))
                return err("Insufficient balance in the selected wallet");
            rec.addProperty("Status", "Success");
            rec.addProperty("Surcharge", plain(sur));
            s.table("bbps").add(rec);
            paid(s, billerId, account);
            return txn("Bill paid", list(List.of(view(rec, "Id", "Mobileno", "Account", "Amount", "Status", "Reqdate"))));
        });

        // ---- BBPS by category (BppsOperator, SelectBiller, BbpsInputFields, FetchBill) ----

        b.on("BbpsStates", r -> {
            Map<String, String> states = new LinkedHashMap<>();
            for (JsonObject x : billers()) if (!str(x, "StateCode").isEmpty()) states.put(str(x, "StateCode"), str(x, "StateName"));
            JsonArray out = new JsonArray();
            states.forEach((code, name) -> out.add(obj("StateCode", code, "StateName", name)));
            return txn("States", out);
        });

        b.on("BbpsBillerByState", r -> {
            String state = r.or("State", "").trim();
            String category = r.need("Category").trim();
            JsonArray out = new JsonArray();
            for (JsonObject x : billers()) {
                if (!str(x, "billerCategory").equalsIgnoreCase(category)) continue;
                if (!state.isEmpty() && !str(x, "StateCode").equalsIgnoreCase(state)) continue;
                JsonObject c = x.deepCopy();
                for (String k : new String[] {"StateCode", "StateName", "CCF", "CCFType"}) c.remove(k);
                out.add(c);
            }
            if (out.size() == 0) return err("No biller for " + category + (state.isEmpty() ? "" : " in this state"));
            return txn("Billers", obj("billerInfo", out));
        });

        b.on("GetBBPSBillsTmp", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            JsonObject biller = biller(r.need("BillerId"));
            if (biller == null) return err("Unknown biller");
            String bad = invalidInputs(biller, r.need("InputParam2"), r.need("Mobileno"));
            if (bad != null) return err(bad);
            String account = r.need("InputParam2").split("\\^")[0].trim();
            JsonObject bill = unpaidBill(s, str(biller, "Bbps"), account);
            if (bill == null) return err("No pending bill for " + account);
            JsonObject fetch = fetched(s, u, str(biller, "Bbps"), account, r.get("Mobileno"), bill);
            JsonObject data = obj("Billnumber", str(bill, "Billnumber"), "Billperiod", str(bill, "Billperiod"),
                    "Duedate", str(bill, "Duedate"), "Customer_name", str(bill, "Customer_name"),
                    "Billamount", str(bill, "Billamount"), "ReqestNo", str(fetch, "ReqestNo"),
                    "billerResponseEnc", "BR|" + str(biller, "Bbps") + "|" + str(bill, "Billnumber"),
                    "inputParamsEnc", r.need("InputParam1") + "=" + r.need("InputParam2"),
                    "additionalInfoEnc", "Bill period " + str(bill, "Billperiod"), "Commission", "0",
                    "Surcharge", plain(ccf(biller, new BigDecimal(str(bill, "Billamount")))));
            JsonObject o = txn("Bill fetched", data);
            o.add("AdditionalInfo", obj("info", list(List.of(obj("infoName", "Bill Number", "infoValue", str(bill, "Billnumber")),
                    obj("infoName", "Bill Period", "infoValue", str(bill, "Billperiod"))))));
            return o;
        });

        b.on("BillValidationTmp", r -> {
            StartEndpoints.user(s, r);
            JsonObject biller = biller(r.need("BillerId"));
            if (biller == null) return err("Unknown biller");
            String bad = invalidInputs(biller, r.need("InputParam2"), r.need("Mobileno"));
            return bad != null ? err(bad) : txn("Valid", "Inputs valid");
        });

        b.on("CCF", r -> {
            StartEndpoints.user(s, r);
            JsonObject biller = biller(r.need("BillerId"));
            if (biller == null) return err("Unknown biller");
            BigDecimal amount = amount(r.get("Amount"));
            if (amount == null) return err("Enter a valid amount");
            return txn("CCF", plain(ccf(biller, amount)));
        });

        b.on("PayBBPSBillsTmp", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String userId = u.get("Id").getAsString();
            r.need("Token");
            String wallet = r.need("Wallet");
            JsonObject biller = biller(r.need("BillerId"));
            if (biller == null) return err("Unknown biller");
            String values = r.need("InputParam2");
            BigDecimal amount = amount(r.get("Amount"));
            if (amount == null) return err("Enter a valid amount");
            BigDecimal ccf = ccf(biller, amount);
            String account = values.split("\\^")[0].trim();
            JsonObject rec = obj("TransactionId", "BB" + s.newId(), "UserId", userId, "BillerId", str(biller, "Bbps"),
                    "Reqdate", now(), "Status", "Failed", "InputParam1", r.need("InputParam1"), "InputParam2", values,
                    "TotAmt", plain(amount.add(ccf)), "ccf", plain(ccf), "Amount", plain(amount),
                    "Request", r.or("RequestId", ""), "BillerName", str(biller, "Operatorname"), "Response", "");
            String refused = refusal(s, biller, account, values, r.need("Mobileno"), r.or("RequestId", ""), amount);
            if (refused == null && !pay(s, userId, wallet, amount.add(ccf), "BBPS " + str(biller, "billerCategory"),
                    str(biller, "Operatorname") + " " + account))
                refused = "Insufficient balance in the selected wallet";
            if (refused != null) {
                rec.addProperty("Response", refused);
                s.table("bbps").add(rec);
                return reply("ERR", refused, list(List.of(view(rec, "TransactionId", "Reqdate", "Status", "InputParam1",
                        "InputParam2", "TotAmt", "ccf", "Amount", "Request", "BillerName", "Response"))));
            }
            if (str(biller, "FetchRequiremet").equalsIgnoreCase("MANDATORY")) paid(s, str(biller, "Bbps"), account);
            rec.addProperty("Status", "Success");
            rec.addProperty("Response", "Payment successful");
            s.table("bbps").add(rec);
            return txn("Bill paid", list(List.of(view(rec, "TransactionId", "Reqdate", "Status", "InputParam1",
                    "InputParam2", "TotAmt", "ccf", "Amount", "Request", "BillerName", "Response"))));
        });
    }

    // ---- rules ----

    /** Why a BBPS payment is refused by the biller, or null: bad inputs, no fetched bill, bill paid, wrong amount. */
    private static String refusal(State s, JsonObject biller, String account, String values, String mobile,
                                  String requestId, BigDecimal amount) {
        String bad = invalidInputs(biller, values, mobile);
        if (bad != null) return bad;
        if (amount.signum() <= 0) return "Enter a valid amount";
        if (!str(biller, "FetchRequiremet").equalsIgnoreCase("MANDATORY")) return null;
        if (fetchByRequest(s, requestId, str(biller, "Bbps"), account) == null) return "Fetch the bill first";
        JsonObject bill = unpaidBill(s, str(biller, "Bbps"), account);
        if (bill == null) return "Bill already paid";
        BigDecimal due = new BigDecimal(str(bill, "Billamount"));
        String exact = str(biller, "Exactness");
        if (exact.equalsIgnoreCase("Exact") && amount.compareTo(due) != 0) return "Amount must equal the bill amount " + plain(due);
        if (exact.equalsIgnoreCase("Exact and above") && amount.compareTo(due) < 0) return "Amount must be at least the bill amount " + plain(due);
        return null;
    }

    /** Checks the "^"-joined input values against the biller's input params, and the 10-digit mobile number. */
    private static String invalidInputs(JsonObject biller, String values, String mobile) {
        if (mobile == null || !mobile.trim().matches("\\d{10}")) return "Enter a 10 digit mobile number";
        String[] v = values.split("\\^", -1);
        JsonArray params = biller.getAsJsonArray("inputParam");
        for (int i = 0; i < params.size(); i++) {
            JsonObject p = params.get(i).getAsJsonObject();
            String x = i < v.length ? v[i].trim() : "";
            String name = str(p, "Name");
            if (x.isEmpty()) {
                if (str(p, "Optional").equalsIgnoreCase("false")) return name + " is required";
                continue;
            }
            if (x.length() > p.get("MaxLength").getAsInt()) return name + " is too long";
            if (str(p, "Type").equalsIgnoreCase("Numeric") && !x.matches("\\d+")) return name + " must be numeric";
            if (i == 0 && str(p, "Type").equalsIgnoreCase("Numeric") && x.length() != p.get("MaxLength").getAsInt())
                return "Invalid " + name;
        }
        return null;
    }

    private static BigDecimal ccf(JsonObject biller, BigDecimal amount) {
        BigDecimal c = new BigDecimal(str(biller, "CCF"));
        if (str(biller, "CCFType").equalsIgnoreCase("Percent")) c = amount.multiply(c).divide(BigDecimal.valueOf(100));
        return c.setScale(2, RoundingMode.HALF_UP);
    }

    /** The operator's surcharge on this amount from the shared surcharges data ("false"/Flat = rupees, else percent). */
    static BigDecimal surcharge(String opId, BigDecimal amount) {
        for (JsonElement e : Backend.data("surcharges").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "OpId").equals(opId)) continue;
            BigDecimal sur = new BigDecimal(str(o, "Sur"));
            String t = str(o, "Surtype");
            return t.equalsIgnoreCase("false") || t.equalsIgnoreCase("Flat") ? sur
                    : amount.multiply(sur).divide(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        }
        return BigDecimal.ZERO;
    }

    /** Debits the cash wallet ("true") or the advance wallet ("false"); false when that balance is short. */
    private static boolean pay(State s, String userId, String wallet, BigDecimal total, String service, String detail) {
        if (wallet.equalsIgnoreCase("true")) return s.debit(userId, total, service, detail);
        synchronized (s) {
            State.Wallet w = s.wallet(userId);
            if (w.advance.compareTo(total) < 0) return false;
            w.advance = w.advance.subtract(total);
            s.txns(userId).add(obj("Id", s.newId(), "Service", service, "Detail", detail + " (advance wallet)",
                    "Amount", total.negate().toPlainString(), "Balance", w.main.toPlainString(), "Status", "Success",
                    "ReqDate", now()));
            return true;
        }
    }

    // ---- bills ----

    private static JsonObject unpaidBill(State s, String billerId, String account) {
        for (JsonObject p : s.table("paidbills"))
            if (str(p, "BillerId").equals(billerId) && str(p, "Account").equalsIgnoreCase(account)) return null;
        for (JsonElement e : Backend.data("bills-bills").getAsJsonArray()) {
            JsonObject bill = e.getAsJsonObject();
            if (str(bill, "BillerId").equals(billerId) && str(bill, "Account").equalsIgnoreCase(account)) return bill;
        }
        return null;
    }

    private static void paid(State s, String billerId, String account) {
        s.table("paidbills").add(obj("BillerId", billerId, "Account", account));
    }

    private static JsonObject fetched(State s, JsonObject u, String billerId, String account, String mobile, JsonObject bill) {
        JsonObject f = obj("ReqestNo", "RQ" + s.newId(), "UserId", u.get("Id").getAsString(), "BillerId", billerId,
                "Account", account, "Mobileno", mobile, "Billamount", str(bill, "Billamount"));
        s.table("billfetch").add(f);
        return f;
    }

    private static JsonObject fetchByRequest(State s, String requestId, String billerId, String account) {
        for (JsonObject f : s.table("billfetch"))
            if (str(f, "ReqestNo").equals(requestId) && str(f, "BillerId").equals(billerId)
                    && str(f, "Account").equalsIgnoreCase(account)) return f;
        return null;
    }

    // ---- reference data ----

    private static List<JsonObject> operators(String service) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : Backend.data("bills-operators").getAsJsonArray())
            if (str(e.getAsJsonObject(), "ServiceId").equals(service)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject operator(String service, String opId) {
        for (JsonObject o : operators(service)) if (str(o, "Id").equals(opId.trim())) return o;
        return null;
    }

    private static JsonObject operatorById(String opId) {
        for (JsonElement e : Backend.data("bills-operators").getAsJsonArray())
            if (str(e.getAsJsonObject(), "Id").equals(opId == null ? "" : opId.trim())) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject operatorNamed(String name) {
        for (JsonElement e : Backend.data("bills-operators").getAsJsonArray())
            if (str(e.getAsJsonObject(), "Operatorname").equalsIgnoreCase(name)) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> billers() {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : Backend.data("bills-billers").getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject biller(String billerId) {
        for (JsonObject x : billers()) if (str(x, "Bbps").equals(billerId)) return x;
        return null;
    }

    private static String serviceName(String service) {
        switch (service) {
            case "21": return "Mobile Prepaid";
            case "22": return "Mobile Postpaid";
            case "23": return "DTH";
            default: return "Recharge";
        }
    }

    // ---- helpers ----

    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String plain(BigDecimal x) {
        return x.stripTrailingZeros().scale() <= 0 ? x.setScale(0, RoundingMode.UNNECESSARY).toPlainString()
                : x.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    private static JsonObject view(JsonObject rec, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, rec.get(k));
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
