/*
 * Holds the tunable parameters that WiseParamInfoFactory fills from one JSON response. The older
 * timer and threshold fields take their values as strings and parse them, while the location and
 * opportunity fields take typed numbers. Every field is declared with an initializer, so a value
 * that no setter overwrites keeps that default. The class has no behavior beyond storing and
 * returning these values.
 */
package com.att.android.attsmartwifi;

public class WiseParamInfo implements WisePojo {
	/**
	 * Set only through setDownloadANDSFListEverytime, which the factory feeds from the
	 * Download_ANDSFList_Always boolean.
	 */
	boolean m_bisANDSFListDownloadedEverytime = false;
	/**
	 * Non-zero defaults of 20 and 5 stay in force until the factory parses Sleep_Timer and
	 * Super_Sleep_Timer.
	 */
	int m_iSleepTimer = 20;
	int m_iSuperSleepTimer = 5;
	
	/**
	 * These int fields start at 0 and are overwritten from required JSON keys, so a created object
	 * never leaves them at their initial value.
	 */
	int m_iTimerConnected = 0;
	int m_iKeepAliveTimerMax = 0;
	int m_iKeepAliveCountMax = 0;
	int m_iRfRssiRange = 0;
	int m_iL1HotSpotDis = 0;
	int m_iOpptyListUpdateFrequency = 0;
	int m_iUserSettingPrompt = 0;
	int m_iSettingsLevel = 0;
	int m_iSuperCycleTestMode = 0;
	
	/**
	 * Matches the "0.02" fallback the factory applies when the JSON value is missing or
	 * unparsable.
	 */
	float m_fDataUsageUpdateIntervalInHours = (float) 0.02;
	/**
	 * Matches the "Y" fallback the factory applies when Data_Usage_Update_Over_Wifi_Only_Flag is
	 * absent.
	 */
	String m_strDataUsageUpdateOverWifiOnlyFlag = "Y";
	
	/**
	 * From here on, fields take typed setter arguments rather than strings, because the factory
	 * reads them with getInt, getDouble or getLong.
	 */
	private int maxTimeLocationResultsValid = 60000;
	private int locationServiceTimerDelay = 20000;
	private int minTimeBetweenLocationUpdates = 300000;
	private float minDistanceBetweenLocationUpdates = (float) 100;
	private int passiveMinTime = 0;
	private float passiveMinDistance = (float) 0;
	private int oppMaxLocationFailedCycles = 5;
	private int oppResetLocationFailTime = 3600000;
	private int oppTimesSeenMinA = 2;
	private int oppTimesSeenMaxA = 4;
	private int oppTimesSeenMinB = 40;
	private int oppTimesSeenMaxB = 42;
	private int maxOppListLocationAttempts = 4;
	private int oppListLoacationFailThreshold = 600000;
	private long magApiCallDelayTime = 3600000;
	
	public int getSleepTimer()
	{
		return(m_iSleepTimer);
	}
	
	public boolean isANDSFListDownloadedEverytime()
	{
		return m_bisANDSFListDownloadedEverytime;
	}
	
	public void setDownloadANDSFListEverytime(boolean m_bdownloadANDSFListEverytime) {
		this.m_bisANDSFListDownloadedEverytime = m_bdownloadANDSFListEverytime;
	}
	
	/**
	 * Parses a decimal string: "20" becomes 20. Non-numeric or null text throws
	 * NumberFormatException before the assignment, so the previous value is kept and the exception
	 * reaches the caller.
	 */
	public void setSleepTimer(String strSleepTimer)
	{
		m_iSleepTimer = Integer.parseInt(strSleepTimer);
	}
	
	public int getSuperSleepTimer()
	{
		return(m_iSuperSleepTimer);
	}
	
	public float getDataUsageUpdateIntervalInHours()
	{
		return(m_fDataUsageUpdateIntervalInHours);
	}
	
	/**
	 * Float.parseFloat turns "0.5" into 0.5f. Bad text throws NumberFormatException, which the
	 * factory catches before falling back to "0.02".
	 */
	public void setDataUsageUpdateIntervalInHours(String strValue)
	{
		m_fDataUsageUpdateIntervalInHours = Float.parseFloat(strValue);
	}
	
