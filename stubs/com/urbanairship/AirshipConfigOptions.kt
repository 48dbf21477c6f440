// Stand-in for the push SDK's configuration (not on Maven Central): the app key and secret, the
// data centre, the notification colour and icons, and the URLs messages may open, as the app's
// autopilot gives them. Nothing is sent anywhere.
package com.urbanairship

class AirshipConfigOptions private constructor(builder: Builder) {
    val appKey: String? = builder.appKey
    val appSecret: String? = builder.appSecret
    val site: Site = builder.site
    val notificationAccentColor: Int = builder.notificationAccentColor
    val notificationIcon: Int = builder.notificationIcon
    val notificationLargeIcon: Int = builder.notificationLargeIcon
    val urlAllowList: List<String> = builder.urlAllowList

    enum class Site { SITE_US, SITE_EU }

    class Builder {
        internal var appKey: String? = null
        internal var appSecret: String? = null
        internal var site: Site = Site.SITE_US
        internal var notificationAccentColor: Int = 0
        internal var notificationIcon: Int = 0
        internal var notificationLargeIcon: Int = 0
        internal var urlAllowList: List<String> = emptyList()

        fun setAppKey(appKey: String?): Builder = apply { this.appKey = appKey }
        fun setAppSecret(appSecret: String?): Builder = apply { this.appSecret = appSecret }
        fun setSite(site: Site): Builder = apply { this.site = site }
        fun setNotificationAccentColor(color: Int): Builder = apply { notificationAccentColor = color }
        fun setNotificationIcon(icon: Int): Builder = apply { notificationIcon = icon }
        fun setNotificationLargeIcon(icon: Int): Builder = apply { notificationLargeIcon = icon }
        fun setUrlAllowList(urls: Array<String>): Builder = apply { urlAllowList = urls.toList() }
        fun build(): AirshipConfigOptions = AirshipConfigOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
