package access

/**
 * Which paywall, if any, stands before an article.
 */
sealed class AccessType {
    object NoneType : AccessType()

    object RegistrationType : AccessType()

    object SubscriptionType : AccessType()

    object SubscriptionRegistrationType : AccessType()
}
