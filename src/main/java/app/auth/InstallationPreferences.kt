/*
 * Keeps three entries in one private preferences file: the installation id, the version code at
 * registration, and the id that was registered. Registration is marked by the version key being
 * present, so the first-launch, update and upgrade checks all depend on registerInstallation
 * having run. Every call opens the preferences again and reads the package info afresh.
 */
package app.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.core.content.pm.PackageInfoCompat
import java.util.UUID

/**
 * [SharedPreferences] based storage implementation for [InstallationStore]: the unique installation
 * id and the app version the installation was registered with.
 */
class InstallationPreferences(private val context: Context) : InstallationStore {
    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("installation_preferences", Context.MODE_PRIVATE)
    }

    private fun currentVersion(): Int {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
    }

    /**
     * The version code recorded by the last registration; 0 while the installation is unregistered.
     */
    override fun getInstallationVersion(): Int {
        return getPreferences().getInt("installation_version", 0)
    }

    /**
     * A random id is made and kept on the first read, so every installation has one.
     */
    override fun getInstallationIdentifier(): String {
        return getPreferences().getString("installation_id", null)
            ?: UUID.randomUUID().toString().also(::setInstallationIdentifier)
    }

    override fun setInstallationIdentifier(installationIdentifier: String) {
        getPreferences().edit {
            putString("installation_id", installationIdentifier)
        }
    }

    /**
     * Sent means the current id is the one that was registered; a new id has not been sent yet.
     */
    override fun isInstallationSent(): Boolean {
        // Compares the stored sent id with getInstallationIdentifier, which may create an id.
        // After setInstallationIdentifier stores a new value, this is false until the next
        // registration.
        return isRegistered() &&
            getPreferences().getString("installation_sent_id", null) == getInstallationIdentifier()
    }

    override fun isRegistered(): Boolean {
        // Checks whether the key is present, not its value, so a stored version of 0 still counts
        // as registered.
        return getPreferences().contains("installation_version")
    }

    override fun isFirstLaunch(): Boolean {
        return !isRegistered()
    }

    override fun needsUpdate(): Boolean {
        // Any difference counts, so a lower current code also needs an update; isUpgraded below is
        // true only when the current code is higher, for example stored 41 and current 42.
        return isRegistered() && getInstallationVersion() != currentVersion()
    }

    override fun isUpgraded(): Boolean {
        return isRegistered() && getInstallationVersion() < currentVersion()
    }

    override fun registerInstallation() {
        // Read before the edit, so a missing id is created and stored first and the sent id
        // matches it.
        val installationId = getInstallationIdentifier()
        getPreferences().edit {
            putInt("installation_version", currentVersion())
            putString("installation_sent_id", installationId)
        }
    }

    /**
     * Forgets the registration but keeps the id.
     */
    override fun clearInstallation() {
        getPreferences().edit {
            remove("installation_version")
            remove("installation_sent_id")
        }
    }

    /**
     * Forgets everything, so the next read makes a new id.
     */
    override fun resetInstallation() {
        // clear also removes the id, so isFirstLaunch becomes true and isInstallationSent false.
        getPreferences().edit { clear() }
    }
}
