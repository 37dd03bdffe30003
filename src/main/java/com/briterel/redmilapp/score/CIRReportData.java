package com.briterel.redmilapp.score;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "CIRReportData" object of a report entry; only its "ScoreDetails" list is read.
 */
public class CIRReportData {

    @SerializedName("ScoreDetails")
    @Expose
    private List<ScoreDetail> scoreDetails = null;

    public List<ScoreDetail> getScoreDetails() {
        return scoreDetails;
    }

    public void setScoreDetails(List<ScoreDetail> scoreDetails) {
        this.scoreDetails = scoreDetails;
    }

}
