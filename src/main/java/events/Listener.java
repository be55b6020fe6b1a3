package events;

/**
 * Marks a listener that can be registered for a {@link LifecycleEvent}.
 */
public interface Listener {
}
