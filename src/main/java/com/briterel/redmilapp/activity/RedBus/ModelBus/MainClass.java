/*
 * Carries one bus trip selection: boarding and dropping point ids, route, travel times, user and
 * wallet values, a checksum and a token. It also holds a list of inventoryItems, each naming a
 * seat and its passenger. Every scalar is an unchecked String, and the object only stores and
 * hands back references. The constructor fills everything except token, so setToken must be called
 * before anything reads the token, which otherwise stays null.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus;

import java.util.ArrayList;

public class MainClass {

    String availableTripId;
    String boardingPointId;
    String droppingPointId;
String token;
String checksum;
    String destination;
    /**
     * Wallet, Userid, DepTime and ArrTime start with capitals, which is why the constructor and
     * setters can assign them without this.
     */
    String Wallet;
    String Userid;
    String doj;
    String busType;
    String travels;
    String source;
    String DepTime;
    String ArrTime;

    public String getDepTime() {
        return DepTime;
    }

    public void setDepTime(String depTime) {
        DepTime = depTime;
    }

    public String getArrTime() {
        return ArrTime;
    }

    public void setArrTime(String arrTime) {
        ArrTime = arrTime;
    }

    /**
     * The list is printed by ArrayList's own toString, which calls toString on each element in
     * turn, so every item and its passenger are expanded inline; a null list prints as
     * inventoryItems=null.
     */
    @Override
    public String toString() {
        return "MainClass{" +
                "availableTripId='" + availableTripId + '\'' +
                ", boardingPointId='" + boardingPointId + '\'' +
                ", droppingPointId='" + droppingPointId + '\'' +
                ", token='" + token + '\'' +
                ", checksum='" + checksum + '\'' +
                ", destination='" + destination + '\'' +
                ", Wallet='" + Wallet + '\'' +
                ", Userid='" + Userid + '\'' +
                ", doj='" + doj + '\'' +
                ", busType='" + busType + '\'' +
                ", travels='" + travels + '\'' +
                ", source='" + source + '\'' +
                ", DepTime='" + DepTime + '\'' +
                ", ArrTime='" + ArrTime + '\'' +
                ", inventoryItems=" + inventoryItems +
                '}';
    }

    /**
     * Argument order differs from field order: checksum comes after arrTime and the list comes
     * last. With thirteen String parameters in a row, a swapped pair compiles unnoticed.
     */
    public MainClass(String availableTripId, String boardingPointId, String droppingPointId, String destination, String wallet, String userid, String doj, String busType, String travels, String source, String depTime, String arrTime, String checksum, ArrayList<com.briterel.redmilapp.activity.RedBus.ModelBus.inventoryItems> inventoryItems) {
        this.availableTripId = availableTripId;
        this.boardingPointId = boardingPointId;
        this.droppingPointId = droppingPointId;
        this.destination = destination;
        Wallet = wallet;
        Userid = userid;
        this.doj = doj;
        this.busType = busType;
        this.travels = travels;
        this.source = source;
        DepTime = depTime;
        ArrTime = arrTime;
        this.checksum = checksum;
        this.inventoryItems = inventoryItems;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * The element type and this field share one name, and Java keeps type and variable names
     * apart, so both resolve. The list is stored by reference: the caller's list, this field and
     * what getInventoryItems returns are one object, so a change made through any of them shows in
     * all.
     */
    ArrayList<inventoryItems> inventoryItems;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;

    }

    public String getAvailableTripId() {
        return availableTripId;
    }

    public void setAvailableTripId(String availableTripId) {
        this.availableTripId = availableTripId;
    }

    public String getBoardingPointId() {
        return boardingPointId;
    }

    public void setBoardingPointId(String boardingPointId) {
        this.boardingPointId = boardingPointId;
    }

    public String getDroppingPointId() {
        return droppingPointId;
    }

    public void setDroppingPointId(String droppingPointId) {
        this.droppingPointId = droppingPointId;
    }


    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getTravels() {
        return travels;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ArrayList<inventoryItems> getInventoryItems() {
        return inventoryItems;
    }

    public void setInventoryItems(ArrayList<inventoryItems> inventoryItems) {
        this.inventoryItems = inventoryItems;
    }
}
