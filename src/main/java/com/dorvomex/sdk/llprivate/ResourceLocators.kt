/*
 * Works out where venue assets live: remote URLs taken from LLVenueFiles, base URLs from
 * configuration or string resources, and local or relative paths built from the base assets name,
 * account, venue and version. Nearly every path passes through llBaseAssets, so the
 * configuration's application context and a recognised assetStage must be in place before these
 * helpers run. The last three functions only return the shared configuration and
 * dependency-injector singletons.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llpublic.LLConfiguration
import com.dorvomex.sdk.llpublic.LLDependencyInjector
import com.dorvomex.sdk.llpublic.LLVenueFiles
import java.io.File

/**
 * Keys are tested in a fixed order: venue data, style, theme, POIs, then nav. Any key matching
 * none of them is treated as a GeoJSON asset.
 */
fun assetKeyURL(venueID: VenueID, assetKey: AssetKey, venueFiles: LLVenueFiles): String {
    return  if (isKeyVenueData(assetKey, venueID))  venueFiles.venueData  else
            if (isKeyStyle(assetKey, venueID))      venueFiles.style      else
            if (isKeyTheme(assetKey, venueID))      venueFiles.theme      else
            if (isKeyPOIs(assetKey, venueID))       venueFiles.pois       else
            if (isKeyNav(assetKey, venueID))        venueFiles.nav        else
                                                    geoJSONURLForAssetKey(assetKey, venueFiles)
}

/**
 * The dollar sign is escaped, so the literal text ${geoJsonId} in the template is replaced by the
 * key. A template without that placeholder is returned unchanged.
 */
fun geoJSONURLForAssetKey(assetKey: AssetKey, venueFiles: LLVenueFiles)
    = venueFiles.geoJson.replace("\${geoJsonId}", assetKey)

/**
 * The accounts directory inside the Locus Labs cache directory
 */
fun getAccountsDir()
    = File("${llCacheDirForDorvoMex()}${File.separator}${llBaseAssets()}${File.separator}accounts")
/**
 * Produces the nesting accounts directory, then account, then venue.
 */
fun getVenuesDir(accountID: AccountID)
    = File("${getAccountsDir()}${File.separator}$accountID")
fun getAssetVersionsDir(accountID: AccountID, venueID: VenueID)
    = File("${getVenuesDir(accountID)}${File.separator}$venueID")

/**
 * {fontstack} and {range} stay as literal placeholders, in the form MapLibre glyph URL templates
 * use.
 */
fun glyphsFilesBaseNameInAssetsDir(): String
    ="asset://{fontstack}/{range}.pbf"

/**
 * Base assets path for the configured asset stage.
 */
fun llBaseAssets(): String {
    val context: Context = llConfig().requireApplicationContext()
    // Matching is exact and case-sensitive, so any other value, including lowercase stage names,
    // throws IllegalArgumentException.
    return when (llConfig().assetStage) {
        "BETA" -> context.getString(R.string.ll_base_assets_beta)
        "PROD" -> context.getString(R.string.ll_base_assets)
        "ALPHA" -> context.getString(R.string.ll_base_assets_alpha)
        "GAMMA" -> context.getString(R.string.ll_base_assets_gamma)

        else -> throw IllegalArgumentException("Unrecognized assetStage |${llConfig().assetStage}| so falling back to PROD")
    }
}
/**
 * A configured assetsBaseURL wins. Otherwise the URL template resource is formatted with the base
 * assets name.
 */
fun llBaseURL(): String
    = llConfig().assetsBaseURL ?: llConfig().requireApplicationContext().getString(R.string.ll_http_url_template, llBaseAssets())
/**
 * A configured restAPIBaseURL wins over the string resource.
 */
fun llRESTAPIBaseURL(): String
    = llConfig().restAPIBaseURL ?: llConfig().requireApplicationContext().getString(R.string.ll_http_url_rest_api)

fun venueAssetPath(accountId: AccountID,
                   venueId: VenueID,
                   assetVersion: String,
                   assetFormatVersionNumber: String,
                   key: AssetKey,
                   extension: String,
                   separator: Char
): String {
    // No dot is inserted before extension, so it must carry its own, as in ".json".
    return "${venueDirectoryPath(accountId = accountId, venueId = venueId, assetVersion = assetVersion, assetFormatVersionNumber = assetFormatVersionNumber, separator = separator)}${separator}${key}${extension}"
}

fun venueDirectoryPath(accountId: AccountID,
                       venueId: VenueID,
                       assetVersion: String,
                       assetFormatVersionNumber: String,
                       separator: Char
): String {
    // For example, separator '/', base name B, account "a", venue "v", version "1" and format "v5"
    // give "/B/accounts/a/v/1/v5/", ending with the separator.
    return "${accountDirectoryPath(accountId = accountId, separator = separator)}${venueId}${separator}${assetVersion}${separator}$assetFormatVersionNumber${separator}"
}

fun accountDirectoryPath(accountId: AccountID, separator: Char): String {
    // The leading separator makes the path rooted. The trailing one lets callers append names
    // directly.
    return "$separator${llBaseAssets()}${separator}accounts${separator}$accountId$separator"
}

fun venueListPath(accountId: AccountID, separator: Char): String {
    val accountDirectory = accountDirectoryPath(accountId = accountId, separator = separator)
    // The venue list sits beside the venue directories as a fixed v5.json in the account
    // directory.
    return "${accountDirectory}v5.json"
}

fun spriteSheetFileNameWithoutExtension(): String {
    return "spritesheet@2x"
}
fun spriteSheetFilesPathInCacheDir(accountID: AccountID, venueID: VenueID, venueVersion: String): String {
     return "file://${llConfig().requireApplicationContext().cacheDir}${File.separator}dorvomex${File.separator}${llBaseAssets()}${File.separator}accounts${File.separator}${accountID}${File.separator}${venueID}${File.separator}${venueVersion}${File.separator}v5${File.separator}"
}
fun spriteSheetFileExtensions(): List<String> {
    return listOf(".png", ".json")
}
fun spriteSheetURL(venueFiles: LLVenueFiles, spriteSheetFileNameExtension: String): String {
    // For example, extension ".png" gives "<spritesheet>@2x.png", the same @2x suffix that
    // spriteSheetFileNameWithoutExtension returns.
    return "${venueFiles.spritesheet}@2x$spriteSheetFileNameExtension"
}

fun llConfig() = LLConfiguration.singleton
fun llPublicDI() = LLDependencyInjector.singleton
internal fun llPrivateDI() = LLPrivateDependencyInjector.singleton
