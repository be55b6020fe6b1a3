/*
 * Installs feature callbacks that switch on the SDK's crash, error and ANR reporting. Nothing is
 * registered until the SDK is initialized. Each callback acts only when told its feature is
 * active, and none of them disables anything.
 */
package reporting

import androidx.annotation.RestrictTo
import anr.AnrReporter
import crash.CrashReporter
import crashshield.CrashShield
import errorreport.ErrorReporter
import features.FeatureProvider
import sdk.SdkState
import threadcheck.ThreadCheck

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object ReportHooks {

    @JvmStatic
    fun install() {
        // Calling install before initialization registers nothing.
        if (!SdkState.isInitialized()) {
            return
        }

        FeatureProvider.on(
            FeatureProvider.FEATURE.CrashReport,
            ::onCrashReport,
        )
        FeatureProvider.on(
            FeatureProvider.FEATURE.ErrorReport,
            ::onErrorReport,
        )
        FeatureProvider.on(
            FeatureProvider.FEATURE.AnrReport,
            ::onAnrReport,
        )
    }

    private fun onCrashReport(active: Boolean) {
        if (!active) return

        CrashReporter.enable()

        // These sub-features are checked only inside the crash-report callback, at the moment it
        // runs, so they are enabled only together with crash reporting.
        if (FeatureProvider.isActive(FeatureProvider.FEATURE.CrashShield)) {
            CrashShieldReporter.enable()
            CrashShield.enable()
        }

        if (FeatureProvider.isActive(FeatureProvider.FEATURE.ThreadCheck)) {
            ThreadCheck.enable()
        }
    }

    private fun onErrorReport(active: Boolean) {
        if (!active) return

        ErrorReporter.enable()
    }

    private fun onAnrReport(active: Boolean) {
        if (!active) return

        AnrReporter.start()
    }
}
