package com.tornetec.android.totoro.homepage.viewmodel

import android.util.Base64
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findConnectionById
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findSegmentById
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.homepage.HomepagePreferencesHelper
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findMatchingConnection
import com.garneren.mobile.android.cul.reservation.extension.findMatchingSegment
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.crs.ICRSRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.homepage.analytics.HPEventTracking
import com.tornetec.android.totoro.homepage.model.HolidayOffersData
import com.tornetec.android.totoro.homepage.model.NextBestActionData
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

class HomepageViewModel(
    private val featureRepository: IFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val homepageRepository: HomepageRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val inspireRepository: IInspireRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking,
    private val optimizelyRepository: IOptimizelyRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val waitingLiveData: WaitingLiveData,
    private val stringProvider: StringProvider,
    private val hpEventTracking: HPEventTracking,
    private val afPressHelper: AfPressHelper,
    private val crsRepository: ICRSRepository,
    private val homepagePreferencesHelper: HomepagePreferencesHelper,
    private val dateFormatter: AppDateFormatter
) : ViewModel() {

    private val lastRefreshTime: MutableLongState = mutableLongStateOf(0L)

    // Flag that indicate if a request is running
    val loadingState: LiveData<Boolean> = waitingLiveData.isRequestRunning

    val booleanStateFlow: StateFlow<Boolean> = homepageRepository.stateFlow


    val homeCards: StateFlow<List<HomeCard>> =
        homepageRepository.stateFlow.flatMapLatest { isLoaded ->
            if (isLoaded) {
                // The content is read once each time the loaded flag turns true. flatMapLatest
                // drops the previous snapshot, so later content changes show only after the flag
                // flips again.
                MutableStateFlow(homepageRepository.getHomepageContent())
            } else {
                // emptyFlow emits nothing, so homeCards keeps its last list, or the initial empty
                // list, rather than clearing.
                emptyFlow()
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList(),
        )

    // State flow that stores the flying blue dashboard
    var dashboardState: MutableStateFlow<FbState<Dashboard>> = MutableStateFlow(
        value = FbState.UnLoaded
    )

    /**
     * State that holds the current home card model.
     */
    val cardModelState: MutableState<HomeCardModel?> = mutableStateOf(value = null)

    /**
     *  Origin locations list.
     */
    private var originLocations: List<SearchItemLocation> = emptyList()

    /**
     *  Cabin class data.
     *
     *  Used to store the list of available cabin classes fetched from the repository.
     *  Also holds the initially selected cabin class.
     */
    val cabinClasses = MutableStateFlow<List<CabinClass>>(
        value = emptyList()
    )
    /**
     * Stays null until loadCabinClassList completes without an exception.
     */
    private var selectedCabinClass: CabinClass? = null

    /**
     * Malformed input returns null and is recorded in Crashlytics instead of propagating.
     */
    private fun decodeBase64(base64String: String): ByteArray? {
        return try {
            Base64.decode(base64String, Base64.DEFAULT)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    private suspend fun refreshOptimizelyFlag(
        flag: OptimizelyFlag,
        liveData: MutableStateFlow<String?>,
        defaultValue: String?
    ) {
        // A value already present is kept, and the repository is only asked while the value is
        // null. A disabled flag gives defaultValue. A null variation leaves the value null, so the
        // next call queries again.
        liveData.emit(
            liveData.value
                ?: if (optimizelyRepository.isEnabled(flag)) optimizelyRepository.getVariation(flag) else defaultValue
        )
    }

    private fun buildNextBestActionData(
        nbaFeedbackIdentifier: NbaFeedbackIdentifier,
        body: String,
        connectionPosition: Int?,
        segmentNumber: Int?,
        nbaSubType: NBAType,
        reservation: Reservation,
        checkinGroups: CheckinGroups?
    ): NextBestActionData {

        // Only subtypes that open a native flow get a product class. The rest leave it null, so
        // the caller can tell the two kinds apart.
        val productClass: ProductClass? = if (!nbaSubType.isNotNativeFlowScreen()) {
            when (nbaSubType) {
                NBAType.Baggage -> ProductClass.LUGGAGE
                // Both Seat and PaidUpgrade resolve to the seat product.
                NBAType.Seat, NBAType.PaidUpgrade -> ProductClass.SEAT
                NBAType.Environmental -> ProductClass.ENVIRONMENTAL
                NBAType.Insurance -> ProductClass.INSURANCE
                NBAType.Lounge -> ProductClass.LOUNGE
                NBAType.Meal -> ProductClass.MEAL
                NBAType.Wifi -> ProductClass.WIFI
                NBAType.Conciergerie -> ProductClass.CONCIERGERIE
                else -> throw Exception()
            }
        } else {
            null
        }


        val segment: ResSegment?
        val connection: ResConnection?

        if (checkinGroups?.checkinRedirectLinks == null) {
            segment = reservation.getAllSegments()
                .firstOrNull { segmentNumber != null && it.segmentNumber == segmentNumber }
            connection = reservation.connections
                .firstOrNull { connectionPosition != null && it.position == connectionPosition }
        } else {
            // With redirect links, the ids are first resolved inside the check-in groups, and the
            // results are then matched back onto the reservation's own segments and connection.
            val checkinSegment = checkinGroups.findSegmentById(segmentNumber)
            val checkinConnection = checkinGroups.findConnectionById(connectionPosition)
            segment = reservation.getAllSegments().findMatchingSegment(
                body, checkinSegment
            )
            connection = reservation.findMatchingConnection(checkinConnection)
        }

        // Building this data counts as a click. Feedback is sent on every call, before the result
        // is returned.
        sendNbaFeedback(nbaFeedbackIdentifier, "CLICK")

        return NextBestActionData(
            productClass = productClass,
            reservation = reservation,
            connectionReservation = connection,
            segment = segment,
            nbaFeedbackIdentifier = nbaFeedbackIdentifier
        )
    }

    private fun buildHolidayOffersData(newItems: List<HolidayOffers>): HolidayOffersData {

        // The subtitle is the first SUBTITLE item whose eventValue starts with "holidays",
        // ignoring case. A null eventValue never matches, and no match gives an empty subtitle.
        val matchingSubTitle = newItems.firstOrNull {
            it.type == HolidayOfferType.SUBTITLE && it.eventValue?.startsWith(
                "holidays",
                ignoreCase = true
            ) == true
        }

        val subTitle = matchingSubTitle?.title ?: ""

        // At most three campaigns are kept, in list order. With five campaigns, only the first
        // three are shown.
        val holidays = newItems.filter { it.type == HolidayOfferType.CAMPAIGN }.take(3)
        // A missing disclaimer becomes an empty string, while a missing button stays null.
        val disclaimerText = newItems.find { it.type == HolidayOfferType.DISCLAIMERTEXT }?.title ?: ""
        val buttonOffers = newItems.find { it.type == HolidayOfferType.BUTTON }

        return HolidayOffersData(
            holidaysList = holidays,
            disclaimerText = disclaimerText,
            buttonSeeAllHolidays = buttonOffers,
            subtitle = subTitle
        )
    }

    // --- Helpers ---

    private suspend fun loadCabinClassList() {
        try {
            val cabinClasses = apolloFeatureRepository
                .getReferenceData()
                .dealReferenceData
                ?.cabinsList

            // Used when the reference data has no cabin list, whether null or empty, so the
            // emitted list is never empty.
            val fallbackList = listOf(CabinClass("ECONOMY", "ECONOMY"))
            val finalList = if (cabinClasses.isNullOrEmpty()) fallbackList else cabinClasses

            this.cabinClasses.emit(finalList)

            // Prefers the ECONOMY code, ignoring case, and otherwise takes the first entry.
            // Because the list is never empty, a successful load always sets a selection.
            selectedCabinClass = finalList.firstOrNull {
                it.code.equals("ECONOMY", ignoreCase = true)
            } ?: finalList.firstOrNull()

        } catch (e: Exception) {
            // On failure, the emitted list and the current selection keep their previous values.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Code and type are written together so the stored destinations origin stays a consistent
     * pair.
     */
    private fun savePrimaryPreferences(code: String, type: String) {
        homepagePreferencesHelper.setDestinationsOriginCode(code)
        homepagePreferencesHelper.setDestinationsOriginType(type)
    }

    /**
     * Same pairing rule as above, applied to the top deals origin.
     */
    private fun saveSecondaryPreferences(code: String, type: String) {
        homepagePreferencesHelper.setTopDealsOriginCode(code)
        homepagePreferencesHelper.setTopDealsOriginType(type)
    }

    /**
     *  Returns hardcoded list of drawable IDs.
     */
    private fun getDrawableIds(): List<Int> =
        listOf(
            R.drawable.tutorial1,
            R.drawable.tutorial2,
            R.drawable.tutorial3,
            R.drawable.tutorial4
        )
}
