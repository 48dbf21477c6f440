/*
 * Bridges a native ISO mDL Bluetooth LE interface to Android. It reports whether permissions and
 * the adapter allow BLE, picks a reader role on connect, and passes outgoing bytes to that reader.
 * Only one reader is held at a time, and it is cleared only when the wrapped listener's
 * onDisconnected runs. All readers share one lazily started transport thread, while every listener
 * callback is reposted to the main thread. A receiver registered during connect turns a Bluetooth
 * switch-off into a journey step and a BLUETOOTH_UNAVAILABLE error.
 */
package com.belritra.datacapture.id.internal.module.isomdl

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.id.internal.module.hasBluetoothLe
import com.belritra.datacapture.id.internal.module.hasBluetoothPermissions
import com.belritra.datacapture.id.internal.module.isAdapterEnabled
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleBackend
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleError
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleListener
import com.belritra.datacapture.id.internal.module.iso_mdl.NativeIsoMdlBleSettings

@SuppressLint("MissingPermission")
class IsoMdlBleBackend(
    private val context: Context
) : NativeIsoMdlBleBackend() {

    /**
     * Null when the service is absent or of another type; uses below go through ?. so a missing
     * manager reads as a disabled adapter and no advertiser.
     */
    private val bluetoothManager: BluetoothManager? =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

    /**
     * Lazy, so the HandlerThread starts only when the first reader is built; it is never quit
     * here, so later readers reuse the same looper.
     */
    private val handler by lazy {
        HandlerThread(TRANSPORT_THREAD_NAME)
            .apply { start() }
            .let { Handler(it.looper) }
    }

    private val listener = IsoMdlBleBackendListener()

    /**
     * Non-null means a connection is live; set by the start methods and reset only in
     * IsoMdlBleBackendListener.onDisconnected.
     */
    private var reader: IsoMdlBleReader? = null

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra gives BluetoothAdapter.ERROR, which matches no state; only
                // STATE_OFF is acted on, not TURNING_OFF.
                val state = intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR
                )
                if (state == BluetoothAdapter.STATE_OFF) {
                    SdcLog.debug("Bluetooth has been disabled")
                    listener.sendJourneyStepPair("bluetooth", "enabled" to false)
                    listener.onError(NativeIsoMdlBleError.BLUETOOTH_UNAVAILABLE)
                }
            }
        }
    }

    @DataCaptureContextThread
    override fun checkRequirements() {
        // Both must hold; for example, permissions granted but the adapter off gives false,
        // delivered later on the main thread.
        val permissionsGranted = hasBluetoothPermissions(context)
        val adapterEnabled = bluetoothManager?.isAdapterEnabled() ?: false
        val isAvailable = permissionsGranted && adapterEnabled
        SdcLog.debug("BLE availability - Enabled: $adapterEnabled - Permissions granted: $permissionsGranted")
        listener.onRequirementsChecked(isAvailable)
    }

    @DataCaptureContextThread
    override fun connect(options: NativeIsoMdlBleSettings) {
        // A second connect while a reader is set emits a journey step and an error and registers
        // nothing.
        if (reader != null) {
            val error = "Existing connection"
            SdcLog.debug("Connection Failed: $error")
            listener.sendError(NativeIsoMdlBleError.CONNECTION_FAILED, error)
            listener.onError(NativeIsoMdlBleError.CONNECTION_FAILED)
            return
        }
        listener.sendJourneyStep(
            "connection",
            mapOf(
                "isPeripheralServerModeSupported" to options.isPeripheralServerModeSupported,
                "isClientCentralModeSupported" to options.isClientCentralModeSupported,
                "peripheralServerModeUuid" to options.peripheralServerModeUuid,
                "clientCentralModeUuid" to options.clientCentralModeUuid
            )
        )
        SdcLog.debug(
            "IsoMdlBleSettings - isPeripheralServerModeSupported: ${options.isPeripheralServerModeSupported} - isClientCentralModeSupported: ${options.isClientCentralModeSupported} - peripheralServerModeUuid: ${options.peripheralServerModeUuid} - clientCentralModeUuid: ${options.clientCentralModeUuid}"
        )
        // Register Bluetooth state listener
        context.registerReceiver(
            bluetoothReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        // The peripheral server flag wins, so with both flags true the central client reader is
        // used; the peripheral server reader needs that flag false and an LE advertiser present.
        if (options.isPeripheralServerModeSupported) {
            startCentralClientReader(options)
        } else if (options.isClientCentralModeSupported && hasBluetoothLeAdvertiser) {
            startPeripheralServerReader(options)
        } else {
            val message = "Unsupported connection mode"
            listener.sendError(NativeIsoMdlBleError.CONNECTION_FAILED, message)
            listener.onError(NativeIsoMdlBleError.CONNECTION_FAILED)
        }
    }

    @DataCaptureContextThread
    override fun disconnect() {
        listener.sendJourneyStep("disconnection")

        // Unregister Bluetooth state listener
        runCatching {
            // unregisterReceiver throws when the receiver is not registered, such as on disconnect
            // without connect, so the failure is swallowed.
            context.unregisterReceiver(bluetoothReceiver)
        }

        // Disconnect
        reader?.disconnect()

        // If the reader is null, there was no active connection, so we can notify the listener that
        // the disconnection was successful.
        if (reader == null) {
            listener.onDisconnected()
        }
    }

    @DataCaptureContextThread
    override fun isBluetoothSupported(): Boolean {
        return hasBluetoothLe(context)
    }

    /**
     * The delegate is read when each posted callback runs, so swapping it also redirects callbacks
     * already queued.
     */
    override fun setListener(listener: NativeIsoMdlBleListener?) {
        this.listener.setDelegate(listener)
    }

    @DataCaptureContextThread
    override fun write(data: ByteArray) {
        // Dropped silently when no reader is set.
        reader?.sendMessage(data)
    }

    @DataCaptureContextThread
    private fun startCentralClientReader(settings: NativeIsoMdlBleSettings) {
        // UUID.fromString throws on a malformed string, before reader is assigned.
        val uuid = settings.peripheralServerModeUuid.toUuid()
        reader = IsoMdlBleCentralClientReader(context, handler, listener, uuid)
        reader!!.connect()
    }

    @DataCaptureContextThread
    private fun startPeripheralServerReader(settings: NativeIsoMdlBleSettings) {
        val uuid = settings.clientCentralModeUuid.toUuid()
        val ident = settings.identValue
        // This mode requires identValue; a null value throws before reader is assigned.
        reader = IsoMdlBlePeripheralServerReader(context, handler, listener, uuid, ident!!)
        reader!!.connect()
    }

    // Forwards every callback to the delegate on the main thread.
    private inner class IsoMdlBleBackendListener : NativeIsoMdlBleListener {

        private var delegate: NativeIsoMdlBleListener? = null
        /**
         * Callbacks reach the delegate later, in posting order, never directly on the transport
         * thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        fun setDelegate(listener: NativeIsoMdlBleListener?) {
            delegate = listener
        }

        override fun onDataReceived(data: ByteArray) {
            mainHandler.post {
                delegate?.onDataReceived(data)
            }
        }

        override fun onConnected() {
            mainHandler.post {
                delegate?.onConnected()
            }
        }

        override fun onDisconnected() {
            // Cleared on the calling thread before posting, so an immediate connect is not
            // rejected as an existing connection.
            reader = null
            mainHandler.post {
                delegate?.onDisconnected()
            }
        }

        override fun onError(error: NativeIsoMdlBleError) {
            mainHandler.post {
                delegate?.onError(error)
            }
        }

        override fun onJourneyStep(name: String, payload: NativeJsonValue) {
            mainHandler.post {
                delegate?.onJourneyStep(name, payload)
            }
        }

        override fun onRequirementsChecked(isAvailable: Boolean) {
            mainHandler.post {
                delegate?.onRequirementsChecked(isAvailable)
            }
        }
    }

    private companion object {
        const val TRANSPORT_THREAD_NAME = "com.belritra.data-capture-bluetooth-transport"
    }

    /**
     * Evaluated at each connect, not cached; false when the manager or adapter is missing.
     */
    private val hasBluetoothLeAdvertiser: Boolean
        get() = bluetoothManager?.adapter?.bluetoothLeAdvertiser != null
}
