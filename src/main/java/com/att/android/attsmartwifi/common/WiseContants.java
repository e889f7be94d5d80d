package com.att.android.attsmartwifi.common;

/**
 * This class holds all the global constant values 
 *
 */
public class WiseContants {
	
	/** Constants variable for BROADCAST_INITIAL_DELAY */
	public static final int  BROADCAST_INITIAL_DELAY 		= 360000;
	
	/** Constants variable for BROADCAST_INTERVAL */
	public static final int  BROADCAST_INTERVAL 			= 360000;

	/** Constants variable for SUPER_SLEEP_TIMER_DEFAULT */
	public static final int  SUPER_SLEEP_TIMER_DEFAULT 		= 3;
	
	/** Constants variable for SUPER_SLEEP_TIMER_SAVING */
	public static final int  SUPER_SLEEP_TIMER_SAVING 		= 5;

	
	/** Constants variable for SUPER_SLEEP_TIMER_AGGRESSIVE */
	public static final int  SUPER_SLEEP_TIMER_AGGRESSIVE 	= 1;

	/** Constants variable for SLEEP_TIMER_DEFAULT */
	public static final int  SLEEP_TIMER_DEFAULT			= 60;
		
	/** Constants variable for SLEEP_TIMER_MAX */
    public static final int  SLEEP_TIMER_MAX				= SLEEP_TIMER_DEFAULT*2;
		
	/** Constants variable for SLEEP_TIMER_MIN */
	public static final int   SLEEP_TIMER_MIN				= SLEEP_TIMER_DEFAULT - 15;
	
	/** Constants variable for names of settings */
	public static final String SETTINGS_VALUES 				= "SETTINGS_VALUES";
	
	/** Constants variable for names of settings */
	public static final String OPTIONS_SETTINGS_VALUES 	    = "OPTIONS_SETTINGS_VALUES";
	
	/** Constants variable for value T&C acceptance */
	public static final String TANDC_ACCEPTANCE				= "TANDC_ACCEPTANCE";
	
	/** Constants variable for My Spots */
	public static final int     MY_SPOTS					= 1;

	/** Constants variable for value Widget update action  */
    public static final String 	UPDATE_WIDGET			= "WISE_APPWIDGET_UPDATE" ;
	
	/** Enterprise Capability */
	public static final String ENTERPRISE_CAPABILITY 		= "-EAP-";

	/** Variable for IBSS mode */
	public static final String ADHOC_CAPABILITY 			= "[IBSS]";
	
	/** Network Interface wlan0 */
	public static final String IFACE_WLAN0 = "wlan0";
	
	/** Network Interface pdp0 */
	public static final String IFACE_PDP0  = "pdp0";
	
	/** Network Interface sit0 */
	public static final String IFACE_SIT0 = "sit0";
	
	/** Network Interface tiwlan0 */
	public static final String IFACE_TIWLAN0  = "tiwlan0";
	
	/** Network Interface eth0 */
	public static final String IFACE_ETH0 = "eth0";
	
	/** Network Interface rmnet0 */
	public static final String IFACE_RMNET0  = "rmnet0";
	
	/** Initial interval for periodic data update, one day in milliseconds */
	public  static  long INITIAL_DATA_UPDATE_INTERVAL = 86400000L;
	
	
}
