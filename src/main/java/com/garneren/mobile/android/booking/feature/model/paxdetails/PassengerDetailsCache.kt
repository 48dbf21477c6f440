package com.garneren.mobile.android.booking.feature.model.paxdetails

import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.travelapi.order.model.response.Passenger
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFields
import com.garneren.mobile.android.travelapi.order.model.response.Property
import com.garneren.mobile.android.travelapi.order.model.response.Schema
import com.garneren.mobile.android.travelapi.order.model.response.UMNRHandoverSegmentData

data class PassengerDetailsCache(
    val passengerForms: Map<String, PassengerFormState> = emptyMap(),
    val umContactForms: Map<String, PassengerFormState> = emptyMap()
) {
    /**
     * False when fields or passengerList is null; otherwise every passenger must pass.
     */
    fun arePassengerFieldsComplete(
        fields: PassengerFields?
    ): Boolean = fields?.let {
        it.passengerList?.map { paxFields ->
            val form = passengerForms.values.firstOrNull { form ->
                form.passengerId == paxFields.passengerId
            }
            // A passenger with no matching form fails only if some code is required.
            val requiredContact = paxFields.contactProperties().keys
            val requiredPersonal = paxFields.personalProperties().keys
            // all() on an empty set is true, so a passenger with no required codes passes.
            val hasAllRequired = (requiredContact + requiredPersonal).all { code ->
                form?.hasFieldWithCode(code) ?: false
            }

            hasAllRequired
        }?.reduce { completed, next ->
            completed && next
        }
    } ?: false

    /**
     * Checks if all UM contact forms (contact details and address) are completed conforming to their schema
     * This function iterates over each UM contact form and checks the responses to the questions of the forms
     * Both contact details and address form must be completed
     * All required fields must be filled out
     *
     * @param umHandoverSegments A list of all UM handover segments data.
     * @return `true` if all UM contact details and address responses are filled based on the schema of the corresponding forms,
     * otherwise `false`.
     */
    fun areUmContactFormsComplete(umHandoverSegments: List<UMNRHandoverSegmentData>): Boolean {
        // Each stored UM form must cover the contact details and address of every handover
        // segment; no stored forms yields true.
        return umContactForms.values.all { formState ->
            umHandoverSegments.map { segmentData ->
                    formState.coversRequiredFields(segmentData.contactDetails) &&
                        formState.coversRequiredFields(segmentData.contactAddress)
                }.reduce { completed, next ->
                    completed && next
                }
        }
    }

    // Properties of the contact details schema that are required or listed below
    private fun Passenger.contactProperties(): Map<String, Property> {
        // A missing schema or property map means nothing is required here.
        val schema = this.contactDetails?.schema ?: return emptyMap()
        val properties = schema.properties ?: return emptyMap()
        return properties.filterKeys { key ->
            schema.required.orEmpty().contains(key) ||
                key in listOf("emailCommercialUse", "overseasWorker", "frequentFlyerProgram",
                    "jsmeNumber", "corporateAccountNumber")
        }
    }

    // Properties of the personal details schema that are required or listed below
    private fun Passenger.personalProperties(): Map<String, Property> {
        val schema = this.personalDetails?.schema ?: return emptyMap()
        val properties = schema.properties ?: return emptyMap()
        // Null required list is treated as empty, so only the listed extra keys count.
        val required = schema.required.orEmpty()
        return properties.filterKeys { key ->
            required.contains(key) || key in listOf("emailCommercialUse", "overseasWorker")
        }
    }

    private fun PassengerFormState.coversRequiredFields(
        schema: Schema?
    ): Boolean {
        // Unlike the passenger checks, a missing schema or property map counts as incomplete.
        val properties = schema?.properties ?: return false
        val required = schema.required.orEmpty()
        return properties.keys
            .filter { it in required }
            .all(::hasFieldWithCode)
    }
}
