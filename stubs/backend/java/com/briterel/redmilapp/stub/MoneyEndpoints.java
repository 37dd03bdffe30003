package com.briterel.redmilapp.stub;

import static com.briterel.redmilapp.stub.Backend.err;
import static com.briterel.redmilapp.stub.Backend.list;
import static com.briterel.redmilapp.stub.Backend.obj;
import static com.briterel.redmilapp.stub.Backend.reply;
import static com.briterel.redmilapp.stub.Backend.txn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend for money transfer (senders, beneficiaries with OTPs, transfers, refunds, sender KYC),
 * cash out to the user's bank, add money (UPI orders, cash deposits), the cash / advance / reward wallets with
 * their passbooks and statements, and FASTag.
 *
 * Money moves only through the server's state: transfers debit amount + surcharge from the wallet chosen and are
 * refused when it is short; a transfer the beneficiary's bank rejects (an IFSC of a bank it cannot reach) stays
 * debited until it is refunded with an OTP. Passbooks list the transactions the server recorded (State.txns for
 * the cash wallet, table walletTxns for the advance and reward wallets).
 *
 * Tables: dmtSenders, dmtBenes, dmtTxns, cashouts, addMoneyOrders, cashDeposits, walletTxns, creditLimitRequests,
 * paybacks, statements, fastags.
 */
final class MoneyEndpoints {
    /** Transfer amount bounds (PayDmt checks the same on the phone). */
    static final BigDecimal DMT_MIN = new BigDecimal("100");
    static final BigDecimal DMT_MAX = new BigDecimal("50000");
    /** What one sender may send in a calendar month. */
    static final BigDecimal SENDER_MONTHLY_LIMIT = new BigDecimal("25000");
    /** Add money bounds. */
    static final BigDecimal ADD_MONEY_MIN = new BigDecimal("10");
    static final BigDecimal ADD_MONEY_MAX = new BigDecimal("100000");
    /** FASTag top-up minimum. */
    static final BigDecimal FASTAG_TOPUP_MIN = new BigDecimal("100");

    private MoneyEndpoints() {}

    public static void register(Backend b) {
        State s = b.state;
        dmt(b, s);
        kyc(b, s);
        cashOut(b, s);
        addMoney(b, s);
        wallets(b, s);
        passbooks(b, s);
        fastag(b, s);
    }

