package com.tornetec.android.totoro.checkin.adapter

import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument

/**
 * Item of a document selection list
 */
sealed class SelectDocumentItem {

    /**
     * Title of the document list
     * @property titleText String
     */
    class Title(val titleText: String) : SelectDocumentItem()

    /**
     * A particular document
     * @property document TravelDocument
     */
    class Item(val document: TravelDocument) : SelectDocumentItem()

    /**
     * Footer information
     * @property footerText String
     */
    class Footer(val footerText: String) : SelectDocumentItem()
}
