/*
 * Collects telephony, build, settings, network, locale and installed-app details from Android
 * system services and packs them into two cached strings: a device string made by buildDeviceInfo
 * and an extra string made by buildExtraInfo. The constructor looks up a TelephonyManager and
 * starts a background thread that fills both caches. getDeviceInfo and getExtraInfo return a
 * cache, or rebuild it on the caller's thread while its ready flag is false or the cache is null.
 * Each getter returns a string, falling back to fallbackValue when a permission is missing, a
 * value is absent or a call throws, so every field position gets a value. Labels, permission
 * names, setting keys and service names are made once at class load and shared by all instances.
 */
package com.lormeto.cyfsecurity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class CYFCommonAdditionalDeviceInfoManager {

    /**
     * Set by buildExtraInfo and again by the collection thread. It is volatile so a write made on
     * that thread is seen by getExtraInfo on another thread, which rebuilds the extra string while
     * this reads false.
     */
    private volatile Boolean extraInfoReady = false;
    /**
     * Same role for the device string. buildDeviceInfo sets it only after deviceInfoCache has been
     * assigned, so true together with a non-null cache means at least one full build has finished.
     */
    private volatile Boolean deviceInfoReady = false;
    /**
     * Application context taken in the constructor and used for permission checks, the content
     * resolver and system service lookups. Because it is the application context, the manager
     * holds no Activity alive.
     */
    private final Context context;

    // Markers for the state checks run after several lookups; the checked branches stay closed
    // while the markers keep these values.
    public static int stateMarker = 4822;
    /**
     * Both markers are public and not final. The checks compare them against exact values: 4822 ^
     * 0x12d6 is 0, 2717 ^ 0xa9d is 0, 4822 <= 4821 is false and 2717 > 2716 is true. Changing
     * either value anywhere changes which branches those checks enter.
     */
    public static int stateMarkerAlt = 2717;

    /**
     * Placed between the release string and the SDK level in getOsVersionInfo.
     */
    static String separator;
    /**
     * Returned by every getter that cannot read its value. getUserAgentValue also compares
     * userAgent with it to tell whether a real user agent has been loaded yet.
     */
    static String fallbackValue;
    /**
     * Returned only by getIpAddress, and only when the Wi-Fi manager or its connection info is
     * null or a call throws.
     */
    static String defaultIpAddress;
    static String edgeLabel;
    /**
     * edgeLabel, gprsLabel, hsdpaLabel, hspaLabel, hsupaLabel, umtsLabel and lteLabel are what
     * getDataNetworkType returns for the matching TelephonyManager network types. Every other type
     * maps to unknownLabel.
     */
    static String gprsLabel;
    static String hsdpaLabel;
    static String hspaLabel;
    static String hsupaLabel;
    static String umtsLabel;
    static String lteLabel;
    static String osPrefix;
    /**
     * cdmaLabel, gsmLabel, noneLabel and sipLabel are returned by getPhoneType for the matching
     * PHONE_TYPE constants. unknownLabel is shared with getDataNetworkType for codes outside the
     * mapped set.
     */
    static String cdmaLabel;
    static String gsmLabel;
    static String noneLabel;
    static String unknownLabel;
    static String sipLabel;
    /**
     * bluetoothPermission gates reading the Bluetooth adapter name. phoneStatePermission gates
     * every TelephonyManager call and getSerial.
     */
    static String bluetoothPermission;
    static String phoneStatePermission;
    /**
     * floatSettingKey and secondFloatSettingKey are read as Settings.Global floats,
     * globalSettingKey and flagSettingKey as Settings.Global ints compared with 1, and
     * systemSettingKey as a Settings.System int.
     */
    static String floatSettingKey;
    static String globalSettingKey;
    static String flagSettingKey;
    static String systemSettingKey;
    /**
     * telephonyServiceName, telecomServiceName and wifiServiceName are passed to getSystemService,
     * and the results are cast to TelephonyManager, TelecomManager and WifiManager.
     */
    static String telephonyServiceName;
    static String telecomServiceName;
    static String secondFloatSettingKey;
    static String wifiServiceName;

    /**
     * Null if getSystemService returns nothing for telephonyServiceName. Every telephony getter
     * checks it before use, so a device without telephony yields fallbackValue rather than an
     * exception.
     */
    private final TelephonyManager telephonyManager;
    /**
     * Written by buildDeviceInfo, from the caller of getDeviceInfo and from the collection and
     * refresh threads. Whichever assignment happens last is the value that gets returned.
     */
    private String deviceInfoCache = null;
    /**
     * Written only by buildExtraInfo, from the collection thread or from getExtraInfo.
     */
    private String extraInfoCache = null;
    /**
     * Instance initializers run after the class's static block, so this starts as the decoded
     * fallbackValue, not null. loadUserAgent replaces it.
     */
    private String userAgent = fallbackValue;

    static {
        // Each string below comes from one StringDecoder call at class load, before any instance
        // exists, so the constructor and all getters can rely on these being set. Selectors are
        // either fixed numbers or values derived from CYFIntegrityChecker fields, so the strings
        // chosen by the latter depend on those fields at load time.
        separator = StringDecoder.decodeEntry("", 385);
        int seed = CYFIntegrityChecker.seedWord & 0xffff;
        // (seed | c) - c equals seed & ~c, and (~seed & c) has no bits in common with it, so their
        // sum is seed ^ c with c = 0x47c7 = 18375. For example, seed 0 gives 18375 - 18375 + 18375
        // = 18375, which is 0 ^ 0x47c7.
        fallbackValue = StringDecoder.decodeValue("", (seed | 0x47c7) - 18375 + (~seed & 0x47c7));
        defaultIpAddress = StringDecoder.decodeText("", 386);
        // In Java, >>> binds tighter than &, and & tighter than ^. This therefore reads
        // ((checksumWord >>> 16) & 0xffff) ^ 0xb596: the upper 16 bits of the word XORed with the
        // constant. The other computed selectors follow the same pattern.
        edgeLabel = StringDecoder.decodeName("", CYFIntegrityChecker.checksumWord >>> 16 & 0xffff ^ 0xb596);
        gprsLabel = StringDecoder.decodeEntry("", CYFIntegrityChecker.signatureWord >>> 16 & 0xffff ^ 0x4097);
        hsdpaLabel = StringDecoder.decodeValue("", CYFIntegrityChecker.digestWord >>> 16 & 0xffff ^ 0xe7e9);
        hspaLabel = StringDecoder.decodeText("", CYFIntegrityChecker.hashWord >>> 16 & 0xffff ^ 0x9249);
        hsupaLabel = StringDecoder.decodeName("", 448);
        umtsLabel = StringDecoder.decodeEntry("", 408);
        // Uses the low 16 bits of tokenWord rather than the upper half. The form is (tokenWord &
        // 0xffff) ^ 0x4ea0.
        lteLabel = StringDecoder.decodeValue("", CYFIntegrityChecker.tokenWord & 0xffff ^ 0x4ea0);
        osPrefix = StringDecoder.decodeText("", 415);
        cdmaLabel = StringDecoder.decodeName("", CYFIntegrityChecker.paddingWord >>> 16 & 0xffff ^ 0x6209);
        gsmLabel = StringDecoder.decodeEntry("", CYFIntegrityChecker.checksumWord & 0xffff ^ 0x366);
        noneLabel = StringDecoder.decodeValue("", CYFIntegrityChecker.nonceWord >>> 16 & 0xffff ^ 0xa5ff);
        unknownLabel = StringDecoder.decodeText("", CYFIntegrityChecker.checksumWord >>> 16 & 0xffff ^ 0xb58a);
        sipLabel = StringDecoder.decodeName("", 476);
        bluetoothPermission = StringDecoder.decodeEntry("", CYFIntegrityChecker.hashWord & 0xffff ^ 0x7fa4);
        phoneStatePermission = StringDecoder.decodeValue("", 456);
        floatSettingKey = StringDecoder.decodeText("", 444);
        globalSettingKey = StringDecoder.decodeName("", 488);
        flagSettingKey = StringDecoder.decodeEntry("", CYFIntegrityChecker.offsetWord & 0xffff ^ 0x6f87);
        systemSettingKey = StringDecoder.decodeValue("", 496);
        telephonyServiceName = StringDecoder.decodeText("", CYFIntegrityChecker.indexWord & 0xffff ^ 0x3a83);
        telecomServiceName = StringDecoder.decodeName("", CYFIntegrityChecker.versionWord >>> 16 & 0xffff ^ 0xa356);
        secondFloatSettingKey = StringDecoder.decodeEntry("", 481);
        wifiServiceName = StringDecoder.decodeValue("", 528);
    }

    private final static String classTag = CYFCommonAdditionalDeviceInfoManager.class.toString();

    /**
     * Returns fallbackValue without touching telephony. It fills one fixed position of the device
     * string.
     */
    @SuppressLint("MissingPermission")
    private String getSubscriberIdFallback() {
        return fallbackValue;
    }

    /**
     * Returns the registered network operator name when phone-state permission is granted and the
     * name is non-empty. An exception returns fallbackValue at once. A denied permission, a null
     * manager or an empty name falls through to the marker check below.
     */
    @SuppressLint("MissingPermission")
    private String getNetworkOperatorName() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String operator = telephonyManager.getNetworkOperatorName();
                if (operator != null && !operator.isEmpty()) {
                    return operator;
                }
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // With stateMarker at 4822, XOR with 0x12d6 (also 4822) gives 0. The block is skipped and
        // fallbackValue is returned.
        if ((stateMarker ^ 0x12d6) != 0) {
            if (stateMarkerAlt > 2716) {
                while (true) {
                    int marker = stateMarker;
                    int probe = marker + 26;
                    check:
                    {
                        if (probe != 83) {
                            if (probe != 140) {
                                if (probe != 158) {
                                    if (probe != 231) {
                                        continue;
                                    }
                                    break check;
                                }
                                stateMarker = marker >> 111 ^ 0x107e;
                                if ((stateMarkerAlt ^ 0xa9d) != 0) {
                                    while (true) {
                                        int altMarker = stateMarkerAlt;
                                        int altProbe = altMarker + 65;
                                        if (altProbe != 35) {
                                            if (altProbe != 205) {
                                                if (altProbe != 360) {
                                                    continue;
                                                }
                                            } else {
                                                stateMarkerAlt = (altMarker ^ 0x45a) + altMarker;
                                            }
                                            stateMarkerAlt = stateMarkerAlt * 29 >> 81;
                                            continue;
                                        }
                                        stateMarkerAlt = (altMarker >> 91) + altMarker;
                                    }
                                }
                            }
                            while (true) {
                                stateMarker >>= 6;
                            }
                        }
                        stateMarker = (marker + marker) * 81;
                    }
                    stateMarker = stateMarker >> 86 >> 124;
                    if ((stateMarkerAlt ^ 0xa9d) != 0) {
                        break;
                    }
                }
            }
            while (true) {
                int marker = stateMarkerAlt;
                int probe = marker + 39;
                if (probe != 42) {
                    if (probe == 154) {
                        while (true) {
                            stateMarkerAlt = (stateMarkerAlt ^ 0x12e6) * 6270;
                        }
                    }
                    if (probe != 269) {
                        continue;
                    }
                    stateMarkerAlt = marker * 5546;
                }
                while (true) {
                    stateMarkerAlt = (stateMarkerAlt + marker) % 5;
                }
            }
        }
        return fallbackValue;
    }

    /**
     * Settings.System.getInt with default 0, so a missing key gives "0" and a stored 5 gives "5".
     * Only an exception produces fallbackValue.
     */
    private String getSystemSetting() {
        try {
            return String.valueOf(Settings.System.getInt(context.getContentResolver(), systemSettingKey, 0));
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    private String getModemFallback() {
        return fallbackValue;
    }

    /**
     * Reads the default Bluetooth adapter's name when bluetoothPermission is granted. A device
     * with no adapter gets null from getDefaultAdapter and falls through to the check below. A
     * null name from an existing adapter is returned as is.
     */
    @SuppressLint("MissingPermission")
    private String getBluetoothName() {
        try {
            if (ContextCompat.checkSelfPermission(context, bluetoothPermission)
                    == PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) return adapter.getName();
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 ^ 0x12d6 is 0, so this is skipped and fallbackValue is returned whenever the name
        // could not be read.
        if ((stateMarker ^ 0x12d6) != 0) {
            while (true) {
                int marker = stateMarker;
                int probe = marker + 52;
                if (probe != 34) {
                    if (probe != 211) {
                        continue;
                    }
                    stateMarker = marker * 56 >> 43 >> 22;
                    if (stateMarkerAlt > 2716) {
                        break;
                    }
                } else {
                    stateMarker = (marker ^ 0x10b6) * 117 ^ 0xc97;
                    if (stateMarkerAlt > 2716) {
                        break;
                    }
                }
                int altMarker;
                do {
                    altMarker = stateMarkerAlt;
                } while (altMarker + 52 != 50);
                while (true) {
                    stateMarkerAlt = ((stateMarkerAlt ^ 0xd22) >> 59) + altMarker;
                }
            }
        }
        return fallbackValue;
    }

    /**
     * Build.VERSION.SECURITY_PATCH is returned as it stands; only a null value or a throw gives
     * fallbackValue.
     */
    private String getSecurityPatch() {
        try {
            String patch = Build.VERSION.SECURITY_PATCH;
            if (patch != null) return patch;
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * String.valueOf turns the boolean into "true" or "false". The other capability getters use
     * the same form.
     */
    private String isSmsCapable() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                return String.valueOf(telephonyManager.isSmsCapable());
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so a denied permission or a null manager skips straight to
        // fallbackValue.
        if (stateMarker <= 4821) {
            done:
            {
                if ((stateMarkerAlt ^ 0xa9d) != 0) {
                    while (true) {
                        int marker = stateMarkerAlt;
                        int probe = marker + 39;
                        if (probe != 33) {
                            if (probe != 38) {
                                continue;
                            }
                            break done;
                        }
                        stateMarkerAlt = (marker >> 108) * 122;
                        break;
                    }
                }
                scan:
                while (true) {
                    int marker = stateMarker;
                    int probe = marker + 26;
                    if (probe != 71) {
                        if (probe != 213) {
                            if (probe != 258) {
                                if (probe != 428) {
                                    continue;
                                }
                                stateMarker = marker % 83 % 101 + marker;
                                if ((stateMarkerAlt ^ 0xa9d) != 0) {
                                    while (true) {
                                        int altMarker = stateMarkerAlt;
                                        int altProbe = altMarker + 78;
                                        if (altProbe != 77) {
                                            if (altProbe != 266) {
                                                if (altProbe != 417) {
                                                    continue;
                                                }
                                            } else {
                                                stateMarkerAlt = (altMarker >> 43) % 77 % 5;
                                            }
                                            while (true) {
                                                stateMarkerAlt ^= 0xef2;
                                            }
                                        }
                                        stateMarkerAlt = (altMarker ^ 0x842) * 95 % 9;
                                    }
                                }
                            }
                            stateMarker = (stateMarker % 24 + marker) * 6;
                            if (stateMarkerAlt <= 2716) {
                                while (true) {
                                    int altMarker = stateMarkerAlt;
                                    int altProbe = altMarker + 39;
                                    if (altProbe != 33) {
                                        if (altProbe != 38) {
                                            continue;
                                        }
                                        break scan;
                                    }
                                    stateMarkerAlt = (altMarker >> 108) * 122;
                                    break;
                                }
                            }
                            continue;
                        }
                    } else {
                        stateMarker = (marker * 47 ^ 0x538) * 57;
                    }
                    while (true) {
                        stateMarker = (stateMarker >> 102) + marker + marker;
                    }
                }
            }
            while (true) {
                stateMarkerAlt = (stateMarkerAlt * 91 ^ 0xaaa) * 6;
            }
        }
        return fallbackValue;
    }

    /**
     * Language and country are joined with nothing between them: "en" and "US" give "enUS". A
     * locale with no country gives just the language code.
     */
    private String getLocaleInfo() {
        try {
            return Locale.getDefault().getLanguage() + Locale.getDefault().getCountry();
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Only a stored 1 becomes "true". A missing key takes the default 0 and gives "false", and a
     * stored 2 also gives "false".
     */
    private String getGlobalSettingFlag() {
        try {
            int enabled = Settings.Global.getInt(context.getContentResolver(), globalSettingKey, 0);
            return String.valueOf(enabled == 1);
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Same shape as isSmsCapable, reporting TelephonyManager.isWorldPhone as "true" or "false".
     */
    private String isWorldPhone() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                return String.valueOf(telephonyManager.isWorldPhone());
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so this falls through to fallbackValue.
        if (stateMarker <= 4821) {
            while (true) {
                int marker = stateMarker;
                int probe = marker + 26;
                if (probe == 8) {
                    break;
                }
                if (probe != 123) {
                    continue;
                }
                stateMarker = (marker ^ 0x13e4) >> 100;
            }
            while (true) {
                stateMarker = (stateMarker >> 80 ^ 0x1326) * 82;
            }
        }
        return fallbackValue;
    }

    /**
     * Calls the getters left to right in this fixed order and joins their encoded results.
     * Anything that reads fields by position depends on this order, so inserting, removing or
     * moving a call shifts every later field. The "" joins add no characters, so field boundaries
     * come from whatever encodeField returns. isRefresh reaches only getUserAgentValue, the last
     * field.
     */
    private void buildDeviceInfo(Boolean isRefresh) {
        deviceInfoCache =
                StringEncoder.encodeField(getVoicemailFallback()) + "" +
                        StringEncoder.encodeField(getMmsUaProfUrl()) + "" +
                        StringEncoder.encodeField(getMmsUserAgent()) + "" +
                        StringEncoder.encodeField(getNetworkCountryIso()) + "" +
                        StringEncoder.encodeField(getMccMnc()) + "" +
                        StringEncoder.encodeField(getNetworkOperatorName()) + "" +
                        StringEncoder.encodeField(getDataNetworkType()) + "" +
                        StringEncoder.encodeField(getPhoneCount()) + "" +
                        StringEncoder.encodeField(getPhoneType()) + "" +
                        StringEncoder.encodeField(getCarrierFallback()) + "" +
                        StringEncoder.encodeField(fallbackValue) + "" +
                        StringEncoder.encodeField(getBuildFallback()) + "" +
                        StringEncoder.encodeField(fallbackValue) + "" +
                        StringEncoder.encodeField(getSubscriberIdFallback()) + "" +
                        StringEncoder.encodeField(getHearingAidSupport()) + "" +
                        StringEncoder.encodeField(isNetworkRoaming()) + "" +
                        StringEncoder.encodeField(isSmsCapable()) + "" +
                        StringEncoder.encodeField(isTtyModeSupported()) + "" +
                        StringEncoder.encodeField(isVoiceCapable()) + "" +
                        StringEncoder.encodeField(isWorldPhone()) + "" +
                        StringEncoder.encodeField(fallbackValue) + "" +
                        StringEncoder.encodeField(getRadioVersion()) + "" +
                        StringEncoder.encodeField(getSerial()) + "" +
                        StringEncoder.encodeField(getSupported32BitAbis()) + "" +
                        StringEncoder.encodeField(getSupported64BitAbis()) + "" +
                        StringEncoder.encodeField(getBuildTime()) + "" +
                        StringEncoder.encodeField(getImsiFallback()) + "" +
                        StringEncoder.encodeField(getSecurityPatch()) + "" +
                        StringEncoder.encodeField(getFloatSetting()) + "" +
                        StringEncoder.encodeField(getGlobalSettingFlag()) + "" +
                        StringEncoder.encodeField(getFlagSetting()) + "" +
                        StringEncoder.encodeField(getSecondFloatSetting()) + "" +
                        StringEncoder.encodeField(getModemFallback()) + "" +
                        StringEncoder.encodeField(getSystemSetting()) + "" +
                        StringEncoder.encodeField(getSimOperatorFallback()) + "" +
                        StringEncoder.encodeField(getImeiFallback()) + "" +
                        StringEncoder.encodeField(getSimFallback()) + "" +
                        StringEncoder.encodeField(getInstalledAppPackages()) + "" +
                        StringEncoder.encodeField(getUserAgentValue(isRefresh));

        // Assigned after deviceInfoCache, so a thread that sees true through this volatile write
        // also sees the new cache.
        deviceInfoReady = true;
    }

    /**
     * Maps the four PHONE_TYPE constants to their labels and any other code to unknownLabel.
     * Permission is checked with Context.checkSelfPermission here rather than ContextCompat; a
     * denied permission or a null manager gives fallbackValue.
     */
    private String getPhoneType() {
        try {
            if (telephonyManager != null && context.checkSelfPermission(phoneStatePermission) == PackageManager.PERMISSION_GRANTED) {
                switch (telephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        return noneLabel;
                    case TelephonyManager.PHONE_TYPE_GSM:
                        return gsmLabel;
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        return cdmaLabel;
                    case TelephonyManager.PHONE_TYPE_SIP:
                        return sipLabel;
                    default:
                        return unknownLabel;
                }
            }
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getMccMnc() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String operator = telephonyManager.getNetworkOperator();
                // The length guard keeps substring(0, 3) from throwing. "12", an empty string or
                // null gives fallbackValue.
                if (operator != null && operator.length() >= 3) {
                    // The two pieces rejoin the code unchanged: "310260" becomes "310" + "" +
                    // "260" = "310260".
                    return operator.substring(0, 3) + "" + operator.substring(3);
                }
            }
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String isNetworkRoaming() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                return String.valueOf(telephonyManager.isNetworkRoaming());
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so a denied permission or a null manager gives fallbackValue.
        if (stateMarker <= 4821) {
            while (true) {
                int marker = stateMarker;
                int probe = marker + 26;
                if (probe != 44) {
                    if (probe != 199) {
                        if (probe != 345) {
                            continue;
                        }
                        stateMarker = marker + marker ^ 0x1530;
                    }
                    while (true) {
                        stateMarker = stateMarker + marker >> 107;
                    }
                }
                stateMarker = (marker ^ 0x8cd) + marker;
            }
        }
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getSimOperatorFallback() {
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getHearingAidSupport() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                return String.valueOf(telephonyManager.isHearingAidCompatibilitySupported());
            }
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Reports TelephonyManager.isVoiceCapable. An exception returns fallbackValue at once, and a
     * denied permission falls through to the check below.
     */
    private String isVoiceCapable() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                return String.valueOf(telephonyManager.isVoiceCapable());
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so this falls through to fallbackValue.
        if (stateMarker <= 4821) {
            while (true) {
                int marker = stateMarker;
                int probe = marker + 26;
                if (probe != 74) {
                    if (probe != 88) {
                        continue;
                    }
                    stateMarker = marker * 24 % 93;
                    break;
                }
                stateMarker = marker % 56 + marker;
                if (stateMarkerAlt <= 2716) {
                    while (true) {
                        int altMarker = stateMarkerAlt;
                        int altProbe = altMarker + 39;
                        if (altProbe != 53) {
                            if (altProbe != 137) {
                                if (altProbe != 216) {
                                    continue;
                                }
                                while (true) {
                                    stateMarkerAlt = stateMarkerAlt % 124 * 28;
                                }
                            }
                            while (true) {
                                stateMarkerAlt = stateMarkerAlt >> 81 ^ 0xa4a;
                            }
                        }
                        stateMarkerAlt = ((altMarker ^ 0x8a0) >> 84) % 42;
                        break;
                    }
                }
            }
        }
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getSerial() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED) {
                // The level is ((versionWord >>> 16) & 0xff) ^ 0xb6, following Java precedence.
                // Build.getSerial is called twice: once for the null test and once for the value.
                if (Build.VERSION.SDK_INT >= (CYFIntegrityChecker.versionWord >>> 16 & 0xff ^ 0xb6)
                        && Build.getSerial() != null) {
                    return Build.getSerial();
                } else {
                    return Build.SERIAL;
                }
            }
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Builds the device string and then the extra string on one new thread, so the extra string
     * waits until every device getter has run. The try covers only creating and starting the
     * thread; anything thrown inside run ends that thread without reaching this catch.
     */
    private void startBackgroundCollection() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Passing false makes getUserAgentValue load the user agent on this background
                    // thread instead of starting another one.
                    buildDeviceInfo(false);
                    deviceInfoReady = true;
                    buildExtraInfo();
                    extraInfoReady = true;
                }
            }).start();
        } catch (Exception ignored) {}
    }

    private String getCarrierFallback() {
        return fallbackValue;
    }

    /**
     * Asks WebSettings for the default WebView user agent. On failure it resets userAgent to
     * fallbackValue, which makes the next getUserAgentValue(true) try again.
     */
    private void loadUserAgent() {
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception ignored) {
            userAgent = fallbackValue;
        }
    }

    @SuppressLint("MissingPermission")
    private String getDataNetworkType() {
        try {
            if (telephonyManager != null && context.checkSelfPermission(phoneStatePermission) == PackageManager.PERMISSION_GRANTED) {
                int type = telephonyManager.getDataNetworkType();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return gprsLabel;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return edgeLabel;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return umtsLabel;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return hsdpaLabel;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return hspaLabel;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return hsupaLabel;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return lteLabel;
                    default:
                        return unknownLabel;
                }
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 2717 ^ 0xa9d is 0, so a denied permission or a null manager ends at fallbackValue.
        if ((stateMarkerAlt ^ 0xa9d) != 0) {
            while (true) {
                int marker = stateMarkerAlt;
                int probe = marker + 156;
                if (probe != 66) {
                    if (probe != 245) {
                        if (probe != 441) {
                            continue;
                        }
                        stateMarkerAlt = (marker ^ 0x746) % 60;
                    }
                    while (true) {
                        stateMarkerAlt = (stateMarkerAlt + marker) % 24;
                    }
                }
                stateMarkerAlt = marker + marker >> 48 >> 84;
                break;
            }
        }
        return fallbackValue;
    }

    /**
     * Settings.Global float with default 1.0f, so a missing key gives "1.0". Only an exception
     * gives fallbackValue.
     */
    private String getSecondFloatSetting() {
        try {
            return String.valueOf(Settings.Global.getFloat(context.getContentResolver(), secondFloatSettingKey, 1.0f));
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    private String getSimFallback() {
        return fallbackValue;
    }

    /**
     * Joins the device's 64-bit ABIs. A device that reports none has an empty array, skips the
     * loop and falls through to the check below.
     */
    private String getSupported64BitAbis() {
        try {
            if (android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                String result = "";
                for (int i = 0; i < android.os.Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                    result += "" + android.os.Build.SUPPORTED_64_BIT_ABIS[i];
                }
                return result.substring(1);
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so an empty ABI list gives fallbackValue.
        if (stateMarker <= 4821) {
            if (stateMarkerAlt <= 2716) {
                while (true) {
                    int marker = stateMarkerAlt;
                    if (marker + 65 != 12) {
                        continue;
                    }
                    stateMarkerAlt = marker * 21 >> 67;
                }
            }
            int marker;
            while (true) {
                marker = stateMarker;
                int probe = marker + 52;
                if (probe != 90) {
                    if (probe != 241) {
                        if (probe != 284) {
                            if (probe != 391) {
                                continue;
                            }
                            break;
                        }
                        do {
                            stateMarker = (stateMarker ^ 0x9d9) % 64 + marker;
                        } while (stateMarkerAlt > 2716);
                        while (true) {
                            int altMarker = stateMarkerAlt;
                            int altProbe = altMarker + 104;
                            int next;
                            if (altProbe != 23) {
                                if (altProbe != 153) {
                                    if (altProbe != 165) {
                                        continue;
                                    }
                                    while (true) {
                                        stateMarkerAlt = stateMarkerAlt % 2 % 124 >> 75;
                                    }
                                }
                                next = (altMarker + altMarker) % 67;
                            } else {
                                next = altMarker * 11956;
                            }
                            stateMarkerAlt = next;
                        }
                    }
                } else {
                    stateMarker = (stateMarker ^ 0x4cc) + marker + marker;
                }
                stateMarker = stateMarker + marker ^ 0x1011;
                break;
            }
            while (true) {
                stateMarker = (stateMarker * 45 >> 35) % 85;
                stateMarker = (stateMarker ^ 0x4cc) + marker + marker;
                stateMarker = stateMarker + marker ^ 0x1011;
            }
        }
        return fallbackValue;
    }

    /**
     * Same as getSupported64BitAbis but for the 32-bit ABI list.
     */
    private String getSupported32BitAbis() {
        try {
            if (android.os.Build.SUPPORTED_32_BIT_ABIS.length > 0) {
                String result = "";
                for (int i = 0; i < android.os.Build.SUPPORTED_32_BIT_ABIS.length; i++) {
                    result += "" + android.os.Build.SUPPORTED_32_BIT_ABIS[i];
                }
                return result.substring(1);
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 2717 ^ 0xa9d is 0, so an empty list gives fallbackValue.
        if ((stateMarkerAlt ^ 0xa9d) != 0) {
            while (true) {
                int marker = stateMarkerAlt;
                int probe = marker + 52;
                if (probe != 87) {
                    if (probe != 96) {
                        continue;
                    }
                    stateMarkerAlt = (marker ^ 0xcab) % 74 % 59;
                    break;
                }
                while (true) {
                    stateMarkerAlt = (stateMarkerAlt + marker) * 116 ^ 0x1374;
                }
            }
        }
        return fallbackValue;
    }

    /**
     * Converts the raw offset from milliseconds to minutes. UTC+05:30 is 19800000 ms, giving
     * "330"; UTC-08:00 gives "-480". The raw offset leaves out daylight saving, so the value does
     * not change with the season.
     */
    private String getTimeZoneOffset() {
        try {
            return String.valueOf(java.util.TimeZone.getDefault().getRawOffset() / 60000);
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Number of phone slots the device reports, under phone-state permission. A null manager or a
     * denied permission gives fallbackValue.
     */
    private String getPhoneCount() {
        try {
            if (telephonyManager != null && context.checkSelfPermission(phoneStatePermission) == PackageManager.PERMISSION_GRANTED) {
                return String.valueOf(telephonyManager.getPhoneCount());
            }
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getMmsUaProfUrl() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String url = telephonyManager.getMmsUAProfUrl();
                if (url != null && !url.isEmpty()) return url;
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 ^ 0x12d6 is 0, so this is skipped.
        if ((stateMarker ^ 0x12d6) != 0) {
            int marker;
            while (true) {
                marker = stateMarker;
                int probe = marker + 26;
                if (probe == 37) {
                    break;
                }
                if (probe != 98) {
                    if (probe != 291) {
                        continue;
                    }
                } else {
                    stateMarker = marker % 84 >> 72;
                }
                while (true) {
                    stateMarker = stateMarker >> 29 ^ 0x1101;
                }
            }
            stateMarker = marker + marker + marker;
            if ((stateMarkerAlt ^ 0xa9d) != 0) {
                while (true) {
                    int altMarker = stateMarkerAlt;
                    int altProbe = altMarker + 26;
                    if (altProbe != 76) {
                        if (altProbe != 81) {
                            continue;
                        }
                        stateMarkerAlt = altMarker % 29 * 3906;
                        break;
                    }
                    while (true) {
                        stateMarkerAlt = (stateMarkerAlt + altMarker) % 47 % 69;
                    }
                }
            }
        }
        return fallbackValue;
    }

    /**
     * Lists installed applications with flag argument 0 and keeps only those whose flags lack
     * FLAG_SYSTEM. Their package names are joined and passed to StringEncoder.encodeList.
     */
    private String getInstalledAppPackages() {
        try {
            List<ApplicationInfo> apps = context.getPackageManager()
                    .getInstalledApplications(0);
            if (apps.size() > 0) {
                String result = "";
                for (ApplicationInfo info : apps) {
                    if ((ApplicationInfo.FLAG_SYSTEM & info.flags) == 0) {
                        result += "" + info.packageName;
                    }
                }
                // If every listed app carries FLAG_SYSTEM, result stays empty and execution falls
                // to the check below, giving fallbackValue. An empty app list does the same.
                if (!result.isEmpty()) {
                    return StringEncoder.encodeList(result.substring(1));
                }
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 2717 ^ 0xa9d is 0, so this is skipped.
        if ((stateMarkerAlt ^ 0xa9d) != 0) {
            while (true) {
                int marker = stateMarkerAlt;
                int probe = marker + 65;
                if (probe != 22) {
                    if (probe != 167) {
                        if (probe == 250) {
                            while (true) {
                                stateMarkerAlt = (stateMarkerAlt * 92 >> 95) + marker;
                            }
                        }
                        if (probe != 277) {
                            continue;
                        }
                        stateMarkerAlt = marker % 28 * 80;
                    }
                } else {
                    stateMarkerAlt = (marker >> 77) % 102 + marker;
                }
                while (true) {
                    stateMarkerAlt = stateMarkerAlt % 61 * 126;
                }
            }
        }
        return fallbackValue;
    }

    private String getImsiFallback() {
        return fallbackValue;
    }

    /**
     * Same rule as getGlobalSettingFlag: only a stored 1 gives "true", and a missing key gives
     * "false".
     */
    private String getFlagSetting() {
        try {
            return String.valueOf(Settings.Global.getInt(context.getContentResolver(), flagSettingKey, 0) == 1);
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Layout is osPrefix, codename, a space, release, separator, SDK level. Codename "REL",
     * release "14" and level 34 give osPrefix + "REL 14" + separator + "34".
     */
    private String getOsVersionInfo() {
        try {
            return osPrefix + Build.VERSION.CODENAME + " " + Build.VERSION.RELEASE + separator + Build.VERSION.SDK_INT;
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getNetworkCountryIso() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String iso = telephonyManager.getNetworkCountryIso();
                if (iso != null && !iso.isEmpty()) return iso;
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so this falls through to fallbackValue.
        if (stateMarker <= 4821) {
            if ((stateMarkerAlt ^ 0xa9d) != 0) {
                while (true) {
                    int marker = stateMarkerAlt;
                    if (marker + 39 != 45) {
                        continue;
                    }
                    stateMarkerAlt = (marker ^ 0x1424) % 48 + marker;
                }
            }
            while (true) {
                int marker = stateMarker;
                int probe = marker + 26;
                if (probe != 36) {
                    if (probe == 217) {
                        break;
                    }
                    if (probe == 340) {
                        while (true) {
                            stateMarker = stateMarker * 38 % 114;
                        }
                    }
                    if (probe != 525) {
                        continue;
                    }
                    stateMarker = (marker + marker) * 26;
                }
                stateMarker = stateMarker >> 50 ^ 0xe94;
                break;
            }
            while (true) {
                stateMarker = (stateMarker >> 21) % 27;
                if (stateMarkerAlt <= 2716) {
                    while (true) {
                        int marker = stateMarkerAlt;
                        int probe = marker + 52;
                        if (probe != 78) {
                            if (probe != 201) {
                                continue;
                            }
                            while (true) {
                                stateMarkerAlt = (stateMarkerAlt % 84 ^ 0x8ae) + marker;
                            }
                        }
                        stateMarkerAlt = (marker + marker) % 77;
                        break;
                    }
                }
                stateMarker = stateMarker >> 50 ^ 0xe94;
            }
        }
        return fallbackValue;
    }

    /**
     * Build.getRadioVersion is called twice, once for the null test and once for the value. A
     * device that reports no radio version gets fallbackValue.
     */
    private String getRadioVersion() {
        try {
            if (Build.getRadioVersion() != null) {
                return Build.getRadioVersion();
            }
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Settings.Global float with default 1.0f, so a missing key gives "1.0".
     */
    private String getFloatSetting() {
        try {
            return String.valueOf(
                    Settings.Global.getFloat(context.getContentResolver(), floatSettingKey, 1.0f));
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getMmsUserAgent() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                String agent = telephonyManager.getMmsUserAgent();
                if (agent != null && !agent.isEmpty()) return agent;
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so this falls through to fallbackValue.
        if (stateMarker <= 4821) {
            while (true) {
                int marker = stateMarker;
                int probe = marker + 26;
                if (probe != 43) {
                    if (probe != 121) {
                        if (probe != 320) {
                            continue;
                        }
                    } else {
                        stateMarker = (marker ^ 0x1904) * 25;
                    }
                    stateMarker = (stateMarker >> 47) % 75;
                    if ((stateMarkerAlt ^ 0xa9d) != 0) {
                        while (true) {
                            int altProbe = stateMarkerAlt + 26;
                            if (altProbe != 72) {
                                if (altProbe != 152) {
                                    continue;
                                }
                                while (true) {
                                    stateMarkerAlt = (stateMarkerAlt ^ 0x1573) * 50;
                                }
                            }
                            while (true) {
                                stateMarkerAlt = (stateMarkerAlt >> 12) * 88;
                            }
                        }
                    }
                    break;
                }
                stateMarker = (marker ^ 0xfd4) * 106 ^ 0xe3a;
                break;
            }
        }
        return fallbackValue;
    }

    /**
     * With isRefresh false, loads the user agent synchronously on the calling thread. With
     * isRefresh true, loads it on a new thread, and only while userAgent still equals
     * fallbackValue. In both cases it returns whatever userAgent holds when the method ends.
     */
    private String getUserAgentValue(Boolean isRefresh) {
        try {
            // A null isRefresh throws on unboxing. The catch swallows it and the current userAgent
            // is returned without any load.
            if (isRefresh) {
                if (Objects.equals(userAgent, fallbackValue)) {
                    // The refresh thread loads the agent and then rebuilds the whole device string
                    // with false. That rebuild loads the agent once more on the same thread, and
                    // its deviceInfoCache assignment may replace the one the caller is still
                    // making.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadUserAgent();
                            buildDeviceInfo(false);
                        }
                    }).start();
                }
            } else {
                loadUserAgent();
            }
        } catch (Exception ignored) {}
        // On the refresh path this is read before the new thread finishes, so the current build
        // still carries fallbackValue in its last field.
        return userAgent;
    }

    @SuppressLint("MissingPermission")
    private String getVoicemailFallback() {
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String isTtyModeSupported() {
        try {
            if (ContextCompat.checkSelfPermission(context, phoneStatePermission)
                    == PackageManager.PERMISSION_GRANTED && telephonyManager != null) {
                if (android.os.Build.VERSION.SDK_INT
                        >= (256 + (CYFIntegrityChecker.levelWord >>> 24 | 0xffffff00) ^ 0x82)) {
                    TelecomManager telecomManager =
                            (TelecomManager) context.getSystemService(telecomServiceName);
                    return String.valueOf(telecomManager.isTtySupported());
                }
                return String.valueOf(telephonyManager.isTtyModeSupported());
            }
        } catch (Exception ignored) {
            return fallbackValue;
        }
        // 4822 <= 4821 is false, so this falls through to fallbackValue.
        if (stateMarker <= 4821) {
            if ((stateMarkerAlt ^ 0xa9d) != 0) {
                while (true) {
                    int marker = stateMarkerAlt;
                    int probe = marker + 52;
                    if (probe != 66) {
                        if (probe != 75) {
                            continue;
                        }
                        while (true) {
                            stateMarkerAlt = stateMarkerAlt + marker + marker;
                        }
                    }
                    while (true) {
                        stateMarkerAlt = stateMarkerAlt % 57 + marker;
                    }
                }
            }
            while (true) {
                int marker = stateMarker;
                int probe = marker + 39;
                if (probe != 91) {
                    if (probe != 166) {
                        if (probe != 169) {
                            continue;
                        }
                    } else {
                        stateMarker = marker % 70 % 69;
                        if ((stateMarkerAlt ^ 0xa9d) != 0) {
                            while (true) {
                                int altMarker = stateMarkerAlt;
                                int altProbe = altMarker + 91;
                                if (altProbe == 4) {
                                    break;
                                }
                                if (altProbe != 166) {
                                    continue;
                                }
                                stateMarkerAlt = (altMarker ^ 0x8d7) + altMarker >> 85;
                            }
                            while (true) {
                                stateMarkerAlt = stateMarkerAlt * 120 % 120;
                            }
                        }
                    }
                    stateMarker = stateMarker % 22 >> 16;
                    break;
                }
                while (true) {
                    stateMarker = (stateMarker ^ 0x1326) + marker >> 2;
                }
            }
        }
        return fallbackValue;
    }

    @SuppressLint("MissingPermission")
    private String getImeiFallback() {
        return fallbackValue;
    }

    private String getIpAddress() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(wifiServiceName);
            if (wm != null) {
                WifiInfo connectionInfo = wm.getConnectionInfo();
                if (connectionInfo != null) {
                    return Formatter.formatIpAddress(connectionInfo.getIpAddress());
                }
            }
        } catch (Exception ignored) {}
        return defaultIpAddress;
    }

    @SuppressLint("MissingPermission")
    private String getBuildFallback() {
        return fallbackValue;
    }

    /**
     * Build.TIME, the build timestamp in milliseconds since the epoch, as a decimal string.
     */
    private String getBuildTime() {
        try {
            return String.valueOf(Build.TIME);
        } catch (Exception ignored) {}
        return fallbackValue;
    }

    /**
     * Public and unsynchronized. It can run from the collection thread and from getExtraInfo at
     * the same time, and the last assignment of extraInfoCache wins. Fields are OS version,
     * locale, time-zone offset, Bluetooth name and Wi-Fi IP, in that order.
     */
    public void buildExtraInfo() {
        extraInfoCache =
                StringEncoder.encodeField(getOsVersionInfo()) + "" +
                        StringEncoder.encodeField(getLocaleInfo()) + "" +
                        StringEncoder.encodeField(getTimeZoneOffset()) + "" +
                        StringEncoder.encodeField(getBluetoothName()) + "" +
                        StringEncoder.encodeField(getIpAddress());
        extraInfoReady = true;
    }

    /**
     * Static initialization has finished before this runs, so telephonyServiceName is already
     * decoded. The thread starts last, after both final fields are set, and Thread.start makes
     * those writes visible to it.
     */
    public CYFCommonAdditionalDeviceInfoManager(@NonNull final Application application) {
        context = application.getApplicationContext();
        telephonyManager = (TelephonyManager)
                application.getSystemService(telephonyServiceName);
        startBackgroundCollection();
    }

    /**
     * The lock orders callers of this method and getExtraInfo against each other. The collection
     * and refresh threads write the caches without taking it.
     */
    public synchronized String getDeviceInfo(Boolean isRefresh) {
        // Until the background build finishes, a call builds the device string on the caller's
        // thread. Passing true there defers the user-agent load to another thread instead of
        // blocking the caller.
        if (!deviceInfoReady || deviceInfoCache == null) {
            buildDeviceInfo(isRefresh);
        }
        return deviceInfoCache;
    }

    /**
     * Rebuilds on the caller's thread until extraInfoReady is true and the cache is non-null, then
     * returns the cached extra string.
     */
    public synchronized String getExtraInfo() {
        if (!extraInfoReady || extraInfoCache == null) {
            buildExtraInfo();
        }
        return extraInfoCache;
    }
}
