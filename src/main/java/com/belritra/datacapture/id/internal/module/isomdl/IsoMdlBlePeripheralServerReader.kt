/*
 * Acts as the mdoc reader in the BLE peripheral-server role: it opens a GATT server with one
 * primary service, waits for the stack to confirm the service, advertises the service UUID, then
 * blocks until the connected central writes the start value to the state characteristic. Data from
 * the central arrives as writes on the client-to-server characteristic and is handed to
 * onValueReceived. Outgoing chunks leave as notifications on the server-to-client characteristic,
 * and each notification result is fed into writeResults. Only the first central to connect is
 * served; later ones are cancelled. The three futures are created once per instance and each can
 * complete only once.
 */
package com.belritra.datacapture.id.internal.module.isomdl

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.ParcelUuid
import androidx.annotation.BinderThread
import androidx.annotation.WorkerThread
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleListener
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.Descriptors
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.MDocReaderServiceCharacteristics
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.Timeout
import java.lang.Thread.currentThread
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

/**
 * Serves serviceUuid as both the advertised UUID and the GATT service UUID, and returns ident to
 * reads of the ident characteristic.
 */
@OptIn(ExperimentalStdlibApi::class)
@SuppressLint("MissingPermission")
internal class IsoMdlBlePeripheralServerReader(
    private val context: Context,
    handler: Handler,
    listener: NativeIsoMdlBleListener,
    private val serviceUuid: UUID,
    private val ident: ByteArray,
) : IsoMdlBleReader(handler, listener) {

    /**
     * Failures surfaced from openConnection: the adapter has no LE advertiser, advertising start
     * fails, openGattServer returns null, or the service is rejected either by addService or later
     * in onServiceAdded.
     */
    private class PeripheralNotAvailableException : ConnectionException()
    private class AdvertiseFailureException(message: String) : ConnectionException(message)
    private class AddServiceFailureException(message: String) : ConnectionException(message)
    private class OpenGattServerFailureException : ConnectionException()

    private val bluetoothManager: BluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private var advertiser: BluetoothLeAdvertiser? = null
    private lateinit var advertiseCallback: AdvertiseCallback
    /**
     * Completed by advertiseCallback, normally on start success or exceptionally on start failure.
     */
    private val advertiseFuture = CompletableFuture<Unit>()
    /**
     * Completes normally when the connected central writes 0x01 to the state characteristic, and
     * exceptionally with DisconnectedException when that central disconnects; whichever comes
     * first wins.
     */
    private val endFuture = CompletableFuture<Unit>()
    /**
     * Completed from onServiceAdded, because addService only queues the service.
     */
    private val serviceAddedFuture = CompletableFuture<Unit>()

    /**
     * Set in startGattServer; the callbacks dereference it with !!, so they rely on the server
     * having been opened first.
     */
    private var gattServer: BluetoothGattServer? = null

    /**
     * Written only under the callback object's lock, but read without it in writeChunk and
     * sendEndSignal, which is why it is volatile; null means no central is being served.
     */
    @Volatile
    private var connectedDevice: BluetoothDevice? = null

    /**
     * Assigned in startGattServer and compared against incoming requests to route them; reading
     * one before then throws UninitializedPropertyAccessException.
     */
    private lateinit var characteristicState: BluetoothGattCharacteristic
    private lateinit var characteristicClient2Server: BluetoothGattCharacteristic
    private lateinit var characteristicServer2Client: BluetoothGattCharacteristic
    private lateinit var characteristicIdent: BluetoothGattCharacteristic

    /**
     * Inside this object, synchronized(this) locks the callback object itself, which guards
     * connectedDevice.
     */
    private val callback = object : BluetoothGattServerCallback() {

        // Returns false when no central is connected or when the request comes from a different
        // one, so callers drop or fail that request.
        private fun isFromConnectedDevice(device: BluetoothDevice): Boolean {
            val result = synchronized(this) {
                connectedDevice == device
            }
            if (!result) {
                SdcLog.debug("Ignoring request from another device [${currentThread().name}] device=${device.address}")
            }
            return result
        }

        // Run through handler.post so closeConnection leaves the binder thread that delivered the
        // disconnect.
        private fun disconnectOnHandler(reader: IsoMdlBlePeripheralServerReader) {
            reader.closeConnection()
        }

        // Reports every state change to the listener, then accepts only the first connecting
        // central and tracks only that central's disconnect.
        @BinderThread
        override fun onConnectionStateChange(
            device: BluetoothDevice,
            status: Int,
            newState: Int,
        ) {
            SdcLog.debug("onConnectionStateChange [${currentThread().name}] device=${device.address}, status=$status, newState=$newState")

            listener.sendJourneyStepPair(
                "connection",
                "state" to newState,
            )

            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    synchronized(this) {
                        // First connection wins; any later central is cancelled while the first
                        // stays connected.
                        if (connectedDevice == null) {
                            connectedDevice = device
                        } else {
                            SdcLog.debug("Rejecting additional connection attempt from device=${device.address} as device=${connectedDevice?.address} is already connected [${currentThread().name}]")
                            gattServer!!.cancelConnection(device)
                        }
                    }
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    synchronized(this) {
                        // Disconnects from other centrals are ignored. Failing endFuture has no
                        // effect if 0x01 already completed it. The Failure entry keeps
                        // writeResults in step with the lost notification, with the offer waiting
                        // up to 5 Timeout.unit for room. connectedDevice is cleared before the
                        // posted closeConnection runs, so that close sends no END signal.
                        if (connectedDevice == device) {
                            endFuture.completeExceptionally(DisconnectedException())
                            writeResults.offer(WriteResult.Failure, 5L, Timeout.unit)
                            connectedDevice = null
                            handler.post {
                                disconnectOnHandler(this@IsoMdlBlePeripheralServerReader)
                            }
                        }
                    }
                }

            }
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
            SdcLog.debug("onMtuChanged [${currentThread().name}] device=${device.address}, mtu=$mtu")

            // MTU changes from centrals that are not being served are not applied to the shared
            // chunk size.
            if (!isFromConnectedDevice(device)) {
                return
            }

            updateMtu(mtu)
        }

        // Only ident is readable, and the reply is the tail from offset. For example, with a
        // 16-byte ident, offset 10 returns 6 bytes and offset 16 returns GATT_INVALID_OFFSET.
        // Reads are not limited to the connected central.
        @BinderThread
        override fun onCharacteristicReadRequest(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            characteristic: BluetoothGattCharacteristic,
        ) {
            SdcLog.debug("onCharacteristicReadRequest [${currentThread().name}] device=${device.address}, requestId=$requestId, offset=$offset, characteristic=${characteristic.uuid}")

            val (status: Int, value: ByteArray?) = if (characteristic == characteristicIdent) {
                if (offset >= ident.size) {
                    BluetoothGatt.GATT_INVALID_OFFSET to null
                } else {
                    BluetoothGatt.GATT_SUCCESS to ident.copyOfRange(offset, ident.size)
                }
            } else {
                BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED to null
            }

            gattServer!!.sendResponse(device, requestId, status, offset, value)
        }

        // Routes writes by characteristic. A response is sent only when the central asks for one,
        // echoing the request's offset with the chosen status.
        @BinderThread
        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray,
        ) {
            SdcLog.debug("onCharacteristicWriteRequest [${currentThread().name}] device=${device.address}, requestId=$requestId, characteristic=${characteristic.uuid}, preparedWrite=$preparedWrite, responseNeeded=$responseNeeded, offset=$offset, value=${value.toHexString()}")

            val status: Int = when (characteristic) {
                characteristicClient2Server -> {
                    handleClient2ServerWrite(device, preparedWrite, value)
                }
                characteristicState -> {
                    handleStateWrite(device, value)
                }
                else -> {
                    BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED
                }
            }

            if (responseNeeded) {
                gattServer!!.sendResponse(device, requestId, status, offset, null)
            }
        }

        // Other centrals get GATT_FAILURE. Empty values and prepared (queued long) writes get
        // GATT_REQUEST_NOT_SUPPORTED. Otherwise the whole value is passed to onValueReceived on
        // this binder thread.
        @BinderThread
        private fun handleClient2ServerWrite(device: BluetoothDevice, preparedWrite: Boolean, value: ByteArray): Int {
            SdcLog.debug("onStateCharacteristicWriteRequest [${currentThread().name}] device=${device.address}, preparedWrite=$preparedWrite, value=${value.toHexString()}")

            if (!isFromConnectedDevice(device)) {
                return BluetoothGatt.GATT_FAILURE
            }

            if (value.isEmpty()) {
                return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED
            }

            if (preparedWrite) {
                return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED
            }

            onValueReceived(value)

            return BluetoothGatt.GATT_SUCCESS
        }

        // Only single-byte values 0x01 and 0x02 are accepted; anything else, including longer
        // arrays, is reported as not supported.
        @BinderThread
        private fun handleStateWrite(device: BluetoothDevice, value: ByteArray): Int {
            SdcLog.debug("onStateCharacteristicWriteRequest [${currentThread().name}] device=${device.address}, value=${value.toHexString()}")

            if (!isFromConnectedDevice(device)) {
                return BluetoothGatt.GATT_FAILURE
            }

            when {
                // 0x01: the connected client starts the transfer
                Arrays.equals(value, byteArrayOf(1)) -> {
                    // Advertising stops, and completing endFuture lets openConnection return
                    // normally.
                    advertiser!!.stopAdvertising(advertiseCallback)
                    endFuture.complete(Unit)
                }

                // 0x02: the connected client ends the transfer
                Arrays.equals(value, byteArrayOf(2)) -> {
                    // Cancelling triggers STATE_DISCONNECTED for this central, which then runs the
                    // disconnect path in onConnectionStateChange.
                    gattServer!!.cancelConnection(device)
                    return BluetoothGatt.GATT_SUCCESS
                }

                else -> {
                    return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED
                }
            }

            return BluetoothGatt.GATT_SUCCESS
        }

        // Turns each notification result into exactly one writeResults entry, waiting up to 5
        // Timeout.unit if the queue is full.
        @BinderThread
        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            SdcLog.debug("onNotificationSent [${currentThread().name}] device=${device.address}, status=$status")

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Server2Client notifications are sent without confirm, and each chunk still
                // produces exactly one Success or Failure entry.
                writeResults.offer(WriteResult.Success, 5L, Timeout.unit)
            } else {
                writeResults.offer(WriteResult.Failure, 5L, Timeout.unit)
            }
        }

        // Every descriptor write is acknowledged with success, and the written value is not
        // stored. A central other than the one being served that writes a descriptor of the state
        // characteristic is sent the END value 0x02 on that characteristic.
        override fun onDescriptorWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray,
        ) {
            SdcLog.debug("onDescriptorWriteRequest [${currentThread().name}] device=${device.address}, requestId=$requestId, descriptor=${descriptor.uuid}, preparedWrite=$preparedWrite, responseNeeded=$responseNeeded, offset=$offset, value=${value.toHexString()}")

            if (responseNeeded) {
                gattServer!!.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, null)
            }

            if (!isFromConnectedDevice(device) && descriptor.characteristic == characteristicState) {
                SdcLog.debug("Sending END signal to not connected device=${device.address}.")
                notifyCharacteristic(gattServer!!, device, characteristicState, false, byteArrayOf(2))
            }
        }

        // Fails the future if the status is not success or if the added service is not the one
        // with serviceUuid.
        @BinderThread
        override fun onServiceAdded(status: Int, service: BluetoothGattService) {
            SdcLog.debug("onServiceAdded: status=$status, uuid=${service.uuid}")

            if (status == BluetoothGatt.GATT_SUCCESS && service.uuid == serviceUuid) {
                serviceAddedFuture.complete(Unit)
            } else {
                serviceAddedFuture.completeExceptionally(
                    AddServiceFailureException(
                        "Failure in onServiceAdded - Status: $status - Expected UUID: $serviceUuid - Actual UUID: ${service.uuid}",
                    )
                )
            }
        }
    }

    /**
     * Centrals find the reader only by serviceUuid; the TX power level is left out of the payload.
     */
    private fun buildAdvertiseData(): AdvertiseData {
        return AdvertiseData.Builder().apply {
            setIncludeTxPowerLevel(false)
            addServiceUuid(ParcelUuid(serviceUuid))
        }.build()
    }

    /**
     * A timeout of 0 removes the advertising time limit, so advertising lasts until
     * stopAdvertising is called.
     */
    private fun buildAdvertiseSettings(): AdvertiseSettings {
        return AdvertiseSettings.Builder().apply {
            setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            setConnectable(true)
            setTimeout(0)
            setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
        }.build()
    }

    /**
     * A writable client configuration descriptor that starts with notifications disabled. A fresh
     * instance is built per characteristic, because a descriptor belongs to a single
     * characteristic.
     */
    private fun buildCccdDescriptor(): BluetoothGattDescriptor {
        return BluetoothGattDescriptor(
            Descriptors.clientConfigUuid,
            BluetoothGattDescriptor.PERMISSION_WRITE,
        ).apply {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }
    }

    /**
     * On API 33 and later, this uses the overload that takes the value and maps
     * BluetoothStatusCodes.SUCCESS to true. Older versions store the value on the characteristic
     * and use the deprecated boolean-returning overload.
     */
    @Suppress("DEPRECATION")
    private fun notifyCharacteristic(
        server: BluetoothGattServer,
        device: BluetoothDevice,
        characteristic: BluetoothGattCharacteristic,
        confirm: Boolean,
        value: ByteArray,
    ): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            server.notifyCharacteristicChanged(device, characteristic, confirm, value) == BluetoothStatusCodes.SUCCESS
        } else {
            characteristic.value = value
            gattServer!!.notifyCharacteristicChanged(device, characteristic, confirm)
        }
    }

    /**
     * Sends the END value 0x02 on the state characteristic when a central is connected; its result
     * is ignored.
     */
    private fun sendEndSignal() {
        val device = connectedDevice
        if (device != null) {
            notifyCharacteristic(gattServer!!, device, characteristicState, false, byteArrayOf(2))
        }
    }

    @WorkerThread
    private fun startAdvertising() {
        SdcLog.debug("Starting advertising [${currentThread().name}]")

        listener.sendJourneyStepPair(
            "advertising",
            "state" to "starting",
        )

        // A null advertiser from the adapter is turned into PeripheralNotAvailableException.
        val advertiser: BluetoothLeAdvertiser =
            bluetoothManager.adapter.bluetoothLeAdvertiser ?: throw PeripheralNotAvailableException()
        this.advertiser = advertiser

        // Kept in a field because stopAdvertising must receive the same callback instance that
        // started advertising.
        advertiseCallback = object : AdvertiseCallback() {

            override fun onStartFailure(errorCode: Int) {
                super.onStartFailure(errorCode)
                SdcLog.error("Failed to start advertising [${currentThread().name}] errorCode=$errorCode")
                advertiseFuture.completeExceptionally(AdvertiseFailureException("Advertising failed with error $errorCode"))
            }

            override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                SdcLog.debug("Advertising started successfully [${currentThread().name}]")

                listener.sendJourneyStepPair(
                    "advertising",
                    "state" to "started successfully",
                )

                advertiseFuture.complete(Unit)
            }

        }

        // Returns at once; success or failure arrives later through advertiseCallback into
        // advertiseFuture.
        this.advertiser!!.startAdvertising(
            buildAdvertiseSettings(),
            buildAdvertiseData(),
            advertiseCallback
        )
    }

    /**
     * Builds the service's four characteristics: state (write without response plus notify),
     * client-to-server (write without response), server-to-client (notify), and ident (read).
     */
    @WorkerThread
    private fun startGattServer() {
        SdcLog.debug("Starting GATT server [${currentThread().name}]")

        listener.sendJourneyStepPair(
            "gatt_server",
            "state" to "starting",
        )

        val server = bluetoothManager.openGattServer(context, callback)
            ?: throw OpenGattServerFailureException()
        gattServer = server

        SdcLog.debug("GATT server opened [${currentThread().name}]")

        listener.sendJourneyStepPair(
            "gatt_server",
            "state" to "opened",
        )

        val stateUuid = MDocReaderServiceCharacteristics.stateUuid
        val client2ServerUuid = MDocReaderServiceCharacteristics.client2ServerUuid
        val server2ClientUuid = MDocReaderServiceCharacteristics.server2ClientUuid
        val identUuid = MDocReaderServiceCharacteristics.identUuid

        characteristicState = BluetoothGattCharacteristic(
            stateUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
        ).apply {
            addDescriptor(buildCccdDescriptor())
        }

        characteristicClient2Server = BluetoothGattCharacteristic(
            client2ServerUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
        )

        characteristicServer2Client = BluetoothGattCharacteristic(
            server2ClientUuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
        ).apply {
            addDescriptor(buildCccdDescriptor())
        }

        characteristicIdent = BluetoothGattCharacteristic(
            identUuid,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ,
        )

        val service = BluetoothGattService(
            serviceUuid,
            BluetoothGattService.SERVICE_TYPE_PRIMARY,
        ).apply {
            addCharacteristic(characteristicState)
            addCharacteristic(characteristicClient2Server)
            addCharacteristic(characteristicServer2Client)
            addCharacteristic(characteristicIdent)
        }

        // A true result only means the service was queued; final confirmation comes through
        // onServiceAdded.
        if (!server.addService(service)) {
            SdcLog.error("Failed to add GATT service [${currentThread().name}]")
            throw AddServiceFailureException("Failed to add GATT service")
        } else {
            SdcLog.debug("GATT service added successfully [${currentThread().name}] serviceUuid=$serviceUuid")

            listener.sendJourneyStepPair(
                "gatt_server",
                "state" to "started successfully",
            )
        }
    }

    /**
     * Runs these steps in order: check the adapter, open the server, wait for the service,
     * advertise, wait for advertising, then wait for the start write. Each wait lasts up to 5
     * Timeout.unit, so the central must connect and write 0x01 within that time after advertising
     * starts. Timeouts become ConnectionTimeoutException, and future failures are rethrown as
     * their cause, such as DisconnectedException or AdvertiseFailureException.
     */
    @WorkerThread
    override fun openConnection() {
        try {
            bluetoothManager.adapter.let {
                if (!it.isEnabled) {
                    throw BluetoothDisabledException()
                }
            }

            startGattServer()
            // Advertising must wait for this, because the service has to exist before centrals can
            // discover it.
            serviceAddedFuture.get(5L, Timeout.unit)
            startAdvertising()
            advertiseFuture.get(5L, Timeout.unit)
            endFuture.get(5L, Timeout.unit)
        } catch (e: TimeoutException) {
            throw ConnectionTimeoutException().initCause(e)
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }

    /**
     * END must go out before close, because notifications need an open server. The advertiser is
     * null until startAdvertising has begun, so an early close skips the stop.
     */
    @WorkerThread
    override fun closeConnection() {
        SdcLog.debug("disconnect [${currentThread().name}]")
        advertiser?.stopAdvertising(advertiseCallback)
        sendEndSignal()
        gattServer?.close()
    }

    /**
     * Returns false when no central is connected. A true result only means the notification was
     * accepted for sending; delivery is reported later through onNotificationSent into
     * writeResults.
     */
    @WorkerThread
    override fun writeChunk(chunk: ByteArray): Boolean {
        val device = connectedDevice
        if (device == null) {
            return false
        } else {
            val result = notifyCharacteristic(gattServer!!, device, characteristicServer2Client, false, chunk)
            return result
        }
    }

}
