package com.jwplayer.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callbacks.LifecycleCallbacks;

public final class LifecycleWrapper {

    private final WeakReference<Lifecycle> lifecycleRef;
    /**
     * Concurrent map so observers can be added from several threads without external locking.
     */
    private final Map<LifecycleCallbacks, LifecycleObserverWrapper> observers = new ConcurrentHashMap<>();

    /**
     * Holds the given Lifecycle only weakly, so that it can still be garbage collected.
     */
    public LifecycleWrapper(Lifecycle lifecycleRef) {
        this.lifecycleRef = new WeakReference<>(lifecycleRef);
    }

    /**
     * Connects the passed {@code lifecycleCallbacks} to the {@link LifecycleWrapper#lifecycleRef}
     */
    public final void addObserver(LifecycleCallbacks lifecycleCallbacks) {
        // Returns silently once the Lifecycle is collected, so callbacks added late are never
        // connected and receive nothing.
        Lifecycle lifecycle = lifecycleRef.get();
        if (lifecycle == null) {
            // lifecycle has already been garbage collected
            return;
        }

        LifecycleObserverWrapper lifecycleObserverWrapper = new LifecycleObserverWrapper(lifecycleCallbacks);
        // Keyed by the callbacks instance, so adding the same callbacks twice replaces the map
        // entry, but the earlier wrapper stays registered with the Lifecycle and keeps delivering
        // events.
        observers.put(lifecycleCallbacks, lifecycleObserverWrapper);
        // Added after the map entry exists; a Lifecycle already past CREATED replays the missed
        // events at once, so onResume may fire during this call.
        lifecycle.addObserver(lifecycleObserverWrapper);
    }

    /**
     * Forwards resume, pause, stop and destroy events to a {@link LifecycleCallbacks};
     * create and start events are ignored.
     */
    public static class LifecycleObserverWrapper implements DefaultLifecycleObserver {

        private final LifecycleCallbacks mDelegate;

        /**
         * Default ctor
         *
         * @param delegate - {@link LifecycleCallbacks} implementation we will delegate lifecycle callbacks to
         */
        public LifecycleObserverWrapper(LifecycleCallbacks delegate) {
            mDelegate = delegate;
        }

        /**
         * Dropped on purpose: callbacks only hear resume, pause, stop and destroy.
         */
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            // do not pass this lifecycle event forward
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            // do not pass this lifecycle event forward
        }

        @Override
        public void onResume(@NonNull LifecycleOwner lifecycleOwner) {
            mDelegate.onResumed();
        }

        @Override
        public void onPause(@NonNull LifecycleOwner lifecycleOwner) {
            mDelegate.onPaused();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner lifecycleOwner) {
            mDelegate.onStopped();
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
            mDelegate.onDestroyed();
        }
    }
}
