/*
 * One argument-free callback for each account-screen action, so each implementation decides what
 * to send and whether to send it.
 */
package analytics

/**
 * The account screen's analytics: one event for each setting, page or link the user opens there.
 */
interface Analytics {
    fun notificationsToggled()
    fun settings()
    fun help()
    fun profile()
    fun privacy()
    fun terms()
    fun data()
    fun support()
    fun contact()
    fun about()
    fun licenses()
    fun version()
}
