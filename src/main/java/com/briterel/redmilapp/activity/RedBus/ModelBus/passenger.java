/*
 * Plain data object for one traveller: all six values are set together by the constructor, can be
 * changed one at a time through setters, and are printed by toString as name='value' pairs.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus;

/**
 * One traveller's details for a seat, sent inside inventoryItems of the SeatSellerBooking body.
 * Every value is kept as text.
 */
public class passenger {

    /**
     * Fields are package-private, so other classes in ModelBus can read them without the getters.
     */
    String age;
    String email;
    String gender;
    String mobile;
    String name;
    String primary;

    /**
     * Takes the values in the order age, email, gender, mobile, name, primary; since all are
     * Strings, passing two of them in swapped order still compiles, so callers must keep this
     * order.
     */
    public passenger(String age, String email, String gender, String mobile, String name, String primary) {
        this.age = age;
        this.email = email;
        this.gender = gender;
        this.mobile = mobile;
        this.name = name;
        this.primary = primary;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    @Override
    public String toString() {
        // For example, age 30 and name Ravi print as passenger{age='30', ..., name='Ravi', ...}; a
        // null field prints as 'null'.
        return "passenger{" +
                "age='" + age + '\'' +
                ", email='" + email + '\'' +
                ", gender='" + gender + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", primary='" + primary + '\'' +
                '}';
    }
}
