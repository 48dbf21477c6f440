package com.tornetec.android.totoro.util.extensions

import android.app.Activity
import android.content.Context
import com.tornetec.android.totoro.util.helpers.InAppReviewPreferenceHelper
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/***
 * In-App Review extension used to show the Google Play Store In-App Review popup window
 * This class will verify is the preconditions are met before calling the APIs
 *
 * Preconditions are :
 *
 * - In-App Review must be triggered
 * - In-App Review popup must not be already shown
 * - In-App Review popup should be shown
 *
 * @property [preferenceHelper] a [InAppReviewPreferenceHelper] used to retrieve internal preferences
 * @property [reviewInfo] the [ReviewInfo] object used to handle InAppReview behavior, initially null
 * @property [reviewManager] the [ReviewManager] is created on request
 */
class InAppReviewViewExtension(private val preferenceHelper: InAppReviewPreferenceHelper) {
    private var reviewInfo: ReviewInfo? = null

    private lateinit var reviewManager: ReviewManager

    private fun storeReviewInfo(task: Task<ReviewInfo>) {
        // A failed request clears any earlier info, so showReview then returns without launching.
        if (task.isSuccessful) {
            reviewInfo = task.result
        } else {
            reviewInfo = null
        }
    }

    private fun shouldShowReview(): Boolean {
        // Once the scheduled display time has passed, the shown flag is reset so the popup can be
        // offered again.
        if (preferenceHelper.popupDisplayDate < System.currentTimeMillis()) {
            preferenceHelper.setInAppReviewPopupShown(false)
        }
        return !preferenceHelper.isInAppReviewPopupShown && preferenceHelper.popupDisplayDate < System.currentTimeMillis() && preferenceHelper.isInAppReviewPopupTriggered
    }

    fun requestReview(context: Context) {
        if (!shouldShowReview()) return
        // reviewInfo is set only from this request's callback, so showReview cannot reach the
        // manager before this assignment.
        reviewManager = ReviewManagerFactory.create(context)
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            storeReviewInfo(task)
        }
    }

    fun showReview(activity: Activity) {
        if (!shouldShowReview()) return
        val info = reviewInfo ?: return

        // Preferences are updated before launching, so the popup stays hidden until the new
        // schedule passes and a new trigger is set.
        preferenceHelper.setInAppReviewPopupShown(true)
        preferenceHelper.setInAppReviewPopupTriggered(false)
        preferenceHelper.scheduleReviewPopupInOneMonth()

        reviewManager.launchReviewFlow(activity, info)
    }
}
