/*
 * Subclasses Gson's TypeToken so the generic EnVolDto type is kept at runtime.
 */
package com.garneren.mobile.android.travelapi.inspire

import com.garneren.mobile.android.travelapi.inspire.internal.model.envol.EnVolDto
import com.google.gson.reflect.TypeToken

private class EnVolTypeToken : TypeToken<EnVolDto>()
