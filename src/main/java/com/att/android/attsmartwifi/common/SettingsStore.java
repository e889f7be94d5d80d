/*
 * Holds settings values as private fields, each given a default at declaration and read or
 * replaced through accessors that store values as given, with no range checks or links between
 * fields. Setters whose names end in Text parse strings with Integer.parseInt or Float.parseFloat,
 * so bad text throws and the old value stays. The double setters narrow their argument to float.
 * ThresholdSettings.copyFrom reads note and minRssi from an instance, so changes to those two
 * reach a ThresholdSettings only when copyFrom runs after them.
 */
package com.att.android.attsmartwifi.common;

public class SettingsStore implements ConfigItem
{
    private boolean featureE = false;
    /**
     * Changed only by setScanIntervalSecondsText, with a default of 60. No lower or upper bound is
     * applied, so 0 or a negative number is stored as parsed.
     */
    private int scanIntervalSeconds = 60;
    private int fieldC = 5;
    private int fieldD = 0;
    private int fieldE = 145;
    private int fieldF = 0;
    private int fieldG = 0;
    private int fieldH = 0;
    private int fieldI = 0;
    private int fieldJ = 3;
    private int fieldK = 3;
    private int fieldL = 0;
    /**
     * Default 0.1, changed by setMinRssiText; ThresholdSettings.copyFrom copies it into that
     * class's scale, replacing the 0.02 default there.
     */
    private float minRssi = 0.1f;
    /**
     * ThresholdSettings.copyFrom treats only the exact text "Y" as enabled, so this default "N",
     * and also "y" or "yes", give false there; a null set through setNote makes that equals call
     * throw NullPointerException.
     */
    private String note = "N";
    private int fieldO = 4;
    private int fieldPort = 300;
    private int fieldQ = 20;
    private boolean fieldR2 = true;
    private int fieldS = 15;
    private boolean featureC = true;
    private int fieldU = 15;
    private boolean fieldV = true;
    private int fieldW2 = 3;
    private boolean featureB = true;
    private int thresholdY = 60;
    private int fieldZ = 600;
    private int retryLimit = 3;
    private boolean featureA = false;
    private boolean featureR = false;
    private boolean featureS = false;
    private boolean featureI = false;
    private boolean featureG = false;
    private boolean featureF = false;
    private boolean featureK = false;
    private boolean featureH = true;
    private boolean featureP = false;
    private boolean featureL = true;
    private boolean featureQ = false;
    private boolean featureJ = false;
    private boolean featureM = false;
    private boolean featureN = false;
    private int fieldP = 60000;
    private int qValue = 60000;
    private int fieldR = 10000;
    /**
     * Default 10; written by both setScoreThreshold overloads, which differ only in whether the
     * argument is narrowed first.
     */
    private float scoreThreshold = 10.0f;
    private int fieldT = 1001;
    /**
     * No method here increments it; it stays 0 until setCounter supplies a value.
     */
    private int counter = 0;
    /**
     * Shared by setRatio and setRatioThreshold, so whichever of them runs last decides the value.
     */
    private float ratio = 0.0f;
    private int fieldW = 5;
    private int fieldX = 4;
    private int fieldY = 600000;
    private int fieldZ2 = 3600000;
    private int fieldA0 = 2;
    private int maxRetries = 4;
    private int fieldC0 = 40;
    private int fieldD0 = 42;
    private int fieldE0 = 10;
    private int fieldF0 = 1;
    /**
     * With the defaults this is 24 times longIntervalMs (86400000 / 3600000); the two setters are
     * independent and keep no order between the values.
     */
    private long shortIntervalMs = 86400000L;     // 24h
    private long longIntervalMs = 3600000L;       // 1h
    private int fieldI0 = 40;
    private int fieldJ0 = 2;
    private int fieldK0 = 360;
    private int fieldL0 = 1260;
    /**
     * A long like the interval fields, so values above the int maximum of 2147483647 fit.
     */
    private long longestWaitMs = 600000L;
    /**
     * Starts at the same 86400000 as shortIntervalMs but has its own setter, so changing one
     * leaves the other as it was.
     */
    private long fieldN0 = 86400000L;
    private boolean featureO = false;
    private int fieldP0 = 1;

    public SettingsStore()
    {
    }

