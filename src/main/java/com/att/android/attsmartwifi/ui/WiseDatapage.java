/*
 * Shows the data-usage screen: a gauge of cellular usage against the allotment, a gauge splitting
 * usage between Wi-Fi and cellular, a billing-cycle countdown and a right-hand navigation drawer.
 * onCreate binds the views and draws the charts. The draw methods read plan figures through
 * getters backed by the SETTINGS_VALUES preferences, which fall back to DataUsageHandler values.
 * They pass angles and a size to GaugeView through a WifiMetrics object, and the size comes from
 * the screen-size class scaled by density. Drawer taps arrive as numeric ids in onNavItemSelected,
 * which starts a screen directly or sets the static pendingNavTarget for launchTargetScreen to
 * read.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.location.DrawableItem;
import app.location.ListItem;
import app.location.PlaceholderItem;
import app.location.ScanSettings;

import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WifiMetrics;
import com.att.android.attsmartwifi.http.DataUsageHandler;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WiseDatapage extends AbstractNavDrawerActivity implements DialogInterface.OnKeyListener {
    /**
     * Tag for logging in the class.
     */
    private static String logTag = WiseDatapage.class.getSimpleName();

    /**
     * The next screen that the application will navigate to.
     */
    public static ScreenType pendingNavTarget;

    private DrawerLayout drawerLayout2;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle4;
    private CharSequence drawerTitle;
    protected ListView navListView;
    private ScanSettings navDrawerMenu;

    int screenSizeSnapshot = 0;
    Toolbar toolbar3;
    View contentView;
    private androidx.appcompat.app.ActionBarDrawerToggle navToggle;
    /**
     * Last result of daysBetween for the reset date against the last refresh day; it is set only
     * when both dates parse.
     */
    private int daysRemaining;

    /**
     * Created on the first draw and reused afterwards; later draws pass new metrics to update
     * instead of adding another view.
     */
    private GaugeView usagePieChart;
    private GaugeView balancePieChart;
    /**
     * Looked up lazily and then cached, so whichever of the two balance layout ids is found first
     * stays in use for every later draw, even if the plan type changes.
     */
    private LinearLayout balancePieLayout = null;
    private LinearLayout usagePieLayout = null;
    private LinearLayout balanceContainer = null;
    private LinearLayout usageContainer = null;

    private TextView billingCycleText = null;
    private TextView unlimitedDataText = null;
    private TextView dataLeftText = null;
    private TextView totalDataText = null;
    private TextView wifiPercentText = null;
    private TextView cellularPercentText = null;
    private LinearLayout usageInfoLayout = null;
    private TextView cellPercentText = null;

    private TextView titleText;
    /**
     * Placeholder written into every field of the hotspot entry when the service is missing or
     * reports Wi-Fi off.
     */
    private String notWifiLabel = "Not_Wifi";
    private androidx.appcompat.app.ActionBarDrawerToggle drawerListener;


    /**
     * Set in onCreate; navigation, launching and the pause/resume stats calls dereference it, so
     * none of them may run before onCreate.
     */
    public WiseApplicationClass app = null;

    /**
     * Scales a base chart size by the display's density bucket, testing buckets from highest down
     * so the first threshold met wins. For example, at 320 dpi (XHIGH) 240 becomes 288, at 240 dpi
     * (HIGH) 240 becomes 192, and at 560 dpi, above 520 in the XXHIGH bucket, 240 becomes 696.
     * Fractional results are truncated by the int cast. Only computeBalanceChartSize calls it.
     */
    private int scaleForDensityLegacy(int screenSize) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density >= DisplayMetrics.DENSITY_XXXHIGH) {
            screenSize = screenSize * 3;
            FileLogger.warn(logTag, "XXXLarge");
        } else if (density >= DisplayMetrics.DENSITY_XXHIGH) {
            FileLogger.warn(logTag, "XXLarge");
            // Within the XXHIGH bucket the factor grows with density; for example 480 dpi gives
            // 2.3 and 560 dpi gives 2.9.
            if (density <= 460) {
                screenSize = screenSize * 2;
            } else if (density <= 520) {
                screenSize = (int) (screenSize * 2.3);
            } else {
                screenSize = (int) (screenSize * 2.9);
            }
        } else if (density >= DisplayMetrics.DENSITY_XHIGH) {
            FileLogger.warn(logTag, "XLarge");
            screenSize = (int) (screenSize * 1.2);
        } else if (density >= DisplayMetrics.DENSITY_HIGH) {
            FileLogger.warn(logTag, "High");
            screenSize = (int) (screenSize * 0.8);
        } else if (density >= DisplayMetrics.DENSITY_MEDIUM) {
            screenSize = screenSize * 1;
        } else {
            if (density >= DisplayMetrics.DENSITY_LOW) {
                screenSize = (int) (screenSize * 0.75);
            } else {
                screenSize = screenSize * 1;
            }
        }
        return screenSize;
    }

    /**
     * Uses the same bucket ladder as scaleForDensityLegacy, with the low cut written as 120 dpi,
     * and serves computeUsageChartSize. For example, a normal screen at 480 dpi gives 210 × 2.3 =
     * 483 pixels.
     */
    private int scaleForDensity(int screenSize) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density >= DisplayMetrics.DENSITY_XXXHIGH) {
            screenSize = screenSize * 3;
            FileLogger.warn(logTag, "XXXLarge");
        } else if (density >= DisplayMetrics.DENSITY_XXHIGH) {
            FileLogger.warn(logTag, "XXLarge");
            if (density <= 460) {
                screenSize = screenSize * 2;
            } else if (density <= 520) {
                screenSize = (int) (screenSize * 2.3);
            } else {
                screenSize = (int) (screenSize * 2.9);
            }
        } else if (density >= DisplayMetrics.DENSITY_XHIGH) {
            FileLogger.warn(logTag, "XLarge");
            screenSize = (int) (screenSize * 1.2);
        } else if (density >= DisplayMetrics.DENSITY_HIGH) {
            FileLogger.warn(logTag, "High");
            screenSize = (int) (screenSize * 0.8);
        } else if (density >= DisplayMetrics.DENSITY_MEDIUM) {
            screenSize = screenSize * 1;
        } else {
            if (density >= 120) {
                screenSize = (int) (screenSize * 0.75);
            } else {
                screenSize = screenSize * 1;
            }
        }
        return screenSize;
    }

    /**
     * Refreshes the billing text, then either switches the text block to the unlimited message or
     * draws the usage gauge. The gauge splits a full circle between used and remaining data. For
     * example, 300 MB used with 700 MB allotted gives 30 %, a usage angle of 108 and a free angle
     * of 252. If the SIM operator code differs from the fixed value or there is no reset date,
     * cell id 360 selects the unavailable state and the text explains why.
     */
    private void drawUsageChart() {
        updateBillingCycleText();
        FileLogger.warn(logTag, "data available " + getAllottedUnits());
        // Read once and compared twice below: first to choose the unavailable gauge state, then to
        // choose which unavailable message to show.
        String operatorCode = ((TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE)).getSimOperator();
        if (getAllottedUnits() == 999999) {  // if unlimited
            // show the unlimited data message
            totalDataText.setVisibility(View.GONE);
            dataLeftText.setVisibility(View.GONE);
            unlimitedDataText.setVisibility(View.VISIBLE);
            totalDataText.setText("Unlimited plan");
        } else {
            // The share is used units over the sum of used and allotted units; each getter call
            // reads preferences again.
            double purchasedData = getUsedUnits() + getAllottedUnits();
            double result = (getUsedUnits() / purchasedData) * 100;
            float percentage = (float) result;

            float usageRatio = percentage / 100;
            float usageAngle = (usageRatio * 360);
            float freeAngle = 360 - usageAngle;
            WifiMetrics wifiMetrics = new WifiMetrics();

            if (usagePieLayout == null) {
                usagePieLayout = (LinearLayout) findViewById(R.id.datausage_pie_l);
            }
            // Handing the same params back to the layout requests a new layout pass.
            // removeAllViews then empties it, which is why the existing gauge is re-added below
            // when the layout has no children.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) usagePieLayout.getLayoutParams();
            usagePieLayout.setLayoutParams(layoutParams2);
            usagePieLayout.removeAllViews();
            // GaugeView takes its inputs through these WifiMetrics fields: speed carries the free
            // angle and accuracy the used angle, alongside two fixed integers.
            wifiMetrics.setFrequency(-10855846);
            wifiMetrics.setSpeed(freeAngle);
            wifiMetrics.setChannel(-16422738);
            wifiMetrics.setAccuracy(usageAngle);

            if (!operatorCode.equals("310410") || getWifiResetDate() == null) // check for how we get subscriber id
            {
                wifiMetrics.setCellId(360);   //sets "DATA UNAVAILABLE" SCREEN
            }
            // change size of status pie chart
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) usagePieLayout.getLayoutParams();
            // The size is written into the params object the layout already holds, so it applies
            // on the next layout pass; techType and neighborCount pass the same size to the gauge.
            int bubbleSize = computeUsageChartSize();
            params.height = bubbleSize;
            params.width = bubbleSize;
            float chartSize = bubbleSize;
            wifiMetrics.setTechType((int) chartSize);
            wifiMetrics.setNeighborCount((int) chartSize);
            // When neither angle is positive, neither branch runs and rssi is left unset on this
            // metrics object.
            if (usageAngle > 0 && freeAngle > 0) {
                //set to display "BALANCE" PIE
                wifiMetrics.setRssi(0);
            } else if ((usageAngle > 0 && freeAngle <= 0) ||
                    (usageAngle <= 0 && freeAngle > 0)) {
                //  set to display only "USAGE" or "WIFI" when their percentage is less than one.
                //  prevent from drawing on top of each other.
                wifiMetrics.setRssi(1);
            }
            // On later draws the existing gauge is reused; because the layout was emptied above,
            // the gauge is added back before update so it stays on screen.
            if (usagePieChart != null) {
                if (usagePieLayout.getChildCount() <= 0) {
                    usagePieLayout.addView(usagePieChart);
                }
                usagePieChart.update(wifiMetrics);
            } else {
                usagePieChart = new GaugeView(getApplicationContext(), wifiMetrics);
                usagePieLayout.addView(usagePieChart);
            }

            // The numbers are shown only when the gauge is not in its 360 unavailable state;
            // otherwise the operator code decides which message replaces them.
            if (wifiMetrics.getCellId() != 360) {
                int data_usage = (int) getUsedUnits();
                int dataAvailable = (int) getAllottedUnits();
                // Values are truncated to whole megabytes for display, so 299.7 used shows as 299.
                dataLeftText.setText(data_usage + " MB Used of");
                totalDataText.setText(dataAvailable + " MB");
                totalDataText.setVisibility(View.VISIBLE);
            } else {
                if (!operatorCode.equals("310410")) {         // check for how you get subscriber id
                    dataLeftText.setText(R.string.non_att_sub);
                    totalDataText.setTextColor(getResources().getColor(R.color.att_dark_blue));
                    totalDataText.setVisibility(View.GONE);
                } else {
                    dataLeftText.setText(R.string.data_information_unavailable);
                    totalDataText.setTextColor(getResources().getColor(R.color.att_dark_blue));
                    totalDataText.setVisibility(View.GONE);
                }
            }
            usagePieChart.resetStartAngle();
        }
    }

    /**
     * Splits total usage between Wi-Fi, taken from DataUsageRecorder's cumulative counter, and
     * cellular, taken from getUsedUnits. For example, 250 MB Wi-Fi and 750 MB cellular give 25 %,
     * a Wi-Fi angle of 90 and a cellular angle of 270, and the Wi-Fi line shows 25 % while the
     * cellular line shows 75 %. The unlimited branch (999999) uses the ll layout, the balance size
     * and a ping count of 1, and shows the balance container. The other branch uses the l layout
     * and the usage size and shows the usage block instead.
     */
    private void drawBalanceChart() {
        // refresh the recorded usage if the last snapshot is older than 30 seconds
        DataUsageRecorder dataUsageRecorder = WiseWiFiService.getDataUsageRecorder();
        // With no recorder available the refresh is skipped and the last recorded cumulative Wi-Fi
        // value is used.
        if (dataUsageRecorder != null) {
            long start = DataUsageRecorder.getSnapshotStartTime();
            long stop = System.currentTimeMillis();
            long msDuration = stop - start;
            if (msDuration > 30000L) {
                DataUsageRecorder.logUsageDebug("ZZZ inDrawBalancePieChart, calling recordDataUsageAsNeeded");
                dataUsageRecorder.recordDataUsageAsNeeded();
            }
        }

        if (getAllottedUnits() == 999999) {
            float wiseUsage = DataUsageRecorder.getCumulativeWifiUsage();
            float usedData = getUsedUnits();
            float purchasedData = (wiseUsage + usedData);
            double result = ((double) wiseUsage / purchasedData) * 100;

            // Rounding to a whole percent before deriving the angles means a Wi-Fi share under 0.5
            // % gives a Wi-Fi angle of zero, which selects the single-slice mode below.
            float percentage = Math.round(result);
            float wifiPercentage = 100 - percentage;
            float wifiRatio = percentage / 100;
            float wifiAngle = (wifiRatio * 360);
            float usageAngle = (360 - wifiAngle);
            WifiMetrics wifiMetrics = new WifiMetrics();

            if (balancePieLayout == null) {
                balancePieLayout = (LinearLayout) findViewById(R.id.databalnce_pie_ll);
            }
            // change size of status pie chart.
            wifiMetrics.setPingCount(1);
            wifiMetrics.setFrequency(-10855846);
            wifiMetrics.setSpeed(usageAngle);
            wifiMetrics.setChannel(-16422738);
            wifiMetrics.setAccuracy(wifiAngle);
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) balancePieLayout.getLayoutParams();
            int bubbleSize = computeBalanceChartSize();
            params.height = bubbleSize;
            params.width = bubbleSize;
            float chartSize = bubbleSize;
            wifiMetrics.setTechType((int) chartSize);
            wifiMetrics.setNeighborCount((int) chartSize);

            // Handing the params back requests a new layout pass with the new size.
            balancePieLayout.setLayoutParams(params);
            if (usageAngle > 0 && wifiAngle > 0) {
                //set to display "BALANCE" PIE
                wifiMetrics.setRssi(0);
            } else if ((usageAngle > 0 && wifiAngle <= 0) ||
                    (usageAngle <= 0 && wifiAngle > 0)) {
                //   set to display only "USAGE" or "WIFI" when their percentage is less than one.
                //   prevent from drawing on top of each other.
                wifiMetrics.setRssi(1);
            }

            if (balancePieChart != null) {
                balancePieChart.update(wifiMetrics);
            } else {
                balancePieChart = new GaugeView(getApplicationContext(), wifiMetrics);
                balancePieLayout.addView(balancePieChart);
            }

            // Wi-Fi megabytes are rounded but cellular megabytes are truncated, so 12.6 MB shows
            // as 13 on the Wi-Fi line and 12 on the cellular line.
            int wifiBalanceData = (Math.round(wiseUsage));
            String wifiBalance = "Wi-Fi  - " + wifiBalanceData + " MB    " + (int) percentage + "% of data usage";
            wifiPercentText.setText(wifiBalance);

            int cellularData = (int) getUsedUnits();
            String cellularBalance =
                    "Cellular  - " + cellularData + " MB    " + (int) wifiPercentage + "% of data usage";
            cellularPercentText.setText(cellularBalance);

            int unlimitedWifibalance = (int) getUsedUnits();
            cellPercentText.setText(unlimitedWifibalance + " MB of Unlimited Data used");
            cellPercentText.setVisibility(View.VISIBLE);
            // Switches to the unlimited arrangement by hiding the usage block and the
            // used-of-total texts and showing the unlimited message with the balance container.
            // usageInfoLayout and usageContainer are the same view, bound from one id in onCreate.
            usageInfoLayout.setVisibility(View.GONE);
            usageContainer.setVisibility(View.GONE);
            totalDataText.setVisibility(View.GONE);
            dataLeftText.setVisibility(View.GONE);
            unlimitedDataText.setVisibility(View.VISIBLE);
            balanceContainer.setVisibility(View.VISIBLE);
        } else {
            float wiseUsage = DataUsageRecorder.getCumulativeWifiUsage();
            float usedData = getUsedUnits();
            float purchasedData = (wiseUsage + usedData);
            double result = ((double) wiseUsage / purchasedData) * 100;
            float percentage = Math.round(result);
            float wifiPercentage = 100 - percentage;
            float wifiRatio = percentage / 100;
            float wifiAngle = (wifiRatio * 360);
            float usageAngle = (360 - wifiAngle);
            WifiMetrics wifiMetrics = new WifiMetrics();

            if (balancePieLayout == null) {
                balancePieLayout = (LinearLayout) findViewById(R.id.databalnce_pie_l);
            }
            wifiMetrics.setFrequency(-10855846);
            wifiMetrics.setSpeed(usageAngle);
            wifiMetrics.setChannel(-16422738);
            wifiMetrics.setAccuracy(wifiAngle);
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) balancePieLayout.getLayoutParams();
            // This branch sizes the chart with the usage-chart rules, whose normal-screen base is
            // 210 rather than the 270 used by computeBalanceChartSize.
            int bubbleSize = computeUsageChartSize();
            params.height = bubbleSize;
            params.width = bubbleSize;
            float chartSize = bubbleSize;
            wifiMetrics.setTechType((int) chartSize);
            wifiMetrics.setNeighborCount((int) chartSize);

            balancePieLayout.setLayoutParams(params);
            if (usageAngle > 0 && wifiAngle > 0) {
                //set to display "BALANCE" PIE
                wifiMetrics.setRssi(0);
            } else if ((usageAngle > 0 && wifiAngle <= 0) ||
                    (usageAngle <= 0 && wifiAngle > 0)) {
                //   set to display only "USAGE" or "WIFI" when their percentage is less than one.
                //   prevent from drawing on top of each other.
                wifiMetrics.setRssi(1);
            }
            if (balancePieChart != null) {
                balancePieChart.update(wifiMetrics);
            } else {
                balancePieChart = new GaugeView(getApplicationContext(), wifiMetrics);
                balancePieLayout.addView(balancePieChart);
            }
            int wifiBalanceData = (Math.round(wiseUsage));
            String wifiBalance = "Wi-Fi  - " + wifiBalanceData + " MB    " + (int) percentage + "% of data usage";
            wifiPercentText.setText(wifiBalance);

            int cellularData = (int) getUsedUnits();
            String cellularBalance =
                    "Cellular  - " + cellularData + " MB    " + (int) wifiPercentage + "% of data usage";
            cellularPercentText.setText(cellularBalance);

            int unlimitedWifibalance = (int) getUsedUnits();
            cellPercentText.setText(unlimitedWifibalance + " of Unlimited Data used");
            // The unlimited text is filled but hidden here; the limited arrangement shows the
            // usage container and the info block instead.
            cellPercentText.setVisibility(View.GONE);
            usageContainer.setVisibility(View.VISIBLE);
            balanceContainer.setVisibility(View.GONE);
            usageInfoLayout.setVisibility(View.VISIBLE);
            unlimitedDataText.setVisibility(View.GONE);
            dataLeftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the entry that the share action hands to WifiUtils.shareSocialApp. If the service
     * reports Wi-Fi on and a BSSID is connected, it searches the latest scan results for a
     * matching BSSID. From that result it copies the SSID, the BSSID, the capability string and a
     * community lookup into the entry's ssid, password, bssid and email fields, in that order. If
     * several results match the last one wins, and if none match the entry keeps its defaults.
     * Without the service, or with Wi-Fi off, every field gets notWifiLabel.
     */
    private WifiConfig buildCurrentHotspotInfo() {
        WifiConfig entry = new WifiConfig();
        List<ScanResult> scanList = null;
        WifiManager w_manager = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo conInfo = w_manager.getConnectionInfo();

        WiseWiFiService wifiService = WiseWiFiService.getWiseService();
        if (wifiService != null && wifiService.getWifiState()) {
            if (conInfo.getBSSID() != null) {
                scanList = w_manager.getScanResults();
                if (scanList == null) {
                    scanList = w_manager.getScanResults();
                }
                for (ScanResult result : scanList) {
                    if (result.BSSID.equals(conInfo.getBSSID())) {
                        entry.setSsid(result.SSID);
                        entry.setPassword(result.BSSID);
                        entry.setBssid(result.capabilities);
                        entry.setEmail(WiseWiFiService.getCommunity(result.capabilities, result.SSID));
                    }
                }
            }
        } else {
            entry.setPassword(notWifiLabel);
            entry.setSsid(notWifiLabel);
            entry.setEmail(notWifiLabel);
            entry.setBssid(notWifiLabel);
        }
        return entry;
    }

    /**
     * Picks a base size from the screen-size class and scales it by density through
     * scaleForDensity. Small and large screens start from 240, normal from 210, extra-large from
     * 480 and undefined from 270, and any other value keeps 270 unscaled. For example, a normal
     * screen at 320 dpi yields 210 × 1.2 = 252.
     */
    private int computeUsageChartSize() {
        int bubbleSize = 270;
        int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        FileLogger.warn(logTag, "screenSize" + screenSize);
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                bubbleSize = scaleForDensity(240);
                FileLogger.warn(logTag, "Large");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                bubbleSize = scaleForDensity(480);
                FileLogger.warn(logTag, "XLarge");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                bubbleSize = scaleForDensity(210);
                FileLogger.warn(logTag, "Normal");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                bubbleSize = scaleForDensity(240);
                FileLogger.warn(logTag, "Small");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: {
                bubbleSize = scaleForDensity(270);
                break;
            }
            default: {
                break;
            }
        }
        return bubbleSize;
    }

    /**
     * Follows computeUsageChartSize but scales with scaleForDensityLegacy and uses a normal-screen
     * base of 270. A normal screen at 320 dpi therefore gets 324 here against 252 there.
     */
    private int computeBalanceChartSize() {
        int bubbleSize = 270;
        int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                bubbleSize = scaleForDensityLegacy(240);
                FileLogger.warn(logTag, "Large");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                bubbleSize = scaleForDensityLegacy(480);
                FileLogger.warn(logTag, "XLarge");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                bubbleSize = scaleForDensityLegacy(270);
                FileLogger.warn(logTag, "Normal");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                bubbleSize = scaleForDensityLegacy(240);
                FileLogger.warn(logTag, "Small");
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED: {
                bubbleSize = scaleForDensityLegacy(270);
                break;
            }
            default: {
                break;
            }
        }
        return bubbleSize;
    }

    /**
     * Fills the billing-cycle text with the reset date and the number of days from the last
     * successful refresh to that date. The refresh time is stored in the long date form and is
     * reformatted to MM/dd/yy, so both dates are compared at day precision; a reset date 15 days
     * after the refresh day gives 15. If any parse fails, the error is logged and the text keeps
     * its previous content. Without a reset date, a fixed unavailable message is shown.
     */
    private void updateBillingCycleText() {
        SimpleDateFormat parser = new SimpleDateFormat(
                "EEE MMM dd HH:mm:ss z yyyy", WifiUtils.getLocale());
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(
                "MM/dd/yy", WifiUtils.getLocale());


        if (getWifiResetDate() != null) {
            try {
                String currDate = outputDateFormat.format(parser.parse(getLastSuccessDate2()));
                FileLogger.error(logTag, "getLastSuccessDate(): " + getLastSuccessDate2());
                FileLogger.error(logTag, "getLastSuccessDate() parsed as String: " + currDate);
                Date d1 = (Date) outputDateFormat.parse(getWifiResetDate());
                Date d2 = (Date) outputDateFormat.parse(currDate);

                daysRemaining = daysBetween(d1, d2);
                // Both branches produce the same text, and a reset date that has already passed
                // gives a negative count.
                if (daysRemaining == 0 || daysRemaining == 1) {
                    billingCycleText.setText("Next billing cycle: " + getWifiResetDate()
                            + "\n" + daysRemaining + " days remaining");
                } else {
                    billingCycleText.setText("Next billing cycle: " + getWifiResetDate()
                            + "\n" + daysRemaining + " days remaining");
                }
            } catch (Exception e) {
                FileLogger.infoWithThrowable(logTag, "error: " + e.getMessage(), e);
            }
        } else {
            billingCycleText.setText("Billing Data Unavailable");
        }
    }

    /**
     * Dispatches drawer taps by the numeric ids given to the items in createNavDrawerAdapter, plus
     * the toolbar home id. Map (205) and options (211) open only while app.isWiseEnabled() is
     * true, and scan (203) goes through launchTargetScreen, which adds its own checks. Home and
     * blocked hotspots start with NEW_TASK and CLEAR_TOP, while several others start for a result
     * with request code 0. Unknown ids are ignored.
     */
    @Override
    public void onNavItemSelected(int itemId) {
        FileLogger.warn(logTag, "onNavItemSelected : OpportunityLisy : id: " + itemId);
        switch (itemId) {
            case 203://scan available hotspots
                pendingNavTarget = ScreenType.SCAN;
                launchTargetScreen();
                break;

            case 209://home screen
                Intent homePage = new Intent(this, ManageScreen.class);
                homePage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homePage);
                break;

            case 204:// go to MY saved spots
                // ManageScreen.currentMode is a shared static that this screen sets before opening
                // the matching list or map screen.
                ManageScreen.currentMode = ScreenType.MYSPOT;
                Intent intent1 = new Intent(getApplicationContext(),
                        MySpotList.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent1, 0);
                break;

            case 205://display map
                if (app.isWiseEnabled()) {
                    ManageScreen.currentMode = ScreenType.MAP;
                    Intent intent7 = new Intent(getApplicationContext(), HotspotMap.class);
                    startActivityForResult(intent7, 0);
                }
                break;

            case 206://see all discovered hotspots
                ManageScreen.currentMode = ScreenType.OPPORTUNITY;
                Intent intent13 = new Intent(getApplicationContext(), OpportunityList.class);
                startActivityForResult(intent13, 0);
                break;

            case 207://help menu
                Intent intent16 = new Intent(getApplicationContext(), HelpScreen.class);
                startActivityForResult(intent16, 0);
                break;

            case 208://share
                // The entry is built at tap time; with Wi-Fi off it carries only placeholder
                // values.
                WifiConfig mInfo = buildCurrentHotspotInfo();
                WifiUtils.shareSocialApp(this, mInfo, app);
                break;

            case android.R.id.home:
                this.finish();
                break;

            case 211:
                if (app.isWiseEnabled()) {
                    // Records OPTION in pendingNavTarget but starts the options screen directly
                    // rather than through launchTargetScreen.
                    pendingNavTarget = ScreenType.OPTION;
                    Intent next5 = new Intent(getApplicationContext(), OptionsScreen.class);
                    startActivityForResult(next5, 0);
                }

                break;

            case 212://block hotspot
                Intent intent = new Intent(this, BlockedHotspots.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case 213:
                FileLogger.warn(logTag, "Your Privacy Choices ");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://about.vendor.example/csr/home/privacy/rights_choices.html")));
                break;

            case 102:    //check for update
                FileLogger.warn(logTag, "Check for Update Click is ");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en")));
                break;

            default:
                break;
        }
    }

    /**
     * Starts the screen recorded in pendingNavTarget, which must be set first, since a switch on a
     * null enum throws NullPointerException. Scan opens only while the app is enabled and the
     * device's own hotspot is off, using request code 1; my-spots and options use request code 0.
     * Any other target does nothing.
     */
    public void launchTargetScreen() {
        Intent intent;

        switch (pendingNavTarget) {

            case SCAN:
                if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this)) {
                    intent = new Intent(getApplicationContext(), ScanList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intent, 1);
                }
                break;

            case MYSPOT:
                intent = new Intent(getApplicationContext(), MySpotList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent, 0);
                break;

            case OPTION:
                intent = new Intent(getApplicationContext(), OptionsScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Each of the four getters opens the private SETTINGS_VALUES preferences and returns the
     * stored value, or the DataUsageHandler figure when the key has never been written.
     */
    public float getUsedUnits() {
        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
        return settings.getFloat("UsedUnits", DataUsageHandler.getTotalUsage());
    }

    /**
     * The charts and onCreate treat exactly 999999 as an unlimited plan; the float comparison
     * matches only that exact stored value.
     */
    public float getAllottedUnits() {
        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
        return settings.getFloat("AllotedUnits", DataUsageHandler.getAverageUsage());
    }

    /**
     * A null result makes the billing text and the usage gauge show their unavailable states.
     */
    public String getWifiResetDate() {
        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
        return settings.getString("WifiResetDate", DataUsageHandler.getBillingDate());
    }

    /**
     * Expected in the long EEE MMM dd HH:mm:ss z yyyy form that updateBillingCycleText parses.
     */
    public String getLastSuccessDate2() {
        SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
        return settings.getString("LastSuccessDate", DataUsageHandler.getLastRefreshTime());
    }

    /**
     * Back first closes an open right-hand drawer and leaves the screen only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(
                R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds the views the draw methods write to, then draws; binding must come first because both
     * draw methods dereference these fields. Both charts are drawn once, then drawUsageChart runs
     * again for an unlimited plan or drawBalanceChart runs again otherwise, so that chart's
     * visibility settings are applied last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (WiseApplicationClass) getApplication();

        billingCycleText = (TextView) findViewById(R.id.billingcycletext);
        dataLeftText = (TextView) findViewById(R.id.dataleftvalue);
        unlimitedDataText = (TextView) findViewById(R.id.test3);
        totalDataText = (TextView) findViewById(R.id.totaldataavailable);
        wifiPercentText = (TextView) findViewById(R.id.wifibalancepercent);
        cellularPercentText = (TextView) findViewById(R.id.cellularbalancepercent);
        cellPercentText = (TextView) findViewById(R.id.cellpercent);
        // usageInfoLayout and usageContainer share one id with the layout the usage gauge is drawn
        // into, so hiding either of them also hides the usage gauge.
        usageInfoLayout = (LinearLayout) findViewById(R.id.datausage_pie_l);
        balanceContainer = (LinearLayout) findViewById(R.id.databalnce_pie_ll);
        usageContainer = (LinearLayout) findViewById(R.id.datausage_pie_l);

        drawBalanceChart();
        drawUsageChart();
        if (getAllottedUnits() == 999999) {
            drawUsageChart();
        } else {
            drawBalanceChart();
        }
    }

    protected void onContentReady() {
    }

    @Override
    @androidx.annotation.Nullable
    protected void onDestroy() {
        FileLogger.warn(logTag, "wisedatapage onDestroy called");
        super.onDestroy();
    }

    /**
     * Lets a dialog that uses this activity as its key listener close the whole screen on back;
     * other keys are left to the dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * Back is recorded for screen statistics and finishes the activity directly, consuming the
     * key; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActionRecorder.recordBackButton();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The settings action toggles the right-hand drawer instead of opening a menu, and other items
     * fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        ActionRecorder.recordOptionsItem(menuItem);

        final int itemId = menuItem.getItemId();
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(
                R.id.drawer_layout);

        switch (itemId) {
            case R.id.action_settings:
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Ends the screen-stats interval that onResume starts under this class's simple name, so the
     * two calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        app.getScreenStatsContainer().end();
    }

    @Override
    public void onResume() {
        super.onResume();
        app.getScreenStatsContainer().start(getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        outBundle.putString("WORKAROUND_FOR_BUG_19917_KEY",
                "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outBundle);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback mActionModeCallback) {
        return super.onWindowStartingActionMode(mActionModeCallback);
    }


    /**
     * Closes the right-hand drawer only if it is open, so calling it while the drawer is closed
     * does nothing.
     */
    @Override
    public void closeDrawer() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }


    /**
     * Builds the drawer from a navigation header (200) followed by seven entries whose ids are the
     * ones onNavItemSelected switches on. The same items array feeds both setSsidEntries and
     * NavDrawerAdapter, so a new entry is added once here and its id handled there. The other
     * setters receive the menu layout, drawer layout, list, shadow, open and close strings and
     * back icon as resource ids.
     */
    @Override
    protected ScanSettings createNavDrawerAdapter() {
        ListItem[] items = {PlaceholderItem.create(200, getResources().
                getString(R.string.navigation))
                ,
                DrawableItem.createItem(202, getResources().
                        getString(R.string.home), "navdrawer_rating", false, false, this)
                ,
                DrawableItem.createItem(203, getResources().
                        getString(R.string.available_hotspots), "navdrawer_eula", false, false, this)
                ,
                DrawableItem.createItem(204, getResources().
                        getString(R.string.my_spots), "navdrawer_quit", false, false, this)
                , DrawableItem.createItem(205, getResources().
                getString(R.string.hotspot_map), "navdrawer_quit", false, false, this)
                ,
                DrawableItem.createItem(206, getResources().
                        getString(R.string.seen_hotspot), "navdrawer_rating", false, false, this)
                ,
                DrawableItem.createItem(207, getResources().
                        getString(R.string.help), "navdrawer_eula", false, false, this)
                ,
                DrawableItem.createItem(208, getResources().
                        getString(R.string.share), "navdrawer_quit", false, false, this)};
        ScanSettings settings = new ScanSettings();
        settings.setPollIntervalMs(R.layout.datascreen_main_menu);
        settings.setBatteryThreshold(R.id.drawer_layout);
        settings.setMaxResults(R.id.left_drawer);
        settings.setSsidEntries(items);
        settings.setSampleCount(R.drawable.drawer_shadow);
        settings.setRetryCount(R.string.navigation_drawer_open);
        settings.setTimeoutMs(R.string.navigation_drawer_close);
        settings.setEnabled(true);
        settings.setFlags(R.drawable.back);
        settings.setAdapter(new NavDrawerAdapter(this,
                R.layout.navdrawer_item, items));
        return settings;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return super.onWindowStartingActionMode(callback, type);
    }

    /**
     * Returns whole days from end to start, positive when start is later. For example, if start is
     * ten calendar days after end across a spring-forward change, the raw difference is ten days
     * minus an hour, and adding the offset difference restores exactly ten.
     */
    public int daysBetween(Date start, Date end) {
        long diff = start.getTime() - end.getTime();
        // Compare local wall-clock times so a daylight-saving change does not shift the count.
        TimeZone zone = TimeZone.getDefault();
        diff += zone.getOffset(start.getTime()) - zone.getOffset(end.getTime());
        // Integer division by the 86,400,000 ms in a day truncates toward zero, so a gap of 1.9
        // days counts as 1.
        long days = (int) (diff / (1000 * 60 * 60 * 24));
        return (int) days;
    }
}
