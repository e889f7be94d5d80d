package com.att.android.attsmartwifi.common;

import android.util.Log;

import com.att.android.attsmartwifi.WiseEncryptDecrypt;
import com.att.android.attsmartwifi.utils.WiseUtility;

import javax.crypto.spec.SecretKeySpec;

/**
 * This class holds ScanResult data
 *
 */
public class ScanResults {
	private String TAG= "ScanResults";

    int level, linkSpeed;
    private int LAC = 0;
    
    /** Variable to store connection state of WifiSpot*/
    public int conState;
    
    /** Variable to store channel frequency of WifiSpot*/
    int channelFrequency;
    
    /** Variable to store signal strength of WifiSpot*/
    int signalStrength;

    /** public variable to store SSID of WifiSpot*/
	public String SSID=null;
    
	/** public variable to store BSSID of WifiSpot*/
    public String BSSID=null;
    
    /** public variable to store Capabilities of WifiSpot*/
    public String Capabilities=null;

    /** Variable to store ipAddress of WifiSpot*/
    String ipAddress=null;
    
    /** Variable to store ping result of WifiSpot*/
    private Boolean pingResult=null;
    
    /** public variable to store community of WifiSpot*/
    public String Community=null;
    
    /** Variable to store LastUsed of WifiSpot*/
    String LastUsed = null;
    
    /** Variable to store LastSeen of WifiSpot*/
	String LastSeen = null;
	
	/** Variable to store LastAttempt of WifiSpot*/
	String LastAttempt = null;
	
	/** Variable to store TimesConnected of WifiSpot*/
    String TimesConnected = null;
    
    /** Variable to store TimesFailed of WifiSpot*/
    String TimesFailed = null;
    
    /** Variable to store TimesSeen of WifiSpot*/
    String TimesSeen = null;
    
    /** Variable to store connecting msg of WifiSpot*/
    String connectMsg = null;	
    
    /** Variable to store disconnecting msg of WifiSpot*/
    String disConnectMsg = null;	
    
    /** Variable to store phone number of WifiSpot*/
    String phoneNum = null;	
    
    /** Variable to store message send criteria of WifiSpot*/
    int messageSendCriteria = 0;	    

    /** Variable to store network id of WifiSpot*/
    int networkID = 0;
    
    /** flag to specify is my spot or not WifiSpot*/
    boolean myspotflag = false;

    /** flag to specify is my spot added or not WifiSpot*/
    boolean myspotAddedFlag = false;

    int sno=0;
	int count = 0;
	int failCount = 0;
	
   
    private int prompt=0;
    
    public void setPrompt(int data)
	{
      this.prompt = data;	
	}
	
    public int IsPromptActive()
	{
	  return getPrompt();
	}
	
    /** 
     * This function set count.
     * @param acount count
     * */
    public void setCount(int acount)
    {
    	count = acount;
    }
    
    /** 
     * This function shall return count.
     * @return count
     * */
    public int getCount()
    {
    	return count;
    }
    
    /** 
     * This function set FailCount.
     * @param iCount fail count
     * */
    public void setFailCount(int iCount)
    {
    	failCount = iCount;
    }
    
    /** 
     * This function shall return fail count.
     * @return failCount
     * */
    public int getFailCount()
    {
    	return failCount;
    }
    
    /** 
     * This function set SNo.
     * @param netId
     * */
    public void setSNo(int netId)
    {
    	sno = netId;
    }
    
    /** 
     * This function shall return SNo.
     * */
    public int getSNo()
    {
    	return sno;
    }

    /** 
     * This function shall set NetworkId.
     * @param netId
     * */
    public void setNetworkId(int netId)
    {
    	networkID = netId;
    }
    
    /** 
     * This function shall return NetworkId.
     * */
    public int getNetworkId()
    {
    	return networkID;
    }

    /** 
     * This function shall return myspot flag.
     * */
    public boolean isMyspot(){
    	return myspotflag;
    }

    /** 
     * This function shall return myspot Added flag.
     * */
    public boolean isMyspotAdded(){
    	return myspotAddedFlag;
    }
    
