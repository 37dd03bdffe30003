package com.briterel.redmilapp.util;

/**
 * A bank of the Getbank list: its id and its name, kept side by side with the picker's names.
 */
public class BankId {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
