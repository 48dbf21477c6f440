// Stand-in backend: the endpoints of each API part, one function per part in its own file.
package stubserver

internal fun StubServer.registerRoutes() {
    registerDorvomexRoutes()
    // before the shop's general offer route, which would take its /offers/specialServiceRequest
    specialAssistanceRoutes()
    seatMapSkinRoutes()
    // before the shop's general offer route, which would take its /offers/HOTMEAL
    mealRoutes()
    // before the shop's general offer route, which would take its /offers/SAF
    safBundleRoutes()
    shopServiceRoutes()
    commerceRoutes()
    tripRoutes()
    reservationRoutes()
    registerPaymentRoutes()
    inspireRoutes()
    tripAmenitiesRoutes()
    customerRoutes()
    bagContactRoutes()
    bagTrackingRoutes()
    checkinRoutes()
    graphqlRoutes()
    oblanorRoutes()
    dealsRoutes()
    walletRoutes()
}
