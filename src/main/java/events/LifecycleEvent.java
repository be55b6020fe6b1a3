/*
 * ON_DESTROY is the only constant, so it is the only event a Listener can be registered for.
 */
package events;

/**
 * Lifecycle events a {@link Listener} can be registered for.
 */
public enum LifecycleEvent {
    ON_DESTROY
}
