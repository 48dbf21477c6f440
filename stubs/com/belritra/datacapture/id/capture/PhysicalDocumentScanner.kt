// Stand-in for the data-capture SDK's PhysicalDocumentScanner: how a physical document is
// scanned, one side (SingleSideScanner) or the whole document (FullDocumentScanner).
package com.belritra.datacapture.id.capture

sealed interface PhysicalDocumentScanner
