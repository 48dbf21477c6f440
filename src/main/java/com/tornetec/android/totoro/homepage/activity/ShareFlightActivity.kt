package com.tornetec.android.totoro.homepage.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.geometry.Rect
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.loadThemedImage
import com.garneren.mobile.android.ui.base.util.helper.IntervalHelper
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.databinding.ActivityShareFlightBinding
import com.tornetec.android.totoro.util.extensions.showErrorDialogWithTitle
import com.tornetec.android.totoro.util.helpers.ShareActionHelper
import com.bumptech.glide.Glide
import org.koin.android.ext.android.inject

/**
 * Screen that shows the destination photo, city name and departure date of a flight and lets the
 * user share that layout as a picture.
 */
class ShareFlightActivity : TotoroActivity() {

    /**
     * Injected date formater
     */
    private val appDateFormatter: AppDateFormatter by inject()
    /**
     * No synchronization is needed because the binding is only touched from the main thread, first
     * in onCreate.
     */
    private val binding: ActivityShareFlightBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityShareFlightBinding.inflate(layoutInflater)
    }

    /**
     * Called when the activity is first created.
     * <p>
     * Initializes the intent, tool bar, footer and buttons' actions.
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window draws behind the system bars; the status bar
        // and footer insets applied below depend on that.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Set this activity's content view to be the flight share activity layout.
        setContentView(binding.root)

        // Add insets to the status bar with a dimension
        applyTopEdgeToEdge(binding.toolbar)

        // Add insets to the footer with a margin
        applyBottomEdgeToEdge(binding.parentLayout)

        // set the behavior of the Toolbar / Header
        this.setSupportActionBar(binding.toolbar)
        // setting action on navigation click
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // If we display title, we have a double title. Disable this.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // get the ciy code, the city name and the date to display
        val destinationCityCode = intent.getStringExtra(EXTRA_DESTINATION_CITY_CODE)
        // Null when the extra is absent, which leaves the destination text empty.
        val destinationCityName =
                intent.getStringExtra(EXTRA_DESTINATION_CITY_NAME)
        // A missing extra yields 0, which is still formatted as a date rather than rejected.
        val localDepartureTime =
                intent.getLongExtra(EXTRA_LOCAL_DEPARTURE_TIME, 0)


        // if CityCode is not empty load the photo by city code
        if (destinationCityCode.isNotNullOrEmpty()) {
            // Display the photo for the destination of the flight
            // The square image spans the screen width, which sizes the requested picture
            val imageSize = resources.displayMetrics.widthPixels
            binding.shareLayout.shareFlightDestinationImage.loadThemedImage(
                destinationCityCode,
                Glide.with(this),
                width = imageSize,
                height = imageSize
            )
        } else { // alert the user that the image could not be loaded
            // A missing or empty city code closes the screen once the error dialog is dismissed;
            // the rest of onCreate still runs before that, with no photo loaded.
            showErrorDialogWithTitle(message = getString(R.string.contact_share_error_image_loading)) {
                finish()
            }
        }

        // set the string of destination
        binding.shareLayout.shareFlightDestination.text = destinationCityName

        // convert the local date time to a human readable date/time
        // set the date/time in text fonrmat
        binding.shareLayout.shareFlightDate.text = IntervalHelper.formatInterval(
                date = DateImmutable(localDepartureTime),
                context = applicationContext,
                appDateFormatter = appDateFormatter
        )

        // create a paint to fix the blur around text
        val paint = Paint()
        // Anti-aliasing and bitmap filtering on the layer paint keep the date text from looking
        // blurred once it is drawn on a hardware layer.
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        // render the date/time view on a hardware layer with this paint
        binding.shareLayout.shareFlightDate.setLayerType(
                View.LAYER_TYPE_HARDWARE,
                paint
        )

        // set action on click
        binding.shareLayout.shareFlightAction.setOnClickListener {
            onShareFlightClick()
        }


    }

    private fun onShareFlightClick() {
        // share the photo
        // The window region of the container is copied, so only the shared layout is pictured
        val view = binding.shareLayout.shareFlightContainer
        val location = IntArray(2).also { view.getLocationInWindow(it) }
        ShareActionHelper.shareTripImage(
                activity = this,
                contentView = view,
                rect = Rect(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        (location[0] + view.width).toFloat(),
                        (location[1] + view.height).toFloat()
                )
        )
    }

    companion object {
        /**
         * intent extra for the city code
         */
        private const val EXTRA_DESTINATION_CITY_CODE = "EXTRA_DESTINATION_CITY_CODE"
        /**
         * intent extra for the city name
         */
        private const val EXTRA_DESTINATION_CITY_NAME = "EXTRA_DESTINATION_CITY_NAME"
        /**
         * intent extra for the date / time
         */
        private const val EXTRA_LOCAL_DEPARTURE_TIME = "EXTRA_LOCAL_DEPARTURE_TIME"

        /**
         * [Intent] builder.
         *
         * @param context                       context to build the intent. Used to interact with OS
         * @param destinationCityCode           city code of the flight
         * @param destinationCityName           city name of the flight
         * @param localDepartureTime            local departure time
         */
        fun buildIntent(
                context: Context,
                destinationCityCode: String,
                destinationCityName: String,
                localDepartureTime: Long
        ): Intent {
            // The extra keys are private, so callers must build the intent here to pass the values
            // this screen reads.
            val intent = Intent(context, ShareFlightActivity::class.java)
            intent.putExtra(EXTRA_DESTINATION_CITY_CODE, destinationCityCode)
            intent.putExtra(EXTRA_DESTINATION_CITY_NAME, destinationCityName)
            intent.putExtra(EXTRA_LOCAL_DEPARTURE_TIME, localDepartureTime)
            return intent
        }
    }
}
