/*
 * Robolectric tests of the profile card. The session's name, age, bio, friends and likes must
 * become one ParallaxAdapter row, with a cell per friend and interest and the counts in the
 * labels. Rebinding the same view must not duplicate cells. Recycling it for an item with null or
 * empty lists must leave no cells and zero counts.
 */
package com.jalvefen.flirterohome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appplication.flirteroapp.R;
import com.jalvefen.flirteropojo.FbResponseDataPojo;
import com.jalvefen.flirteropojo.ParallaxFriendandLikes;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

	/**
	 * Builds a JSON array in the session's friends and likes form; with no names it gives "[]".
	 */
	private static String people(String... names) {
		StringBuilder json = new StringBuilder("[");
		for (String name : names) {
			// A comma goes before every element but the first; the first is recognised by the
			// builder still holding only the opening bracket.
			json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(name)
					.append("\",\"picture\":{\"data\":{\"url\":\"file:///none/").append(name).append(" pic.jpg\"}}}");
		}
		return json.append("]").toString();
	}

	private static View card(String... session) {
		TestSupport.session(session);
		Activity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		// The activity sets its ListView in code, so the test reaches it as the first child of the
		// content frame instead of by id.
		ListView list = (ListView) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0);
		// Waits until the list has laid out its single row.
		TestSupport.waitFor(() -> list.getChildCount() == 1);
		return list.getChildAt(0);
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void cardShowsSessionProfileAndOneCellPerFriendAndInterest() {
		View card = card("firstName", "Ann", "age", "29", "personalDesc", "Likes hiking",
				"friends", people("Bo", "Cy"), "likes", people("Jazz", "Chess", "Tea"));
		assertEquals("Ann,", text(card, R.id.tvMyFirstName));
		assertEquals("29", text(card, R.id.tvMyAge));
		assertEquals("Likes hiking", text(card, R.id.tvMyBio));
		assertEquals("Friends(2)", text(card, R.id.tvMyFriends));
		assertEquals("Interests(3)", text(card, R.id.tvMyLikes));
		LinearLayout friends = (LinearLayout) card.findViewById(R.id.llMyFriends);
		assertEquals(2, friends.getChildCount());
		// The second child of each friend cell holds the name.
		assertEquals("Cy", ((TextView) ((LinearLayout) friends.getChildAt(1)).getChildAt(1)).getText().toString());
		assertEquals(3, ((LinearLayout) card.findViewById(R.id.llMyLikes)).getChildCount());

		// Bound again (a relayout), then recycled for an item without lists: no cell or count stays.
		ListView list = (ListView) card.getParent();
		ParallaxAdapter adapter = (ParallaxAdapter) list.getAdapter();
		// Passing the card as convertView rebinds the same view; friends staying at 2 shows the
		// old cells are removed before new ones are added.
		adapter.getView(0, card, list);
		assertEquals(2, friends.getChildCount());
		assertEquals("Interests(3)", text(card, R.id.tvMyLikes));
		// Null friends and empty likes cover both ways a list can be absent.
		adapter.add(new ParallaxFriendandLikes(null, new ArrayList<FbResponseDataPojo>()));
		adapter.getView(1, card, list);
		assertEquals(0, friends.getChildCount());
		assertEquals(0, ((LinearLayout) card.findViewById(R.id.llMyLikes)).getChildCount());
		assertEquals("Friends(0)", text(card, R.id.tvMyFriends));
		assertEquals("Interests(0)", text(card, R.id.tvMyLikes));
	}

	@Test
	public void missingListsLeaveTheLabelsAtZero() {
		View card = card("firstName", "Ann", "friends", people());
		assertEquals("Friends(0)", text(card, R.id.tvMyFriends));
		assertEquals("Interests(0)", text(card, R.id.tvMyLikes));
		assertEquals(0, ((LinearLayout) card.findViewById(R.id.llMyLikes)).getChildCount());
	}
}
