/*
 * Connects as a BLE central to a peripheral that advertises serviceUuid, running setup in
 * openConnection as a fixed chain of blocking steps. Each step issues one GATT request and then
 * waits on a CompletableFuture that IsoMdlBleCentralClientCallback completes when the platform
 * answers; the steps are scan, connect, discovery, MTU, state notifications, server notifications
 * and start signal. The callback also stores the discovered characteristics and clears gatt on
 * disconnect, so both classes share gatt, the characteristic fields and the futures. After setup,
 * writeChunk sends data on the client-to-server characteristic, and closeConnection signals
 * termination and disconnects.
 */
package com.belritra.datacapture.id.internal.module.isomdl

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.ParcelUuid
import androidx.annotation.WorkerThread
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleListener
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.Descriptors
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.Timeout
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

@SuppressLint("MissingPermission")
internal class IsoMdlBleCentralClientReader(
    private val context: Context,
    handler: Handler,
    listener: NativeIsoMdlBleListener,
    internal val serviceUuid: UUID
) : IsoMdlBleReader(handler, listener) {

    /**
     * Failure types for single setup steps; openConnection throws them directly when a request is
     * refused, or unwrapped from the step's future when the callback reports the failure.
     */
    internal class MisconfiguredServiceException(message: String) : ConnectionException(message)

    internal class NotificationsDisabledException(message: String) : ConnectionException(message)

    private class ScanFailedException(message: String) : ConnectionException(message)

    internal class StartSignalFailedException(message: String) : ConnectionException(message)

    private val bluetoothManager =
        context.getSystemService(android.bluetooth.BluetoothManager::class.java)
    /**
     * There is one future per setup step and none is ever replaced, so on a later openConnection
     * call on the same instance every get returns at once.
     */
    private val scanFuture = CompletableFuture<Unit>()
    internal val connectFuture = CompletableFuture<Unit>()
    internal val servicesFuture = CompletableFuture<Unit>()
    internal val mtuFuture = CompletableFuture<Unit>()
    internal val stateNotificationFuture = CompletableFuture<Unit>()
    internal val serverNotificationFuture = CompletableFuture<Unit>()
    internal val startSignalFuture = CompletableFuture<Unit>()
    /**
     * The futures are kept in one list so a disconnect can fail every pending step in a single
     * pass.
     */
    internal val allFutures = listOf(
        scanFuture, connectFuture, servicesFuture, mtuFuture,
        stateNotificationFuture, serverNotificationFuture, startSignalFuture
    )
    private val gattCallback = IsoMdlBleCentralClientCallback(listener, this)
    private var scanCallback: ScanCallback? = null
    /**
     * Set when a scan result arrives; cleared on disconnect, or by closeConnection while the
     * connect is still pending.
     */
    internal var gatt: BluetoothGatt? = null
    /**
     * Assigned only in onServicesDiscovered, once all three are found; closeConnection checks
     * isInitialized because discovery may never have run.
     */
    internal lateinit var characteristicState: BluetoothGattCharacteristic
    internal lateinit var characteristicClient2Server: BluetoothGattCharacteristic
    internal lateinit var characteristicServer2Client: BluetoothGattCharacteristic

    @WorkerThread
    private fun startServiceDiscovery() {
        SdcLog.debug("Discovering services [${Thread.currentThread().name}]")
        gatt!!.discoverServices()
    }

    private fun leScanner(): BluetoothLeScanner = bluetoothManager.adapter!!.bluetoothLeScanner

    /**
     * Force a fresh discovery with the remote device.
     */
    internal fun refreshGattCache(gatt: BluetoothGatt) {
        // Calls the hidden BluetoothGatt.refresh through reflection; any failure, such as the
        // method being absent, is only logged, and connecting continues.
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            val result = gatt.javaClass.getMethod("refresh").invoke(gatt) as Boolean
            SdcLog.debug("BluetoothGatt refresh GATT status: $result")
        } catch (e: Exception) {
            SdcLog.debug("Failed to refresh GATT - $e")
        }
    }

    @WorkerThread
    private fun requestMtu() {
        SdcLog.debug("Requesting MTU [${Thread.currentThread().name}]")
        gatt!!.requestMtu(IsoMdlBleCentralClientCallback.DESIRED_MTU)
    }

    @WorkerThread
    private fun enableServerNotifications() {
        SdcLog.debug("Requesting notifications on server2client characteristic [${Thread.currentThread().name}]")
        enableNotifications(characteristicServer2Client)
    }

    @WorkerThread
    private fun enableNotifications(characteristic: BluetoothGattCharacteristic) {
        // The local stack is told to route notifications first, then the CCCD on the peer is
        // written; onDescriptorWrite completes the matching future only after that write.
        val successNotification = gatt!!.setCharacteristicNotification(characteristic, true)
        if (!successNotification) {
            // These exceptions are thrown synchronously, so they leave openConnection as they are
            // and not wrapped in an ExecutionException.
            throw NotificationsDisabledException("BluetoothGatt.setCharacteristicNotification failed")
        }
        val cccd = characteristic.getDescriptor(Descriptors.clientConfigUuid)
            ?: throw MisconfiguredServiceException("Null cccd")
        val result =
            writeDescriptorCompat(gatt!!, cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        if (!result) {
            throw NotificationsDisabledException("BluetoothGatt.writeDescriptorCompat failed")
        }
    }

    @WorkerThread
    private fun enableStateNotifications() {
        SdcLog.debug("Requesting notifications on state characteristic [${Thread.currentThread().name}]")
        enableNotifications(characteristicState)
    }

    @WorkerThread
    private fun startScan2() {
        SdcLog.debug(
            "Starting scan [${Thread.currentThread().name}] serviceUuid=${serviceUuid}"
        )
        listener.sendJourneyStepPair("scanning", "state" to "starting")
        // Kept in a field so closeConnection can stop a scan that never found a device.
        scanCallback = object : ScanCallback() {
            override fun onScanFailed(errorCode: Int) {
                SdcLog.error("Scan failed [${Thread.currentThread().name}] errorCode=$errorCode")
                scanFuture.completeExceptionally(
                    ScanFailedException("Scan failed with error $errorCode")
                )
            }

            override fun onScanResult(callbackType: Int, result: android.bluetooth.le.ScanResult) {
                SdcLog.debug(
                    "Scan result received [${Thread.currentThread().name}] device=${result.device.address}"
                )
                listener.sendJourneyStepPair("scanning", "state" to "done")
                // The first matching advertisement ends the scan and opens a direct LE connection
                // with autoConnect false; its state changes go to gattCallback.
                leScanner().stopScan(this)
                scanCallback = null
                gatt = result.device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
                scanFuture.complete(Unit)

            }
        }
        val scanFilters = listOf(
            android.bluetooth.le.ScanFilter.Builder()
                .setServiceUuid(ParcelUuid(serviceUuid)).build()
        )
        val scanSettings = android.bluetooth.le.ScanSettings.Builder()
            .setCallbackType(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        leScanner().startScan(scanFilters, scanSettings, scanCallback)
    }

    private fun sendStartSignal() {
        SdcLog.debug("Sending connection start signal [${Thread.currentThread().name}]")
        // The state characteristic takes one byte: 0x01 here as the start signal, and 0x02 in
        // closeConnection as termination.
        val success = writeCharacteristicCompat(
            gatt!!, characteristicState, byteArrayOf(0x01),
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        )
        if (!success) {
            SdcLog.error("Failed to send connection start signal [${Thread.currentThread().name}]")
            throw StartSignalFailedException("Failed to send connection start signal")
        }
    }

    private fun writeCharacteristicCompat(
        g: BluetoothGatt,
        c: BluetoothGattCharacteristic,
        data: ByteArray,
        writeType: Int
    ): Boolean {
        // From API 33 the data goes straight into the call, which returns a status code; earlier
        // levels set the value and write type on the characteristic first and get a Boolean back.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeCharacteristic(c, data, writeType) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            c.value = data
            c.writeType = writeType
            @Suppress("DEPRECATION")
            g.writeCharacteristic(c)
        }
    }

    private fun writeDescriptorCompat(
        g: BluetoothGatt,
        d: BluetoothGattDescriptor,
        data: ByteArray
    ): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeDescriptor(d, data) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            d.value = data
            g.writeDescriptor(d)
        }
    }

    @WorkerThread
    override fun openConnection() {
        try {
            SdcLog.debug("Starting connection [${Thread.currentThread().name}]")
            if (!bluetoothManager.adapter.isEnabled) throw BluetoothDisabledException()
            startScan2()
            // The order is required: discovery needs a connection, the notification steps use the
            // characteristics that discovery stores, and the start signal goes out only after both
            // notifications are enabled. Each get waits up to 5 Timeout.unit units, so setup can
            // take up to seven such waits.
            scanFuture.get(5L, Timeout.unit)
            connectFuture.get(5L, Timeout.unit)
            startServiceDiscovery()
            servicesFuture.get(5L, Timeout.unit)
            requestMtu()
            mtuFuture.get(5L, Timeout.unit)
            enableStateNotifications()
            stateNotificationFuture.get(5L, Timeout.unit)
            enableServerNotifications()
            serverNotificationFuture.get(5L, Timeout.unit)
            sendStartSignal()
            startSignalFuture.get(5L, Timeout.unit)
            SdcLog.debug("Connection completed successfully [${Thread.currentThread().name}]")
        } catch (e: TimeoutException) {
            throw ConnectionTimeoutException().also { it.initCause(e) }
        } catch (e: ExecutionException) {
            // Unwraps the exception that a callback put on the future, such as
            // DisconnectedException or MisconfiguredServiceException, so callers see it directly.
            throw e.cause ?: e
        }
    }

    @WorkerThread
    override fun closeConnection() {
        SdcLog.debug("disconnect [${Thread.currentThread().name}]")
        gatt?.also { g ->
            if (this::characteristicState.isInitialized) {
                // Send termination signal. This is best effort.
                writeCharacteristicCompat(
                    g, characteristicState, byteArrayOf(0x02),
                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                )
            }
            // close() and clearing gatt happen in onConnectionStateChange on STATE_DISCONNECTED,
            // except while the connect is still pending, when that callback may never come.
            g.disconnect()
            if (!connectFuture.isDone) {
                g.close()
                gatt = null
            }
        }
        // Stops a scan that is still running because no device was found; after a result, the scan
        // callback has already stopped the scan and cleared the field.
        leScanner().stopScan(scanCallback)
        scanCallback = null
    }

    @WorkerThread
    override fun writeChunk(chunk: ByteArray): Boolean {
        // Returns only whether the write was accepted; its outcome arrives later through
        // onCharacteristicWrite as an entry in writeResults.
        return writeCharacteristicCompat(
            gatt!!, characteristicClient2Server, chunk,
            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        )
    }

}
