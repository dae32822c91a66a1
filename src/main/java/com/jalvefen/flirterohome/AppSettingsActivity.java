/*
 * Runs a settings screen that offers help by email, privacy and terms pages, logout and account
 * deletion, and keeps a Facebook SDK session attached for the screen's lifetime. onCreate makes
 * the Volley queue and restores or creates the active Facebook session. When a connection is
 * detected it also binds the views and, for non-guests, opens that session. Logout and deletion
 * follow the same path: a confirm dialog, a POST with device id and session token, then a handler
 * that parses the response string kept in a shared field. On the matching errNum, local session
 * data is wiped and the login screen starts as a new task.
 */
package com.jalvefen.flirterohome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appplication.flirteroapp.R;
import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.jalvefen.database.DatabaseHandler;
import com.jalvefen.flirtero.LoginActivity;
import com.jalvefen.utility.ServiceURL;
import com.jalvefen.utility.SessionManager;
import com.jalvefen.utility.TermsofUseActivity;
import com.jalvefen.utility.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingsActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout llAppSettingTitle;
	private TextView tvNeedHelp, tvPrivacy, tvTerms, tvLogout, tvDeltAccount;
	
	/**
	 * Raw body of the most recent logout or delete response. Each listener sets it just before
	 * calling its handler, which parses it.
	 */
	private String  strServerResponse;
	/**
	 * Progress dialog for the request in flight. LogoutUser and DeltUserAccount each replace it,
	 * and both the handlers and the error listeners dismiss it.
	 */
	private ProgressDialog mdialoge;
    private SessionManager sessionMgrObj;
    /**
     * Read once in intialization and sent as ent_dev_id with both requests.
     */
    private String DeviceId;
	private String jsonErrorResponse;
	private RequestQueue volleyRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_settings_screen);
		// The queue is created before the connectivity check, so onDestroy can stop it even when
		// the views were never bound.
		volleyRequest = Volley.newRequestQueue(this);
		if (getActionBar() != null) 
		{
			getActionBar().hide();
		}
		// Adds access tokens to the Facebook SDK's logging output.
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		// Reuses an existing active session. Otherwise it tries to restore one from the saved
		// bundle after a recreation, then falls back to a new unopened session. This way the
		// lifecycle methods below, which call getActiveSession() without a null check, find one.
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null,
						facebook_StatusCallback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
		}

		// Offline, only an alert is shown: no view gets a listener and sessionMgrObj stays unset,
		// so taps on this screen do nothing.
		if(Utility.isConnectingToInternet(AppSettingsActivity.this))
		{
			intialization();
			// The Facebook session is opened only when the stored guest flag is not "1". Calling
			// equals on the literal also treats a null flag as non-guest.
			if(!"1".equals(sessionMgrObj.getIsGuest()))
			{
				updateView();
			}
		}
		else
		{
			Utility.internetConnectivityAlertDialog(AppSettingsActivity.this);
		}
	}

	
	/**
	 * Attaches this activity as click listener to every tappable view and reads the session
	 * manager and device id. The click paths and both requests depend on these fields.
	 */
	private void intialization()
	{
		llAppSettingTitle = (LinearLayout) findViewById(R.id.llAppSettingTitle);
		llAppSettingTitle.setOnClickListener(this);
		
		sessionMgrObj = new SessionManager(AppSettingsActivity.this);
		
		tvNeedHelp = (TextView) findViewById(R.id.tvNeedHelp);
		tvNeedHelp.setOnClickListener(this);
		
		tvPrivacy  = (TextView) findViewById(R.id.tvPrivacy);
		tvPrivacy.setOnClickListener(this);
		
		tvTerms = (TextView) findViewById(R.id.tvTerms);
		tvTerms.setOnClickListener(this);
		
		tvLogout = (TextView) findViewById(R.id.tvLogout);
		tvLogout.setOnClickListener(this);
		
		DeviceId 	  = Utility.getDeviceId(AppSettingsActivity.this);
		
		tvDeltAccount = (TextView) findViewById(R.id.tvDeltAccount);
		tvDeltAccount.setOnClickListener(this);
	}

	
	/**
	 * If the active session is already open this only logs. Otherwise both remaining branches call
	 * openActiveSession with allowLoginUI true, which may show Facebook login. The outcome comes
	 * back through facebook_StatusCallback.
	 */
	private void updateView() {
		Session session = Session.getActiveSession();
		Log.d("Before", "-----------GotSession");
		if (session.isOpened())
		{
			Utility.printLog("FaceBook", "GotSession");
		}
		else
		if (!session.isOpened() && !session.isClosed()) {
			Utility.printLog("FaceBook", "openActiveSession ");
			Session.openActiveSession(this, true, facebook_StatusCallback);
		} else {
			Session.openActiveSession(this, true, facebook_StatusCallback);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Facebook session, so a login flow started by
		// openActiveSession can finish.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Added in onStart and removed in onStop, so session state changes are delivered only
		// while the screen is visible.
		Session.getActiveSession().addCallback(facebook_StatusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(facebook_StatusCallback);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Writes the session into the bundle that restoreSession reads in onCreate.
		Session.saveSession(session, outState);
	}

	/**
	 * Initialized at construction, before onCreate runs, so the callback exists when
	 * restoreSession and onStart use it.
	 */
	private Session.StatusCallback facebook_StatusCallback = new SessionStatusCallback();

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			try {
				// Once the state reaches opened, updateView takes its log-only branch. Any
				// exception from it is swallowed here.
				if (session.isOpened()) {
					updateView();
				}
			} catch (Exception e) {

			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		Utility.printLog("Click Coming");
		 // Routes taps by view id. The title bar closes the screen with the same exit animation as
		 // back. Privacy and terms both open TermsofUseActivity.
		 switch (v.getId()) 
		 {
		 	case R.id.llAppSettingTitle:
		 		finish();
				overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
		 		break;
		 		
		 	case R.id.tvNeedHelp:
		 		contactUsAlert();
		 		break;
		 		
		 	case R.id.tvPrivacy:
		 		
		 		Intent privacyIntent = new Intent(AppSettingsActivity.this, TermsofUseActivity.class);
				startActivity(privacyIntent);
				overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);

		 		break;
		 		
		 	case R.id.tvTerms:
		 		
		 		Intent termsIntent = new Intent(AppSettingsActivity.this, TermsofUseActivity.class);
				startActivity(termsIntent);
				overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
		 		break;
		 		
		 	case R.id.tvLogout:
		 		// A guest gets an alert instead of the logout confirmation. Delete Account below
		 		// uses the same check.
		 		if("1".equals(sessionMgrObj.getIsGuest()))
		 		{
		 			Utility.printLog("GUEST IS HERE");
		 			Utility.logOutGuest("Alert", "This feature is not available in guest Login",AppSettingsActivity.this);
		 		}
		 		else
		 		{
		 			LogoutAlertDialogCaller("Logout", "Are you sure want to logout?");
		 		}
		 		break;
		 		
		 	case R.id.tvDeltAccount:
		 		if("1".equals(sessionMgrObj.getIsGuest()))
		 		{
		 			Utility.printLog("GUEST IS HERE");
		 			Utility.logOutGuest("Alert", "This feature is not available in guest Login",AppSettingsActivity.this);
		 		}
		 		else
		 		{
		 			DeltAccountAlertDialogCaller("Delete Account", "Are you sure want to delete your account?");
		 		}
		 		break;
			default:
				break;
		 }
	}
	
	private void contactUsAlert()
	{	
		
		// Builds a title-less dialog from contact_us_popup_screen. Each of its three options
		// builds a send intent, launches a chooser and then dismisses the dialog.
		final Dialog contactUsDialog = new Dialog(AppSettingsActivity.this);
        contactUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contactUsDialog.setContentView(R.layout.contact_us_popup_screen);
        
		TextView tvReportAnIssue = (TextView) contactUsDialog.findViewById(R.id.tvReportAnIssue);
		tvReportAnIssue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				String[] emailarray={"contact@app.example"};
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle email.
				email.setType("message/rfc822");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailarray);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report an issue");
				email.putExtra(android.content.Intent.EXTRA_TEXT, "Flirtero!");
				startActivity(Intent.createChooser(email, "Report using:"));
				contactUsDialog.dismiss();
			}
		});
				
		TextView tvMakeSuggestion = (TextView) contactUsDialog.findViewById(R.id.tvMakeSuggestion);
		tvMakeSuggestion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				String[] emailarray={"contact@app.example"};
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("message/rfc822");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailarray);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Make a suggestion");
				email.putExtra(android.content.Intent.EXTRA_TEXT, "Flirtero!");
				startActivity(Intent.createChooser(email, "Suggest us:"));
				contactUsDialog.dismiss();
			}
		});
				
		TextView tvPartnerWithUs = (TextView) contactUsDialog.findViewById(R.id.tvPartnerWithUs);
		tvPartnerWithUs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				String[] emailarray={"contact@app.example"};
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("message/rfc822");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailarray);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "partner with us");
				email.putExtra(android.content.Intent.EXTRA_TEXT, "Flirtero!");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				contactUsDialog.dismiss();
			}
		});
				
		contactUsDialog.show();
	}
	
	////For Logout
	
	public void LogoutAlertDialogCaller(String title, String myMessage)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppSettingsActivity.this);
 
		alertDialogBuilder.setTitle(title);
		// setCancelable(false) keeps back from closing the dialog. Only Ok runs LogoutUser, and
		// Cancel just closes it.
		alertDialogBuilder.setMessage(myMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id)
			{
				LogoutUser();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.cancel();
			}
		});		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Posts the device id and session token to logout_url behind a non-cancelable progress dialog,
	 * so the user cannot act again until a response or error arrives. The screen's one
	 * RequestQueue is made in onCreate and stopped when the screen is destroyed.
	 */
	private void LogoutUser()
	{
		if(Utility.isConnectingToInternet(AppSettingsActivity.this))
		{
			mdialoge=Utility.getCustomProgressDialog(AppSettingsActivity.this, "Logging out...");
			mdialoge.setCancelable(false);
			mdialoge.show();
			StringRequest myReq = new StringRequest(Request.Method.POST, ServiceURL.logout_url,
					new Response.Listener<String>() {
		                @Override
		                public void onResponse(String response)
		                {
		                	strServerResponse = response;
		                	Utility.printLog("<<<<Logout>>>"+strServerResponse);
				    		LogoutResponseHandler();
		                }
		            },
		            new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error)
		                {
		                	Utility.printLog(" on logout failure volley error"+error.getLocalizedMessage());
		                	Utility.printLog(" on logout failure volley error"+error.fillInStackTrace());
		                	Utility.printLog(" on logout failure volley error"+error.getStackTrace());
		                	error.printStackTrace();
		                	// On failure only the progress dialog is closed. The user stays on
		                	// this screen and sees no message.
		                	mdialoge.dismiss();
		                	mdialoge.cancel();
		                	
		                }
		            }) 
				{

					// Volley calls getParams when it builds the form body, so the token is read at
					// send time, not when the request is created.
					protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
						Map<String, String> kvPair = new HashMap<String, String>();
						Utility.printLog(DeviceId);
						kvPair.put("ent_dev_id",DeviceId);
						kvPair.put("ent_sess_token", sessionMgrObj.getLoginSessionToken());
						return kvPair;
					}
				};
				
				// 15000 ms timeout for the first attempt, with Volley's default retry count and
				// backoff. With one retry and multiplier 1, the retry waits 15000 + 15000 × 1 =
				// 30000 ms.
				int socketTimeout = 15000;
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				myReq.setRetryPolicy(policy);
				volleyRequest.add(myReq);
		}
		else
		{
			Utility.internetConnectivityAlertDialog(AppSettingsActivity.this);
		}
	}
		
	/**
	 * Called from the Volley response listener on the main thread. The progress dialog is
	 * dismissed first, so it closes even if parsing throws.
	 */
	private void LogoutResponseHandler()
	{
		mdialoge.dismiss();
		try
		{
			JSONObject jsnResponse=new JSONObject(strServerResponse);
			// getString throws JSONException when errNum is missing or the body is not JSON. The
			// catch below only logs it, leaving the user here.
			jsonErrorResponse=jsnResponse.getString("errNum");
			Utility.printLog("Json Error"+jsonErrorResponse);
			// For errNum "41": cancel all notifications, blank the token and clear prefs, then
			// close the Facebook session and clear its token. Login then starts with CLEAR_TASK
			// plus NEW_TASK, so back cannot return here.
			if("41".equals(jsonErrorResponse))
			{
				NotificationManager nMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancelAll();
				sessionMgrObj.setLoginSessionToken("");
				Intent LoginIntent = new Intent(AppSettingsActivity.this, LoginActivity.class);
				LoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
				sessionMgrObj.clearSharedPrefs();
				Session fbSession = Session.getActiveSession();
				if (fbSession != null)
				{
					Utility.printLog("Facebook Session found and cleared");
					fbSession.closeAndClearTokenInformation();
				}
				else
				{
					Utility.printLog("Facebook Session not found");
				}

				startActivity(LoginIntent);
				finish();
			}
			else if("9".equals(jsonErrorResponse))
			{
				// For errNum "9" the server's errMsg is shown, and that alert's OK also signs out
				// locally. Any other code just leaves the screen as it is.
				ErrorMessage("Alert",jsnResponse.getString("errMsg"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	//For Account Delt
	
	public void DeltAccountAlertDialogCaller(String title, String myMessage)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppSettingsActivity.this);
 
		alertDialogBuilder.setTitle(title);
 
		// set dialog message
		alertDialogBuilder
			.setMessage(myMessage).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int id)
				{
					// Only Ok starts the deletion request, because the dialog is not cancelable.
					DeltUserAccount();
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int id){
					dialog.cancel();
				}
			});
 
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
 
		// show it
		alertDialog.show();
	}
	
	/**
	 * Follows the same steps as LogoutUser, but posts to deleteAccount_url with the same
	 * parameters and timeout.
	 */
	private void DeltUserAccount()
	{
		if(Utility.isConnectingToInternet(AppSettingsActivity.this))
		{
			mdialoge=Utility.getCustomProgressDialog(AppSettingsActivity.this, "Deleting account...");
			mdialoge.setCancelable(false);
			mdialoge.show();
			 StringRequest myReq = new StringRequest(Request.Method.POST, ServiceURL.deleteAccount_url,
		                new Response.Listener<String>() {
		                @Override
		                public void onResponse(String response) {
		                	strServerResponse = response;
		                	Utility.printLog("<<<<<<<<<<delete>>>>>>>>"+strServerResponse);
		                	DeltUserAccountHandler();
		                 }
		            },
		            new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error)
		                {
		                	// A failed delete only closes the progress dialog, with no message to
		                	// the user.
		                	mdialoge.dismiss();
		                	mdialoge.cancel();
		                }
		            }) 
			 		{
				 		protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				 			
				 			Map<String, String> kvPair = new HashMap<String, String>();
				 			Utility.printLog(DeviceId);
				 			kvPair.put("ent_dev_id",DeviceId);
				 			kvPair.put("ent_sess_token", sessionMgrObj.getLoginSessionToken());
				 			return kvPair;
				 		}
		 			};
		
		 	int socketTimeout = 15000;
		 	RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		 	myReq.setRetryPolicy(policy);
		 	volleyRequest.add(myReq);
		}
		else
		{
			Utility.internetConnectivityAlertDialog(AppSettingsActivity.this);
		}
	}
	
	private void DeltUserAccountHandler()
	{
		mdialoge.dismiss();
		try
		{
			Utility.printLog("Delt A/c Response... " + strServerResponse);
			JSONObject jsnResponse=new JSONObject(strServerResponse);
			jsonErrorResponse=jsnResponse.getString("errNum");
			// For errNum "61" this runs the logout cleanup and also clears the local database
			// through DatabaseHandler. FLAG_ACTIVITY_CLEAR_TASK removes this screen along with the
			// old task when login starts.
			if("61".equals(jsonErrorResponse))
			{
				Utility.printLog("Delt A/c jsonErrorResponse... "+jsonErrorResponse);
				NotificationManager nMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				nMgr.cancelAll();
				sessionMgrObj.setLoginSessionToken("");
				Intent LoginIntent = new Intent(AppSettingsActivity.this, LoginActivity.class);
				LoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
				sessionMgrObj.clearSharedPrefs();
				DatabaseHandler db = new DatabaseHandler(AppSettingsActivity.this);
				db.clearDataBase();
				Session fbSession = Session.getActiveSession();
				if (fbSession != null)
				{
					Utility.printLog("Facebook Session found and cleared");
					fbSession.closeAndClearTokenInformation();
				}
				else
				{
					Utility.printLog("Facebook Session not found");
				}
				startActivity(LoginIntent);
			}
			else if("9".equals(jsonErrorResponse))
			{
				ErrorMessage("Alert",jsnResponse.getString("errMsg"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		volleyRequest.stop();
	}

	@Override
	public void onBackPressed() {
		// Calling overridePendingTransition after finishing sets the same exit animation as the
		// title-bar tap.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
	}
	
	private void ErrorMessage(String title,String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(AppSettingsActivity.this);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
			{
				@Override
				public	void onClick(	DialogInterface dialog,int which)
				{
					// Uses a new SessionManager to clear prefs. CLEAR_TOP brings an existing
					// LoginActivity in this task to the front, and finish removes this screen.
					SessionManager	mSessionManager = new SessionManager(AppSettingsActivity.this);
					mSessionManager.clearSharedPrefs();
					Intent intent	=	new Intent(AppSettingsActivity.this,	LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					dialog.dismiss();
					startActivity(intent);
					finish();
				}});
			AlertDialog alert = builder.create();
			// A non-cancelable alert means only OK can close it, so the user always goes through
			// the local sign-out.
			alert.setCancelable(false);
			alert.show();
	}
}
