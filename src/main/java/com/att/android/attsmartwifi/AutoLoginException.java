/*
 * Checked exception that carries only a text message and no cause.
 */
package com.att.android.attsmartwifi;

// Basic exception class
public class AutoLoginException extends Exception
{
  private static final long serialVersionUID = -4132938550732888494L;

  public AutoLoginException(String message)
  {
    super(message);
  }
}
