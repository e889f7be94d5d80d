/*
 * Holds three texts, a limit, eight counts, a scale and three flags behind plain accessors that
 * store whatever they are given. copyFrom is its only tie to SettingsStore: it overwrites
 * enabledFlag and scale from a store and leaves the rest as it was.
 */
package com.att.android.attsmartwifi.common;

public class ThresholdSettings implements ConfigItem
{
    /**
     * The texts and limit have no initializer, so they read null and 0 until set.
     */
    private String textA;
    private String textB;
    private String textC;
    private int limit;
    private int countA = 0;
    private int countB = 0;
    private int countC = 0;
    private int countD = 0;
    private int countE = 0;
    private int countF = 0;
    private int countG = 0;
    private int countH = 0;
    /**
     * Default 0.02; copyFrom swaps in the store's minRssi, which is 0.1 unless that store was
     * changed.
     */
    private float scale = 0.02f;
    private boolean flagJ = false;
    private boolean flagK = false;
    /**
     * Starts true, but copyFrom from a store still holding the default note "N" turns it false.
     */
    private boolean enabledFlag = true;

    public ThresholdSettings()
    {
    }

    /**
     * getNote().equals("Y") runs first, so a null store or null note throws NullPointerException
     * before either field changes; otherwise both fields are overwritten in that order.
     */
    public void copyFrom(SettingsStore store)
    {
        this.setEnabledFlag(store.getNote().equals("Y"));
        this.setScale(store.getMinRssi());
    }

    public void setCountF(int fieldF)
    {
        this.countF = fieldF;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void setCountA(int fieldA)
    {
        this.countA = fieldA;
    }

    public void setFlagJ(boolean fieldJ)
    {
        this.flagJ = fieldJ;
    }

    public void setCountB(int fieldB)
    {
        this.countB = fieldB;
    }

    public void setCountC(int fieldC)
    {
        this.countC = fieldC;
    }

    public void setFlagK(boolean fieldK)
    {
        this.flagK = fieldK;
    }

    public String getTextA()
    {
        return textA;
    }

    public String getTextB()
    {
        return textB;
    }

    public String getTextC()
    {
        return textC;
    }

    public float getScale()
    {
        return scale;
    }

    public boolean isEnabledFlag()
    {
        return enabledFlag;
    }

    public boolean isFlagJ()
    {
        return flagJ;
    }

    /**
     * Uses a get prefix, unlike isFlagJ, so callers look it up by that name.
     */
    public boolean getFlagK()
    {
        return flagK;
    }

    public void setTextC(String text)
    {
        this.textC = text;
    }

    public void setTextB(String text)
    {
        this.textB = text;
    }

    public void setTextA(String text)
    {
        this.textA = text;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void setEnabledFlag(boolean enabled)
    {
        this.enabledFlag = enabled;
    }

    public void setCountE(int fieldE)
    {
        this.countE = fieldE;
    }

    public void setCountD(int fieldD)
    {
        this.countD = fieldD;
    }

    public void setCountG(int fieldG)
    {
        this.countG = fieldG;
    }

    public void setCountH(int fieldH)
    {
        this.countH = fieldH;
    }

    public int getCountA()
    {
        return countA;
    }

    public int getCountB()
    {
        return countB;
    }

    public int getCountC()
    {
        return countC;
    }

    public int getCountD()
    {
        return countD;
    }

    public int getCountE()
    {
        return countE;
    }

    public int getCountF()
    {
        return countF;
    }

    public int getCountG()
    {
        return countG;
    }

    public int getCountH()
    {
        return countH;
    }

    public int getLimit()
    {
        return limit;
    }
}
