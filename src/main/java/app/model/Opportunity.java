package app.model;

import com.att.android.attsmartwifi.common.WifiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides a convenience data model for a Wi-Fi opportunity: a hotspot seen in scans that is not
 * one of the user's spots, as kept in the opportunity list. Initial default values are set for all
 * attribute types, and they may only be overridden using the appropriate getters and setters.
 */
public class Opportunity extends LocatedWifiNetwork
{
	private boolean trustedFree = false;
	private boolean trustedAtt = false;
	private long lastTimeSeen = 0L;
	private long firstTimeSeen = 0L;
	private int timesSeen = 0;
	private String lastSevenDays = "";
	/** Time of the scan batch this entry was read or built for, in ms. */
	private long timestamp = 0L;
	/** 1 when the user wants to be prompted for this hotspot, as selected in the lists. */
	private int prompt = 0;
	private int rating = 0;
	private int isSentToServer = 0;
	private String allTimesSeen = "";
	private String lastTimeSeenTimezone = "";
	private String networkCarrierCode = "";
	/** RSSI of the last scan that saw this hotspot; not stored. */
	private int rssi = 0;
	/** Signal level (0 to 3) of the last scan that saw this hotspot; not stored. */
	private int level = 0;
	/** Batch id given to a new entry; not stored. */
	private String id = "";
	/** True when this entry was read from the opportunity list; not stored. */
	private boolean inDb = false;

	public Opportunity()
	{
	}

	/**
	 * Creates an entry for an imported hotspot.
	 * 
	 * @param bssid
	 * @param ssid
	 */
	public Opportunity(String bssid, String ssid)
	{
		this.setBssid(bssid);
		this.setSsid(ssid);
	}

	public Opportunity(boolean trustedFree, boolean trustedAtt, String bssid, String ssid, int lac,
			long lastTimeSeen, long firstTimeSeen, int timesSeen, String lastSevenDays,
			long timestamp, String encryption, String community, int prompt, int rating,
			double lat, double lon, float accuracy, String provider, int isLocationPopulated,
			int isSentToServer, String allTimesSeen, String lastTimeSeenTimezone,
			String networkCarrierCode)
	{
		this.trustedFree = trustedFree;
		this.trustedAtt = trustedAtt;
		this.setBssid(bssid);
		this.setSsid(ssid);
		this.setLac(lac);
		this.lastTimeSeen = lastTimeSeen;
		this.firstTimeSeen = firstTimeSeen;
		this.timesSeen = timesSeen;
		this.lastSevenDays = lastSevenDays;
		this.timestamp = timestamp;
		this.setEncryption(encryption);
		this.setCommunity(community);
		this.prompt = prompt;
		this.rating = rating;
		this.setLat(lat);
		this.setLon(lon);
		this.setAccuracy(accuracy);
		this.setProvider(provider);
		this.setIsLocationInfoPopulated(isLocationPopulated);
		this.isSentToServer = isSentToServer;
		this.allTimesSeen = allTimesSeen;
		this.lastTimeSeenTimezone = lastTimeSeenTimezone;
		this.networkCarrierCode = networkCarrierCode;
	}

	/**
	 * Builds one entry per scan result, keyed by BSSID. A scan result keeps the BSSID in its
	 * password, the capabilities in its bssid, the community level in its email, the rating in
	 * its network id, the RSSI in its timeout, the signal level in its session count and the
	 * location validity in its wifiOn flag.
	 * 
	 * @param scanList scan results
	 * @return the entries, by BSSID
	 */
	public static HashMap<String, Opportunity> buildMap(List<WifiConfig> scanList)
	{
		HashMap<String, Opportunity> map = new HashMap<String, Opportunity>();
		for (WifiConfig config : scanList) {
			if (config == null || config.getPassword() == null) {
				continue;
			}
			Opportunity opp = new Opportunity(config.getPassword(), config.getSsid());
			opp.setEncryption(config.getBssid());
			opp.setCommunity(config.getEmail());
			opp.setRating(config.getNetworkId());
			opp.setRssi(config.getTimeout());
			opp.setLevel(config.getSessionCount());
			opp.setLat(config.getLatitude());
			opp.setLon(config.getLongitude());
			opp.setAccuracy((float) config.getAccuracy());
			opp.setProvider(config.getLastError());
			opp.setIsLocationInfoPopulated(config.getWifiOn() ? 1 : 0);
			map.put(opp.getBssid(), opp);
		}
		return map;
	}

