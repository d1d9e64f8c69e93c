/*
 * Static, unsynchronized state shared across the app: the country and its code, two notification
 * texts, and the server address.
 */
package com.zenmerex.water2;

public class Common {
	public static String m_Country = "";
	public static int CountryCode;
	public static String c_NotiMessage = "";
	public static String c_NotiMessage2 = "";
	// the game server's address (host[:port]) that the water.php requests go to
	public static String Server = "203.0.113.27";
}
