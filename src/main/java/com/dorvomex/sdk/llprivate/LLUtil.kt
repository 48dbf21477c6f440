package com.dorvomex.sdk.llprivate

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager

import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorvomex.sdk.BuildConfig
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llpublic.LLPOI

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.regex.Pattern

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject
import org.maplibre.android.geometry.LatLng
import org.maplibre.geojson.Feature
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Returns whether two points are nearly equal (i.e. within a tolerance you specify).
 */
fun pointsNearlyEqual(p1: List<Double>, p2: List<Double>, tolerance: Double): Boolean {
    // Only indices 0 and 1 are compared, and any further values such as altitude are ignored.
    return nearlyEqual(p1[0], p2[0], tolerance) && nearlyEqual(p1[1], p2[1], tolerance)
}

/**
 * Returns whether two points are nearly equal (i.e. within a tolerance you specify).
 */
fun pointsNearlyEqual(p1: Point, p2: Point, tolerance: Double): Boolean {
    return pointsNearlyEqual(
        listOf(p1.longitude(), p1.latitude()),
        listOf(p2.longitude(), p2.latitude()),
        tolerance
    )
}

/**
 * Returns whether two LineStrings are nearly equal (i.e. within a tolerance you specify).
 */
fun pointsNearlyEqual(l1: LineString, l2: LineString, tolerance: Double): Boolean {
    if (l1.coordinates().size != l2.coordinates().size) {
        return false
    }
    // Coordinates are compared pairwise in order, so the same points in a different order do not
    // match.
    return l1.coordinates().indices.all { pointsNearlyEqual(l1.coordinates()[it], l2.coordinates()[it], tolerance) }
}

/**
 * Returns whether all files in the list exist.
 */
fun allFilesExist(files: List<File>): Boolean {
    return files.all { it.exists() }
}

/**
 * Extracts all queue subtypes by type.
 */
fun allQueueSubtypesByType(llState: com.dorvomex.sdk.llprivate.LLState): Map<QueueType, List<QueueSubtype>> {
    // The venue must already be loaded, otherwise this throws.
    val venue = llState.venue!!
    return venue.queueTypes.associateWith { queueType -> queueType.queueSubtypes }
}

/**
 * Returns whether the LL locations are equal or not.
 */
fun areLLLocationEqual(location: LLLocation?, location1: LLLocation?): Boolean {
    // Two nulls are equal and one null is unequal. Otherwise only radius and name are compared.
    return (location == null && location1 == null) ||
            (location != null && location1 != null) &&
            ((location.radius == location1.radius) &&
                    (location.name == location1.name))
}

/**
 * Returns whether the LatLngLevels are equal or not.
 */
fun areLatLngLevelEqual(level: LatLngLevel?, level1: LatLngLevel?): Boolean {
    return (level == null && level1 == null) ||
            (level != null && level1 != null) &&
            ((level.latLng == level1.latLng) &&
                    (level.level == level1.level))
}

/**
 * Returns whether the POI IDs are equal or not.
 */
fun arePOIsEqual(poi: POI?, poi1: POI?): Boolean {
    // Two nulls are equal. Otherwise POIs are compared by id only.
    return (poi == null && poi1 == null) ||
            (poi != null && poi1 != null) &&
            (poi.id == poi1.id)
}

/**
 * Returns whether assetVersionX is newer than or equal to assetVersionY.
 */
fun assetVersionXIsNewerThanOrEqualToY(assetVersionX: String, assetVersionY: String): Boolean {
    return compareAssetVersionNumbers(assetVersionX, assetVersionY).let {
        it >= 0
    }
}

/**
 * Returns whether assetVersionX is simply newer than assetVersionY.
 */
fun assetVersionXIsNewerThanY(assetVersionX: String, assetVersionY: String): Boolean {
    return compareAssetVersionNumbers(assetVersionX, assetVersionY).let {
        it > 0
    }
}

/**
 * Calculates the height in pixels of the application view.
 */
