/*
 * A property delegate that binds a fragment's view on first read and caches the binding until that
 * view's lifecycle is destroyed. The viewBinding functions only create the delegate, and getValue
 * does the work. Reads need a current view, because requireView and viewLifecycleOwner throw
 * without one.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, bound from its view on first access and dropped when the view is
 * destroyed, so the next view gets a fresh binding.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(bind)

/** The same delegate, the fragment passed as an argument. */
@JvmName("fragmentViewBinding")
fun <T : ViewBinding> viewBinding(fragment: Fragment, bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    fragment.viewBinding(bind)

private class FragmentViewBindingDelegate<T : ViewBinding>(
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    // One cached binding per delegate, replaced whenever the fragment's view changes.
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // A binding of an earlier view (bound again while that view was being destroyed) is dropped.
        binding?.takeIf { it.root === thisRef.view }?.let { return it }
        val viewLifecycle = thisRef.viewLifecycleOwner.lifecycle
        return bind(thisRef.requireView()).also { created ->
            binding = created
            // Each new binding registers one observer on its own view lifecycle, and that
            // observer's onDestroy clears the cache.
            viewLifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding = null
                }
            })
        }
    }
}
