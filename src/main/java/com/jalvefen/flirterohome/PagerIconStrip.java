package com.jalvefen.flirterohome;

import android.content.Context;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.appplication.flirteroapp.R;

/**
 * Pager tab strip that adds three background-only TextViews for the previous, current and next
 * slots, each behind the title in its slot.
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
    
    // Views are added in previous, current, next order, before the parent's own titles so that
    // they are drawn behind them. The ViewGroup addView is called directly.
    super.addView(mPrevText, 0); 
    super.addView(mCurrText, 1); 
    super.addView(mNextText, 2); 
    }

    public PagerIconStrip(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    mPrevText = new TextView(context);
    mPrevText.setBackgroundResource(R.drawable.profile_app_settings_image);
    mCurrText = new TextView(context);
    mCurrText.setBackgroundResource(R.drawable.profile_app_settings_image);
    mNextText = new TextView(context);
    mNextText.setBackgroundResource(R.drawable.profile_app_settings_image);
    
    super.addView(mPrevText, 0); 
    super.addView(mCurrText, 1); 
    super.addView(mNextText, 2); 
    
    }   

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The parent measures and places only its own titles (the last three children): each added
    // view takes the bounds of the title in its slot.
    TextView[] slots = { mPrevText, mCurrText, mNextText };
    for (int i = 0; i < slots.length; i++) {
        View title = getChildAt(i + 3);
        slots[i].measure(MeasureSpec.makeMeasureSpec(title.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(title.getHeight(), MeasureSpec.EXACTLY));
        slots[i].layout(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
    }
    }

}
