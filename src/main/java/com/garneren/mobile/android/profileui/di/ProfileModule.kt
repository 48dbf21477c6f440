/*
 * Registers the profile screens with Koin, with one shared instance for each analytics and
 * event-parameter class and a factory for each screen view model. Each get() is resolved by the
 * type of the constructor parameter it fills, not by its place in this block, so reordering the
 * entries changes nothing. Singles are built on first request, so a missing dependency shows up
 * only when a screen first needs it, not when Koin starts. The view models take the application
 * Context through androidContext(), so the Koin start that loads this module must have set an
 * Android context.
 */
package com.garneren.mobile.android.profileui.di

import com.garneren.mobile.android.profileui.accessibilityservices.ui.AccessibilityServicesViewModel
import com.garneren.mobile.android.profileui.analytics.ProfileAccessibilityServicesGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileEmergencyContactEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileEmergencyContactGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfilePersonalInformationGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelCompanionEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelCompanionGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelDocumentsEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelDocumentsGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileValueSetGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileVouchersEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileVouchersGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.usecase.ProfilePersonalInformationEventParamUseCase
import com.garneren.mobile.android.profileui.analytics.usecase.ProfileTravelDocumentsEventParamUseCase
import com.garneren.mobile.android.profileui.deletemyaccount.ui.DeleteMyAccountViewModel
import com.garneren.mobile.android.profileui.emergencycontact.ui.EmergencyContactViewModel
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.profileui.travelcompanion.TravelCompanionViewModel
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentViewModel
import com.garneren.mobile.android.profileui.voucher.ui.VoucherViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The profile screens' view models and their event tracking, for TotoroApplication's Koin start.
 * The repositories they take (firebase, session, broker, context) and the dispatchers come from
 * cul's modules and the app module. The accessibility services view model joins here when it
 * comes into the build.
 */
val profileModule: Module = module {
    // Event tracking
    single { ProfileErrorGTMEventTracking(get()) }
    // Like the other single entries, Koin creates this once and hands the same instance to every
    // class that asks for this type.
    single { ProfileValueSetGTMEventTracking(get()) }
    // Needs no dependencies, so Koin can build it whatever else is loaded.
    single { ProfilePersonalInformationEventParamUseCase() }
    // Each of the two get() calls must find a definition for its parameter's type in a loaded
    // module, or Koin fails when the tracker is first injected.
    single { ProfilePersonalInformationEventTracking(get(), get()) }
    single { ProfilePersonalInformationGTMEventTracking(get()) }
    single { ProfileTravelDocumentsEventParamUseCase() }
    // Takes two dependencies, like the personal information tracker above, while the other
    // trackers here take one.
    single { ProfileTravelDocumentsEventTracking(get(), get()) }
    single { ProfileTravelDocumentsGTMEventTracking(get()) }
    single { ProfileTravelCompanionEventTracking(get()) }
    single { ProfileTravelCompanionGTMEventTracking(get()) }
    single { ProfileEmergencyContactEventTracking(get()) }
    single { ProfileEmergencyContactGTMEventTracking(get()) }
    single { ProfileVouchersEventTracking(get()) }
    single { ProfileVouchersGTMEventTracking(get()) }
    // Registered as a single like the rest, so the accessibility services view model gets the same
    // instance on every creation.
    single { ProfileAccessibilityServicesGTMEventTracking(get()) }

    // View models
    viewModel { VoucherViewModel(androidContext(), get(), get(), get(), get()) }
    // viewModel gives each ViewModelStoreOwner its own instance, which survives configuration
    // changes, instead of one shared object.
    viewModel { EmergencyContactViewModel(androidContext(), get(), get(), get(), get()) }
    // Five dependencies beyond the Context, each matched by parameter type.
    viewModel { TravelCompanionViewModel(androidContext(), get(), get(), get(), get(), get()) }
    // Has the most dependencies here, seven besides the Context. A type missing from the loaded
    // modules fails only when this screen first asks for its view model.
    viewModel { TravelDocumentViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get()) }
    // Six dependencies beyond the Context. A definition missing from the loaded modules fails at
    // first use, not at startup.
    viewModel { DeleteMyAccountViewModel(androidContext(), get(), get(), get(), get(), get(), get()) }
    // Five dependencies beyond the Context, all resolved by type when the screen first asks for
    // the view model.
    viewModel { PersonalInformationViewModel(androidContext(), get(), get(), get(), get(), get()) }
    // The init data comes from the caller (AccessibilityServicesNavHost's parametersOf).
    viewModel { params -> AccessibilityServicesViewModel(get(), params.get(), get(), get(), get()) }
}
