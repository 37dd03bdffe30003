/*
 * Registers request handlers on a Backend for start-up, login, KYC and account calls; each handler
 * reads request fields, reads or changes the shared State (users keyed by mobile number, the otps
 * map, named tables, wallets) and replies with a code such as TXN, ERR, OSS, MLR or UAB.
 * Multi-step flows meet in State: one handler calls issueOtp with a purpose and key, and a later
 * one calls checkOtp with the same pair. GetCapcha must come before an Aadhaar OTP request, and
 * that request before EnterOTPAadhar, because each step reads what the previous one stored under
 * the request's uuid.
 */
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
 * Stand-in backend for start-up, sign-up, MPIN login and reset (and the other-device login check), KYC
 * (Aadhaar, PAN, bank account, GST, documents, e-sign, video KYC), profile, dashboard, wallet overview, franchise,
 * help, notifications and the commission sheets.
 * Users live in {@link State#users}; an OTP is issued by one call and checked by the next.
 */
final class StartEndpoints {
    /** The oldest app version the backend serves; older ones get ABV. */
    static final String MIN_VERSION = "2.0.0";
    /** Wrong MPINs in a row after which the account is blocked until the MPIN is reset (UAB). */
    static final int MAX_WRONG_PINS = 3;

    private StartEndpoints() {}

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
            if (older(r.need("Version"), setting(s, "MinVersion", MIN_VERSION))) return reply("ABV", "This app version is no longer supported", null);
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
            String appId = r.or("AppId", "");
            String bound = str(u, "AppId", "");
            if (!bound.isEmpty() && !bound.equals(appId)) {
                return reply("ODL", "You are logged in on another device: verify the OTP to log in here", null);
            }
            if (bound.isEmpty()) u.addProperty("AppId", appId);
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
        kyc(b);
        account(b);
        b.on("FileUploading/UploadFile", r -> {
            if (r.files.isEmpty()) return err("No file received");
            String name = r.files.keySet().iterator().next();
            s.table("uploads").add(obj("Name", name, "Size", r.files.get(name).length));
            return txn("File uploaded", "Uploads/" + name);
        });
    }

    /** Free verifications (PAN, bank account, Aadhaar OTP) a user gets before each is charged (MLR). */
    static final int FREE_VERIFICATIONS = 1;

    /** KYC: Aadhaar with captcha and OTP, PAN and bank account checks, personal details, GST, documents, e-sign, video KYC. */
    private static void kyc(Backend b) {
        State s = b.state;
        b.on("GetCapcha", r -> {
            user(s, r);
            String uuid = "cap-" + s.newId();
            String text = String.valueOf(100000 + new java.util.Random().nextInt(900000));
            s.otps.put("captcha:" + uuid, text);
            JsonObject o = reply("TXN", "Captcha generated", null);
            o.addProperty("captcha", java.util.Base64.getEncoder().encodeToString(captchaPng(text)));
            o.addProperty("uuid", uuid);
            return o;
        });
        b.on("EnterAadharWithoutCharge", r -> aadhaarOtp(s, r, false));
        b.on("EnterAadharWithCharge", r -> aadhaarOtp(s, r, true));
        b.on("EnterOTPAadhar", r -> {
            JsonObject u = user(s, r);
            String uuid = r.need("uuid");
            String aadhaar = r.need("aadhar");
            if (!aadhaar.equals(s.otps.get("aadhaarno:" + uuid))) return err("Aadhaar number differs from the one the OTP was sent for");
            if (!s.checkOtp("aadhaar", uuid, r.need("otp"))) return err("Invalid OTP");
            u.addProperty("AadharStatus", "True");
            u.addProperty("AadharNo", aadhaar);
            u.addProperty("AadharName", holder(s, "aadhaar", aadhaar, u));
            JsonObject o = reply("TXN", "Aadhaar verified", null);
            o.addProperty("Name", u.get("AadharName").getAsString());
            o.addProperty("Aadhar", aadhaar);
            return o;
        });
        b.on("PanVerificationForSignUp", r -> pan(s, r, false));
        b.on("PanVerificationForSignupWithCharge", r -> pan(s, r, true));
        b.on("AccounVerificationForSignUp", r -> account(s, r, false, "430"));
        b.on("AccountVerificationForSignupwithCharge", r -> account(s, r, true, "430"));
        b.on("AccountVerficationForProfile", r -> account(s, r, true, "242"));
        b.on("UpdatePersonalInfo", r -> {
            JsonObject u = user(s, r);
            String pan = r.need("PanNo");
            if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]")) return err("Invalid PAN");
            for (String k : new String[] {"DOB", "Gender", "Address", "StateId", "CityId", "Pincode", "AadharNo",
                    "AccountNo", "Beneficiaryname", "Ifsc", "BankId"}) {
                u.addProperty(k, r.need(k));
            }
            u.addProperty("PanNo", pan);
            u.addProperty("PanName", r.need("Name"));
            places(u);
            u.addProperty("PersonalStatus", true);
            return txn("Personal details saved", "Personal details saved");
        });
        b.on("AllGSTINVerfication", r -> {
            String gstin = r.need("GSTIN").trim().toUpperCase();
            if (!gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][0-9A-Z]Z[0-9A-Z]")) return err("Invalid GSTIN");
            JsonObject state = stateByCode(gstin.substring(0, 2));
            if (state == null) return err("GSTIN of an unknown state");
            String pan = gstin.substring(2, 12);
            JsonObject addr = obj("stcd", state.get("Statename").getAsString(), "st", "Station Road",
                    "loc", "Ward " + gstin.substring(12, 13), "bno", "Shop " + Integer.parseInt(gstin.substring(7, 11)),
                    "dst", firstCity(state.get("Id").getAsString()), "pncd", GST_STATE_PINS.get(state.get("Statename").getAsString()));
            return txn("GSTIN verified", obj("result", obj("gstin", gstin, "tradeNam", "Firm " + pan,
                    "pradr", obj("addr", addr))));
        });
        b.on("Updategstdetails", r -> {
            JsonObject u = user(s, r);
            String gstin = r.need("GSTIN").trim().toUpperCase();
            String firmPan = r.need("Firmpan").trim().toUpperCase();
            if (!gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][0-9A-Z]Z[0-9A-Z]")) return err("Invalid GSTIN");
            if (!gstin.substring(2, 12).equals(firmPan)) return err("Firm PAN does not match the GSTIN");
            int id = s.newId();
            for (String k : new String[] {"Firmname", "Address", "State", "City", "Pincode"}) u.addProperty("Gst" + k, r.need(k));
            u.addProperty("Firmname", r.need("Firmname"));
            u.addProperty("GSTIN", gstin);
            u.addProperty("GstFirmpan", firmPan);
            u.addProperty("Gstid", String.valueOf(id));
            u.addProperty("Gstatus", true);
            return txn("GST details saved", obj("GstId", id, "GStatus", "True"));
        });
        b.on("TextFromImage", r -> {
            String file = r.need("FileName");
            String match = r.need("MatchString").trim();
            String name = file.substring(file.lastIndexOf('/') + 1);
            boolean uploaded = false;
            for (JsonObject f : s.table("uploads")) uploaded |= f.get("Name").getAsString().equals(name);
            if (!uploaded) return err("No such uploaded file");
            boolean readable = "a".equals(r.or("MatchType", "")) ? match.matches("\\d{12}")
                    : match.matches("[A-Z]{5}\\d{4}[A-Z]|\\d{9,18}|\\d{2}[A-Z]{5}\\d{4}[A-Z][0-9A-Z]Z[0-9A-Z]|\\d+");
            return txn(readable ? "Document matches" : "Number not found on the document", readable ? "yes" : "no");
        });
        b.on("UpdateKYCDocs", r -> {
            JsonObject u = user(s, r);
            String[][] docs = {{"AadharCopy", "AadharDocStatus", "AadharDoc"}, {"AadharBackCopy", "AadharBackDocStatus", "AadharBackDoc"},
                    {"PanCopy", "PanDocStatus", "PanDoc"}, {"PassbookOrChequeDoc", "PassbookOrChequeDocStatus", "PassbookOrChequeDoc"},
                    {"GstCopy", "GstStatus", "GstCertificate"}};
            int uploaded = 0;
            for (String[] d : docs) {
                String status = r.need(d[1]);
                u.addProperty(d[1], status);
                u.addProperty(d[2], r.or(d[0], ""));
                if (!status.isEmpty() && !status.equalsIgnoreCase("Not Uploaded")) uploaded++;
            }
            if (uploaded == 0) return err("Please upload Atleast one Document");
            u.addProperty("Kycstatus", true);
            notify(s, u, "KYC documents received", uploaded + " documents sent for verification", "Profile");
            return txn("KYC documents updated", "KYC documents updated");
        });
        b.on("Update_E_Sign", r -> {
            JsonObject u = user(s, r);
            String path = r.need("Esign");
            if (!uploaded(s, path)) return err("Signature file not uploaded");
            u.addProperty("Esign", path);
            u.addProperty("EsignStatus", true);
            return txn("E-sign saved", "E-sign saved");
        });
        b.on("ShowVideoKYCImageVideo", r -> {
            JsonObject u = user(s, r);
            JsonObject o = reply("TXN", "Video KYC", null);
            o.addProperty("Image", "VideoKyc/help-thumb.png");
            o.addProperty("Video", "vkyc-help");
            o.addProperty("Status", str(u, "VideoKYCStatus", "Not Requested"));
            return o;
        });
        b.on("UploadVideoEYCDocs", r -> {
            if (r.files.isEmpty()) return err("No file received");
            String name = r.files.keySet().iterator().next();
            s.table("uploads").add(obj("Name", name, "Size", r.files.get(name).length));
            return txn("File uploaded", "VideoKyc/" + name);
        });
        b.on("UpdateVideoKYCData", r -> {
            JsonObject u = user(s, r);
            for (String k : new String[] {"AadhaarFrontImage", "PanFrontImage", "VideoFile"})
                if (!uploaded(s, r.need(k))) return err(k + " not uploaded");
            s.table("videokyc").add(obj("UserId", u.get("Id").getAsString(), "Aadhaar", r.need("AadhaarFrontImage"),
                    "Pan", r.need("PanFrontImage"), "Video", r.need("VideoFile"), "Latitude", r.or("Lattitude", ""),
                    "Longitude", r.or("Longitude", "")));
            u.addProperty("VideoKYCStatus", "Pending Verification");
            return txn("Video KYC request submitted", "Video KYC request submitted");
        });
    }

    /** Account: profile edits, franchise and RM change, delete, franchise application, help, wallet screens, payout sheets. */
    private static void account(Backend b) {
        State s = b.state;
        b.on("SendAnotherDeviceLoginOtp", r -> {
            String mobile = mobile(r);
            if (!s.users.containsKey(mobile)) return err("User not registered");
            s.issueOtp("odl", mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        b.on("ValidateOTPAnotherDeviceLogin", r -> {
            String mobile = mobile(r);
            JsonObject u = s.users.get(mobile);
            if (u == null) return err("User not registered");
            if (!s.checkOtp("odl", mobile, r.need("Otp"))) return err("Invalid OTP");
            u.addProperty("AppId", r.need("AppId"));
            return txn("Device verified", "Device verified");
        });
        b.on("UpdatePersonalinfo_Profile", r -> {
            JsonObject u = user(s, r);
            for (String k : new String[] {"Name", "Mallname", "Emailid", "Gender", "DOB", "Address", "StateId", "CityId",
                    "Pincode", "PanNo", "AadharNo", "AccountNo", "Beneficiaryname", "Ifsc", "Occupation", "BankId"}) {
                String v = r.need(k);
                if (v.trim().isEmpty()) return err(k + " is required");
                u.addProperty(k, v);
            }
            u.addProperty("ProfilePic", r.or("ProfilePic", str(u, "ProfilePic", "")));
            places(u);
            u.addProperty("PersonalStatus", true);
            return txn("Profile updated", "Profile updated");
        });
        b.on("ChangeFranchiseRequest", r -> changeRequest(s, r, "Franchise"));
        b.on("ChangeRMRequest", r -> changeRequest(s, r, "RM"));
        b.on("ChangeOSAPincodeRequest", r -> {
            JsonObject u = user(s, r);
            String pin = r.need("NewPincode");
            if (!pin.matches("\\d{6}")) return err("Invalid pincode");
            if (pin.equals(str(u, "OSAPinCode", ""))) return err("This is already your shop pincode");
            s.table("changes").add(obj("UserId", u.get("Id").getAsString(), "Kind", "Pincode", "Value", pin,
                    "Latitude", r.or("NewLatitude", ""), "Longitude", r.or("NewLongitude", ""), "Status", "Pending"));
            return txn("Pincode change request submitted", "Pincode change request submitted");
        });
        b.on("DeleteUseritSelf", r -> {
            JsonObject u = user(s, r);
            s.users.remove(u.get("Mobileno").getAsString());
            return txn("Account deleted", "Account deleted");
        });
        b.on("ApplyForFranchise", r -> {
            JsonObject u = user(s, r);
            String city = r.need("CityName").trim(), area = r.need("AreaName").trim(), pref = r.need("Preference");
            if (city.isEmpty() || area.isEmpty()) return err("City and area are required");
            if (!pref.equals("Franchise") && !pref.equals("Master Franchise")) return err("Unknown franchise type");
            for (JsonObject f : s.table("franchise"))
                if (f.get("UserId").getAsString().equals(u.get("Id").getAsString()))
                    return err("You have already applied for a franchise");
            s.table("franchise").add(obj("UserId", u.get("Id").getAsString(), "CityName", city, "AreaName", area,
                    "Preference", pref, "Status", "Pending"));
            notify(s, u, "Franchise request received", pref + " request for " + area + ", " + city, "Profile");
            return txn("Request Submitted", pref + " request for " + area + ", " + city + " submitted");
        });
        b.on("GetRMDetailsUserwise", r -> {
            JsonObject u = user(s, r);
            String pin = str(u, "OSAPinCode", "");
            for (JsonElement e : Backend.data("start-rms").getAsJsonArray()) {
                JsonObject rm = e.getAsJsonObject();
                if (pin.startsWith(rm.get("Pin").getAsString())) return txn("RM details", list(List.of(rm)));
            }
            return err("No relationship manager assigned for your area yet");
        });
        b.on("ViewAllRewardContest", r -> txn("Contests", Backend.data("start-contests")));
        b.on("ViewPayOut", r -> txn("Payout sheets", Backend.data("start-payouts")));
        b.on("DistributerSheet", r -> {
            String plan = r.need("Package");
            r.need("type");
            for (JsonElement e : Backend.data("start-plansheets").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("Package").getAsString().equalsIgnoreCase(plan))
                    return txn("Commission sheet", "https://api.portal.example/" + p.get("Sheet").getAsString());
            }
            return err("No commission sheet for " + plan);
        });
        for (String sheet : new String[] {"start-payouts", "start-plansheets"}) {
            for (JsonElement e : Backend.data(sheet).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                final String title = p.has("Title") ? p.get("Title").getAsString() : p.get("Package").getAsString();
                b.on(p.has("ImgLing") ? p.get("ImgLing").getAsString() : p.get("Sheet").getAsString(), r -> pdf(title + " commission sheet"));
            }
        }
    }

    private static JsonObject aadhaarOtp(State s, Backend.Req r, boolean charged) {
        JsonObject u = user(s, r);
        String uuid = r.need("uuid");
        String aadhaar = r.need("aadhaar").trim();
        String captcha = s.otps.get("captcha:" + uuid);
        if (captcha == null) return err("Captcha expired, reload it");
        if (!captcha.equals(r.need("captcha").trim())) return err("Invalid captcha");
        if (!aadhaar.matches("\\d{12}")) return err("Invalid Aadhaar number");
        JsonObject fee = verification(s, u, "aadhaar", "431", charged, "Aadhaar verification " + aadhaar);
        if (fee != null) return fee;
        s.otps.put("aadhaarno:" + uuid, aadhaar);
        s.issueOtp("aadhaar", uuid);
        return reply("TXN", "OTP sent to the mobile linked with Aadhaar", null);
    }

    private static JsonObject pan(State s, Backend.Req r, boolean charged) {
        JsonObject u = user(s, r);
        String pan = r.need("Panno").trim().toUpperCase();
        r.need("Mobileno");
        if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]")) return err("Invalid PAN");
        JsonObject fee = verification(s, u, "pan", "431", charged, "PAN verification " + pan);
        if (fee != null) return fee;
        return txn("PAN verified", obj("Name", holder(s, "pan", pan, u)));
    }

    private static JsonObject account(State s, Backend.Req r, boolean charged, String opId) {
        JsonObject u = user(s, r);
        String account = r.need("Account").trim();
        String ifsc = r.need("Ifsc").trim().toUpperCase();
        if (!account.matches("\\d{9,18}")) return err("Invalid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return err("Invalid IFSC");
        JsonObject fee = verification(s, u, "account", opId, charged, "Account verification " + account);
        if (fee != null) return fee;
        String name = holder(s, "account", account, u);
        return charged ? txn("Account verified", list(List.of(obj("BeniName", name, "Account", account, "Ifsc", ifsc))))
                : txn("Account verified", obj("Name", name));
    }

    /**
     * The free-then-charged rule of the verifications: null when the check may run (counting a free one, or
     * debiting the surcharge of opId for a charged one); else the answer (MLR, or ERR when the wallet is short).
     */
    private static JsonObject verification(State s, JsonObject u, String kind, String opId, boolean charged, String detail) {
        String id = u.get("Id").getAsString();
        if (!charged) {
            String key = "free" + kind;
            int used = u.has(key) ? u.get(key).getAsInt() : 0;
            if (used >= FREE_VERIFICATIONS) {
                JsonObject o = reply("MLR", "Free attempts used", null);
                o.addProperty("Surcharge", surcharge(opId).toPlainString());
                return o;
            }
            u.addProperty(key, used + 1);
            return null;
        }
        if (!s.debit(id, surcharge(opId), "Verification", detail)) return err("Insufficient Balance");
        return null;
    }

    static java.math.BigDecimal surcharge(String opId) {
        for (JsonElement e : Backend.data("surcharges").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("OpId").getAsString().equals(opId)) return new java.math.BigDecimal(o.get("Sur").getAsString());
        }
        return java.math.BigDecimal.ZERO;
    }

    /** The name a registry holds for a PAN / account / Aadhaar: table "registry" when a test put one there, else the user's name. */
    private static String holder(State s, String kind, String number, JsonObject u) {
        for (JsonObject o : s.table("registry"))
            if (o.get("Kind").getAsString().equals(kind) && o.get("Number").getAsString().equalsIgnoreCase(number))
                return o.get("Name").getAsString();
        return u.get("Name").getAsString();
    }

    private static JsonObject changeRequest(State s, Backend.Req r, String kind) {
        JsonObject u = user(s, r);
        for (JsonObject c : s.table("changes"))
            if (c.get("UserId").getAsString().equals(u.get("Id").getAsString()) && c.get("Kind").getAsString().equals(kind))
                return err("A " + kind + " change request is already pending");
        s.table("changes").add(obj("UserId", u.get("Id").getAsString(), "Kind", kind, "Status", "Pending"));
        return txn(kind + " change request submitted", kind + " change request submitted");
    }

    private static boolean uploaded(State s, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (JsonObject f : s.table("uploads")) if (f.get("Name").getAsString().equals(name)) return true;
        return false;
    }

    /** Adds a notification for the user, as the server does after an event the user should hear of. */
    static void notify(State s, JsonObject u, String title, String message, String target) {
        s.table("notifications").add(obj("Id", s.newId(), "UserId", u.get("Id").getAsString(), "Title", title,
                "Message", message, "ReqDate", java.time.LocalDateTime.now().withNano(0).toString(),
                "ReadStatus", "false", "Target", target, "Img", ""));
    }

    /** Statename, Cityname and BankName from the ids the user chose, as the server joins them. */
    private static void places(JsonObject u) {
        for (String[] t : new String[][] {{"states", "StateId", "Statename"}, {"cities", "CityId", "Cityname"}, {"banks", "BankId", "BankName"}}) {
            for (JsonElement e : Backend.data(t[0]).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("Id").getAsString().equals(str(u, t[1], ""))) u.addProperty(t[2], o.get(t[2]).getAsString());
            }
        }
    }

    private static JsonObject stateByCode(String code) {
        int n = Integer.parseInt(code);
        for (JsonElement e : Backend.data("states").getAsJsonArray()) {
            JsonObject st = e.getAsJsonObject();
            if (GST_STATE_CODES.getOrDefault(st.get("Statename").getAsString(), -1) == n) return st;
        }
        return null;
    }

    /** The GST state codes of the states in the reference data. */
    private static final java.util.Map<String, Integer> GST_STATE_CODES = java.util.Map.of("Maharashtra", 27, "Karnataka", 29, "Delhi", 7);

    /** The head-office pincode the stand-in gives a firm of each state. */
    private static final java.util.Map<String, String> GST_STATE_PINS = java.util.Map.of("Maharashtra", "400001", "Karnataka", "560001", "Delhi", "110001");

    private static String firstCity(String stateId) {
        for (JsonElement e : Backend.data("cities").getAsJsonArray())
            if (e.getAsJsonObject().get("StateId").getAsString().equals(stateId)) return e.getAsJsonObject().get("Cityname").getAsString();
        return "";
    }

    /** A one-page PDF naming the sheet. */
    static byte[] pdf(String text) {
        String content = "BT /F1 14 Tf 40 800 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The captcha text drawn as seven-segment digits in a PNG (no fonts needed). */
    static byte[] captchaPng(String text) {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(24 * text.length() + 8, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, 0xFFFFFF);
        int[][] rects = {{3, 0, 12, 3}, {15, 3, 3, 14}, {15, 18, 3, 14}, {3, 32, 12, 3}, {0, 18, 3, 14}, {0, 3, 3, 14}, {3, 16, 12, 3}};
        for (int i = 0; i < text.length(); i++) {
            int bits = seg[text.charAt(i) - '0'];
            for (int k = 0; k < 7; k++) {
                if ((bits & (1 << k)) == 0) continue;
                int[] rc = rects[k];
                for (int dx = 0; dx < rc[2]; dx++)
                    for (int dy = 0; dy < rc[3]; dy++) img.setRGB(6 + 24 * i + rc[0] + dx, 3 + rc[1] + dy, 0x223366);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A server setting (table "settings": Name, Value), or its default. */
    static String setting(State s, String name, String def) {
        for (JsonObject o : s.table("settings")) if (o.get("Name").getAsString().equals(name)) return o.get("Value").getAsString();
        return def;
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
                "GstStatus", "Firmname", "GSTIN", "Esign", "BankName", "AadharDoc", "AadharDocStatus", "AadharBackDoc",
                "AadharBackDocStatus", "PassbookOrChequeDoc", "PassbookOrChequeDocStatus", "PanDoc", "PanDocStatus",
                "GstAddress", "GstCity", "GstState", "GstPincode", "GstFirmpan", "GstCertificate"}) {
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
