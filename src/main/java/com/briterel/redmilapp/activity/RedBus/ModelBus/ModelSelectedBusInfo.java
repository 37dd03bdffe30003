/*
 * Holds the price breakdown for a chosen bus as Strings: bus_name, base_fare, bus_op_gst,
 * conv_fee, fare, total_price and ladiesSeat. total_price is stored on its own and never computed
 * from the other amounts, so after changing any part the caller must set it again to keep the
 * values consistent.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus;

public class ModelSelectedBusInfo {
    String bus_name;
    String base_fare;
    String bus_op_gst;
    String conv_fee;
    String fare;

    public String getLadiesSeat() {
        return ladiesSeat;
    }

    public String getFare() {
        return fare;
    }

    @Override
    public String toString() {
        return "ModelSelectedBusInfo{" +
                "bus_name='" + bus_name + '\'' +
                ", base_fare='" + base_fare + '\'' +
                ", bus_op_gst='" + bus_op_gst + '\'' +
                ", conv_fee='" + conv_fee + '\'' +
                ", fare='" + fare + '\'' +
                ", total_price='" + total_price + '\'' +
                ", ladiesSeat='" + ladiesSeat + '\'' +
                '}';
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setLadiesSeat(String ladiesSeat) {
        this.ladiesSeat = ladiesSeat;
    }

    /**
     * Seven String parameters are taken by position, and total_price comes right before
     * ladiesSeat, so swapping them compiles silently.
     */
    public ModelSelectedBusInfo(String bus_name, String base_fare, String bus_op_gst, String conv_fee, String fare, String total_price, String ladiesSeat) {
        this.bus_name = bus_name;
        this.base_fare = base_fare;
        this.bus_op_gst = bus_op_gst;
        this.conv_fee = conv_fee;
        this.fare = fare;
        this.total_price = total_price;
        this.ladiesSeat = ladiesSeat;
    }

    /**
     * These are declared after the constructor, but with no initializers their placement has no
     * effect on what the constructor sets.
     */
    String total_price;
    String ladiesSeat;
    public String getBus_name() {
        return bus_name;
    }

    public void setBus_name(String bus_name) {
        this.bus_name = bus_name;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public String getBus_op_gst() {
        return bus_op_gst;
    }

    public void setBus_op_gst(String bus_op_gst) {
        this.bus_op_gst = bus_op_gst;
    }

    public String getConv_fee() {
        return conv_fee;
    }

    public void setConv_fee(String conv_fee) {
        this.conv_fee = conv_fee;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
