/*
 * Gson-mapped holder for one string from the JSON key Trusted_word; it stays null until
 * deserialization or setTrustedWord sets it.
 */
package com.att.android.attsmartwifi.model.initialdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrustedWord {

    @Expose
    @SerializedName("Trusted_word")
    private String trustedWord;

    public String getTrustedWord() {
        return trustedWord;
    }

    public void setTrustedWord(String trustedWord) {
        this.trustedWord = trustedWord;
    }
}
