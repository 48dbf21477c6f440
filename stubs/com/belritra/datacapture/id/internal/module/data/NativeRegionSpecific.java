// Stand-in for the data-capture SDK's native region-specific document kind.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.id.data.RegionSpecificSubtype;

public class NativeRegionSpecific {
    public static NativeRegionSpecific create(RegionSpecificSubtype subtype) {
        return new NativeRegionSpecific(subtype);
    }

    private final RegionSpecificSubtype subtype;

    private NativeRegionSpecific(RegionSpecificSubtype subtype) { this.subtype = subtype; }

    public RegionSpecificSubtype getSubtype() { return subtype; }

    public NativeDocument asDocument() {
        return new NativeDocument(IdCaptureDocumentType.REGION_SPECIFIC, subtype);
    }
}
