// Stand-in for the data-capture SDK's marker of members reached by reflection; no behaviour.
package com.belritra.datacapture.core.internal.sdk

annotation class UsedByReflection(val where: String = "")
