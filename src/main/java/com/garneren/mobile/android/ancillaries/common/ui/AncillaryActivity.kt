/*
 * Base activity that turns an AncillariesOutput into navigation: it opens the given intent, either
 * directly or through a result launcher, applies any result, and may finish itself. When a child
 * activity started for a result returns RESULT_OK, this activity also reports RESULT_OK and
 * finishes, so a successful chain closes back to its own caller.
 */
package com.garneren.mobile.android.ancillaries.common.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput

@StabilityInferred(parameters = AncillaryActivity.stabilityFlag)
abstract class AncillaryActivity : AppCompatActivity() {
    /**
     * Registered while the activity is being constructed, before it starts, as the activity result
     * API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleResult(
                result
            )
        }

    private fun handleResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    protected fun handleOutput(ancillariesOutput: AncillariesOutput) {
        ancillariesOutput.activityToOpen?.let {
            if (ancillariesOutput.shouldLaunchForResult) {
                resultLauncher.launch(it)
            } else {
                startActivity(it)
            }
        }
        ancillariesOutput.result?.let { result ->
            setResult(result)
        }
        if (ancillariesOutput.finishActivity) {
            // Overrides any result set just above with RESULT_OK plus the NEW_SHOP_ID extra.
            this.setResult(RESULT_OK, Intent().putExtra("NEW_SHOP_ID", ancillariesOutput.newShopId))
            this.finish()
        }
    }

    /**
     * Managed stability without particular cases
     */
    companion object {
        const val stabilityFlag = 0b1000
    }
}
