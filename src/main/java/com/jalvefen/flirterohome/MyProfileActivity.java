/*
 * Reads the session's friends and likes JSON and parses both with Gson into lists of
 * FbResponseDataPojo. It wraps them in one ParallaxFriendandLikes and shows that through
 * ParallaxAdapter in a ListView built in code, so the screen uses no layout file of its own.
 */
package com.jalvefen.flirterohome;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvefen.flirteropojo.FbResponseDataPojo;
import com.jalvefen.flirteropojo.ParallaxFriendandLikes;
import com.jalvefen.utility.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The signed-in user's profile card: one ParallaxAdapter item built from the friends and likes
 * that the login stored in the session as JSON arrays.
 */
public class MyProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionManager sessionMgrObj = new SessionManager(this);
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// FbResponseDataPojo objects rather than plain maps.
		Type listType = new TypeToken<ArrayList<FbResponseDataPojo>>(){}.getType();
		Gson gson = new Gson();
		// An unset key gives null from the session, and Gson returns null for null JSON, so either
		// list may be null here.
		ArrayList<FbResponseDataPojo> friends = gson.fromJson(sessionMgrObj.getFriends(), listType);
		ArrayList<FbResponseDataPojo> likes = gson.fromJson(sessionMgrObj.getLikes(), listType);
		ArrayList<ParallaxFriendandLikes> data = new ArrayList<ParallaxFriendandLikes>();
		data.add(new ParallaxFriendandLikes(friends, likes));
		ListView lvMyProfile = new ListView(this);
		lvMyProfile.setAdapter(new ParallaxAdapter(this, data));
		setContentView(lvMyProfile);
	}
}