    /**
     * A double beyond float range becomes infinity after the cast, e.g. 1e40 gives
     * Float.POSITIVE_INFINITY, NaN stays NaN, and ordinary values round to the nearest float, e.g.
     * 0.1 becomes 0.1f.
     */
    public void setScoreThreshold(final double score)
    {
        try
        {
            this.scoreThreshold = (float) score;
        }
        catch (final Exception e)
        {
            this.scoreThreshold = 100f;
        }
    }

    /**
     * Narrows like setScoreThreshold(double) but into ratio, e.g. 0.75 is stored as 0.75f.
     */
    public void setRatioThreshold(final double ratio)
    {
        try
        {
            this.ratio = (float) ratio;
        }
        catch (final Exception e)
        {
            this.ratio = 0f;
        }
    }

    /**
     * Separate from getRetryLimit: the defaults are 4 and 3, and setting one leaves the other
     * unchanged.
     */
    public int getMaxRetries()
    {
        return maxRetries;
    }

    public void setFeatureA(boolean a)
    {
        this.featureA = a;
    }

    /**
     * Integer.parseInt accepts an optional sign and decimal digits only: "90" and "+90" both give
     * 90, while " 90", "90.0", an empty string or null throw NumberFormatException and leave the
     * field unchanged.
     */
    public void setScanIntervalSecondsText(String txt)
    {
        this.scanIntervalSeconds = Integer.parseInt(txt);
    }

    public int getFieldD0()
    {
        return fieldD0;
    }

    public void setFeatureB(boolean b)
    {
        this.featureB = b;
    }

    /**
     * Parses like setScanIntervalSecondsText; text beyond the int range, such as "2147483648",
     * also throws NumberFormatException.
     */
    public void setFieldLText(String txt)
    {
        this.fieldL = Integer.parseInt(txt);
    }

    public int getFieldA0()
    {
        return fieldA0;
    }

    /**
     * Float.parseFloat trims surrounding whitespace and reads forms such as "0.25" or "1e-2"; null
     * throws NullPointerException and text such as "abc" throws NumberFormatException, with
     * minRssi left as it was.
     */
    public void setMinRssiText(String txt)
    {
        this.minRssi = Float.parseFloat(txt);
    }

    /**
     * Same parsing rules as setScanIntervalSecondsText; "-5" is accepted and stored as -5.
     */
    public void setFieldCText(String txt)
    {
        this.fieldC = Integer.parseInt(txt);
    }

    public int getFieldC0()
    {
        return fieldC0;
    }

    /**
     * Stores the text as given, null included; see the note field for how ThresholdSettings reads
     * it.
     */
    public void setNote(String note)
    {
        this.note = note;
    }

    public void setFieldDText(String txt)
    {
        this.fieldD = Integer.parseInt(txt);
    }

    public boolean isFieldV()
    {
        return fieldV;
    }

    public void setFeatureE(boolean enabled)
    {
        this.featureE = enabled;
    }

    public void setFieldZ(int fieldZ)
    {
        this.fieldZ = fieldZ;
    }

    public int getFieldW2()
    {
        return fieldW2;
    }

    /**
     * Replaces the default without any check against longIntervalMs.
     */
    public void setShortIntervalMs(long shortIntervalMs)
    {
        this.shortIntervalMs = shortIntervalMs;
    }

    /**
     * Parses with Integer.parseInt; "03" gives 3, since leading zeros are read as decimal, not
     * octal.
     */
    public void setFieldJText(String txt)
    {
        this.fieldJ = Integer.parseInt(txt);
    }

    public int getFieldI()
    {
        return fieldI;
    }

    public void setLongIntervalMs(long longIntervalMs)
    {
        this.longIntervalMs = longIntervalMs;
    }

    public void setFeatureO(boolean v)
    {
        this.featureO = v;
    }

    public float getRatio()
    {
        return ratio;
    }

    public void setFeatureK(boolean value)
    {
        this.featureK = value;
    }

    public void setFieldN0(long fieldN0)
    {
        this.fieldN0 = fieldN0;
    }

    public int getCounter()
    {
        return counter;
    }

    public void setFeatureL(boolean value)
    {
        this.featureL = value;
    }

    public int getThresholdY()
    {
        return thresholdY;
    }

    public void setFeatureM(boolean value)
    {
        this.featureM = value;
    }

    public int getRetryLimit()
    {
        return retryLimit;
    }

    public void setFieldFText(String txt)
    {
        this.fieldF = Integer.parseInt(txt);
    }

    public int getFieldG()
    {
        return fieldG;
    }

