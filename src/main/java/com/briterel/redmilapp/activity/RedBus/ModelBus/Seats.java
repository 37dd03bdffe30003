/*
 * Groups the BusAvailable seats of a layout with a maxSeatsPerTicket limit kept as text; nothing
 * here enforces that limit.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus;

import java.util.List;

public class Seats {
    public String maxSeatsPerTicket;
    public List<BusAvailable> seats;

    @Override
    public String toString() {
        return "Seats{" +
                "maxSeatsPerTicket='" + maxSeatsPerTicket + '\'' +
                ", seats=" + seats +
                '}';
    }

    public Seats(String maxSeatsPerTicket, List<BusAvailable> seats) {
        this.maxSeatsPerTicket = maxSeatsPerTicket;
        this.seats = seats;

    }

    public String getMaxSeatsPerTicket() {
        return maxSeatsPerTicket;
    }

    public void setMaxSeatsPerTicket(String maxSeatsPerTicket) {
        this.maxSeatsPerTicket = maxSeatsPerTicket;
    }

    /**
     * This constructor leaves maxSeatsPerTicket null, so it must be set before it is read. The
     * list is held by reference, not copied.
     */
    public Seats(List<BusAvailable> seats) {
        this.seats = seats;
    }

    public List<BusAvailable> getSeats() {
        return seats;
    }

    public void setSeats(List<BusAvailable> seats) {
        this.seats = seats;
    }
}
