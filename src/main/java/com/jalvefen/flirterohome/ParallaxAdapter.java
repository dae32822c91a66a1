/*
 * Fills a profile list whose rows show the signed-in user's name, age and bio from SessionManager,
 * followed by horizontal strips of friend and interest cells built from each
 * ParallaxFriendandLikes item. getView inflates a row once, caches its views in a ViewHolder
 * stored as the row's tag, and on every bind clears and rebuilds both strips. Each picture is
 * loaded with Picasso as a circle, resized by the factors from Scaler. The adapter reads the same
 * list it hands to ArrayAdapter, so its count and items follow that list.
 */
package com.jalvefen.flirterohome;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appplication.flirteroapp.R;
import com.squareup.picasso.Picasso;
import com.jalvefen.flirteropojo.ParallaxFriendandLikes;
import com.jalvefen.utility.CircleTransformation;
import com.jalvefen.utility.Scaler;
import com.jalvefen.utility.SessionManager;
import com.jalvefen.utility.Utility;

import java.util.ArrayList;

 public class ParallaxAdapter extends ArrayAdapter<ParallaxFriendandLikes> {
	 
	 Context context;
	 ArrayList<ParallaxFriendandLikes> userData;
	 /**
	  * Two scaling factors from Scaler, refreshed on each getView call; index 0 scales the picture
	  * width and index 1 its height.
	  */
	 double dblArray[];
	
		 public ParallaxAdapter(Context context,ArrayList<ParallaxFriendandLikes> data) {
			 		  
		  super(context,R.layout.myprofilelistview,data);
		  // Kept so that getCount and getItem read the same list that was given to the superclass.
		  userData = data;
		  this.context = context;
		  
		 }
		 
		 private class ViewHolder{
		  
			 TextView tvMyFirstName;
			 TextView tvMyAge;
			 TextView tvMyBio;
			 TextView tvMyFrnds;
			 TextView tvMyLikes;
			 LinearLayout llMyProfileTitle; 
			 LinearLayout llMyFriends;
			 LinearLayout llMyLikes;
			 ImageView ivProfileEditBtn;
		 }
		 
		 @Override
		 public int getCount() {
		  return userData.size();
		 }

		 @Override
		 public ParallaxFriendandLikes getItem(int position) {
		  return userData.get(position);
		 }
		 		 
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 dblArray = Scaler.getScalingFactor(context);
		        
		  ParallaxFriendandLikes data = getItem(position);
		  ViewHolder holder;
		  
		  if(convertView == null){
			  
		   holder = new ViewHolder();
		   // Name, age and bio come from the session, not from the item, and are set only when a
		   // row is inflated, so a recycled row keeps the text it was inflated with.
		   SessionManager sessionMgrObj = new SessionManager(context);
		   
		   convertView = LayoutInflater.from(context).inflate(R.layout.myprofilelistview,null);
		   holder.tvMyFirstName = (TextView)convertView.findViewById(R.id.tvMyFirstName);
		   holder.tvMyFirstName.setText(sessionMgrObj.getFirstName()+",");
		   
		   holder.tvMyAge = (TextView)convertView.findViewById(R.id.tvMyAge);
		   holder.tvMyAge.setText(sessionMgrObj.getAge()); 
		   holder.tvMyBio = (TextView)convertView.findViewById(R.id.tvMyBio);
		   holder.tvMyBio.setText(sessionMgrObj.getPersonalDesc());
		   
		   holder.tvMyFrnds = (TextView)convertView.findViewById(R.id.tvMyFriends);
		   holder.llMyFriends = (LinearLayout)convertView.findViewById(R.id.llMyFriends);		   
		   holder.tvMyLikes = (TextView)convertView.findViewById(R.id.tvMyLikes);
		   holder.llMyLikes = (LinearLayout)convertView.findViewById(R.id.llMyLikes);
		
		   	   
		   // Storing the holder as the tag lets later binds of a recycled row skip the
		   // findViewById lookups.
		   convertView.setTag(holder);		   
		  }
		  else{		   
			  holder = (ViewHolder)convertView.getTag();
		  
		  }		
		  
		  // A recycled row drops the cells and counts it was bound with. A null or empty list then
		  // adds no cells and leaves the label at zero, as the layout sets it.
		  holder.llMyFriends.removeAllViews();
		  holder.tvMyFrnds.setText("Friends(0)");
		  holder.llMyLikes.removeAllViews();
		  holder.tvMyLikes.setText("Interests(0)");
		  if(data.getFriends()!=null)
		  {
			  for (int i = 0; i < data.getFriends().size(); i++) {
				
				  // Each friend must carry picture data with a URL, since the chain is read
				  // without checks; spaces are replaced, so "a b.jpg" is loaded as "a%20b.jpg".
				  String UserFrndsPicsUrl = data.getFriends().get(i).getPicture().getData().getUrl().replace(" ", "%20");	
				  
				  Utility.printLog("Image Url is ::: "+UserFrndsPicsUrl);
				  
					LinearLayout llUserFrnds = new LinearLayout(context);
					// Each cell is a vertical column of fixed width 150 pixels, with 5-pixel side
					// and 2-pixel top and bottom margins, holding the image above the name.
					LinearLayout.LayoutParams paramsForUserFrnds = new LinearLayout.LayoutParams(
							150, LinearLayout.LayoutParams.WRAP_CONTENT);
					llUserFrnds.setOrientation(LinearLayout.VERTICAL);
					paramsForUserFrnds.setMargins(5, 2, 5, 2);
					llUserFrnds.setLayoutParams(paramsForUserFrnds);
					
					
					
					ImageView iv = new ImageView(context);
					// With factors of 1.5 and 1.2 the picture is resized to round(195.0) by
					// round(156.0), that is 195 by 156 pixels; the placeholder and the error
					// drawable are the same default circle.
					Picasso.with(context).load(UserFrndsPicsUrl).transform(new CircleTransformation()).placeholder(R.drawable.default_user_circle).error(R.drawable.default_user_circle).resize((int)Math.round(130*dblArray[0]), (int)Math.round(130*dblArray[1])).into(iv);
					llUserFrnds.addView(iv);
					
					TextView tvFrndNames = new TextView(context);
					String names=data.getFriends().get(i).getName();
					tvFrndNames.setText(names);
					tvFrndNames.setTextSize(10);
					tvFrndNames.setMaxLines(3);
					tvFrndNames.setTextColor(context.getResources().getColor(R.color.black));					
					tvFrndNames.setGravity(Gravity.CENTER_HORIZONTAL);
					Utility.printLog(">>>Names<<<"+data.getFriends().get(i).getName());
					llUserFrnds.addView(tvFrndNames);
					
					holder.llMyFriends.addView(llUserFrnds);

					// Rewritten on each pass so the label ends at the list size: a list of three
					// friends leaves "Friends(3)".
					holder.tvMyFrnds.setText("Friends("+(i+1)+")");
					}
		  }
		  
		  if(data.getLikes()!=null)
		  {
			  // Same steps as the friends strip, but with narrower 135-pixel cells, 8-pixel side
			  // margins and an "Interests" label.
			  for (int i = 0; i < data.getLikes().size(); i++) {
			
					String UserLikesUrl = data.getLikes().get(i).getPicture().getData().getUrl().replace(" ", "%20");	
					
					Utility.printLog("Image Url is ::: "+UserLikesUrl);

					LinearLayout llUserLikes= new LinearLayout(context);
					LinearLayout.LayoutParams paramsForUserLikes = new LinearLayout.LayoutParams(
							135, LinearLayout.LayoutParams.WRAP_CONTENT);
					llUserLikes.setOrientation(LinearLayout.VERTICAL);
					paramsForUserLikes.setMargins(8, 2, 8, 2);
					llUserLikes.setLayoutParams(paramsForUserLikes);
					
					ImageView iv = new ImageView(context);
					
					Picasso.with(context).load(UserLikesUrl).transform(new CircleTransformation()).placeholder(R.drawable.default_user_circle).error(R.drawable.default_user_circle).resize((int)Math.round(130*dblArray[0]), (int)Math.round(130*dblArray[1])).into(iv);
					llUserLikes.addView(iv);
					
					TextView tvLikesNames = new TextView(context);
					String likesName=data.getLikes().get(i).getName();
					tvLikesNames.setText(likesName);
					tvLikesNames.setTextSize(10);
					tvLikesNames.setMaxLines(3);
					tvLikesNames.setTextColor(context.getResources().getColor(R.color.black));
					tvLikesNames.setGravity(Gravity.CENTER_HORIZONTAL);
					Utility.printLog(">>>Names<<<"+data.getLikes().get(i).getName());
					llUserLikes.addView(tvLikesNames);
					
					holder.llMyLikes.addView(llUserLikes);
					holder.tvMyLikes.setText("Interests("+(i+1)+")");
					}
		  }
		  
		  return convertView;

		 }
	
	}
