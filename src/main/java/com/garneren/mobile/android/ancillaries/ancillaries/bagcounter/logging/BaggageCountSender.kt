package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging

import com.tornetec.android.totoro.BuildConfig
import okhttp3.Interceptor

/**
 * Posts the declared hand-bag count to the log service at the app's API domain (the base URL
 * setting, as the travel API's). Blocking: callers run it off the main thread; a call that cannot be made throws.
 */
fun send(payload: BaggageCountRequestDto, interceptor: Interceptor?) {
    Service(BuildConfig.BASE_URL, interceptor)
        .getApi()
        .postBaggageCount(payload)
        .execute()
}
