/*
 * Keyed source whose items() call yields its items as an ItemList.
 */
package app.query

import entity.Item
import traits.Keyed

interface ItemSource<T : Item> : Keyed {
    fun items(): ItemList<T>
}
