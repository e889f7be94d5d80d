package app.model;

import java.util.ArrayList;

/**
 * Provides a convenience data model for containing Wi-Fi HotSpot history information. 
 * Initial default values are set for all attribute types,
 * and they may only be overridden using the appropriate getters and setters.
 */
public class WifiHistory
{
    private String bssid = "";
    private long firstSeen = 0L;
    private long lastSeen = 0L;
    private String ssid = "";
    private int scanCount = 0;
    private int rssi = 0;
    private String capabilities = "";
    private long lastUsed = 0L;
    private boolean connected = false;
    private ArrayList<WeeklyCounter> history = new ArrayList<WeeklyCounter>();
    private boolean synced = false;
    
    /**
     * Creates an instance of WifiHistory entry.
     */
    public WifiHistory()
    {
	}
    
    /**
     * Creates an instance of WifiHistory entry.
     * 
     * @param bssid
     */
    public WifiHistory(String bssid,
    					long firstSeen,
    					long lastSeen,
    					String ssid,
    					int scanCount,
    					int rssi,
    					String capabilities,
    					long lastUsed, 
    					boolean connected, 
    					boolean synced) {
		this.bssid = bssid;
		this.firstSeen = firstSeen;
		this.lastSeen = lastSeen;
		this.ssid = ssid;
		this.scanCount = scanCount;
		this.rssi = rssi;
		this.capabilities = capabilities;
		this.lastUsed = lastUsed;
		this.connected = connected;
		this.synced = synced;
	}


	/**
	 * @return the bssid
	 */
	public String getBssid()
	{
		return this.bssid;
	}


	/**
	 * @return the lastUsed
	 */
	public long getLastUsed()
	{
		return this.lastUsed;
	}


	/**
	 * @return the rssi
	 */
	public int getRssi()
	{
		return this.rssi;
	}


	/**
	 * @return the lastSeen
	 */
	public long getLastSeen()
	{
		return this.lastSeen;
	}


	/**
	 * @return the capabilities
	 */
	public String getCapabilities()
	{
		return this.capabilities;
	}


	/**
	 * @return the ssid
	 */
	public String getSsid()
	{
		return this.ssid;
	}


	/**
	 * @return the history
	 */
	public ArrayList<WeeklyCounter> getHistory()
	{
		return this.history;
	}


	/**
	 * @return the firstSeen
	 */
	public long getFirstSeen()
	{
		return this.firstSeen;
	}


	/**
	 * @return the scanCount
	 */
	public int getScanCount()
	{
		return this.scanCount;
	}


	/**
	 * @return the synced
	 */
	public boolean isSynced()
	{
		return this.synced;
	}


	/**
	 * @return the connected
	 */
	public boolean isConnected()
	{
		return this.connected;
	}


	/**
	 * @param bssid the bssid to set
	 */
	public void setBssid(String bssid)
	{
		this.bssid = bssid;
	}


	/**
	 * @param lastUsed the lastUsed to set
	 */
	public void setLastUsed(long lastUsed)
	{
		this.lastUsed = lastUsed;
	}


	/**
	 * @param rssi the rssi to set
	 */
	public void setRssi(int rssi)
	{
		this.rssi = rssi;
	}


	/**
	 * @param lastSeen the lastSeen to set
	 */
	public void setLastSeen(long lastSeen)
	{
		this.lastSeen = lastSeen;
	}


	/**
	 * @param synced the synced to set
	 */
	public void setSynced(boolean synced)
	{
		this.synced = synced;
	}


	/**
	 * @param capabilities the capabilities to set
	 */
	public void setCapabilities(String capabilities)
	{
		this.capabilities = capabilities;
	}


	/**
	 * @param connected the connected to set
	 */
	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}


	/**
	 * @param ssid the ssid to set
	 */
	public void setSsid(String ssid)
	{
		this.ssid = ssid;
	}


	/**
	 * @param history the history to set
	 */
	public void setHistory(ArrayList<WeeklyCounter> history)
	{
		this.history = history;
	}


	/**
	 * @param firstSeen the firstSeen to set
	 */
	public void setFirstSeen(long firstSeen)
	{
		this.firstSeen = firstSeen;
	}


	/**
	 * @param scanCount the scanCount to set
	 */
	public void setScanCount(int scanCount)
	{
		this.scanCount = scanCount;
	}
}
