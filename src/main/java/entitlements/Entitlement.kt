package entitlements

/**
 * The products the auth entry carousel advertises are the onboarding's features.
 */
typealias Entitlement = feature.Feature
