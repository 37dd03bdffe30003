package com.briterel.redmilapp.Model;

/**
 * One operator tile: name, logo URL and the numeric operator id sent as OpId.
 */
public class Model_Class_For_Prepaid_Operator {
    private String operatorName;
    private String image;
    private int id;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
