/*
 * Shows the mdoc screen as a white overlay whose content follows the state property: hidden, a
 * Bluetooth request screen, or a data exchange screen. Each state change empties the inner
 * container and inflates that state's layout into it. Bluetooth permission and adapter status are
 * cached, and they are read again on entering the request state and on each window focus change
 * while in it. Button taps and a ready Bluetooth setup are reported through Listener.
 */
package com.belritra.datacapture.id.internal.module.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.LayoutRes

import com.belritra.datacapture.id.R
import com.belritra.datacapture.id.internal.module.hasBluetoothPermissions
import com.belritra.datacapture.id.internal.module.isBluetoothEnabled
import com.belritra.datacapture.id.internal.module.openAppSettings
import com.belritra.datacapture.id.internal.module.requestEnableBluetooth

import kotlin.jvm.JvmOverloads

internal class MdocScanningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val contentLayout: LinearLayout

    private var permissionGranted = false
    private var bluetoothEnabled = false

    var listener: Listener? = null

    var state = NativeMdocUiState.HIDDEN
        set(value) {
            // Assigning the current value does nothing. Any other value first empties the
            // container, so a state not handled below is left with no content and its visibility
            // unchanged.
            if (value != field) {
                field = value
                contentLayout.removeAllViews()
                when (field) {
                    NativeMdocUiState.HIDDEN -> {
                        hide()
                    }

                    NativeMdocUiState.REQUESTING_BLUETOOTH -> {
                        showRequestingBluetooth()
                    }

                    NativeMdocUiState.EXCHANGING_DATA -> {
                        showExchangingState()
                    }

                    else -> {}
                }
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.mdoc_scanning_view, this, true)
        contentLayout = findViewById(R.id.mdoc_state_container)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * Notifies the listener only when both the permission check and the adapter check pass. This
     * runs on every focus change in the request state, so onBluetoothEnabled can fire more than
     * once.
     */
    private fun updateBluetoothStatus() {
        permissionGranted = hasBluetoothPermissions(context)
        bluetoothEnabled = isBluetoothEnabled(context)
        if (permissionGranted && bluetoothEnabled) {
            listener?.onBluetoothEnabled()
        }
    }

    private fun showExchangingState() {
        renderStateLayout(R.layout.mdoc_exchanging_data)
        bindPrimaryButton()
    }

    private fun hide() {
        visibility = GONE
    }

    private fun showRequestingBluetooth() {
        updateBluetoothStatus()
        renderStateLayout(R.layout.mdoc_requesting_bluetooth) {
            renderBluetoothButton()
        }
    }

    private fun renderStateLayout(@LayoutRes resource: Int, afterInflate: View.() -> Unit = {}) {
        // With attachToRoot true, inflate returns contentLayout itself and not the new layout's
        // root, so afterInflate runs with the container as its receiver.
        val root = LayoutInflater.from(context).inflate(resource, contentLayout, true)
        afterInflate(root)
        visibility = VISIBLE
    }

    /**
     * Searches the whole view hierarchy, so the layout just inflated must contain a Button with
     * the id mdoc_primary_button.
     */
    private fun bindPrimaryButton() {
        findViewById<Button>(R.id.mdoc_primary_button).setOnClickListener {
            listener?.onRetryRequested()
        }
    }

    private fun renderBluetoothButton() {
        if (state == NativeMdocUiState.REQUESTING_BLUETOOTH) {
            val bluetoothButton = findViewById<Button>(R.id.mdoc_bluetooth_button)
            // Without permission the button opens app settings instead of requesting Bluetooth,
            // and its label matches whichever action it performs.
            bluetoothButton.setText(
                if (permissionGranted) R.string.mdoc_enable_bluetooth
                else R.string.mdoc_open_settings
            )

            bluetoothButton.setOnClickListener {
                if (permissionGranted) {
                    requestEnableBluetooth(context)
                } else {
                    openAppSettings(context)
                }
            }
        }

        bindPrimaryButton()
    }

    /**
     * Focus comes back to the window when a system dialog or another screen closes. At that point
     * permission and adapter status are read again and the button is relabelled.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (state == NativeMdocUiState.REQUESTING_BLUETOOTH) {
            updateBluetoothStatus()
            renderBluetoothButton()
        }
    }

    interface Listener {
        fun onRetryRequested()
        fun onBluetoothEnabled()
    }
}
