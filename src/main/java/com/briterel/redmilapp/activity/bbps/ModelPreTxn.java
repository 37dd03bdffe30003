/*
 * Holds the Gson-parsed reply of the plan-list request: a status code that DTH_PLAN compares with
 * the success value, a message, and the Data list of ModelPrepaidList plans. Gson fills the fields
 * by their exact names, so a reply without Data leaves the list null.
 */
package com.briterel.redmilapp.activity.bbps;

import java.util.List;

public class ModelPreTxn {
    String Statuscode;
    String Message;
    List<ModelPrepaidList> Data;

    public String getStatuscode() {
        return Statuscode;
    }

    @Override
    public String toString() {
        return "ModelPreTxn{" +
                "Statuscode='" + Statuscode + '\'' +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    public void setStatuscode(String statuscode) {
        Statuscode = statuscode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ModelPrepaidList> getData() {
        return Data;
    }

    public void setData(List<ModelPrepaidList> data) {
        Data = data;
    }

    public ModelPreTxn(String statuscode, String message, List<ModelPrepaidList> data) {
        Statuscode = statuscode;
        Message = message;
        Data = data;
    }

}
