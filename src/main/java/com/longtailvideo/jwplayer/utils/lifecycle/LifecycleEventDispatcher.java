package com.longtailvideo.jwplayer.utils.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import events.DestroyListener;
import events.LifecycleEvent;
import events.Listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Observes a {@link Lifecycle} and informs the registered listeners when it is destroyed.
 */
public class LifecycleEventDispatcher implements LifecycleObserver {

    private List<DestroyListener> listeners ;

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        // Registers before the list exists; a Lifecycle already destroyed could dispatch
        // ON_DESTROY here while listeners is still null.
        lifecycle.addObserver(this);
        listeners = new ArrayList<DestroyListener>();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy(){
        // Tell the observers
        for(DestroyListener listener : listeners ){
            listener.onDestroy();
        }
    }

    /**
     * Add listener to the LifecycleEventDispatcher. If the specified Event(ON_DESTROY) will be fired, the listener will be informed
     */
    public final void addListener(LifecycleEvent event, Listener listener) {
        switch (event) {
            case ON_DESTROY:
                // Only ON_DESTROY is kept; the cast fails with ClassCastException if the listener
                // is not a DestroyListener.
                listeners.add((DestroyListener)listener);
                break;
            // Any other event is ignored without notice.
            default:
                break;
        }
    }
}