fun calculateApplicationViewHeight(anyViewInTheApplication: View): Int {
    val r = Rect()
    // The visible frame excludes the area covered by system bars and a shown soft keyboard, so the
    // height shrinks while the keyboard is up.
    anyViewInTheApplication.getWindowVisibleDisplayFrame(r)
    val screenHeight = r.bottom - r.top
    return screenHeight
}

/**
 * Compares asset version numbers lexicographically; a positive result means version X is newer than version Y.
 */
fun compareAssetVersionNumbers(assetVersionX: String, assetVersionY: String): Int {
    // String.compareTo goes character by character, so "10" sorts before "9". The result is
    // negative, zero or positive.
    return assetVersionX.compareTo(assetVersionY)
}

/**
 * Creates a Retrofit builder for the given base URL, logging HTTP bodies when enabled in the config.
 */
fun configureRetrofit(baseURL: String): Retrofit.Builder {
    val builder = Retrofit.Builder()
        .baseUrl(baseURL)
        .addConverterFactory(GsonConverterFactory.create())
    if (llConfig().doLogHTTP) {
        val interceptor = HttpLoggingInterceptor()
        // BODY logs the headers and full bodies of every request and response.
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.client(OkHttpClient.Builder().addInterceptor(interceptor).build())
    }
    return builder
}

/**
 * Converts Any to a String.
 */
fun convertAnyToString(any: Any?): String {
    return if (any is String) {
        any
    } else {
        any.toString()
    }
}

/**
 * Converts a Gson JsonObject to a JSONObject.
 */
fun convertGsonJsonObjectToJSONObject(jsonObject: JsonObject): JSONObject {
    return JSONObject(jsonObject.toString())
}

/**
 * Converts a JSONObject to a Gson JsonObject.
 */
fun convertJSONObjectToGsonJsonObject(jsonObject: JSONObject): JsonObject {
    return JsonParser.parseString(jsonObject.toString()).asJsonObject
}

/**
 * Converts density-independent pixels to pixels, truncating the result to an int.
 */
fun dipToHsPixels(c: Context, dp: Double): Int {
    val r: Resources = c.resources
    // The result is truncated toward zero, so 10.3 dp at density 1.5 is 15.45 and becomes 15.
    val scaled = (dp * r.displayMetrics.density).toInt()
    return scaled
}

/**
 * Converts Density Independent Point to pixels.
 */
fun dipToPx(c: Context, dp: Float): Int {
    val r: Resources = c.resources
    val px =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics).toInt()
    return px
}

/**
 * Returns the distance in meters between two LatLng.
 */
fun distanceInMeters(latLng1: LatLng, latLng2: LatLng): Double {
    val lat1 = latLng1.latitude
    val lon1 = latLng1.longitude
    val lat2 = latLng2.latitude
    val lon2 = latLng2.longitude

    // Haversine formula with the equatorial radius of the Earth in meters
    val a = 6378137

    // Degrees are converted to radians before any trig call, since sin and cos take radians.
    val latDistanceRadians = (lat2 * PI / 180 - lat1 * PI / 180)
    val lonDistanceRadians = (lon2 * PI / 180 - lon1 * PI / 180)

    val aSin = sin(latDistanceRadians / 2) * sin(latDistanceRadians / 2)
    val bSin = cos(lat1 * PI / 180) * cos(lat2 * PI / 180)
    val c = aSin + bSin * sin(lonDistanceRadians / 2) * sin(lonDistanceRadians / 2)

    // c is the haversine term and atan2 turns it into the central angle in radians, which is then
    // scaled by the radius. For example, one degree of latitude gives about 6378137 * PI / 180 ≈
    // 111319 meters.
    val d = a * 2 * atan2(sqrt(c), sqrt(1 - c))

    return d
}

/**
 * Returns whether the path matches or does not match the regex pattern.
 */
fun doesPathMatchPattern(path: String, pattern: Pattern): Boolean {
    val matcher = pattern.matcher(path)
    return matcher.find()
}

/**
 * Returns whether JSON values require quotes or not.
 */
