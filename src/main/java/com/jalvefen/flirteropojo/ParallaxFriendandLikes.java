/*
 * Holds the two lists by reference, exactly as passed, so either may be null when the session had
 * no JSON for it; whatever reads them has to allow for that.
 */
package com.jalvefen.flirteropojo;

import java.util.ArrayList;

/**
 * The friends and likes shown on the profile card.
 */
public class ParallaxFriendandLikes {

	private ArrayList<FbResponseDataPojo> friends;
	private ArrayList<FbResponseDataPojo> likes;

	public ParallaxFriendandLikes(ArrayList<FbResponseDataPojo> friends, ArrayList<FbResponseDataPojo> likes) {
		this.friends = friends;
		this.likes = likes;
	}

	public ArrayList<FbResponseDataPojo> getFriends() {
		return friends;
	}

	public ArrayList<FbResponseDataPojo> getLikes() {
		return likes;
	}
}
