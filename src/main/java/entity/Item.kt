package entity

/** Marker for items that a query returns. */
interface Item
