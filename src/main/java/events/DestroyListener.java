/*
 * Adds one callback with no arguments to the Listener marker.
 */
package events;

/**
 * Told when the observed Lifecycle is destroyed.
 */
public interface DestroyListener extends Listener {
    void onDestroy();
}
