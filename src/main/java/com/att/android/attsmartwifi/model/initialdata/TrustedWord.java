package com.att.android.attsmartwifi.model.initialdata;

/**
 * trustedWord stays null until set; the setter also accepts null.
 */
public class TrustedWord {

    @t1.a_2
    @t1.c_2("Trusted_word")
    private String trustedWord;

    public String getTrustedWord() {
        return trustedWord;
    }

    public void setTrustedWord(String trustedWord) {
        this.trustedWord = trustedWord;
    }
}