    /** 
     * This function shall return LAC value.
     * */
    public int getLAC()
    {
        return LAC;
    }
    
    /** 
     * This function shall set LAC.
     * @param lAC 
     * */
    public void setLAC(int lAC)
    {
        LAC = lAC;
    }
    
    /** 
     * This function shall set myspot 
     *  @param state flag to set myspot
     * */
    public void setMyspot(boolean state){
    	this.myspotflag = state ;
    }
    
    /** 
     * This function shall set myspot Added 
     *  @param state flag to set myspot
     * */
    public void setMyspotAdded(boolean state){
    	this.myspotAddedFlag = state ;
    }
    
    /** 
     * This function gives the LastUsed
     * @return LastUsed
     * */
    public String getLastUsed()
    {
        return LastUsed;
    }
/** 
     * This function sets the LastUsed
     * @param LastUsed
     * */
    public void setLastUsed(String LastUsed)
    {
        this.LastUsed = LastUsed; 
    }
 /** 
     * This function gives the LastSeen
     * @return LastSeen
     * */
    public String getLastSeen()
    {
        return LastSeen;
    }
/** 
     * This function sets the LastSeen
     *  @param LastSeen
     * */
    public void setLastSeen(String LastSeen)
    {
        this.LastSeen = LastSeen;
    }
/** 
     * This function gives the LastAttempt
     * @return LastAttempt
     * */
    public String getLastAttempt()
    {
        return LastAttempt;
    }
/** 
     * This function sets the LastAttempt
     * @param LastAttempt
     * */
    public void setLastAttempt(String LastAttempt)
    {
        this.LastAttempt = LastAttempt;
    }

/** 
     * This function gives the TimesConnected
     * @return TimesConnected
     * */
    public String getTimesConnected()
    {
        return TimesConnected;
    }
/** 
     * This function sets the TimesConnected
     *  @param TimesConnected
     * */
    public void setTimesConnected(String TimesConnected)
    {
        this.TimesConnected = TimesConnected;
    }

 /** 
     * This function gives the TimesFailed
     * @return TimesFailed
     * */
    public String getTimesFailed()
    {
        return TimesFailed;
    }

/** 
     * This function sets the TimesFailed
     *  @param TimesFailed
     * */
    public void setTimesFailed(String TimesFailed)
    {
        this.TimesFailed = TimesFailed;
    }

/** 
     * This function gives the TimesSeen
     * @return TimesSeen
     * */
    public String getTimesSeen()
    {
        return TimesSeen;
    }

/** 
     * This function sets the TimesSeen
     *  @param TimesSeen
     * */
    public void setTimesSeen(String TimesSeen)
    {
        this.TimesSeen = TimesSeen;
    }
    
    /** Key derived from the BSSID, used to encrypt/decrypt the MySpot password */
    private SecretKeySpec m_secretKeySpec = null;
    private String mySpotPasswordUnEx = null;
    
    public String getMySpotPasswordUnEx() {
		return mySpotPasswordUnEx;
	}
	public void setMySpotPasswordUnEx(String strValue) {
		mySpotPasswordUnEx = strValue;
	}
	
    public String getMySpotPasswordEncrypt(String dataUnencrypted){
		String strEncryptedValue=null;
        if (dataUnencrypted != null && dataUnencrypted.length() > 0)
        {
          if (m_secretKeySpec == null)
          {
            try {
            	if (BSSID != null && BSSID.length() > 0)
            		m_secretKeySpec = WiseEncryptDecrypt.getSecretKeySpec (BSSID);
            } catch (Exception e) {
            	e.printStackTrace ();
            }
          }
          if (m_secretKeySpec != null)
          {
            try {
            	strEncryptedValue = WiseEncryptDecrypt.getEncryptedValue(dataUnencrypted, m_secretKeySpec);
  			} catch (Exception e) {
  				e.printStackTrace ();
  			}
          }else
          {
        	  Log.i(TAG,"ECY: warn: in gMSPEcry-4 msks null");
          }
        }else
        {
        	Log.i(TAG,"ECY: warn: in gMSPEcry-5 unex null");
        }
        
        return strEncryptedValue;
	 }
    
