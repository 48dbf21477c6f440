/*
 * Runnable that, while CYFMonitor reports sensing enabled, stops motion and orientation sensing on
 * the owning CYFManager, calls onSampleTick, then restarts both, logging any exception instead of
 * letting it leave run.
 */
package com.lormeto.cyfsecurity;

import com.lormeto.cyfsecurity.util.Log;

class CYFManager$4 implements Runnable
{
    static String message;
    static String tag;
    final CYFManager this$0;

    // Decodes the log tag and message once, when the class is loaded.
    static
    {
        int key = CYFIntegrityChecker.sensorResetMessageKey;
        message = StringDecoder.decodeChars("", 0xe124 ^ 65535 - (key ^ 0xffff) + (key & ~0xffff));
        // Unlike the message, the tag uses a fixed key rather than a CYFIntegrityChecker field.
        tag = StringDecoder.decodeText("", 115);
    }

    @Override
    public void run()
    {
        try
        {
            if (CYFMonitor.isSensingEnabled())
            {
                this$0.stopMotionSensing();
                this$0.stopOrientationSensing();
                // This runs only while both kinds of sensing are stopped.
                this$0.onSampleTick();
                this$0.startMotionSensing();
                this$0.startOrientationSensing();
            }
        }
        catch (Exception exception)
        {
            // A throw skips every later step, so sensing stopped before it is not restarted here.
            Log.e(tag, message, exception);
        }
    }

    CYFManager$4(CYFManager manager)
    {
        this.this$0 = manager;
    }
}
