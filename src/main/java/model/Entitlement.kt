package model

/**
 * What registering entitles a reader to, as the app config's registration entitlements list it by key.
 */
typealias Entitlement = entitlements.Entitlement

/** The key the app config lists the entitlement under: its name. */
val Entitlement.key: String get() = name

/**
 * Reads the registration entitlements of the app config.
 */
object MantisRepository {
    /** The entitlements of the keys given, in their order; keys the app does not know are left out. */
    fun parse(keys: List<String>): List<Entitlement> =
        keys.mapNotNull { key -> entitlements.Entitlement.entries.find { it.key == key } }
}
