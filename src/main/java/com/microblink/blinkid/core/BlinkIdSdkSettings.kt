/*
 * Holds the SDK setup as a parcelable data class: a required license key plus licensee, resource
 * download switch, download location, local resource folder, request timeout and proxy, each with
 * a default.
 */
package com.microblink.blinkid.core

import android.os.Parcelable

import com.microblink.core.network.RequestTimeout

import kotlinx.parcelize.Parcelize

private const val RESOURCE_DOWNLOAD_URL_DEFAULT = "https://models.cdn.sdk-vendor.example/resources"
private const val RESOURCE_LOCAL_FOLDER_DEFAULT = "sdk-vendor/blinkid"

@Parcelize
data class BlinkIdSdkSettings @JvmOverloads constructor(
    val licenseKey: String,
    val licensee: String? = null,
    val downloadResources: Boolean = true,
    val resourceDownloadUrl: String = RESOURCE_DOWNLOAD_URL_DEFAULT,
    val resourceLocalFolder: String = RESOURCE_LOCAL_FOLDER_DEFAULT,
    val resourceRequestTimeout: RequestTimeout = RequestTimeout.default,
    val proxyUrl: String? = null
) : Parcelable
