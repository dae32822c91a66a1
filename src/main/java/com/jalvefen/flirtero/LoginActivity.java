package com.jalvefen.flirtero;

import android.app.Activity;

/**
 * Only started by this part of the app: opens with its title from the manifest label.
 */
public class LoginActivity extends Activity {
}
