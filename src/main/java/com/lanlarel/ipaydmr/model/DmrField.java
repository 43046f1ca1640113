/*
 * Describes one registration field, built by Gson from the reply's "fields" array in DmrRequest
 * and kept in DmrUtils.remitterFields. The setters also let code build or change a field by hand.
 * Gson keeps a field's default when the JSON omits it.
 */
package com.lanlarel.ipaydmr.model;

/**
 * One of the up to 15 extra fields (field1..field15) that the provider asks for when a remitter registers.
 */
public class DmrField {

    private String name;
    private String title;
    private String type;
    /**
     * An omitted "mandatory" reads as false, as does an omitted "active" below.
     */
    private boolean mandatory;
    /**
     * An omitted bound reads as 0 and cannot be told apart from an explicit 0.
     */
    private int min;
    private int max;
    private String format;
    /**
     * Null when the reply gives no default.
     */
    private String defaultValue;
    private boolean active;
    private String parameterName;
    private String extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** "text" or "numeric". */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The request parameter the field's value is sent under. */
    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
