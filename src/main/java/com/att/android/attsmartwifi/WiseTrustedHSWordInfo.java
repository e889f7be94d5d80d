/*
 * Carries the single word read by WiseTrustedHSWordInfoFactory. The word is null until it is set.
 */
package com.att.android.attsmartwifi;

public class WiseTrustedHSWordInfo implements WisePojo 
{
	String trusted_word = null;
	
	public String getTrustedWord()
	{
		return trusted_word;
	}
	
	public void setTrustedWord (String strTrustedWord)
	{
		trusted_word = strTrustedWord;
	}
}
