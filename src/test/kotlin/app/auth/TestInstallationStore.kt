/*
 * InstallationStore for tests whose only state is the identifier: the version is always 1, every
 * flag is false, and the register, clear and reset calls do nothing, so the id changes only
 * through setInstallationIdentifier.
 */
package app.auth

class TestInstallationStore(private var id: String) : InstallationStore {
    override fun getInstallationVersion() = 1
    override fun getInstallationIdentifier() = id
    override fun setInstallationIdentifier(installationIdentifier: String) { id = installationIdentifier }
    override fun isInstallationSent() = false
    override fun isRegistered() = false
    override fun isFirstLaunch() = false
    override fun needsUpdate() = false
    override fun isUpgraded() = false
    override fun registerInstallation() = Unit
    override fun clearInstallation() = Unit
    override fun resetInstallation() = Unit
}
