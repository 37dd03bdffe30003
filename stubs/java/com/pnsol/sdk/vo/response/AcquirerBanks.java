/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * the EMI bank list or tenure list, sent as the obj of Handler message 1018.
 */
package com.pnsol.sdk.vo.response;

import com.pnsol.sdk.vo.request.EMI;

import java.io.Serializable;
import java.util.List;

public class AcquirerBanks implements Serializable {

    private List<EMI> emiDetails;

    public AcquirerBanks() {
    }

    public List<EMI> getEmiDetails() {
        return emiDetails;
    }

    public void setEmiDetails(List<EMI> emiDetails) {
        this.emiDetails = emiDetails;
    }
}
