// Stand-in for the data-capture SDK's native ID capture overlay: the drawing options of the
// overlay (brushes, hints, layout styles), kept as plain values; the engine that draws with them
// is not part of this build.
package com.belritra.datacapture.id.internal.module.ui;

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;
import com.belritra.datacapture.id.ui.TextHintPosition;

public class NativeIdCaptureOverlay {
    public static NativeIdCaptureOverlay create(NativeIdCapture mode) {
        return new NativeIdCaptureOverlay(mode);
    }

    public static NativeBrush defaultCapturedBrush() {
        return new NativeBrush(0x3300C853, 0xFF00C853, 2f);
    }

    public static NativeBrush defaultLocalizedBrush() {
        return new NativeBrush(0x33FFFFFF, 0xFFFFFFFF, 2f);
    }

    public static NativeBrush defaultRejectedBrush() {
        return new NativeBrush(0x33D50000, 0xFFD50000, 2f);
    }

    private final NativeIdCapture mode;
    private final NativeDataCaptureOverlay dataCaptureOverlay = new NativeDataCaptureOverlay(this);
    private NativeIdCaptureOverlayUiListener uiListener;
    private NativeBrush capturedBrush = defaultCapturedBrush();
    private NativeBrush localizedBrush = defaultLocalizedBrush();
    private NativeBrush rejectedBrush = defaultRejectedBrush();
    private IdLayoutStyle idLayoutStyle;
    private IdLayoutLineStyle idLayoutLineStyle;
    private TextHintPosition textHintPosition;
    private boolean showTextHints = true;
    private String frontSideTextHint;
    private String backSideTextHint;

    private NativeIdCaptureOverlay(NativeIdCapture mode) {
        this.mode = mode;
    }

    public NativeDataCaptureOverlay asDataCaptureOverlay() { return dataCaptureOverlay; }
    public void setUiListener(NativeIdCaptureOverlayUiListener listener) { uiListener = listener; }
    public NativeBrush getCapturedBrush() { return capturedBrush; }
    public void setCapturedBrush(NativeBrush value) { capturedBrush = value; }
    public NativeBrush getLocalizedBrush() { return localizedBrush; }
    public void setLocalizedBrush(NativeBrush value) { localizedBrush = value; }
    public NativeBrush getRejectedBrush() { return rejectedBrush; }
    public void setRejectedBrush(NativeBrush value) { rejectedBrush = value; }
    public IdLayoutStyle getIdLayoutStyle() { return idLayoutStyle; }
    public void setIdLayoutStyle(IdLayoutStyle value) { idLayoutStyle = value; }
    public IdLayoutLineStyle getIdLayoutLineStyle() { return idLayoutLineStyle; }
    public void setIdLayoutLineStyle(IdLayoutLineStyle value) { idLayoutLineStyle = value; }
    public TextHintPosition getTextHintPosition() { return textHintPosition; }
    public void setTextHintPosition(TextHintPosition value) { textHintPosition = value; }
    public boolean getShowTextHints() { return showTextHints; }
    public void setShowTextHints(boolean value) { showTextHints = value; }
    public void setFrontSideTextHint(String text) { frontSideTextHint = text; }
    public void setBackSideTextHint(String text) { backSideTextHint = text; }

    public void onCancelButtonPressed() {
        if (uiListener != null) uiListener.updateMdocUiState(NativeMdocUiState.HIDDEN);
    }

    public void onBluetoothEnabled() {
        if (uiListener != null) uiListener.updateMdocUiState(NativeMdocUiState.EXCHANGING_DATA);
    }
}
