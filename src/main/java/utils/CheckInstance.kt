/*
 * Throws IllegalStateException, naming the fragment's class, unless the fragment implements Hilt's
 * generated component manager holder.
 */
package utils

import androidx.fragment.app.Fragment
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Fails fast when an @AndroidEntryPoint fragment does not extend its injection base, so its
 * @Inject fields would never be set.
 */
fun checkInstance(fragment: Fragment) {
    check(fragment is GeneratedComponentManagerHolder) { "${fragment.javaClass.name} is not set up for injection" }
}
