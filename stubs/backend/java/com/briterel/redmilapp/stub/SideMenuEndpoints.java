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
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in backend for side menu and extras (subscription plans and coupons, team and downline, member
 * upgrades with OTP, advance credit limit, referral link, share box, store, alerts, how-to videos, certificates,
 * GST invoices, offers, credit score, mutual-fund partner, recharge report, reward contests, brand designs,
 * catalogue, rate/ROI, reminders, real-estate portal). ViewPayOut, DistributerSheet and ViewAllRewardContest are
 * StartEndpoints's, ApplyForOfflineKyc is DevicesEndpoints'.
 * Team members are users whose "SponsorId" is the sponsor's Id; subscriptions are the user's PlanId/PlanName;
 * payments debit the payer's cash wallet (Wallet "true") or advance wallet and are refused when short; records
 * (upgrades, credit limits, coupon uses, offers activated, credit reports, RM requests, client mappings, KYC
 * requests, delivery addresses, online orders, contests availed) are kept in State tables and listed back.
 */
public final class SideMenuEndpoints {
    /** Price of one credit report. */
    static final BigDecimal CREDIT_REPORT_CHARGE = new BigDecimal("99");
    static final BigDecimal GST = new BigDecimal("0.18");

    private SideMenuEndpoints() {}

