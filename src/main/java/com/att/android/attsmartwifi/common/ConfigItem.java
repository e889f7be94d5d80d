/*
 * A method-free interface that the configuration holder classes implement as a shared type.
 */
package com.att.android.attsmartwifi.common;

public interface ConfigItem
{
}
