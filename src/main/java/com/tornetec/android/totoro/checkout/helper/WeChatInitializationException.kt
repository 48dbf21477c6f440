/*
 * Marks the non-release case in the WeChat Pay availability check.
 */
package com.tornetec.android.totoro.checkout.helper

class WeChatInitializationException : Exception()