    /** Transfer charge: IMPS 1% (at least 10), NEFT 0.5% (at least 5). */
    static BigDecimal dmtSurcharge(BigDecimal amount, String transType) {
        boolean imps = transType.equalsIgnoreCase("Fast IMPS");
        BigDecimal pct = amount.multiply(new BigDecimal(imps ? "0.01" : "0.005")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal min = new BigDecimal(imps ? "10" : "5");
        return pct.max(min).stripTrailingZeros();
    }

    // ------------------------------------------------------------------ money transfer

    private static void dmt(Backend b, State s) {
        b.on("Issendervalidate", r -> {
            JsonObject u = agent(s, r);
            String mobile = r.need("Mobileno").trim();
            JsonObject sender = sender(s, uid(u), mobile);
            if (sender == null) return reply("SNR", "Sender not registered", "Sender not registered");
            return txn("Sender found", list(List.of(obj("senderdetailsres", senderDetails(s, sender).toString()))));
        });
        b.on("DMTSenderRegistration", r -> {
            JsonObject u = agent(s, r);
            String mobile = r.need("Mobileno").trim();
            String name = r.need("sendername").trim();
            String pin = r.need("pincode").trim();
            String a1 = r.need("senderaddress1").trim();
            r.need("senderaddress2");
            String city = r.need("cityname").trim(), state = r.need("statename").trim();
            String problem = !mobile.matches("\\d{10}") ? "Enter a valid 10 digit mobile number"
                    : name.isEmpty() || name.equals("null") ? "Sender name is required"
                    : !pin.matches("\\d{6}") ? "Enter a valid 6 digit pincode"
                    : a1.length() < 4 ? "Address is too short"
                    : city.isEmpty() || state.isEmpty() ? "Select state and city"
                    : sender(s, uid(u), mobile) != null ? "Sender " + mobile + " is already registered" : null;
            if (problem != null) {
                return reply("SNR", problem, list(List.of(obj("errorres", obj("description", problem).toString()))));
            }
            String senderId = "S" + s.newId();
            s.table("dmtSenders").add(obj("UserId", uid(u), "SenderId", senderId, "Mobileno", mobile, "Name", name,
                    "Address1", a1, "Address2", r.get("senderaddress2"), "Pincode", pin, "City", city, "State", state,
                    "Kyc", "0", "ReqDate", now()));
            return txn("Sender registered", list(List.of(obj("senderregistrationrmres", obj("senderid", senderId).toString()))));
        });
        b.on("DMTBANKLIST", r -> {
            agent(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.data("money-dmt-banks").getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                out.add(obj("BankName", o.get("BankName").getAsString(), "Id", o.get("Id").getAsString()));
            }
            return txn("Banks", out);
        });
        b.on("DMTBeneRegistration", r -> {
            JsonObject u = agent(s, r);
            JsonObject sender = senderById(s, uid(u), r.need("senderid"));
            String name = r.need("receivername").trim(), mobile = r.need("receivermobilenumber").trim();
            String ifsc = r.need("ifscode").trim().toUpperCase(), account = r.need("accountnumber").trim();
            String ttype = r.need("ttype");
            r.need("receiveremailid");
            String problem = sender == null ? "Sender not found"
                    : !ttype.equals("2") && !ttype.equals("3") ? "Select account type IMPS or NEFT"
                    : name.isEmpty() ? "Beneficiary name is required"
                    : !mobile.matches("\\d{10}") ? "Enter a valid 10 digit beneficiary mobile number"
                    : !account.matches("\\d{9,18}") ? "Account number must be 9 to 18 digits"
                    : !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") ? "Enter a valid 11 character IFSC" : null;
            if (problem == null) {
                for (JsonObject x : s.table("dmtBenes")) {
                    if (x.get("SenderId").getAsString().equals(str(sender, "SenderId")) && x.get("Account").getAsString().equals(account)
                            && x.get("Ifsc").getAsString().equals(ifsc) && x.get("Status").getAsString().equals("1")) {
                        problem = "Beneficiary with this account is already registered";
                    }
                }
            }
            if (problem != null) return reply("ERR", problem, list(List.of(obj("errorres", obj("description", problem)))));
            String receiverId = String.valueOf(s.newId());
            String beneId = "B" + receiverId;
            s.table("dmtBenes").add(obj("UserId", uid(u), "SenderId", str(sender, "SenderId"), "ReceiverId", receiverId,
                    "BeneficiaryId", beneId, "Name", name, "Mobile", mobile, "Email", r.get("receiveremailid"), "Ifsc", ifsc,
                    "Account", account, "TType", ttype, "Bank", bankName(ifsc), "Status", "0", "Validated", "0", "ReqDate", now()));
            s.issueOtp("dmtbene", receiverId);
            return txn("OTP sent to " + str(sender, "Mobileno"),
                    list(List.of(obj("receiverregistrationres", obj("receiverid", receiverId, "beneficiaryid", beneId)))));
        });
        b.on("BENEFICIARYOTPVALIDATION", r -> {
            JsonObject u = agent(s, r);
            JsonObject bene = bene(s, uid(u), r.need("receiverid"));
            String otp = r.need("verficationcode");
            String status = bene == null ? "Beneficiary not found"
                    : !s.checkOtp("dmtbene", str(bene, "ReceiverId"), otp) ? "Invalid OTP" : null;
            if (status != null) return reply("ERR", status, list(List.of(obj("receiverregistrationvalidateres", obj("status", status).toString()))));
            bene.addProperty("Status", "1");
            return txn("Beneficiary registered", list(List.of(obj("receiverregistrationvalidateres", obj("status", "1").toString()))));
        });
        b.on("BENEFICIARYOTPRESEND", r -> {
            JsonObject u = agent(s, r);
            JsonObject bene = bene(s, uid(u), r.need("receiverid"));
            r.need("senderid");
            if (bene == null) return err("Beneficiary not found");
            s.issueOtp("dmtbene", str(bene, "ReceiverId"));
            return txn("OTP sent again", "OTP sent");
        });
        b.on("DMTACCOUNTVERIFICATION", r -> {
            JsonObject u = agent(s, r);
            JsonObject bene = bene(s, uid(u), r.need("RecieverId"));
            r.need("senderid");
            if (bene == null) return err("Beneficiary not found");
            if (bank(str(bene, "Ifsc")) == null) return err("Bank of IFSC " + str(bene, "Ifsc") + " could not validate the account");
            bene.addProperty("Validated", "1");
            return txn("Account validated: " + str(bene, "Name"), "Account validated");
        });
        b.on("DELETEBENEFICIARY", r -> {
            JsonObject u = agent(s, r);
            JsonObject bene = bene(s, uid(u), r.need("receiverid"));
            r.need("senderid");
            if (bene == null) {
                return reply("ERR", "Beneficiary not found", list(List.of(obj("errorres", obj("description", "Beneficiary not found").toString()))));
            }
            s.issueOtp("dmtdelete", str(bene, "ReceiverId"));
            return txn("OTP sent to the sender's mobile to confirm deletion", "OTP sent");
        });
        b.on("DELETEBENEFICIARYOTP", r -> {
            JsonObject u = agent(s, r);
            JsonObject bene = bene(s, uid(u), r.need("receiverid"));
            if (bene == null) return err("Beneficiary not found");
            if (!s.checkOtp("dmtdelete", str(bene, "ReceiverId"), r.need("verficationcode"))) return err("Invalid OTP");
            s.table("dmtBenes").remove(bene);
            return txn("Beneficiary deleted", "Beneficiary deleted");
        });
        b.on("DMTMAKEPAYMENT", r -> {
            JsonObject u = agent(s, r);
            r.need("Token");
            String id = uid(u);
            JsonObject sender = senderById(s, id, r.need("senderid"));
            JsonObject bene = bene(s, id, r.need("receiverid"));
            String transType = r.need("TransType");
            String wallet = r.need("Wallet");
            BigDecimal amount = money(r.need("Amount"));
            if (sender == null || !str(sender, "Mobileno").equals(r.need("SenderMobileno"))) return err("Sender not found");
            if (bene == null || !str(bene, "Status").equals("1") || !str(bene, "SenderId").equals(str(sender, "SenderId"))) {
                return err("Beneficiary not registered for this sender");
            }
            if (!r.need("Account").equals(str(bene, "Account")) || !r.need("Ifsc").equalsIgnoreCase(str(bene, "Ifsc"))) {
                return err("Account details do not match the beneficiary");
            }
            if (amount == null || amount.compareTo(DMT_MIN) < 0) return err("Transfer amount should be minimum Rs. " + DMT_MIN);
            if (amount.compareTo(DMT_MAX) > 0) return err("Transfer amount should be maximum Rs. " + DMT_MAX);
            if (!transType.equals("Fast IMPS") && !transType.equals("Slow NEFT")) return err("Select IMPS or NEFT");
            if (transType.equals("Fast IMPS") && !str(bene, "TType").equals("2")) return err("IMPS is not enabled for this beneficiary");
            if (amount.compareTo(senderLimitLeft(s, sender)) > 0) {
                return err("Sender's monthly limit left is Rs. " + senderLimitLeft(s, sender).toPlainString());
            }
            BigDecimal surcharge = dmtSurcharge(amount, transType);
            BigDecimal total = amount.add(surcharge);
            String detail = "Money transfer to " + str(bene, "Name") + " A/c " + str(bene, "Account");
            if (!pay(s, id, wallet, total, "Money Transfer", detail)) return err("Insufficient balance");
            boolean reached = bank(str(bene, "Ifsc")) != null;
            String txnId = String.valueOf(s.newId());
            String date = now();
            JsonObject t = obj("Id", txnId, "UserId", id, "SenderId", str(sender, "SenderId"), "SenderMobile", str(sender, "Mobileno"),
                    "SenderName", str(sender, "Name"), "ReceiverId", str(bene, "ReceiverId"), "Surcharge", surcharge.toPlainString(),
                    "Amount", amount.toPlainString(), "BeniName", str(bene, "Name"), "BeniNumber", str(bene, "Mobile"),
                    "BankName", str(bene, "Bank"), "Ifsc", str(bene, "Ifsc"), "Account", str(bene, "Account"), "TransType", transType,
                    "Reqdate", date, "Status", reached ? "Success" : "Rejected", "Wallet", wallet.toLowerCase(),
                    "YblTxnId", "YBL" + txnId, "ChannelRef", "CP" + txnId,
                    "Response", reached ? "Transferred" : "Beneficiary bank not reachable for IFSC " + str(bene, "Ifsc"));
            s.table("dmtTxns").add(t);
            JsonObject out = t.deepCopy();
            for (String k : new String[] {"UserId", "SenderId", "ReceiverId", "Wallet", "YblTxnId", "ChannelRef"}) out.remove(k);
            return reached ? txn("Transfer successful", list(List.of(out)))
                    : reply("ERR", "Transfer rejected by the beneficiary bank", list(List.of(out)));
        });
        b.on("DMTRejectedTransactionDetails", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            if (!r.need("ServiceType").equalsIgnoreCase("Rejected")) return err("Unknown service type");
            String mobile = r.need("SenderNumber");
            JsonArray out = new JsonArray();
            for (JsonObject t : s.table("dmtTxns")) {
                if (str(t, "UserId").equals(uid(u)) && str(t, "SenderMobile").equals(mobile) && str(t, "Status").equals("Rejected")) {
                    out.add(obj("Txn Amount", str(t, "Amount"), "Status", str(t, "Status"), "sender name", str(t, "SenderName"),
                            "Receiver name", str(t, "BeniName"), "YBL Txn ID", str(t, "YblTxnId"), "sender mobile", mobile,
                            "Channelpartner Refno", str(t, "ChannelRef")));
                }
            }
            return out.size() == 0 ? err("No rejected transactions to refund") : txn("Rejected transactions", out);
        });
        b.on("DMTREFUNDOTP", r -> {
            JsonObject u = agent(s, r);
            JsonObject t = rejected(s, uid(u), r.need("yesbanktransactionid"));
            if (t == null) return err("No refundable transaction with this id");
            s.issueOtp("dmtrefund", str(t, "YblTxnId"));
            return txn("OTP sent to " + str(t, "SenderMobile"), "OTP sent");
        });
        b.on("DMTREFUND", r -> {
            JsonObject u = agent(s, r);
            JsonObject t = rejected(s, uid(u), r.need("yesbanktransactionid"));
            if (t == null) return err("No refundable transaction with this id");
            if (!str(t, "ChannelRef").equals(r.need("channelpartnerrefno"))) return err("Reference number does not match");
            if (!s.checkOtp("dmtrefund", str(t, "YblTxnId"), r.need("verficationcode"))) return err("Invalid OTP");
            BigDecimal back = new BigDecimal(str(t, "Amount")).add(new BigDecimal(str(t, "Surcharge")));
            refund(s, uid(u), str(t, "Wallet"), back, "Refund of money transfer " + str(t, "Id"));
            t.addProperty("Status", "Refunded");
            return txn("Refund of Rs. " + back.toPlainString() + " credited to your wallet", "Refunded");
        });
    }

