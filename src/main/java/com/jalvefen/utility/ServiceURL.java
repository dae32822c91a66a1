package com.jalvefen.utility;

/**
 * The app server's addresses, all on one base that the system property "flirtero.server" sets.
 */
public class ServiceURL {

	public static final String BASE_URL = System.getProperty("flirtero.server", "http://localhost:8080/");

	public static final String logout_url = BASE_URL + "logout";
	public static final String deleteAccount_url = BASE_URL + "deleteAccount";
	public static final String getChatMsgCount = BASE_URL + "getChatMsgCount";
	public static final String redeemMessages = BASE_URL + "redeemMessages";
	public static final String updateMessages = BASE_URL + "updateMessages";
}
