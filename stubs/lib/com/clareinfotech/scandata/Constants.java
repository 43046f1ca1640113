/*
 * STAND-IN for the app maker's fingerprint-capture module (com.clareinfotech.scandata), which no registry serves:
 * the request code and the result extras of a capture.
 */
package com.clareinfotech.scandata;

public class Constants {

    public static final int CAPTURE_DATA_REQUEST = 7001;

    public static class INTENTS {
        /** "SUCCESS" when a finger was captured. */
        public static final String CAPTURE_DATA_STATUS = "capture_data_status";
        /** The capture (PID data XML). */
        public static final String CAPTURE_DATA = "capture_data";
        /** The kind of capture device. */
        public static final String CAPTURE_TYPE = "capture_type";
    }
}
