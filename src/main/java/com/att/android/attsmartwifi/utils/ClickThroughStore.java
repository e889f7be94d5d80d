/*
 * Keeps one process-wide hotspot configuration and derives from it the auto-login entries and the
 * set of click-through SSIDs. getConfig(false) serves the in-memory copy unless it is stale,
 * otherwise parses the private data file, otherwise the bundled asset. getConfig(true) downloads
 * from the server and saves the result to the file. writeConfigFile marks the cache stale so the
 * next plain read reloads from disk. All state is static and shared by every caller;
 * getClickThroughNames fills its set lazily through getAutoLoginList.
 */
package com.att.android.attsmartwifi.utils;

import android.content.Context;

import app.model.hotspotconfig.ClickThroughHotspot;
import app.model.hotspotconfig.HotspotGroupsWrapper;
import app.model.hotspotconfig.LoginCheckbox;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.network.EdsApiClient;
import com.att.android.attsmartwifi.network.WiseApiService;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The DataStore class provide the means to read from and write to file. The file primarily contains a list of SSIDs that follow the
 * 'AutoLogin' type of login into an SSID rather than the usual 1st/2nd/3rd attempt types.
 */

public class ClickThroughStore {
	/**
	 * Name of the app-private file that holds the saved JSON.
	 */
	private static final String fileName = "ClickThroughData";
	/**
	 * These static initialisers need the application context to exist when the class first loads.
	 */
	private static final String dataUrl = WiseApplicationClass.getAppContext().getString(R.string.click_through_data_url);
	private static final String versionNo = WiseApplicationClass.getAppContext().getString(R.string.wise_version_no);
    private static final Context appContext = WiseApplicationClass.getAppContext();
    private static final String logTag = ClickThroughStore.class.getSimpleName();

    // When set to true, the next getConfig(false) call reloads the config from the locally saved data file
    private static boolean cacheStale = false;
    /**
     * Last loaded configuration; it is cleared and reloaded when cacheStale is set.
     */
    private static HotspotGroupsWrapper cachedConfig = null;
	/**
	 * Derived from the config and rebuilt on every getAutoLoginList call.
	 */
	private static List<LoginCheckbox> autoLoginList = null;
	private static Set<String> clickThroughNames = null;
	
	/**
	 * Joins lines with no separator, which is harmless for JSON; on an IOException it returns what
	 * was read so far, and it closes the stream in every case.
	 */
	private static String readStream(InputStream inStream) {

	    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
	    StringBuilder sb = new StringBuilder();

	    String data;
	    try {

	    	while ((data = reader.readLine()) != null) {
	    		sb.append(data);
	    	}

	    } catch (IOException e) {

	    	FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
	    } finally {

	    	try {

	    		inStream.close();
	        } catch (IOException e) {

	            FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
	        }

	    }

	    return sb.toString();
	}
	
	/**
	 * Returns list of auto login entries (with checkbox state)
	 * 
	 * @return the auto login entries, or null if no config is available
	 */
 	public static List<LoginCheckbox> getAutoLoginList() {

        HotspotGroupsWrapper config = getConfig(false);
 		// Null when there is no config or it has no hotspots.
 		autoLoginList = (config != null && config.getHotspots() != null ? config.getHotspots().getAllAutoLoginHotspots() : null);

 		refreshNameSet();
		return autoLoginList;
	}
	
	/**
	 * Returns list of SSIDs which should be treated as clickthrough hotspots
	 * and not as login-guided connect.
	 * 
	 * @return the set of clickthrough SSIDs
	 */
	public static Set<String> getClickThroughNames() {

		// Loads only on the first call; after that the set reflects the config as of the last
		// getAutoLoginList call.
		if (clickThroughNames == null) {
            getAutoLoginList();
        }
		return clickThroughNames;
	}

    /**
     * Returns list of clickthrough hotspots (with more details/attributes)
     *
     * @return list
     */
    public static List<ClickThroughHotspot> getClickThroughEntries() {

        HotspotGroupsWrapper config = getConfig(false);
        return (config != null ? config.getHotspots().getClickThroughHotspots() : null);
    }