    public static void register(Backend b) {
        State s = b.state;
        JsonObject content = Backend.data("side-content").getAsJsonObject();

        // ---- content lists ----
        b.on("ViewShareBoxCategory", r -> txn("Categories", content.get("shareboxCategories")));
        b.on("ViewShareBoxCategoryWise", r -> {
            String cat = r.need("CategoryId");
            JsonArray out = where(content.getAsJsonArray("sharebox"), "CategoryId", cat);
            return out.size() == 0 ? err("No creatives in this category") : txn("Creatives", out);
        });
        b.on("ViewStore", r -> txn("Store", content.get("store")));
        b.on("ViewUpdateAlerts", r -> {
            StartEndpoints.user(s, r);
            return txn("Alerts", content.get("alerts"));
        });
        b.on("ViewHowToUse", r -> {
            StartEndpoints.user(s, r);
            return txn("Videos", where(content.getAsJsonArray("howto"), "Folder", "featured"));
        });
        b.on("ViewAllHowToUseCategory", r -> txn("Categories", content.get("howtoCategories")));
        b.on("ViewHowToUseCategoryWise", r -> {
            JsonArray out = where(content.getAsJsonArray("howto"), "CategoryId", r.need("CategoryId"));
            return out.size() == 0 ? err("No videos in this category") : txn("Videos", out);
        });
        b.on("ViewBrandServices", r -> txn("Services", content.get("brandServices")));
        b.on("ViewBrandLanguages", r -> txn("Languages", content.get("brandLanguages")));
        b.on("ViewBrandDetails_S_L_Wise", r -> {
            JsonArray out = where(where(content.getAsJsonArray("brandDesigns"), "ServiceId", r.need("ServiceId")),
                    "LanguageId", r.need("LanguageId"));
            return out.size() == 0 ? err("No designs for this service and language") : txn("Designs", out);
        });
        b.on("ViewProductCatalogue", r -> txn("Catalogue", content.get("catalogue")));
        b.on("ViewRateROI", r -> txn("Rates", content.get("rateroi")));
        b.on("ViewBusinessReminder", r -> txn("Reminders", content.get("reminders")));
        b.on("GetRealEstateUrl", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            return txn("Portal", "https://realestate.example/partner?ref=" + u.get("Id").getAsString());
        });
        // ---- team ----
        b.on("GetMyTeamMemberCount", r -> {
            JsonObject u = s.userById(r.get("UserId"));
            if (u == null) return reply("ERR", "User not found", null);
            return txn("Team count", obj("TotalMember", String.valueOf(team(s, u).size())));
        });
        b.on("GetMyTeamDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject m : team(s, u)) out.add(teamRow(s, m));
            return out.size() == 0 ? err("No any one in your team") : txn("Team", out);
        });
        b.on("GetUserDetailsUsingMobileNo", r -> {
            JsonObject m = s.users.get(r.need("MobileNo").trim());
            if (m == null) return err("No user registered with this mobile number");
            return txn("User", list(List.of(obj("User Name", str(m, "Name", ""), "Id", m.get("Id").getAsString(),
                    "OSAPinCode", str(m, "OSAPinCode", ""), "Franchise Availability", str(m, "FranchiseAvailability", "No"),
                    "Package Name", str(m, "PlanName", "Basic"), "Contact No", str(m, "Mobileno", "")))));
        });
        b.on("admin/MyTeamDetails.aspx", r -> {
            StringBuilder sb = new StringBuilder("Name\tMobile\tPackage\n");
            JsonObject u = s.userById(r.fields.isEmpty() ? null : r.fields.keySet().iterator().next());
            if (u == null) return err("No such user");
            for (JsonObject m : team(s, u))
                sb.append(str(m, "Name", "")).append('\t').append(str(m, "Mobileno", "")).append('\t')
                        .append(str(m, "PlanName", "Basic")).append('\n');
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        });

        // ---- member upgrade (free limit, OTP to the member) ----
        b.on("GetFreeLimitDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.data("side-plans").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                int limit = p.get("FreeLimit").getAsInt();
                if (limit <= 0) continue;
                int left = freeLeft(s, u, p);
                out.add(obj("Id", p.get("Id").getAsString(), "PlanName", p.get("PlanName").getAsString(),
                        "Price", p.get("Price").getAsString(), "DirectComm", p.get("DirectComm").getAsString(),
                        "InDirectComm", p.get("InDirectComm").getAsString(), "Status", "Active",
                        "EditDate", "2026-01-01T00:00:00", "ReqDate", "2026-01-01T00:00:00",
                        "Img", p.get("Img").getAsString(), "PlanType", p.get("PlanType").getAsString(),
                        "DiscountedAmount", left > 0 ? p.get("FreeDiscount").getAsString() : "0",
                        "RemainingLimit", String.valueOf(left)));
            }
            return out.size() == 0 ? err("No free-limit packages") : txn("Packages", out);
        });
        b.on("SendOtpForFreeLimit", r -> {
            StartEndpoints.user(s, r);
            String mobile = r.need("Mobile").trim();
            r.need("PackageName");
            if (!s.users.containsKey(mobile)) return err("Number not registered");
            s.issueOtp("freelimit", mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        b.on("VerifyOtpForFreeLimit", r -> {
            StartEndpoints.user(s, r);
            String mobile = r.need("Mobile").trim();
            if (!s.checkOtp("freelimit", mobile, r.need("Otp"))) return err("Invalid OTP");
            s.otps.put("freelimit-verified:" + mobile, "yes");
            return txn("OTP verified", "OTP verified");
        });
        b.on("OfflinePaymentForSubscriptionPackage", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject child = s.userById(r.need("ChildUserid"));
            if (child == null) return err("Team member not found");
            String mobile = str(child, "Mobileno", "");
            if (s.otps.remove("freelimit-verified:" + mobile) == null) return err("OTP not verified for " + mobile);
            JsonObject plan = plan(r.need("PlanId"));
            if (plan == null) return err("Unknown package");
            r.need("Amount");
            BigDecimal amount = withGst(money(plan.get("Price").getAsString())
                    .subtract(freeLeft(s, u, plan) > 0 ? money(plan.get("FreeDiscount").getAsString()) : BigDecimal.ZERO));
            if (!pay(s, id(u), amount, r.or("Wallet", "true"), "Package Upgrade", plan.get("PlanName").getAsString() + " for " + mobile))
                return err("Insufficient balance");
            setPlan(child, plan);
            s.table("memberUpgrades").add(obj("UserId", id(u), "ChildUserid", id(child), "PlanId", plan.get("Id").getAsString(),
                    "Amount", amount.toPlainString(), "ReqDate", now()));
            return txn("Package upgraded successfully", "Package upgraded successfully");
        });

        // ---- advance credit limit to a team member ----
        b.on("CreditLimitInAdvanceWallet", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject child = s.userById(r.need("CrUserid"));
            if (child == null) return err("Team member not found");
            if (!id(u).equals(str(child, "SponsorId", ""))) return err("Not a member of your team");
            r.need("Remarks");
            BigDecimal amount = money(r.need("Amount"));
            if (amount.signum() <= 0) return err("Enter a valid amount");
            if (!pay(s, id(u), amount, r.or("Wallet", "true"), "Advance Limit", "to " + str(child, "Mobileno", "")))
                return err("Insufficient balance");
            State.Wallet cw = s.wallet(id(child));
            cw.advance = cw.advance.add(amount);
            String ref = "CL" + s.newId();
            String date = now();
            s.table("creditLimits").add(obj("UserId", id(u), "CrUserid", id(child), "Amount", amount.toPlainString(),
                    "Remarks", r.get("Remarks"), "RefId", ref, "ReqDate", date));
            return txn("Advance limit given successfully", list(List.of(obj("ReqDate", date, "RefId", ref))));
        });

        // ---- own subscription ----
        b.on("GetSubscriptionPlan", r -> {
            StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.data("side-plans").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("Id", p.get("Id").getAsInt(), "PlanName", p.get("PlanName").getAsString(),
                        "Price", p.get("Price").getAsString(), "Img", p.get("Img").getAsString()));
            }
            return txn("Plans", out);
        });
        b.on("ValidateSubscriptionCouponCode", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            Object d = discount(s, u, r.need("PlanId"), r.need("CouponCode"));
            if (d instanceof String) return err((String) d);
            return txn("Coupon applied", list(List.of(obj("DiscountedAmount", ((BigDecimal) d).toPlainString()))));
        });
        b.on("UpdateSubscriptionPackageUsingCouponCode", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String planId = r.need("PlanId");
            String code = r.need("CouponCode");
            Object d = discount(s, u, planId, code);
            if (d instanceof String) return err((String) d);
            JsonObject plan = plan(planId);
            if (((BigDecimal) d).compareTo(money(plan.get("Price").getAsString())) < 0)
                return err("This coupon does not cover the full price: pay the rest");
            useCoupon(s, u, code);
            setPlan(u, plan);
            return txn("Package upgraded successfully", "Package upgraded successfully");
        });
        b.on("OfflinePaymentForSubscriptionPackageUserWiseWithCoupon", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject plan = plan(r.need("PlanId"));
            if (plan == null) return err("Unknown package");
            String code = r.need("CouponCode");
            BigDecimal disc = BigDecimal.ZERO;
            if (!code.equalsIgnoreCase("NA")) {
                Object d = discount(s, u, r.get("PlanId"), code);
                if (d instanceof String) return err((String) d);
                disc = (BigDecimal) d;
            }
            BigDecimal amount = withGst(money(plan.get("Price").getAsString()).subtract(disc));
            if (!pay(s, id(u), amount, r.or("Wallet", "true"), "Subscription", plan.get("PlanName").getAsString()))
                return err("Insufficient balance");
            if (!code.equalsIgnoreCase("NA")) useCoupon(s, u, code);
            setPlan(u, plan);
            return txn("Package upgraded successfully", list(List.of(obj("Amount", amount.toPlainString()))));
        });
        Backend.Handler online = r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String order = r.need("OrderId");
            BigDecimal amount = money(r.need("Amount"));
            if (!"Online".equals(r.need("Mode"))) return err("Mode must be Online");
            if (!order.matches("S\\d+P.*")) return err("Invalid order id");
            for (JsonObject o : s.table("onlineOrders"))
                if (o.get("OrderId").getAsString().equals(order)) return err("Duplicate order id");
            s.table("onlineOrders").add(obj("OrderId", order, "UserId", id(u), "Amount", amount.toPlainString(),
                    "PlanId", order.substring(1, order.indexOf('P')), "CouponCode", r.or("CouponCode", "NA"),
                    "Status", "Pending", "Mode", "Online", "TransactionId", "null", "BrId", "null",
                    "Remarks", "Awaiting gateway", "ResponseDate", "null"));
            return txn("Order created", order);
        };
        b.on("InsertOnlinepaymentData", online);
        b.on("InsertOnlinepaymentDataWithCoupon", online);
        b.on("ccavRequestHandler.aspx", r -> {
            // the gateway's page: the payment is made here, and the order is settled
            JsonObject o = order(s, r.need("order_id"));
            if (o == null) return "<html><body>Unknown order</body></html>";
            settle(s, o, "Success");
            return "<html><body>Payment received</body></html>";
        });
        b.on("ViewOnlinePaymentDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject o = order(s, r.need("OrderId"));
            if (o == null || !o.get("UserId").getAsString().equals(id(u))) return err("Order not found");
            return txn("Order", list(List.of(o)));
        });
        b.on("InsertDeliveryDetailsforUsers", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String contact = r.need("ContactNo").trim();
            String pin = r.need("Pincode").trim();
            if (!contact.matches("\\d{10}")) return err("Enter a 10 digit contact number");
            if (!pin.matches("\\d{6}")) return err("Enter a 6 digit pincode");
            s.table("deliveries").add(obj("UserId", id(u), "Name", r.need("UserNmae"), "ContactNo", contact,
                    "Address1", r.need("Address1"), "Address2", r.need("Address2"), "City", r.need("City"),
                    "State", r.need("State"), "Pincode", pin, "Language", r.need("Language")));
            return txn("Delivery details saved", "Delivery details saved");
        });

        // ---- referral ----
        b.on("R_E_RedirectUrl", r -> {
            JsonObject u = s.userById(r.get("UserId"));
            if (u == null) return reply("ERR", "User not found", null);
            return txn("Referral link", "https://join.shop-portal.example/ref?code=" + str(u, "Mobileno", id(u))
                    + "&name=" + str(u, "Name", ""));
        });

        // ---- certificates, KYC, invoices ----
        for (String page : new String[] {"admin/pdfCert.aspx", "admin/pdfCert3.aspx", "admin/pdfCertBank.aspx", "admin/UserCertificate.aspx"}) {
            b.on(page, r -> {
                JsonObject u = s.userById(r.need("UserId"));
                if (u == null || !u.has("PlanName")) return err("No certificate for this user");
                return ("%PDF-1.4\n% " + page + " for " + str(u, "Name", "") + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
            });
        }
        b.on("GetMonthyInvoiceDetailsForUser", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject t : s.txns(id(u))) {
                if (new BigDecimal(t.get("Amount").getAsString()).signum() >= 0) continue;
                LocalDateTime d = LocalDateTime.parse(t.get("ReqDate").getAsString());
                String key = d.getYear() + String.format("%02d", d.getMonthValue());
                if (seen.contains(key)) continue;
                seen.add(key);
                out.add(obj("Id", id(u) + "-" + key, "Month",
                        d.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH), "Year", String.valueOf(d.getYear())));
            }
            return out.size() == 0 ? err("No invoice found") : txn("Invoices", out);
        });
        b.on("Agent_Invoice.aspx", r -> {
            String inv = r.need("id");
            String email = r.need("email");
            JsonObject u = s.userById(inv.contains("-") ? inv.substring(0, inv.indexOf('-')) : null);
            if (u == null) return err("Invoice not found");
            if (email.equalsIgnoreCase("NO")) return ("%PDF-1.4\n% invoice " + inv + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
            if (!email.contains("@")) return err("Invalid e-mail");
            s.table("mails").add(obj("To", email, "What", "Invoice " + inv));
            return txn("Mail sent", "Mail sent");
        });

        // ---- offers ----
        b.on("FinalUpdateOffer", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            return txn("Offers updated", offers(s, u).size() + " offers");
        });
        b.on("GetUserWiseOfferDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            return txn("Offers", offers(s, u));
        });
        b.on("ActivateOffer", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String code = r.need("OfferCode");
            if (offer(code) == null) return reply("ERR", "No such offer", null);
            if (activation(s, u, code) != null) return reply("ERR", "Offer already activated", null);
            s.table("offerActivations").add(obj("UserId", id(u), "OfferCode", code, "ActivisationDate",
                    LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)), "From", now()));
            return reply("TXN", "Offer activated", null);
        });

        // ---- credit score ----
        b.on("MakeCreditScore", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String pan = r.need("Panno").trim().toUpperCase(Locale.ROOT);
            String mobile = r.need("Mobileno").trim();
            String name = r.need("CustName").trim();
            if (name.isEmpty()) return err("Enter customer name");
            if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]")) return err("Invalid PAN number");
            if (!mobile.matches("\\d{10}")) return err("Invalid mobile number");
            if (!r.need("Pincode").trim().matches("\\d{6}")) return err("Invalid pincode");
            String state = r.need("StateId");
            if (state.equals("null") || state.isEmpty()) return err("Select state");
            String scoreId = String.valueOf(s.newId());
            s.table("creditReports").add(obj("ScoreId", scoreId, "UserId", id(u), "CustName", name, "Panno", pan,
                    "Mobileno", mobile, "DOB", r.need("DOB"), "Status", "OTP sent"));
            s.issueOtp("creditscore", scoreId);
            return reply("OSS", "OTP sent to " + mobile, scoreId);
        });
        b.on("CS_ResnedOtp", r -> {
            JsonObject rep = report(s, StartEndpoints.user(s, r), r.need("ScoreId"));
            if (rep == null) return err("Report not found");
            s.issueOtp("creditscore", rep.get("ScoreId").getAsString());
            return txn("Otp sent", "Otp sent");
        });
        b.on("CS_ValidateOTP", r -> {
            JsonObject rep = report(s, StartEndpoints.user(s, r), r.need("ScoreId"));
            if (rep == null) return err("Report not found");
            if (!s.checkOtp("creditscore", rep.get("ScoreId").getAsString(), r.need("Otp"))) return err("Invalid OTP");
            rep.addProperty("Status", "Verified");
            return txn("OTP verified", list(List.of(obj("Charge", CREDIT_REPORT_CHARGE.toPlainString()))));
        });
        b.on("CS_Payment", r -> {
            JsonObject u = s.userById(r.need("Userid"));
            if (u == null) return reply("ERR", "User not found", null);
            JsonObject rep = report(s, u, r.need("ScoreId"));
            if (rep == null) return reply("ERR", "Report not found", null);
            if (!"Verified".equals(rep.get("Status").getAsString())) return reply("ERR", "OTP not verified", null);
            if (money(r.need("Amount")).compareTo(CREDIT_REPORT_CHARGE) != 0) return reply("ERR", "Wrong amount", null);
            if (!pay(s, id(u), CREDIT_REPORT_CHARGE, r.need("Wallet"), "Credit Score", rep.get("CustName").getAsString()))
                return reply("ERR", "Insufficient balance", null);
            int score = 300 + Math.floorMod(rep.get("Panno").getAsString().hashCode(), 601);
            rep.addProperty("Status", "Paid");
            rep.addProperty("Score", score);
            JsonObject detail = obj("Value", String.valueOf(score), "Type", "ERS");
            JsonObject cir = obj("ScoreDetails", list(List.of(detail)));
            JsonObject ccr = obj("Status", "1", "CIRReportDataLst", list(List.of(obj("CIRReportData", cir))));
            return txn("Report generated", obj("CCRResponse", ccr));
        });
        b.on("emailcredit.aspx", r -> {
            JsonObject rep = null;
            for (JsonObject c : s.table("creditReports"))
                if (c.get("ScoreId").getAsString().equals(r.need("id"))) rep = c;
            if (rep == null || !"Paid".equals(rep.get("Status").getAsString())) return reply("ERR", "Report not found", null);
            if (!r.need("email").contains("@")) return reply("ERR", "Invalid e-mail", null);
            s.table("mails").add(obj("To", r.get("email"), "What", "Credit report " + r.get("id")));
            return reply("TXN", "Mail sent", null);
        });

        // ---- mutual-fund partner ----
        b.on("GetRMDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject rm = rm(s, u);
            return rm == null ? err("No RM id requested yet") : txn("RM", list(List.of(rm)));
        });
        b.on("InsertRMDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            if (rm(s, u) != null) return err("Your request is already submitted");
            s.table("rmRequests").add(obj("UserId", id(u), "LoginId", "null", "Password", "null",
                    "RefferalCode", "null", "Status", "In Process"));
            return txn("Your Request Submited Sucessfully", "Your Request Submited Sucessfully");
        });
        b.on("InsertClientMaping", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String pan = r.need("CustomerPANno").trim().toUpperCase(Locale.ROOT);
            if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]")) return err("Invalid PAN number");
            for (JsonObject c : s.table("clientMappings"))
                if (c.get("CustomerPANno").getAsString().equals(pan)) return err("This client is already mapped");
            s.table("clientMappings").add(obj("UserId", id(u), "CustomerName", r.need("CustomerName"),
                    "CustomerPANno", pan, "Status", "Pending"));
            return txn("Client mapped", "Client mapped");
        });
        b.on("GetClientMaping", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject c : s.table("clientMappings"))
                if (c.get("UserId").getAsString().equals(id(u))) out.add(c);
            return out.size() == 0 ? err("No client mapped") : txn("Clients", out);
        });

        // ---- recharge report ----
        b.on("GetRechargeReports", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String service = r.need("ServiceType");
            LocalDate from = LocalDate.parse(r.need("FromDate"));
            LocalDate to = LocalDate.parse(r.need("ToDate"));
            if (to.isBefore(from)) return err("To date is before from date");
            JsonArray out = new JsonArray();
            for (JsonObject t : s.txns(id(u))) {
                if (!t.get("Service").getAsString().toLowerCase(Locale.ROOT).contains(service.toLowerCase(Locale.ROOT))) continue;
                LocalDateTime d = LocalDateTime.parse(t.get("ReqDate").getAsString());
                if (d.toLocalDate().isBefore(from) || d.toLocalDate().isAfter(to)) continue;
                String detail = t.get("Detail").getAsString();
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{10}").matcher(detail);
                out.add(obj("Mobileno", m.find() ? m.group() : detail, "Status", t.get("Status").getAsString(),
                        "Amount", new BigDecimal(t.get("Amount").getAsString()).abs().toPlainString(),
                        "Reqdate", d.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))));
            }
            return out.size() == 0 ? err("No record found") : txn("Report", out);
        });

        // ---- reward contests ----
        // the contests themselves are listed by StartEndpoints' ViewAllRewardContest (data start-contests)
        b.on("AvailRewardContest", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String contest = r.need("ContestId");
            if (where(Backend.data("start-contests").getAsJsonArray(), "Id", contest).size() == 0) return err("No such contest");
            for (JsonObject a : s.table("contestsAvailed"))
                if (a.get("UserId").getAsString().equals(id(u)) && a.get("ContestId").getAsString().equals(contest))
                    return err("You have already availed this contest");
            s.table("contestsAvailed").add(obj("UserId", id(u), "ContestId", contest, "ReqDate", now()));
            return txn("Contest availed", "Contest availed");
        });
    }

    // ---- helpers ----

    static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    static String str(JsonObject o, String k, String def) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Backend.Missing("a number, not " + v);
        }
    }

    static BigDecimal withGst(BigDecimal base) {
        return base.add(base.multiply(GST)).setScale(2, RoundingMode.HALF_UP);
    }

    static JsonArray where(JsonArray a, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a)
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) out.add(e);
        return out;
    }

    /** Pays from the cash wallet (wallet "true") or the advance wallet; false when short. */
    static boolean pay(State s, String userId, BigDecimal amount, String wallet, String service, String detail) {
        if (wallet.equalsIgnoreCase("true")) return s.debit(userId, amount, service, detail);
        synchronized (s) {
            State.Wallet w = s.wallet(userId);
            if (w.advance.compareTo(amount) < 0) return false;
            w.advance = w.advance.subtract(amount);
            JsonObject t = obj("Id", s.newId(), "Service", service, "Detail", detail + " (advance wallet)",
                    "Amount", amount.negate().toPlainString(), "Balance", w.advance.toPlainString(), "Status", "Success",
                    "ReqDate", now());
            s.txns(userId).add(t);
            return true;
        }
    }

    static List<JsonObject> team(State s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.users.values())
            if (id(u).equals(str(m, "SponsorId", ""))) out.add(m);
        return out;
    }

    static JsonObject teamRow(State s, JsonObject m) {
        LocalDateTime joined = LocalDateTime.parse(str(m, "Joiningdate", "2026-01-01T00:00:00"));
        String lastTxn = "null";
        for (JsonObject t : s.txns(id(m))) lastTxn = t.get("ReqDate").getAsString();
        return obj("Id", id(m), "Name", str(m, "Name", ""), "Mobileno", str(m, "Mobileno", ""),
                "Emailid", str(m, "Emailid", ""),
                "Joiningdate", joined.format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)),
                "Total Incentives", str(m, "Incentives", "null"), "OSAPinCode", str(m, "OSAPinCode", ""),
                "Subscription Package", str(m, "PlanName", "Basic"), "Transaction Date", lastTxn,
                "Last Login Date", str(m, "LastLogin", "null"), "Franchise Availability", str(m, "FranchiseAvailability", "No"));
    }

    /** How many more members the sponsor may upgrade to the plan at the free-limit discount. */
    static int freeLeft(State s, JsonObject u, JsonObject plan) {
        int used = 0;
        for (JsonObject up : s.table("memberUpgrades"))
            if (up.get("UserId").getAsString().equals(id(u)) && up.get("PlanId").getAsString().equals(plan.get("Id").getAsString())) used++;
        return Math.max(0, plan.get("FreeLimit").getAsInt() - used);
    }

    static JsonObject plan(String planId) {
        for (JsonElement e : Backend.data("side-plans").getAsJsonArray())
            if (e.getAsJsonObject().get("Id").getAsString().equals(planId == null ? "" : planId.trim())) return e.getAsJsonObject();
        return null;
    }

    static void setPlan(JsonObject u, JsonObject plan) {
        u.addProperty("PlanId", plan.get("Id").getAsInt());
        u.addProperty("PlanName", plan.get("PlanName").getAsString());
    }

    /** The coupon's discount for the plan (at most its price), or the reason it is refused. */
    static Object discount(State s, JsonObject u, String planId, String code) {
        JsonObject plan = plan(planId);
        if (plan == null) return "Unknown package";
        for (JsonElement e : Backend.data("side-coupons").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("CouponCode").getAsString().equalsIgnoreCase(code.trim())) continue;
            String p = c.get("PlanId").getAsString();
            if (!p.equals("*") && !p.equals(plan.get("Id").getAsString())) return "Coupon not valid for this package";
            for (JsonObject used : s.table("couponUses"))
                if (used.get("UserId").getAsString().equals(id(u)) && used.get("CouponCode").getAsString().equalsIgnoreCase(code.trim()))
                    return "Coupon already used";
            return money(c.get("Discount").getAsString()).min(money(plan.get("Price").getAsString()));
        }
        return "Invalid coupon code";
    }

    static void useCoupon(State s, JsonObject u, String code) {
        s.table("couponUses").add(obj("UserId", id(u), "CouponCode", code.trim().toUpperCase(Locale.ROOT), "ReqDate", now()));
    }

    static JsonObject order(State s, String orderId) {
        for (JsonObject o : s.table("onlineOrders"))
            if (o.get("OrderId").getAsString().equals(orderId)) return o;
        return null;
    }

    /** The gateway's answer for an order: on success the plan is the user's. */
    static void settle(State s, JsonObject o, String status) {
        if (!"Pending".equals(o.get("Status").getAsString())) return;
        o.addProperty("Status", status);
        o.addProperty("TransactionId", "GW" + s.newId());
        o.addProperty("BrId", "BR" + s.newId());
        o.addProperty("Remarks", status.equals("Success") ? "Payment successful" : "Payment failed");
        o.addProperty("ResponseDate", now());
        if (status.equals("Success")) {
            JsonObject u = s.userById(o.get("UserId").getAsString());
            JsonObject plan = plan(o.get("PlanId").getAsString());
            if (u != null && plan != null) setPlan(u, plan);
            if (u != null && !"NA".equals(o.get("CouponCode").getAsString())) useCoupon(s, u, o.get("CouponCode").getAsString());
        }
    }

    static JsonObject offer(String code) {
        for (JsonElement e : Backend.data("side-offers").getAsJsonArray())
            if (e.getAsJsonObject().get("OfferCode").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject activation(State s, JsonObject u, String code) {
        for (JsonObject a : s.table("offerActivations"))
            if (a.get("UserId").getAsString().equals(id(u)) && a.get("OfferCode").getAsString().equals(code)) return a;
        return null;
    }

    /** Each offer with the user's progress: the user's debits for the offer's service since activation. */
    static JsonArray offers(State s, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.data("side-offers").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject act = activation(s, u, o.get("OfferCode").getAsString());
            BigDecimal amount = BigDecimal.ZERO;
            int count = 0;
            if (act != null) {
                for (JsonObject t : s.txns(id(u))) {
                    BigDecimal a = new BigDecimal(t.get("Amount").getAsString());
                    if (a.signum() >= 0 || !t.get("Service").getAsString().equalsIgnoreCase(o.get("Service").getAsString())) continue;
                    if (t.get("ReqDate").getAsString().compareTo(act.get("From").getAsString()) < 0) continue;
                    amount = amount.add(a.abs());
                    count++;
                }
            }
            BigDecimal target = new BigDecimal(o.get("Target").getAsString());
            boolean byAmount = o.get("OfferOn").getAsString().equalsIgnoreCase("transaction amount");
            BigDecimal done = byAmount ? amount : BigDecimal.valueOf(count);
            BigDecimal per = done.multiply(BigDecimal.valueOf(100)).divide(target, 2, RoundingMode.DOWN).min(BigDecimal.valueOf(100));
            o.addProperty("TransactionAmount", amount.toPlainString());
            o.addProperty("TransactionCount", String.valueOf(count));
            o.addProperty("RemainingAmount", target.subtract(amount).max(BigDecimal.ZERO).toPlainString());
            o.addProperty("RemainingCount", String.valueOf(Math.max(0, target.intValue() - count)));
            o.addProperty("SuccessPer", per.stripTrailingZeros().toPlainString());
            o.addProperty("ActiveStatus", act == null ? "false" : "true");
            o.addProperty("WinningStatus", act == null ? "Not activated" : per.compareTo(BigDecimal.valueOf(100)) >= 0 ? "Won" : "In progress");
            if (act != null) o.addProperty("ActivisationDate", act.get("ActivisationDate").getAsString());
            out.add(o);
        }
        return out;
    }

    static JsonObject report(State s, JsonObject u, String scoreId) {
        for (JsonObject c : s.table("creditReports"))
            if (c.get("ScoreId").getAsString().equals(scoreId) && c.get("UserId").getAsString().equals(id(u))) return c;
        return null;
    }

    static JsonObject rm(State s, JsonObject u) {
        for (JsonObject m : s.table("rmRequests"))
            if (m.get("UserId").getAsString().equals(id(u))) return m;
        return null;
    }
}
