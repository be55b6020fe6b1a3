package model

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

/**
 * One onboarding page: its texts, its animation (a raw resource) and its background.
 */
data class OnboardingItem(
    val title: String,
    @RawRes val animationRes: Int,
    @DrawableRes val backgroundRes: Int,
    val description: String
)
