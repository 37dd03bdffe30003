/*
 * Thirteen private String fields, each behind a plain getter and setter, with nothing parsed or
 * validated. The class declares no constructor, equals or hashCode, so two rows with equal text
 * are still distinct objects.
 */
package com.briterel.redmilapp.Model;

/**
 * One wallet passbook row from GetUserBalanceSummary, every value kept as the String the server sent.
 */
public class PassbookModel {
    private String transaction_date;
    private String id;
    private String title;
    /**
     * The amount stays text, so totals or sign checks need the caller to parse it. An unparsable
     * or empty value fails at that point, not here.
     */
    private String amount;
    /**
     * The two fields crdr and creditdebit are stored and set independently, and nothing ties one
     * to the other. A caller must set each field it later reads.
     */
    private String crdr;
    private String creditdebit;
    private String client;
    private String opId;
    /**
     * The gst, tds and commision values are text as well, and a missing one stays null rather than
     * zero.
     */
    private String gst;
    private String tds;
    private String type;
    private String img;
    private String commision;

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCrdr() {
        return crdr;
    }

    public void setCrdr(String crdr) {
        this.crdr = crdr;
    }

    public String getCreditdebit() {
        return creditdebit;
    }

    public void setCreditdebit(String creditdebit) {
        this.creditdebit = creditdebit;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getTds() {
        return tds;
    }

    public void setTds(String tds) {
        this.tds = tds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }
}
