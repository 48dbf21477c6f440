/*
 * Declares two operations. Each takes JPEG image bytes and a list of quadrilateral regions and
 * returns new image bytes, one outlining the regions and one obscuring them.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

import java.util.ArrayList;

@DjinniGenerated
public abstract class NativeIdCaptureImageProcessor {
    public abstract byte[] outlineRegions(byte[] imageAsJpg, ArrayList<Quadrilateral> regions);

    public abstract byte[] obscureRegions(byte[] imageAsJpg, ArrayList<Quadrilateral> regions);
}
