package com.att.ndt.androidclient.service;

import android.content.Context;

import com.att.ndt.androidclient.service.downlink.DownlinkThroughputTesterImpl;
import com.att.ndt.androidclient.service.downlink.IDownlinkThroughputTester;
import com.att.ndt.androidclient.service.latency.HttpLatencyTesterImpl;
import com.att.ndt.androidclient.service.latency.ILatencyTester;
import com.att.ndt.androidclient.service.latency.IcmpLatencyTesterImpl;
import com.att.ndt.androidclient.service.latency.LatencyType;
import com.att.ndt.androidclient.service.social.ISocialMediaTestService;
import com.att.ndt.androidclient.service.social.SocialMediaTestServiceImpl;
import com.att.ndt.androidclient.service.social.facebook.FacebookTesterImpl;
import com.att.ndt.androidclient.service.social.facebook.IFacebookTester;
import com.att.ndt.androidclient.service.social.youtube.IYouTubeTester;
import com.att.ndt.androidclient.service.social.youtube.YouTubeTesterImpl;
import com.att.ndt.androidclient.service.uplink.IUplinkThroughputTester;
import com.att.ndt.androidclient.service.uplink.UplinkThroughputTesterImpl;

/**
 * Factory class for creating instances of services required by NdtAndroidClient. This factory 
 * can be used to have a better control (lifecycle) over the internal API/object reside within
 * this service.
 * 
 */
public class NdtServiceFactory {
	
	/**
	 * Created eagerly when the class is loaded, so getInstance needs no locking and every caller
	 * shares this one factory.
	 */
	private static NdtServiceFactory factory = new NdtServiceFactory();
	
	/**
	 * Static method to get singleton instance of NdtServiceFactory.
	 * 
	 * @return returns instance of {@link NdtServiceFactory}
	 */
	public static NdtServiceFactory getInstance() {
		// Always the same instance; NdtServiceImpl builds its testers through it.
		return factory;
	}

	/**
	 * Creates {@link INdtService} instance.
	 * 
	 * @param appContext	Corresponds to Android's application instance or context
	 * @param propertyFileResourceId	Represents resource id of raw property file created for NDT
	 * @return returns instance of {@link INdtService}
	 */
	public INdtService createNdtService(Context appContext, int propertyFileResourceId) {
		// Each call builds a separate service with its own two-thread pool and, if configured, its
		// own GPS updates. Each one needs its own deInit call.
		return new NdtServiceImpl(appContext, propertyFileResourceId);
	}
	
	/**
	 * Creates {@link ISocialMediaTestService} instance.
	 * 
	 * @param ndtService	NDT service instance that can be used by SocialMediaTestService for 
	 * 						NDT related task execution.
	 * @return returns instance of {@link ISocialMediaTestService}
	 */
	public ISocialMediaTestService createSocialMediaTestService(INdtService ndtService) {
		// The returned service keeps the given NDT service for its own test runs. Pass one that
		// has not been deInit'ed.
		return new SocialMediaTestServiceImpl(ndtService);
	}

	/**
	 * Creates instance of {@link INetworkUtil} class
	 * 
	 * @param sysConfigManager	Instance of {@link SystemConfigManager} that can help in 
	 * 							retrieving system configuration details.
	 * @return returns instance of {@link INetworkUtil}
	 */
	public INetworkUtil createNetworkCommunicationManager(SystemConfigManager sysConfigManager) {
		return new NetworkUtilImpl();
	}

	/**
	 * Creates instance of {@link IUplinkThroughputTester} class
	 * 
	 * @param sysConfigManager	Instance of {@link SystemConfigManager} that can help in 
	 * 							retrieving system configuration details.
	 * @return returns instance of {@link IUplinkThroughputTester}
	 */
	public IUplinkThroughputTester createUplinkThroughputTesterInstance(
			SystemConfigManager sysConfigManager) {
		// A new tester on every call, bound to the given configuration. Nothing is cached between
		// calls.
		return new UplinkThroughputTesterImpl(sysConfigManager);
	}

	/**
	 * Creates instance of {@link IDownlinkThroughputTester} interface.
	 * 
	 * @param sysConfigManager	Instance of {@link SystemConfigManager} that can help in 
	 * 							retrieving system configuration details.
	 * @return returns instance of {@link IDownlinkThroughputTester} interface
	 */
	public IDownlinkThroughputTester createDownlinkThroughputTesterInstance(
			SystemConfigManager sysConfigManager) {
		return new DownlinkThroughputTesterImpl(sysConfigManager);
	}

	/**
	 * Creates instance of {@link ILatencyTester} interface.
	 * 
	 * @param sysConfigManager	Instance of {@link SystemConfigManager} that can help in 
	 * 							retrieving system configuration details.
	 * @param latencyType		{@link LatencyType} representation of latency type tester being
	 * 							asked to construct
	 * @return returns instance of {@link ILatencyTester} interface
	 */
	public ILatencyTester createLatencyTesterInstance(SystemConfigManager sysConfigManager, LatencyType latencyType) {
		
		// Stays null for any LatencyType not handled below, so callers get null rather than an
		// exception. A null latencyType throws NullPointerException at the switch.
		ILatencyTester tester = null;
		switch (latencyType) {
			case HTTP_LATENCY: {
				// HTTP latency is measured against a URL; NdtServiceImpl passes it the server URL.
				tester = new HttpLatencyTesterImpl(sysConfigManager);
				break;
			}
			case ICMP_LATENCY: {
				// ICMP latency is measured against a host; NdtServiceImpl passes it the IP
				// extracted from the server URL.
				tester = new IcmpLatencyTesterImpl(sysConfigManager);
				break;
			}
		}
		
		return tester;
	}

	/**
	 * Creates instance of YouTubeTester interface.
	 * 
	 * @param sysConfigManager	Instance of {@link SystemConfigManager} that can help in 
	 * 							retrieving system configuration details.
	 * @return returns instance of {@link IYouTubeTester}
	 */
	public IYouTubeTester createYouTubeTesterInstance(
			SystemConfigManager sysConfigManager) {
		return new YouTubeTesterImpl(sysConfigManager);
	}
	
	/**
	 * Creates instance of {@link IFacebookTester} interface.
	 * 
	 * @param sysConfigManager	Instance of {@link SystemConfigManager} that can help in 
	 * 							retrieving system configuration details.
	 * @return returns instance of {@link IFacebookTester}
	 */
	public IFacebookTester createFacebookTesterInstance(
			SystemConfigManager sysConfigManager) {
		return new FacebookTesterImpl(sysConfigManager);
	}

}
