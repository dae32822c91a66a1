/*
 * Sets up the launcher screen. It fills the home_screen layout's ViewPager with a
 * FragmentPagerAdapter that has a single page, a SettingFragment titled "Settings". Because
 * getCount is 1, only position 0 is ever requested.
 */
package com.jalvefen.flirterohome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.appplication.flirteroapp.R;

/**
 * The app's start: a pager whose tab strip is a PagerIconStrip and whose page is the Settings tab.
 */
public class HomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		ViewPager vpHome = (ViewPager) findViewById(R.id.vpHome);
		vpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Every position gets the same fragment, which works only because getCount keeps
				// the pager to position 0.
				return SettingFragment.newInstance(0, "Settings");
			}

			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "Settings";
			}
		});
	}
}
