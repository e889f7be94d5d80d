/*
 * Captures a click-through login page, along with its redirect target and terms-style pages, and
 * stores them with connection, cell and location details as one feedback record. checkForUpdate
 * starts an asynchronous query keyed by the connected SSID followed by the BSSID. When that query
 * completes, FeedbackQueryHandler uses the rows to decide whether a capture is due. If one is due
 * and the application holds a login page, it fills a HotspotDetails and submits a
 * CaptureFeedbackWorker to the shared single-thread executor. The worker parses the page with
 * RedirectParser and fetches at most four further pages. It then attaches them to the details and
 * inserts the record under the same SSID plus BSSID key. The executor is a static field assigned
 * only when the singleton is constructed, so getInstance must run before getExecutor returns a
 * usable value.
 */
package com.att.android.attsmartwifi.clickthroughlogin;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.SpotRecordQueryHandler;
import com.att.android.attsmartwifi.database.WiseContract;
import com.att.android.attsmartwifi.utils.LocationStore;
import app.model.hotspots.HotspotDetails;
import app.model.hotspots.HotspotPage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ClickThroughLoginManager
{
    /**
     * Same value as the literal cap in run(): once the page counter reaches it, no further terms
     * pages are fetched, and the redirect page counts toward it.
     */
    private static final int MAX_PAGES = 4;
    /**
     * Same value as the literal size limit in run(): a fetched terms page of this many characters
     * or more is dropped.
     */
    private static final int MAX_PAGE_BYTES = 500000;
    private static final char PATH_SEPARATOR = '/';
    /**
     * Same alternation that isTermsLink compiles from a literal; it is matched case-insensitively
     * anywhere in a link's text.
     */
    private static final String TERMS_PATTERN = "terms|agreement|privacy|policy";
    private static final String HTML_TYPE = "HTML";
    public static final String UPLOAD_ACTION = "upload";
    public static final String SUCCESS_RESULT = "success";
    public static final String FAILURE_RESULT = "failure";
    private static final String TAG;
    /**
     * Static and assigned by the private constructor. It is single-threaded, so capture workers
     * run one at a time in the order they were submitted.
     */
    private static ExecutorService executor;
    /**
     * Created lazily by getInstance; every later call returns this object.
     */
    private static ClickThroughLoginManager instance;
    private final WiseWiFiService service;
    
    static {
        TAG = "c";
    }
    
    private ClickThroughLoginManager(final WiseWiFiService wiseWiFiService) {
        super();
        this.service = wiseWiFiService;
        ClickThroughLoginManager.executor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * The service passed on the first call is the one kept; arguments on later calls are ignored.
     */
    public static ClickThroughLoginManager getInstance(final WiseWiFiService wiseWiFiService) {
        if (ClickThroughLoginManager.instance == null) {
            ClickThroughLoginManager.instance = new ClickThroughLoginManager(wiseWiFiService);
        }
        return ClickThroughLoginManager.instance;
    }
    
    /**
     * Returns null until getInstance has constructed the manager, because the executor is assigned
     * only in the constructor.
     */
    static ExecutorService getExecutor() {
        return ClickThroughLoginManager.executor;
    }
    
    /**
     * Package-level entry point used by FeedbackQueryHandler before it submits a worker; it
     * delegates unchanged.
     */
    static void populateHotspotDetails(final HotspotDetails hotspotDetails, final String s, final WiseWiFiService wiseWiFiService) {
        populateBasicHotspotDetails(hotspotDetails, s, wiseWiFiService);
    }
    
    /**
     * Writes the status, connection, app, device, cell and location fields into the details.
     * Numbers are stored as strings through String.valueOf.
     */
    private static void populateBasicHotspotDetails(final HotspotDetails hotspotDetails, final String val, final WiseWiFiService wiseWiFiService) {
        // A null or empty status becomes the empty string, so this method always sets a non-null
        // status.
        if (val != null && val.length() != 0) {
            hotspotDetails.setStatus(val);
        }
        else {
            hotspotDetails.setStatus("");
        }
        // SSID and BSSID come from the service's static getters, the same values checkForUpdate
        // joins into the query key.
        hotspotDetails.setSsid(WiseWiFiService.getConnectedSSID());
        FileLogger.debug(ClickThroughLoginManager.TAG, "in populateBasicHSDetails hotspot ssid : " + hotspotDetails.getSsid());
        hotspotDetails.setMacAddress(WiseWiFiService.getConnectedBSSID());
        FileLogger.debug(ClickThroughLoginManager.TAG, "in populateBasicHSDetails hotspot bssid : " + hotspotDetails.getMacAddress());
        hotspotDetails.setAppVersion(wiseWiFiService.getApplicationContext().getString(R.string.wise_version_no));
        final String model = Build.MODEL;
        // When Build.MODEL is null, the device type keeps whatever value the HotspotDetails
        // already holds.
        if (model != null) {
            hotspotDetails.setDeviceType(model);
        }
        hotspotDetails.setCellLac(String.valueOf(WiseWiFiService.getHotspotLac()));
        hotspotDetails.setCellId(String.valueOf(wiseWiFiService.getCellSiteDetails().getPrimaryCellId()));
        hotspotDetails.setLat(String.valueOf(LocationStore.getLocation().getLatitude()));
        hotspotDetails.setLon(String.valueOf(LocationStore.getLocation().getLongitude()));
        // The widening to double changes the text for a float accuracy: 0.1f is written as
        // 0.10000000149011612, not 0.1.
        hotspotDetails.setAccuracy(String.valueOf((double)LocationStore.getLocation().getAccuracy()));
    }
    
    /**
     * Starts the lookup that may end in a capture; s becomes the status stored in the captured
     * details. Nothing happens when WiseWiFiService.getWiseService() returns null.
     */
    public void checkForUpdate(final String s) {
        final WiseApplicationClass wiseApplicationClass = (WiseApplicationClass)this.service.getApplication();
        final WiseWiFiService wiseService = WiseWiFiService.getWiseService();
        if (wiseService == null) {
            return;
        }
        // The key is the SSID immediately followed by the BSSID, with no separator, matching the
        // key run() passes to insertAutoClick.
        new FeedbackQueryHandler(this.service, s).startUpdateQuery(WiseWiFiService.getConnectedSSID() + WiseWiFiService.getConnectedBSSID());
    }
    
    /**
     * Runs on the manager's executor, so the network fetches happen off the caller's thread. Each
     * run writes one record, and the page passed in becomes entry 0 of its page list.
     */
    private static class CaptureFeedbackWorker implements Runnable
    {
        private final HotspotDetails details;
        private final HotspotPage page;
        private final WiseWiFiService service;
        
        public CaptureFeedbackWorker(final HotspotDetails details, final HotspotPage page, final WiseWiFiService service) {
            super();
            this.details = details;
            this.page = page;
            this.service = service;
        }
        
        /**
         * returns s2 unchanged when it already has a scheme, a URL built from the scheme and host
         * (with its port) of s otherwise, or null when either string fails to parse
         */
        private String resolveUrl(final String s, String s2) {
            final Uri.Builder builder = new Uri.Builder();
            String absoluteUrl = null;
            try {
                // URI.isAbsolute is true only when s2 has a scheme. An s2 that URI cannot parse,
                // or a null s2, throws, and the method then returns null.
                if (!new URI(s2).isAbsolute()) {
                    final URL url = new URL(s);
                    // A root-relative href keeps only the base's scheme and authority: "/x/y" is
                    // appended, without its leading slash, at the authority root.
                    if (s2.startsWith("/")) {
                        builder.scheme(url.getProtocol());
                        builder.encodedAuthority(url.getAuthority());
                        builder.appendEncodedPath(s2.substring(1));
                    }
                    else {
                        builder.scheme(url.getProtocol());
                        builder.encodedAuthority(url.getAuthority());
                        String substring = url.getPath();
                        // 47 is the char code of '/'. With base path "/a/b/page.html" the last
                        // slash is at index 4, so the directory "a/b" is kept and "terms.html"
                        // resolves to path "/a/b/terms.html".
                        final int lastIndex = substring.lastIndexOf(47);
                        // An index of 0 (path "/page.html") or -1 (empty path) leaves no
                        // directory, so the href goes directly under the authority.
                        if (lastIndex > 0) {
                            substring = substring.substring(1, lastIndex);
                        }
                        else {
                            substring = null;
                        }
                        if (substring != null && substring.length() != 0) {
                            builder.appendEncodedPath(substring);
                        }
                        builder.appendEncodedPath(s2);
                    }
                    s2 = builder.toString();
                }
                absoluteUrl = s2;
            }
            catch (Exception ex) {
                FileLogger.infoWithThrowable(ClickThroughLoginManager.TAG, "constructAbsoluteUrl: " + ex.getMessage(), ex);
            }
            return absoluteUrl;
        }
        
        /**
         * Flag 2 is Pattern.CASE_INSENSITIVE, and find() matches anywhere in the text, so "Read
         * our Privacy Notice" counts. Null or empty text never does.
         */
        private boolean isTermsLink(final String s) {
            boolean find = false;
            if (s != null && !s.isEmpty()) {
                find = Pattern.compile("terms|agreement|privacy|policy", 2).matcher(s).find();
            }
            return find;
        }
        
        /**
         * Returns the body with each line ending normalised to "\n". It returns null when the
         * status check, host check or size limit fails, or when any exception occurs, so callers
         * test for null or empty rather than catching.
         */
        private String fetchPage(final String s) {
            String pageContent = null;
            HttpURLConnection connection = null;
            try {
                final URL url = new URL(s);
                connection = (HttpURLConnection)url.openConnection();
                // addRequestProperty adds rather than replaces, so both Cache-Control values are
                // sent; with setUseCaches(false) this requests a fresh copy of the page.
                connection.addRequestProperty("Cache-Control", "no-cache");
                connection.addRequestProperty("Cache-Control", "max-age=0");
                connection.setUseCaches(false);
                // Each connect or read call on the executor thread gives up after 15 seconds by
                // throwing, which the catch below turns into a null result.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // only follow pages that stay on the same host
                if ((connection.getResponseCode() == 200 || connection.getResponseCode() == 301)
                        && (url.getHost().contains(connection.getURL().getHost()) || connection.getURL().getHost().contains(url.getHost()))) {
                    // A non-numeric Content-Length makes parseInt throw, and the method then
                    // returns null.
                    final List<String> lengths = connection.getHeaderFields().get("Content-Length");
                    int contentLength = -1;
                    String lengthValue;
                    if (lengths != null && !lengths.isEmpty() && (lengthValue = lengths.get(0)) != null) {
                        contentLength = Integer.parseInt(lengthValue);
                    }
                    // A declared length of 1000000 or more skips the body; a missing header leaves
                    // -1 and falls through to the bounded read.
                    if (contentLength == -1 || contentLength < 1000000) {
                        final InputStream inputStream = connection.getInputStream();
                        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        final StringBuilder raw = new StringBuilder();
                        final char[] buffer = new char[8192];
                        int count;
                        // Reads in 8192-char chunks and stops once 1000000 chars are held. The
                        // 123rd full chunk brings the total to 1007616, so such a body is dropped
                        // by the next check rather than truncated.
                        while (raw.length() < 1000000 && (count = bufferedReader.read(buffer)) != -1) {
                            raw.append(buffer, 0, count);
                        }
                        // readLine splits on "\n", "\r" or "\r\n", and each line is rejoined with
                        // "\n", which also leaves a trailing newline.
                        if (raw.length() < 1000000) {
                            final BufferedReader lineReader = new BufferedReader(new StringReader(raw.toString()));
                            final StringBuilder sb = new StringBuilder();
                            while (true) {
                                final String line = lineReader.readLine();
                                if (line == null) {
                                    break;
                                }
                                sb.append(line);
                                sb.append("\n");
                            }
                            pageContent = sb.toString();
                        }
                    }
                }
            }
            catch (Exception ex) {
                FileLogger.infoWithThrowable(ClickThroughLoginManager.TAG, "fetchPage: " + ex.getMessage(), ex);
            }
            finally {
                // connection is still null when new URL or openConnection throws, hence the guard.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return pageContent;
        }
        
        @Override
        public void run() {
            FileLogger.debug(ClickThroughLoginManager.TAG, "in CaptureFeedbackWorker run() ");
            try {
                final ArrayList<HotspotPage> list = new ArrayList<HotspotPage>();
                final WiseApplicationClass wiseApplicationClass = (WiseApplicationClass)this.service.getApplication();
                list.add(this.page);
                // This parse of the login page serves two purposes: it finds the redirect, and it
                // supplies the links to scan when no redirect page is fetched.
                final RedirectParser redirectParser = new RedirectParser(this.page.getHtml(), this.page.getUrl());
                redirectParser.parse();
                // counts the captured pages after the login page; non-zero also means the redirect was resolved
                int i = 0;
                if (redirectParser.hasRedirect()) {
                    final String redirectUrl = redirectParser.getRedirectUrl();
                    // The redirect URL is passed as found, without resolving it. A relative one
                    // makes new URL throw inside fetchPage, which returns null, so the login
                    // page's own links are scanned instead.
                    final String redirectPage = this.fetchPage(redirectUrl);
                    if (redirectPage != null && redirectPage.length() > 0) {
                        final HotspotPage hotspotPage = new HotspotPage();
                        hotspotPage.setUrl(redirectUrl);
                        hotspotPage.setHtml(redirectPage);
                        hotspotPage.setType("HTML");
                        hotspotPage.setNumber(String.valueOf(1));
                        list.add(hotspotPage);
                        i = 1;
                        FileLogger.warn(ClickThroughLoginManager.TAG, "redirectionResolved set to true");
                    }
                }
                List<RedirectParser.Link> list2;
                // Terms links are resolved against the page they were read from: the redirect
                // page's URL when that page was fetched, otherwise the login page's URL.
                String baseUrl = this.page.getUrl();
                if (i != 0) {
                    // Index 1 is the redirect page added above; a second parser is needed because
                    // the first one holds the login page's document.
                    final RedirectParser redirectParser2 = new RedirectParser(list.get(1).getHtml(), list.get(1).getUrl());
                    redirectParser2.parse();
                    list2 = redirectParser2.getLinks();
                    baseUrl = list.get(1).getUrl();
                }
                else {
                    list2 = redirectParser.getLinks();
                }
                for (final RedirectParser.Link link : list2) {
                    final String href = link.getHref();
                    // Only the link text is tested against the terms pattern; the href itself is
                    // not.
                    if (this.isTermsLink(link.getText())) {
                        final String resolveUrl = this.resolveUrl(baseUrl, href);
                        // Any string that URLUtil.isValidUrl rejects is skipped without a fetch.
                        if (URLUtil.isValidUrl(resolveUrl)) {
                            final String termsPage = this.fetchPage(resolveUrl);
                            // Failed, empty and 500000-character-or-longer pages are skipped
                            // without using up a page number.
                            if (termsPage == null || termsPage.length() == 0 || termsPage.length() >= 500000) {
                                continue;
                            }
                            ++i;
                            final HotspotPage hotspotPage2 = new HotspotPage();
                            hotspotPage2.setUrl(resolveUrl);
                            hotspotPage2.setType("HTML");
                            hotspotPage2.setHtml(termsPage);
                            hotspotPage2.setNumber(String.valueOf(i));
                            list.add(hotspotPage2);
                            // Because the counter includes the redirect page, at most four pages
                            // follow the login page. For example, with a redirect, terms pages 2,
                            // 3 and 4 are kept and the loop then stops.
                            if (i < 4) {
                                continue;
                            }
                            break;
                        }
                    }
                }
                // The list always starts with the login page and holds at most five entries.
                this.details.setPages(list);
                // The key is the details' SSID followed by its MAC address, the same concatenation
                // checkForUpdate queried with.
                this.service.getContentManagerRef().insertAutoClick(this.details.getSsid() + this.details.getMacAddress(), this.details);
                // Reached only after the insert returns; an exception anywhere above skips this
                // and is only logged.
                wiseApplicationClass.setClickThroughLoginPageForFeedback(null);
            }
            catch (Exception ex) {
                FileLogger.infoWithThrowable(ClickThroughLoginManager.TAG, "CaptureFeedbackWorker.run: " + ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Links the asynchronous content query to the capture. onQueryComplete acts only on token 19,
     * the token startUpdateQuery uses.
     */
    private static class FeedbackQueryHandler extends SpotRecordQueryHandler
    {
        /**
         * Both fields are static, so constructing another handler replaces the service and status
         * that a still-pending query reads when it completes.
         */
        private static WiseWiFiService service;
        private static String status;
        
        FeedbackQueryHandler(final WiseWiFiService service, final String status) {
            super(service);
            FeedbackQueryHandler.service = service;
            FeedbackQueryHandler.status = status;
        }
        
        @Override
        protected void onQueryComplete(final int n, final Object o, final Cursor cursor) {
            // Starts true, so an empty result, another token or a null cookie still leads to a
            // capture when a login page is held.
            boolean b = true;
            try {
                if (n == 19 && this.hasRows(cursor) && o != null) {
                    cursor.moveToFirst();
                    do {
                        final ContentValues contentValues = (ContentValues)o;
                        // o is the ContentValues that startUpdateQuery passed as the cookie. Each
                        // row overwrites b, so the last row's isCreationExpired result decides.
                        if (contentValues.containsKey("Query") && contentValues.getAsString("Query").contentEquals("UpdateRequired")) {
                            b = this.isCreationExpired(cursor);
                        }
                    } while (cursor.moveToNext());
                }
            }
            catch (Exception ex) {
                FileLogger.infoWithThrowable(ClickThroughLoginManager.TAG, "collectFeedback.onQueryComplete: " + ex.getMessage(), ex);
            }
            finally {
                // Closes the cursor on every path, including when the row check throws.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            final HotspotPage clickThroughLoginHtmlForFeedback = FeedbackQueryHandler.service.wiseApplicationClass.getClickThroughLoginHtmlForFeedback();
            FileLogger.warn(ClickThroughLoginManager.TAG, new StringBuilder().append("Is page null? ").append(clickThroughLoginHtmlForFeedback == null).toString());
            // A capture happens only when an update is due and the application holds a
            // click-through page; otherwise nothing is submitted.
            if (b && clickThroughLoginHtmlForFeedback != null) {
                FileLogger.warn(ClickThroughLoginManager.TAG, "page url = " + clickThroughLoginHtmlForFeedback.getUrl());
                final HotspotDetails hotspotDetails = new HotspotDetails();
                populateHotspotDetails(hotspotDetails, FeedbackQueryHandler.status, FeedbackQueryHandler.service);
                // Marks the held login page as entry "0" of type HTML before the worker adds
                // fetched pages after it.
                clickThroughLoginHtmlForFeedback.setNumber(String.valueOf(0));
                clickThroughLoginHtmlForFeedback.setType("HTML");
                // submit returns at once; fetching and storing happen later on the executor
                // thread.
                ClickThroughLoginManager.getExecutor().submit(new CaptureFeedbackWorker(hotspotDetails, clickThroughLoginHtmlForFeedback, FeedbackQueryHandler.service));
            }
        }
        
        /**
         * Queries rows whose ACE_ID equals s, passing the same ContentValues as the cookie so
         * onQueryComplete can recognise the UpdateRequired request.
         */
        void startUpdateQuery(final String s) {
            final ContentValues values = new ContentValues();
            values.put("ACE_ID", s);
            values.put("Query", "UpdateRequired");
            this.startQuery(19, values, WiseContract.Columns.ACE_CONTENT_URI, null, "ACE_ID=?", new String[] { s }, null);
        }
    }
}
