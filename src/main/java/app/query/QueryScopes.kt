/*
 * Runs block on the query's items() list and returns the block's result.
 */
package app.query

import entity.Item

fun <T : Item, R> PropertyQuery<T>.withList(block: ItemList<T>.() -> R): R {
    return block(items())
}