    public void setFieldEText(String txt)
    {
        this.fieldE = Integer.parseInt(txt);
    }

    public int getFieldP0()
    {
        return fieldP0;
    }

    public void setFieldHText(String txt)
    {
        this.fieldH = Integer.parseInt(txt);
    }

    public int getFieldE0()
    {
        return fieldE0;
    }

    public void setFieldO(int fieldO)
    {
        this.fieldO = fieldO;
    }

    public int getFieldU()
    {
        return fieldU;
    }

    public void setQValue(int qValue)
    {
        this.qValue = qValue;
    }

    public int getFieldS()
    {
        return fieldS;
    }

    public void setFieldQ(int fieldQ)
    {
        this.fieldQ = fieldQ;
    }

    public boolean isFeatureC()
    {
        return featureC;
    }

    public void setFieldF0(int fieldF0)
    {
        this.fieldF0 = fieldF0;
    }

    public boolean isFieldR2()
    {
        return fieldR2;
    }

    public void setFieldX(int fieldX)
    {
        this.fieldX = fieldX;
    }

    public long getLongestWaitMs()
    {
        return longestWaitMs;
    }

    public void setFieldL0(int fieldL0)
    {
        this.fieldL0 = fieldL0;
    }

    public int getFieldK()
    {
        return fieldK;
    }

    public void setFieldP(int fieldP)
    {
        this.fieldP = fieldP;
    }

    public int getScanIntervalSeconds()
    {
        return scanIntervalSeconds;
    }

    public int getFieldL()
    {
        return fieldL;
    }

    /**
     * Stores the float as given. Java picks this or the double overload by the argument's static
     * type, so 12.5 (a double literal) goes to the double version and 12.5f comes here.
     */
    public void setScoreThreshold(float scoreThreshold)
    {
        this.scoreThreshold = scoreThreshold;
    }

    public int getFieldC()
    {
        return fieldC;
    }

    public void setFieldT(int fieldT)
    {
        this.fieldT = fieldT;
    }

    public int getFieldD()
    {
        return fieldD;
    }

    public void setFieldPort(int fieldPort)
    {
        this.fieldPort = fieldPort;
    }

    public int getFieldZ()
    {
        return fieldZ;
    }

    public void setFieldK0(int fieldK0)
    {
        this.fieldK0 = fieldK0;
    }

    public int getFieldJ()
    {
        return fieldJ;
    }

    public void setFieldR(int fieldR)
    {
        this.fieldR = fieldR;
    }

    public int getFieldI0()
    {
        return fieldI0;
    }

    public long getFieldN0()
    {
        return fieldN0;
    }

    public void setFieldJ0(int fieldJ0)
    {
        this.fieldJ0 = fieldJ0;
    }

    public boolean isFeatureA()
    {
        return featureA;
    }

    public boolean isFeatureE()
    {
        return featureE;
    }

    public void setFieldY(int fieldY)
    {
        this.fieldY = fieldY;
    }

    public boolean isFeatureB()
    {
        return featureB;
    }

    public boolean isFeatureR()
    {
        return featureR;
    }

    public void setFieldW(int fieldW)
    {
        this.fieldW = fieldW;
    }

    public float getMinRssi()
    {
        return minRssi;
    }

    public boolean isFeatureS()
    {
        return featureS;
    }

    public void setFieldZ2(int fieldZ2)
    {
        this.fieldZ2 = fieldZ2;
    }

    public String getNote()
    {
        return note;
    }

    public boolean isFeatureF()
    {
        return featureF;
    }

    public void setMaxRetries(int maxRetries)
    {
        this.maxRetries = maxRetries;
    }

    public long getShortIntervalMs()
    {
        return shortIntervalMs;
    }

    public boolean isFeatureG()
    {
        return featureG;
    }

    public void setFieldD0(int fieldD0)
    {
        this.fieldD0 = fieldD0;
    }

    public long getLongIntervalMs()
    {
        return longIntervalMs;
    }

    public boolean isFeatureH()
    {
        return featureH;
    }

    public void setFieldA0(int fieldA0)
    {
        this.fieldA0 = fieldA0;
    }

    public int getFieldF()
    {
        return fieldF;
    }

    public boolean isFeatureQ()
    {
        return featureQ;
    }

    public void setFieldC0(int fieldC0)
    {
        this.fieldC0 = fieldC0;
    }

    public int getFieldE()
    {
        return fieldE;
    }

