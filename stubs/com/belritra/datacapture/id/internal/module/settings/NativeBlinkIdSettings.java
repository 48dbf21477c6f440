// Stand-in for the data-capture SDK's native settings of the VIZ (BlinkID) back-end.
package com.belritra.datacapture.id.internal.module.settings;

public class NativeBlinkIdSettings {
    private final NativeBlinkIdFilter filter = new NativeBlinkIdFilter();

    public NativeBlinkIdFilter getFilter() { return filter; }
    public boolean getCombineResultsFromMultipleInputImages() { return true; }
    public boolean getScanUnsupportedBack() { return false; }
    public boolean getSkipImagesOccludedByHand() { return true; }
}