fun doesValueRequireQuotesInJSON(value: Any): Boolean {
    return !((value is Byte) || (value is Double) || (value is Float) || (value is Int) || (value is Long) || (value is Short) || (value is Boolean))
}

/**
 * Calculates the value of 2 raised to the xth power.
 */
fun exp2(x: Double): Double {
    return 2.0.pow(x)
}

/**
 * Converts Any to a date depending on whether it is a Long, Int or Double.
 */
fun expirationAnyToDate(expiration: Any): Date {
    return when (expiration) {
        is Long -> {
            Date(expiration)
        }
        is Int -> {
            Date(expiration.toLong())
        }
        is Double -> {
            // The fractional part is dropped, and the value is taken as milliseconds since the
            // epoch.
            Date(expiration.toLong())
        }
        else -> {
            throw IllegalArgumentException("Unhandled type for expiration date |$expiration| of type |${expiration.javaClass}|")
        }
    }
}

/**
 * Returns boolean if it exists in the JSONObject or returns the defaultBool.
 */
fun extractBooleanPropertyIfExists(jsonObject: JsonObject, key: String, defaultBool: Boolean): Boolean {
    return if (jsonObject.has(key)) {
        // A key whose value is JSON null counts as present here, and asBoolean on it throws.
        jsonObject[key].asBoolean
    } else {
        defaultBool
    }
}

/**
 * Returns string list if it exists in the JSONObject.
 */
fun extractJsonPropertyAsStringListIfExists(jsonObject: JsonObject, key: String): List<String> {
    return if (jsonObject.has(key)) {
        jsonObject[key].asJsonArray.map { it.asString }
    } else {
        emptyList()
    }
}

/**
 * Extracts LatLng from JsonArray.
 */
fun extractLatLngFromJsonArray(jsonArray: JsonArray): LatLng {
    // The first element is read as latitude and the second as longitude.
    return LatLng(jsonArray[0].asDouble, jsonArray[1].asDouble)
}

/**
 * Returns string if it exists in the JSONObject.
 */
fun extractStringPropertyIfExists(jsonObject: JsonObject, key: String): String? {
    // A JSON null value is treated like a missing key.
    return if (jsonObject.has(key) && !jsonObject[key].isJsonNull) {
        jsonObject[key].asString
    } else {
        null
    }
}

/**
 * Fetch localized version of content, like strings.xml or other resources.
 */
fun fetchLocalizedContent(context: Context, targetLocale: Locale): Resources {
    val currentLocale = Configuration(context.resources.configuration)
    // A copy of the configuration is changed, so the context's own locale stays as it was.
    currentLocale.setLocale(targetLocale)

    return context.createConfigurationContext(currentLocale).resources
}

/**
 * Converts a number to an int.
 */
fun forceToInt(x: Any): Int {
    if (x is Int) {
        return x
    } else if (x is Double) {
        // roundToInt rounds ties up (2.5 becomes 3), clamps values outside the Int range to
        // Int.MIN_VALUE or Int.MAX_VALUE, and throws on NaN.
        return x.roundToInt()
    } else {
        throw IllegalArgumentException("Cannot force |$x| to be an integer because it is type |${x.javaClass.name}|")
    }
}

/**
 * Returns the auth token formatted as a bearer token
 */
fun formatAuthTokenAsBearerToken(authToken: String): String {
    return "bearer $authToken"
}

/**
 * Generates an analytics events timestamp.
 */
fun generateAnalyticsEventsTimestamp(): String {
    return generateTimestamp()
}

/**
 * Generates an analytics events UUID.
 */
fun generateAnalyticsEventsUUID(): String {
    return generateUUID()
}

/**
 * Generates a timestamp.
 */
fun generateTimestamp(): String {
    // A new formatter is made on every call because SimpleDateFormat instances must not be shared
    // across threads. Locale.US keeps the digits ASCII on any device locale.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    // The 'Z' in the pattern is a literal, so the formatter must be in UTC for the label to be
    // true.
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(Date())
}

/**
 * Generates a UUID.
 */
