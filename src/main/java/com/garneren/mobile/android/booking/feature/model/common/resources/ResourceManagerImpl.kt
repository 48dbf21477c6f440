package com.garneren.mobile.android.booking.feature.model.common.resources

import com.garneren.mobile.android.common.util.provider.DimensionsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider

/**
 * Implementation of the `ResourceManager` interface
 *
 * @property stringProvider Provides access to string resources
 * @property dimensionsProvider Provides access to dimension resources
 */
class ResourceManagerImpl(
    private val stringProvider: StringProvider,
    private val dimensionsProvider: DimensionsProvider,
) : ResourceManager
