/*
 * Describes one booked seat: seatName, fare, baseFare, serviceTaxAbsolute, ladiesSeat and the
 * passenger in it, with every scalar kept as a String. MainClass holds a list of these, and its
 * toString expands each one through this toString.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus;

public class inventoryItems {

    String fare;
    String baseFare;
    String ladiesSeat;
    String seatName;


    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getLadiesSeat() {
        return ladiesSeat;
    }

    public String getServiceTaxAbsolute() {
        return serviceTaxAbsolute;
    }

    /**
     * The passenger is appended by string concatenation, which calls its toString, or prints null
     * when none is set.
     */
    @Override
    public String toString() {
        return "inventoryItems{" +
                "fare='" + fare + '\'' +
                ", baseFare='" + baseFare + '\'' +
                ", ladiesSeat='" + ladiesSeat + '\'' +
                ", seatName='" + seatName + '\'' +
                ", serviceTaxAbsolute='" + serviceTaxAbsolute + '\'' +
                ", passenger=" + passenger +
                '}';
    }

    public void setServiceTaxAbsolute(String serviceTaxAbsolute) {
        this.serviceTaxAbsolute = serviceTaxAbsolute;
    }

    /**
     * Parameters run fare, baseFare, ladiesSeat, seatName, passenger, serviceTaxAbsolute, so the
     * tax comes after the passenger even though its field is declared before it.
     */
    public inventoryItems(String fare, String baseFare, String ladiesSeat, String seatName, com.briterel.redmilapp.activity.RedBus.ModelBus.passenger passenger, String serviceTaxAbsolute) {
        this.fare = fare;
        this.baseFare = baseFare;
        this.ladiesSeat = ladiesSeat;
        this.seatName = seatName;
        this.passenger = passenger;
        this.serviceTaxAbsolute = serviceTaxAbsolute;
    }

    public void setLadiesSeat(String ladiesSeat) {
        this.ladiesSeat = ladiesSeat;
    }

    String serviceTaxAbsolute;

    public passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(passenger passenger) {
        this.passenger = passenger;
    }

    /**
     * The field shares its name with its lowercase type; Java resolves the two in separate
     * namespaces, so the declaration and the accessors compile.
     */
    passenger passenger;



}
