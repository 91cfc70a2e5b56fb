/*
 * Empty activity on the support ActionBarActivity base, adding no behaviour.
 */
package com.miderex.location;

import android.support.v7.app.ActionBarActivity;

public class MainActivity extends ActionBarActivity {
}
