/*
 * Declares a public interface that has no members.
 */
package com.belritra.datacapture.core.ui.notification

interface NotificationPresenter