    public static HotspotGroupsWrapper getConfig(boolean refresh) {

        Gson g = new Gson();
        if (refresh) {

            // A failed download keeps the config already held.
            HotspotGroupsWrapper fetched = fetchConfigFromServer();
            if (fetched != null) {
                cachedConfig = fetched;
            } else if (cachedConfig == null) {
                // A failed download with nothing cached falls back to the file or asset, and that
                // result is not saved.
                return getConfig(false);
            }
            if (cachedConfig != null) {
                // Saving goes through writeConfigFile, which sets cacheStale, hence the reset on
                // the next line.
                saveConfig(cachedConfig);
            }
            // Cleared after saving so the config just written is served from memory.
            cacheStale = false;
            return cachedConfig;
        } else {

            if (cachedConfig != null && (! cacheStale)) {
                return cachedConfig;
            }
            // The stale copy is dropped before reading, so a failed read cannot return it.
            cachedConfig = null;
            FileInputStream fis = null;
            try {

                fis = WiseApplicationClass.getAppContext().openFileInput(fileName);
                // readStream already closes fis; the finally block closes it again harmlessly.
                cachedConfig = g.fromJson(readStream(fis), HotspotGroupsWrapper.class);
                cacheStale = false;

            } catch (Exception e) {
                FileLogger.info(logTag, e.getMessage());
            } finally {

                try {

                    if (fis != null) {

                        fis.close();
                    }
                } catch (IOException ioe) {

                    FileLogger.info(logTag, ioe.getMessage());
                }
            }

            if (cachedConfig != null) {
                return cachedConfig;
            }

            try {

                // The asset copy is cached in memory but not written to the file.
                cachedConfig = loadConfigFromAssets();
                return cachedConfig;
            } catch (Exception e) {

                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                return null;
            }
        }
    }

	private static HotspotGroupsWrapper fetchConfigFromServer() {

		FileLogger.warn(logTag, "in getJsonFromWebService");
        HotspotGroupsWrapper result = null;

	    Call<HotspotGroupsWrapper> call = EdsApiClient.getRetrofit().create(WiseApiService.class)
	    		.getClickThroughHotSpots(versionNo, WiseApplicationClass.getAppContext().getString(R.string.att_eds_application));

	    try {

	        Response<HotspotGroupsWrapper> myResult = call.execute();
	        // Needs both a successful status and a body; anything else returns null.
	        if (myResult.body() != null && myResult.isSuccessful()) {

	            FileLogger.warn(logTag, "autologin and clickthrough list successfully downloaded from server");
	            result = myResult.body();

	        } else {

	        	FileLogger.warn(logTag, "returning null in getJsonFromWebService. response.body() "+myResult.body() +", response.message() "+myResult.message());
	        }
	    } catch (Exception e) {

	    	// Network or parse errors are logged and yield null, which getConfig(true) treats as a
	    	// failed download.
	    	FileLogger.info(logTag, e.getMessage());
	    }
	    return result;
	}
	
	public static boolean saveConfig(HotspotGroupsWrapper config) {

        String json = null;
        if (config != null) {

            Gson g = new Gson();
            json = g.toJson(config);
        }
        // A null config produces a null string and so returns false without writing.
        return writeConfigFile(json);
    }

    public static boolean writeConfigFile(String content) {

        if (content == null) {
            return false;
        } else {

            // MODE_PRIVATE replaces the file's earlier content; try-with-resources closes the
            // stream.
            try (FileOutputStream fos = WiseApplicationClass.getAppContext().openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fos.write(content.getBytes());
            } catch (FileNotFoundException e) {
                FileLogger.info(logTag, e.getMessage());
                return false;
            } catch (IOException e) {
                FileLogger.info(logTag, e.getMessage());
                return false;
            }
            // Marked stale only after a successful write.
            cacheStale = true;
            return true;
        }
    }
	
	private static void refreshNameSet() {
		
		// The same set object is cleared and refilled, so callers holding the reference from
		// getClickThroughNames see the new names.
		if (clickThroughNames == null) {
			
			clickThroughNames = new HashSet<String>();
		} else {
            clickThroughNames.clear();
        }
		if(autoLoginList != null){

			for (LoginCheckbox entry: autoLoginList) {
                
                // Null entries are skipped; each remaining entry contributes its SSID.
                if (entry != null) {
				clickThroughNames.add(entry.getSsid());
			}
		}
		}
		else{
			FileLogger.debug("ClickThrough file access true : Robin","Autologin is null");
		}
	}
	
	/**
	 * Decodes the asset as UTF-8 one character at a time; an IOException yields null, while parse
	 * exceptions propagate to getConfig, which logs them and returns null.
	 */
	private static HotspotGroupsWrapper loadConfigFromAssets() throws Exception {

        Gson g = new Gson();
        HotspotGroupsWrapper config = null;
        InputStream is = null;
        try {
            is = appContext.getAssets().open("clickThroughJson.txt");
            StringBuilder sb = new StringBuilder("");

            int inputStream;
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");

            while ((inputStream = reader.read()) != -1) {

                sb = sb.append((char) inputStream);
            }
            String jsonAsString = sb.toString();
            config = g.fromJson(jsonAsString, HotspotGroupsWrapper.class);
        } catch (IOException ioe) {

            FileLogger.infoWithThrowable(logTag, ioe.getMessage(), ioe);
        } finally {

            try {

                if (is != null) {

                    is.close();
                }
            } catch (IOException ioe) {

                FileLogger.infoWithThrowable(logTag, ioe.getMessage(), ioe);
            }

        }
        return config;
    }
}
