/*
 * Converts a plain list of entitlement keys to a RealmList, keeping their order and any
 * duplicates.
 */
package app.entitlements

import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList

/**
 * The entitlement keys of the remote config as the stored config keeps them.
 */
object EntitlementMapper {
    fun map(entitlements: List<String>): RealmList<String> = entitlements.toRealmList()
}
