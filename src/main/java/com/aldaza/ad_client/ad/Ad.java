/*
 * Static string identifiers for the ad helpers; CP passes amad to the Sjm SDK.
 */
package com.aldaza.ad_client.ad;

public class Ad  {
	
	public static String anzhifeiwo="ANZHIFEIWO_APP_ID_PLACEHOLDER";
	
	public static String anzhuoyichu="ANZHUOYICHU_APP_ID_PLACEHOLDER";
	
	public static String jkad="JKAD_APP_ID_PLACEHOLDER";
	
	
	
	public static String amad="AMAD_APP_ID_PLACEHOLDER";
}
