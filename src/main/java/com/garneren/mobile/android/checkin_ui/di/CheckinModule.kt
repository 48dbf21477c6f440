/*
 * Declares the Koin module that wires the check-in feature. Each screen's view model is a factory
 * built from values the caller passes plus dependencies that get() resolves by type. Analytics
 * trackers, parameter use cases, the UMNR form download service and SharedReferenceData are
 * singles. Callers must supply factory parameters with parametersOf in the exact order and types
 * each lambda destructures, or resolution fails at runtime. A single is created on its first
 * request, and the same instance then goes to every definition that resolves that type.
 */
package com.garneren.mobile.android.checkin_ui.di

import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventUseCase
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GetCheckinTripParamsUseCase
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.usecase.GoShowEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPCancelEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase.SSCOPEventParamUseCase
import com.garneren.mobile.android.checkin_ui.analytics.umnr.UmnrGTMEventTracking
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinBoardingPassViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow.GuideDisruptionFlowViewModel
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import org.koin.dsl.module

/**
 * Declaration order inside the module does not matter, because Koin runs get() only when an
 * instance is requested. For example, CheckinViewModel can use the CheckinEventTracking single
 * that is declared further down.
 */
val checkinModule = module {
    // Needs three parameters. ticketNumber and analyticsEntryPoint are nullable, so a caller with
    // neither passes parametersOf(bookingCode, null, null), keeping three slots so the positions
    // still line up.
    factory { (bookingCode: String, ticketNumber: String?, analyticsEntryPoint: AnalyticsEntryPoint?) ->
        CheckinViewModel(
            bookingCode = bookingCode,
            ticketNumber = ticketNumber,
            entryPoint = analyticsEntryPoint,
            sharedReferenceData = get(),
            appDateFormatter = get(),
            checkinFeatureRepository = get(),
            reservationRepository = get(),
            checkinEventTracking = get(),
            checkinGTMEventTracking = get(),
            umnrGTMEventTracking = get(),
            dispatcher = get(),
            featureRepository = get(),
            stringProvider = get()
        )
    }
    // Each request builds a new instance. Like CheckinViewModel, it resolves the
    // SharedReferenceData single, so both view models hold the same object.
    factory { (bookingCode: String) ->
        CheckinAdcViewModel(
            bookingCode = bookingCode,
            sharedReferenceData = get(),
            checkinFeatureRepository = get(),
            sessionRepository = get(),
            customerComponent = get(),
            checkinEventTracking = get(),
            checkinGTMEventTracking = get(),
            scanEventTracking = get(),
            scanGTMEventTracking = get(),
            dispatcher = get()
        )
    }

    // Four positional parameters are needed here: bookingCode, paxCount, openAncillaries and
    // autoRedirect, in this order.
    factory { (bookingCode: String, paxCount: Int, openAncillaries: Boolean, autoRedirect: String?) ->
        CheckinConfirmationViewModel(
            bookingCode = bookingCode,
            paxCount = paxCount,
            openAncillaries = openAncillaries,
            autoRedirect = autoRedirect,
            checkinFeatureRepository = get(),
            ancillariesPurchaseRepository = get(),
            manageMyBookingRepository = get(),
            sessionRepository = get(),
            checkinToAppNavigation = get(),
            customerComponent = get(),
            dispatcher = get(),
            checkinEventTracking = get(),
            checkinGTMEventTracking = get(),
            voucherEventTracking = get(),
            reservationRepository = get(),
            airportMapsRepository = get(),
            featureRepository = get(),
            voucherRepository = get(),
            umnrFormDownloadService = get(),
            buildConfigProvider = get(),
            configProvider = get(),
            stringProvider = get(),
            umnrGTMEventTracking = get()
        )
    }

    // Only bookingCode is named. passengerId, segmentId and boardingPassFlow are passed by
    // position, so they must stay the constructor's second, third and fourth parameters.
    // Reordering that constructor would break this call or swap the two same-typed strings.
    factory { (bookingCode: String, passengerId: String, segmentId: String, boardingPassFlow: BoardingPassFlow) ->
        CheckinBoardingPassViewModel(
            bookingCode = bookingCode,
            passengerId,
            segmentId,
            boardingPassFlow,
            buildConfigProvider = get(),
            checkinFeatureRepository = get(),
            reservationRepository = get(),
            airportMapsRepository = get(),
            featureRepository = get(),
            customerComponent = get(),
            dispatcher = get(),
            configProvider = get(),
            checkinEventTracking = get(),
            checkinGTMEventTracking = get(),
            stringProvider = get(),
        )
    }

    // Takes only bookingCode. Its trackers are the same single instances the other check-in view
    // models receive.
    factory { (bookingCode: String) ->
        CancelCheckinViewModel(
            bookingCode = bookingCode,
            appDateFormatter = get(),
            checkinFeatureRepository = get(),
            checkinEventTracking = get(),
            checkinGTMEventTracking = get(),
            dispatcher = get()
        )
    }

    // Built with no arguments and kept as one instance, which CheckinEventTracking below reuses.
    single {
        CheckinEventParamUseCase(
        )
    }

    // Combines the firebaseRepository resolved by type with the CheckinEventParamUseCase single.
    // Every view model that asks for this tracker shares this one instance.
    single {
        CheckinEventTracking(
            firebaseRepository = get(),
            checkinEventParamUseCase = get()
        )
    }

    single {
        CheckinGTMEventUseCase()
    }

    // Mirrors CheckinEventTracking, pairing firebaseRepository with the CheckinGTMEventUseCase
    // single declared just above.
    single {
        CheckinGTMEventTracking(
            firebaseRepository = get(),
            checkinGTMEventUseCase = get()
        )
    }
    // Because this is a single, any values one view model stores here can be read by another view
    // model that resolves it from the same container.
    single { SharedReferenceData() }

    // These get() calls are positional, so what they resolve follows the constructor's parameter
    // types. Changing those types changes which definitions are injected.
    single { UmnrGTMEventTracking(get()) }
    single { UmnrFormDownloadService(get(), get()) }

    // Registers the go-show analytics chain. Each use case is a single, so the trackers built from
    // it share one instance.
    single { GoShowEventParamUseCase() }
    single { GoShowEventTracking(firebaseRepository = get(), goShowEventParamUseCase = get()) }
    single { GoShowGTMEventTracking(firebaseRepository = get()) }
    single { GetCabinClassNameUseCase() }
    // Depends on the GetCabinClassNameUseCase single. SSCOPEventTracking below also resolves this
    // same instance.
    single { GetCheckinTripParamsUseCase(cabinClassNameUseCase = get()) }
    // Takes only bookingCode, and it pulls in the go-show trackers rather than the general
    // check-in ones.
    factory { (bookingCode: String) ->
        GoShowViewModel(
            bookingCode = bookingCode,
            stringProvider = get(),
            appDateFormatter = get(),
            checkinFeatureRepository = get(),
            goShowEventTracking = get(),
            goShowGTMEventTracking = get(),
            dispatcher = get(),
        )
    }

    // One parameter use case feeds both SSCOP trackers below, so they share the same instance.
    single { SSCOPEventParamUseCase() }
    // The only SSCOP tracker that also needs GetCheckinTripParamsUseCase, which is the single
    // registered with the go-show definitions.
    single { SSCOPEventTracking(firebaseRepository = get(), sscopEventParamUseCase = get(), getCheckinTripParamsUseCase = get()) }
    single { SSCOPCancelEventTracking(firebaseRepository = get(), sscopEventParamUseCase = get()) }
    // Takes one nullable parameter that becomes pnrsToProceed. A caller with no group passes
    // parametersOf(null), so the slot is still present for destructuring. No booking code is
    // passed; the group model carries what the view model receives.
    factory { (model: SSCOPCheckinGroupModel?) ->
        SSCOPViewModel(
            appDateFormatter = get(),
            pnrsToProceed = model,
            stringProvider = get(),
            checkinFeatureRepository = get(),
            sscopEventTracking = get(),
            dispatcherProvider = get()
        )
    }

    // The caller must pass bookingCode first and isGuidedFlow second.
    factory { (bookingCode : String, isGuidedFlow : Boolean) ->
        GuideDisruptionFlowViewModel(
            bookingCode = bookingCode,
            appDateFormatter = get(),
            reservationRepository = get(),
            customerComponent = get(),
            sscopCancelEventTracking = get(),
            dispatcher = get(),
            isGuidedFlow = isGuidedFlow,
        )
    }

}
