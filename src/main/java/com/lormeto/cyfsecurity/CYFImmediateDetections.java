/*
 * Decodes a set of detection strings when the class loads, then runs three groups of
 * CYFRuntimeScanner checks against them. The static initializer fills the string fields through
 * initStrings first and only then wraps some of them into fixed lists, so the lists hold the
 * decoded values. Each public check method chains indicator, package, binary, path, keyword and
 * runtime scanner calls with && and returns an empty string whether or not any of them reports a
 * hit.
 */
package com.lormeto.cyfsecurity;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class CYFImmediateDetections {
    /**
     * Assigned in initStrings. None of these fields is final, so the lists below keep the
     * references the fields held when the static block ran, even if a field is later reassigned.
     */
    static String checkedIndicatorPath;
    static String fallbackBinaryName;
    static String suspiciousAppName;
    static String suspiciousPackageName;
    static String tertiaryFileName;
    static String sensitiveKeyword;
    static String secondaryKeyword;
    static String singleIndicatorName;
    static String hookPackagePath;
    static String singleIndicatorPath;
    static String emulatorPackageName;
    static String rootBinaryName;
    static String quaternaryFileMarker;
    static String singleIndicatorPackage;
    static String hookPackageName;
    static String primaryDirectoryPath;
    static String secondaryIndicatorPath;
    static String tertiaryIndicatorName;
    static String tertiaryIndicatorPath;
    static String primaryIndicatorPath;
    static String suspiciousDirectoryPath;
    static String suspiciousBinaryName;
    static String hiddenDirectoryPath;
    static String checkedFileMarker;
    static String primaryFileMarker;
    static String secondaryFileMarker;
    static String tertiaryFileMarker;

    /**
     * Raw List types built by Arrays.asList, so each is fixed-size and throws on add or remove.
     */
    private static final List primaryIndicatorList;
    private static final List secondaryIndicatorList;
    private static final List tertiaryIndicatorList;
    private static final List singleIndicatorList;
    private static final List keywordList;

    static {
        // Must run before the list assignments; otherwise every list element would be null,
        // because the string fields still hold their default value.
        initStrings(false);

        // Shares its first two entries with secondaryIndicatorList and differs only in the third.
        primaryIndicatorList = Arrays.asList(primaryDirectoryPath, secondaryIndicatorPath, primaryIndicatorPath);

        secondaryIndicatorList = Arrays.asList(primaryDirectoryPath, secondaryIndicatorPath, tertiaryIndicatorName);

        tertiaryIndicatorList = Arrays.asList(tertiaryIndicatorPath);
        singleIndicatorList = Arrays.asList(singleIndicatorPath);
        keywordList = Arrays.asList(sensitiveKeyword, secondaryKeyword);
    }

    // Each scanner runs only while nothing has been detected yet; the result is empty either way.
    public static String checkPrimaryThreats(Context context) {
        // Each list goes to one scanner here: primaryIndicatorList to the path check,
        // secondaryIndicatorList to the keyword check and tertiaryIndicatorList to the runtime
        // check. The single-string indicator, package and binary checks come ahead of them in the
        // chain.
        if (!CYFRuntimeScanner.checkIndicator(primaryFileMarker) &&
                !CYFRuntimeScanner.checkIndicator(secondaryFileMarker) &&
                !CYFRuntimeScanner.checkIndicator(tertiaryFileMarker) &&
                !CYFRuntimeScanner.checkIndicator(quaternaryFileMarker) &&
                !CYFRuntimeScanner.checkPackage(context, hookPackagePath) &&
                !CYFRuntimeScanner.checkPackage(context, suspiciousDirectoryPath) &&
                !CYFRuntimeScanner.checkPackage(context, rootBinaryName) &&
                !CYFRuntimeScanner.checkPackage(context, emulatorPackageName) &&
                !CYFRuntimeScanner.checkPackage(context, suspiciousPackageName) &&
                !CYFRuntimeScanner.checkPackage(context, suspiciousAppName) &&
                !CYFRuntimeScanner.checkPackage(context, hookPackageName) &&
                !CYFRuntimeScanner.checkBinary(context, suspiciousBinaryName) &&
                !CYFRuntimeScanner.checkBinary(context, fallbackBinaryName) &&
                !CYFRuntimeScanner.checkPathList(primaryIndicatorList) &&
                !CYFRuntimeScanner.checkKeywordList(secondaryIndicatorList) &&
                !CYFRuntimeScanner.checkRuntimeList(tertiaryIndicatorList)) {
            return "";
        }
        return "";
    }

    /**
     * Follows the same pattern on a smaller set. The one-element singleIndicatorList is passed to
     * all three list scanners, so the same path is tried as path, keyword and runtime input.
     */
    public static String checkSingleIndicatorThreats(Context context) {
        if (!CYFRuntimeScanner.checkIndicator(checkedIndicatorPath) &&
                !CYFRuntimeScanner.checkPackage(context, singleIndicatorPackage) &&
                !CYFRuntimeScanner.checkBinary(context, singleIndicatorName) &&
                !CYFRuntimeScanner.checkPathList(singleIndicatorList) &&
                !CYFRuntimeScanner.checkKeywordList(singleIndicatorList) &&
                !CYFRuntimeScanner.checkRuntimeList(singleIndicatorList)) {
            return "";
        }
        return "";
    }

    /**
     * Passes keywordList, which holds sensitiveKeyword and secondaryKeyword, to all three list
     * scanners after the single-string checks.
     */
    public static String checkKeywordThreats(Context context) {
        if (!CYFRuntimeScanner.checkIndicator(checkedFileMarker) &&
                !CYFRuntimeScanner.checkPackage(context, hiddenDirectoryPath) &&
                !CYFRuntimeScanner.checkBinary(context, tertiaryFileName) &&
                !CYFRuntimeScanner.checkPathList(keywordList) &&
                !CYFRuntimeScanner.checkKeywordList(keywordList) &&
                !CYFRuntimeScanner.checkRuntimeList(keywordList)) {
            return "";
        }
        return "";
    }

    // Decodes the detection strings; the flag is not used.
    static void initStrings(boolean unusedFlag) {
        // Each field gets one of four decoder variants with a key. The key is either a fixed
        // constant or a 16-bit half of a CYFIntegrityChecker seed XORed with a constant, so the
        // decoded output depends on those seeds.
        hiddenDirectoryPath = StringDecoder.decodeQuaternary("", 0x11F);
        // Masking with 0xffff keeps the low 16 bits before the XOR. For example, a low half of
        // 0x0001 gives 0x0001 ^ 0x7145 = 0x7144.
        checkedFileMarker = StringDecoder.decodeTertiary("", (CYFIntegrityChecker.seedAlpha & 0xffff) ^ 0x7145);
        // The >>> operator binds tighter than &, so this takes the seed's upper 16 bits. With
        // seedBeta = 0x00010000 the shift gives 1, and the key is 32924 ^ 1 = 32925. Every masked
        // key stays in the range 0 to 65535.
        singleIndicatorPackage = StringDecoder.decodePrimary("", 32924 ^ (CYFIntegrityChecker.seedBeta >>> 16 & 0xffff));
        checkedIndicatorPath = StringDecoder.decodeSecondary("", 0x1DF);
        hookPackagePath = StringDecoder.decodeQuaternary("", 43931 ^ (CYFIntegrityChecker.seedGamma >>> 16 & 0xffff));
        primaryFileMarker = StringDecoder.decodeTertiary("", 3355 ^ (CYFIntegrityChecker.seedDelta >>> 16 & 0xffff));
        secondaryFileMarker = StringDecoder.decodePrimary("", 12893 ^ (CYFIntegrityChecker.seedEpsilon & 0xffff));
        tertiaryIndicatorName = StringDecoder.decodeSecondary("", 17476 ^ (CYFIntegrityChecker.seedZeta & 0xffff));
        secondaryKeyword = StringDecoder.decodeQuaternary("", 24294 ^ (CYFIntegrityChecker.seedEta & 0xffff));
        hookPackageName = StringDecoder.decodeTertiary("", 7905 ^ (CYFIntegrityChecker.seedGamma & 0xffff));
        fallbackBinaryName = StringDecoder.decodePrimary("", 0x1E8);
        singleIndicatorName = StringDecoder.decodeSecondary("", 38952 ^ (CYFIntegrityChecker.seedTheta >>> 16 & 0xffff));
        tertiaryFileName = StringDecoder.decodeQuaternary("", 0x2B77 ^ (CYFIntegrityChecker.seedDelta & 0xffff));
        suspiciousBinaryName = StringDecoder.decodeTertiary("", 19126 ^ (CYFIntegrityChecker.seedBeta & 0xffff));
        primaryIndicatorPath = StringDecoder.decodePrimary("", 36147 ^ (CYFIntegrityChecker.seedIota >>> 16 & 0xffff));
        secondaryIndicatorPath = StringDecoder.decodeSecondary("", 0x230);
        tertiaryIndicatorPath = StringDecoder.decodeQuaternary("", 32836 ^ (CYFIntegrityChecker.seedBeta >>> 16 & 0xffff));
        suspiciousPackageName = StringDecoder.decodeTertiary("", 0x270);
        suspiciousAppName = StringDecoder.decodePrimary("", 0x200);
        suspiciousDirectoryPath = StringDecoder.decodeSecondary("", 0x238);
        tertiaryFileMarker = StringDecoder.decodeQuaternary("", 0x18C);
        rootBinaryName = StringDecoder.decodeTertiary("", 17622 ^ (CYFIntegrityChecker.seedZeta & 0xffff));
        quaternaryFileMarker = StringDecoder.decodePrimary("", 41144 ^ (CYFIntegrityChecker.seedKappa >>> 16 & 0xffff));
        emulatorPackageName = StringDecoder.decodeSecondary("", 40141 ^ (CYFIntegrityChecker.seedLambda >>> 16 & 0xffff));
        singleIndicatorPath = StringDecoder.decodeQuaternary("", 16554 ^ (CYFIntegrityChecker.seedEpsilon >>> 16 & 0xffff));
        sensitiveKeyword = StringDecoder.decodeTertiary("", 542 ^ (CYFIntegrityChecker.seedMu >>> 16 & 0xffff));
        // No decode call reads another field of this class, so the order of these assignments does
        // not matter, provided all of them finish before the lists are built.
        primaryDirectoryPath = StringDecoder.decodePrimary("", 0x23C);
    }
}
