/*
 * Holds one record of five String fields (id, printableFile, CDRFile, name, category) behind plain
 * getters and setters. The class has only the implicit no-argument constructor, so callers build
 * it empty and fill it field by field.
 */
package com.briterel.redmilapp.Model;

public class BrandshopModel {
    private String id;
    private String printableFile;
    /**
     * Any field left unset reads back as null, and each setter stores the value as given with no
     * check.
     */
    private String CDRFile;
    private String name;
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrintableFile() {
        return printableFile;
    }

    public void setPrintableFile(String printableFile) {
        this.printableFile = printableFile;
    }

    public String getCDRFile() {
        return CDRFile;
    }

    public void setCDRFile(String CDRFile) {
        this.CDRFile = CDRFile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
