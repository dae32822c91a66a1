package com.jalvefen.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the "FlirteroSession" SharedPreferences. The login stores
 * it; the settings, profile and message screens read and update it.
 */
public class SessionManager {

	public static final String PREF_NAME = "FlirteroSession";

	private SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** "1" for a guest login. */
	public String getIsGuest() {
		return pref.getString("isGuest", "0");
	}

	public String getLoginSessionToken() {
		return pref.getString("sessionToken", "");
	}

	public void setLoginSessionToken(String token) {
		pref.edit().putString("sessionToken", token).commit();
	}

	public void clearSharedPrefs() {
		pref.edit().clear().commit();
	}

	public String getFirstName() {
		return pref.getString("firstName", "");
	}

	public String getAge() {
		return pref.getString("age", "");
	}

	public String getPersonalDesc() {
		return pref.getString("personalDesc", "");
	}

	/** Facebook friends as a JSON array of {name, picture: {data: {url}}}. */
	public String getFriends() {
		return pref.getString("friends", null);
	}

	/** Facebook likes, in the same form as the friends. */
	public String getLikes() {
		return pref.getString("likes", null);
	}

	public void setMoreMessageScreen(boolean showing) {
		pref.edit().putBoolean("moreMessageScreen", showing).commit();
	}

	public String getRemainingMessages() {
		return pref.getString("remainingMessages", "0");
	}

	public void setRemainingMessages(String count) {
		pref.edit().putString("remainingMessages", count).commit();
	}

	public void setRemoveAds(String addsTime) {
		pref.edit().putString("removeAds", addsTime).commit();
	}

	public void setRemoveAdsTime(String time) {
		pref.edit().putString("removeAdsTime", time).commit();
	}
}
