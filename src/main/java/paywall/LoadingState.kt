/*
 * Both states are singletons and carry no data, so callers can compare them directly.
 */
package paywall

/**
 * The metered paywall banner's state: hidden (Idle) or shown collapsed to its bar.
 */
sealed class LoadingState {
    data object Idle : LoadingState()
    data object Collapsed : LoadingState()
}
