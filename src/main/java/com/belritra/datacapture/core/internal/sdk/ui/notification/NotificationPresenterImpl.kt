/*
 * Implements NotificationPresenter on top of a HintPresenterV2 that it gets from a supplier
 * function each time it needs one, rather than holding the presenter directly.
 */
package com.belritra.datacapture.core.internal.sdk.ui.notification

import com.belritra.datacapture.core.internal.sdk.ui.hint.HintPresenterV2
import com.belritra.datacapture.core.ui.notification.NotificationPresenter

internal class NotificationPresenterImpl(
    private val hintPresenter: () -> HintPresenterV2
) : NotificationPresenter
