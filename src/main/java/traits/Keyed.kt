package traits

/** Marker for query results that are keyed. */
interface Keyed
