// Stand-in for the data-capture SDK's native localized-only ID: a document located in a frame
// but not (yet) read.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public class NativeLocalizedOnlyId {
    public static NativeLocalizedOnlyId create(NativeLocalizedIdType type) {
        return new NativeLocalizedOnlyId(type);
    }

    private final NativeLocalizedIdType type;
    private Quadrilateral location;

    private NativeLocalizedOnlyId(NativeLocalizedIdType type) { this.type = type; }

    public NativeLocalizedIdType getType() { return type; }
    public Quadrilateral getLocation() { return location; }
    public void setLocation(Quadrilateral value) { location = value; }
}
