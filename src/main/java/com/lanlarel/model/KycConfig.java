package com.lanlarel.model;

/**
 * The KYC form's configuration, as the login reply gives it (AppSession.getKycConfig()): for each identity field
 * whether it is shown, required, to be verified and verified, with its value; and the documents stored so far
 * (paths below the image base URL, "" for none).
 */
public class KycConfig {

    /** One identity field of the form. */
    public static class Field {
        public boolean Enabled;
        public boolean Verify;
        public boolean Isverified;
        public boolean Ismandatory;
        public String Title = "";
        public String Value = "";
        public int Minlength;
        public int Maxlength;
        /** The bank account's number and IFSC (the bank field has these instead of Value). */
        public String Number = "";
        public String Ifsc = "";
    }

    public Field Mobileverify = new Field();
    public Field Emailidverify = new Field();
    public Field Aadhaarverify = new Field();
    public Field Pancardverify = new Field();
    public Field Gstinverify = new Field();
    public Field Bankacverify = new Field();
    public Field Voteridverify = new Field();

    private String aadhaarfilepathfront = "";
    private String aadhaarfilepathback = "";
    private String profilepicturepath = "";
    private String pancardfilepath = "";
    private String shoppicturepath = "";
    private String gstfilepath = "";
    private String bankpassbookfilepath = "";
    private String passportphotofilepath = "";

    public String getAadhaarfilepathfront() {
        return aadhaarfilepathfront;
    }

    public String getAadhaarfilepathback() {
        return aadhaarfilepathback;
    }

    public String getProfilepicturepath() {
        return profilepicturepath;
    }

    public String getPancardfilepath() {
        return pancardfilepath;
    }

    public String getShoppicturepath() {
        return shoppicturepath;
    }

    public String getGstfilepath() {
        return gstfilepath;
    }

    public String getBankpassbookfilepath() {
        return bankpassbookfilepath;
    }

    public String getPassportphotofilepath() {
        return passportphotofilepath;
    }
}