fun generateUUID(): String {
    return UUID.randomUUID().toString()
}

/**
 * Returns phone or tablet Android version (ie. os.build.version.sdk_int).
 */
fun getAndroidVersionCode(): Int {
    return Build.VERSION.SDK_INT
}

/**
 * Returns Android application's package info (useful for versionName, versionCode, etc.).
 */
fun getPackageInfo(): PackageInfo {
    val context = llConfig().requireApplicationContext()
    return context.packageManager.getPackageInfo(context.packageName, 0)
}

/**
 * Returns host app's version code.
 */
fun getHostAppVersionCode(): Long {
    // On newer platforms this combines the major and minor version codes into a single Long.
    @Suppress("DEPRECATION")
    return PackageInfoCompat.getLongVersionCode(getPackageInfo())
}

/**
 * Returns host app's version name.
 */
fun getHostAppVersionName(): String {
    @Suppress("DEPRECATION")
    return "${getPackageInfo().versionName}"
}

/**
 * Returns host app's class name.
 */
@Suppress(
    "DEPRECATION"
)
fun getHostAppClassAppName(): String {
    // Empty when the app declares no Application class.
    return getPackageInfo().applicationInfo?.className ?: ""
}

/**
 * Returns the install ID stored in shared preferences.
 */
fun getInstallID(): String {
    return LLSharedPreferences().loadStringSharedPreference(R.string.ll_shared_preferences_key_install_id)
}

/**
 * Returns the current SDK version code.
 */
fun getLocusMapsAndroidSDKVersionCode(): Int {
    return BuildConfig.locusMapsAndroidSDKVersionCode.toInt()
}

/**
 * Returns the current SDK version name.
 */
fun getLocusMapsAndroidSDKVersionName(): String {
    return "4.1.2"
}

/**
 * Returns the resource identifier
 */
fun getResourceIdentifier(context: Context, assetName: String, resourceType: String): Int {
    // Only a ".png" suffix is stripped. getIdentifier returns 0 when no resource matches.
    val nameWithoutExtension = if (assetName.endsWith(".png")) {
        assetName.removeSuffix(".png")
    } else {
        assetName
    }
    return context.resources.getIdentifier(nameWithoutExtension, resourceType, context.packageName)
}

/**
 * Returns resources.
 */
fun getResources(): Resources {
    return llConfig().requireApplicationContext().resources
}

/**
 * Hides the keyboard.
 */
fun hideKeyboard(view: View) {
    view.clearFocus()
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no window token, for example on a detached view, nothing is hidden.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Returns whether num is in the range [i1, i2), i.e. lower bound inclusive and upper bound exclusive.
 */
fun iIsInRangeIE(num: Long, i1: Long, i2: Long): Boolean {
    // For example, with bounds 0 and 10, the value 10 is outside.
    return i1 <= num && num < i2
}

/**
 * Returns whether num is in the range [i1, i2], i.e. both bounds inclusive.
 */
fun iIsInRangeII(num: Long, i1: Long, i2: Long): Boolean {
    return i1 <= num && num <= i2
}

/**
 * Initializes the dialog properties
 */
fun initDialogProperties(dialog: Dialog?) {
    if (dialog != null) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature has to run before the dialog's content is added, otherwise the
            // platform throws.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }
}

/**
 * Converts InputStream to string.
 */
fun inputStreamToString(inputStream: InputStream): String {
    val total = StringBuilder()
    // forEachLine drops line terminators and closes the reader, and with it the stream. Lines are
    // joined with no separator.
    inputStream.bufferedReader().forEachLine { total.append(it) }
    return total.toString()
}

/**
 * Returns whether LatLng is in list or not.
 */
fun isLatLngInLatLngList(latLng: LatLng, latLngs: List<LatLng>, tolerance: Double): Boolean {
    // Tolerance is applied to each axis separately, in degrees, so it forms a box rather than a
    // circle.
    return latLngs.any { nearlyEqual(it.latitude, latLng.latitude, tolerance) &&
                        nearlyEqual(it.longitude, latLng.longitude, tolerance) }
}

/**
 * Returns whether the network is available.
 */
@SuppressLint("MissingPermission") // We gracefully handle missing permissions so no need to fail.
fun isNetworkAvailable(context: Context): Boolean {
    val pm: PackageManager = context.packageManager
    // Permission is checked through PackageManager, so a missing permission yields false instead
    // of a SecurityException.
    val hasPerm = pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.packageName)

    if (hasPerm == PackageManager.PERMISSION_GRANTED) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val array = connectivityManager.allNetworkInfo
        // Any single network that is connected or connecting counts.
        for (networkInfo in array) {
            if (networkInfo.isConnectedOrConnecting) {
                return true
            }
        }
    }
    return false
}

