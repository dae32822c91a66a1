package com.jalvefen.flirterohome;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.widget.TextView;

import com.appplication.flirteroapp.R;

/**
 * Pager tab strip that adds three background-only TextViews for the previous, current and next
 * slots.
 */
public class PagerIconStrip extends PagerTabStrip {
	
	TextView mPrevText;
	TextView mCurrText;
	TextView mNextText;
    public PagerIconStrip(Context context) {
    super(context);
    
    // Both constructors build the same three views, so the strip looks the same whether it comes
    // from code or from XML.
    mPrevText = new TextView(context);
    mPrevText.setBackgroundResource(R.drawable.profile_app_settings_image);
    mCurrText = new TextView(context);
    mCurrText.setBackgroundResource(R.drawable.profile_app_settings_image);
    mNextText = new TextView(context);
    mNextText.setBackgroundResource(R.drawable.profile_app_settings_image);
    
    // Views are added in previous, current, next order. The ViewGroup addView is called directly.
    super.addView(mPrevText); 
    super.addView(mCurrText); 
    super.addView(mNextText); 
    }

    public PagerIconStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    mPrevText = new TextView(context);
    mPrevText.setBackgroundResource(R.drawable.profile_app_settings_image);
    mCurrText = new TextView(context);
    mCurrText.setBackgroundResource(R.drawable.profile_app_settings_image);
    mNextText = new TextView(context);
    mNextText.setBackgroundResource(R.drawable.profile_app_settings_image);
    
    super.addView(mPrevText); 
    super.addView(mCurrText); 
    super.addView(mNextText); 
    
    }   

}
