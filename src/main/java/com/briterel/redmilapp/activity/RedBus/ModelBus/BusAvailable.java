/*
 * Holds one seat's position and pricing for a bus layout, with every value kept as a String
 * exactly as it was handed in, so any parsing, arithmetic or checking is left to the reader. Seats
 * gathers a list of these next to a per-ticket seat limit. Nothing here validates or derives a
 * value: the constructor and setters store what they receive, null included, and toString prints
 * it back.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus;

public class BusAvailable {

/**
 * Fields are package-private, so classes in this package can read or overwrite them directly
 * without going through the accessors.
 */
String length;
String zIndex;
/**
 * baseFare, fare, serviceTaxAbsolute and conFee are stored side by side with no link between them,
 * so changing one never updates another and any total must be worked out by the caller.
 */
String baseFare;
String name;
String ladiesSeat;
String available;
String serviceTaxAbsolute;
String conFee;
String fare;
String width;
String row;
String column;

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public String getAvailable() {
        return available;
    }

    public String getServiceTaxAbsolute() {
        return serviceTaxAbsolute;
    }

    public String getConFee() {
        return conFee;
    }

    public void setConFee(String conFee) {
        this.conFee = conFee;
    }

    public void setServiceTaxAbsolute(String serviceTaxAbsolute) {
        this.serviceTaxAbsolute = serviceTaxAbsolute;
    }

    /**
     * Each value is wrapped in quotes, so a null field prints as length='null' and cannot be told
     * apart from the text null.
     */
    @Override
    public String toString() {
        return "BusAvailable{" +
                "length='" + length + '\'' +
                ", zIndex='" + zIndex + '\'' +
                ", baseFare='" + baseFare + '\'' +
                ", name='" + name + '\'' +
                ", ladiesSeat='" + ladiesSeat + '\'' +
                ", available='" + available + '\'' +
                ", serviceTaxAbsolute='" + serviceTaxAbsolute + '\'' +
                ", conFee='" + conFee + '\'' +
                ", fare='" + fare + '\'' +
                ", width='" + width + '\'' +
                ", row='" + row + '\'' +
                ", column='" + column + '\'' +
                '}';
    }

    public void setAvailable(String available) {
        this.available = available;

    }

    /**
     * All twelve parameters are Strings taken in field order, so two swapped arguments still
     * compile and callers must match positions by hand.
     */
    public BusAvailable(String length, String zIndex, String baseFare, String name, String ladiesSeat, String available, String serviceTaxAbsolute, String conFee, String fare, String width, String row, String column) {
        this.length = length;
        this.zIndex = zIndex;
        this.baseFare = baseFare;
        this.name = name;
        this.ladiesSeat = ladiesSeat;
        this.available = available;
        this.serviceTaxAbsolute = serviceTaxAbsolute;
        this.conFee = conFee;
        this.fare = fare;
        this.width = width;
        this.row = row;
        this.column = column;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLadiesSeat() {
        return ladiesSeat;
    }

    public void setLadiesSeat(String ladiesSeat) {
        this.ladiesSeat = ladiesSeat;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getzIndex() {
        return zIndex;
    }

    public void setzIndex(String zIndex) {
        this.zIndex = zIndex;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }
}