	public String getDataUsageUpdateOverWifiOnlyFlag()
	{
		return(m_strDataUsageUpdateOverWifiOnlyFlag);
	}
	
	public void setDataUsageUpdateOverWifiOnlyFlag (String strValue)
	{
		m_strDataUsageUpdateOverWifiOnlyFlag = strValue;
	}
	
	public void setSuperSleepTimer(String strSuperSleepTimer)
	{
		m_iSuperSleepTimer = Integer.parseInt(strSuperSleepTimer);
	}
	
	public int getTimerConnected()
	{
		return(m_iTimerConnected);
	}
	
	/**
	 * Follows the same parse rule as setSleepTimer. The remaining string setters below do the
	 * same.
	 */
	public void setTimerConnected(String strTimerConnected)
	{
		m_iTimerConnected = Integer.parseInt(strTimerConnected);
	}
	
	public int getKeepAliveTimerMax()
	{
		return(m_iKeepAliveTimerMax);
	}
	
	public void setKeepAliveTimerMax(String strKeepAliveTimerMax)
	{
		m_iKeepAliveTimerMax = Integer.parseInt(strKeepAliveTimerMax);
	}
	
	public int getKeepAliveCountMax()
	{
		return(m_iKeepAliveCountMax);
	}
	
	public void setKeepAliveCountMax(String strKeepAliveCountMax)
	{
		m_iKeepAliveCountMax = Integer.parseInt(strKeepAliveCountMax);
	}

	public int getRfRssiRange()
	{
		return(m_iRfRssiRange);
	}
	
	public void setRfRssiRange(String strRfRssiRange)
	{
		m_iRfRssiRange = Integer.parseInt(strRfRssiRange);
	}
	
	public int getL1HotSpotDis()
	{
		return(m_iL1HotSpotDis);
	}
	
	public void setL1HotSpotDis(String strL1HotSpotDis)
	{
		m_iL1HotSpotDis = Integer.parseInt(strL1HotSpotDis);
	}
	
	public int getOpptyListUpdateFrequency()
	{
		return(m_iOpptyListUpdateFrequency);
	}
	
	public void setOpptyListUpdateFrequency(String strOpptyListUpdateFrequency)
	{
		m_iOpptyListUpdateFrequency = Integer.parseInt(strOpptyListUpdateFrequency);
	}

	public int getUserSettingPrompt()
	{
		return(m_iUserSettingPrompt);
	}
	
	public void setUserSettingPrompt(String strUserSettingPrompt)
	{
		m_iUserSettingPrompt = Integer.parseInt(strUserSettingPrompt);
	}
	
	public int getSettingsLevel()
	{
		return(m_iSettingsLevel);
	}
	
	public void setSettingsLevel(String strSettingsLevel)
	{
		m_iSettingsLevel = Integer.parseInt(strSettingsLevel);
	}
	
	public int getSuperCycleTestMode()
	{
		return(m_iSuperCycleTestMode);
	}
	
	public void setSuperCycleTestMode(String strSuperCycleMode)
	{
		m_iSuperCycleTestMode = Integer.parseInt(strSuperCycleMode);
	}

	public int getMaxTimeLocationResultsValid() {
		return maxTimeLocationResultsValid;
	}

	public void setMaxTimeLocationResultsValid(int maxTimeLocationResultsValid) {
		this.maxTimeLocationResultsValid = maxTimeLocationResultsValid;
	}

	public int getLocationServiceTimerDelay() {
		return locationServiceTimerDelay;
	}

	public void setLocationServiceTimerDelay(int locationServiceTimerDelay) {
		this.locationServiceTimerDelay = locationServiceTimerDelay;
	}

	public int getMinTimeBetweenLocationUpdates() {
		return minTimeBetweenLocationUpdates;
	}

	public void setMinTimeBetweenLocationUpdates(int minTimeBetweenLocationUpdates) {
		this.minTimeBetweenLocationUpdates = minTimeBetweenLocationUpdates;
	}

	public float getMinDistanceBetweenLocationUpdates() {
		return minDistanceBetweenLocationUpdates;
	}

