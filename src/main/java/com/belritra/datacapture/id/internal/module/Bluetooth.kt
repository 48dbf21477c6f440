/*
 * Top-level helpers that check whether Bluetooth can be used (runtime permissions, LE hardware
 * support, adapter state) and open system screens to grant permissions or turn Bluetooth on. The
 * launchers swallow any failure to start the screen, so callers get no signal that it did not
 * open.
 */
package com.belritra.datacapture.id.internal.module

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Android 12 (S) and later need the three Bluetooth runtime permissions; earlier versions need
 * fine location instead.
 */
private val requiredPermissions: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    listOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE
    )
} else {
    listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
    )
}

/**
 * True only when every listed permission is granted; one missing permission makes the result
 * false.
 */
fun hasBluetoothPermissions(context: Context): Boolean = requiredPermissions.all {
    context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
}

/**
 * A missing BluetoothManager or adapter, or a SecurityException, all yield false.
 */
fun isBluetoothEnabled(context: Context): Boolean =
    (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.isAdapterEnabled() ?: false

fun hasBluetoothLe(context: Context): Boolean =
    context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

fun BluetoothManager.isAdapterEnabled(): Boolean = try {
    adapter?.isEnabled == true
} catch (e: SecurityException) {
    false
}


fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", context.packageName, null)
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    runCatching { context.startActivity(intent) }
}

fun requestEnableBluetooth(context: Context) {
    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    runCatching { context.startActivity(intent) }
}
