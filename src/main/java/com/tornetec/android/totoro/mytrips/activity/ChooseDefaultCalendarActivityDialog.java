/*
 * Shows the default-calendar chooser fragment inside a generic frame and closes with an OK result
 * once that fragment reports a choice.
 */
package com.tornetec.android.totoro.mytrips.activity;

import android.os.Bundle;

import com.garneren.mobile.android.gomobile.klm.R;
import com.tornetec.android.totoro.common.activity.BaseActivity;

import calendar.ChooseDefaultCalendarFragment;

public final class ChooseDefaultCalendarActivityDialog extends BaseActivity implements ChooseDefaultCalendarFragment.Listener {
    @Override
    public void onCalendarChosen() {
        // -1 is Activity.RESULT_OK, which the launching screen receives.
        setResult(-1);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_generic_frame);
        // With a restored bundle the fragment manager has already brought the fragment back, so
        // replacing it again is skipped.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ChooseDefaultCalendarFragment.Companion.newInstance(true)).commit();
        }
    }
}
