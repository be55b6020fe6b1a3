package authmodel

/**
 * A social sign-in provider offered by the identity service, known by its provider name.
 */
data class SocialNetwork(val name: String)
