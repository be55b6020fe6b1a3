/*
 * Renaming an entry changes the name its deep links must carry.
 */
package com.jaltevio.navigation.model

/**
 * The web pages the app opens in its web content screen; the name is what the deep link carries.
 */
enum class WebContentType {
    PRIVACY_POLICY,
    TERMS_AND_CONDITIONS,
    AI_NOTICE,
}
