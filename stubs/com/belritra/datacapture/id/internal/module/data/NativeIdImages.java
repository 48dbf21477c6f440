// Stand-in for the data-capture SDK's native ID images: encoded images per side, as set by the
// back-end and decoded by IdImages.
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdSide;
import java.util.EnumMap;

public class NativeIdImages {
    public static NativeIdImages create() {
        return new NativeIdImages();
    }

    private byte[] face;
    private final EnumMap<IdSide, byte[]> croppedDocuments = new EnumMap<>(IdSide.class);
    private final EnumMap<IdSide, byte[]> frames = new EnumMap<>(IdSide.class);

    public byte[] getFace() { return face; }
    public void setFace(byte[] value) { face = value; }
    public byte[] getCroppedDocument(IdSide side) { return croppedDocuments.get(side); }
    public void setCroppedDocument(IdSide side, byte[] value) { croppedDocuments.put(side, value); }
    public byte[] getFrame(IdSide side) { return frames.get(side); }
    public void setFrame(IdSide side, byte[] value) { frames.put(side, value); }
}
