// Stand-in for the data-capture SDK's DataConsistencyCheck: one cross-check between the zones of a
// document.
package com.belritra.datacapture.id.verification

enum class DataConsistencyCheck