/**
 * Returns whether the date is expired with respect to right now.
 */
fun isNotExpired(date: Date): Boolean {
    // Strictly after now, so a date equal to the current instant counts as expired.
    return date.after(Calendar.getInstance().time)
}

/**
 * Returns whether path is from origin to destination or not.
 */
fun isPathFromOriginToDestination(path: List<NavEdge>, originNavNode: NavNode, destinationNavNode: NavNode): Boolean {
    return if (path.isEmpty()) {
        false
    } else if (1 == path.size) {
        originNavNode == path[0].originNavNode && destinationNavNode == path[0].destinationNavNode
    } else {
        // A path of two or more edges is split into its first edge and the rest, and the first
        // edge's destination becomes the required origin of the rest. So every edge must start
        // where the previous one ended, and the chain must run from originNavNode to
        // destinationNavNode. An empty path is never a match.
        isPathFromOriginToDestination(listOf(path[0]), originNavNode, path[0].destinationNavNode) && isPathFromOriginToDestination(path.subList(1, path.size), path[0].destinationNavNode, destinationNavNode)
    }
}

/**
 * Returns whether a string is a valid URL or not.
 */
fun isURLValid(s: String?): Boolean {
    return try {
        // URL rejects null and unknown protocols. toURI also rejects characters URIs do not allow,
        // such as spaces.
        URL(s).toURI()
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Converts JSONArray to list.
 */
@Suppress("UNCHECKED_CAST")
fun jsonArrayToList(array: JsonArray?): List<Any> {
    if (array != null) {
        // With a raw List target, Gson reads every JSON number as a Double, so 1 comes back as
        // 1.0. JSON null gives an empty list.
        val list: List<Any>? = Gson().fromJson(array, List::class.java) as List<Any>?
        if (list != null) {
            return list
        }
    }
    return emptyList()
}

/**
 * Converts JSONObject to HashMap.
 */
fun jsonObjectToHashMap(jsonObject: JsonObject?): Map<*, *> {
    if (jsonObject != null) {
        val hashMap: HashMap<*, *>? = Gson().fromJson(jsonObject, HashMap::class.java)
        if (hashMap != null) {
            return hashMap
        }
    }
    return emptyMap<Any, Any>()
}

/**
 * Converts JSONObject to HashMap.
 */
fun jsonObjectToHashMapOfStringKeysAndValues(jsonObject: JsonObject?): Map<String, String> {
    val hashMap = jsonObjectToHashMap(jsonObject)
    // Keys and values go through toString, so a number 3 becomes "3.0", nested objects become
    // their map text, and a null value becomes "null".
    return hashMap.entries.associate { convertAnyToString(it.key) to convertAnyToString(it.value) }
}

/**
 * Returns whether the x and y LatLngs are nearly equal or not.
 */
fun latLngNearlyEqual(x: LatLng, y: LatLng, tolerance: Double): Boolean {
    return nearlyEqual(x.latitude, y.latitude, tolerance) && nearlyEqual(x.longitude, y.longitude, tolerance)
}

/**
 * Returns LatLngs for features matching criteria
 */
fun latLngsForFeaturesMatchingCriteria(features: List<Feature>, criteria: (Feature) -> Boolean): List<LatLng> {
    return features.filter { criteria(it) }.map {
        // Get the LatLng pin placement for this feature.
        if (it.geometry() is LineString) {
            val path = it.geometry() as LineString
            // Use the first point in the path.
            LatLng(path.coordinates()[0].latitude(), path.coordinates()[0].longitude())
        } else if (it.geometry() is Point) {
            val point = it.geometry() as Point
            LatLng(point.latitude(), point.longitude())
        } else {
            throw IllegalArgumentException("unhandled type in latLngsForFeaturesMatchingCriteria")
        }
    }
}

/**
 * Returns whether two sets of LatLngs are nearly equal or not.
 */
fun latLngsNearlyEqual(latLngs1: List<LatLng>, latLngs2: List<LatLng>, tolerance: Double): Boolean {
    // Both lists must have the same size and match pair by pair in order.
    return latLngs1.size == latLngs2.size && latLngs1.indices.all { latLngNearlyEqual(latLngs1[it], latLngs2[it], tolerance) }
}

/**
 * Converts POIs to LLPOIs.
 */
fun listOfPOIsToListOfLLPOIs(poiList: List<POI>): List<LLPOI> {
    return poiList.map { LLPOI(it) }
}

/**
 * Coroutine exception handler that reports uncaught exceptions through llLogFailure.
 */
val llFaultTolerantCoroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    // Reports the exception without rethrowing, so a coroutine failure does not crash the process.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        llLogFailure(exception)
    }
}

