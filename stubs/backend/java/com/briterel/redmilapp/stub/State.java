package com.briterel.redmilapp.stub;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The stand-in backend's memory: users, OTPs, wallets, transactions and each part's records. */
public final class State {
    /** Users by mobile number; each a profile object with the field names the app reads (Id, Mobileno, Name ...). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** OTPs issued, by "purpose:mobile-or-user". */
    public final Map<String, String> otps = new HashMap<>();
    /** Wallets by user id: main (cash), advance, reward. */
    public final Map<String, Wallet> wallets = new HashMap<>();
    /** Transactions by user id, oldest first. */
    public final Map<String, List<JsonObject>> txns = new HashMap<>();
    /** Each part's own records (leads, bookings, beneficiaries ...), by table name. */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;

    public static final class Wallet {
        public BigDecimal main = BigDecimal.ZERO;
        public BigDecimal advance = BigDecimal.ZERO;
        public BigDecimal reward = BigDecimal.ZERO;
    }

    synchronized void clear() {
        users.clear();
        otps.clear();
        wallets.clear();
        txns.clear();
        tables.clear();
        nextId = 1001;
    }

    public synchronized int newId() {
        return nextId++;
    }

    /** Issues a fresh 4-digit OTP for the purpose and key, and remembers it. */
    public synchronized String issueOtp(String purpose, String key) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(purpose + ":" + key, otp);
        return otp;
    }

    public synchronized String otp(String purpose, String key) {
        return otps.get(purpose + ":" + key);
    }

    /** True once for the right OTP: a used OTP is spent. */
    public synchronized boolean checkOtp(String purpose, String key, String otp) {
        String want = otps.get(purpose + ":" + key);
        if (want == null || otp == null || !want.equals(otp.trim())) return false;
        otps.remove(purpose + ":" + key);
        return true;
    }

    public synchronized JsonObject userById(String id) {
        if (id == null) return null;
        for (JsonObject u : users.values())
            if (u.get("Id").getAsString().equals(id.trim())) return u;
        return null;
    }

    public synchronized Wallet wallet(String userId) {
        return wallets.computeIfAbsent(userId, k -> new Wallet());
    }

    public synchronized List<JsonObject> txns(String userId) {
        return txns.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Debits the user's cash wallet by amount and records the transaction; false (nothing changed) when the
     * balance is short.
     */
    public synchronized boolean debit(String userId, BigDecimal amount, String service, String detail) {
        Wallet w = wallet(userId);
        if (amount.signum() < 0 || w.main.compareTo(amount) < 0) return false;
        w.main = w.main.subtract(amount);
        record(userId, service, detail, amount.negate(), w.main);
        return true;
    }

    public synchronized void credit(String userId, BigDecimal amount, String service, String detail) {
        Wallet w = wallet(userId);
        w.main = w.main.add(amount);
        record(userId, service, detail, amount, w.main);
    }

    private void record(String userId, String service, String detail, BigDecimal amount, BigDecimal balance) {
        JsonObject t = new JsonObject();
        t.addProperty("Id", newId());
        t.addProperty("Service", service);
        t.addProperty("Detail", detail);
        t.addProperty("Amount", amount.toPlainString());
        t.addProperty("Balance", balance.toPlainString());
        t.addProperty("Status", "Success");
        t.addProperty("ReqDate", java.time.LocalDateTime.now().withNano(0).toString());
        txns(userId).add(t);
    }
}
