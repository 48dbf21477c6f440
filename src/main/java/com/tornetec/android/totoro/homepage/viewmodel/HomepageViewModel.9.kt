package com.tornetec.android.totoro.homepage.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.performance.FirebasePerformanceTracking
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.analytics.HomepageGTMEventTracking
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomepageViewModel(
    private val stringProvider: StringProvider,
    private val dateFormatter: AppDateFormatter,
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val brokerRepository: IBrokerRepository,
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val crsRepository: ICRSRepository,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val hpEventTracking: HPEventTracking,
    private val homepageGtmEventTracking: HomepageGTMEventTracking,
    private val afPressHelper: AfPressHelper,
    private val optimizelyRepository: IOptimizelyRepository,
    private val firebasePerformanceTracking: FirebasePerformanceTracking,
    private val dispatcherProvider: DispatcherProvider,
    private val waitingStateFlow: WaitingStateFlow
) : ViewModel() {

    /**
     * With replay 0, a collector only receives values emitted after it subscribes. Earlier
     * emissions are never delivered.
     */
    private val refreshEventsShared: SharedFlow<Boolean> = MutableSharedFlow<Boolean>(replay = 0)

    /**
     * Null until a card state is set, so observers can tell "nothing yet" apart from any FbState.
     */
    private val fbCardState = MutableStateFlow<FbState<FBCard>?>(null)

    fun fetchInspireOptimizelyVariants()  {
        viewModelScope.launch {
            try {
                // With no Optimizely user context, none of the flags below are collected.
                optimizelyUserContext.value?.let { userContext ->
                    fetchProactiveLoginFrequencyVariation()
                    collectOptimizelyFlag(
                        OptimizelyFlag.HP_INSPIRATIONAL_DEALS_DISPLAY,
                        originTitleFlow,
                        OptimizelyVariationType.CONTROL.key
                    )

                    collectOptimizelyFlag(
                        OptimizelyFlag.HP_INSPIRATIONAL_DESTINATIONS_DISPLAY,
                        stringFlow,
                        OptimizelyVariationType.CONTROL.key
                    )

                    // The search CTA flag applies only to logged-out users. Its default is
                    // ORIGINAL rather than CONTROL.
                    if (!sessionRepository.user.isLoggedIn()) {
                        collectOptimizelyFlag(
                            OptimizelyFlag.HP_INSPIRATIONAL_SEARCH_CTA,
                            messageState,
                            OptimizelyVariationType.ORIGINAL.key
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures are recorded and not rethrown, so they do not escape the launched
                // coroutine.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

    }

    /**
     * Create the model
     */
    fun createCheckinGroupModel(bookingCode: String, airlineCode: String?, lastName: String?, operatingFlightNumber: String?, sscopRebookLink: String?, confirmRebookingLink: String?) = SSCOPCheckinGroupModel(
        bookingCode = bookingCode,
        airlineCode = airlineCode,
        lastName = lastName,
        operatingFlightNumber = operatingFlightNumber,
        sscopRebookLink = sscopRebookLink,
        confirmRebookingLink = confirmRebookingLink
    )


    /**
     * Tracks "PARTNERS REDESIGN FB CARD" click conversion event
     * @param eventValue Value of the clicked button
     */
    fun trackPartnersRedesignClick(eventValue: String){
        optimizelyRepository.trackEvent(
            OptimizelyEventType.HP_INSPIRATIONAL_PARTNERS_REDESIGN_CLICK_CONVERSION,
            mapOf(
                OptimizelyEventProperty.TYPE to "flyingblue_card",
                OptimizelyEventProperty.BUTTON to eventValue)
        )
    }


    /**
     * Formats a timestamp as a time.
     * @param timeMillis timestamp in milliseconds
     * @return the formatted time, an empty string when [timeMillis] is null, or null when formatting fails
     */
    fun formatTime(timeMillis: Long?): String? {
        try {
            // A null timestamp skips formatting and falls through to the empty string below.
            val localDateTime = timeMillis?.let { DateImmutable(timeStamp = timeMillis) }
            return localDateTime?.let { dateFormatter.formatImmutableDate(it, AppDateFormatType.Time) }
                ?: ""
        } catch (e: Exception) {
            Log.logErrorWithCause("javaClass", "error in formatting time", e)
        }
        // Reached only when building or formatting the date throws.
        return null
    }


    /**
     * Opens the lounge activity with a shop ID and segment ID.
     * <p>
     * The lounge shop is prepared in the background, then the ancillaries purchase intent is posted.
     * On failure, [screenVisible] is set to true.
     * <p>
     * @param context The context of the activity.
     * @param shopId The shop ID of the lounge.
     * @param segmentId The segment ID of the lounge.
     */
    fun openLoungeActivity(context: Context, shopId: String, segmentId: String) {
        // Starts on the main-immediate dispatcher. Only the shop preparation is moved to I/O.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                withContext(dispatcherProvider.ioDispatcher) {
                    // Must finish before the intent is built, because the intent refers to the
                    // same shop as its order.
                    homepageRepository.prepareLoungeShop(shopId)
                }
                val intent = ancillariesPurchaseRepository.getAncillariesIntent(
                    context = context,
                    orderId = shopId,
                    offerProductClass = ProductClass.LOUNGE,
                    checkoutFlow = AnalyticsCheckoutFlow.HomePage(AnalyticsEntryPoint.HOMEPAGE, false),
                    nextAction = AncillariesInput.NextAction.Summary,
                    segmentId = segmentId
                )

                _intentLiveData.postValue(intent)

            } catch (e: Exception) {
                // Any failure, in preparation or in building the intent, makes the screen visible
                // again. No intent is posted.
                screenVisible.value = true
                return@launch
            }
        }
    }

    fun fetchProactiveLoginFrequencyVariation() {
        viewModelScope.launch {
            try {
                //check if user is logged in
                if (!sessionRepository.user.isLoggedIn()) {
                    // Logged-out users get a null variation, and no stored frequency is read or
                    // written.
                    destinationTitleFlow.emit(null)
                    return@launch
                }
                //check if user preference is enabled
                if (isPreferenceEnabled) {
                    return@launch
                }

                //check if it is initial load and if it is update value to stored preference
                val storedValue = preferencesHelper.getStoredFrequency()
                // First load: mark the preference as initialized and skip the flag this time. The
                // flag is collected on a later call.
                if (storedValue.isEmpty()) {
                    preferencesHelper.setStoredFrequency("initialized")
                    return@launch
                }
                // "initialized" means no frequency has been stored yet, so the timer check is
                // skipped.
                if (storedValue != "initialized") {
                    //check if timer is completed
                    val timestamp = System.currentTimeMillis()
                    val timeSpan = timestamp - storedTimestamp
                    val storedTimeFrame = parseLong(storedValue)

                    // Skips while the elapsed time is within the stored frame. For example, a
                    // stored "3600000" with 1,000,000 ms elapsed returns early. A frame of 0 never
                    // throttles.
                    if (storedTimeFrame != 0L && timeSpan <= storedTimeFrame) {
                        return@launch
                    }
                }

                //the Optimizely user context must be available
                if (optimizelyUserContext.value == null) return@launch

                // The variation is written into destinationTitleFlow, and the default is variation
                // A control.
                collectOptimizelyFlag(
                    OptimizelyFlag.PROACTIVE_LOGIN_ENROLLMENT_MESSAGE_FREQUENCY,
                    destinationTitleFlow,
                    OptimizelyVariationType.PROACTIVE_LOGIN_FREQUENCY_VARIATION_A_CONTROL.key
                )

                // The collected variation becomes the stored frequency that the timer check reads
                // on the next call.
                destinationTitleFlow.value?.let {
                    preferencesHelper.setStoredFrequency(it)
                }

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun getSharedBooleanFlow(): SharedFlow<Boolean> {
        // Exposed as a read-only SharedFlow, so callers can collect but not emit.
        return refreshEventsShared
    }
}
