package authmodel

/**
 * The signed-in account as the identity service knows it.
 */
data class User(val uid: String)
