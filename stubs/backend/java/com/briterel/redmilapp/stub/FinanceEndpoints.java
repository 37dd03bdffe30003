/*
 * Binds request names on the given Backend to handlers that read fields from each request, return
 * an error reply on the first failed check, and otherwise record rows in the shared State tables
 * before answering. Loan and deposit leads of all kinds share one table and are told apart by a
 * Kind field; lead lists and tracking replies work out their stage flags and dates on every call
 * from where CurrentStatus sits in the kind's stage list. Each digital gold trade goes through the
 * same steps: a priced rate with an expiry time, a verify call that stores a pending transaction,
 * and an OTP check that leaves a per-mobile verified marker. The pay, confirm or redeem call then
 * needs that marker and removes it, and marks the transaction Done so it cannot be used again. The
 * Videos and ViewEligibility handlers wrap whatever handler was already registered under those
 * names, so register must run after that other registration, or every Type is answered here.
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in backend for loans, gold loan, digital gold, fixed deposits and insurance.
 * Leads of every kind live in the table "finance-leads", each with its CurrentStatus: the status a list asks for
 * (IN PROCESS, DISBURSED, REJECTED) and the tracking stages (flags and dates) follow from it. Lender, FD issuer,
 * gold product and partner lists are small data (stubs/backend/data/finance-*.json). Digital gold: customers in
 * "finance-gold-customers" hold grams; a buy debits the retailer's wallet and adds grams, a sell refuses more grams
 * than held, a delivery takes a coin's weight off the holding. OTPs are issued and checked per customer mobile.
 */
final class FinanceEndpoints {
    static final String LEADS = "finance-leads";
    static final String GOLD_CUSTOMERS = "finance-gold-customers";
    static final String GOLD_RATES = "finance-gold-rates";
    static final String GOLD_TX = "finance-gold-tx";
    static final String HDFC_PL = "finance-hdfc-pl";
    static final String OTP = "gold";

    /** Tracking stages of each lead kind, in order; the last is the good end (DISBURSED/booked). */
    static final List<String> LOAN_STAGES = List.of("Lead Submitted", "Co-Ordination With Banker Done", "File Logged In",
            "Loan Sanctioned", "Loan Disbursed");
    static final List<String> LOAN_DENIED = List.of("Loan Denied By Bank/NBFC", "Loan Denied By Customer");
    static final List<String> INSTANT_STAGES = List.of("Application Yet To Be Submitted By Customer", "Application Submitted",
            "Loan Sanctioned", "Loan Disbursed");
    static final List<String> INSTANT_DENIED = List.of("Loan Rejected", "Application Not Submitted/Time Lapsed");
    static final List<String> BLPL_STAGES = List.of("Lead Submitted", "Documents Completely Uploaded", "File Logged In",
            "Loan Sanctioned", "Loan Disbursed");
    static final List<String> FD_STAGES = List.of("Application submitted / Link shared", "Under Process", "Discrepancy Arised",
            "Investment Booked");
    static final List<String> FD_DENIED = List.of("Application not submitted/Time Lapsed");

    /** Smallest loan amounts the partners take, by OpId (home 17, LAP 18); BL/PL (167/170) 1 lakh. */
    static final BigDecimal MIN_HOME = new BigDecimal("500000");
    static final BigDecimal MIN_LAP = new BigDecimal("800000");
    static final BigDecimal MIN_BLPL = new BigDecimal("100000");

    private FinanceEndpoints() {}

    public static void register(Backend b) {
        State s = b.state;

        // ---- offline loans (home, LAP, LAS, car, OD, partner gold) ----
        b.on("Loans", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String op = r.need("OpId");
            String name = r.need("CustName").trim();
            String mobile = r.need("Mobile").trim();
            BigDecimal amount = amount(r.need("LoanAmount"));
            if (name.isEmpty()) return err("Enter customer name");
            if (!mobile.matches("\\d{10}")) return err("Enter a 10 digit mobile number");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid loan amount");
            if (op.equals("17") && amount.compareTo(MIN_HOME) < 0) return err("Minimum Loan amount for Home loan is Rs. 5 lakhs");
            if (op.equals("18") && amount.compareTo(MIN_LAP) < 0) return err("Minimum Loan amount for LAP is Rs. 8 lakhs");
            JsonObject lead = lead(s, u, "loan", r.need("ServiceId"), op, name, mobile, amount, LOAN_STAGES.get(0));
            lead.addProperty("CustType", r.or("CustType", ""));
            lead.addProperty("PrefrenceBank", r.or("PrefrenceBank", "No selected"));
            lead.addProperty("StateId", r.or("StateId", ""));
            lead.addProperty("CityId", r.or("CityId", ""));
            return txn("Lead submitted successfully. Lead Id " + lead.get("LeadId").getAsString(), lead.get("LeadId").getAsString());
        });
        b.on("GetLoanLeads", r -> leads(s, r, "loan", LOAN_STAGES, LOAN_DENIED));
        b.on("LiveTrackingLoans", r -> {
            JsonObject l = leadById(s, r, "loan");
            String cs = str(l, "CurrentStatus");
            JsonObject t = stages(l, LOAN_STAGES, new String[] {"LS", "CWBD", "FLI", "LSac", "LD"});
            boolean denied = LOAN_DENIED.contains(cs);
            t.addProperty("LDeniedStatus", String.valueOf(denied));
            t.addProperty("LDeniedDate", denied ? str(l, "Updated") : "");
            t.addProperty("DeniedBy", denied ? (cs.endsWith("Customer") ? "Customer" : "Bank/NBFC") : "");
            t.addProperty("DRemarks", str(l, "Remarks"));
            String bank = str(l, "PrefrenceBank");
            for (String k : new String[] {"CWBD_B_NBFC", "FLI_B_NBFC", "LS_B_NBFC", "LD_B_NBFC"}) t.addProperty(k, bank);
            for (String k : new String[] {"FLI_CaseType", "LS_CaseType", "LD_CaseType"}) t.addProperty(k, str(l, "CustType"));
            t.addProperty("CWBD_Requirement", "KYC and income documents");
            t.addProperty("CWBD_Remarks", str(l, "Remarks"));
            t.addProperty("LoanAmount", str(l, "Amount"));
            t.addProperty("FLI_LoanAmount", str(l, "Amount"));
            t.addProperty("LSAmount", str(l, "Amount"));
            t.addProperty("LDAmount", str(l, "Amount"));
            t.addProperty("Customer Name", str(l, "CustName"));
            t.addProperty("Preffered Bank/NBFC", bank);
            t.addProperty("ServiceName", serviceName(str(l, "OpId")));
            return txn("Tracking", list(List.of(t)));
        });

