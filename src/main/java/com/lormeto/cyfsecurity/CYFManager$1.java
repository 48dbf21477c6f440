/*
 * Runnable that, unless SensorDataBuilder.disabled is set, has the shared SensorDataBuilder run
 * encryptKeyN and then encryptDataN, and logs any exception instead of letting it leave run.
 */
package com.lormeto.cyfsecurity;

import com.lormeto.cyfsecurity.util.Log;

class CYFManager$1 implements Runnable
{
    static String tag;
    static String message;
    final CYFManager this$0;

    // Decodes the log tag and message once, when the class is loaded.
    static
    {
        initStrings(false);
    }

    @Override
    public void run()
    {
        try
        {
            if (!SensorDataBuilder.disabled)
            {
                // The key step is called before the data step, each through a fresh getInstance
                // call.
                SensorDataBuilder.getInstance().encryptKeyN();
                SensorDataBuilder.getInstance().encryptDataN();
            }
        }
        catch (Exception exception)
        {
            Log.e(tag, message, exception);
        }
    }

    CYFManager$1(CYFManager manager)
    {
        this.this$0 = manager;
    }

    static void initStrings(boolean unused)
    {
        // These read CYFIntegrityChecker fields when this class loads, so later changes to them
        // are not seen.
        tag = StringDecoder.decode("", CYFIntegrityChecker.encryptTagKey & 0xffff ^ 0x72e3);
        message = StringDecoder.decodeString("", 0xa3eb ^ 65535 - (~(CYFIntegrityChecker.encryptMessageKey >>> 16) & 0xffff));
    }
}
