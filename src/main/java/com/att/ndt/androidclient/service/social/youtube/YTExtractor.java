package com.att.ndt.androidclient.service.social.youtube;

import com.att.ndt.androidclient.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Class YTExtractor which helps in YouTube video streaming url extraction
 */
public class YTExtractor {
	
	/** The UTF_8 character coding type. */
	private static String UTF_8 = "UTF-8";

	/** The user agent. */
	private static String USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:8.0.1)";

	/**
	 * The Class YTMeta which stores the youtube video information
	 * (Extension of the video file , video format).
	 */
	public class YTMeta {
		
		/** The video format number. */
		private String num;
		
		/** The video extension. */
		private String ext;
		
		/** The type. */
		private String type;

		/**
		 * Instantiates a new yT meta.
		 * 
		 * @param num
		 *            the num
		 * @param ext
		 *            the ext
		 * @param type
		 *            the type
		 */
		YTMeta(String num, String ext, String type) {
			this.num = num;
			this.ext = ext;
			this.type = type;
		}
		
		
	}
	
	/**
	 * The Class YTVideo which stores the youtube video streaming URL details (video extension,format,streaming url)
	 */
	public class YTVideo{
		/** The video extension. */
		private String ext = "";
		
		/** The type. */
		private String type = "";
		
		/** The streaming url. */
		private String url = "";

		/**
		 * Instantiates a new yT video.
		 * 
		 * @param ext
		 *            the ext
		 * @param type
		 *            the type
		 * @param url
		 *            the url
		 */
		YTVideo(String ext, String type, String url) {
			this.ext = ext;
			this.type = type;
			this.url = url;
		}
		
		
	}
	
	/** The i tag pattern. */
	private Pattern iTagPattern = Pattern.compile("itag=([0-9]+?)[&]");
	
	/** The stream map pattern. */
	private Pattern streamMapPattern = Pattern.compile("stream_map\": \"(.*?)?\"");
	
	/** The signature pattern1. */
	private Pattern signaturePattern1 = Pattern.compile("sig=(.*?)[&]");
	/** The signature pattern2. */
	private Pattern signaturePattern2 = Pattern.compile("sig=(.*)[\"]");
	
	/** The URL pattern1. */
	private Pattern umPattern1 = Pattern.compile("url=(.*?)[&]");
	/** The URL pattern2. */
	private Pattern umPattern2 = Pattern.compile("url=(.*?)[\"]");
	
	/**
	 * The formatted map containing the itag and its course definitions (video
	 * extension,format etc).
	 */
	private HashMap<String, YTMeta> formatTypeMap = new HashMap<String, YTMeta>();

	/**
	 * Instantiates a new yT extractor.
	 */
	public YTExtractor() {
		// The format map is filled once per extractor. A stream whose itag is not in the map is
		// dropped even when the page offers it.
		init();
	}

	/**
	 * Fills the map of known youtube video formats, keyed by itag.
	 */
	private void init() {
		// Format - 3GP
		formatTypeMap.put("13", new YTMeta("13", "3GP", "Low Quality - 176x144"));
		// extractVideoURL picks a stream by matching "3gp" or "mp4" in the extension and "low",
		// "medium" or "high" in these type strings. Changing the wording changes which stream
		// wins.
		formatTypeMap.put("17", new YTMeta("17", "3GP", "Medium Quality - 176x144"));
		formatTypeMap.put("36", new YTMeta("36", "3GP", "High Quality - 320x240"));
		// Format - FLV
		formatTypeMap.put("5", new YTMeta("5", "FLV", "Low Quality - 400x226"));
		formatTypeMap.put("6", new YTMeta("6", "FLV", "Medium Quality - 640x360"));
		formatTypeMap.put("34", new YTMeta("34", "FLV", "Medium Quality - 640x360"));
		formatTypeMap.put("35", new YTMeta("35", "FLV", "High Quality - 854x480"));
		// Format - WEBM
		formatTypeMap.put("43", new YTMeta("43", "WEBM", "Low Quality - 640x360"));
		formatTypeMap.put("44", new YTMeta("44", "WEBM", "Medium Quality - 854x480"));
		formatTypeMap.put("45", new YTMeta("45", "WEBM", "High Quality - 1280x720"));
		// Format - MP4
		formatTypeMap.put("18", new YTMeta("18", "MP4", "Medium Quality - 480x360"));
		formatTypeMap.put("22", new YTMeta("22", "MP4", "High Quality - 1280x720"));
		formatTypeMap.put("37", new YTMeta("37", "MP4", "High Quality - 1920x1080"));
		formatTypeMap.put("38", new YTMeta("38", "MP4", "High Quality - 4096x230"));
	}

	/**
	 * Extracts the video URL received from the youtube link 
	 * for the different video formats in available order <3gp (high), 3gp, 3gpp ,mp4> from youtube URL
	 * @param ytUrl
	 *            the youtube URL
	 * @return Video streaming URL
	 * @throws UnSupportedVideoException
	 * @throws IOException
	 */
	public String extractVideoURL(String ytUrl) throws UnSupportedVideoException, IOException {
			Logger.debugMessage(this, "Extracting URL...");
			ArrayList<YTVideo> videoMetaDetails = getStreamingUrisFromYouTubePage(ytUrl);
			if (videoMetaDetails != null && !videoMetaDetails.isEmpty()) {
				String videoDetails = null;
				String video3gpp_medium  = null;
				String video3gp_medium  = null;
				String video3gp_low  = null;
				String videoMP4_medium  = null;
				String videoMP4_low  = null;
				// A 3GP high entry ends the search at once. For the other kinds, a later entry
				// replaces an earlier one, and entry order follows HashMap iteration.
				for (YTVideo video : videoMetaDetails) {
					String ext = video.ext.toLowerCase(Locale.US);
					String type = video.type.toLowerCase(Locale.US);
					if(ext.contains("3gp") && type.contains("high")){
						// Setting video3gp_medium as well means the fallback chain below returns
						// this same URL.
						videoDetails = video3gp_medium = video.url;
						break;
					}else if(ext.contains("3gp") && type.contains("medium")){
						video3gp_medium = video.url;	
					}else if(ext.contains("3gp") && type.contains("low")){
						video3gp_low = video.url;
					}else if (ext.contains("3gpp") && type.contains("medium")) {
						video3gpp_medium = video.url;
					} else if (ext.contains("mp4") && type.contains("medium")) {
						videoMP4_medium = video.url;
					} else if (ext.contains("mp4") && type.contains("low")) {
						videoMP4_low = video.url;
					}
				}	
				// Fallback order when no 3GP high stream exists: 3GP medium, 3GP low, 3GPP medium,
				// MP4 medium, MP4 low. MP4 high, FLV and WEBM streams are never chosen.
				if (video3gp_medium != null) {
					videoDetails = video3gp_medium;
				}else
					if (video3gp_low != null) {
						videoDetails = video3gp_low;
				}else
						if (video3gpp_medium != null) {
					videoDetails = video3gpp_medium;
				} else if (videoMP4_medium != null) {
					videoDetails = videoMP4_medium;
				} else if (videoMP4_low != null) {
					videoDetails = videoMP4_low;
				}
				
				if (videoDetails != null) {
					return videoDetails;
				}
			}
			// Reached both for an empty stream list and when no stream matches an accepted
			// extension and quality.
			throw new UnSupportedVideoException("Could not find expected video format");
	}

	/**
	 * Gets the streaming uris from youTube page. The streams are the URLs that can directly be fetched. 
	 * @param ytUrl
	 *            the youtube URL
	 * @return array of different streaming url
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws UnSupportedVideoException
	 *             the un supported video exception
	 */
	public ArrayList<YTVideo> getStreamingUrisFromYouTubePage(String ytUrl) throws IOException, UnSupportedVideoException {
		// Remove any query params in query string after the watch?v= in 
		// Remove everything after the ...&
		// A v= that is not first in the query is moved to the front first, so the cut keeps it.
		int vIdx = ytUrl.indexOf("&v=");
		int qIdx = ytUrl.indexOf('?');
		if (vIdx >= 0 && qIdx >= 0 && !ytUrl.contains("?v=")) {
			ytUrl = ytUrl.substring(0, qIdx + 1) + ytUrl.substring(vIdx + 1);
		}
		int andIdx = ytUrl.indexOf('&');
		// Keeps only the part before the first '&', e.g. watch?v=abc&t=10 becomes watch?v=abc.
		if (andIdx >= 0) {
			ytUrl = ytUrl.substring(0, andIdx);
		}

		// Get the html response
		String html = getHtmlContent(ytUrl);
		// Age-gated and captcha pages are recognised by these marker strings and rejected before
		// the stream map is parsed.
		if (html.contains("verify-age-thumb")) {
			throw new UnSupportedVideoException("Needs age verification. Cannot handle");
		}

		if (html.contains("das_captcha")) {
			throw new UnSupportedVideoException("Captcha found. Cannot handle");
		}

		Logger.debugMessage(this, "Extracting stream_map");
		String streamMap = extractStreamMap(html);
		if (streamMap == null) {
			throw new UnSupportedVideoException("Could not extract stream_map");
		}

		// Each comma-separated entry describes one stream with its own itag, sig and url fields.
		String[] streamQueries = streamMap.split(",");
		if (streamQueries.length <= 0) {
			throw new UnSupportedVideoException("Could not find URL in stream_map");
		}
		String currentUrl = null;
		HashMap<String, String> streamArray = new HashMap<String, String>();
		// stream array - is one of the list of different formats that youTube supports

		for (String streamQuery : streamQueries) {
			currentUrl = streamQuery;
			currentUrl = URLDecoder.decode(currentUrl, UTF_8);
			String iTag = extractItag(currentUrl);
			String signature = extractSignature(currentUrl);
			// The url field is read from the undecoded entry. Once decoded, the '&' characters
			// inside the stream URL would end the lazy url= match early.
			String url = extractUm(streamQuery);
			if(iTag != null && signature != null && url != null){
				url = URLDecoder.decode(url, UTF_8) + "&" +"signature="+signature;
				// Entries lacking any of itag, sig or url are skipped. A later entry with the same
				// itag replaces an earlier one.
				streamArray.put(iTag, url);	
			}
			
		}
		Logger.debugMessage(this, "URL ARRAY:"+streamArray.toString());
		ArrayList<YTVideo> videoList = new ArrayList<YTVideo>(); 
		// Build   URI from extracted itag and signature
		for (String itag : formatTypeMap.keySet()) {
			YTMeta ytMeta = formatTypeMap.get(itag);
			if (streamArray.containsKey(itag)) {
				String streamUri = streamArray.get(itag);
				YTVideo video = new YTVideo(ytMeta.ext,ytMeta.type,streamUri);
				videoList.add(video);
				Logger.debugMessage(this, "YouTube Video Streaming Details: ext:" + video.ext +", type:"
						+ video.type + ", url:" + video.url);
			}
		}
		return videoList;
		}

	/**
	 * Extracts the value of "url"
	 * 
	 * @param url
	 *            the youTube url response from the first call
	 * @return value of u from the url
	 */
	private String extractUm(String url) {
		// The lazy pattern stops at the first '&'. When url is the last field no '&' follows, so
		// the second pattern ends at a double quote instead.
		Matcher umPatternMatcher = umPattern1.matcher(url);
		String um = null;
		if (umPatternMatcher.find()) {
			um = umPatternMatcher.group(1);
		}
		if (um == null) {
			Logger.debugMessage(this,"um (url) is null. try alt. logic");
			umPatternMatcher = umPattern2.matcher(url);
			if (umPatternMatcher.find()) {
				um = umPatternMatcher.group(1);
			}
		}
		Logger.debugMessage(this,"um(url)["+um +"]");
		return um;
	}
	
	/**
	 * Extract signature sent by youTube during the first call from the response.
	 * 
	 * @param url
	 *            the youTube URL response from the first call
	 * @return signature
	 */
	private String extractSignature(String url) {
		// The first pattern stops at the next '&'. The fallback is greedy and runs to the last
		// double quote in the entry.
		Matcher signatureMatcher = signaturePattern1.matcher(url);
		String signature = null;
		if (signatureMatcher.find()) {
			signature = signatureMatcher.group(1);
		}
		if (signature == null) {
			Logger.debugMessage(this,"sig is null. try alt. logic");
			signatureMatcher = signaturePattern2.matcher(url);
			if (signatureMatcher.find()) {
				signature = signatureMatcher.group(1);
			}
		}
		
		Logger.debugMessage(this,"sig["+signature+"]");
		return signature;
	}

	/**
	 * Extract i tag sent by youTube during the first call from the response.
	 * 
	 * @param url
	 *            the youTube URL response from the first call
	 * @return iTag
	 */
	private String extractItag(String url) {
		// The pattern requires an '&' after the digits, so an itag in the last field of an entry
		// is not found and that entry is skipped.
		String iTag = null;
		Matcher iTagMatcher = iTagPattern.matcher(url);
		if (iTagMatcher.find()) {
			iTag = iTagMatcher.group(1);
		}
		if (iTag != null) {
			Logger.debugMessage(this,"itag["+iTag+"]");
		}
		return iTag;
	}

	/**
	 * Extract the stream map from the youTube URL through pattern search
	 * @param html
	 *            the html
	 * @return stream map
	 */ 
	private String extractStreamMap(String html) {
		// More than one stream_map match is treated as ambiguous and yields null, which the caller
		// turns into UnSupportedVideoException.
		Matcher streamMapPatternMatcher = streamMapPattern.matcher(html);
		String streamMap = null;
		if (streamMapPatternMatcher.find()) {
			streamMap = streamMapPatternMatcher.group();
			if (streamMapPatternMatcher.find()) {
				streamMap = null;
				Logger.debugMessage(this,"Unexpected multiple stream_map");
			}
		}
		return streamMap;
	}

	/**
	 * Gets the html content.
	 * @param ytUrl
	 *            the youTube url
	 * @return the html string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws ClientProtocolException
	 *             the client protocol exception
	 */
	private String getHtmlContent(String ytUrl) throws IOException, ClientProtocolException {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setParameter("http.useragent", USER_AGENT);

			HttpGet getRequest = new HttpGet(ytUrl);
			// Asks caches along the way for a fresh copy of the page.
			getRequest.setHeader("Cache-Control", "no-cache");

			HttpResponse response = httpclient.execute(getRequest);

			BufferedReader bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuilder strBuilder = new StringBuilder();

			String line = null;
			try {
				// Lines are joined without separators, so the patterns never see line breaks.
				while ((line = bufReader.readLine()) != null) {
					// \\u0026 in the page source stands for '&' in the stream urls
					strBuilder.append(line.replace("\\u0026", "&"));
				}
			} finally {
				bufReader.close();
			}
			String html = strBuilder.toString();
			return html;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
