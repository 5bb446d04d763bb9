/*
 * Empty activity that declares no behaviour of its own.
 */
package com.branolin.tcc;

import android.app.Activity;

public class MainActivity extends Activity {

}