    public String getMySpotPasswordDecrypt(String strPsEncrypt){
  		String strDecryptedValue=null;
		if(strPsEncrypt != null && strPsEncrypt.length() > 0)
		{
          if(m_secretKeySpec==null){
          	try {
        		if(BSSID != null && BSSID.length() > 0)
        		{
        			m_secretKeySpec = WiseEncryptDecrypt.getSecretKeySpec(BSSID);
        		}else
        		{
        			Log.i(TAG,"ECY: in gMSPdex-1:: bss null");
        		}
            } catch (Exception e) 
  			{
            	Log.i(TAG,"ECY: in gMSPdex-2:: Exception");
  				e.printStackTrace ();
  			}
          }
          if (m_secretKeySpec != null){
            try {
            	strDecryptedValue = WiseEncryptDecrypt.getDecryptedValue(strPsEncrypt, m_secretKeySpec);
  			   } catch (Exception e) {
  		    	Log.i(TAG,"ECY: in gMSPDex-3 : Exception");
  				e.printStackTrace ();
  			}
          }else
          {
        	  Log.i(TAG,"ECY: warn: in gMSPdex-4 msks null");
          }
		}else
		{
			Log.i(TAG,"ECY: warn: in gMSPdex-5 ecy null");
		}
		return strDecryptedValue;
	  }//getMySpotPasswordDecrypt
    
    /**
     * @return the pingResult
     */
    public Boolean getPingResult() {
        return pingResult;
    }
    
    /**
     * @param pingResult the pingResult to set
     */
    public void setPingResult(Boolean pingResult) {
        this.pingResult = pingResult;
    }

	/** 
     * This function shall set Community
     * @param community
     */
    public void setCommunity(String community){
    	Community = community;
    }
    
    /** 
     * This function shall return ipAddress
     * @return ipAddress 
     */
    public String getIpAddress()
    {
    	return ipAddress;
    }

	/** 
	 * This function shall set ipAddress
	 * @param ipAddress 
	 */
	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	/** 
     * This function shall return LinkSpeed 
     * @return linkSpeed 
     * */
	public int getLinkSpeed() {
		return linkSpeed;
	}

	/** 
     * This function shall set LinkSpeed 
     * @param linkSpeed 
     * */
	public void setLinkSpeed(int linkSpeed) {
		this.linkSpeed = linkSpeed;
	}

	/** 
     * This function shall return SignalStrength 
     * @return signalStrength 
     * */
	public int getSignalStrength() {
		return signalStrength;
	}

	/** 
     * This function shall set SignalStrength 
     * @param signalStrength 
     * */
	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	/** 
     * This function shall return channelFrequency
     * @return channelFrequency 
     * */
	public int getChannelFrequency() {
		return channelFrequency;
	}

	/** 
     * This function shall return Community
     * @return Community 
     * */
    public String getHSCommunity() {
		return Community;
	}
	
	/** 
     * This function shall set channelFrequency
     * @param channelFrequency
     * */
	public void setChannelFrequency(int channelFrequency) {
		this.channelFrequency = channelFrequency;
	}

	/** 
     * This function shall return conState 
     * @return conState 
     * */
	public int getConState() {
		return conState;
	}

	/** 
     * This function shall set the  conState 
     * @param conState
     * */
	public void setConState(int conState) {
		this.conState = conState;
	}

	/** 
     * This function shall return the level
     * @return level 
     * */
	public int getLevel() {
		return level;
	}

	/** 
     * This function shall set the level
     * @param level
     * */
	public void setLevel(int level) {
		this.level = level;
	}
	  
	/** 
     * This function shall return the Capabilities 
     * @return Capabilities 
     * */
    public String getCapabilities() {
		return Capabilities;
	}

	/** 
     * This function shall set the Capabilities 
     * @param capabilities
     * */
    public void setCapabilities(String capabilities) {
		Capabilities = capabilities;
	}

	/** 
     * This function shall return BSSID  
     * @return BSSID 
     * */
    public String getBSSID() {
		return BSSID;
	}
    
