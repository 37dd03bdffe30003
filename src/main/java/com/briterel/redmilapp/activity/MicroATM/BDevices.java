/*
 * Holds a Bluetooth device name together with its address, with getters, setters and a toString
 * that shows both fields.
 */
package com.briterel.redmilapp.activity.MicroATM;

public class BDevices {
    @Override
    public String toString() {
        return "BDevices{" +
                "BdeviceName='" + BdeviceName + '\'' +
                ", Baddress='" + Baddress + '\'' +
                '}';
    }

    String  BdeviceName,Baddress;

    /**
     * Stores both values exactly as given; null values are accepted.
     */
    public BDevices(String bdeviceName, String baddress) {
        BdeviceName = bdeviceName;
        Baddress = baddress;
    }

    public String getBdeviceName() {
        return BdeviceName;
    }

    public void setBdeviceName(String bdeviceName) {
        BdeviceName = bdeviceName;
    }

    public String getBaddress() {
        return Baddress;
    }

    public void setBaddress(String baddress) {
        Baddress = baddress;
    }
}
