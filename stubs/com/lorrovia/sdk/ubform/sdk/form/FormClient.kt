// Stand-in for the Lorrovia feedback-form SDK's loaded form: the fragment that shows it.
package com.lorrovia.sdk.ubform.sdk.form

import androidx.fragment.app.Fragment

class FormClient(val fragment: Fragment)
