/*
 * Receives four lifecycle events. Create and start events are not part of it.
 */
package callbacks;

/**
 * Hears the resume, pause, stop and destroy events of a Lifecycle.
 */
public interface LifecycleCallbacks {
    void onResumed();

    void onPaused();

    void onStopped();

    void onDestroyed();
}
