/*
 * Gathers device, build, display, battery, settings and app details from Android system services
 * and turns them into strings, mostly by plain concatenation with StringEncoder applied to
 * free-text values. Every key, tag, label and class name it uses comes from a static field decoded
 * by StringDecoder when the class loads, several keyed by seed fields on CYFIntegrityChecker.
 * getDeviceFingerprint is the broadest collector and calls getUniqueId and getAdbEnabled itself;
 * the other methods are independent probes. Some failures fall back to a default value, some are
 * passed to ExceptionReporter, and others reach the caller.
 */
package com.lormeto.cyfsecurity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.accessibility.AccessibilityManager;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.lormeto.cyfsecurity.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoCollector {

    /**
     * Read and rewritten in this class only by hasEnrolledFingerprint; its starting value 1243
     * equals 0x4db, the value that check compares against.
     */
    public static int counter = 1243;
    /**
     * Command run by readShellProperty, which uses searchKey to choose the output line and
     * splitRegex to split it.
     */
    static String shellCommand = StringDecoder.unscramble("", 0xc4e7 ^ (CYFIntegrityChecker.commandSeed >>> 16 & 0xffff));
    static String searchKey = StringDecoder.unmask("", 271);
    static String splitRegex = StringDecoder.decode("", 0x63f2 ^ (CYFIntegrityChecker.deviceSeed >>> 16 & 0xffff));
    /**
     * Returned by readShellProperty when anything inside it throws.
     */
    static String unknownValue = StringDecoder.decrypt("", 540);
    /**
     * The default and "nothing collected" value used throughout; getUniqueId compares against its
     * interned form by identity.
     */
    static String emptyString = StringDecoder.unmask("", 206);

    /**
     * Read from Settings.System in getDeviceFingerprint, which is separate from
     * developerSettingKey, the setting that getAdbEnabled reads.
     */
    static String adbSettingKey = StringDecoder.decode("", 390);
    static String infoSeparator = StringDecoder.decode("", 386);

    /**
     * Private preferences file and key where getUniqueId stores its generated UUID on lower SDK
     * levels.
     */
    static String prefsName = StringDecoder.unmask("", 286);
    static String prefsKey = StringDecoder.unmask("", 318);

    static String androidIdKey = StringDecoder.decode("", 416);

    static String logTag = StringDecoder.unmask("", 0xe6a0 ^ (CYFIntegrityChecker.tagSeed >>> 16 & 0xffff));
    static String logLabel = StringDecoder.unscramble("", 0x9b62 ^ (CYFIntegrityChecker.labelSeed >>> 16 & 0xffff));
    static String displayLogMessage = StringDecoder.unscramble("", 0xa412 ^ (CYFIntegrityChecker.displaySeed >>> 16 & 0xffff));

    /**
     * Leading text of the strings built by getDeviceFingerprint and getDeviceBaseInfo
     * respectively.
     */
    static String deviceInfoPrefix = StringDecoder.unscramble("", 0x6217 ^ (CYFIntegrityChecker.deviceSeed >>> 16 & 0xffff));
    static String systemInfoPrefix = StringDecoder.decrypt("", 0x7229 ^ (CYFIntegrityChecker.buildSeed & 0xffff));

    static String accessibilityServiceKey = StringDecoder.decrypt("", 0x9bfa ^ (CYFIntegrityChecker.serviceSeed >>> 16 & 0xffff));
    static String developerSettingKey = StringDecoder.unscramble("", 118);

    /**
     * Permission checked before any biometric or fingerprint query; biometricClassName must load
     * for isBiometricAvailable to go further.
     */
    static String biometricPermission = StringDecoder.unmask("", 0x1c57 ^ (CYFIntegrityChecker.permissionSeed >>> 16 & 0xffff));
    static String biometricClassName = StringDecoder.decrypt("", 0x68be ^ (CYFIntegrityChecker.buildSeed >>> 16 & 0xffff));

    static String telephonyServiceKey = StringDecoder.unscramble("", 0x63f4 ^ (CYFIntegrityChecker.deviceSeed & 0xffff));
    static String batteryServiceKey = StringDecoder.decrypt("", 519);

    static String fingerprintServiceKey = StringDecoder.unscramble("", 0xaa02 ^ (CYFIntegrityChecker.sensorSeed >>> 16 & 0xffff));

    /**
     * The first of three class names that probeRootClasses tries, in order.
     */
    static String primaryRootClass = StringDecoder.decode("", 448);

    static String secondaryRootClass = StringDecoder.decode("", 0x1fed ^ (CYFIntegrityChecker.permissionSeed & 0xffff));
    static String fallbackRootClass = StringDecoder.decrypt("", 560);

    DeviceInfoCollector() {}

    /**
     * Uses Settings.Global at or above an SDK threshold derived from settingsSeed and
     * Settings.Secure below it, reading the same key; an absent setting gives 0.
     */
    public static int getAdbEnabled(Context ctx) throws Exception {
        if (Build.VERSION.SDK_INT >= (CYFIntegrityChecker.settingsSeed >>> 16 & 0xff ^ 0xc6)) {
            return Settings.Global.getInt(ctx.getContentResolver(), developerSettingKey, 0);
        } else {
            return Settings.Secure.getInt(ctx.getContentResolver(), developerSettingKey, 0);
        }
    }

    /**
     * At or above an SDK threshold derived from identitySeed, returns the secure setting named by
     * androidIdKey on every call without caching it; below that, it creates a random UUID once and
     * keeps it in private SharedPreferences so that later calls return the same value.
     */
    public static String getUniqueId(Application ctx) {
        emptyString.intern();
        if (Build.VERSION.SDK_INT >= (CYFIntegrityChecker.identitySeed >>> 16 & 0xff ^ 0xc8)) {
            return Settings.Secure.getString(ctx.getContentResolver(), androidIdKey.intern());
        }

        SharedPreferences sharedPrefs = ctx.getSharedPreferences(prefsName.intern(), Context.MODE_PRIVATE);

        // The default is interned, so an identity check detects a missing entry
        String id = sharedPrefs.getString(prefsKey.intern(), emptyString.intern());
        if (id == emptyString.intern()) {
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(prefsKey.intern(), id);
            // commit writes synchronously; if it fails, this call still returns the new id, but
            // the next call finds no entry and creates another.
            editor.commit();
        }
        return id;
    }

    /**
     * Produces systemInfoPrefix + release + sep + manufacturer + sep + model + sep + language,
     * where sep is infoSeparator.
     */
    public static String getDeviceBaseInfo() {
        String info = systemInfoPrefix +
                Build.VERSION.RELEASE +
                infoSeparator +
                Build.MANUFACTURER +
                infoSeparator +
                Build.MODEL +
                infoSeparator +
                Locale.getDefault().getLanguage() +
                "";
        return info;
    }

    /**
     * Gives versionName, a space, then versionCode, for example "2.1 37"; it stays emptyString if
     * the package is not found, and the result is logged either way.
     */
    public String getAppVersion(Application ctx) {
        String version = emptyString;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pInfo.versionName + " " + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Log.write(logTag, logLabel + version);
        return version;
    }

    /**
     * Waits for the command to exit, then returns the text after the first splitRegex match on the
     * first output line that contains searchKey. It returns null if no line matches; any
     * exception, including a matching line with no separator where index 1 is out of range, is
     * recorded and gives unknownValue.
     */
    public String readShellProperty() {
        try {
            Process process = Runtime.getRuntime().exec(shellCommand);
            process.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            do {
                line = reader.readLine();
                if (line == null) {
                    return line;
                }
            }
            while (!line.contains(searchKey));
            return line.split(splitRegex)[1];
        } catch (Exception ex) {
            ExceptionReporter.recordException(ex);
            return unknownValue;
        }
    }

    /**
     * Covers enabled services of every feedback type and keeps only those whose app is neither a
     * system app nor an updated system app; each is written as package name plus service name, and
     * all are joined with no separator; the result is emptyString when the manager is missing or
     * no service qualifies.
     */
    @SuppressLint("MissingPermission")
    public String getEnabledAccessibilityServices(Application ctx) {
        String result = emptyString;
        AccessibilityManager accessibilityManager = (AccessibilityManager) ctx.getSystemService(accessibilityServiceKey);
        if (accessibilityManager == null) {
            return result;
        }
        List<AccessibilityServiceInfo> accessibilityServiceInfoList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        List<String> accs = new ArrayList<String>();
        for (AccessibilityServiceInfo accessibilityServiceInfo : accessibilityServiceInfoList) {
            ServiceInfo serviceInfo = accessibilityServiceInfo.getResolveInfo().serviceInfo;
            if ((serviceInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (serviceInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                accs.add(serviceInfo.packageName + "" + serviceInfo.name);
            }
        }
        result = TextUtils.join("", accs);
        return result;
    }

    /**
     * Appends to deviceInfoPrefix the screen size, battery state, orientation, settings,
     * identifiers and Build fields in a fixed order, with no separators between them. Free-text
     * values go through StringEncoder.encode, while the numbers, packageName and androidId are
     * appended unchanged. A null context returns emptyString, but only after the log line is
     * written; exceptions from getAdbEnabled reach the caller.
     */
    public String getDeviceFingerprint(Application ctx) throws Exception {
        Log.write(logTag, displayLogMessage);
        if (ctx == null) {
            return emptyString;
        }
        String deviceFingerprint = emptyString;
        ctx.getPackageManager();

        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        BatteryManager mBatteryManager = (BatteryManager) ctx.getSystemService(batteryServiceKey);
        int batteryLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        Boolean charging = mBatteryManager.isCharging();
        // The charging flag goes first and is written below as 1 or 0; the capacity percentage
        // goes second.
        Pair batteryInfo = new Pair(charging, batteryLevel);

        // Coded 1 for portrait, 2 for landscape and -1 for any other configuration value.
        int orientation = -1;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 2;
        }

        String language = Locale.getDefault().getLanguage();

        String version = Build.VERSION.RELEASE;
        // Only a stored 1 counts as on, so a stored 2 becomes 0.
        int adbEnabled = Settings.System.getInt(ctx.getContentResolver(), adbSettingKey, 0) == 1 ? 1 : 0;

        String model = Build.MODEL;
        String bootloader = Build.BOOTLOADER;
        String hardware = Build.HARDWARE;
        // emulator and developmentSettingsEnabled are never assigned again, so they are encoded
        // from emptyString.
        String emulator = emptyString;
        String packageName = ctx.getPackageName();
        String developmentSettingsEnabled = emptyString;
        String androidId = getUniqueId(ctx);
        // 1 whenever the configuration reports any keyboard type other than none.
        int isDirectHardwareKeyboard =
                ctx.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS ? 0 : 1;
        int isAdbEnabled = getAdbEnabled(ctx);

        // Values not read because of a failure stay empty; the SDK level stays -1 if the version fields fail
        String codeName = emptyString;
        String incremental = emptyString;
        int sdkInt = -1;
        String manufacturer = emptyString;
        String product = emptyString;
        String tags = emptyString;
        String type = emptyString;
        String user = emptyString;
        String displayfd = emptyString;
        String board = emptyString;
        String brand = emptyString;
        String device = emptyString;
        String fingerprintfd = emptyString;
        String host = emptyString;
        String id = emptyString;
        try {
            codeName = Build.VERSION.CODENAME;
            incremental = Build.VERSION.INCREMENTAL;
            sdkInt = Build.VERSION.SDK_INT;
            manufacturer = Build.MANUFACTURER;
            product = Build.PRODUCT;
            tags = Build.TAGS;
            type = Build.TYPE;
            user = Build.USER;
            displayfd = Build.DISPLAY;
            board = Build.BOARD;
            brand = Build.BRAND;
            device = Build.DEVICE;
            fingerprintfd = Build.FINGERPRINT;
            host = Build.HOST;
            id = Build.ID;
        } catch (Exception e) {

        }

        // With no delimiters, a field can only be told apart by its position, so reordering or
        // inserting values changes how the whole result reads.
        deviceFingerprint += deviceInfoPrefix +
                "" +
                heightPixels +
                "" +
                widthPixels +
                "" +
                (((Boolean) batteryInfo.first) ? 1 : 0) +
                "" +
                batteryInfo.second +
                "" +
                orientation +
                "" +
                StringEncoder.encode(language) +
                "" +
                StringEncoder.encode(version) +
                "" +
                adbEnabled +
                "" +
                StringEncoder.encode(model) +
                "" +
                StringEncoder.encode(bootloader) +
                "" +
                StringEncoder.encode(hardware) +
                "" +
                StringEncoder.encode(emulator) +
                "" +
                packageName +
                "" +
                StringEncoder.encode(developmentSettingsEnabled) +
                "" +
                androidId +
                "" +
                isDirectHardwareKeyboard +
                "" +
                isAdbEnabled +
                "" +
                StringEncoder.encode(codeName) +
                "" +
                StringEncoder.encode(incremental) +
                "" +
                sdkInt +
                "" +
                StringEncoder.encode(manufacturer) +
                "" +
                StringEncoder.encode(product) +
                "" +
                StringEncoder.encode(tags) +
                "" +
                StringEncoder.encode(type) +
                "" +
                StringEncoder.encode(user) +
                "" +
                StringEncoder.encode(displayfd) +
                "" +
                StringEncoder.encode(board) +
                "" +
                StringEncoder.encode(brand) +
                "" +
                StringEncoder.encode(device) +
                "" +
                StringEncoder.encode(fingerprintfd) +
                "" +
                StringEncoder.encode(host) +
                "" +
                StringEncoder.encode(id);

        return deviceFingerprint;
    }

    /**
     * Stops at the first of primaryRootClass, secondaryRootClass and fallbackRootClass that
     * Class.forName can load, and that call also initializes the class it finds.
     */
    public String probeRootClasses() {
        String primaryRootRaw = primaryRootClass;
        String secondaryRootRaw = secondaryRootClass;
        String tertiaryRootRaw  = fallbackRootClass;

        try {
            Class.forName(primaryRootRaw);
            return "";
        } catch (Exception e) {
            try {
                Class.forName(secondaryRootRaw);
                return "";
            } catch (Exception e1) {
                try {
                    Class.forName(tertiaryRootRaw);
                    return "";
                } catch (Exception e2) {
                    return "";
                }
            }
        }
    }

    /**
     * Joins, with no separator, the signature hashes that CYFSigUtils returns for this app's own
     * package.
     */
    public String getAppSignatures(Application ctx) {
        new CYFSigUtils();
        return TextUtils.join("", CYFSigUtils.getSignatureHashes(ctx, ctx.getPackageName()));
    }

    /**
     * Returns the SIM operator name from the service found under telephonyServiceKey.
     */
    public String getSimOperator(Application ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(telephonyServiceKey);
        return manager.getSimOperatorName();
    }

    /**
     * True only when biometricClassName loads, the SDK level meets a threshold taken from the top
     * byte of deviceSeed, biometricPermission is granted (0 is PERMISSION_GRANTED) and
     * canAuthenticate returns 0, which is BIOMETRIC_SUCCESS. A missing class or any other
     * exception is recorded and gives false.
     */
    public boolean isBiometricAvailable(Context context) {
        try {
            Class.forName(biometricClassName);

            if (Build.VERSION.SDK_INT >= ((CYFIntegrityChecker.deviceSeed >>> 24) ^ 0x7e)) {
                if (ContextCompat.checkSelfPermission(context, biometricPermission) == 0) {
                    BiometricManager biometricManager = BiometricManager.from(context);
                    return biometricManager.canAuthenticate() == 0;
                }
            }
        } catch (Exception e) {
            ExceptionReporter.recordException(e);
        }
        return false;
    }

    /**
     * True only when the SDK level meets a threshold derived from sensorSeed, biometricPermission
     * is granted, and the fingerprint service exists, detects hardware and has at least one
     * enrolled fingerprint.
     */
    public boolean hasEnrolledFingerprint(Context context) {
        if (Build.VERSION.SDK_INT >= (CYFIntegrityChecker.sensorSeed >>> 8 & 0xff ^ 0xb)) {
            if (ContextCompat.checkSelfPermission(context, biometricPermission) == 0) {
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(fingerprintServiceKey);
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {

                    // Once the counter differs from its initial value, spin until it reads 42
                    if ((counter ^ 0x4db) != 0) {
                        int current;
                        do {
                            current = counter;
                        } while (current + 39 != 81);
                        // With current fixed at 42, this stores (42 ^ 0x7c7) * 46 = 2029 * 46 =
                        // 93334.
                        counter = (current ^ 0x7c7) * 46;
                        return true;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
