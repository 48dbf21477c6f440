/*
 * Runnable that, unless SensorDataBuilder.disabled is set, has the shared SensorDataBuilder run
 * decryptN and then decryptDataN, and logs any exception instead of letting it leave run.
 */
package com.lormeto.cyfsecurity;

import com.lormeto.cyfsecurity.util.Log;

class CYFManager$2 implements Runnable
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
                // If decryptN throws, decryptDataN is skipped and only the log call runs.
                SensorDataBuilder.getInstance().decryptN();
                SensorDataBuilder.getInstance().decryptDataN();
            }
        }
        catch (Exception exception)
        {
            Log.e(tag, message, exception);
        }
    }

    CYFManager$2(CYFManager manager)
    {
        this.this$0 = manager;
    }

    static void initStrings(boolean unused)
    {
        // These read CYFIntegrityChecker fields when this class loads, so later changes to them
        // are not seen.
        tag = StringDecoder.decodeChars("", -1 - ~(CYFIntegrityChecker.decryptTagKey >>> 16 & 0xffff) ^ 0xc5d0);
        message = StringDecoder.decodeText("", CYFIntegrityChecker.decryptMessageKey >>> 16 & 0xffff ^ 0x3cd2);
    }
}
