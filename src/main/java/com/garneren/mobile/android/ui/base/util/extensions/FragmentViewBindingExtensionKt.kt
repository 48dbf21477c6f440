package com.garneren.mobile.android.ui.base.util.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding: the fragment sets it in onCreateView, and it is dropped when the
 * fragment's view is destroyed, so a fragment kept on the back stack holds no old views.
 */
fun <T : ViewBinding> Fragment.viewBinding(fragment: Fragment = this): ReadWriteProperty<Fragment, T> =
    FragmentViewBindingProperty(fragment)

private class FragmentViewBindingProperty<T : ViewBinding>(fragment: Fragment) : ReadWriteProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
            viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: throw IllegalStateException("${property.name} is read while the fragment has no view")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}