    /** The sender's details as Issendervalidate's senderdetailsres: beneficiaries as an object when one, else an array. */
    private static JsonObject senderDetails(State s, JsonObject sender) {
        BigDecimal done = SENDER_MONTHLY_LIMIT.subtract(senderLimitLeft(s, sender));
        JsonObject detail = obj("senderid", str(sender, "SenderId"), "sendername", str(sender, "Name"),
                "AviableLimit", senderLimitLeft(s, sender).toPlainString(), "TransactionDone", done.toPlainString(),
                "kycstatus", str(sender, "Kyc"));
        List<JsonObject> benes = new ArrayList<>();
        for (JsonObject x : s.table("dmtBenes"))
            if (str(x, "SenderId").equals(str(sender, "SenderId")) && str(x, "Status").equals("1")) benes.add(x);
        JsonObject receiver;
        if (benes.isEmpty()) {
            receiver = obj("receiver", obj("receiverid", "null", "receivername", "null"));
        } else if (benes.size() == 1) {
            receiver = obj("receiver", beneJson(benes.get(0), false));
        } else {
            JsonArray a = new JsonArray();
            for (JsonObject x : benes) a.add(beneJson(x, true));
            receiver = obj("receiver", a);
        }
        return obj("senderdetail", detail, "receiverdetail", receiver);
    }

