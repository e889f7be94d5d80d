/*
 * Holds one fingerprint row as 20 strings in a fixed array. The numbered setters fill slots 0 to
 * 19 in order, and the named getters read the same slots back by position. A setter and its getter
 * only match as long as each keeps its index, so renaming or reordering either side moves values
 * between columns.
 */
package app.location;

/**
 * One fingerprint row as text, for the engineering screen's grid. Its 20 values are in the column
 * order of WiseData.WiseDatabase (RFBSSID = 0 ... SECURITYTYPE = 19): value1 holds column 0 and
 * so on. The grid reads the same columns by its own names, in the same order.
 */
public class StringRecord {

    /**
     * The size of 20 matches the 20 setters and 20 getters. A slot that no setter has filled stays
     * null, so any getter can return null.
     */
    private final String[] values = new String[20];

    /**
     * Each setter overwrites only its own slot and takes the value as given, null included.
     * Calling it twice keeps the last value.
     */
    public void setValue1(String value) {
        values[0] = value;
    }

    public void setValue2(String value) {
        values[1] = value;
    }

    public void setValue3(String value) {
        values[2] = value;
    }

    public void setValue4(String value) {
        values[3] = value;
    }

    public void setValue5(String value) {
        values[4] = value;
    }

    public void setValue6(String value) {
        values[5] = value;
    }

    public void setValue7(String value) {
        values[6] = value;
    }

    public void setValue8(String value) {
        values[7] = value;
    }

    public void setValue9(String value) {
        values[8] = value;
    }

    public void setValue10(String value) {
        values[9] = value;
    }

    public void setValue11(String value) {
        values[10] = value;
    }

    public void setValue12(String value) {
        values[11] = value;
    }

    public void setValue13(String value) {
        values[12] = value;
    }

    public void setValue14(String value) {
        values[13] = value;
    }

    public void setValue15(String value) {
        values[14] = value;
    }

    public void setValue16(String value) {
        values[15] = value;
    }

    public void setValue17(String value) {
        values[16] = value;
    }

    public void setValue18(String value) {
        values[17] = value;
    }

    public void setValue19(String value) {
        values[18] = value;
    }

    public void setValue20(String value) {
        values[19] = value;
    }

    /**
     * Getters read by index, not by name: getPsc returns whatever setValue1 stored, and
     * getComments returns whatever setValue20 stored.
     */
    public String getPsc() {
        return values[0];
    }

    public String getRfid() {
        return values[1];
    }

    public String getCellId() {
        return values[2];
    }

    public String getCarrier() {
        return values[3];
    }

    public String getLac() {
        return values[4];
    }

    public String getBandwidth() {
        return values[5];
    }

    public String getRssi() {
        return values[6];
    }

    public String getLatitude() {
        return values[7];
    }

    public String getRscp() {
        return values[8];
    }

    /**
     * Positions are not grouped by meaning: getLongitude reads slot 9, filled by setValue10, while
     * getLatitude reads slot 7, filled by setValue8, with getRscp between them.
     */
    public String getLongitude() {
        return values[9];
    }

    public String getEcIo() {
        return values[10];
    }

    public String getSsid() {
        return values[11];
    }

    public String getFrequency() {
        return values[12];
    }

    public String getBssid() {
        return values[13];
    }

    public String getChannel() {
        return values[14];
    }

    public String getMode() {
        return values[15];
    }

    public String getTimestamp() {
        return values[16];
    }

    public String getNotes() {
        return values[17];
    }

    public String getStatus() {
        return values[18];
    }

    public String getComments() {
        return values[19];
    }
}
