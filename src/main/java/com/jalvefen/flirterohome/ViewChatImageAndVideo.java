/*
 * Shows one chat image full screen, read by the file name passed in the intent from a photo folder
 * on external storage when it is mounted, or else under the app's files directory. onCreate reads
 * the extras before initialization, which binds the views and calls getFilePaths to load the file
 * with Picasso. Tapping the title bar or pressing back closes the screen with the same
 * scale-and-translate transition.
 */
package com.jalvefen.flirterohome;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appplication.flirteroapp.R;
import com.squareup.picasso.Picasso;
import com.jalvefen.utility.Utility;

import java.io.File;

public class ViewChatImageAndVideo extends Activity {

	private String msgImageName="",msgType="";
	private ImageView ivChatMsgImage;
	private LinearLayout llMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_chat_image_video_msg);
		// When the folder exists, getFilePaths passes this name to the File(parent, child)
		// constructor, which throws NullPointerException on a null child, so the extra must be
		// present.
		msgImageName = getIntent().getStringExtra("imageName");
		msgType = getIntent().getStringExtra("msgType");
		initialization();
	}

	private void initialization() {
		ivChatMsgImage = (ImageView)findViewById(R.id.ivChatMsgImage);
		llMain = (LinearLayout)findViewById(R.id.llJixchatTitle);
		llMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
			}
		});
		getFilePaths();
	}
	@Override
	public void onBackPressed() {
		// The superclass call already finishes the activity; the override then applies the closing
		// transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
	}
	public void getFilePaths(){
		File temp;
		File mFile;
    	String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state))
		{			 
			mFile = new File(Environment.getExternalStorageDirectory() + "/Datum/Media/Photos/");
		}
		else{
			mFile = new File(getFilesDir() + "/Datum/Media/Photos/");
		}
		if(mFile.isDirectory()){
			Utility.printLog("Directory Exist: "+mFile);
			temp = new File(mFile,msgImageName);
			// A missing folder or file only logs, leaving the image view as the layout sets it; a
			// found file is resized to 225 by 200.
			if(temp.exists()){
				Utility.printLog("File Exist:"+temp);
				Picasso.with(this).load(Uri.fromFile(temp)).placeholder(R.drawable.default_user_square).error(R.drawable.default_user_square).resize(225, 200).into(ivChatMsgImage);
			}
			else{
				Utility.printLog("File not exist: "+temp);
			}
		}
		else{
			Utility.printLog("Directory doesn't Exist: "+mFile);
		}
	}
}