	/**
	 * Merges the entries of a scan into the entries read from the opportunity list. A stored entry
	 * that the scan saw again is marked as read from the list, counted as seen once more at its
	 * batch time, and takes the scan's name, capabilities, community, RSSI and level. Scan entries
	 * that are not stored are added to the list as new entries.
	 * 
	 * @param scanMap entries of the scan by BSSID, as built by {@link #buildMap(List)}
	 * @param fromDb entries read from the opportunity list; new entries are added to it
	 */
	public static void merge(HashMap<String, Opportunity> scanMap, ArrayList<Opportunity> fromDb)
	{
		HashMap<String, Opportunity> remaining = new HashMap<String, Opportunity>(scanMap);
		for (Opportunity stored : fromDb) {
			Opportunity seen = remaining.remove(stored.getBssid());
			stored.setInDb(true);
			if (seen != null) {
				stored.setTimesSeen(stored.getTimesSeen() + 1);
				stored.setLastTimeSeen(stored.getTimestamp());
				stored.setSsid(seen.getSsid());
				stored.setEncryption(seen.getEncryption());
				stored.setCommunity(seen.getCommunity());
				stored.setRssi(seen.getRssi());
				stored.setLevel(seen.getLevel());
			}
		}
		fromDb.addAll(remaining.values());
	}

	public long getLastTimeSeen()
	{
		return lastTimeSeen;
	}

	public void setLastTimeSeen(long lastTimeSeen)
	{
		this.lastTimeSeen = lastTimeSeen;
	}

	public long getFirstTimeSeen()
	{
		return firstTimeSeen;
	}

	public void setFirstTimeSeen(long firstTimeSeen)
	{
		this.firstTimeSeen = firstTimeSeen;
	}

	public int getTimesSeen()
	{
		return timesSeen;
	}

	public void setTimesSeen(int timesSeen)
	{
		this.timesSeen = timesSeen;
	}

	public String getLastSevenDays()
	{
		return lastSevenDays;
	}

	public void setLastSevenDays(String lastSevenDays)
	{
		this.lastSevenDays = lastSevenDays;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * @return 1 when the user wants to be prompted for (reminded of) this hotspot, which the
	 *         lists show as checked; otherwise 0
	 */
	public int getPrompt()
	{
		return prompt;
	}

	public void setPrompt(int prompt)
	{
		this.prompt = prompt;
	}

	/**
	 * Readies the opportunity for a change of its reminder: the change has to reach the server with
	 * the next opportunity upload, so the row counts as not yet sent.
	 */
	public static void prepareReminder(Opportunity opportunity)
	{
		opportunity.setIsSentToServer(0);
	}

	public int getRating()
	{
		return rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	public int getIsSentToServer()
	{
		return isSentToServer;
	}

	public void setIsSentToServer(int isSentToServer)
	{
		this.isSentToServer = isSentToServer;
	}

	public String getAllTimesSeen()
	{
		return allTimesSeen;
	}

	public void setAllTimesSeen(String allTimesSeen)
	{
		this.allTimesSeen = allTimesSeen;
	}

	public String getLastTimeSeenTimezone()
	{
		return lastTimeSeenTimezone;
	}

	public void setLastTimeSeenTimezone(String lastTimeSeenTimezone)
	{
		this.lastTimeSeenTimezone = lastTimeSeenTimezone;
	}

	public String getNetworkCarrierCode()
	{
		return networkCarrierCode;
	}

	public void setNetworkCarrierCode(String networkCarrierCode)
	{
		this.networkCarrierCode = networkCarrierCode;
	}

	public int getRssi()
	{
		return rssi;
	}

	public void setRssi(int rssi)
	{
		this.rssi = rssi;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public boolean isInDb()
	{
		return inDb;
	}

	public void setInDb(boolean inDb)
	{
		this.inDb = inDb;
	}

	/**
	 * @param newEntry true for an entry not yet in the opportunity list
	 */
	public void setNewEntry(boolean newEntry)
	{
		this.inDb = !newEntry;
	}

	@Override
	public String toString()
	{
		return "Opportunity [bssid=" + getBssid() + ", ssid=" + getSsid() + ", lac=" + getLac()
				+ ", id=" + id + ", timesSeen=" + timesSeen + ", lastTimeSeen=" + lastTimeSeen + ", prompt="
				+ prompt + ", rating=" + rating + ", isSentToServer=" + isSentToServer + "]";
	}
}