	/** 
     * This function shall set the BSSID 
     * @param bSSID
     * */
    public void setBSSID(String bSSID) {
		BSSID = bSSID;
	}

    /** 
     * This function shall return SSID 
     * @return SSID 
     * */
	public String getSSID() {
		return SSID;
	}

	/** 
     * This function shall set SSID without surrounding quotes
     * @param sSID 
     * */
	public void setSSID(String sSID) {
		SSID = WiseUtility.RemoveQuotes(sSID);
	} 


	public ScanResults() {}

    public double Latitude = 0;
    public double Longitude = 0;
    float Accuracy = -1;
    private String locationProvider = "unknown";
    private boolean isLocationInfoPopulated;
    private boolean isForInsert;
    
    /** 
     * This function shall return Latitude of MySpot
     * @return Latitude
     * */
    public double getLatitude() {
		return Latitude;
	}

	/** 
     * This function shall set Latitude 
     * @param LAT
     * */
	public void setLatitude(double LAT) {
		Latitude = LAT;
	}

	/** 
     * This function gives Longitude
     * @return Longitude
     * */
	public double getLongitude() {
		return Longitude;
	}

    /** 
     * This function sets Longitude
     * @param LONG
     * */
	public void setLongitude(double LONG) {
		Longitude = LONG;
	}

    /** 
     * This function gets Accuracy
     * @return float
     * */
	public float getAccuracy() {
		return Accuracy;
	}

    /** 
     * This function sets Accuracy
     * @param accuracy
     * */
	public void setAccuracy(Float accuracy) {
		Accuracy = accuracy;
	}

    /** 
     * This function shall return Location Provider
     * @return String locationProvider
     * */
	public String getLocationProvider() {
		return locationProvider;
	}

    /** 
     * This function shall set Location Provider
     * @param locationProvider
     * */
	public void setLocationProvider(String locationProvider) {
		this.locationProvider = locationProvider;
	}

    /** 
     * This function shall return isLocationInfoPopulated
     * @return boolean
     * */	
	public boolean isLocationInfoPopulated() {
		return isLocationInfoPopulated;
	}

	/** 
     *This function shall return isLocationInfoPopulated as 1 or 0
     *@return int
     * */
	public int getLocationInfoPopulated() {
		if(isLocationInfoPopulated)	return 1;
		else						return 0;
	}

	/** 
     * This function sets isLocationInfoPopulated flag
     * @param isLocationInfoPopulated
     * */
	public void setLocationInfoPopulated(boolean isLocationInfoPopulated) {
		this.isLocationInfoPopulated = isLocationInfoPopulated;
	}
	
	public void setLocationInfoPopulated(int isLocationInfoPopulated) {
		if(isLocationInfoPopulated == 1)
			this.isLocationInfoPopulated = true;
		else
			this.isLocationInfoPopulated = false;
		
	}

	public boolean isForInsert() {
		return isForInsert;
	}

	public void setForInsert(boolean isForInsert) {
		this.isForInsert = isForInsert;
	}

	String OppListStatus = "Y";

	public String getOppListStatus() {
		return OppListStatus;
	}

	public void setOppListStatus(String strOppListStatus) {
		OppListStatus = strOppListStatus;
	}
	
	public void setRating(int rating) {
		this.setRATING(rating);
	}
	public int getRating() {
		return this.getRATING() ;
	}
	public int getPrompt() {
		return prompt;
	}
	private int RATING;
	public void setRATING(int rATING) {
		RATING = rATING;
	}

	public int getRATING() {
		return RATING;
	}
	public String getConnectMsg() {
		return connectMsg;
	}

	public void setConnectMsg(String connectingMsg) {
		this.connectMsg = connectingMsg;
	}
	public String getDisConnectMsg() {
		return disConnectMsg;
	}

	public void setDisConnectMsg(String disConnectingMsg) {
		disConnectMsg = disConnectingMsg;
	}
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNumber) {
		this.phoneNum = phoneNumber;
	}
	public int getMessageSendCriteria() {
		return messageSendCriteria;
	}

	public void setMessageSendCriteria(int messageCriteria) {
		this.messageSendCriteria = messageCriteria;
	}
}
