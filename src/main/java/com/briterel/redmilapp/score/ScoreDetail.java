package com.briterel.redmilapp.score;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a report's "ScoreDetails"; "Value" is the credit score as text.
 */
public class ScoreDetail {

    @SerializedName("Value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
