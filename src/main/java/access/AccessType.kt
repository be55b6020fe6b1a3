/*
 * Four singleton cases, compared with is or ==, so a when over AccessType needs no else branch.
 */
package access

/**
 * Which paywall an article is behind: registration, subscription, either of the two, or none.
 */
sealed class AccessType {
    data object NoneType : AccessType()
    data object RegistrationType : AccessType()
    data object SubscriptionType : AccessType()
    data object SubscriptionRegistrationType : AccessType()
}
