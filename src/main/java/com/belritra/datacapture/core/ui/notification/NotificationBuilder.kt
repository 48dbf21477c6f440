/*
 * Declares a public class with no constructor parameters and no members.
 */
package com.belritra.datacapture.core.ui.notification

class NotificationBuilder
