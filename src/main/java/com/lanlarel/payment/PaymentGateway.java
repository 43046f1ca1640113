package com.lanlarel.payment;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PaymentGateway implements Serializable {
    @Expose
    private int type;
    @Expose
    private int iconRes;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private int selectedType;
    @Expose
    private String code;

    /**
     * type identifies this gateway (3, 4 or 5 from the factory). selectedType is the list-wide
     * choice, and the two are equal only for the selected entry.
     */
    public PaymentGateway(int type, int iconRes, String title, String description, int selectedType, String code) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.selectedType = selectedType;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public int getSelectedType() {
        return selectedType;
    }

}
