package com.att.android.attsmartwifi.database.model;

import app.model.LocatedWifiNetwork;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.ConfigItem;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.AesCipherUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;

import org.jsoup.internal.StringUtil;

/**
 * The Class Hotspot.
 * <p/>
 * The model object associated with hotspot that is currently used within WISE.
 * The member variables with transient in the declaration will not be
 * serialized.
 */
public class Hotspot extends LocatedWifiNetwork implements ClusterItem, ConfigItem
{
	private static final String TAG = "Hotspot";

    /** The match count. */
    private transient int matchCount = 0;
    public static final String L1 = "L1";
    public static final String L2 = "L2";
    public static final String L3 = "L3";
    /** The wise rating. */
    private transient int wiseRating = 0;

    /** The phone number. */
    private transient String phoneNumber = "0";
    private int rssi;

    /** The channel frequency. */
    private int channelFrequency = 0;

    /** The ip address. */
    private String ipAddress = null;

    /** The ping result. */
    private Boolean pingResult = null;

    /** The upload speed. */
    private transient double uploadSpeed = 0;

    /** The download speed. */
    private transient double downloadSpeed = 0;

    /** The latency. */
    private transient int latency = 0;

    /** The is ssid black list. */
    private int isSsidBlackList = 0;

    /** The link speed. */
    private int linkSpeed;

    /** The con state. */
    private int conState;

    /** The level. */
    private int level;

    /** The signal strength. */
    private int signalStrength;

    /** The capabilities. */
    private String capabilities = "UNKNOWN";

    /** The password. */
    private String password;

    public int getRssi() {
		FileLogger.info(TAG, "Inside getter  of getRssi Function  ---->  " +rssi);
		return rssi;
	}

	public void setRssi(int rssi) {
		FileLogger.info(TAG, "Inside setter  of setRssi Function  ---->  " +rssi);
		this.rssi = rssi;
	}

	public void setCapabilities(String capabilities) {
		if(capabilities==null){
			this.capabilities = "OPEN";	
		}else{
			this.capabilities = capabilities;
		}		
	}

