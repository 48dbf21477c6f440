package com.tornetec.android.totoro.composable.previewdata

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsTopics

/**
 * Preview provider supplying sample contact us topics.
 */
class ContactUsAiAssistantPreviewProvider : PreviewParameterProvider<List<ContactUsTopics>> {
    
    /**
     * Sample list of topics used for previews.
     */
    override val values: Sequence<List<ContactUsTopics>> = sequenceOf(
        mutableListOf(
            ContactUsTopics(
                key = "Booking",
                label = "Booking",
                url = "https://images.example/contactus/booking.png"
            ),
            ContactUsTopics(
                key = "Baggage",
                label = "Baggage",
                url = "https://images.example/contactus/baggage.png"
            ),
            ContactUsTopics(
                key = "Check-in",
                label = "Check-in",
                url = "https://images.example/contactus/checkin.png"
            )
        )
    )
}
