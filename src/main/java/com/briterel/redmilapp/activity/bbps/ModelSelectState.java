package com.briterel.redmilapp.activity.bbps;

/**
 * A telecom circle: the name shown in the circle spinner and the code sent for plans.
 */
public class ModelSelectState {
    public String stateName;
    public String stateCode;

    public ModelSelectState(String stateName, String stateCode) {
        this.stateName = stateName;
        this.stateCode = stateCode;
    }
}
