package com.att.android.attsmartwifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import androidx.core.content.ContextCompat;
import annotation.ApiRequirement;
import app.model.CellSignalReading;
import app.model.MySpot;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ReflectionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.WiseResetState;
import com.att.ndt.androidclient.service.TestState;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service that drives Wi-Fi connection work for the app: network suggestions on API 29 and up,
 * enabling and disabling saved networks, and building cell fingerprints. WifiConfig fields are
 * used by role here: getPassword() holds the BSSID, getBssid() the capabilities string, getNote()
 * the passphrase, getMaxRetries() the frequency and getEmail() the trust level.
 */
@SuppressLint("NewApi")
public class WiseWiFiService extends Service {

    private static final String TAG;

    // ACTIVITY MANAGEMENT
    private ActivityManager activityManager = null;
    public WiseApplicationClass wiseApplicationClass;


    /**
     * Returns the digits before the period of Double.toString(bytes), with no scaling: 1536.75
     * gives "1536". NaN and infinities have no period and give "0".
     */
    public String convBytesToKb(double bytes) {
        String inKb = "0";

        String bytesStr =  Double.toString(bytes);

        int periodIndex = bytesStr.indexOf('.');

        if(periodIndex != -1) {
            inKb = bytesStr.substring(0, periodIndex);
        }


        return inKb;
    }

    // New Android Q connection logic

    public WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private TelephonyManager telephonyManager;
    private int signalStrength;
    /**
     * This is the Android Q specific implementation that will set the suggested connection.
     *
     * @param noteAndConfig hotspot to connect to
     * @param password WPA2 passphrase of the hotspot
     * @return true when the suggestion was added or already existed
     */