/**
 * Logs an LL failure.
 */
fun llLogFailure(throwable: Throwable) {
    // Logs and notifies the failure listener on a background coroutine; errors while doing so are only logged.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            Log.e(
                "dorvomex",
                "LocusMaps failure stack trace: |${Log.getStackTraceString(throwable)}|"
            )
            Log.e(
                "dorvomex",
                "LocusMaps failure stack trace cause: |${Log.getStackTraceString(throwable.cause)}|"
            )
            // The listener is called on an IO thread, not the main thread. Anything it throws is
            // caught below and only logged.
            llPublicDI().onFailureListener?.onFailure(throwable)
        } catch (throwable1: Throwable) {
            Log.e(
                "dorvomex",
                "LocusMaps logging failure failed due to stack trace: |${Log.getStackTraceString(throwable1)}|"
            )
            Log.e(
                "dorvomex",
                "LocusMaps logging failure failed due to stack trace cause: |${Log.getStackTraceString(throwable1.cause)}|"
            )
        }
    }
}

/**
 * Logs an LL Warning.
 */
fun llLogWarning(throwable: Throwable) {
    // Same approach as llLogFailure, but at warning level and with the warning listener.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            Log.w(
                "dorvomex",
                "LocusMaps warning stack trace: |${Log.getStackTraceString(throwable)}|"
            )
            Log.w(
                "dorvomex",
                "LocusMaps warning stack trace cause: |${Log.getStackTraceString(throwable.cause)}|"
            )
            // The listener runs on an IO thread, and anything it throws is only logged.
            llPublicDI().onWarningListener?.onWarning(throwable)
        } catch (throwable1: Throwable) {
            Log.w(
                "dorvomex",
                "LocusMaps logging warning failed due to stack trace: |${Log.getStackTraceString(throwable1)}|"
            )
            Log.w(
                "dorvomex",
                "LocusMaps logging warning failed due to stack trace cause: |${Log.getStackTraceString(throwable1.cause)}|"
            )
        }
    }
}

/**
 * Loads a bitmap drawable from disk.
 */
fun loadBitmapDrawableFromFile(file: File): BitmapDrawable {
    val resources: Resources = llConfig().requireApplicationContext().resources
    val bitmapDrawableFromFile =
        FileInputStream(file).use { BitmapDrawable(resources, it) }
    return bitmapDrawableFromFile
}

/**
 * Loads JSON text from a file.
 */
fun loadJSONStringFromFile(file: File): String {
    val s = StringBuilder()
    BufferedReader(FileReader(file)).use { br ->
        br.forEachLine {
            s.append(it)
            // Every line gets a trailing newline, including the last one.
            s.append('\n')
        }
    }
    val fileAsString = s.toString()
    return fileAsString
}

