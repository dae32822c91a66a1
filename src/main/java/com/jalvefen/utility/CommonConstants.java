package com.jalvefen.utility;

/**
 * App-wide constants. The Tapjoy and Play billing keys are placeholders: the real values belong
 * to the app's accounts with those services.
 */
public class CommonConstants {

	public static final String tapjoyAppID = "TAPJOY_APP_ID";
	public static final String tapjoySecretKey = "TAPJOY_SECRET_KEY";
	public static final String base64EncodedPublicKey = "PLAY_BILLING_PUBLIC_KEY";

	/** Set when the profile picture file is replaced, so the Settings tab reloads it. */
	public static boolean profileImageChanged = false;
}
