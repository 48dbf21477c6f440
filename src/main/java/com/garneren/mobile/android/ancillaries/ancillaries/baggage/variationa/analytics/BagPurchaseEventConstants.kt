/*
 * Namespaces for bag purchase analytics constants, held as nested internal objects, with type,
 * value and place groups under EventsValues.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics

internal object BagPurchaseEventConstants{
    internal object Common
    
    internal object ImprValues
    
    internal object EventsValues {
        internal object EventsTypeValues

        /**
         * This object has the same name as its parent, so outside code reaches it as
         * EventsValues.EventsValues.
         */
        internal object EventsValues

        internal object EventsPlaceValues
    }

    internal object SupportValues
}
