/*
 * Supplies the main screen as the MainIdlingResourceHolder singleton, the same instance on every
 * call.
 */
package app.navigation

import com.jaltevio.main.ui.main.MainIdlingResourceHolder
import com.jaltevio.main.ui.main.MainView

internal object MainScreenProvider {
    fun createMainScreen(): MainView = MainIdlingResourceHolder
}
