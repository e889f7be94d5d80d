/*
 * Renders a home-screen widget that shows the Wi-Fi versus cellular share of data usage, how much
 * of the cellular plan is used, and the current Wi-Fi state, and routes the widget's buttons to
 * app screens or back to this receiver. Updates arrive in two ways. The platform's onUpdate fills
 * one RemoteViews per widget id through updateWidget. A custom "WISE_APPWIDGET_UPDATE" broadcast
 * rebuilds the views and pushes them to every instance at once. Both paths run the same sequence:
 * bind click intents, draw two donut charts with createUsageChart, set state-dependent visibility,
 * then hand the views to AppWidgetManager. The context and manager fields are assigned at the
 * start of each callback and read by every helper, so no helper may run before that assignment.
 */
package com.att.android.attsmartwifi.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiMetrics;
import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.http.DataUsageHandler;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.OpportunityList;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.ui.SplashScreen;
import com.att.android.attsmartwifi.FileLogger;

/**
 * Handles the platform's standard widget broadcasts and three custom action strings; the helpers
 * below share state only through the two instance fields.
 */
public class WiseAppWidgetProvider extends AppWidgetProvider
{
    private static final String logTag = WiseAppWidgetProvider.class.getSimpleName();
    /**
     * Assigned by onReceive and onUpdate before any helper runs; every helper dereferences it, so
     * calling one earlier would throw a NullPointerException.
     */
    private Context context = null;
    /**
     * Only onUpdate assigns this and only updateWidget reads it; the custom update broadcast goes
     * through pushUpdate, which fetches its own manager instead.
     */
    private AppWidgetManager appWidgetManager = null;

