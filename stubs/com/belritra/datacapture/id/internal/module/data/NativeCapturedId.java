// Stand-in for the data-capture SDK's native captured ID: the results an ID back-end produced
// for one document, as set by the back-end and read by CapturedId.
package com.belritra.datacapture.id.internal.module.data;

public class NativeCapturedId {
    public static NativeCapturedId create() {
        return new NativeCapturedId();
    }

    private NativeVizResult vizResult;
    private NativeMrzResult mrzResult;
    private NativeBarcodeResult barcodeResult;
    private NativeIdImages images = NativeIdImages.create();

    public NativeVizResult getVizResult() { return vizResult; }
    public void setVizResult(NativeVizResult value) { vizResult = value; }
    public NativeMrzResult getMrzResult() { return mrzResult; }
    public NativeBarcodeResult getBarcodeResult() { return barcodeResult; }
    public NativeIdImages getImages() { return images; }
    public void setImages(NativeIdImages value) { images = value; }
}
