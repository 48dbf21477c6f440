package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.pesadetail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable.PesaDetailPage
import com.garneren.mobile.android.ancillaries.common.model.PesaDetail
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.android.ext.android.inject

/**
 * Screen displaying the [PesaDetail] passed in the intent extras.
 */
class PesaDetailActivity : AppCompatActivity() {

  private val seatMapEventTracking: SeatMapEventTracking by inject()

  /**
   * Lazy because the intent is only available once the activity is running; it is read on first
   * use, the screen-view tracking in onCreate.
   */
  private val checkoutFlow: AnalyticsCheckoutFlow by lazy {
    val intent = this@PesaDetailActivity.intent

    // Typed extra lookup on Android 13+, cast of the untyped lookup on older versions.
    val parcelable =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableExtra(ENTRY_POINT, AnalyticsCheckoutFlow::class.java)
      } else {
        @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>(ENTRY_POINT) as? AnalyticsCheckoutFlow
      }

    // Fall back to 'Unknown' when the extra is missing or of another type.
    parcelable ?: AnalyticsCheckoutFlow.Unknown()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Read the PESA detail from the intent extras.
    val pesaDetail =
      intent.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
          it.getParcelableExtra(PESA_DETAILS, PesaDetail::class.java)
        else @Suppress("DEPRECATION") it.getParcelableExtra<Parcelable>(PESA_DETAILS) as? PesaDetail
      }

    // Nothing to show without a detail.
    if (pesaDetail == null) {
      // Leaves before any tracking or content is set, so no info-screen event is sent for a
      // missing detail.
      finish()
      return
    }

    // Tracked only once a detail was found.
    seatMapEventTracking.trackPesaInfoScreen(checkoutFlow)

    setContent { ThemedContent(pesaDetail, activity = this@PesaDetailActivity) }
  }

  @Composable
  private fun ThemedContent(pesaDetail: PesaDetail, activity: PesaDetailActivity) {
    Theme { PesaDetailScreen(pesaDetail, activity) }
  }

  /**
   * Displays the PESA detail page; closing it finishes the activity and tracks the validation.
   */
  @Composable
  private fun PesaDetailScreen(pesaDetail: PesaDetail, activity: PesaDetailActivity) {
    PesaDetailPage(pesaDetail) { activity.closeAndTrack(activity) }
  }

  private fun closeAndTrack(activity: PesaDetailActivity) {
    // Tracking runs after finish(); the flow is the same lazily read value used for the
    // screen-view event.
    activity.finish()
    activity.seatMapEventTracking.trackPesaInfoValidation(activity.checkoutFlow)
  }

  companion object {
    private const val PESA_DETAILS = "PESA_DETAILS"
    private const val ENTRY_POINT = "ENTRY_POINT"

    /**
     * Use this method to create an Intent for this activity
     *
     * @param context The context used to create the intent.
     */
    fun createIntent(
      context: Context,
      pesaDetail: PesaDetail,
      checkoutFlow: AnalyticsCheckoutFlow?,
    ): Intent {
      val intent = Intent(context, PesaDetailActivity::class.java)
      intent.putExtra(PESA_DETAILS, pesaDetail)
      // A null flow is read back as AnalyticsCheckoutFlow.Unknown.
      intent.putExtra(ENTRY_POINT, checkoutFlow)
      return intent
    }
  }
}
