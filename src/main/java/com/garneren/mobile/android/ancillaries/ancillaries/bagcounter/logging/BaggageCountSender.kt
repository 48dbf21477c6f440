package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging

import android.content.Context
import com.garneren.mobile.android.ancillaries.R
import okhttp3.Interceptor

/**
 * Posts the declared hand-bag count to the log service at the app's API domain (the api_domain
 * setting). Blocking: callers run it off the main thread; a call that cannot be made throws.
 */
fun send(context: Context, payload: BaggageCountRequestDto, interceptor: Interceptor?) {
    Service(context.getString(R.string.api_domain), interceptor)
        .getApi()
        .postBaggageCount(payload)
        .execute()
}