    private static JsonObject beneJson(JsonObject x, boolean inArray) {
        boolean imps = str(x, "TType").equals("2");
        JsonObject o = obj("receiverid", str(x, "ReceiverId"), "receivername", str(x, "Name"), "receivermobilenumber", str(x, "Mobile"),
                "receiveremailid", str(x, "Email"), "relationshipid", "1", "bank", str(x, "Bank"), "ifscode", str(x, "Ifsc"),
                "impsstatus", imps ? "1" : "0", "neftflag", imps ? "0" : "1", "accountnumber", str(x, "Account"));
        if (inArray) o.addProperty("beneficiarystatus", str(x, "Status"));
        else o.addProperty("benebankvalidatestatus", str(x, "Validated"));
        return o;
    }

    private static BigDecimal senderLimitLeft(State s, JsonObject sender) {
        String month = LocalDate.now().toString().substring(0, 7);
        BigDecimal used = BigDecimal.ZERO;
        for (JsonObject t : s.table("dmtTxns")) {
            if (str(t, "SenderId").equals(str(sender, "SenderId")) && str(t, "Reqdate").startsWith(month)
                    && !str(t, "Status").equals("Refunded")) {
                used = used.add(new BigDecimal(str(t, "Amount")));
            }
        }
        return SENDER_MONTHLY_LIMIT.subtract(used).max(BigDecimal.ZERO);
    }

    private static JsonObject rejected(State s, String userId, String yblId) {
        for (JsonObject t : s.table("dmtTxns"))
            if (str(t, "UserId").equals(userId) && str(t, "YblTxnId").equals(yblId) && str(t, "Status").equals("Rejected")) return t;
        return null;
    }

    // ------------------------------------------------------------------ sender / agent KYC