        // ---- instant loans and online BL/PL ----
        b.on("ViewCompanyDetailsForInstantLoan", r -> {
            String service = r.need("ServiceId").trim();
            JsonArray out = new JsonArray();
            for (JsonObject c : lenders()) if (str(c, "ServiceId").equals(service)) out.add(companyRow(c));
            return out.size() == 0 ? err("No lenders for this service") : txn("Lenders", out);
        });
        b.on("ViewSingleCompanyDetailsForInstantLoan", r -> {
            JsonObject c = lender(r.need("CompanyId"));
            if (c == null) return err("No such lender");
            JsonObject d = obj("VThambnail", str(c, "VThambnail"), "VLink", str(c, "VLink"));
            for (String k : new String[] {"IdentityProof", "AddressProof", "IncomeProof", "ProcessingFee", "AnualFee", "IOLPayment", "ProcessingTime"})
                d.addProperty(k, str(c, k));
            d.add("Eligibility", named("Eligibility", c.getAsJsonArray("Eligibility")));
            d.add("TargetAudience", named("Audience", c.getAsJsonArray("Audience")));
            return txn("Lender", list(List.of(d)));
        });
        b.on("ViewCompanyCity", r -> {
            String id = r.need("CompanyId");
            JsonObject c = lender(id);
            if (c == null) c = issuer(id);
            if (c == null) return err("No such company");
            return txn("Cities", named("City", c.getAsJsonArray("Cities")));
        });
        b.on("ViewAllCompanylaonType", r -> txn("Loan types", distinct(r, "LaonType")));
        b.on("ViewAllCompanyProfile", r -> txn("Profiles", distinct(r, "Profile")));
        b.on("ViewAllCompanyCity", r -> txn("Cities", distinct(r, "City")));
        b.on("ViewAllCompanyAudience", r -> txn("Audiences", distinct(r, "Audience")));
        b.on("FilterCompanyDetails", r -> {
            String profile = r.need("Profile"), type = r.need("LoanType"), audience = r.need("Audience"), city = r.need("City");
            BigDecimal amount = amount(r.need("Amount"));
            JsonArray out = new JsonArray();
            for (JsonObject c : lenders()) {
                if (!has(c.getAsJsonArray("Profile"), "Profile", profile) || !has(c.getAsJsonArray("LoanType"), "LaonType", type)
                        || !c.getAsJsonArray("Audience").toString().contains("\"" + audience + "\"")
                        || !c.getAsJsonArray("Cities").toString().contains("\"" + city + "\"")) continue;
                if (amount != null && (amount.compareTo(new BigDecimal(str(c, "MinAmount"))) < 0
                        || amount.compareTo(new BigDecimal(str(c, "MaxAmount"))) > 0)) continue;
                out.add(companyRow(c));
            }
            return out.size() == 0 ? err("No lender matches your customer's needs") : txn("Lenders", out);
        });
        b.on("InstantLoan", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String service = r.need("ServiceId").trim(), op = r.need("OpId").trim();
            JsonObject c = lender(r.need("CompanyId"));
            String name = r.need("CustName").trim(), mobile = r.need("Mobileno").trim();
            BigDecimal amount = amount(r.need("Amount"));
            if (c == null) return err("No such lender");
            if (name.isEmpty()) return err("Enter name");
            if (!mobile.matches("\\d{10}")) return err("Enter valid mobile Number");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid loan amount");
            boolean blpl = op.equals("167") || op.equals("170");
            if (blpl && amount.compareTo(MIN_BLPL) < 0) return err("Minimum Loan amount for BL/PL is Rs. 1 lakh");
            JsonObject lead = lead(s, u, blpl ? "onlineblpl" : "instantloan", service, op, name, mobile, amount,
                    blpl ? BLPL_STAGES.get(0) : INSTANT_STAGES.get(0));
            lead.addProperty("CompanyId", str(c, "Id"));
            lead.addProperty("CompanyName", str(c, "CompanyName"));
            lead.addProperty("LoanType", r.or("LoanType", ""));
            lead.addProperty("Profile", r.or("Profile", ""));
            lead.addProperty("DocsCopy", r.or("DocsCopy", ""));
            return txn(blpl ? "Your application has been submitted" : "Lead submitted for " + name, lead.get("LeadId").getAsString());
        });
        b.on("GetInstantLoanLeads", r -> leads(s, r, "instantloan", INSTANT_STAGES, INSTANT_DENIED));
        b.on("GetBL_PLLoanLeads", r -> leads(s, r, "onlineblpl", BLPL_STAGES, LOAN_DENIED));
        b.on("LiveTrackingInstantLoans", r -> {
            JsonObject l = leadById(s, r, "instantloan");
            String cs = str(l, "CurrentStatus");
            JsonObject t = stages(l, INSTANT_STAGES, new String[] {"AYTSBC", "AS", "LS", "LD"});
            boolean rejected = cs.equals("Loan Rejected"), lapsed = cs.startsWith("Application Not Submitted");
            t.addProperty("Rejection", String.valueOf(rejected));
            t.addProperty("RejectionDate", rejected ? str(l, "Updated") : "");
            t.addProperty("RejectionReason", rejected ? str(l, "Remarks") : "");
            t.addProperty("ANS_TLStatus", String.valueOf(lapsed));
            t.addProperty("ANS_TLDate", lapsed ? str(l, "Updated") : "");
            t.addProperty("ANS_TLReason", lapsed ? str(l, "Remarks") : "");
            t.addProperty("AS_LoanAmount", str(l, "Amount"));
            t.addProperty("SanctionAmount", str(l, "Amount"));
            t.addProperty("DisbursedAmount", str(l, "Amount"));
            t.addProperty("CustName", str(l, "CustName"));
            return txn("Tracking", list(List.of(t)));
        });
        b.on("LiveTrackingBLPLLoans", r -> {
            JsonObject l = leadById(s, r, "onlineblpl");
            String cs = str(l, "CurrentStatus");
            JsonObject t = stages(l, BLPL_STAGES, new String[] {"LS", "DCU", "FLI", "LSac", "LD"});
            boolean denied = LOAN_DENIED.contains(cs);
            t.addProperty("LDeniedStatus", String.valueOf(denied));
            t.addProperty("LDeniedDate", denied ? str(l, "Updated") : "");
            t.addProperty("DRemarks", str(l, "Remarks"));
            t.addProperty("LDBB_Date", denied ? str(l, "Updated") : "");
            t.addProperty("LDBB_Remarks", str(l, "Remarks"));
            t.addProperty("DocsCopy", str(l, "DocsCopy"));
            for (String k : new String[] {"LoanAmount", "LSAmount", "LDAmount", "FLI_LaonAmount"}) t.addProperty(k, str(l, "Amount"));
            for (String k : new String[] {"FLI_CompanyName", "LSac_CompanyName", "LD_CompanyName"}) t.addProperty(k, str(l, "CompanyName"));
            for (String k : new String[] {"FLI_CaseType", "LSac_CaseType", "LD_CaseType"}) t.addProperty(k, str(l, "LoanType"));
            t.addProperty("CustName", str(l, "CustName"));
            t.addProperty("ServiceName", str(l, "LoanType"));
            return txn("Tracking", list(List.of(t)));
        });
        b.on("UpdateAnotherDocs_BL_PL_Leads", r -> {
            JsonObject l = leadById(s, r, "onlineblpl");
            String doc = r.need("AnotherDocs").trim();
            if (doc.isEmpty()) return err("No document");
            String docs = str(l, "DocsCopy");
            l.addProperty("DocsCopy", docs.isEmpty() ? doc : docs + "," + doc);
            return txn("Sucessfully Uploaded", "Sucessfully Uploaded");
        });

        // ---- HDFC digital personal loan, ICICI / HDFC gold loan ----
        // Videos and ViewEligibility are shared with HDFC account opening (DevicesEndpoints, Type "AC"): this part
        // answers the personal-loan ("PL") and gold-loan ("CRM") types and hands any other to the earlier handler.
        b.on("Videos", sharedByType(b, "Videos", r -> {
            JsonArray v = partners().getAsJsonObject("Videos").getAsJsonArray(r.need("Type"));
            return v == null ? err("No videos") : txn("Videos", v);
        }));
        b.on("ViewEligibility", sharedByType(b, "ViewEligibility", r -> {
            JsonArray v = partners().getAsJsonObject("Eligibility").getAsJsonArray(r.need("Type"));
            return v == null ? err("No eligibility") : txn("Eligibility", v);
        }));
        b.on("HdfcFintechUserLoginUrl", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            return txn("Login link", str(partners(), "HdfcPlLoginUrl") + "?partner=" + u.get("Id").getAsString());
        });
        b.on("ViewHDFCFintech", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject a : s.table(HDFC_PL)) if (str(a, "UserId").equals(u.get("Id").getAsString())) out.add(a);
            return out.size() == 0 ? err("No application found") : txn("Applications", out);
        });
        b.on("UpdateHDFCPLStatus", r -> {
            String id = r.need("ApplicationId");
            for (JsonObject a : s.table(HDFC_PL)) if (str(a, "applicationId").equals(id)) return txn(str(a, "Status"), str(a, "Status"));
            return err("No such application");
        });
        b.on("ViewICICIGLVedio", r -> txn("Videos", partners().getAsJsonArray("IciciVideos")));
        b.on("ViewICICIGLEligibility", r -> txn("Eligibility", partners().getAsJsonArray("IciciEligibility")));
        b.on("GetICICIToken", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String token = "IT" + s.newId();
            s.otps.put("icici:" + u.get("Id").getAsString(), token);
            return txn("Token", token);
        });
        b.on("SubmitICICIGoldLead", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String key = "icici:" + u.get("Id").getAsString();
            if (!r.need("IToken").equals(s.otps.get(key))) return err("Session expired, please try again");
            s.otps.remove(key);
            String mobile = r.need("MobileNo").trim();
            BigDecimal amount = amount(r.need("LoanAmount"));
            if (r.need("Firstname").trim().isEmpty()) return err("Enter first name");
            if (!mobile.matches("\\d{10}")) return err("Enter a 10 digit mobile number");
            if (!r.need("Pincode").trim().matches("\\d{6}")) return err("Enter a 6 digit pincode");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid loan amount");
            JsonObject lead = lead(s, u, "icici", "46", "0", r.need("Firstname").trim(), mobile, amount, "New Lead");
            lead.addProperty("Custtype", r.need("Custtype"));
            lead.addProperty("Lastname", r.or("Lastname", ""));
            return txn("Lead submitted", lead.get("LeadId").getAsString());
        });
        b.on("ViewICICIGLLead", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject l : mine(s, u, "icici"))
                out.add(obj("Firstname", str(l, "CustName"), "Lastname", str(l, "Lastname"), "LoanAmount", str(l, "Amount"),
                        "LeadStatus", str(l, "CurrentStatus"), "remarks", str(l, "Remarks")));
            return out.size() == 0 ? err("No leads found") : txn("Leads", out);
        });
        b.on("GetHDFCCrmBranchDeetails", r -> {
            String prefix = r.need("BranchName").toLowerCase(Locale.ROOT);
            JsonArray out = new JsonArray();
            for (JsonElement e : partners().getAsJsonArray("HdfcBranches"))
                if (e.getAsString().toLowerCase(Locale.ROOT).startsWith(prefix)) out.add(obj("BranchNameThroughAPI", e.getAsString()));
            return txn("Branches", out);
        });
        b.on("HDFCCRMLeadProcess", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String name = r.need("CustomerName").trim(), mobile = r.need("MobileNo").trim(), branch = r.need("Branch").trim();
            BigDecimal amount = amount(r.need("LeadAmt"));
            if (name.isEmpty()) return err("Enter customer name");
            if (!mobile.matches("\\d{10}")) return err("Enter a 10 digit mobile number");
            if (!partners().getAsJsonArray("HdfcBranches").toString().contains("\"" + branch + "\"")) return err("Select Branch");
            if (!r.need("PAN").trim().toUpperCase(Locale.ROOT).matches("[A-Z]{5}\\d{4}[A-Z]")) return err("Enter a valid PAN");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid loan amount");
            JsonObject lead = lead(s, u, "hdfcgold", "46", "0", name, mobile, amount, "Lead Received");
            lead.addProperty("Branch", branch);
            lead.addProperty("DOB", r.need("DOB"));
            return txn("Lead submitted", lead.get("LeadId").getAsString());
        });
        b.on("ViewHDFCCRM", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject l : mine(s, u, "hdfcgold"))
                out.add(obj("Customer_Name", str(l, "CustName"), "Phone", str(l, "Mobile"), "Branch", str(l, "Branch"),
                        "Lead_Amount", str(l, "Amount"), "LeadStatus", str(l, "CurrentStatus"), "Lead_Number", str(l, "LeadId")));
            return out.size() == 0 ? err("No leads found") : txn("Leads", out);
        });
        b.on("UpdateHDFCCRMStatus", r -> {
            String id = r.need("LeadId");
            for (JsonObject l : s.table(LEADS))
                if (str(l, "Kind").equals("hdfcgold") && str(l, "LeadId").equals(id)) return txn(str(l, "CurrentStatus"), str(l, "CurrentStatus"));
            return err("No such lead");
        });

        // ---- fixed deposits ----
        b.on("ViewCompanyDetailsForFixeddeposit", r -> {
            r.need("ServiceId");
            JsonArray out = new JsonArray();
            for (JsonObject c : issuers()) out.add(issuerRow(c));
            return txn("Issuers", out);
        });
        b.on("ViewSingleCompanyDetailsForFixeddeposit", r -> {
            JsonObject c = issuer(r.need("CompanyId"));
            if (c == null) return err("No such issuer");
            JsonObject d = issuerRow(c);
            for (String k : new String[] {"VLink", "IdentityProof", "AddressProof"}) d.addProperty(k, str(c, k));
            d.add("Eligibility", c.get("Eligibility"));
            d.add("Aditionalbenefits", c.get("Aditionalbenefits"));
            return txn("Issuer", list(List.of(d)));
        });
        b.on("GetFixDepositMode", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : issuers())
                for (JsonElement m : c.getAsJsonArray("Paymentmode"))
                    out.add(obj("Paymentmode", m.getAsJsonObject().get("Paymentmode").getAsString(), "CompanyId", str(c, "Id")));
            return txn("Modes", out);
        });
        b.on("FixDepositfilterCompanyDetails", r -> {
            BigDecimal amount = amount(r.need("Amount")), roi = amount(r.need("ROI")), tenure = amount(r.need("Tenure"));
            String mode = r.need("PaymentMode");
            JsonArray out = new JsonArray();
            for (JsonObject c : issuers()) {
                if (amount != null && (amount.compareTo(new BigDecimal(str(c, "MinFDAmount"))) < 0
                        || amount.compareTo(new BigDecimal(str(c, "MaxFDAmount"))) > 0)) continue;
                if (roi != null && roi.compareTo(new BigDecimal(str(c, "MaxROI"))) > 0) continue;
                if (tenure != null && (tenure.compareTo(new BigDecimal(str(c, "MinTenure"))) < 0
                        || tenure.compareTo(new BigDecimal(str(c, "MaxTenure"))) > 0)) continue;
                if (!has(c.getAsJsonArray("Paymentmode"), "Paymentmode", mode)) continue;
                out.add(obj("Id", str(c, "Id"), "Logo", str(c, "Logo"), "AppLink", str(c, "FDLink")));
            }
            return out.size() == 0 ? err("No deposit matches these needs") : txn("Issuers", out);
        });
        b.on("FixedDeposit", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject c = issuer(r.need("CompanyId"));
            String name = r.need("CustName").trim(), mobile = r.need("Mobileno").trim();
            BigDecimal amount = amount(r.need("Amount"));
            if (c == null) return err("No such issuer");
            if (name.isEmpty()) return err("Enter name");
            if (!mobile.matches("\\d{10}")) return err("Enter valid mobile Number");
            if (amount == null || amount.compareTo(new BigDecimal(str(c, "MinFDAmount"))) < 0)
                return err("Minimum deposit with " + str(c, "Bank_NBFCname") + " is Rs. " + str(c, "MinFDAmount"));
            JsonObject lead = lead(s, u, "fd", r.need("ServiceId"), r.need("OpId"), name, mobile, amount, FD_STAGES.get(0));
            lead.addProperty("CompanyId", str(c, "Id"));
            lead.addProperty("CompanyName", str(c, "Bank_NBFCname"));
            return txn("Application link shared with " + name, lead.get("LeadId").getAsString());
        });
        b.on("GetFixedDepositLeads", r -> leads(s, r, "fd", FD_STAGES, FD_DENIED));
        b.on("LiveTrackingFixedDeposit", r -> {
            JsonObject l = leadById(s, r, "fd");
            String cs = str(l, "CurrentStatus");
            JsonObject t = stages(l, FD_STAGES, new String[] {"LS", "UP", "DA", "IB"});
            t.addProperty("UPADate", t.get("UPDate").getAsString());
            boolean denied = FD_DENIED.contains(cs);
            t.addProperty("DeniedStatus", String.valueOf(denied));
            t.addProperty("DeniedDate", denied ? str(l, "Updated") : "");
            for (String k : new String[] {"DRemarks", "UPRemarks", "DARemarks"}) t.addProperty(k, str(l, "Remarks"));
            t.addProperty("InvestmentAmount", str(l, "Amount"));
            t.addProperty("FDamount", str(l, "Amount"));
            t.addProperty("IBType", "Cumulative");
            t.addProperty("IBTenure", "12");
            t.addProperty("IBROI", "8");
            t.addProperty("CustName", str(l, "CustName"));
            return txn("Tracking", list(List.of(t)));
        });

        // ---- digital gold ----
        b.on("GetSafeGoldVideoLink", r -> txn("Video", list(List.of(obj("Id", "1", "VideoLink", "gold-video", "Thumbnail", "Thumb/gold.png")))));
        b.on("BuyGoldPrice", r -> {
            StartEndpoints.user(s, r);
            JsonObject rate = rate(s, "buy", gold().get("BuyPrice").getAsString());
            return txn("Buy price", obj("current_price", str(rate, "price"), "applicable_tax", gold().get("ApplicableTax").getAsString(),
                    "rate_id", str(rate, "rate_id"), "rate_validity", str(rate, "validity")));
        });
        b.on("SellGoldPrice", r -> {
            StartEndpoints.user(s, r);
            JsonObject rate = rate(s, "sell", gold().get("SellPrice").getAsString());
            return txn("Sell price", obj("current_price", str(rate, "price"), "rate_id", str(rate, "rate_id"),
                    "rate_validity", str(rate, "validity")));
        });
        b.on("GoldFetchBalance", r -> {
            StartEndpoints.user(s, r);
            JsonObject c = customerByMobile(s, r.need("Mobile"));
            if (c == null) return txn("Customer not registered", obj("registered", "false"));
            return txn("Gold balance", obj("gold_balance", str(c, "Grams"), "GoldId", str(c, "GoldId")));
        });
        Backend.Handler sendOtp = r -> {
            StartEndpoints.user(s, r);
            String mobile = r.need("Mobile").trim();
            r.need("CustName");
            if (!mobile.matches("\\d{10}")) return err("Enter a 10 digit mobile number");
            s.issueOtp(OTP, mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        };
        b.on("GoldSendRegistrationOtp", sendOtp);
        b.on("GoldSendOtpForSellProcessLogin", r -> {
            StartEndpoints.user(s, r);
            String mobile = r.need("Mobile").trim();
            if (customerByMobile(s, mobile) == null) return err("Customer not registered for gold");
            s.issueOtp(OTP, mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        Backend.Handler checkOtp = r -> {
            String mobile = r.need("Mobile").trim();
            if (!s.checkOtp(OTP, mobile, r.need("Otp"))) return err("Invalid OTP");
            s.otps.put("gold-verified:" + mobile, "yes");
            return txn("OTP verified", "OTP verified");
        };
        b.on("GoldOtpValidateForRegistration", checkOtp);
        b.on("GoldOtpValidateForSellProcessLogin", checkOtp);
        b.on("IsCustomerRegisteredForGoldService", r -> {
            StartEndpoints.user(s, r);
            JsonObject c = customerByMobile(s, r.need("Mobile"));
            if (c == null) return err("Customer not registered for gold");
            JsonObject out = c.deepCopy();
            out.remove("Grams");
            return txn("Customer", list(List.of(out)));
        });
        b.on("PanVerificationReturnsName", r -> {
            String pan = r.need("Panno").trim().toUpperCase(Locale.ROOT);
            if (!pan.matches("[A-Z]{5}\\d{4}[A-Z]")) return err("Invalid PAN number");
            return txn("PAN verified", "PAN HOLDER " + pan.substring(5, 9));
        });
        b.on("AccountVerficationForGold", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String account = r.need("Account").trim(), ifsc = r.need("Ifsc").trim().toUpperCase(Locale.ROOT);
            if (!account.matches("\\d{9,18}")) return err("Invalid account number");
            if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return err("Invalid IFSC");
            BigDecimal fee = new BigDecimal(surcharge("243"));
            if (!s.debit(u.get("Id").getAsString(), fee, "Gold bank verification", account)) return err("Insufficient balance");
            return txn("Account verified", list(List.of(obj("BeniName", r.need("BeniName")))));
        });
        b.on("RegistrationForGold", r -> {
            StartEndpoints.user(s, r);
            String mobile = r.need("Mobile").trim();
            if (!"yes".equals(s.otps.get("gold-verified:" + mobile))) return err("Verify the customer's OTP first");
            if (customerByMobile(s, mobile) != null) return err("Customer already registered");
            JsonObject c = obj("GoldId", "G" + s.newId(), "Id", s.newId(), "CustName", r.need("CustName"), "Mobile", mobile,
                    "PanNo", r.need("PanNo"), "Account", r.need("Account"), "Ifsc", r.need("Ifsc"), "BankName", r.need("BankName"),
                    "Email", r.or("Email", ""), "Address", r.need("Address"), "City", r.need("City"), "State", r.need("State"),
                    "Pincode", r.need("Pincode"), "ReqDate", now(), "Grams", "0.0000");
            s.table(GOLD_CUSTOMERS).add(c);
            return txn("Customer registered", obj("GoldId", str(c, "GoldId")));
        });
        b.on("BuyVerifyForGold", r -> {
            StartEndpoints.user(s, r);
            JsonObject c = customer(s, r.need("user_id"));
            JsonObject rate = liveRate(s, r.need("rate_id"), "buy");
            BigDecimal grams = amount(r.need("gold_amount")), rupees = amount(r.need("buy_price"));
            if (c == null) return err("Customer not registered for gold");
            if (rate == null) return err("Rate expired, please try again");
            if (grams == null || grams.signum() <= 0 || rupees == null) return err("Enter Amount");
            // rupees pay for grams at the buy price plus tax (app rounds grams down to 4 places)
            BigDecimal cost = grams.multiply(new BigDecimal(str(rate, "price"))).multiply(taxFactor());
            if (rupees.subtract(cost).abs().compareTo(BigDecimal.ONE.add(new BigDecimal(str(rate, "price")).movePointLeft(4))) > 0)
                return err("Amount does not match the grams at the current rate");
            return txn("Verified", obj("tx_id", goldTx(s, "buy", c, rate, grams, rupees)));
        });
        b.on("GoldSendOtpForBuyGold", r -> {
            StartEndpoints.user(s, r);
            String mobile = r.need("Mobile").trim();
            r.need("Amount");
            r.need("Grams");
            if (customerByMobile(s, mobile) == null) return err("Customer not registered for gold");
            s.issueOtp(OTP, mobile);
            return reply("OSS", "OTP sent to " + mobile, "OTP sent");
        });
        b.on("GoldWallerPaymentForBuy", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject tx = tx(s, r.need("TransactionId"), "buy");
            String wallet = r.need("Wallet");
            if (tx == null) return err("No such transaction");
            if ("true".equals(str(tx, "Done"))) return err("Transaction already completed");
            JsonObject c = customer(s, str(tx, "GoldId"));
            if (!str(c, "GoldId").equals(r.need("CustomerId"))) return err("Transaction belongs to another customer");
            if (!"yes".equals(s.otps.get("gold-verified:" + str(c, "Mobile")))) return err("Verify the customer's OTP first");
            BigDecimal rupees = new BigDecimal(str(tx, "Amount"));
            String uid = u.get("Id").getAsString();
            if (wallet.equalsIgnoreCase("True")) {
                if (!s.debit(uid, rupees, "Gold purchase", str(c, "GoldId"))) return err("Insufficient balance in cash wallet");
            } else if (wallet.equalsIgnoreCase("False")) {
                State.Wallet w = s.wallet(uid);
                if (w.advance.compareTo(rupees) < 0) return err("Insufficient balance in advance wallet");
                w.advance = w.advance.subtract(rupees);
            } else {
                return err("Select a wallet to pay from");
            }
            s.otps.remove("gold-verified:" + str(c, "Mobile"));
            BigDecimal grams = new BigDecimal(str(tx, "Grams"));
            c.addProperty("Grams", new BigDecimal(str(c, "Grams")).add(grams).setScale(4, RoundingMode.DOWN).toPlainString());
            tx.addProperty("Done", "true");
            BigDecimal pre = rupees.divide(taxFactor(), 2, RoundingMode.HALF_UP);
            return txn("Purchase of Gold successful", list(List.of(obj("CustomerId", str(c, "GoldId"), "GoldRateId", str(tx, "rate_id"),
                    "PriceInGrams", str(tx, "Price"), "PreGstAmount", pre.toPlainString(), "GstAmount", rupees.subtract(pre).toPlainString(),
                    "Status", "Success", "CustName", str(c, "CustName"), "Mobile", str(c, "Mobile"), "Email", str(c, "Email")))));
        });
        b.on("BuyInvoiceForGold", r -> {
            String id = r.need("tx_id");
            for (JsonObject t : s.table(GOLD_TX))
                if (str(t, "tx_id").equals(id) || str(t, "Invoice").equals(id))
                    return txn("Invoice", obj("link", "https://gold.example/invoice/" + str(t, "tx_id") + ".pdf"));
            return err("No such transaction");
        });
        b.on("SellVerifyForGold", r -> {
            StartEndpoints.user(s, r);
            JsonObject c = customer(s, r.need("user_id"));
            JsonObject rate = liveRate(s, r.need("rate_id"), "sell");
            BigDecimal grams = amount(r.need("gold_amount")), rupees = amount(r.need("sell_price"));
            if (c == null) return err("Customer not registered for gold");
            if (rate == null) return err("Rate expired, please try again");
            if (grams == null || grams.signum() <= 0 || rupees == null) return err("Enter Amount");
            if (grams.compareTo(new BigDecimal(str(c, "Grams"))) > 0) return err("Available Gold Balance " + str(c, "Grams") + " Gms");
            return txn("Verified", obj("tx_id", goldTx(s, "sell", c, rate, grams, rupees)));
        });
        b.on("GoldSendOtpForSellingGold", r -> {
            StartEndpoints.user(s, r);
            JsonObject c = customer(s, r.need("GoldId"));
            r.need("QuantityInGrams");
            r.need("Amount");
            if (c == null) return err("Customer not registered for gold");
            s.issueOtp(OTP, str(c, "Mobile"));
            return reply("OSS", "OTP sent to " + str(c, "Mobile"), "OTP sent");
        });
        b.on("SellConfirmForGold", r -> {
            StartEndpoints.user(s, r);
            JsonObject tx = tx(s, r.need("TransactionId"), "sell");
            if (tx == null) return err("No such transaction");
            if ("true".equals(str(tx, "Done"))) return err("Transaction already completed");
            JsonObject c = customer(s, str(tx, "GoldId"));
            if (!str(c, "GoldId").equals(r.need("GoldId"))) return err("Transaction belongs to another customer");
            if (!"yes".equals(s.otps.get("gold-verified:" + str(c, "Mobile")))) return err("Verify the customer's OTP first");
            BigDecimal grams = new BigDecimal(str(tx, "Grams")), held = new BigDecimal(str(c, "Grams"));
            if (grams.compareTo(held) > 0) return err("Available Gold Balance " + held.toPlainString() + " Gms");
            s.otps.remove("gold-verified:" + str(c, "Mobile"));
            c.addProperty("Grams", held.subtract(grams).toPlainString());
            tx.addProperty("Done", "true");
            BigDecimal rupees = new BigDecimal(str(tx, "Amount"));
            BigDecimal charge = new BigDecimal(gold().get("PayoutCharge").getAsString());
            return txn("Sale of Gold successful", list(List.of(obj("CustName", str(c, "CustName"), "Mobile", str(c, "Mobile"),
                    "Email", str(c, "Email"), "TransactionId", str(tx, "tx_id"), "RateId", str(tx, "rate_id"),
                    "QuantityInGrams", grams.toPlainString(), "PriceInGrams", str(tx, "Price"), "Amount", rupees.toPlainString(),
                    "GoldId", str(c, "GoldId"), "Status", "Success", "Mode", "IMPS", "SurchargeAmount", charge.toPlainString(),
                    "TransferdAmount", rupees.subtract(charge).max(BigDecimal.ZERO).toPlainString(), "Account", str(c, "Account"),
                    "IFSC", str(c, "Ifsc"), "BankName", str(c, "BankName"), "ReqDate", now()))));
        });
        b.on("DeliveryGoldProducts", r -> txn("Products", gold().getAsJsonArray("Products")));
        b.on("PincodeValidateForGold", r -> {
            String pin = r.need("Pincode").trim();
            boolean ok = gold().getAsJsonArray("Pincodes").toString().contains("\"" + pin + "\"");
            return ok ? txn("Deliverable", obj("status", "1")) : err("Not Deliver");
        });
        b.on("RedeemGoldVerify", r -> {
            StartEndpoints.user(s, r);
            JsonObject c = customer(s, r.need("GoldId"));
            JsonObject p = product(r.need("product_code"));
            for (String k : new String[] {"CustomerName", "Contact", "Address1", "State", "City", "Pincode"})
                if (r.need(k).trim().isEmpty()) return err("Enter " + k);
            if (c == null) return err("Customer not registered for gold");
            if (p == null || !str(p, "in_stock").equals("Y")) return err("Sorry product is not available");
            BigDecimal grams = new BigDecimal(str(p, "metal_weight"));
            if (grams.compareTo(new BigDecimal(str(c, "Grams"))) > 0) return err("Available Gold Balance " + str(c, "Grams") + " Gms");
            JsonObject rate = obj("rate_id", "", "price", "0");
            String id = goldTx(s, "redeem", c, rate, grams, BigDecimal.ZERO);
            JsonObject tx = tx(s, id, "redeem");
            tx.addProperty("Sku", str(p, "sku_number"));
            tx.addProperty("Contact", r.need("Contact").trim());
            return txn("Verified", obj("tx_id", id));
        });
        b.on("MakeDeliverRequestUsingMakingCharge", r -> {
            StartEndpoints.user(s, r);
            JsonObject tx = tx(s, r.need("TransactionId"), "redeem");
            if (tx == null) return err("No such transaction");
            String contact = r.need("Contact").trim();
            r.need("MakingCharges");
            s.issueOtp(OTP, contact);
            return reply("OSS", "OTP sent to " + contact, "OTP sent");
        });
        b.on("RedeemConfirmForGold", r -> {
            StartEndpoints.user(s, r);
            JsonObject tx = tx(s, r.need("tx_id"), "redeem");
            if (tx == null) return err("No such transaction");
            if ("true".equals(str(tx, "Done"))) return err("Transaction already completed");
            JsonObject c = customer(s, str(tx, "GoldId"));
            if (!"yes".equals(s.otps.get("gold-verified:" + str(tx, "Contact")))) return err("Verify the OTP first");
            BigDecimal grams = new BigDecimal(str(tx, "Grams")), held = new BigDecimal(str(c, "Grams"));
            if (grams.compareTo(held) > 0) return err("Available Gold Balance " + held.toPlainString() + " Gms");
            s.otps.remove("gold-verified:" + str(tx, "Contact"));
            c.addProperty("Grams", held.subtract(grams).toPlainString());
            tx.addProperty("Done", "true");
            String invoice = "INV" + s.newId();
            tx.addProperty("Invoice", invoice);
            return txn("Redeemed", invoice);
        });
        b.on("MakeDeliverRequestAfterConfirmation", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonObject tx = tx(s, r.need("TransactionId"), "redeem");
            if (tx == null || !"true".equals(str(tx, "Done"))) return err("Redeem the gold first");
            JsonObject c = customer(s, str(tx, "GoldId"));
            JsonObject d = obj("CustName", r.need("CustomerName"), "Mobile", r.need("Contact"), "Email", str(c, "Email"),
                    "TransactionId", str(tx, "tx_id"), "SKUNumber", r.need("SKUNumber"), "GoldId", str(c, "GoldId"),
                    "MakingCharges", r.need("MakingCharges"), "Address1", r.need("Address1"), "Address2", r.or("Address2", ""),
                    "Address3", r.or("Address3", ""), "State", r.need("State"), "City", r.need("City"), "PinCode", r.need("PinCode"),
                    "ReqDate", now(), "Status", "Delivery requested", "InvoiceId", r.or("InvoiceId", str(tx, "Invoice")));
            d.addProperty("UserId", u.get("Id").getAsString());
            s.table("finance-gold-deliveries").add(d);
            return txn("Delivery requested", list(List.of(d)));
        });

        // ---- insurance ----
        b.on("CheckIsuranceStatus", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String mobile = r.need("Mobileno");
            boolean kyc = u.has("Kycstatus") && u.get("Kycstatus").getAsBoolean();
            if (!kyc || !mobile.equals(u.get("Mobileno").getAsString())) return err("Your application is under process.");
            return txn("Approved", str(partners(), "InsurancePortalUrl") + "?agent=" + mobile);
        });
        b.on("ShowURL", r -> r.need("Id").equals("1") ? txn("Booking page", str(partners(), "BajajBookingUrl")) : err("No such link"));
        b.on("BajajInsuranceSubmitLead", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String name = r.need("CustomerName").trim(), mobile = r.need("CustomerMobile").trim(), policy = r.need("PolicyNumber").trim();
            if (name.isEmpty()) return err("Enter customer name");
            if (!mobile.matches("\\d{10}")) return err("Enter a 10 digit mobile number");
            if (policy.isEmpty()) return err("Enter policy number");
            for (JsonObject l : s.table("finance-bajaj"))
                if (str(l, "PolicyNumber").equalsIgnoreCase(policy)) return err("Commission for this policy is already claimed");
            JsonObject l = obj("Id", s.newId(), "UserId", u.get("Id").getAsInt(), "CustomerName", name, "CustomerMobile", mobile,
                    "PolicyNumber", policy, "PolicyType", r.need("PolicyType"), "PolicyDate", r.need("PolicyDate"),
                    "Status", "Pending", "EditDate", now(), "ReqDate", now());
            s.table("finance-bajaj").add(l);
            return txn("Your claim has been submitted", "Your claim has been submitted");
        });
        b.on("BajajInsuranceGetUserLeadReports", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonObject l : s.table("finance-bajaj")) if (l.get("UserId").getAsString().equals(u.get("Id").getAsString())) out.add(l);
            return out.size() == 0 ? err("No claims yet") : txn("Claims", out);
        });
    }

    /** This part's handler for the PL and CRM types; other types go to the handler registered before. */
    @SuppressWarnings("unchecked")
    private static Backend.Handler sharedByType(Backend b, String path, Backend.Handler mine) {
        Backend.Handler before;
        try {
            java.lang.reflect.Field f = Backend.class.getDeclaredField("handlers");
            f.setAccessible(true);
            before = ((java.util.Map<String, Backend.Handler>) f.get(b)).get(Backend.key(path));
        } catch (ReflectiveOperationException e) {
            before = null;
        }
        Backend.Handler earlier = before;
        return r -> {
            String type = r.or("Type", "");
            if (type.equalsIgnoreCase("PL") || type.equalsIgnoreCase("CRM") || earlier == null) return mine.handle(r);
            return earlier.handle(r);
        };
    }

    // ---- leads ----

    static JsonObject lead(State s, JsonObject u, String kind, String service, String op, String name, String mobile,
            BigDecimal amount, String status) {
        String now = now();
        JsonObject l = obj("LeadId", String.valueOf(s.newId()), "Kind", kind, "UserId", u.get("Id").getAsString(),
                "ServiceId", service.trim(), "OpId", op.trim(), "CustName", name, "Mobile", mobile,
                "Amount", amount.stripTrailingZeros().toPlainString(), "CurrentStatus", status, "ReqDate", now, "Updated", now,
                "Remarks", "");
        s.table(LEADS).add(l);
        return l;
    }

    static List<JsonObject> mine(State s, JsonObject u, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : s.table(LEADS))
            if (str(l, "Kind").equals(kind) && str(l, "UserId").equals(u.get("Id").getAsString())) out.add(l);
        return out;
    }

    /** The list status a lead's CurrentStatus falls under. */
    static String listStatus(String current, List<String> stages, List<String> denied) {
        if (denied.contains(current)) return "REJECTED";
        return current.equals(stages.get(stages.size() - 1)) ? "DISBURSED" : "IN PROCESS";
    }

    private static JsonObject leads(State s, Backend.Req r, String kind, List<String> stages, List<String> denied) {
        JsonObject u = StartEndpoints.user(s, r);
        String status = r.need("Status"), op = r.need("OpId").trim();
        JsonArray out = new JsonArray();
        for (JsonObject l : mine(s, u, kind)) {
            if (!op.equals("0") && !op.equals(str(l, "OpId"))) continue;
            if (!listStatus(str(l, "CurrentStatus"), stages, denied).equalsIgnoreCase(status)) continue;
            JsonObject row = obj("LeadId", str(l, "LeadId"), "ServiceId", str(l, "ServiceId"), "CustName", str(l, "CustName"),
                    "CurrentStatus", str(l, "CurrentStatus"), "CurrentDate", str(l, "Updated"), "Img", "Images/" + kind + ".png",
                    "LoanAmount", str(l, "Amount"), "Amount", str(l, "Amount"), "InvestmentAmount", str(l, "Amount"),
                    "PrefrenceBank", str(l, "PrefrenceBank"), "CompanyName", str(l, "CompanyName"),
                    "Bank_NBFCname", str(l, "CompanyName"));
            out.add(row);
        }
        return out.size() == 0 ? err("No leads found") : txn("Leads", out);
    }

    private static JsonObject leadById(State s, Backend.Req r, String kind) {
        String id = r.need("LeadId").trim();
        for (JsonObject l : s.table(LEADS)) if (str(l, "Kind").equals(kind) && str(l, "LeadId").equals(id)) return l;
        throw new Backend.Missing("LeadId of a " + kind + " lead");
    }

    /** CurrentStatus plus, per stage, <prefix>Status ("true" once reached) and <prefix>Date. */
    private static JsonObject stages(JsonObject l, List<String> stages, String[] prefixes) {
        String cs = str(l, "CurrentStatus");
        int at = stages.indexOf(cs);
        JsonObject t = obj("CurrentStatus", cs);
        for (int i = 0; i < prefixes.length; i++) {
            boolean reached = i == 0 || i <= at;
            t.addProperty(prefixes[i] + "Status", String.valueOf(reached));
            t.addProperty(prefixes[i] + "Date", reached ? (i == 0 ? str(l, "ReqDate") : str(l, "Updated")) : "");
        }
        return t;
    }

    private static String serviceName(String op) {
        switch (op) {
            case "17": return "Home Loan";
            case "18": return "Loan Against Property";
            case "19": return "Loan Against Securities";
            case "20": return "Car Loan";
            case "21": return "OD Limit";
            case "22": return "Gold Loan";
            default: return "Loan";
        }
    }

    // ---- reference data ----

    private static List<JsonObject> rows(JsonElement a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> lenders() {
        return rows(Backend.data("finance-lenders"));
    }

    private static List<JsonObject> issuers() {
        return rows(Backend.data("finance-fd-issuers"));
    }

    private static JsonObject partners() {
        return Backend.data("finance-partners").getAsJsonObject();
    }

    private static JsonObject gold() {
        return Backend.data("finance-gold").getAsJsonObject();
    }

    private static JsonObject lender(String id) {
        for (JsonObject c : lenders()) if (str(c, "Id").equals(id.trim())) return c;
        return null;
    }

    private static JsonObject issuer(String id) {
        for (JsonObject c : issuers()) if (str(c, "Id").equals(id.trim())) return c;
        return null;
    }

    private static JsonObject product(String code) {
        for (JsonObject p : rows(gold().get("Products")))
            if (str(p, "sku_number").equals(code.trim()) || str(p, "id").equals(code.trim())) return p;
        return null;
    }

    private static JsonObject companyRow(JsonObject c) {
        JsonObject o = obj();
        for (String k : new String[] {"Id", "CompanyName", "MinAmount", "MaxAmount", "ROI", "Tenure", "Logo", "VThambnail", "AppLink", "Features"})
            o.addProperty(k, str(c, k));
        o.add("Profile", c.get("Profile"));
        o.add("LoanType", c.get("LoanType"));
        return o;
    }

    private static JsonObject issuerRow(JsonObject c) {
        JsonObject o = obj();
        for (String k : new String[] {"Id", "Bank_NBFCname", "MinFDAmount", "MaxFDAmount", "MinROI", "MaxROI", "MinTenure", "MaxTenure",
                "Logo", "FDLink", "VThambnail", "Features"})
            o.addProperty(k, str(c, k));
        o.add("Ratings", c.get("Ratings"));
        o.add("Paymentmode", c.get("Paymentmode"));
        return o;
    }

    /** Each string of a as {name: value}. */
    private static JsonArray named(String name, JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(obj(name, e.getAsString()));
        return out;
    }

    private static boolean has(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value.trim())) return true;
        return false;
    }

    /** The distinct values of one attribute over a service's lenders, as [{key: value}]. */
    private static JsonArray distinct(Backend.Req r, String key) {
        String service = r.need("ServiceId").trim();
        List<String> seen = new ArrayList<>();
        for (JsonObject c : lenders()) {
            if (!str(c, "ServiceId").equals(service)) continue;
            List<String> vals = new ArrayList<>();
            switch (key) {
                case "LaonType": for (JsonElement e : c.getAsJsonArray("LoanType")) vals.add(e.getAsJsonObject().get("LaonType").getAsString()); break;
                case "Profile": for (JsonElement e : c.getAsJsonArray("Profile")) vals.add(e.getAsJsonObject().get("Profile").getAsString()); break;
                case "City": for (JsonElement e : c.getAsJsonArray("Cities")) vals.add(e.getAsString()); break;
                default: for (JsonElement e : c.getAsJsonArray("Audience")) vals.add(e.getAsString());
            }
            for (String v : vals) if (!seen.contains(v)) seen.add(v);
        }
        JsonArray out = new JsonArray();
        for (String v : seen) out.add(obj(key, v));
        return out;
    }

    // ---- gold ----

    static BigDecimal taxFactor() {
        return BigDecimal.ONE.add(new BigDecimal(gold().get("ApplicableTax").getAsString()).movePointLeft(2));
    }

    private static JsonObject rate(State s, String kind, String price) {
        LocalDateTime until = LocalDateTime.now().plusMinutes(gold().get("RateMinutes").getAsInt()).withNano(0);
        JsonObject rate = obj("rate_id", "R" + s.newId(), "kind", kind, "price", price,
                "validity", until.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "until", until.toString());
        s.table(GOLD_RATES).add(rate);
        return rate;
    }

    private static JsonObject liveRate(State s, String id, String kind) {
        for (JsonObject rt : s.table(GOLD_RATES))
            if (str(rt, "rate_id").equals(id) && str(rt, "kind").equals(kind)
                    && LocalDateTime.parse(str(rt, "until")).isAfter(LocalDateTime.now())) return rt;
        return null;
    }

    private static String goldTx(State s, String kind, JsonObject c, JsonObject rate, BigDecimal grams, BigDecimal rupees) {
        String id = "TX" + s.newId();
        s.table(GOLD_TX).add(obj("tx_id", id, "kind", kind, "GoldId", str(c, "GoldId"), "rate_id", str(rate, "rate_id"),
                "Price", str(rate, "price"), "Grams", grams.toPlainString(), "Amount", rupees.toPlainString(), "Done", "false"));
        return id;
    }

    /** The gold transaction by id and kind; null when unknown. */
    private static JsonObject tx(State s, String id, String kind) {
        for (JsonObject t : s.table(GOLD_TX))
            if (str(t, "tx_id").equals(id) && str(t, "kind").equals(kind)) return t;
        return null;
    }

    static JsonObject customerByMobile(State s, String mobile) {
        for (JsonObject c : s.table(GOLD_CUSTOMERS)) if (str(c, "Mobile").equals(mobile.trim())) return c;
        return null;
    }

    private static JsonObject customer(State s, String goldId) {
        for (JsonObject c : s.table(GOLD_CUSTOMERS)) if (str(c, "GoldId").equals(goldId.trim())) return c;
        return null;
    }

    private static String surcharge(String op) {
        for (JsonElement e : Backend.data("surcharges").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("OpId").getAsString().equals(op)) return o.get("Sur").getAsString();
        }
        return "0";
    }

    // ---- small helpers ----

    static BigDecimal amount(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }
}