	/**
	 * An int argument such as 100 resolves to this float overload, because float is more specific
	 * than double.
	 */
	public void setMinDistanceBetweenLocationUpdates(
			float minDistanceBetweenLocationUpdates) {
		this.minDistanceBetweenLocationUpdates = minDistanceBetweenLocationUpdates;
	}
	
	/**
	 * Chosen by the factory's getDouble call. The cast rounds to the nearest float: 100.0 stays
	 * 100f, and a double beyond float range becomes Infinity.
	 */
	public void setMinDistanceBetweenLocationUpdates(
			double minDistanceBetweenLocationUpdates) {
		float tempFloat = (float) minDistanceBetweenLocationUpdates;
		try {
			this.minDistanceBetweenLocationUpdates = tempFloat;
		} catch (Exception e) {
			this.minDistanceBetweenLocationUpdates = (float) 100;
		}
		
	}

	public int getPassiveMinTime() {
		return passiveMinTime;
	}

	public void setPassiveMinTime(int passiveMinTime) {
		this.passiveMinTime = passiveMinTime;
	}

	public float getPassiveMinDistance() {
		return passiveMinDistance;
	}

	public void setPassiveMinDistance(float passiveMinDistance) {
		this.passiveMinDistance = passiveMinDistance;
	}
	
	/**
	 * Chosen by the factory's getDouble call. The double is narrowed to float in the same way as
	 * in the minimum-distance setter.
	 */
	public void setPassiveMinDistance(
			double passiveMinDistance) {
		float tempFloat = (float) passiveMinDistance;
		
		try {
			this.passiveMinDistance = tempFloat;
		} catch (Exception e) {
			this.passiveMinDistance = 0;
		}
	}

	public int getOppMaxLocationFailedCycles() {
		return oppMaxLocationFailedCycles;
	}

	public void setOppMaxLocationFailedCycles(int oppMaxLocationFailedCycles) {
		this.oppMaxLocationFailedCycles = oppMaxLocationFailedCycles;
	}

	public int getOppResetLocationFailTime() {
		return oppResetLocationFailTime;
	}

	public void setOppResetLocationFailTime(int oppResetLocationFailTime) {
		this.oppResetLocationFailTime = oppResetLocationFailTime;
	}

	public int getOppTimesSeenMinA() {
		return oppTimesSeenMinA;
	}

	public void setOppTimesSeenMinA(int oppTimesSeenMinA) {
		this.oppTimesSeenMinA = oppTimesSeenMinA;
	}

	public int getOppTimesSeenMaxA() {
		return oppTimesSeenMaxA;
	}

	public void setOppTimesSeenMaxA(int oppTimesSeenMaxA) {
		this.oppTimesSeenMaxA = oppTimesSeenMaxA;
	}

	public int getOppTimesSeenMinB() {
		return oppTimesSeenMinB;
	}

	public void setOppTimesSeenMinB(int oppTimesSeenMinB) {
		this.oppTimesSeenMinB = oppTimesSeenMinB;
	}

	public int getOppTimesSeenMaxB() {
		return oppTimesSeenMaxB;
	}

	public void setOppTimesSeenMaxB(int oppTimesSeenMaxB) {
		this.oppTimesSeenMaxB = oppTimesSeenMaxB;
	}

	public int getMaxOppListLocationAttempts() {
		return maxOppListLocationAttempts;
	}

	public void setMaxOppListLocationAttempts(int maxOppListLocationAttempts) {
		this.maxOppListLocationAttempts = maxOppListLocationAttempts;
	}

	public int getOppListLoacationFailThreshold() {
		return oppListLoacationFailThreshold;
	}

	public void setOppListLoacationFailThreshold(int oppListLoacationFailThreshold) {
		this.oppListLoacationFailThreshold = oppListLoacationFailThreshold;
	}

	public long getMagApiCallDelayTime() {
		return magApiCallDelayTime;
	}

	/**
	 * Takes a long, unlike its neighbours, to match the factory's getLong read of
	 * magApiCallDelayTime.
	 */
	public void setMagApiCallDelayTime(long magApiCallDelayTime) {
		this.magApiCallDelayTime = magApiCallDelayTime;
	}
}
