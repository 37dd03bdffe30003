/*
 * Callback receiving the chosen seats, their total and fare, the bus details and a ladies value.
 */
package com.briterel.redmilapp.activity.RedBus;

import com.briterel.redmilapp.activity.RedBus.ModelBus.ModelSelectedBusInfo;

import java.util.ArrayList;

public interface OnClickSeats {
    void getSeats(ArrayList<String> seat, String total, String fare, ArrayList<ModelSelectedBusInfo>info_list, String ladies);
}
