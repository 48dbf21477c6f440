// Stand-in for the data-capture SDK's native document kind, as used in a document selection.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.id.data.RegionSpecificSubtype;
import java.util.Objects;

public class NativeDocument {
    private final IdCaptureDocumentType type;
    private final RegionSpecificSubtype subtype;

    NativeDocument(IdCaptureDocumentType type, RegionSpecificSubtype subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    public IdCaptureDocumentType getType() { return type; }

    public NativeRegionSpecific asRegionSpecific() { return NativeRegionSpecific.create(subtype); }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NativeDocument)) return false;
        NativeDocument that = (NativeDocument) other;
        return type == that.type && subtype == that.subtype;
    }

    @Override
    public int hashCode() { return Objects.hash(type, subtype); }
}
