/*
 * Keyed wrapper whose value() returns a single item of type T.
 */
package app.query

import entity.Item
import traits.Keyed

interface SingleItem<T : Item> : Keyed {
    fun value(): T
}
