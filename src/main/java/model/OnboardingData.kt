package model

/**
 * What the splash screen shows once start-up is done: whether the logo animates into the welcome
 * view (else the splash proceeds at once), whether the logo width follows the animation's height
 * rather than its width, and the welcome texts.
 */
data class OnboardingData(
    val shouldAnimate: Boolean,
    val useHeight: Boolean,
    val appName: String,
    val introText: String
)
