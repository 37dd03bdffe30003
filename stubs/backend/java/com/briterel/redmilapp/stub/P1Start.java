package com.briterel.redmilapp.stub;

import static com.briterel.redmilapp.stub.Backend.err;
import static com.briterel.redmilapp.stub.Backend.list;
import static com.briterel.redmilapp.stub.Backend.obj;
import static com.briterel.redmilapp.stub.Backend.reply;
import static com.briterel.redmilapp.stub.Backend.txn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend, part P1: start-up, sign-up, MPIN login and reset, profile, dashboard and notifications.
 * Users live in {@link State#users}; an OTP is issued by one call and checked by the next.
 */
final class P1Start {
    /** The oldest app version the backend serves; older ones get ABV. */
    static final String MIN_VERSION = "2.0.0";
    /** Wrong MPINs in a row after which the account is blocked until the MPIN is reset (UAB). */
    static final int MAX_WRONG_PINS = 3;

    private P1Start() {}

    static void register(Backend b) {
        State s = b.state;

        b.on("User/ValidateUser", r -> {
            String mobile = mobile(r);
            JsonObject u = s.users.get(mobile);
            if (u != null) {
                return txn("Registered user", list(List.of(obj("Name", u.get("Name").getAsString(),
                        "Mobileno", mobile, "Mallname", u.get("Mallname").getAsString()))));
            }
            s.issueOtp("signup", mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        b.on("SendOtp", r -> {
            String mobile = mobile(r);
            s.issueOtp("signup", mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        b.on("Otp/ValidateOtp", r -> {
            String mobile = mobile(r);
            if (!s.checkOtp("signup", mobile, r.need("Otp"))) return err("Invalid OTP");
            s.otps.put("verified:" + mobile, "yes");
            return txn("OTP verified", "OTP verified");
        });
        b.on("AddUser", r -> {
            String mobile = mobile(r);
            String pin = r.need("Mpin");
            if (s.users.containsKey(mobile)) return err("Mobile number already registered");
            if (!pin.matches("\\d{4}")) return err("MPIN must be 4 digits");
            JsonObject u = obj("Id", s.newId(), "Mobileno", mobile, "Name", r.need("Name"),
                    "Emailid", r.or("Emailid", ""), "Mallname", r.need("Mallname"),
                    "Occupation", r.or("Occupation", "null"), "OSAPinCode", r.or("OSAPinCode", ""),
                    "Latitude", r.or("Latitude", ""), "Longitude", r.or("Longitude", ""),
                    "AppId", r.or("AppId", ""));
            u.addProperty("Mpin", pin);
            s.users.put(mobile, u);
            return txn("Your mall is ready", u.get("Id").getAsString());
        });
        b.on("Mpin", r -> {
            String mobile = mobile(r);
            String pin = r.need("Mpin");
            JsonObject u = s.users.get(mobile);
            if (u == null) return err("User not registered");
            if (older(r.need("Version"), MIN_VERSION)) return reply("ABV", "This app version is no longer supported", null);
            if (u.has("Wrong") && u.get("Wrong").getAsInt() >= MAX_WRONG_PINS) {
                return reply("UAB", "Account blocked after wrong MPINs: reset your MPIN", null);
            }
            if (!u.get("Mpin").getAsString().equals(pin)) {
                int wrong = (u.has("Wrong") ? u.get("Wrong").getAsInt() : 0) + 1;
                u.addProperty("Wrong", wrong);
                return wrong >= MAX_WRONG_PINS
                        ? reply("UAB", "Account blocked after wrong MPINs: reset your MPIN", null)
                        : err("Invalid MPIN");
            }
            u.addProperty("Wrong", 0);
            if (u.has("MustChangePin") && u.get("MustChangePin").getAsBoolean()) {
                s.issueOtp("changepin", u.get("Id").getAsString());
                return reply("CPN", "Please change your MPIN", list(List.of(profile(u))));
            }
            return txn("Login successful", list(List.of(profile(u))));
        });
        b.on("SentOtpForResetMpin", r -> {
            String mobile = mobile(r);
            if (!s.users.containsKey(mobile)) return err("User not registered");
            s.issueOtp("reset", mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        b.on("ResetMpin", r -> {
            String mobile = mobile(r);
            JsonObject u = s.users.get(mobile);
            if (u == null) return err("User not registered");
            String pin = r.need("Mpin");
            if (!pin.matches("\\d{4}")) return reply("ERR", "MPIN must be 4 digits", "MPIN must be 4 digits");
            if (!s.checkOtp("reset", mobile, r.need("Otp"))) return reply("ERR", "Invalid OTP", "Invalid OTP");
            u.addProperty("Mpin", pin);
            u.addProperty("Wrong", 0);
            return txn("MPIN reset successfully", "MPIN reset successfully");
        });
        b.on("ChangePasswordMOtp", r -> {
            JsonObject u = s.userById(r.get("UserId"));
            if (u == null) return reply("ERR", "User not found", "User not found");
            if (!u.get("Mpin").getAsString().equals(r.need("OldMpin"))) return reply("ERR", "Old MPIN is wrong", "Old MPIN is wrong");
            if (!s.checkOtp("changepin", u.get("Id").getAsString(), r.need("Otp"))) return reply("ERR", "Invalid OTP", "Invalid OTP");
            String pin = r.need("NewMpin");
            if (!pin.matches("\\d{4}")) return reply("ERR", "MPIN must be 4 digits", "MPIN must be 4 digits");
            u.addProperty("Mpin", pin);
            u.addProperty("MustChangePin", false);
            return txn("MPIN changed", "MPIN changed");
        });
        b.on("ChangMpinForUsers", r -> {
            JsonObject u = user(s, r);
            if (!u.get("Mpin").getAsString().equals(r.need("OldMpin"))) return reply("ERR", "Old MPIN is wrong", "Old MPIN is wrong");
            u.addProperty("Mpin", r.need("NewMpin"));
            return txn("MPIN changed", "MPIN changed");
        });
        b.on("Getbalance", r -> {
            JsonObject u = user(s, r);
            State.Wallet w = s.wallet(u.get("Id").getAsString());
            return txn("Balance", list(List.of(obj("MainBal", w.main.toPlainString(), "AdBal", w.advance.toPlainString(),
                    "Reward", w.reward.toPlainString(), "REReward", "0", "BReward", "0", "TotalIncentives", "0"))));
        });
        b.on("GetUserSubscriptionDetails", r -> {
            JsonObject u = user(s, r);
            if (!u.has("PlanName")) return err("No active subscription");
            return txn("Subscription", list(List.of(obj("Id", u.get("PlanId").getAsInt(), "PlanName", u.get("PlanName").getAsString()))));
        });
        b.on("GetUserProfile", r -> {
            JsonObject u = user(s, r);
            return txn("Profile", list(List.of(profile(u))));
        });
        b.on("UpdateOccupationDetailsForExistingUsers", r -> {
            JsonObject u = user(s, r);
            u.addProperty("Occupation", r.need("Occupation"));
            return txn("Occupation updated", "Occupation updated");
        });
        b.on("UpdateGeoLocationForExistingUsers", r -> {
            JsonObject u = user(s, r);
            u.addProperty("OSAPinCode", r.need("OSAPinCode"));
            u.addProperty("Latitude", r.or("Latitude", ""));
            u.addProperty("Longitude", r.or("Longitude", ""));
            return txn("Location updated", "Location updated");
        });
        b.on("ViewBannerForDashboard", r -> txn("Banners", Backend.data("banners")));
        b.on("ViewFQL", r -> {
            String service = r.need("ServiceId");
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.data("faq").getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("ServiceId").getAsString().equals(service)) out.add(f);
            }
            return out.size() == 0 ? err("No FAQ for this service") : txn("FAQ", out);
        });
        b.on("GetState", r -> txn("States", Backend.data("states")));
        b.on("GetCity", r -> {
            String state = r.need("Stateid");
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.data("cities").getAsJsonArray())
                if (e.getAsJsonObject().get("StateId").getAsString().equals(state)) out.add(e);
            return txn("Cities", out);
        });
        b.on("Getbank", r -> txn("Banks", Backend.data("banks")));
        b.on("GetCommissionSurchargeOperatorwise", r -> {
            String op = r.need("OpId");
            for (JsonElement e : Backend.data("surcharges").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("OpId").getAsString().equals(op)) return txn("Surcharge", list(List.of(o)));
            }
            return txn("Surcharge", list(List.of(obj("OpId", op, "Sur", "0", "Surtype", "Flat"))));
        });
        b.on("Getnotification", r -> {
            JsonObject u = user(s, r);
            return txn("Notifications", list(notifications(s, u)));
        });
        b.on("ReadNotification", r -> {
            JsonObject u = user(s, r);
            String id = r.need("NId");
            for (JsonObject n : notifications(s, u)) {
                if (n.get("Id").getAsString().equals(id)) {
                    n.addProperty("ReadStatus", "true");
                    return txn("Notification", list(List.of(n)));
                }
            }
            return err("No such notification");
        });
        b.on("Clearnotification", r -> {
            JsonObject u = user(s, r);
            int n = notifications(s, u).size();
            s.table("notifications").removeIf(o -> o.get("UserId").getAsString().equals(u.get("Id").getAsString()));
            return txn("Cleared", n + " notifications cleared");
        });
        b.on("FileUploading/UploadFile", r -> {
            if (r.files.isEmpty()) return err("No file received");
            String name = r.files.keySet().iterator().next();
            s.table("uploads").add(obj("Name", name, "Size", r.files.get(name).length));
            return txn("File uploaded", "Uploads/" + name);
        });
    }

    /** The mobile number every start-up request sends, 10 digits. */
    static String mobile(Backend.Req r) {
        String m = r.need("Mobile").trim();
        if (!m.matches("\\d{10}")) throw new Backend.Missing("Mobile (10 digits)");
        return m;
    }

    /** The logged-in user a request names by UserId / Userid. */
    static JsonObject user(State s, Backend.Req r) {
        String id = r.get("UserId");
        JsonObject u = s.userById(id);
        if (u == null) throw new Backend.Missing("UserId of a registered user");
        return u;
    }

    /** The profile fields the app stores after a login (GetUserProfile shows the same). */
    static JsonObject profile(JsonObject u) {
        JsonObject p = obj("Id", u.get("Id").getAsInt(), "PersonalStatus", flag(u, "PersonalStatus"),
                "Gstatus", flag(u, "Gstatus"), "Kycstatus", flag(u, "Kycstatus"), "EsignStatus", flag(u, "EsignStatus"),
                "Rolltype", str(u, "Rolltype", "Retailer"), "Mobileno", str(u, "Mobileno", ""), "Name", str(u, "Name", ""),
                "Emailid", str(u, "Emailid", ""), "Gstid", str(u, "Gstid", "0"), "ProfilePic", str(u, "ProfilePic", ""),
                "Beneficiaryname", str(u, "Beneficiaryname", ""), "AccountNo", str(u, "AccountNo", ""),
                "Ifsc", str(u, "Ifsc", ""), "BCAgentId", str(u, "BCAgentId", ""), "AepsAgentId", str(u, "AepsAgentId", ""),
                "Occupation", str(u, "Occupation", "null"), "Joiningdate", str(u, "Joiningdate", "2026-01-01T00:00:00"),
                "BankId", Integer.parseInt(str(u, "BankId", "0")), "Pincode", str(u, "Pincode", ""),
                "OSAPinCode", str(u, "OSAPinCode", ""), "Longitude", str(u, "Longitude", ""),
                "Latitude", str(u, "Latitude", ""), "AadharNo", str(u, "AadharNo", ""), "PanNo", str(u, "PanNo", ""),
                "AadharStatus", str(u, "AadharStatus", "false"), "AadharName", str(u, "AadharName", ""),
                "Mallname", str(u, "Mallname", ""));
        for (String k : new String[] {"DOB", "Gender", "Address", "Statename", "Cityname", "StateId", "CityId",
                "GstStatus", "Firmname", "GSTIN", "Esign", "BankName"}) {
            p.addProperty(k, str(u, k, ""));
        }
        return p;
    }

    private static boolean flag(JsonObject u, String k) {
        return u.has(k) && u.get(k).getAsBoolean();
    }

    private static String str(JsonObject u, String k, String def) {
        return u.has(k) && !u.get(k).isJsonNull() ? u.get(k).getAsString() : def;
    }

    private static List<JsonObject> notifications(State s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.table("notifications"))
            if (n.get("UserId").getAsString().equals(u.get("Id").getAsString())) out.add(n);
        return out;
    }

    /** True when version a is older than b (dotted numbers). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
