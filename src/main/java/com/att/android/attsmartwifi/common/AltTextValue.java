/*
 * Holds one text value for configuration, null until setText stores one, through a plain getter
 * and setter.
 */
package com.att.android.attsmartwifi.common;

public class AltTextValue implements ConfigItem
{
    private String text = null;

    public AltTextValue()
    {
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
