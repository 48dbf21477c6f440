/*
 * Signals an initialization failure for assets that failed a hash check, with one message line per
 * asset.
 */
package com.microblink.core

import com.microblink.core.resources.ResourceCheckResult

internal class CorruptedAssetsException(
    corruptedAssets: List<ResourceCheckResult>
) : InitializationException(ErrorDescriber.describeCorruptedAssets(corruptedAssets))