    public boolean isFeatureP()
    {
        return featureP;
    }

    public void setFieldV(boolean fieldV)
    {
        this.fieldV = fieldV;
    }

    public int getFieldH()
    {
        return fieldH;
    }

    public boolean isFeatureI()
    {
        return featureI;
    }

    public void setFieldW2(int fieldW2)
    {
        this.fieldW2 = fieldW2;
    }

    public int getFieldO()
    {
        return fieldO;
    }

    public boolean isFeatureJ()
    {
        return featureJ;
    }

    /**
     * Integer.parseInt reads decimal text only, so "0x10" throws rather than giving 16.
     */
    public void setFieldIText(String txt)
    {
        this.fieldI = Integer.parseInt(txt);
    }

    public int getQValue()
    {
        return qValue;
    }

    public boolean isFeatureK()
    {
        return featureK;
    }

    public int getFieldQ()
    {
        return fieldQ;
    }

    public boolean isFeatureL()
    {
        return featureL;
    }

    /**
     * Writes the same field as setRatioThreshold, without its double-to-float step.
     */
    public void setRatio(float ratio)
    {
        this.ratio = ratio;
    }

    public int getFieldF0()
    {
        return fieldF0;
    }

    public boolean isFeatureM()
    {
        return featureM;
    }

    public void setCounter(int counter)
    {
        this.counter = counter;
    }

    public int getFieldX()
    {
        return fieldX;
    }

    public boolean isFeatureN()
    {
        return featureN;
    }

    public void setThresholdY(int thresholdY)
    {
        this.thresholdY = thresholdY;
    }

    public int getFieldL0()
    {
        return fieldL0;
    }

    public boolean isFeatureO()
    {
        return featureO;
    }

    public void setRetryLimit(int retryLimit)
    {
        this.retryLimit = retryLimit;
    }

    public int getFieldP()
    {
        return fieldP;
    }

    public void setFeatureR(boolean value)
    {
        this.featureR = value;
    }

    public void setFieldGText(String txt)
    {
        this.fieldG = Integer.parseInt(txt);
    }

    public float getScoreThreshold()
    {
        return scoreThreshold;
    }

    public void setFeatureS(boolean value)
    {
        this.featureS = value;
    }

    public void setFieldP0(int fieldP0)
    {
        this.fieldP0 = fieldP0;
    }

    public int getFieldT()
    {
        return fieldT;
    }

    public void setFeatureF(boolean value)
    {
        this.featureF = value;
    }

    public void setFieldE0(int fieldE0)
    {
        this.fieldE0 = fieldE0;
    }

    public int getFieldPort()
    {
        return fieldPort;
    }

    public void setFeatureG(boolean value)
    {
        this.featureG = value;
    }

    public void setFieldU(int fieldU)
    {
        this.fieldU = fieldU;
    }

    public int getFieldK0()
    {
        return fieldK0;
    }

    public void setFeatureH(boolean value)
    {
        this.featureH = value;
    }

    public void setFieldS(int fieldS)
    {
        this.fieldS = fieldS;
    }

    public int getFieldR()
    {
        return fieldR;
    }

    public void setFeatureQ(boolean value)
    {
        this.featureQ = value;
    }

    public void setFeatureC(boolean value)
    {
        this.featureC = value;
    }

    public int getFieldJ0()
    {
        return fieldJ0;
    }

    public void setFeatureP(boolean value)
    {
        this.featureP = value;
    }

    public void setFieldR2(boolean fieldR2)
    {
        this.fieldR2 = fieldR2;
    }

    public int getFieldY()
    {
        return fieldY;
    }

    public void setFeatureI(boolean value)
    {
        this.featureI = value;
    }

    public void setLongestWaitMs(long longestWaitMs)
    {
        this.longestWaitMs = longestWaitMs;
    }

    public int getFieldW()
    {
        return fieldW;
    }

    public void setFeatureJ(boolean value)
    {
        this.featureJ = value;
    }

    public void setFeatureN(boolean value)
    {
        this.featureN = value;
    }

    public int getFieldZ2()
    {
        return fieldZ2;
    }

    public void setFieldI0(int fieldI0)
    {
        this.fieldI0 = fieldI0;
    }

    /**
     * Like the other Text setters, a parse failure propagates to the caller, who must catch
     * NumberFormatException to keep going.
     */
    public void setFieldKText(String txt)
    {
        this.fieldK = Integer.parseInt(txt);
    }
}
