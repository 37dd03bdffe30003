/*
 * Callback for a chosen bus, passing its service id, boarding and dropping point lists, route,
 * journey date, departure and arrival times, operator name and policy list.
 */
package com.briterel.redmilapp.activity.RedBus;

import com.briterel.redmilapp.activity.RedBus.ModelBus.DestinationPoint;
import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelCanPolicy;

import java.util.ArrayList;

public interface BusSelection {
    public void onClickBus(String service_Id,ArrayList<BoardingPoint>bPoints, ArrayList<DestinationPoint>destPoints,
                           String source, String destination, String journey_date_api, String depart,
                           String arrivalTimes, String bus_operators_name, ArrayList<ModelCanPolicy> policyList);
}
