/*
 * Google is the only provider the enum offers.
 */
package social

/**
 * The social sign-in a login activity is recorded for.
 */
enum class SocialLoginProvider {
    GOOGLE
}