    /**
     * Clicking the enable button sends a broadcast back to this provider, where onReceive matches
     * the "WISE_APPWIDGET_ENABLE_ASW" action and launches the splash screen. The action string is
     * what keeps this PendingIntent separate from the Wi-Fi one, since both use request code 0 and
     * the same target class.
     */
    private void bindEnableAswClick(RemoteViews rv) {
        Intent intent = new Intent(this.context, WiseAppWidgetProvider.class);
        intent.setAction("WISE_APPWIDGET_ENABLE_ASW");
        rv.setOnClickPendingIntent(R.id.enableASW, PendingIntent.getBroadcast
                (this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }// end bindEnableAswClick method

    private void bindLocationClick(RemoteViews tempView)
    {
        // Opens the system location settings screen directly instead of going through this
        // receiver.
        Intent interestIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        tempView.setOnClickPendingIntent(R.id.enableLocation, PendingIntent.getActivity(this.context, 0, interestIntent, PendingIntent.FLAG_IMMUTABLE));
    }

    private void bindWifiClick(RemoteViews rv)
    {
        // Same pattern as bindEnableAswClick with its own action, so onReceive can route the click
        // to the Wi-Fi branch.
        Intent wifiIntent = new Intent(this.context, WiseAppWidgetProvider.class);
        wifiIntent.setAction("WISE_APPWIDGET_ENABLE_WIFI");
        rv.setOnClickPendingIntent(R.id.enableWiFi, PendingIntent.getBroadcast(this.context, 0, wifiIntent, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Create Usage Chart Bitmap
     **/
    private Bitmap createUsageChart(Drawable d, WifiMetrics wifiMetricsObj)
    {
        // Draws a donut chart into a bitmap the size of the drawable. The WifiMetrics object is
        // only a parameter bundle: speed decides the fill in single-colour mode, accuracy is the
        // sweep of the highlighted slice, frequency and channel hold the two ARGB colours, rssi
        // picks the mode, a cellId of 360 suppresses all slices, and techType and neighborCount
        // give the drawing width and height.
        Paint wifiArcPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint cellArcPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint triWhitePaint     = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Only the sign of this value is read, and only in mode 1.
        float wifiArc           = (float)wifiMetricsObj.getSpeed();
        // Sweep angle in degrees, drawn clockwise from the twelve o'clock position (-90) in mode
        // 0.
        float cellArc           = (float)wifiMetricsObj.getAccuracy();
        // A value of 360 means no slices are drawn, leaving just the base disc and the white
        // center.
        int centerColor         = wifiMetricsObj.getCellId();

        wifiArcPaint.setColor(wifiMetricsObj.getFrequency());
        cellArcPaint.setColor(wifiMetricsObj.getChannel());
        triWhitePaint.setColor(Color.WHITE);

        // 0 draws two colours split at the sweep; 1 fills the disc with a single colour; any other
        // value adds nothing over the base colour.
        int     angleShift      = wifiMetricsObj.getRssi();

        float viewWidth         = wifiMetricsObj.getTechType();
        float viewHeight        = wifiMetricsObj.getNeighborCount();

        // The oval is inset by 8 pixels on every side so anti-aliased edges stay inside the
        // bitmap. Its size comes from the metrics, while the bitmap's size comes from the
        // drawable, so callers pass the drawable's width for both.
        RectF rectf = new RectF(8, 8, viewWidth-8, viewHeight-8);
        Bitmap bmp = Bitmap.createBitmap(d.getIntrinsicWidth(),d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(bmp);
        Paint myTriPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // remainderPaint and myTriPaint are the same Paint object.
        Paint remainderPaint = myTriPaint;
        RectF myRect = new RectF(0,0, viewWidth, viewHeight);
        remainderPaint.setColor(-10855846);
        // Full base disc in a fixed colour; every later arc paints over it.
        myCanvas.drawArc(rectf, 0, 360,true, remainderPaint);
        if (centerColor != 360)
        {
            switch (angleShift)
            {
                case 0:
                    // Mode 0 example: a sweep of 270 paints the first 270 degrees from the top in
                    // the channel colour over a full disc in the frequency colour, leaving a
                    // 90-degree frequency-coloured slice.
                    myCanvas.drawArc(rectf, 0, 360,true, wifiArcPaint);
                    myCanvas.drawArc(rectf, -90, cellArc,true, cellArcPaint);
                    // Two 2-degree white wedges at the end and the start of the slice act as
                    // separators.
                    myCanvas.drawArc(rectf, -90+cellArc, 2, true, triWhitePaint);
                    myCanvas.drawArc(rectf, -90, 2, true, triWhitePaint);
                    break;
                case 1:
                    // Mode 1 is used when one share is zero. A positive speed fills the disc with
                    // the frequency colour; otherwise it uses the channel colour.
                    if (wifiArc>0)
                    {
                        myCanvas.drawArc(rectf, 0, 360, true, wifiArcPaint);
                    }
                    else
                    {
                        myCanvas.drawArc(rectf, 0, 360, true, cellArcPaint);
                    }
                    break;
            }
        }
        /* Radius of the center circle depends on the screen density */
        int radius = 120;
        // Picks the radius of the white hole from densityDpi. At 640 and above it stays 120. From
        // 480 to 639 it is 140 only above 520, else 120. From 320 to 479 it is 100, from 240 to
        // 319 it is 65, from 160 to 239 it is 60, and from 120 to 159 it is 30; below 120 it is
        // 40. For example, a 420-dpi screen gets 100.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        if (density < 640)
        {
            if (density >= 480)
            {
                if (density > 460 && density > 520)
                {
                    radius = 140;
                }
            }
            else if (density >= 320)
            {
                radius = 100;
            }
            else
            if (density >= 240)
            {
                radius = 65;
            }
            else
            if (density >= 160)
            {
                radius = 60;
            }
            else
            if (density >= 120)
            {
                radius = 30;
            } else
            {
                radius = 40;
            }
        }
        /* Create center*/
        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p2.setColor(Color.WHITE);
        // Drawn last, over the arcs, so the pie becomes a ring. The center uses the width and
        // height from the metrics, not the bitmap size.
        myCanvas.drawCircle(viewWidth/2, viewHeight/2, radius, p2);
        return bmp;
    }
    /**
     * Update Data Usage on the widget
     **/
    private void updateDataUsage(RemoteViews rv, Drawable progDrawable)
    {

        // Nothing is drawn or written when the service isn't running, so these views keep whatever
        // they last held or their layout defaults.
        WiseWiFiService wise = WiseWiFiService.getWiseService();
        if (wise != null)
        {

            float wifi_usage = DataUsageRecorder.getCumulativeWifiUsage();
            double cell_usage = DataUsageHandler.getTotalUsage();

            // Wi-Fi share rounded to a whole percent. For example, 300 Wi-Fi and 100 cellular give
            // 300/400*100 = 75. If both are 0 the division yields NaN, Math.round returns 0, and
            // the widget shows 0% Wi-Fi and 100% cellular.
            float precentage    = (float) Math.round((double) wifi_usage / (cell_usage + wifi_usage) * 100.0);

            // The cellular figure is the remainder, so the two labels always add up to 100.
            float balanceData = (float) 100.00 - precentage;
            int intwifidata =  (int) precentage;
            int intcelldata = (int) balanceData;

            rv.setTextColor(R.id.WiFiUsage, this.context.getResources().getColor(R.color.att_dark_blue));
            rv.setTextViewText(R.id.WiFiUsage, "Wi-Fi  " + intwifidata + "%");

            rv.setTextColor(R.id.CellularUsage, this.context.getResources().getColor(R.color.att_dark_gray));
            rv.setTextViewText(R.id.CellularUsage, "Cellular " + intcelldata + "%" );

            // Converted to degrees: 75% gives a 270-degree Wi-Fi arc and a 90-degree cellular arc.
            float wifiArc       = precentage/100 * 360 ;
            float cellArc       = 360 -  wifiArc;

            WifiMetrics metricsObj = new WifiMetrics();
            metricsObj.setFrequency(-10855846); //base color
            // The cellular arc goes into speed, so in single-colour mode a positive cellular arc
            // fills the disc with the base colour set just above. The Wi-Fi arc goes into accuracy
            // and becomes the slice drawn in the channel colour.
            metricsObj.setSpeed((float) cellArc);//cell arc value
            metricsObj.setChannel(-16422738); //color for wifi usage
            metricsObj.setAccuracy((float) wifiArc);//wifi arc value
            // Width and height both come from the drawable's intrinsic width, so the chart is a
            // circle in a square area.
            metricsObj.setTechType(progDrawable.getIntrinsicWidth());
            metricsObj.setNeighborCount(progDrawable.getIntrinsicWidth());

            // Two positive arcs give the split chart, and exactly one positive arc gives a solid
            // disc. If neither branch matches, rssi keeps whatever value a new WifiMetrics starts
            // with.
            if (cellArc > 0 && wifiArc > 0)
            {
                metricsObj.setRssi(0);
            }
            else if (( cellArc > 0 && wifiArc <= 0) || (cellArc <= 0 && wifiArc > 0))
            {
                metricsObj.setRssi(1);
            }
            Bitmap imagenew = createUsageChart(progDrawable, metricsObj);
            rv.setImageViewBitmap(R.id.DataBalance, imagenew);

            // An average usage of exactly 999999 selects the unlimited-plan wording; any other
            // value is shown as the plan size in MB after the used amount.
            if (DataUsageHandler.getAverageUsage() == 999999)
            {
                rv.setTextViewText(R.id.cellactualUsage, DataUsageHandler.getTotalUsage() + " MB");
                rv.setTextViewText(R.id.CellularDataPlan, "Unlimited");
            }
            else
            {
                rv.setTextViewText(R.id.cellactualUsage, DataUsageHandler.getTotalUsage() + " of");
                rv.setTextViewText(R.id.CellularDataPlan, (int) DataUsageHandler.getAverageUsage() + " MB");
            }
        }
    }//end updateDataUsage


    /**
     * Update Data plan on the widget
     **/
    private void updateDataPlan(RemoteViews rv, Drawable progDrawable)
    {

        WiseWiFiService wise = WiseWiFiService.getWiseService();
        // The SIM operator is read before the service check, and it is compared below to choose
        // the chart and the message.
        TelephonyManager tel = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String SIM_OPERATOR = tel.getSimOperator();
        if (wise != null)
        {

            // The denominator is the total usage plus getAverageUsage.
            double cellActPlan = DataUsageHandler.getTotalUsage() + DataUsageHandler.getAverageUsage();
            // Used fraction rounded to two decimals: 250 used and 750 average give 250/1000 =
            // 0.25, times 100 is 25, rounded, then divided by 100 gives 0.25. The cast applies to
            // the rounded long, so the division by 100 is done in float and keeps the fraction. If
            // both inputs are 0, the NaN rounds to 0.
            float preci = (float) Math.round((DataUsageHandler.getTotalUsage() / cellActPlan) * 100)/100;

            // A fraction of 0.25 gives a 90-degree cellular slice and 270 degrees for the rest.
            float cellArc = preci * 360 ;
            float wifiArc = 360 -  cellArc;

            WifiMetrics metricsObjpie = new WifiMetrics();
            metricsObjpie.setFrequency(5921370); //base color
            // Compared with updateDataUsage the roles are reversed: the remainder goes into speed
            // and the used cellular share into accuracy, so the highlighted slice is the used part
            // of the plan.
            metricsObjpie.setSpeed((float) wifiArc);//wifi arc value
            metricsObjpie.setChannel(-16422738); //color for cellular usage
            metricsObjpie.setAccuracy((float) cellArc);//cell arc value

            // If the SIM operator code isn't "310410" or no billing date is known, cellId is set
            // to 360. createUsageChart then draws only the base disc and the white center, and the
            // text below shows a status message instead of numbers.
            if (!SIM_OPERATOR.equals("310410") || DataUsageHandler.getBillingDate() == null)
            {
                metricsObjpie.setCellId(360); // fill the wifi with grey
            }

            metricsObjpie.setTechType(progDrawable.getIntrinsicWidth());
            metricsObjpie.setNeighborCount(progDrawable.getIntrinsicWidth());

            if (cellArc > 0 && wifiArc > 0)
            {
                metricsObjpie.setRssi(0);
            }
            else if (( cellArc > 0 && wifiArc <= 0) || (cellArc <= 0 && wifiArc > 0))
            {
                metricsObjpie.setRssi(1);
            }

            // Same drawable size as the usage chart, so both charts come out the same size.
            Bitmap bitmap = createUsageChart(progDrawable, metricsObjpie);
            rv.setImageViewBitmap(R.id.Dataplan, bitmap);

            // Reads back the 360 marker set above to choose between the numeric text and the
            // status messages.
            if (metricsObjpie.getCellId() != 360)
            {//check for centerColor
                // Used MB truncated to a whole number for display.
                int cellActul = (int) DataUsageHandler.getTotalUsage();
                // The same 999999 unlimited marker as in updateDataUsage. Here the whole message
                // goes into cellactualUsage and CellularDataPlan is hidden.
                if (DataUsageHandler.getAverageUsage() == 999999)
                {
                    rv.setTextColor(R.id.cellactualUsage, this.context.getResources().getColor(R.color.att_dark_gray));
                    rv.setTextViewText(R.id.cellactualUsage, cellActul + " MB used " + System.getProperty("line.separator") + "from Unlimited Plan");
                    rv.setTextColor(R.id.CellularDataPlan, this.context.getResources().getColor(R.color.att_dark_blue));
                    rv.setTextViewText(R.id.CellularDataPlan, "Unlimited Plan");
                    rv.setViewVisibility(R.id.CellularDataPlan, View.GONE);
                }
                else                    {
                    int dataplan = (int) DataUsageHandler.getAverageUsage();
                    rv.setTextColor(R.id.cellactualUsage, this.context.getResources().getColor(R.color.att_dark_gray));
                    rv.setTextViewText(R.id.cellactualUsage, cellActul + " of");

                    rv.setTextColor(R.id.CellularDataPlan, this.context.getResources().getColor(R.color.att_dark_gray));
                    rv.setTextViewText(R.id.CellularDataPlan, dataplan + " MB");
                }
            }
            else
            {
                // Matching operator with no billing date: shows the "not available" strings.
                if (SIM_OPERATOR.equals("310410"))
                {
                    rv.setTextColor(R.id.cellactualUsage, this.context.getResources().getColor(R.color.att_dark_blue));
                    rv.setTextViewText(R.id.cellactualUsage, this.context.getResources().getString(R.string.not) + System.getProperty("line.separator") + this.context.getResources().getString(R.string.available));
                    rv.setTextColor(R.id.CellularDataPlan, this.context.getResources().getColor(R.color.att_dark_blue));
                    rv.setTextViewText(R.id.CellularDataPlan, this.context.getResources().getString(R.string.available));
                    rv.setViewVisibility(R.id.CellularDataPlan, View.GONE);
                }
                else
                {
                    // Any other operator shows the non-subscriber strings; the second view is
                    // filled but then hidden.
                    rv.setTextColor(R.id.cellactualUsage, this.context.getResources().getColor(R.color.att_dark_blue));
                    rv.setTextViewText(R.id.cellactualUsage, this.context.getResources().getString(R.string.non_att) + System.getProperty("line.separator") + this.context.getResources().getString(R.string.subscriber));
                    rv.setTextColor(R.id.CellularDataPlan, this.context.getResources().getColor(R.color.att_dark_blue));
                    rv.setTextViewText(R.id.CellularDataPlan, this.context.getResources().getString(R.string.subscriber));
                    rv.setViewVisibility(R.id.CellularDataPlan, View.GONE);
                }
            }
        }
    }//end updateDataPlan

/* Configure the widget(Data usage,data plan,button click events) */
    private void updateWidget(RemoteViews rv, int appWidgetId)
    {
        // Builds the complete view for one widget id and sends it through the manager stored by
        // onUpdate. updateAppWidget must stay last, because changes made to rv after it are not
        // sent. The bindings check the service at call time, so the Scan target reflects whether
        // the service was running at this refresh.
        this.bindScanClick(rv);
        this.bindManageClick(rv);
        this.bindEnableAswClick(rv);
        this.bindLocationClick(rv);
        this.bindWifiClick(rv);

        // Used only for its intrinsic size, which fixes the bitmap dimensions of both charts.
        Drawable d = (Drawable) this.context.getResources().getDrawable(R.drawable.datausagebackground);

        this.updateDataUsage(rv,d); //update progress bar for data usage
        this.updateDataPlan(rv,d); //update progress bar for data plan
        this.updateWifiStatus(rv); //update wifi status
        this.bindOpportunityClick(rv);
        this.appWidgetManager.updateAppWidget(appWidgetId, rv);
    }//end updateWidget

/* Configure the widget(Manage button click event) */
    private void bindManageClick(RemoteViews rv)
    {
        // Always opens the splash screen and marks the launch as coming from the widget with a
        // boolean extra keyed by the callFromWidget string.
        Intent iMange = new Intent(this.context, SplashScreen.class);
        // NEW_TASK is required when an activity is started from a non-activity context. CLEAR_TOP
        // finishes any activities above an existing instance of the target in its task.
        iMange.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iMange.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        iMange.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        iMange.putExtra(this.context.getResources().getString(R.string.callFromWidget), true);
        rv.setOnClickPendingIntent(R.id.ManageButtonLayout, PendingIntent.getActivity(this.context, 0, iMange, PendingIntent.FLAG_IMMUTABLE));
    }//end bindManageClick

    private void bindScanClick(RemoteViews rv)
    {
        // With the service running the button opens the scan list. Without it the button opens the
        // splash screen, and the recents and clear-top flags are not added.
        WiseWiFiService wise = WiseWiFiService.getWiseService();
        if(wise!=null)
        {
            Intent iScan = new Intent(this.context, ScanList.class);
            iScan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iScan.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            iScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            iScan.putExtra(this.context.getResources().getString(R.string.callFromWidget), true);
            rv.setOnClickPendingIntent(R.id.ScanForHotspotButtonLayout, PendingIntent.getActivity(this.context, 0, iScan, PendingIntent.FLAG_IMMUTABLE));
        }
        else
        {

            Intent iScan = new Intent(this.context, SplashScreen.class);
            iScan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iScan.putExtra(this.context.getResources().getString(R.string.callFromWidget), true);
            rv.setOnClickPendingIntent(R.id.ScanForHotspotButtonLayout, PendingIntent.getActivity(this.context, 0, iScan, PendingIntent.FLAG_IMMUTABLE));

        }
    }//end bindScanClick

    private void bindOpportunityClick(RemoteViews rv)
    {
        // Both branches open the opportunity list and differ only in the two extra flags. One
        // PendingIntent serves both the count and its label, so either can be tapped.
        WiseWiFiService wise = WiseWiFiService.getWiseService();

        if(wise!=null)
        {
            Intent iOpportunity = new Intent(this.context, OpportunityList.class);
            iOpportunity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iOpportunity.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            iOpportunity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            iOpportunity.putExtra(this.context.getResources().getString(R.string.callFromWidget), true);
            PendingIntent opportunity_pendingIntent = PendingIntent.getActivity(this.context, 0, iOpportunity,PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.NumOfMissedOpt,opportunity_pendingIntent);
            rv.setOnClickPendingIntent(R.id.MissedOptText,opportunity_pendingIntent);
        }
        else
        {

            Intent iOpportunity = new Intent(this.context,OpportunityList.class);
            iOpportunity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iOpportunity.putExtra(this.context.getResources().getString(R.string.callFromWidget), true);
            PendingIntent opportunity_pendingIntent = PendingIntent.getActivity(this.context, 0,iOpportunity,PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.NumOfMissedOpt, opportunity_pendingIntent);
            rv.setOnClickPendingIntent(R.id.MissedOptText,opportunity_pendingIntent);

        }

    }

    //To handle the widget view event according to states.
    private void applyViewState(RemoteViews rv, String type)
    {
        // States are - 1. Wi-Fi enabled but not connected , 2. Disabled Wi-Fi  3. Disabled Airplane mode 4. Disabled Location  5. disable Wise 6. Connected
        if(type.equals("notConnected"))
        {

            // Wi-Fi on but not connected: the missed-opportunity count and seen-hotspot area are
            // shown with the active scan button. Every branch sets the same fifteen views, so the
            // result depends only on type and not on an earlier call. The pairs
            // appenable/Percentdisabled and appenabledata/Percentdisabled1 are always set opposite
            // to each other.
            rv.setViewVisibility(R.id.modeDisableText, View.GONE);
            //Not visible
            rv.setViewVisibility(R.id.ConnectedTo, View.GONE);
            //Visible
            rv.setViewVisibility(R.id.MissedOptText, View.VISIBLE);
            rv.setViewVisibility(R.id.NumOfMissedOpt, View.VISIBLE);
            rv.setViewVisibility(R.id.seenHsLayout, View.VISIBLE);
            rv.setViewVisibility(R.id.enableASW, View.GONE);
            rv.setViewVisibility(R.id.enableLocation, View.GONE);
            rv.setViewVisibility(R.id.enableWiFi, View.GONE);
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout, View.VISIBLE);
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout_disabled, View.GONE);
            rv.setViewVisibility(R.id.appenable, View.VISIBLE);
            rv.setViewVisibility(R.id.Percentdisabled, View.GONE);
            rv.setViewVisibility(R.id.appenabledata, View.VISIBLE);
            rv.setViewVisibility(R.id.Percentdisabled1, View.GONE);
            rv.setViewVisibility(R.id.airplaneMode, View.GONE);
        }

        else if(type.equals("disabled"))
        {
            // App disabled: only the enable-app button is offered, scan is replaced by its
            // disabled version, and both usage areas switch to their disabled placeholders.
            rv.setViewVisibility(R.id.modeDisableText, View.GONE); //Not visible
            rv.setViewVisibility(R.id.ConnectedTo, View.GONE); ///Not visible
            rv.setViewVisibility(R.id.MissedOptText, View.GONE); //Not visible
            rv.setViewVisibility(R.id.NumOfMissedOpt, View.GONE); //Not visible
            rv.setViewVisibility(R.id.seenHsLayout, View.GONE); //Not visible
            rv.setViewVisibility(R.id.enableASW, View.VISIBLE); //Visible

            rv.setViewVisibility(R.id.enableLocation, View.GONE); //Not visible
            rv.setViewVisibility(R.id.enableWiFi, View.GONE);  //Not visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout, View.GONE); //Not visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout_disabled, View.VISIBLE); //Visible
            rv.setViewVisibility(R.id.appenable, View.GONE); //Not visible
            rv.setViewVisibility(R.id.Percentdisabled, View.VISIBLE); //Visible
            rv.setViewVisibility(R.id.appenabledata, View.GONE); //Not visible
            rv.setViewVisibility(R.id.Percentdisabled1, View.VISIBLE); //Visible
            rv.setViewVisibility(R.id.airplaneMode, View.GONE);  //Not visible

        }

        else if(type.equals("disabled_wifi"))
        {
            // Wi-Fi off: only the enable-Wi-Fi button is offered, while both usage areas stay
            // visible.
            rv.setViewVisibility(R.id.modeDisableText, View.GONE);
            rv.setViewVisibility(R.id.ConnectedTo, View.GONE);
            rv.setViewVisibility(R.id.MissedOptText, View.GONE);
            rv.setViewVisibility(R.id.NumOfMissedOpt, View.GONE);
            rv.setViewVisibility(R.id.seenHsLayout, View.GONE);
            rv.setViewVisibility(R.id.enableASW, View.GONE);

            rv.setViewVisibility(R.id.enableLocation, View.GONE);  //Not visible
            rv.setViewVisibility(R.id.enableWiFi, View.VISIBLE);   //visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout, View.GONE);  //Not visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout_disabled, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.appenable, View.VISIBLE);
            rv.setViewVisibility(R.id.Percentdisabled, View.GONE); //Not Visible
            rv.setViewVisibility(R.id.appenabledata, View.VISIBLE);
            rv.setViewVisibility(R.id.Percentdisabled1, View.GONE); //Not Visible
            rv.setViewVisibility(R.id.airplaneMode, View.GONE);  //Not Visible

        }
        else if(type.equals("disabled_airplane_mobileAP"))
        {

            // Airplane mode or mobile hotspot: the mode text and its label are shown, and none of
            // the enable buttons appear.
            rv.setViewVisibility(R.id.modeDisableText, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.ConnectedTo, View.GONE); //Not visible
            rv.setViewVisibility(R.id.MissedOptText, View.GONE); //Not visible
            rv.setViewVisibility(R.id.NumOfMissedOpt, View.GONE); //Not visible
            rv.setViewVisibility(R.id.seenHsLayout, View.GONE); //Not visible
            rv.setViewVisibility(R.id.enableASW, View.GONE); //Not visible
            rv.setViewVisibility(R.id.enableLocation, View.GONE); //Not visible
            rv.setViewVisibility(R.id.enableWiFi, View.GONE);  //Not visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout, View.GONE);  //Not visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout_disabled, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.appenable, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.Percentdisabled, View.GONE); //Not Visible
            rv.setViewVisibility(R.id.appenabledata, View.VISIBLE);//visible
            rv.setViewVisibility(R.id.Percentdisabled1, View.GONE);  //Not Visible
            rv.setViewVisibility(R.id.airplaneMode, View.VISIBLE);  //visible


        }
        else if(type.equals("disabled_location"))
        {
            // Location off: only the location-settings button is offered.
            rv.setViewVisibility(R.id.modeDisableText, View.GONE); //Not visible
            rv.setViewVisibility(R.id.ConnectedTo, View.GONE); //Not visible
            rv.setViewVisibility(R.id.MissedOptText, View.GONE); //Not visible
            rv.setViewVisibility(R.id.NumOfMissedOpt, View.GONE); //Not visible
            rv.setViewVisibility(R.id.seenHsLayout, View.GONE); //Not visible
            rv.setViewVisibility(R.id.enableASW, View.GONE); //Not visible

            rv.setViewVisibility(R.id.enableLocation, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.enableWiFi, View.GONE);
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout, View.GONE);  //Not visible
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout_disabled, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.appenable, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.Percentdisabled, View.GONE); //Not visible
            rv.setViewVisibility(R.id.appenabledata, View.VISIBLE); //visible
            rv.setViewVisibility(R.id.Percentdisabled1, View.GONE); //Not visible
            rv.setViewVisibility(R.id.airplaneMode, View.GONE);  //Not visible
        }
        else
        {

            // Reached by "connected" and by any string not matched above: shows the
            // connected-network view and the active scan button, and hides the opportunity count.
            rv.setViewVisibility(R.id.modeDisableText, View.GONE);
            rv.setViewVisibility(R.id.ConnectedTo, View.VISIBLE);
            rv.setViewVisibility(R.id.MissedOptText, View.GONE);
            rv.setViewVisibility(R.id.NumOfMissedOpt, View.GONE);
            rv.setViewVisibility(R.id.seenHsLayout, View.GONE);
            rv.setViewVisibility(R.id.enableASW, View.GONE);
            rv.setViewVisibility(R.id.enableLocation, View.GONE);
            rv.setViewVisibility(R.id.enableWiFi, View.GONE);
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout, View.VISIBLE);
            rv.setViewVisibility(R.id.ScanForHotspotButtonLayout_disabled, View.GONE);
            rv.setViewVisibility(R.id.appenable, View.VISIBLE);
            rv.setViewVisibility(R.id.Percentdisabled, View.GONE);
            rv.setViewVisibility(R.id.appenabledata, View.VISIBLE);
            rv.setViewVisibility(R.id.Percentdisabled1, View.GONE);
            rv.setViewVisibility(R.id.airplaneMode, View.GONE);
        }
    }



    /**
     * Update WiFi status
     **/
    private void updateWifiStatus(RemoteViews rv)
    {
        // Stays 0 unless the content manager exists, in which case the count shows "0".
        int numOfOpportunity    = 0;
        String numOpportunity   = "0";
        // The checks run in a fixed order: airplane mode, mobile hotspot, Wi-Fi off, location
        // required but off, connected, then not connected. The first match wins, so airplane mode
        // with Wi-Fi off still shows the airplane layout.
        WiseWiFiService wise    = WiseWiFiService.getWiseService();

        if(wise!=null)
        {
            /* This is for AirplaneMode. Status is "empty", Opportunities list is not present "Hide" */
            if(WiseWiFiService.isAirPlaneModeEnabled())
            {
                // The status text is cleared; the airplaneMode view carries the label instead.
                rv.setTextViewText(R.id.WiFiStatusText,"");
                rv.setTextViewText(R.id.airplaneMode,"Airplane Mode");
                this.applyViewState(rv,"disabled_airplane_mobileAP");
            }
            else if (wise.isMobileApEnabled())
            {
                rv.setTextViewText(R.id.WiFiStatusText,"");
                rv.setTextViewText(R.id.airplaneMode,"Mobile Hotspot");
                this.applyViewState(rv,"disabled_airplane_mobileAP");
            }
            else if (!(wise.isWifiEnabled()))
            {
                // The off icon plus the service's "Wi-Fi turned off" string.
                rv.setImageViewResource(R.id.WiFiIcon,R.drawable.wifi_icon_off);
                rv.setTextViewText(R.id.WiFiStatusText, wise.getString(R.string.wise_native_wifi_turned_off));
                this.applyViewState(rv,"disabled_wifi");
            }
            else if(WiseWiFiService.isWiFiRequiresLocationServices()
                    && !wise.wiseApplicationClass.isLocationServicesEnabled())
            {
                // Applies only when the service reports that Wi-Fi needs location services and the
                // application reports them disabled.
                rv.setImageViewResource(R.id.WiFiIcon,R.drawable.wifi_icon_off);
                rv.setTextViewText(R.id.WiFiStatusText,"Location Disabled");
                this.applyViewState(rv,"disabled_location");
            }
            else if (wise.getWifiState())
            {
                // The connected network's SSID is shown in the ConnectedTo view.
                String ssid = WiseWiFiService.getConnectedSSID();
                rv.setImageViewResource(R.id.WiFiIcon,R.drawable.signal);
                rv.setTextViewText(R.id.WiFiStatusText, "Connected");
                rv.setTextViewText(R.id.ConnectedTo,  ssid);
                this.applyViewState(rv,"connected");
            }
            else
            {
                if(wise.getContentManagerRef()!=null)
                {
                    // Fetches the service again through getWiseService rather than using the local
                    // reference.
                    numOfOpportunity = WiseWiFiService.getWiseService().wiseApplicationClass.getOppurtunityListCount();
                }
                numOpportunity = Integer.toString(numOfOpportunity);


                rv.setImageViewResource(R.id.WiFiIcon,R.drawable.wifi_icon_on);
                // Status text comes from the service's current message.
                rv.setTextViewText(R.id.WiFiStatusText,WiseWiFiService.getStatusMsg());

                rv.setTextViewText(R.id.NumOfMissedOpt,numOpportunity);
                this.applyViewState(rv,"notConnected");
            }
        }
            else
            {


                // Without the service, the saved "mWiseEnabled" preference decides the layout. If
                // the key is absent, none of the status views are changed and the layout defaults
                // remain.
                SharedPreferences temp = this.context.getSharedPreferences("SETTINGS_VALUES", 0);
                if (temp.contains("mWiseEnabled"))
                {

                    if (temp.getBoolean("mWiseEnabled", false))
                    {

                        rv.setImageViewResource(R.id.WiFiIcon, R.drawable.wifi_icon_on);
                        rv.setTextViewText(R.id.WiFiStatusText, "Not connected");
                        this.applyViewState(rv, "notConnected");
                        // Overrides four views set by applyViewState so the usage areas show their
                        // disabled placeholders, because updateDataUsage and updateDataPlan draw
                        // nothing without the service.
                        rv.setViewVisibility(R.id.appenable, View.GONE); //Not visible
                        rv.setViewVisibility(R.id.Percentdisabled, View.VISIBLE); //visible
                        rv.setViewVisibility(R.id.appenabledata, View.GONE);//Not visible
                        rv.setViewVisibility(R.id.Percentdisabled1, View.VISIBLE); //visible
                    }
                    else
                    {
                        rv.setImageViewResource(R.id.WiFiIcon, R.drawable.wifi_icon_off);
                        rv.setTextViewText(R.id.WiFiStatusText, "Acme Hotspot Assistant disabled");
                        this.applyViewState(rv, "disabled");
                    }
                }

        }
        }


    /**
     * Pushes updates to all active instances of the Widget
     * @param context
     * @param widgetIds
     * @param updateViews
     */
    private void pushUpdate(Context context, int[] widgetIds, RemoteViews updateViews)
    {
        // Logged at warn level on every push.
        FileLogger.warn(logTag ,"pushUpdate");
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

        // With null ids, every instance of this provider class is updated through its
        // ComponentName; onReceive always passes null.
        if (widgetIds != null)
        {
            widgetManager.updateAppWidget(widgetIds, updateViews);
        }
        else
        {
            widgetManager.updateAppWidget(new ComponentName(context, getClass()), updateViews);

        }
    }// end pushUpdate method


    @Override
    public void onReceive(Context c, Intent intent)
    {
        // Stored for the helpers. The three custom actions are handled here, and anything else,
        // including the platform's standard widget broadcasts, goes to super.onReceive, which
        // dispatches to onUpdate or onDeleted.
        this.context 		    = c;
        String action		    = intent.getAction();
        RemoteViews rView 	    = null;
        if( action.equals("WISE_APPWIDGET_UPDATE") )
        {

            // The same sequence as updateWidget, but on a fresh RemoteViews pushed to all
            // instances, because this path has no widget ids and never sets the stored manager.
            rView = new RemoteViews(context.getPackageName(),R.layout.wisewidget_provider_layout);
            this.bindScanClick(rView);
            this.bindManageClick(rView);
            this.bindEnableAswClick(rView);
            this.bindLocationClick(rView);
            this.bindWifiClick(rView);

            Drawable d = (Drawable) this.context.getResources().getDrawable(R.drawable.datausagebackground);

            this.updateDataUsage(rView,d); //update progress bar for data usage
            this.updateDataPlan(rView,d);   //update progress bar for data plan
            this.updateWifiStatus(rView);   //update wifi status
            this.bindOpportunityClick(rView);
            this.pushUpdate(this.context,null,rView);
        }
        else if( action.equals("WISE_APPWIDGET_ENABLE_ASW"))
        {
            // Flags the manage screen to refresh on its next resume before the splash screen is
            // launched.
            ManageScreen.setPendingResumeRefresh(true);
            Intent iEnable = new Intent(this.context, SplashScreen.class);
            iEnable.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iEnable.putExtra(context.getResources().getString(R.string.callFromWidget), true);
            PendingIntent pi = PendingIntent.getActivity(this.context, 0, iEnable, PendingIntent.FLAG_IMMUTABLE);
            try
            {
                // Fires the activity intent straight from the receiver; if it has been cancelled,
                // the exception is only logged.
                pi.send();
            }
            catch (PendingIntent.CanceledException e)
            {
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
        }
        else if( action.equals("WISE_APPWIDGET_ENABLE_WIFI"))
        {
            WiseWiFiService wise = WiseWiFiService.getWiseService();
            // Does nothing when the service or its WifiManager is missing.
            if(wise != null && wise.wifiManager != null )
            {
                // On Android 10 and later the Wi-Fi settings screen is opened through the
                // application object, but only if some activity resolves the intent.
                // setWifiEnabled is still called afterwards on every version.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent panelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    panelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (panelIntent.resolveActivity(wise.wiseApplicationClass.getPackageManager()) != null) {
                        wise.wiseApplicationClass.startActivity(panelIntent);
                    }
                }
                wise.wifiManager.setWifiEnabled(true);
            }
        }
        else
            {
                // Lets the base class turn standard widget broadcasts into the onUpdate and
                // onDeleted callbacks.
                super.onReceive(c, intent);
            }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Stores the context and manager that updateWidget and its helpers read.
        this.context 			= context;
        this.appWidgetManager 	= appWidgetManager;
        // One RemoteViews is reused for every id. Each pass reapplies all bindings, charts and
        // visibilities, so every id receives the same content.
        RemoteViews view	 = new RemoteViews(context.getPackageName(),R.layout.wisewidget_provider_layout);

        for (int appWidgetId : appWidgetIds)
        {
            updateWidget(view, appWidgetId);
        }
    }//end onUpdate method

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Adds nothing beyond the base class behaviour.
        super.onDeleted(context, appWidgetIds);
    }
}
