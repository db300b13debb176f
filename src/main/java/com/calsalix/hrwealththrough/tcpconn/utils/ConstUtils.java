/*
 * Holds shared string constants: one fully qualified service class name and four dotted
 * action-style names. The fields are static but not final, so code can reassign them at runtime.
 */
package com.calsalix.hrwealththrough.tcpconn.utils;

/**
 * 常量存放
 */
public class ConstUtils {

	public static String SERVICE ="com.calsalix.hrwealththrough.tcpconn.view.MarketTCPConnServiceLSJ";
	
	public static String BORDCAST_SERVICE_ACTION = "com.calsalix.hrwealthrough.service.sendmessagevip_lsj";
	
	public static String BORDCAS_MARKET_FRAGMENT = "com.calsalix.hrwealthrough.bodrcast.marketfragmentvip_lsj";
	public static String BORDCAS_MORE_ACTIVITY = "com.calsalix.hrwealthrough.bodrcast.more_activityvip_lsj";
	public static String BORDCAS_DETAILS_ACTIVITY = "com.calsalix.hrwealthrough.bodrcast.details_activityvip_lsj";
	
}
