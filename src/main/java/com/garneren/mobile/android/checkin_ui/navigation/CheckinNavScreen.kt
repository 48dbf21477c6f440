/*
 * Names the check-in flow's screens and bottom sheets as a closed set of singletons, each carrying
 * a fixed route string. Being sealed, every subtype is declared here, so a when over
 * CheckinNavScreen can be exhaustive without an else branch. The 26 routes are all distinct, and a
 * new entry should keep them so, since the route is the only value that tells entries apart beyond
 * their type.
 */
package com.garneren.mobile.android.checkin_ui.navigation

/**
 * None of the routes contains placeholder segments, so each is one fixed path string with no
 * arguments embedded in it.
 */
sealed class CheckinNavScreen(val route: String) {

    data object CheckinFlightInfoBottomSheet : CheckinNavScreen("checkin_flight_info_bottom_sheet")
    data object CancelCheckinMainNavScreen : CheckinNavScreen("cancel_checkin_main_screen")
    data object CancelCheckinFlightBottomSheet : CheckinNavScreen("cancel_checkin_flight_bottom_sheet")
    data object CancelCheckinPassengerNavScreen : CheckinNavScreen("cancel_checkin_passenger_screen")
    data object CheckinAdcPassengerSelectionBottomSheet :
        CheckinNavScreen("checkin_adc_passenger_selection_bottom_sheet")
    data object CheckinBoardingPassScreen: CheckinNavScreen("checkin_boarding_pass_screen")
    data object CheckinConfirmationScreen: CheckinNavScreen("checkin_confirmation_screen")
    data object CheckinEmailBoardingPassScreen: CheckinNavScreen("checkin_email_bp_screen")
    data object CheckinEmailConfirmationScreen: CheckinNavScreen("checkin_email_confirm_screen")
    data object CheckinMainScreen : CheckinNavScreen("checkin_screen")
    data object CheckinResendEmailScreen : CheckinNavScreen("checkin_resend_email_screen")
    /**
     * Route strings differ from object names in places, as here with adc document detail, so
     * search by the string rather than the object name.
     */
    data object CheckinTravelDocumentDetailsScreen :
        CheckinNavScreen("checkin_adc_document_detail_screen")

    data object CheckinTravelDocumentSelectionBottomSheet :
        CheckinNavScreen("checkin_travel_document_selection_bottom_sheet")
    data object CheckinUmnrHandlingFormBottomSheet :
        CheckinNavScreen("umnr_handling_form_bottom_sheet")

    data object DangerousGoodsScreen : CheckinNavScreen("checkin_dangerous_goods_screen")

    data object DangerousGoodsTnCBottomSheet : CheckinNavScreen("dangerous_goods_bottom_sheet")

    data object GenderBottomSheet : CheckinNavScreen("checkin_adc_gender_bottom_sheet")

    data object CountryListBottomSheet : CheckinNavScreen("country_list_bottom_sheet")

    data object SSCOPFakeAncillaryInformationBottomSheet : CheckinNavScreen("sscop_fake_ancillary_information_bottom_sheet")
    data object SSCOPFakeAncillarySuccessBottomSheet : CheckinNavScreen("sscop_fake_ancillary_success_bottom_sheet")

    /**
     * This route ends in "bottomsheet" without an underscore, unlike the other sheet routes.
     */
    data object PassengerManagementBottomSheet: CheckinNavScreen("checkin_passenger_hub_bottomsheet")

    /**
     * This route lacks the checkin_ prefix that most entries use.
     */
    data object CheckinConfirmationAncillariesLoading: CheckinNavScreen("ancillaries_loading_screen")

    data object CheckinAdcPaxScreen: CheckinNavScreen("checkin_adc_passenger_screen")

    data object CheckinBoardingPassLandingScreen: CheckinNavScreen("checkin_boarding_pass_landing_screen")

    data object UmnrScreen : CheckinNavScreen("umnr_screen")

    data object UmnrDetailScreen : CheckinNavScreen("umnr_detail_screen")
}
