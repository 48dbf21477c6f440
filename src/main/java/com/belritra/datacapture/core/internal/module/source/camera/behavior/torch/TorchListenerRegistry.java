/*
 * Declares how torch listeners are tracked: adding and removing them, and reading both the current
 * and the pending listener collections.
 */
package com.belritra.datacapture.core.internal.module.source.camera.behavior.torch;

import com.belritra.datacapture.core.source.TorchListener;

import java.util.Collection;

public interface TorchListenerRegistry {
    Collection getListeners();

    void addListener(TorchListener listener);

    Collection getPendingListeners();

    void removeListener(TorchListener listener);
}
