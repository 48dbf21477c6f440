/*
 * Initialization failure built from hash check results, with the same per-asset message as
 * CorruptedAssetsException.
 */
package com.microblink.core

import com.microblink.core.resources.ResourceCheckResult

internal class ResourceDownloadException(
    corruptedAssets: List<ResourceCheckResult>
) : InitializationException(ErrorDescriber.describeCorruptedAssets(corruptedAssets))
