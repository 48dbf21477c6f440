/*
 * Holds a battery saving mode and a one-argument callback as public fields that callers read and
 * assign directly.
 */
package com.belritra.datacapture.core.internal.sdk.battery;

import com.belritra.datacapture.core.source.BatterySavingMode;

import kotlin.jvm.functions.Function1;

public final class BatterySavingState implements BatterySavingHandler {

    public BatterySavingMode mode;
    public Function1 callback;
}
