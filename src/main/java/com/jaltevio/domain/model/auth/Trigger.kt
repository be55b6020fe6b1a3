/*
 * Names the control or section within a screen that started a sign-in.
 */
package com.jaltevio.domain.model.auth

/**
 * What in the screen started a sign-in.
 */
enum class Trigger {
    Screen,
    Teaser,
    Edit,
    Commenting,
    Personalise,
    Puzzles,
    SaveArticles,
    ShareSubscription
}
