/*
 * Settings screen that shows the user's first name and a stored profile picture and sends taps on
 * its entries to other activities. onCreateView inflates the layout, and intialization binds the
 * views, registers this fragment as their click listener and calls setPic, which loads the picture
 * file into a wide rear image and a circular avatar. onResume runs setPic again after clearing
 * Picasso's cache whenever CommonConstants.profileImageChanged is set. onClick opens another
 * screen only while a connection is available.
 */
package com.jalvefen.flirterohome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appplication.flirteroapp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.jalvefen.utility.CircleTransformation;
import com.jalvefen.utility.CommonConstants;
import com.jalvefen.utility.SessionManager;
import com.jalvefen.utility.Utility;

import java.io.File;

public class SettingFragment extends Fragment implements OnClickListener{
	
	


	private TextView tvUserName;
	private ImageView ivProfileImage;	
	private RelativeLayout rlUserProfile;
	private SessionManager sessionMgrObj;
	private ImageView ivRearImage;
	/**
	 * Picture file chosen by setPic, on external storage when it is mounted and otherwise under
	 * the app's files directory.
	 */
	private File mFileTemp;
	private TextView tvShare;
	private TextView tvProfilePreferences;
	private TextView tvAppSettings;
	private TextView tvContactUs;
	
	 // NewInstance constructor for creating fragment with arguments
    public static SettingFragment newInstance(int page, String title) {
    	// The page and title go into the argument bundle under "someInt" and "someTitle", which
    	// the system keeps when it recreates the fragment.
    	SettingFragment fragmentFirst = new SettingFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Picasso caches by path, and the picture is always read from the same file, so the cache
		// is cleared first; without this the old bitmap would still be shown after the file
		// changed. The getActivity check skips the reload while the fragment is detached.
		if(CommonConstants.profileImageChanged&&getActivity()!=null)
		{
			
			PicassoTools.clearCache(Picasso.with(getActivity()));
		
			// Relies on onCreateView having bound the image views, which the fragment lifecycle
			// runs before onResume.
			setPic();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_frag_screen, container, false);
		intialization(view);		
		return view;
}
	
	
	@SuppressLint("NewApi")
	private void intialization(View view) {
	sessionMgrObj = new SessionManager(getActivity());
	rlUserProfile = (RelativeLayout)view.findViewById(R.id.rlUserProfile);
	rlUserProfile.setOnClickListener(this);
	ivRearImage = (ImageView)view.findViewById(R.id.ivRearImage);
	ivProfileImage = (ImageView)view.findViewById(R.id.ivUserProfileImage);
	tvUserName = (TextView)view.findViewById(R.id.tvUserName);
	tvUserName.setText(sessionMgrObj.getFirstName());

	tvProfilePreferences = (TextView)view.findViewById(R.id.tvProfilePref);
	tvProfilePreferences.setOnClickListener(this);
	tvAppSettings = (TextView)view.findViewById(R.id.tvAppSettings);
	tvAppSettings.setOnClickListener(this);
	tvContactUs = (TextView)view.findViewById(R.id.tvContactUs);
	tvContactUs.setOnClickListener(this);
	tvShare = (TextView)view.findViewById(R.id.tvShare);
	tvShare.setOnClickListener(this);

		setPic();
}
private void setPic() {

		// The relative path is the same under both roots, so the file is found only under the root
		// that matches the current mount state.
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state))
		{			 
			mFileTemp = new File(Environment.getExternalStorageDirectory() + "/Datum/Media/Images/Profile_Pictures/ProfilePic0.jpg");
		}
		else{
			mFileTemp = new File(getActivity().getFilesDir() + "/Datum/Media/Images/Profile_Pictures/ProfilePic0.jpg");
		}
		// A missing file only logs, and both image views keep what the layout gives them.
		if(mFileTemp.exists())
		{
			Utility.printLog("IS FILE EXIST");
			// An OutOfMemoryError thrown by these loads is caught and ignored, leaving the views
			// as they were.
			try
			{
			// The rear image is resized to 225 by 125 and the avatar to a 130 by 130 circle; each
			// shows its default drawable while loading or when the file cannot be decoded.
			Picasso.with(getActivity()).load(mFileTemp).placeholder(R.drawable.default_user_rectangle).error(R.drawable.default_user_rectangle).resize(225,125).into(ivRearImage);
			Picasso.with(getActivity()).load(mFileTemp).transform(new CircleTransformation()).placeholder(R.drawable.default_user_circle).error(R.drawable.default_user_circle).resize(130,130).into(ivProfileImage);
			}
			catch(OutOfMemoryError e)
			{
			}
		}
		else
		{
			Utility.printLog("FILE NOT EXIST");
		}
		
	}

	@Override
	public void onClick(View v) {
		// All five entries pass through this check; while offline, a tap shows the connectivity
		// alert and opens nothing.
		if(Utility.isConnectingToInternet(getActivity()))
		{
		Intent myIntent;
		switch(v.getId()){
		// Each case starts its activity and then applies the same open-translate, close-scale
		// transition pair.
		case R.id.tvAppSettings:
			myIntent = new Intent(getActivity(), AppSettingsActivity.class);
			getActivity().startActivity(myIntent);
			getActivity().overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
		break;
		case R.id.tvContactUs:
			myIntent = new Intent(getActivity(), MoreMessage.class);
			getActivity().startActivity(myIntent);
			getActivity().overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
		break;
		case R.id.tvProfilePref:
			myIntent = new Intent(getActivity(), ProfilePrefActivity.class);
			getActivity().startActivity(myIntent);
			getActivity().overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
		break;
		case R.id.rlUserProfile:
			
            // Started through the fragment, which hands the request to its host activity, followed
            // by the same transition pair.
            Intent myProfileIntent = new Intent(getActivity(), MyProfileActivity.class);
            startActivity(myProfileIntent);
            getActivity().overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        break;
		case R.id.tvShare:
			myIntent = new Intent(getActivity(), ChartBooster.class);
			getActivity().startActivity(myIntent);
			getActivity().overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
		break;
		}
		}
		else
		{
			Utility.internetConnectivityAlertDialog(getActivity());
		}
		
	}
	/**
	 * Builds a dialog without a title from contact_us_popup_screen; its three entries each send an
	 * email intent that differs only in subject, then dismiss the dialog.
	 */
	private void contactUsAlert(){
		final Dialog contactUsDialog = new Dialog(getActivity());
		contactUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contactUsDialog.setContentView(R.layout.contact_us_popup_screen);
    	
		TextView tvReportAnIssue = (TextView)contactUsDialog.findViewById(R.id.tvReportAnIssue);
		tvReportAnIssue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] emailarray = {"info@support.example"};
				Intent email = new Intent(android.content.Intent.ACTION_SEND); 
				// The message/rfc822 type narrows the chooser to apps that handle email messages.
				email.setType("message/rfc822");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailarray); 
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report an issue");  
				email.putExtra(android.content.Intent.EXTRA_TEXT, "Datum!");  
				// createChooser shows the picker even when a default app is set for this intent.
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				
				contactUsDialog.dismiss();
			}
		});
		TextView tvMakeSuggestion = (TextView)contactUsDialog.findViewById(R.id.tvMakeSuggestion);
		tvMakeSuggestion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] emailarray = {"info@support.example"};
				Intent email = new Intent(android.content.Intent.ACTION_SEND); 
				email.setType("message/rfc822");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailarray); 
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Make a suggestion");  
				email.putExtra(android.content.Intent.EXTRA_TEXT, "Datum!");  
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				
				contactUsDialog.dismiss();
			}
		});
		TextView tvPartnerWithUs = (TextView)contactUsDialog.findViewById(R.id.tvPartnerWithUs);
		tvPartnerWithUs.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] emailarray = {"info@support.example"};
				Intent email = new Intent(android.content.Intent.ACTION_SEND); 
				email.setType("message/rfc822");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailarray); 
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "partner with us");  
				email.putExtra(android.content.Intent.EXTRA_TEXT, "Datum!");  
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				
				contactUsDialog.dismiss();
			}
		});
		contactUsDialog.show();
	}
	
}
