package e1

/** Marker for a screen contract: the interface that holds its intents and states. */
interface d_2