    private static void kyc(Backend b, State s) {
        b.on("BiometricEKYC", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            String from = r.need("From"), aadhaar = r.need("AadhaarNo").trim(), pid = r.need("PidData");
            r.need("Device");
            if (!aadhaar.matches("\\d{12}")) return err("Enter a valid 12 digit Aadhaar number");
            if (!pid.contains("<PidData") || !pid.contains("srno") || !pid.contains("rdsId") || pid.contains("errCode=\"7")) {
                return err("Fingerprint not captured: try again");
            }
            JsonObject sender = from.equals("dmt") && !str(u, "BCAgentId").isEmpty() ? sender(s, uid(u), r.or("Mobileno", "")) : null;
            if (sender != null) {
                sender.addProperty("Kyc", "2");
                sender.addProperty("AadhaarNo", aadhaar);
                return txn("Sender KYC completed for " + str(sender, "Name"), "KYC completed");
            }
            if (!aadhaar.equals(str(u, "AadharNo"))) return err("Aadhaar number does not match your KYC");
            u.addProperty("BCAgentId", "BC" + uid(u));
            u.addProperty("AepsAgentId", "AEPS" + uid(u));
            return txn("Agent KYC completed: agent id " + str(u, "BCAgentId"), "KYC completed");
        });
        b.on("DMTSenderKYC", r -> {
            JsonObject u = agent(s, r);
            JsonObject sender = senderById(s, uid(u), r.need("senderid"));
            String docs = r.need("Docs"), number = r.need("IdNumber").trim();
            r.need("IdType");
            if (sender == null || !str(sender, "Mobileno").equals(r.need("Mobileno"))) return err("Sender not found");
            if (!uploaded(s, docs)) return err("Upload the ID document first");
            if (number.length() < 6) return err("Enter a valid ID number");
            sender.addProperty("Kyc", "1");
            sender.addProperty("KycDocs", docs);
            return txn("KYC documents submitted: verification in progress", "KYC submitted");
        });
    }

    // ------------------------------------------------------------------ cash out

    private static void cashOut(Backend b, State s) {
        b.on("GetCashoutSurcharge", r -> txn("Charges", Backend.data("money-cashout")));
        b.on("MakeCashOut", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            if (!r.need("ServiceId").equals("33")) return err("Unknown service");
            String mode = r.need("ModeId"), op = r.need("OpId");
            String[] modes = {"1", "IMPS", "177", "2", "NEFT", "178", "3", "RTGS", "179"};
            String name = null;
            for (int i = 0; i < modes.length; i += 3) if (modes[i].equals(mode) && modes[i + 2].equals(op)) name = modes[i + 1];
            if (name == null) return err("Unknown transfer mode");
            BigDecimal amount = money(r.need("Amount"));
            String account = r.need("Account"), ifsc = r.need("IFSC"), beni = r.need("BeniName");
            r.need("BankId");
            if (!account.equals(str(u, "AccountNo")) || !ifsc.equalsIgnoreCase(str(u, "Ifsc")) || account.isEmpty()) {
                return err("Cash out goes only to your own verified bank account");
            }
            BigDecimal big = new BigDecimal("200000");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid amount");
            if (!name.equals("RTGS") && amount.compareTo(big) > 0) return err("Maximum Amount for " + name + " is Rs. 200000");
            if (name.equals("RTGS") && amount.compareTo(big) < 0) return err("Minimum Amount for RTGS is Rs. 200000");
            JsonObject c = Backend.data("money-cashout").getAsJsonObject();
            String tier = amount.compareTo(new BigDecimal("25000")) < 0 ? "(1 To 24999)" : "(25000 To 200000)";
            BigDecimal charge = new BigDecimal(name.equals("RTGS") ? c.get("RTGSCharge").getAsString() : c.get(name + tier).getAsString());
            if (!s.debit(uid(u), amount, "Cash Out", name + " to " + beni + " A/c " + account)) return err("Insufficient balance");
            String ref = "CO" + s.newId();
            s.table("cashouts").add(obj("UserId", uid(u), "RefId", ref, "Mode", name, "Amount", amount.toPlainString(),
                    "Charge", charge.toPlainString(), "BankCredit", amount.subtract(charge).toPlainString(), "Account", account,
                    "Ifsc", ifsc, "BeniName", beni, "Status", "Success", "ReqDate", now()));
            return txn("Rs. " + amount.subtract(charge).toPlainString() + " sent to your bank by " + name, ref);
        });
    }

    // ------------------------------------------------------------------ add money

    private static void addMoney(Backend b, State s) {
        b.on("CreateAddMoneyOrder", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            String mode = r.need("Mode");
            BigDecimal amount = money(r.need("Amount"));
            if (!mode.equals("UPI") && !mode.equals("Online")) return err("Unknown payment mode");
            if (amount == null || amount.compareTo(ADD_MONEY_MIN) < 0) return err("Minimum amount to add is Rs. " + ADD_MONEY_MIN);
            if (amount.compareTo(ADD_MONEY_MAX) > 0) return err("Maximum amount to add is Rs. " + ADD_MONEY_MAX);
            BigDecimal charges = mode.equals("UPI") ? BigDecimal.ZERO : amount.multiply(new BigDecimal("0.015")).setScale(2, RoundingMode.HALF_UP);
            String orderId = "AM" + s.newId();
            JsonObject m = Backend.data("devices-upi").getAsJsonObject().getAsJsonArray("Merchants").get(0).getAsJsonObject();
            JsonObject o = obj("UserId", uid(u), "OrderId", orderId, "TransactionId", "T" + orderId, "Mode", mode,
                    "Amount", amount.toPlainString(), "Charges", charges.toPlainString(),
                    "WalletCredit", amount.subtract(charges).toPlainString(), "Status", "P", "ReqDate", now());
            s.table("addMoneyOrders").add(o);
            JsonObject data = obj("OrderId", orderId, "TransactionId", "T" + orderId, "Charges", charges.toPlainString(),
                    "WalletCredit", amount.subtract(charges).toPlainString(), "Mid", str(m, "Mid"), "MerchantKey", str(m, "MerchantKey"),
                    "VirtualAddress", str(m, "VirtualAddress"), "PayeeName", str(m, "PayeeName"), "TxnNote", "Add money " + orderId,
                    "Url", "https://payments.example/pay.aspx?OrderId=" + orderId);
            return txn("Order created", data);
        });
        b.on("UpdateAddMoneyUPIStatus", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            JsonObject o = null;
            for (JsonObject x : s.table("addMoneyOrders"))
                if (str(x, "OrderId").equals(r.need("OrderId")) && str(x, "UserId").equals(uid(u))) o = x;
            if (o == null) return err("Unknown order");
            if (!str(o, "Status").equals("P")) return err("This order is already settled");
            // the UPI gateway's own record of the order wins over what the phone reports
            String status = r.need("Status");
            for (JsonObject g : s.table("upiOrders"))
                if (str(g, "OrderNo").equals(str(o, "OrderId")) && !str(g, "Status").equals("P")) status = str(g, "Status");
            if (!status.equals("S") && !status.equals("F") && !status.equals("P")) status = "F";
            o.addProperty("Status", status);
            o.addProperty("TxnId", r.or("TxnId", ""));
            o.addProperty("PayerVA", r.or("PayerVA", ""));
            if (status.equals("S")) {
                s.credit(uid(u), new BigDecimal(str(o, "WalletCredit")), "Add Money", "UPI " + r.or("PayerVA", "") + " order " + str(o, "OrderId"));
            }
            JsonObject d = obj("Status", status, "WalletCredit", str(o, "WalletCredit"), "Charges", str(o, "Charges"), "ReqDate", now());
            return status.equals("F") ? reply("ERR", "Payment failed: wallet not credited", d)
                    : txn(status.equals("S") ? "Wallet credited" : "Payment pending", d);
        });
        b.on("GetCashdepositeMode", r -> txn("Deposit modes", Backend.data("money-deposit-modes")));
        b.on("MakeCashDeposite", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            String modeId = r.need("ModeId"), docs = r.need("Docs"), ref = r.need("TransactionId").trim();
            BigDecimal amount = money(r.need("Amount"));
            r.need("TransactionDate");
            JsonObject mode = null;
            for (JsonElement e : Backend.data("money-deposit-modes").getAsJsonArray())
                if (e.getAsJsonObject().get("Id").getAsString().equals(modeId)) mode = e.getAsJsonObject();
            if (mode == null) return err("Please Select Mode");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid amount");
            if (!uploaded(s, docs)) return err("Please upload slip");
            for (JsonObject d : s.table("cashDeposits"))
                if (str(d, "TransactionId").equals(ref)) return err("This deposit has already been reported");
            BigDecimal charge = str(mode, "ProcessingchargeType").equals("True")
                    ? amount.multiply(new BigDecimal(str(mode, "Processingcharge"))).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP)
                    : new BigDecimal(str(mode, "Processingcharge"));
            String id = "CD" + s.newId();
            s.table("cashDeposits").add(obj("Id", id, "UserId", uid(u), "ModeId", modeId, "Amount", amount.toPlainString(),
                    "Charge", charge.stripTrailingZeros().toPlainString(), "Credit", amount.subtract(charge).stripTrailingZeros().toPlainString(), "Docs", docs,
                    "TransactionId", ref, "TransactionDate", r.get("TransactionDate"), "Remarks", r.or("Remarks", ""),
                    "Status", "Pending", "ReqDate", now()));
            return txn("Deposit reported: Rs. " + amount.subtract(charge).stripTrailingZeros().toPlainString() + " will be credited after verification",
                    "Request " + id);
        });
    }

    // ------------------------------------------------------------------ wallets

    private static void wallets(Backend b, State s) {
        // The RM and business head (StartEndpoints answers it for Help); the advance wallet also reads the head's "BH ID".
        Backend.Handler rm = existing(b, "GetRMDetailsUserwise");
        b.on("GetRMDetailsUserwise", r -> {
            JsonObject out;
            if (rm != null) {
                out = (JsonObject) rm.handle(r);
            } else {
                JsonObject u = StartEndpoints.user(s, r);
                JsonArray rms = Backend.data("money-rms").getAsJsonArray();
                out = txn("Relationship manager", list(List.of(rms.get(Integer.parseInt(uid(u)) % rms.size()).getAsJsonObject())));
            }
            if (out.has("Data") && out.get("Data").isJsonArray()) {
                for (JsonElement e : out.getAsJsonArray("Data")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!o.has("BH ID") && o.has("BH Mobile")) o.addProperty("BH ID", "BH" + str(o, "BH Mobile").substring(6));
                }
            }
            return out;
        });
        b.on("SendSMSForAdvanceCreditLimit", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            BigDecimal amount = money(r.need("Amount"));
            String mobile = r.need("Mobile");
            r.need("CustName");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid amount");
            s.table("creditLimitRequests").add(obj("UserId", uid(u), "RmMobile", mobile, "Amount", amount.toPlainString(),
                    "Remarks", r.or("Remarks", ""), "Status", "Pending", "ReqDate", now()));
            return txn("Your request for Rs. " + amount.toPlainString() + " credit limit has been sent to your RM", "Request sent");
        });
        b.on("PaybackAdvanceLimitForCreditLimit", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            BigDecimal amount = money(r.need("Amount"));
            String bh = r.need("CrUserid");
            r.need("Remarks");
            if (amount == null || amount.signum() <= 0) return err("Enter a valid amount");
            if (!pay(s, uid(u), "false", amount, "Advance Payback", "Payback of advance limit to " + r.or("Clients", bh))) {
                return err("Insufficient advance wallet balance");
            }
            String ref = "PB" + s.newId(), date = now();
            s.table("paybacks").add(obj("UserId", uid(u), "CrUserid", bh, "Amount", amount.toPlainString(), "RefId", ref, "ReqDate", date));
            return txn("Advance limit paid back", list(List.of(obj("ReqDate", date, "RefId", ref))));
        });
        b.on("CreditRewardwalletToMainWallet", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            BigDecimal amount = money(r.need("Amount"));
            r.need("Remarks");
            State.Wallet w = s.wallet(uid(u));
            if (amount == null || amount.signum() <= 0) return reply("ERR", "Enter a valid amount", "Invalid amount");
            synchronized (s) {
                if (w.reward.compareTo(amount) < 0) return reply("ERR", "Reward balance is Rs. " + w.reward.toPlainString(), "Insufficient reward balance");
                w.reward = w.reward.subtract(amount);
                walletTxn(s, uid(u), "Reward", "Reward Transfer", "Moved to cash wallet", amount.negate(), w.reward);
            }
            s.credit(uid(u), amount, "Reward Transfer", "From reward wallet");
            return txn("Rs. " + amount.toPlainString() + " moved to your cash wallet", "Transfer Successful");
        });
    }

    // ------------------------------------------------------------------ passbooks and statements

    private static void passbooks(Backend b, State s) {
        b.on("GetUserBalanceSummary", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            LocalDate from, to;
            try {
                from = LocalDate.parse(r.need("FromDate").trim());
                to = LocalDate.parse(r.need("ToDate").trim());
            } catch (java.time.format.DateTimeParseException e) {
                return err("Dates must be yyyy-MM-dd");
            }
            List<JsonObject> rows = rows(s, uid(u), r.need("WalletType"), from, to, r.need("FilterBy"));
            if (rows.isEmpty()) return err("No transactions in this period");
            JsonArray out = new JsonArray();
            for (JsonObject t : rows) {
                BigDecimal amt = new BigDecimal(str(t, "Amount"));
                out.add(obj("Transaction_date", str(t, "ReqDate"), "Id", str(t, "Id"), "Title", str(t, "Detail"),
                        "Amount", amt.abs().toPlainString(), "Point", amt.abs().toPlainString(),
                        "Credit/Debit", amt.signum() < 0 ? "Debit" : "Credit", "Client", str(t, "Service"), "OpId", "0",
                        "GstAmount", "0", "Type", category(str(t, "Service")), "TdsAmount", "0", "Commission", "0", "Img", ""));
            }
            return txn("Passbook", out);
        });
        b.on("GetTransactionDetailsUseingBalanceId", r -> {
            String id = r.need("BalanceId");
            r.need("Wallet");
            for (List<JsonObject> all : List.of(allCash(s), s.table("walletTxns"))) {
                for (JsonObject t : all) {
                    if (!str(t, "Id").equals(id)) continue;
                    BigDecimal amt = new BigDecimal(str(t, "Amount"));
                    return txn("Details", obj("Title", str(t, "Service"), "Logo", "Uploads/" + category(str(t, "Service")).replace(' ', '_') + ".png",
                            "Transaction Id", id, "Description", str(t, "Detail"), "Amount", "Rs. " + amt.abs().toPlainString(),
                            "Type", amt.signum() < 0 ? "Debit" : "Credit", "Closing Balance", "Rs. " + str(t, "Balance"),
                            "Status", str(t, "Status"), "Date", str(t, "ReqDate")));
                }
            }
            return err("Transaction not found");
        });
        b.on("finalpdf.aspx", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            String email = r.need("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Invalid email address");
            LocalDate from, to;
            try {
                from = LocalDate.parse(r.need("FromDate").trim());
                to = LocalDate.parse(r.need("ToDate").trim());
            } catch (java.time.format.DateTimeParseException e) {
                return err("Dates must be yyyy-MM-dd");
            }
            String wallet = r.need("WalletType");
            List<JsonObject> rows = rows(s, uid(u), wallet, from, to, "All");
            s.table("statements").add(obj("UserId", uid(u), "Email", email, "WalletType", wallet, "FromDate", from.toString(),
                    "ToDate", to.toString(), "Rows", rows.size(), "ReqDate", now()));
            return txn("Statement of " + rows.size() + " transactions sent to " + email, String.valueOf(rows.size()));
        });
    }

    /** The user's transactions of a wallet between two dates (inclusive), newest first, of one category or all. */
    static List<JsonObject> rows(State s, String userId, String walletType, LocalDate from, LocalDate to, String filterBy) {
        List<JsonObject> source = new ArrayList<>();
        String w = walletType.toLowerCase();
        if (w.contains("cash") || w.contains("main")) {
            source.addAll(s.txns(userId));
        } else {
            String want = w.contains("advance") ? "Advance" : "Reward";
            for (JsonObject t : s.table("walletTxns"))
                if (str(t, "UserId").equals(userId) && str(t, "Wallet").equals(want)) source.add(t);
        }
        boolean byCategory = List.of("Payment For Services", "Commission/Payouts", "Wallet Recharge", "Bank Transfer").contains(filterBy);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : source) {
            LocalDate d = LocalDate.parse(str(t, "ReqDate").substring(0, 10));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            if (byCategory && !category(str(t, "Service")).equals(filterBy)) continue;
            out.add(0, t);
        }
        return out;
    }

    /** The passbook category of a recorded transaction's service. */
    static String category(String service) {
        String sv = service.toLowerCase();
        if (sv.equals("add money") || sv.equals("cash deposit") || sv.equals("reward transfer")) return "Wallet Recharge";
        if (sv.equals("cash out")) return "Bank Transfer";
        if (sv.contains("commission") || sv.contains("payout") || sv.contains("incentive")) return "Commission/Payouts";
        return "Payment For Services";
    }

    private static List<JsonObject> allCash(State s) {
        List<JsonObject> all = new ArrayList<>();
        for (List<JsonObject> l : s.txns.values()) all.addAll(l);
        return all;
    }

    // ------------------------------------------------------------------ FASTag

    private static void fastag(Backend b, State s) {
        b.on("Get_FstagPrices", r -> txn("Vehicle classes", Backend.data("money-fastag-classes")));
        b.on("FastagVehicleRegistration", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            if (!r.need("ServiceId").equals("5") || !r.need("OpId").equals("168")) return err("Unknown service");
            String vehicle = r.need("VehicleNo").replace(" ", "").toUpperCase();
            JsonObject cls = null;
            for (JsonElement e : Backend.data("money-fastag-classes").getAsJsonArray())
                if (e.getAsJsonObject().get("Id").getAsString().equals(r.need("VClassId"))) cls = e.getAsJsonObject();
            String problem = !vehicle.matches("[A-Z]{2}\\d{1,2}[A-Z]{0,3}\\d{4}") ? "Enter a valid vehicle number"
                    : cls == null ? "Please select vehicle class"
                    : !r.need("Mobileno").trim().matches("\\d{10}") ? "Enter a valid 10 digit mobile number"
                    : !r.need("PanNo").trim().toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]") ? "Enter a valid PAN"
                    : !r.need("AadharNo").trim().matches("\\d{12}") ? "Enter a valid 12 digit Aadhaar number"
                    : !r.need("Pincode").trim().matches("\\d{6}") ? "Enter a valid 6 digit pincode"
                    : !known("states", r.need("StateId")) || !known("cities", r.need("CityId")) ? "Select state and city"
                    : !uploaded(s, r.need("FrontRC")) || !uploaded(s, r.need("BackRC")) ? "Upload Required Documents"
                    : !uploaded(s, r.need("PanCopy")) || !uploaded(s, r.need("AddressCopy")) || !uploaded(s, r.need("AddressCopyBack"))
                            ? "Upload PAN and address proof" : null;
            if (problem == null && money(r.need("Amount")) != null
                    && money(r.need("Amount")).compareTo(new BigDecimal(str(cls, "TotalAmount"))) != 0) {
                problem = "Amount for " + str(cls, "VehicleName") + " is Rs. " + str(cls, "TotalAmount");
            }
            if (problem == null) {
                for (JsonObject t : s.table("fastags")) if (str(t, "VehicleNo").equals(vehicle)) problem = "A FASTag is already issued for " + vehicle;
            }
            if (problem != null) return err(problem);
            BigDecimal price = new BigDecimal(str(cls, "TotalAmount"));
            if (!pay(s, uid(u), r.need("Wallet"), price, "FASTag", "FASTag for " + vehicle)) {
                return err(r.get("Wallet").isEmpty() ? "Please select payment option" : "Insufficient balance");
            }
            String txnId = "FT" + s.newId();
            String tag = String.format("6070%012d", s.newId());
            String date = now();
            s.table("fastags").add(obj("UserId", uid(u), "TagId", tag, "VehicleNo", vehicle, "Customer", r.need("CustName"),
                    "VClassId", str(cls, "Id"), "Balance", str(cls, "RechargeAmount"), "TransactionId", txnId, "Status", "Success", "Reqdate", date));
            return txn("FASTag " + tag + " issued for " + vehicle, list(List.of(obj("TransactionId", txnId,
                    "Customer", r.get("CustName"), "VehicleNo", vehicle, "Status", "Success", "Reqdate", date))));
        });
        b.on("FastagTopUp", r -> {
            JsonObject u = StartEndpoints.user(s, r);
            r.need("Token");
            if (!r.need("ServiceId").equals("5") || !r.need("OpId").equals("169")) return err("Unknown service");
            String key = r.need("Mobileno").replace(" ", "").toUpperCase();
            BigDecimal amount = money(r.need("Amount"));
            JsonObject tag = null;
            for (JsonObject t : s.table("fastags")) if (str(t, "TagId").equals(key) || str(t, "VehicleNo").equals(key)) tag = t;
            if (tag == null) return err("No FASTag found for " + key);
            if (amount == null || amount.compareTo(FASTAG_TOPUP_MIN) < 0) return err("Minimum recharge is Rs. " + FASTAG_TOPUP_MIN);
            if (!pay(s, uid(u), r.need("Wallet"), amount, "FASTag", "FASTag recharge " + str(tag, "VehicleNo"))) return err("Insufficient balance");
            tag.addProperty("Balance", new BigDecimal(str(tag, "Balance")).add(amount).toPlainString());
            return txn("FASTag recharged", list(List.of(obj("Id", "FR" + s.newId(), "Status", "Success", "Amount", amount.toPlainString(),
                    "Reqdate", now(), "Mobileno", key))));
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The logged-in user, who must be a money-transfer agent: the bcagent sent is the one the server gave him. */
    private static JsonObject agent(State s, Backend.Req r) {
        JsonObject u = StartEndpoints.user(s, r);
        String agent = r.need("bcagent");
        if (str(u, "BCAgentId").isEmpty() || !agent.equals(str(u, "BCAgentId"))) throw new Backend.Missing("bcagent of this agent");
        return u;
    }

    /** Debits the cash wallet (Wallet "true") or the advance wallet ("false"); false when short or no wallet chosen. */
    static boolean pay(State s, String userId, String wallet, BigDecimal amount, String service, String detail) {
        if (wallet.equalsIgnoreCase("true")) return s.debit(userId, amount, service, detail);
        if (!wallet.equalsIgnoreCase("false")) return false;
        synchronized (s) {
            State.Wallet w = s.wallet(userId);
            if (w.advance.compareTo(amount) < 0) return false;
            w.advance = w.advance.subtract(amount);
            walletTxn(s, userId, "Advance", service, detail, amount.negate(), w.advance);
            return true;
        }
    }

    private static void refund(State s, String userId, String wallet, BigDecimal amount, String detail) {
        if (wallet.equalsIgnoreCase("true")) {
            s.credit(userId, amount, "Refund", detail);
            return;
        }
        synchronized (s) {
            State.Wallet w = s.wallet(userId);
            w.advance = w.advance.add(amount);
            walletTxn(s, userId, "Advance", "Refund", detail, amount, w.advance);
        }
    }

    /** A transaction of the advance or reward wallet (the cash wallet's are State.txns). */
    static void walletTxn(State s, String userId, String wallet, String service, String detail, BigDecimal amount, BigDecimal balance) {
        s.table("walletTxns").add(obj("Id", s.newId(), "UserId", userId, "Wallet", wallet, "Service", service, "Detail", detail,
                "Amount", amount.toPlainString(), "Balance", balance.toPlainString(), "Status", "Success", "ReqDate", now()));
    }

    private static JsonObject sender(State s, String userId, String mobile) {
        for (JsonObject x : s.table("dmtSenders")) if (str(x, "UserId").equals(userId) && str(x, "Mobileno").equals(mobile)) return x;
        return null;
    }

    private static JsonObject senderById(State s, String userId, String senderId) {
        for (JsonObject x : s.table("dmtSenders")) if (str(x, "UserId").equals(userId) && str(x, "SenderId").equals(senderId)) return x;
        return null;
    }

    private static JsonObject bene(State s, String userId, String receiverId) {
        for (JsonObject x : s.table("dmtBenes")) if (str(x, "UserId").equals(userId) && str(x, "ReceiverId").equals(receiverId)) return x;
        return null;
    }

    /** The bank an IFSC belongs to among those the transfer network reaches, or null. */
    private static JsonObject bank(String ifsc) {
        if (ifsc.length() < 4) return null;
        for (JsonElement e : Backend.data("money-dmt-banks").getAsJsonArray())
            if (e.getAsJsonObject().get("IfscPrefix").getAsString().equalsIgnoreCase(ifsc.substring(0, 4))) return e.getAsJsonObject();
        return null;
    }

    private static String bankName(String ifsc) {
        JsonObject bk = bank(ifsc);
        return bk == null ? ifsc.substring(0, 4) + " Bank" : bk.get("BankName").getAsString();
    }

    /** True when the path is one FileUploading/UploadFile handed out. */
    private static boolean uploaded(State s, String path) {
        if (path == null || !path.startsWith("Uploads/")) return false;
        for (JsonObject f : s.table("uploads")) if (("Uploads/" + str(f, "Name")).equals(path)) return true;
        return false;
    }

    private static boolean known(String data, String id) {
        for (JsonElement e : Backend.data(data).getAsJsonArray()) if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return true;
        return false;
    }

    private static String uid(JsonObject u) {
        return u.get("Id").getAsString();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    /** The handler another part registered for the path, or null. */
    @SuppressWarnings("unchecked")
    private static Backend.Handler existing(Backend b, String path) {
        try {
            Field f = Backend.class.getDeclaredField("handlers");
            f.setAccessible(true);
            return ((Map<String, Backend.Handler>) f.get(b)).get(Backend.key(path));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
