// Stand-in backend: the endpoints of each API part, one function per part in its own file.
package stubserver

internal fun StubServer.registerRoutes() {
    registerDorvomexRoutes()
    commerceRoutes()
    tripRoutes()
    reservationRoutes()
    registerPaymentRoutes()
    inspireRoutes()
    tripAmenitiesRoutes()
    specialAssistanceRoutes()
    customerRoutes()
    bagContactRoutes()
    bagTrackingRoutes()
    checkinRoutes()
    graphqlRoutes()
    oblanorRoutes()
    dealsRoutes()
}
