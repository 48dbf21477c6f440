// Stand-in for the data-capture SDK's registry of the open-source licence notices of its modules.
package com.belritra.datacapture.core.internal.sdk.license

interface ModuleLicenseTextProvider {
    val id: String
    val licenseText: String
}

object LicenseTextProvider {
    private val providers = LinkedHashMap<String, ModuleLicenseTextProvider>()

    @JvmStatic
    fun register(provider: ModuleLicenseTextProvider) {
        providers[provider.id] = provider
    }
}
