/*
 * Builds a read-only snapshot of license data from a native license handle, with the permission,
 * status and rights details grouped into nested data classes. The companion's fromNative reads
 * every field through external calls on that handle and derives the lease expiry locally. The
 * caller supplies the Issue rather than reading it from native code. Each class overrides toString
 * so that private fields and array contents appear in logs.
 */
package com.microblink.core.license

import com.microblink.core.MbProduct
import java.util.Date

public data class LicenseToken internal constructor(
    private val platform: String,
    public val licensee: String,
    public val applicationIds: Array<String>,
    public val licenseId: String,
    public val product: MbProduct,
    public val permissionInfo: ServerPermissionInfo,
    private val keyVersion: Int,
    private val validUntil: String,
    public val status: LicenseStatus,
    public val isOnline: Boolean,
    public val buildVersion: String,
    public val licenseRights: LicenseRights,
) {

    /**
     * True only when an issue is present and it is not RemoteLock: null gives false, RemoteLock
     * gives false, PermissionExpired gives true.
     */
    public val hasBlockingIssue: Boolean
        get() = permissionInfo.issue != null && permissionInfo.issue != Issue.RemoteLock

    /**
     * Written by hand because the generated version would print applicationIds by array identity,
     * while contentToString prints each element.
     */
    override fun toString(): String =
        "LicenseToken(platform=$platform, licensee=$licensee, applicationIds=${applicationIds.contentToString()}, " +
                "licenseId=$licenseId, product=$product, permissionInfo=$permissionInfo, keyVersion=$keyVersion, " +
                "validUntil=$validUntil, status=$status, isOnline=$isOnline, buildVersion=$buildVersion, " +
                "licenseRights=$licenseRights)"

    public enum class Issue {
        RemoteLock, PermissionExpired, PayloadCorrupted, PayloadSignatureVerificationFailed, IncorrectTokenState,
        DetectedSkewedClock;

        /**
         * With six entries, index 1 yields PermissionExpired, and index 6 or 9 falls through to
         * PayloadCorrupted instead of throwing.
         */
        public companion object {
            // Indices past the last entry map to PayloadCorrupted
            @JvmSynthetic
            internal fun fromIndex(index: Int): Issue =
                if (index >= Issue.entries.size) PayloadCorrupted else Issue.entries[index]
        }
    }

    /**
     * leaseValidUntil is not read from native code; fromNative computes it from isUnlocked and
     * leaseTimeLeft through toLeaseDate.
     */
    public data class ServerPermissionInfo internal constructor(
        private val isUnlocked: Boolean,
        public val leaseTimeLeft: Long,
        private val leaseValidUntil: Date?,
        public val issue: Issue?,
    ) {
        /**
         * Exposes the private isUnlocked and leaseValidUntil values, which have no public getters.
         */
        override fun toString(): String =
            "ServerPermissionInfo(isUnlocked=$isUnlocked, leaseTimeLeft=$leaseTimeLeft, " +
                    "leaseValidUntil=$leaseValidUntil, issue=$issue)"
    }

    public data class LicenseStatus internal constructor(
        public val licenseState: LicenseState,
        public val error: String?,
    ) {
        override fun toString(): String =
            "LicenseStatus(licenseState=$licenseState, error=$error)"
    }

    /**
     * The seven private flags can be read only through hasPingRight and toString; fromNative fills
     * all nine flags by their position in a native boolean array.
     */
    public data class LicenseRights internal constructor(
        private val hasPing: Boolean,
        private val isTrial: Boolean,
        private val isTimeRestricted: Boolean,
        private val allowMultipleApps: Boolean,
        private val allowCustomUI: Boolean,
        private val allowRemoveDemoOverlay: Boolean,
        private val allowRemoveProductionOverlay: Boolean,
        public val allowsBaltazarProxy: Boolean,
        public val allowsPingProxy: Boolean,
    ) {
        /**
         * The only public accessor for any of the private rights flags.
         */
        public fun hasPingRight(): Boolean =
            hasPing

        /**
         * The last two printed labels read allowBaltazarProxy and allowPingProxy, without the "s"
         * in the property names.
         */
        override fun toString(): String =
            "LicenseRights(hasPing=$hasPing, isTrial=$isTrial, isTimeRestricted=$isTimeRestricted, " +
                    "allowMultipleApps=$allowMultipleApps, allowCustomUI=$allowCustomUI, " +
                    "allowRemoveDemoOverlay=$allowRemoveDemoOverlay, " +
                    "allowRemoveProductionOverlay=$allowRemoveProductionOverlay, " +
                    "allowBaltazarProxy=$allowsBaltazarProxy, allowPingProxy=$allowsPingProxy)"

        public companion object
    }

    public companion object {
        /**
         * The issue defaults to null, which makes hasBlockingIssue false unless the caller passes
         * a non-RemoteLock issue.
         */
        @JvmSynthetic
        internal fun fromNative(
            handle: Long,
            issue: Issue? = null,
        ): LicenseToken {
            val isUnlocked = nativeGetIsLicenseUnlocked(handle)
            val leaseTimeLeft = nativeGetLease(handle)
            // The native int is used directly as an index, so an out-of-range value throws here,
            // unlike Issue.fromIndex, which maps overflow to PayloadCorrupted.
            val licenseState = LicenseState.entries[nativeGetLicenseState(handle)]
            // One flag per LicenseRights property
            val rights = nativeGetLicenseRights(handle, 9)
            // The rights array is read at positions 0 through 8, in the same order as the
            // LicenseRights constructor parameters, so reordering either side silently swaps
            // flags.
            return LicenseToken(
                platform = nativeGetPlatform(handle),
                licensee = nativeGetLicensee(handle),
                applicationIds = nativeGetApplicationIds(handle),
                licenseId = nativeGetLicenseId(handle),
                product = MbProduct.entries[nativeGetProduct()],
                permissionInfo = ServerPermissionInfo(
                    isUnlocked = isUnlocked,
                    leaseTimeLeft = leaseTimeLeft,
                    leaseValidUntil = toLeaseDate(isUnlocked, leaseTimeLeft),
                    issue = issue,
                ),
                keyVersion = nativeGetLicenseKeyVersion(handle),
                validUntil = nativeGetValidUntil(handle),
                status = LicenseStatus(
                    licenseState = licenseState,
                    error = nativeGetLicenseError(handle),
                ),
                isOnline = nativeGetIsOnline(handle),
                buildVersion = nativeGetBuildVersion(),
                licenseRights = rights.let { ints ->
                    LicenseRights(
                        hasPing = ints[0],
                        isTrial = ints[1],
                        isTimeRestricted = ints[2],
                        allowMultipleApps = ints[3],
                        allowCustomUI = ints[4],
                        allowRemoveDemoOverlay = ints[5],
                        allowRemoveProductionOverlay = ints[6],
                        allowsBaltazarProxy = ints[7],
                        allowsPingProxy = ints[8],
                    )
                },
            )
        }

        /**
         * leaseTimeLeft is treated as seconds since the epoch and scaled to the milliseconds Date
         * expects, so 1_700_000_000 becomes Date(1_700_000_000_000). A locked license or a
         * non-positive value gives null.
         */
        private fun toLeaseDate(isUnlocked: Boolean, leaseTimeLeft: Long): Date? =
            if (isUnlocked && leaseTimeLeft > 0) Date(leaseTimeLeft * 1000) else null

        /**
         * Takes no handle, like nativeGetProduct, so both values do not depend on the license
         * passed to fromNative.
         */
        private external fun nativeGetBuildVersion(): String

        /**
         * fromNative requests 9 flags and indexes up to 8, so a shorter returned array would throw
         * there.
         */
        private external fun nativeGetLicenseRights(handle: Long, length: Int): BooleanArray

        /**
         * A null result is stored unchanged as LicenseStatus.error.
         */
        private external fun nativeGetLicenseError(handle: Long): String?

        private external fun nativeGetLicenseState(handle: Long): Int

        private external fun nativeGetLease(handle: Long): Long

        private external fun nativeGetPlatform(handle: Long): String

        private external fun nativeGetLicensee(handle: Long): String

        private external fun nativeGetApplicationIds(handle: Long): Array<String>

        private external fun nativeGetLicenseId(handle: Long): String

        private external fun nativeGetProduct(): Int

        private external fun nativeGetIsLicenseUnlocked(handle: Long): Boolean

        private external fun nativeGetLicenseKeyVersion(handle: Long): Int

        private external fun nativeGetValidUntil(handle: Long): String

        private external fun nativeGetIsOnline(handle: Long): Boolean
    }
}
