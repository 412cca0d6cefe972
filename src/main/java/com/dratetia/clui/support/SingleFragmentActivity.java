/*
 * Activity that inflates one fixed layout and passes its launching Intent to
 * PageUtils.handleFragment on every creation, including recreation after a configuration change.
 */
package com.dratetia.clui.support;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.page.PageUtils;

/**
 * Hosts the one fragment named in the Intent (see PageUtils.startFragment).
 */
public class SingleFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clui_single_fragment_activity);
        // Runs after setContentView, so the layout already exists when the Intent is handled.
        PageUtils.handleFragment(this, getIntent());
    }
}
