// Stand-in for the data-capture SDK's mobile-document data element (an item of an mDL to keep).
package com.belritra.datacapture.id.data

enum class MobileDocumentDataElement
