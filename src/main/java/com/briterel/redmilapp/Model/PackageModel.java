package com.briterel.redmilapp.Model;

/**
 * One subscription plan shown as a page of UpgradePackage. The apply text is the label of the
 * coupon "Apply" button on that page.
 */
public class PackageModel {
    private int id;
    private String name;
    private String price;
    private String img;
    private String apply = "Apply";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }
}
