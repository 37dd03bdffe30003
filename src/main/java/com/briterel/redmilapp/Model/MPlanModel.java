/*
 * Five String fields with paired getters and setters and no logic, so a value read back is exactly
 * the reference last set, or null if it was never set.
 */
package com.briterel.redmilapp.Model;

/**
 * What ViewPlan was opened with (circle, operator, number, origin), read back by the plan tabs.
 */
public class MPlanModel {
    private String circle;
    private String from;
    private String key;
    private String operators;
    /**
     * The number is stored as text, so leading zeros or a plus sign stay exactly as given.
     */
    private String number;

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