/**
 * Returns the current Locale.
 */
fun locale(context: Context): Locale {
    return context.resources.configuration.locale
}

/**
 * Logs an analytics event.
 */
suspend fun logAnalyticsEvent(analyticsEventAsJSONString: String) {
    llPrivateDI().onAnalyticsEventListener.onAnalyticsEvent(analyticsEventAsJSONString)
}

/**
 * Returns number of times to repeat animation: infinite, or 3 when
 * llConfig().preventInfinitelyRepeatingAnimations is set.
 */
fun maybeRepeatAnimationInfinitely(): Int {
    // Animation.INFINITE is -1. A repeat count of 3 plays the animation four times in total.
    val repeatCount = if (!llConfig().preventInfinitelyRepeatingAnimations) {
        Animation.INFINITE
    } else {
        3
    }
    return repeatCount
}

/**
 * Returns a regex pattern that matches the map pack for this account.
 */
fun mapPackPattern(accountID: String): Pattern{
    // Group 1 captures the text between "android-<accountID>-" and the ".tar.xz" suffix. accountID
    // is inserted into the regex as is.
    return Pattern.compile("^android-$accountID-(.+).tar.xz\$")
}

/**
 * Returns the measured height of the view including its vertical margins.
 */
fun measuredHeight(child: View): Int {
    val layoutParams = child.layoutParams
    return if (layoutParams is ViewGroup.MarginLayoutParams) {
        // Vertical margins count only when the layout params carry margins.
        layoutParams.topMargin + child.measuredHeight + layoutParams.bottomMargin
    } else {
        child.measuredHeight
    }
}

/**
 * Converts milliseconds to whole minutes.
 */
fun millisToMinutes(millis: Long): Long {
    // Integer division truncates, so 119999 ms gives 1 minute.
    return millis / 1000 / 60
}

/**
 * Converts minutes to milliseconds.
 */
fun minutesToMillis(minutes: Long): Long {
    // For example, 2 minutes gives 120000 ms.
    return minutes * 60 * 1000
}

/**
 * Returns a MutableLiveData initialized to false.
 */
fun mldF(): MutableLiveData<Boolean> {
    return MutableLiveData(false)
}

/**
 * Returns whether x and y are nearly equal or not.
 */
fun nearlyEqual(x: Double, y: Double, tolerance: Double): Boolean {
    // The tolerance is absolute and inclusive, and a tolerance of 0 means exact equality.
    return abs(x - y) <= tolerance
}

/**
 *  String could be any of null, empty, space, etc.
 */
fun nullOrBlank(s: String?): Boolean {
    return s.isNullOrBlank()
}

/**
 * Parses custom analytic event value as a list.
 */
fun parseCustomActionValue(customActionValue: String): List<String> {
    // Each piece is trimmed, so "a, b ,c" gives [a, b, c]. An empty string gives one empty
    // element.
    val split = customActionValue.split(",")
    return split.map {
        it.trim()
    }
}

/**
 * Parses a locale.
 */
fun parseLocale(localeAsString: String): Locale {
    // The whole string is taken as the language code. No region or variant is parsed out of it.
    return Locale(localeAsString)
}

/**
 * Adds seconds to a date.
 */
fun plusSeconds(date: Date, seconds: Long): Date {
    // Negative seconds move the date back in time.
    return Date(date.time + seconds * 1000)
}

/**
 * Converts pixels (px) to density pixels (DP).
 */
fun pxToDP(c: Context, px: Double): Double {
    val d: Resources = c.resources

    val r = px / d.displayMetrics.density

    return r
}

/**
 * Removes diacritical marks.
 */
