/*
 * Displays the activity_test layout in a plain activity whose window resizes for the soft
 * keyboard.
 */
package com.ixrolix.minan.activty;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixrolix.minan.R;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The window shrinks to the space above the keyboard instead of panning.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
