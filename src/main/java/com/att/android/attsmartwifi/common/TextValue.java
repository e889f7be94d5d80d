/*
 * Keeps a single text value that starts null and changes only through setText.
 */
package com.att.android.attsmartwifi.common;

public class TextValue implements ConfigItem
{
    private String text = null;

    public TextValue()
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
