// Stand-in for the data-capture SDK's native document selection: the documents accepted (or
// rejected) per region.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureRegion;
import java.util.HashMap;
import java.util.HashSet;

public class NativeIdCaptureDocumentsSelection {
    public static NativeIdCaptureDocumentsSelection create(
            HashMap<IdCaptureRegion, HashSet<NativeDocument>> selection) {
        return new NativeIdCaptureDocumentsSelection(selection);
    }

    private final HashMap<IdCaptureRegion, HashSet<NativeDocument>> selection;

    private NativeIdCaptureDocumentsSelection(HashMap<IdCaptureRegion, HashSet<NativeDocument>> selection) {
        this.selection = selection;
    }

    public HashMap<IdCaptureRegion, HashSet<NativeDocument>> getSelection() { return selection; }
}
