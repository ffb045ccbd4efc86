package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: a plain Activity, which is all the SDK's
 * callers need of it.
 */
public class FragmentActivity extends Activity {
}
