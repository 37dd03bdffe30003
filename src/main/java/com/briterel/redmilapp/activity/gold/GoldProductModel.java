/*
 * Plain data holder for one gold product, every field a String with a getter and setter and no
 * parsing or validation. GoldProductAdapter reads these for display and passes id, SKU, weight,
 * stock and deliverymintCost to its click callback.
 */
package com.briterel.redmilapp.activity.gold;

public class GoldProductModel {

    /**
     * Fields are package-private, so classes in this package can also read them directly.
     */
    String id;
    String skuNumber;
    String description;
    String metal_weight;
    String deliverymintCost;
    String imageLink;
    String inStock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInStock() {
        return inStock;
    }

    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    public String getSkuNumber() {
        return skuNumber;
    }

    public void setSkuNumber(String skuNumber) {
        this.skuNumber = skuNumber;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetal_weight() {
        return metal_weight;
    }

    public void setMetal_weight(String metal_weight) {
        this.metal_weight = metal_weight;
    }

    public String getDeliverymintCost() {
        return deliverymintCost;
    }

    public void setDeliverymintCost(String deliverymintCost) {
        this.deliverymintCost = deliverymintCost;
    }
}