    @TargetApi(Build.VERSION_CODES.Q)
    @ApiRequirement(29)
    public Boolean connectToSecuredHSAndroidQ(WifiConfig noteAndConfig, String password) {
        FileLogger.warn(TAG, "connectToSecuredHSAndroidQ " + "WiseAppConnecting to " + noteAndConfig.getSsid());


        // A connection started right after the reset state is also recorded in the prompt-me list.
        if(this.getPrevState().equals(WiseResetState.class)) {
            wiseApplicationClass.setPromptMeList(noteAndConfig);
        }

        wiseApplicationClass.setConnectionData(noteAndConfig);

        WifiNetworkSuggestion suggestion = null;
        List<WifiNetworkSuggestion> suggestionList = new ArrayList<>();

        Boolean completed = Boolean.FALSE;

        // Null here means the builder rejected the BSSID or passphrase, and the method returns
        // false.
        suggestion = createSecuredWifiNetworkSuggestion(noteAndConfig, password);

        if(suggestion != null) {

            suggestionList.add(suggestion);

            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            int status = 0;
            if(wifiManager != null) {
                status = wifiManager.addNetworkSuggestions(suggestionList);
            }


            // These are the WifiManager suggestion status codes. 0 is success and 3 is a duplicate
            // suggestion; both count as completed, so adding the same network twice is not a
            // failure.
            switch (status) {
                case 0:
                    FileLogger.warn(TAG, "Successfully added a new suggestion for network " + noteAndConfig.getPassword() + " " + noteAndConfig.getSsid());
                    completed = Boolean.TRUE;
                    break;
                case 1:
                    FileLogger.warn(TAG, "Internal error occurred with removing network suggestions");
                    break;
                case 2:
                    FileLogger.warn(TAG, "Couldn't add suggestions: app is not allowed to request network connections");
                    break;
                case 3:
                    FileLogger.warn(TAG, "Duplicate suggestion for " + noteAndConfig.getPassword() + " " + noteAndConfig.getSsid());
                    completed = Boolean.TRUE;
                    break;
                case 4:
                    FileLogger.warn(TAG, "Couldn't add another suggestion for connection: ");
                    break;
                default:
                    FileLogger.warn(TAG, "Got an unknown network suggestions error code");
                    break;
            }



        }

        return completed;
    }
    /**
     * Creates a network suggestion for an open (non-secured) network.
     *
     * @param wifiConfig Wifi config containing the desired network information.
     * @return The network suggestion created.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    @ApiRequirement(29)
    public WifiNetworkSuggestion createOpenWifiNetworkSuggestion(
            WifiConfig wifiConfig) {
        try {
            WifiNetworkSuggestion networkSuggestion;

             // getPassword() must parse as a MAC address; otherwise the builder throws and the
             // method returns null.
             networkSuggestion = new WifiNetworkSuggestion.Builder()
                    .setSsid(wifiConfig.getSsid())
                    .setBssid(MacAddress.fromString(wifiConfig.getPassword()))
                    .setIsAppInteractionRequired(true)
                    .build();

            return networkSuggestion;
        } catch (Exception e) {
            FileLogger.warn(TAG, "Couldn't create a suggestion from scan result: " + e.getMessage());
        }

        return null;
    }
    /**
     * Same as the open variant but also sets the WPA2 passphrase. Any builder exception, such as a
     * malformed BSSID or an invalid passphrase, makes it return null.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    @ApiRequirement(29)
    public WifiNetworkSuggestion createSecuredWifiNetworkSuggestion(
            WifiConfig wifiConfig, String password) {
        try {
            WifiNetworkSuggestion networkSuggestion;


                networkSuggestion = new WifiNetworkSuggestion.Builder()
                        .setSsid(wifiConfig.getSsid())
                        .setBssid(MacAddress.fromString(wifiConfig.getPassword()))
                        .setWpa2Passphrase(password)
                        .setIsAppInteractionRequired(true)
                        .build();
            return networkSuggestion;
        } catch (Exception e) {
            FileLogger.warn(TAG, "Couldn't create a suggestion from scan result: " + e.getMessage());
        }

        return null;
    }

    /**
     * Disables every saved network whose SSID is in the removed-hotspot set. This does nothing
     * while wifiManager is unset.
     */
    public void disableAllRemovedMySpots() {
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if(configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        // WifiConfiguration.SSID carries surrounding quotes for text SSIDs, so
                        // they are stripped before matching.
                        String ssid = WifiUtils.stripQuotes(config.SSID);
                        if(wiseApplicationClass.isRemovedHotSpot(ssid)) {
                            wifiManager.disableNetwork(config.networkId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves enabled only networks that pass isSubsetOfMySpots or isAttWifiHS; all others are
     * disabled.
     */
    public void disableAllWifiNetworksExceptMyHotSpots() {
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if(configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        String ssid = WifiUtils.stripQuotes(config.SSID);
                        if(!isSubsetOfMySpots(ssid) && !isAttWifiHS(ssid)) {
                            wifiManager.disableNetwork(config.networkId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables every saved network without filtering; each result is only logged.
     */
    public void disableWifiNetwork() {
        FileLogger.warn(TAG, "in disableWifiNetwork");
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            FileLogger.warn(TAG, "in disableWifiNetwork 22222");
            if(configuredNetworks != null) {
                FileLogger.warn(TAG, "size of conflist " + configuredNetworks.size());
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        boolean disabled = wifiManager.disableNetwork(config.networkId);
                        FileLogger.warn(TAG, "network disabled " + config.SSID + ", success? " + disabled);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the suggestion for the current BSSID from the scan list so removeNetworkSuggestions
     * can match the one added earlier. The security type decides between the secured and open
     * builder.
     */
    public void disconnectWifiAndroidQ() {
        // Retrieves data needed to remove the suggestion

        String ssid, bssid;


        ssid = wifiManager.getConnectionInfo().getSSID();
        bssid = wifiManager.getConnectionInfo().getBSSID();

        WifiConfig wc = null;
        List<WifiConfig> wiseAppMySpotsList = wiseApplicationClass.getScanList();

        if(wiseAppMySpotsList != null && !wiseAppMySpotsList.isEmpty()) {
            // Scan entries are matched on getPassword(), which holds the BSSID. Entries with a
            // null value there are skipped.
            for (WifiConfig myWc : wiseAppMySpotsList) {
                if (myWc.getPassword() != null)

                    if (myWc.getPassword().equals(bssid)) {
                        wc = myWc;
                        break;
                    }
            }
        }
                if (wc == null) {
                    FileLogger.warn(TAG, "In disconnect wifi Android Q, couldn't find the current network scan results for "
                            + bssid + " , " + ssid);
                    FileLogger.warn(TAG, "Can't remove a suggestion for the network");
                } else {

                    WifiNetworkSuggestion suggestion;


                    if(WifiUtils.getSecurityType(wc.getBssid()) == (WifiUtils.SECURITY_LOCKED)) {
                        suggestion = createSecuredWifiNetworkSuggestion(wc, wc.getNote());
                    } else {
                        suggestion = createOpenWifiNetworkSuggestion(wc);
                    }

                    // If building failed, this list stays empty. An empty list passed to
                    // removeNetworkSuggestions removes every suggestion of this app.
                    List<WifiNetworkSuggestion> suggestionList = new ArrayList<>();
                    if(suggestion != null) {
                        suggestionList.add(suggestion);
                    }


                    int status = wifiManager.removeNetworkSuggestions(suggestionList);

                    if(status == 0) {
                        FileLogger.warn(TAG, "Removed suggestion for " + bssid + ", " + ssid);
                    } else {
                        FileLogger.warn(TAG, "Did not remove suggestion for " + bssid + ", " + ssid);
                    }
                    // The stored connection for this BSSID is cleared whatever the removal status
                    // was.
                    getContentManagerRef().clearConnection(bssid);

        }



    }

    /**
     * With onlyMySpots set, only saved networks whose SSID passes isSubsetOfMySpots are touched.
     */
    public void enableWifiNetwork(boolean onlyMySpots) {
        if(wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if(configuredNetworks != null) {
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        if(!onlyMySpots) {
                            wifiManager.enableNetwork(config.networkId, true);
                            continue;
                        }
                        if(isSubsetOfMySpots(WifiUtils.stripQuotes(config.SSID))) {
                            wifiManager.enableNetwork(config.networkId, true);
                        }
                    }
                }
                // enableNetwork(id, true) disables all other networks, so a second pass enables them again
                for (WifiConfiguration config : configuredNetworks) {
                    if(config != null) {
                        if(!onlyMySpots) {
                            wifiManager.enableNetwork(config.networkId, false);
                            continue;
                        }
                        if(isSubsetOfMySpots(WifiUtils.stripQuotes(config.SSID))) {
                            wifiManager.enableNetwork(config.networkId, false);
                        }
                    }
                }
            }
        }
    }
    /*
     * Cellular Record
     */

    public FingerPrint getCellSiteDetails() {
        // Builds a FingerPrint from the serving cell and neighbouring cells. Without
        // READ_PHONE_STATE, techType stays 0 (NETWORK_TYPE_UNKNOWN). Without fine location as
        // well, both cellLocation and cellInfoList stay null. In that case, serving and neighbour
        // data are left unset and the permission flag is cleared.
        FileLogger.warn(TAG, "getCellSiteDetails");

        CellLocation cellLocation = null;

        FingerPrint fp = new FingerPrint();

        int cellId, cellLac, rssi;
        int techType = 0;

        ArrayList<CellSignalReading> cellSignalReadings = null;
        List<CellInfo> cellInfoList = null;

        int phonePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        if(phonePermissionCheck != PackageManager.PERMISSION_GRANTED){
            PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
        } else {
            techType = telephonyManager.getDataNetworkType();
        }
        FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");




        int permCheckTwo = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);
        if(permCheckTwo == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            cellLocation = telephonyManager.getCellLocation();
            cellInfoList = telephonyManager.getAllCellInfo();
        } else {
            PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
        }

        int networkType = telephonyManager.getDataNetworkType();
        String networkTypeString = WifiUtils.getNetworkTypeName(networkType);
        wiseApplicationClass.setNetType(networkTypeString);



        // Only an exact GsmCellLocation is read; subclasses and CDMA locations skip the
        // serving-cell block.
        if(cellLocation!=null && cellLocation.getClass() == GsmCellLocation.class) {
            cellId = ((GsmCellLocation) cellLocation).getCid();
            cellLac = ((GsmCellLocation) cellLocation).getLac();

            setHotSpotLac(cellLac);

            fp.setLac(cellLac);

            fp.setTechType(WifiUtils.getNetworkTypeName(techType));

            fp.setMatchCount(1);

            FileLogger.warn(TAG, "cellId raw: " + cellId);
            FileLogger.warn(TAG, "cellLac: " + fp.getLac());
            FileLogger.warn(TAG, "techType: " + fp.getTechType());
            FileLogger.warn(TAG, "techType as int: " + techType);

            int dataNetworkType = telephonyManager.getDataNetworkType();

            if(dataNetworkType == TelephonyManager.NETWORK_TYPE_UNKNOWN
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || dataNetworkType == TelephonyManager.NETWORK_TYPE_HSPA) {

                try {
                    // Keeps the hex digits after the first three. For example, 0x1A2B3C4 gives
                    // "1a2b3c4", then "b3c4", then 46020. With three or fewer hex digits, no
                    // primary cell id is set.
                    String cellIdAsHex = Integer.toHexString(cellId);

                    if(cellIdAsHex.length() > 3) {
                        cellId = Integer.parseInt(cellIdAsHex.substring(3),16);
                        fp.setPrimaryCellId(cellId);
                        FileLogger.warn(TAG, "cellIDParse UNKNOWN " + fp.getPrimaryCellId());
                    }

                    FileLogger.warn(TAG, "cellId: " + fp.getPrimaryCellId());

                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);

                }

                // Each signalStrength step is 2 dBm from -115 on these networks: 10 gives -95.
                rssi = -115 + signalStrength * 2;

                fp.setRssi(rssi);


            } else  if(dataNetworkType == TelephonyManager.NETWORK_TYPE_LTE) {

                try {
                    String cellIdAsHex = Integer.toHexString(cellId);
                    if(cellIdAsHex.length() > 3) {
                        cellId = Integer.parseInt(cellIdAsHex.substring(3),16);
                        fp.setPrimaryCellId(cellId);
                        FileLogger.warn(TAG, "CcellIDParse LTE: " + fp.getPrimaryCellId());
                        FileLogger.warn(TAG, "cellId: " + fp.getPrimaryCellId());
                    }

                } catch (Exception e) {
                    FileLogger.infoWithThrowable(TAG, e.getMessage(), e);

                }


                // On LTE, signalStrength is stored without conversion.
                fp.setRssi(signalStrength);



            } else {

                fp.setPrimaryCellId(cellId);

               // Other network types use a -113 base: 10 gives -93.
               rssi = (-113) + signalStrength * 2;
                fp.setRssi(rssi);
            }
            FileLogger.warn(TAG, "rssi: " + fp.getRssi());

        }

        if(cellInfoList != null && cellInfoList.size() > 0) {

            FileLogger.warn(TAG,"cellInfoList.size():  "+cellInfoList.size());

            // Keeps the previous reading for cell types that are not handled below
            int neighborRssi = 0;

            cellSignalReadings = new ArrayList<CellSignalReading>();

            for(CellInfo cInfo : cellInfoList) {

                // CDMA entries set no cell id, so their reading keeps the CellSignalReading
                // default.
                CellSignalReading csr = new CellSignalReading();

                if (cInfo instanceof CellInfoGsm) {

                    cellId = ((CellInfoGsm) cInfo).getCellIdentity().getCid();
                    rssi = ((CellInfoGsm) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoWcdma) {

                    cellId = ((CellInfoWcdma) cInfo).getCellIdentity().getCid();
                    rssi = ((CellInfoWcdma) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoLte) {

                    cellId = ((CellInfoLte) cInfo).getCellIdentity().getCi();
                    rssi = ((CellInfoLte) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoNr) {
                    cellId = ((CellIdentityNr) ((CellInfoNr) cInfo).getCellIdentity()).getPci();
                    rssi = ((CellInfoNr) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;
                    csr.setCellId(cellId);

                } else if (cInfo instanceof CellInfoCdma) {

                    rssi = ((CellInfoCdma) cInfo).getCellSignalStrength().getDbm();
                    neighborRssi = rssi;

                }


                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                    csr.setRssi((neighborRssi * 2) - 115);
                } else {
                    csr.setRssi((neighborRssi * 2) - 113);
                }

                // Only readings between -112 and -20 inclusive become neighbours. If none qualify,
                // the fingerprint gets an empty list.
                if(csr.getRssi() >= -112 && csr.getRssi() <= -20) {
                    cellSignalReadings.add(csr);
                }

                FileLogger.warn(TAG, "neighborCellId: " + csr.getCellId());
                FileLogger.warn(TAG, "neighborRssi: " + csr.getRssi());
            }

            fp.setFingerPrintNeighbors(cellSignalReadings);

        }


        // Runs even when no cell data was read.
        FingerPrint.makeAllCellIdsUniqueAndSetMatchCount(fp);


        return fp;
    }
    /**
     * Returns 0 for any frequency that is not an exact key of the map. The map is rebuilt on every
     * call.
     */
    public int getChannelFor5MhzFrequency(int frequency) {

        Map<Integer, Integer> theMap = initialize5MhzFrequencyintervals();

        for(Map.Entry<Integer, Integer> e : theMap.entrySet()) {
            if(frequency == e.getKey()) {
                return e.getValue();
            }
        }
        return 0;
    }
    /**
     * Looks up the scan entry by BSSID (held in getPassword()), records its frequency as the
     * connected channel frequency, and returns its capabilities. Returns "" when no entry matches.
     */
    public String getConnectedCapabilityInfo(String bssid) {
        String capabilities = "";
        List<WifiConfig> nrList = wiseApplicationClass.getScanList();

        for (WifiConfig wc : nrList) {

            if (wc.getPassword().equals(bssid)) {
                capabilities = wc.getBssid();
                setConnectedChannelFrequency(wc.getMaxRetries());
                break;
            }
        }
        return capabilities;
    }

    /**
     * Entries already tagged "L1" or "L2" keep that trust level. Any other entry gets its
     * community recomputed. The matching scan-list entry is changed in place and marked enabled.
     * With no match, the current connection info is returned.
     */
    public WifiConfig getConnectedWifiInfo(String bssid) {
        WifiConfig hotspot = null;
        List<WifiConfig> nrList = wiseApplicationClass.getScanList();

        for (WifiConfig wifiConfig : nrList) {

            if (wifiConfig.getPassword().equals(bssid)) {
                hotspot = wifiConfig;
                //If bssid exists in L1 or l2 list then the trustLevel comes from there itself, no need to Check if its in My Spot
                if(!hotspot.getEmail().equals("L1") && !hotspot.getEmail().equals("L2")) {
                    hotspot.setEmail(getCommunity(hotspot.getBssid(), hotspot.getSsid()));
                }
                hotspot.setEnabled(true);
                break;
            }
        }
        if (hotspot == null) {
            return getWifiConInfo();
        } else {
            return hotspot;
        }
    }
    /**
     * Returns false when there is no ConnectivityManager or no mobile network info.
     */
    public Boolean getMobileState() {
        Boolean connectivity = false;

        if(connectivityManager == null) {
            return connectivity;
        }

        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            FileLogger.warn(TAG, "Mobile State :" + connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected());
            connectivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        }
        return connectivity;
    }

    /**
     * Returns the first My Spot whose SSID matches exactly, case-sensitively. Returns null when
     * there is none or when reading the list throws.
     */
    public MySpot getMySpotBySsid(String srcString) {
        MySpot result = null;
        try {
            List<MySpot> tempList = wiseApplicationClass.getMySpotsList();
            for (MySpot spot : tempList) {
                if (spot.getSsid().equals(srcString)) {
                    result = spot;
                    break;
                }
            }
        }catch(Exception e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
        }
        return result;
    }
    /**
     * Up to API 29, the number needs READ_PHONE_STATE; later versions need READ_PHONE_NUMBERS. A
     * missing permission clears the permission flag, and the zero fallback is used.
     */
    public long getPhoneNumber() {

        TelephonyManager tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        String num = "0000000000";
        long longNum = 0;

        FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Activated.");
        FileLogger.warn(TAG, "CHECKING PERMISSIONS CODES STATE: " + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE));
        FileLogger.warn(TAG, "CHECKING PERMISSIONS CODES NUMBERS: " + ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_NUMBERS));


        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            int phonePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

            if(phonePermissionCheck != PackageManager.PERMISSION_GRANTED){
                PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
            } else {
              num = tManager.getLine1Number();
            }
        } else {
            // Newer versions need READ_PHONE_NUMBERS

            int phonePermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS);

            if(phonePermissionCheck != PackageManager.PERMISSION_GRANTED){
                PermissionUtils.setPermissionsGranted(getApplicationContext(), false);
            } else {
                num = tManager.getLine1Number();
            }
        }
        FileLogger.warn(TAG, "Number of phone: " + num);
        // Fall back to zeros for a missing or short number, keep the last 10 digits of a long one
        if(num == null || num.length() < 10) {
            num = "0000000000";
        } else if (num.length() > 10) {
            num = num.substring(num.length() - 10);
        }

        try {
            longNum = Long.parseLong(num);
        } catch(Exception e) {
            // A non-digit among the last ten characters, such as a leading "+", ends up here as 0.
            longNum = 0;
        }
        SharedPreferences pref;
        pref = getApplicationContext().getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The result is always written under "MSISDN", so a 0 replaces any earlier stored value.
        editor.putLong("MSISDN", longNum);
        ReflectionUtils.apply(editor);
        return longNum;
    }

    /**
     * Returns the comment of the first My Spot with this BSSID, matched case-sensitively, as the
     * password. Spots without a BSSID are skipped, and null means no match.
     */
    public String getPwFromMySpots(String bssid) {
        String pw = null;

        if (wiseApplicationClass.getMySpotsList() != null && wiseApplicationClass.getMySpotsList()
                .size() > 0) {
            try {
                List<MySpot> tempList = wiseApplicationClass.getMySpotsList();
                for (MySpot spot : tempList) {
                    if (spot.getBssid() == null)
                        continue;

                    if (spot.getBssid().equals(bssid)) {
                        pw = spot.getComment();
                        break;
                    }
                }

            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }

        }

        return pw;
    }
    /**
     * Loads the L1 list for the current hotspot LAC only when the cached list is null or empty. An
     * empty load is retried on the next call. Matching ignores case, and the last matching
     * hotspot's rating wins; 0 means no match.
     */
    public int getRatingFromL1List(String bssid) {
        int finalRating = 0;
        if(wiseApplicationClass.getL1List() == null || wiseApplicationClass.getL1List().isEmpty()) {
            ArrayList<Hotspot> l1List = getContentManagerRef().getHotspotsByType("L1",getHotspotLac());
            wiseApplicationClass.setL1List(l1List);
        }

        if (wiseApplicationClass.getL1List() != null && wiseApplicationClass.getL1List()
                .size() > 0) {

            for (Hotspot hotspot : wiseApplicationClass.getL1List()) {

                if(bssid.equalsIgnoreCase(hotspot.getBssid())) {
                    finalRating = hotspot.getWiseRating();
                }
            }
        }
        return finalRating;
    }
    /**
     * Same rules as the L1 lookup, applied to the L2 list.
     */
    public int getRatingFromL2List(String bssid) {
        int finalRating = 0;
        if(wiseApplicationClass.getL2List() == null || wiseApplicationClass.getL2List().isEmpty()) {
            ArrayList<Hotspot> l2List = getContentManagerRef().getHotspotsByType("L2", getHotspotLac());
            wiseApplicationClass.setL2List(l2List);
        }

        if (wiseApplicationClass.getL2List() != null && wiseApplicationClass.getL2List()
                .size() > 0) {

            for (Hotspot hotspot : wiseApplicationClass.getL2List()) {

                if(bssid.equalsIgnoreCase(hotspot.getBssid())) {
                    finalRating = hotspot.getWiseRating();
                }
            }
        }
        return finalRating;
    }

    // Package name of the top activity of the current task
    public String getRunningTask() {
        String packageName = null;
        if(activityManager != null) {
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
            if(taskInfos.get(0) != null) {
                packageName = taskInfos.get(0).topActivity.getPackageName();
            }
        }
        return packageName;

    }
    /**
     * Returns null when there is no results map or no entry for this key.
     */
    public TestState getSpeedTestResultsObject(String cellReading)
    {

        TestState testResults;

        if(wiseApplicationClass.getSpeedTestResultsMap() == null
                || !wiseApplicationClass.getSpeedTestResultsMap().containsKey(cellReading)) {
            testResults = null;
        } else {
            FileLogger.warn(TAG, "We have result object for bssid : " + cellReading);

            testResults = (TestState) wiseApplicationClass.getSpeedTestResultsMap().get(cellReading);
        }
        return testResults;
    }
}
