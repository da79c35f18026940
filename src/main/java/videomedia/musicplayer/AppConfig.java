/*
 * Holds app-wide settings in public static fields: ad identifiers, the app title and store links,
 * JSON key names and two shared lists of string maps, all read and written without an instance.
 */
package videomedia.musicplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class AppConfig {

	public AppConfig(){
		
	}

	/**
	 * STORE_URL is built once at class load from PACKAGE_NAME, which is declared earlier in this
	 * statement, so later changes to PACKAGE_NAME do not reach it.
	 */
	public static String 
	BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID", 
	INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID",
	PACKAGE_NAME = "videomedia.musicplayer",
    APP_TITLE = "Music Player for Android",
	STORE_URL = "https://play.google.com/store/apps/details?id="+PACKAGE_NAME,
	NATIVE_AD_PLACEMENT_ID = "YOUR_NATIVE_AD_PLACEMENT_ID";

	protected static String
	PROTECTED_AD_PLACEMENT_ID = "YOUR_PROTECTED_AD_PLACEMENT_ID";

	public static String
	NATIVE_AD_ID_ALT = "YOUR_NATIVE_AD_ID_ALT",
	DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Example+Developer",
	JSON_DATA_KEY = "data",
	APP_NAME_KEY = "app_name",
	APP_LINK_KEY = "app_link",
	APP_ICON_KEY = "app_icon", 
	STAR_ICON_KEY = "star_icon", 
	ITEM_INSTALL_KEY = "item_install",
	ACCOUNT_LINK_KEY = "account_link"; 

    public static ArrayList<HashMap<String, String>> MORE_APPS_LIST = new ArrayList<HashMap<String, String>>(), SUGGESTED_APPS_LIST = new ArrayList<HashMap<String, String>>();
}