fun removeDiacriticalMarks(value: String): String {
    val vWithDiacriticsReplaced = StringBuilder(value)

    // Each character is replaced one for one, so the length never changes. Characters with no
    // entry are kept as they are.
    for (i in value.indices) {
        val c = vWithDiacriticsReplaced[i]

        val replacement = MAP_OF_CHARACTERS_WITH_DIACRITICAL_MARKS_TO_BASE_CHARACTERS[c];

        if (null != replacement) {
            vWithDiacriticsReplaced.setCharAt(i, replacement)
        }
    }

    return vWithDiacriticsReplaced.toString();
}

/**
 * Reports the time taken to do an activity.
 */
fun reportTimeTaken(description: String, startTime: Long): Long {
    val stopTime = System.currentTimeMillis()
    // Returns the stop time so the next measurement can start from it.
    Log.d("dorvomex", "|$description| |${stopTime - startTime}| milliseconds")
    return stopTime
}

/**
 * Returns the key of the map given a value.
 */
fun <K, V> reverseLookup(map: Map<K, V>, value: V): K? {
    // When several keys share a value, the key that comes last in iteration order wins. A value
    // that is absent gives null.
    return map.entries.associate{ (k,v)-> v to k }[value]
}

/**
 * Shows the keyboard and requests focus to its view.
 */
fun showKeyboardAndRequestFocus(view: View) {
    // Focus is requested first because the soft keyboard is shown only for the focused view.
    view.requestFocus()
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, 0)
}

/**
 * Splits the dot notation and returns dot separated values as a list.
 */
fun splitDotNotation(key: String): List<String> {
    return if (key.contains(".")) {
        // split keeps empty segments, so "a..b" gives ["a", "", "b"].
        key.split(".")
    } else {
        listOf(key)
    }
}

/**
 * Removes the path from the URL and returns the base URL.
 */
@Throws(MalformedURLException::class)
fun stripPathOffOfURL(urlString: String): String {
    val url = URL(urlString)
    return urlString.subSequence(0, urlString.length - url.file.length - (url.ref?.let { it.length + 1 } ?: 0)).toString()
}

/**
 * Returns a list containing only distinct elements from this list.
 */
fun <T> toUniqueList(list: List<T>): List<T> {
    return list.distinct()
}

/**
 * Returns the day of the week in range int[0..6] where 0 is a Sunday.
 */
fun todaysDayOfWeekZeroBased(): Int {
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6 in the
    // device's time zone.
    return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
}

/**
 * Casts instance as a class and executes the function.
 */
inline fun <reified T> tryToCast(instance: Any?, block: T.() -> Unit) {
    if (instance is T) {
        // The block runs with the instance as its receiver. Any other type throws, and null also
        // throws unless T is nullable.
        block(instance)
    } else {
        throw IllegalArgumentException("Unexpected type for instance |$instance|")
    }
}

/**
 * Returns a string of WeeklyOperatingHours.
 */
fun weeklyOperatingHoursToString(weeklyOperatingHours: WeeklyOperatingHours?): String {
    // A null value gives "". Otherwise the clauses are joined with "; " and the entries within a
    // clause with ", ", giving something like "[d1 h1, d2 h2; d3 h3]".
    return ((weeklyOperatingHours?.clauses ?: return "").joinToString(prefix = "[", separator = "; ", postfix = "]") { outer ->
        outer.joinToString { inner -> "${inner.day} ${inner.hours}" }
    } )
}

/**
 * Writes InputStream to a file.
 */
fun writeInputStreamToDisk(file: File, inputStream: InputStream) {
    Log.d("dorvomex","Writing |${file.toURI()}| to disk")
    // Creates any missing parent directories. There is no parent for a bare file name, and then
    // nothing is created.
    file.parentFile?.mkdirs()
    // Both streams are closed even if the copy throws.
    inputStream.use{ input ->
        file.outputStream().use { output ->
            input.copyTo(output)
        }
    }
}

/**
 * Writes response body to a file.
 */
fun writeResponseBodyToDisk(file: File, body: ResponseBody) {
    writeInputStreamToDisk(file, body.byteStream())
}

/**
 * Writes given string to a file.
 */
fun writeStringToDisk(file: File, string: String) {
    writeInputStreamToDisk(file, string.byteInputStream())
}
