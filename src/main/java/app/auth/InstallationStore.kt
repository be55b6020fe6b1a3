/*
 * Declares how the installation's identifier, version and registration flags are read, set,
 * registered, cleared and reset; it holds no state itself.
 */
package app.auth

interface InstallationStore {
    fun getInstallationVersion(): Int
    fun getInstallationIdentifier(): String
    fun setInstallationIdentifier(installationIdentifier: String)
    fun isInstallationSent(): Boolean
    fun isRegistered(): Boolean
    fun isFirstLaunch(): Boolean
    fun needsUpdate(): Boolean
    fun isUpgraded(): Boolean
    fun registerInstallation()
    fun clearInstallation()
    fun resetInstallation()
}
