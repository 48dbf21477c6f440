package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Used to transform a Flow of DeliveryOptionsDatas into a Flow of DeliveryOptions
 * emits the value stored in each Map under [key]
 * */
internal class DeliveryOptionsFlow(
    private val flow: Flow<DeliveryOptionsDatas>, private val key: String?,

    ) : Flow<DeliveryOptions?> {
    override suspend fun collect(collector: FlowCollector<DeliveryOptions?>) {
        flow.collect(
            object : FlowCollector<DeliveryOptionsDatas> {
                override suspend fun emit(value: DeliveryOptionsDatas) {
                    // A null key, or a map without it, emits null; every upstream value gives
                    // exactly one emission, repeats included.
                    collector.emit(value[key])
                }
            }
        )
    }
}
