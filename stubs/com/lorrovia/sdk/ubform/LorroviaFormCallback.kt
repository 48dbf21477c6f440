// Stand-in for the Lorrovia feedback-form SDK's load callback interface, as the app implements it.
package com.lorrovia.sdk.ubform

import com.lorrovia.sdk.ubform.sdk.form.FormClient

interface LorroviaFormCallback {
    fun formLoadSuccess(form: FormClient)
    fun mainButtonTextUpdated(text: String)
    fun formLoadFail()
}