	/**
     * Gets the password encrypt.
     * 
     * @param passwordToEncrypt
     *            the password to encrypt
     * @return the password encrypt
     */
    public final String getMySpotPasswordEncrypt(String passwordToEncrypt)
    {

        String result = null;

        if (StringUtil.isBlank(passwordToEncrypt) || StringUtil.isBlank(getBssid()))
        {
            return result;
        }

        try
        {
            result = AesCipherUtils.encrypt(passwordToEncrypt, getBssid());
        }
        catch (Exception e)
        {
            FileLogger.info(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Convert scan results list to hotspot list.
     * 
     * @param scanResults
     *            the scan results
     * @return the array list
     */
    public static ArrayList<Hotspot> convertScanResultsListToHotspotList(ArrayList<WifiConfig> scanResults)
    {
        Hotspot hotspotfromRF;
        ArrayList<Hotspot> newList = new ArrayList<Hotspot>();
        for (WifiConfig result : scanResults)
        {
            hotspotfromRF = new Hotspot();
            hotspotfromRF.setBssid(result.getPassword());
            hotspotfromRF.setSsid(result.getSsid());
            hotspotfromRF.setLac(result.getDwellTime());
            hotspotfromRF.setEncryption(result.getBssid());
            hotspotfromRF.setCommunity(result.getEmail());

            hotspotfromRF.setMatchCount(0);
            hotspotfromRF.setPassword(result.getNote());
            hotspotfromRF.setWiseRating(result.getNetworkId());
            hotspotfromRF.setPhoneNumber(result.getCarrier());
            hotspotfromRF.setIsMySpot(0);
            hotspotfromRF.setLat(result.getLatitude());
            hotspotfromRF.setLon(result.getLongitude());
            hotspotfromRF.setAccuracy((float) result.getAccuracy());
            hotspotfromRF.setIsLocationInfoPopulated(result.getWifiOnCode());
            hotspotfromRF.setProvider(result.getLastError());

            hotspotfromRF.setChannelFrequency(result.getMaxRetries());
            hotspotfromRF.setUploadSpeed(0);
            hotspotfromRF.setDownloadSpeed(0);
            hotspotfromRF.setLatency(0);

            hotspotfromRF.setIpAddress(result.getHostname());

            hotspotfromRF.setLinkSpeed(result.getInterval());
            hotspotfromRF.setConState(result.getRetryCount());
            hotspotfromRF.setLevel(result.getSessionCount());
            hotspotfromRF.setPingResult(result.getEnabled());
            hotspotfromRF.setSignalStrength(result.getTimeout());

            newList.add(hotspotfromRF);
        }
        return newList;
    }

    /**
     * Gets the l3.
     * 
     * @return the l3
     */
    public static String getL3()
    {
        return L3;
    }

    /**
     * Instantiates a new hotspot.
     */
    public Hotspot()
    {
    }

    /**
     * Gets the channel frequency.
     * 
     * @return the channel frequency
     */
    public final int getChannelFrequency()
    {
        return channelFrequency;
    }

    /**
     * Sets the channel frequency.
     * 
     * @param channelValue
     *            the new channel frequency
     */
    public final void setChannelFrequency(final int channelValue)
    {
        channelFrequency = channelValue;
    }

    /**
     * Gets the level.
     * 
     * @return the level
     */
    public final int getLevel()
    {
        return level;
    }

    /**
     * Gets the conState.
     * 
     * @return the con state
     */
    public final int getConState()
    {
        return conState;
    }

    /**
     * Sets the con state.
     * 
     * @param conStateValue
     *            the new con state
     */
    public final void setConState(final int conStateValue)
    {
        conState = conStateValue;
    }

    /**
     * Sets the level.
     * 
     * @param levelValue
     *            the new level
     */
    public final void setLevel(final int levelValue)
    {
        level = levelValue;
    }

    /**
     * Gets the signal strength.
     * 
     * @return the signal strength
     */
    public final int getSignalStrength()
    {
        return signalStrength;
    }

    /**
     * Sets the signal strength.
     * 
     * @param signalStrengthValue
     *            the new signal strength
     */
    public final void setSignalStrength(final int signalStrengthValue)
    {
        this.signalStrength = signalStrengthValue;
    }

    /**
     * Gets the capabilities.
     * 
     * @return the capabilities
     */
    public String getCapabilities()
    {
        return capabilities;
    }

    /**
     * Gets the link speed.
     * 
     * @return the link speed
     */
    public final int getLinkSpeed()
    {
        return linkSpeed;
    }

    /**
     * Sets the link speed.
     * 
     * @param linkSpeedValue
     *            the new link speed
     */
    public final void setLinkSpeed(final int linkSpeedValue)
    {
        this.linkSpeed = linkSpeedValue;
    }

    /**
     * Gets the upload speed.
     * 
     * @return the upload speed
     */
    public double getUploadSpeed()
    {
        return uploadSpeed;
    }

    /**
     * Sets the upload speed.
     * 
     * @param uploadSpeedValue
     *            the new upload speed
     */
    public void setUploadSpeed(final double uploadSpeedValue)
    {
        uploadSpeed = uploadSpeedValue;
    }

    /**
     * Gets the download speed.
     * 
     * @return the download speed
     */
    public double getDownloadSpeed()
    {
        return downloadSpeed;
    }

    /**
     * Sets the download speed.
     * 
     * @param downloadSpeedValue
     *            the new download speed
     */
    public void setDownloadSpeed(final double downloadSpeedValue)
    {
        this.downloadSpeed = downloadSpeedValue;
    }

    /**
     * Gets the latency.
     * 
     * @return the latency
     */
    public int getLatency()
    {
        return latency;
    }

    /**
     * Sets the latency.
     * 
     * @param latencyValue
     *            the new latency
     */
    public void setLatency(final int latencyValue)
    {
        this.latency = latencyValue;
    }

    /**
     * Gets the ip address.
     * 
     * @return the ip address
     */
    public final String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * Sets the ip address.
     * 
     * @param ipAddressValue
     *            the new ip address
     */
    public final void setIpAddress(final String ipAddressValue)
    {
        ipAddress = ipAddressValue;
    }

    /**
     * Gets the ping result as int.
     * 
     * @return the ping result as int
     */
    public final int getPingResultAsInt()
    {
        int pingResultValue = 0;
        if (Boolean.TRUE.equals(pingResult))
        {
            pingResultValue = 1;
        }

        return pingResultValue;
    }

    /**
     * Gets the ping result.
     * 
     * @return the ping result
     */
    public final Boolean getPingResult()
    {
        return pingResult;
    }

    /**
     * Sets the ping result.
     * 
     * @param pingResultValue
     *            the new ping result
     */
    public final void setPingResult(final Boolean pingResultValue)
    {
        this.pingResult = pingResultValue;
    }

    /**
     * Gets the password.
     * 
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Sets the password.
     * 
     * @param passwordToSet
     *            the new password
     */
    public void setPassword(final String passwordToSet)
    {
        this.password = passwordToSet;
    }

    /**
     * Sets the match count.
     * 
     * @param matchCountValue
     *            the new match count
     */
    public void setMatchCount(final int matchCountValue)
    {
        matchCount = matchCountValue;
    }

    /**
     * Gets the match count.
     * 
     * @return the match count
     */
    public int getMatchCount()
    {
        return matchCount;
    }

    /**
     * Sets the wise rating.
     * 
     * @param wiseRatingValue
     *            the new wise rating
     */
    public void setWiseRating(final int wiseRatingValue)
    {
        this.wiseRating = wiseRatingValue;
    }

    /**
     * Gets the wise rating.
     * 
     * @return the wise rating
     */
    public int getWiseRating()
    {
        return wiseRating;
    }

    /**
     * Sets the phone number.
     * 
     * @param phoneNumber
     *            the new phone number
     */
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;

    }

    /**
     * Gets the phone number.
     * 
     * @return the phone number
     */
    public String getPhoneNumber()
    {
        FileLogger.warn(TAG, "phoneNumber: " + this.phoneNumber);
        if (this.phoneNumber == null)
        {
            FileLogger.warn(TAG, "IF");
            return "0";
        }
        else
        {
            return this.phoneNumber;
        }

    }

    /**
     * Gets the position.
     * 
     * @return the position
     */
    @Override
    public LatLng getPosition()
    {
        return new LatLng(lat, lon);
    }

    /**
     * Gets the title.
     * 
     * @return the title
     */
    @Override
    public String getTitle()
    {
        return "";
    }

    /**
     * Gets the snippet.
     * 
     * @return the snippet
     */
    @Override
    public String getSnippet()
    {
        return "";
    }

    /**
     * Gets the isSsidBlackList.
     * 
     * @return the isSsidBlackList
     */
    public int getIsSsidBlackList()
    {
        return isSsidBlackList;
    }

    /**
     * Sets the isSsidBlackList.
     * 
     * @param ssidBlackListPayload
     *            the ssidBlackListPayload
     */
    public void setIsSsidBlackList(final int ssidBlackListPayload)
    {
        this.isSsidBlackList = ssidBlackListPayload;
    }

}
