/*
 * Turns the platform's GATT callbacks, which arrive on binder threads, into completions of the
 * reader's CompletableFutures, and the reader's openConnection waits on those futures one step at
 * a time. Connection, service discovery, MTU, CCCD writes and the start-signal write each complete
 * their own future. A disconnect of the reader's current gatt fails all of them at once.
 * Server-to-client notifications go to reader.onValueReceived, and the outcomes of
 * client-to-server writes are queued in reader.writeResults. The callback keeps no state of its
 * own; all shared state lives on the reader.
 */
package com.belritra.datacapture.id.internal.module.isomdl

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import androidx.annotation.BinderThread
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleListener
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.Descriptors
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.MDocServiceCharacteristics
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.Companion.Timeout
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.DisconnectedException
import com.belritra.datacapture.id.internal.module.isomdl.IsoMdlBleReader.WriteResult

@Suppress("DEPRECATION")
@OptIn(ExperimentalStdlibApi::class)
internal class IsoMdlBleCentralClientCallback(
    private val listener: NativeIsoMdlBleListener,
    private val reader: IsoMdlBleCentralClientReader,
) : BluetoothGattCallback() {

    companion object {
        /**
         * Largest ATT MTU a GATT link can negotiate; requestMtu asks for this size, and
         * onMtuChanged reports what was granted.
         */
        const val GATT_MAX_MTU_SIZE = 517
        const val DESIRED_MTU = GATT_MAX_MTU_SIZE
    }

    /**
     * Deprecated [BluetoothGattCallback.onCharacteristicChanged]; forwards to the overload taking the value.
     */
    @BinderThread
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        SdcLog.debug("onCharacteristicChanged (deprecated) [${Thread.currentThread().name}] device=${gatt.device.address}, characteristic=${characteristic.uuid}, value=${characteristic.value.toHexString()}")
        // Older platform levels deliver notifications only through this overload, which reads the
        // value from the characteristic object; forwarding it keeps a single handling path.
        onCharacteristicChanged(gatt, characteristic, characteristic.value)
    }

    /**
     * [BluetoothGattCallback.onCharacteristicChanged] receiving the value directly
     */
    @BinderThread
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        SdcLog.debug("onCharacteristicChanged [${Thread.currentThread().name}] device=${gatt.device.address}, characteristic=${characteristic.uuid}, value=${value.toHexString()}")
        // Only server-to-client notifications carry data; notifications on any other
        // characteristic, such as state, are logged and then dropped.
        if (characteristic == reader.characteristicServer2Client) {
            reader.onValueReceived(value)
        }
    }

    /**
     * Invoked on terminate and start signals, and writes
     */
    @BinderThread
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        SdcLog.debug("onCharacteristicWrite [${Thread.currentThread().name}] device=${gatt.device.address}, characteristic=${characteristic.uuid}, status=${status}")
        when (characteristic) {
            // Both the start signal from openConnection and the termination signal from
            // closeConnection are writes to the state characteristic, and both complete
            // startSignalFuture; CompletableFuture ignores any completion after the first.
            reader.characteristicState -> {
                val future = reader.startSignalFuture
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    future.complete(Unit)
                } else {
                    future.completeExceptionally(
                        IsoMdlBleCentralClientReader.StartSignalFailedException(
                            "Invalid GATT status in onCharacteristicWrite: $status"
                        )
                    )
                }
            }

            reader.characteristicClient2Server -> {
                val result = when (status) {
                    BluetoothGatt.GATT_SUCCESS -> WriteResult.Success
                    else -> WriteResult.Failure
                }
                // Queues the outcome of a chunk write for the waiting writer, blocking up to 5
                // Timeout.unit units if the queue has no room.
                reader.writeResults.offer(
                    result,
                    5L,
                    Timeout.unit
                )
            }
        }
    }

    /**
     * Invoked when remote peer connects or disconnects
     */
    @BinderThread
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        SdcLog.debug(
            "onConnectionStateChange [${Thread.currentThread().name}] " +
                    "device=${gatt.device.address}, status=${status}, newState=${newState}"
        )
        listener.sendJourneyStepPair("connection", "state" to newState)
        // The cache is refreshed before connectFuture completes, so the discovery that
        // openConnection starts next sees the device's current services and not a cached table.
        if (newState == BluetoothProfile.STATE_CONNECTED) reader.refreshGattCache(gatt)
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> reader.connectFuture.complete(Unit)
            BluetoothProfile.STATE_DISCONNECTED -> {
                // The identity check ignores a disconnect reported for an older gatt object that
                // is no longer the reader's current one.
                if (reader.gatt === gatt) {
                    // Fails every pending step, so a blocked get in openConnection throws at once
                    // instead of waiting out its timeout; futures that already completed keep
                    // their result.
                    reader.allFutures.forEach {
                        it.completeExceptionally(DisconnectedException())
                    }
                    // Also wakes a writer waiting for a write result, because no
                    // onCharacteristicWrite follows a disconnect.
                    reader.writeResults.offer(
                        WriteResult.Failure, 5L, Timeout.unit
                    )
                    gatt.close()
                    reader.gatt = null
                }
            }
        }
    }

    /**
     * Invoked when CCCD is written
     */
    @BinderThread
    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
    ) {
        SdcLog.debug("onDescriptorWrite [${Thread.currentThread().name}] device=${gatt.device.address}, descriptor=${descriptor.uuid}, status=${status}")
        // Only client-configuration descriptor writes, which come from enableNotifications, are
        // tracked.
        if (descriptor.uuid != Descriptors.clientConfigUuid)
            return
        val characteristic = descriptor.characteristic
        // Picks the future that openConnection waits on for this notification step; a descriptor
        // on any other characteristic is ignored.
        val future = when (characteristic) {
            reader.characteristicState -> {
                reader.stateNotificationFuture
            }

            reader.characteristicServer2Client -> {
                reader.serverNotificationFuture
            }

            else -> return
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            future.complete(Unit)
        } else {
            future.completeExceptionally(
                IsoMdlBleCentralClientReader.NotificationsDisabledException(
                    "Invalid GATT status in onDescriptorWrite: $status"
                )
            )
        }
    }

    /**
     * Invoked when MTU request is processed.
     */
    @BinderThread
    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        SdcLog.debug("onMtuChanged [${Thread.currentThread().name}] device=${gatt.device.address}, mtu=${mtu}, status=${status}")
        // A failed request leaves the MTU unchanged, but mtuFuture still completes, so setup goes
        // on with the current MTU instead of failing.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            reader.updateMtu(mtu)
        }
        reader.mtuFuture.complete(Unit)
    }

    /**
     * Invoked when the GATT services of the server are discovered; validates
     * the expected service and its characteristics and stores the characteristics.
     */
    @BinderThread
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        SdcLog.debug("onServicesDiscovered [${Thread.currentThread().name}] device=${gatt.device.address}, status=${status}, services: ${gatt.services.map { it.uuid }}")
        // Each failure path completes servicesFuture exceptionally, and openConnection unwraps it
        // and throws the MisconfiguredServiceException directly.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            reader.servicesFuture.completeExceptionally(
                IsoMdlBleCentralClientReader.MisconfiguredServiceException(
                    "Invalid GATT status in onServicesDiscovered: $status"
                )
            )
            return
        }
        val service = gatt.getService(reader.serviceUuid)
        if (service == null) {
            reader.servicesFuture.completeExceptionally(
                IsoMdlBleCentralClientReader.MisconfiguredServiceException("Null service")
            )
            return
        }
        val stateCharacteristic = service.getCharacteristic(MDocServiceCharacteristics.stateUuid)
        val client2ServerCharacteristic = service.getCharacteristic(MDocServiceCharacteristics.client2ServerUuid)
        val server2ClientCharacteristic = service.getCharacteristic(MDocServiceCharacteristics.server2ClientUuid)
        // All three characteristics must be present; if any one is missing, none of them is
        // stored.
        if (stateCharacteristic == null || client2ServerCharacteristic == null || server2ClientCharacteristic == null) {
            reader.servicesFuture.completeExceptionally(
                IsoMdlBleCentralClientReader.MisconfiguredServiceException("Null characteristic")
            )
            return
        }
        // These are stored before servicesFuture completes, so the notification and start-signal
        // steps that follow in openConnection find the fields initialized.
        reader.characteristicState = stateCharacteristic
        reader.characteristicClient2Server = client2ServerCharacteristic
        reader.characteristicServer2Client = server2ClientCharacteristic
        reader.servicesFuture.complete(Unit)
    }

}
