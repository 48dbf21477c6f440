/*
 * Hosts the kids solo share camera fragment inside a generic frame layout. createIntent stores a
 * city name and a user name as extras, and onCreate reads them back under the same keys to build
 * the fragment. The back callback then asks that fragment whether to close the screen or step back
 * within it.
 */
package com.tornetec.android.totoro.kidssolo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.garneren.mobile.android.gomobile.klm.R;
import com.tornetec.android.totoro.common.activity.TotoroActivity;
import com.tornetec.android.totoro.kidssolo.fragment.KidsSoloShareCamera2Fragment;

public class KidsSoloShareCameraActivity extends TotoroActivity {

    public static Intent createIntent(Context baseContext, String cityName, String userName) {
        Intent intent = new Intent(baseContext, KidsSoloShareCameraActivity.class);
        intent.putExtra("EXTRA_CITY_NAME", cityName);
        intent.putExtra("EXTRA_USER_NAME", userName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_frame);

        // Enabled from the start, so this replaces the default back handling; if no fragment is in
        // the container, back does nothing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                final KidsSoloShareCamera2Fragment fragment = (KidsSoloShareCamera2Fragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment != null) {
                    if (fragment.canExit()) {
                        finish();
                    } else {
                        fragment.navigateBack( true);
                    }
                }
            }
        });

        // Skipped on recreation, so the fragment is not built again from the extras.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .r(R.id.fragment_container, KidsSoloShareCamera2Fragment.newInstance(getIntent().getStringExtra("EXTRA_CITY_NAME"), getIntent().getStringExtra("EXTRA_USER_NAME")))
                    .i();
        }
    }
}
