/*
 * Models the three outcomes of startup initialization: still loading, failed with a Throwable, or
 * succeeded with OnboardingData. Each overrides toString to print a short label such as
 * "Error(error=...)".
 */
package com.jaltevio.main.ui.splash.initialization

import model.OnboardingData

sealed class InitializationState {
    data object InitializationLoading : InitializationState() {
        override fun toString() = "Loading"
    }

    data class InitializationError(val error: Throwable) : InitializationState() {
        override fun toString() = "Error(error=$error)"
    }

    data class InitializationSuccess(val onboardingData: OnboardingData) : InitializationState() {
        override fun toString() = "Success(onboardingData=$onboardingData)"
    }
}
