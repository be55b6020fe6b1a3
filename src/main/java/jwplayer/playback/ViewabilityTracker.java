/*
 * Keeps a viewable flag for the player view and sends it to native listeners and to the JavaScript
 * player. Construction subscribes to resume, pause and destroy lifecycle events and to ad-play and
 * ready events. It also schedules the first ViewabilityPoller, which then updates lastViewable and
 * calls dispatchViewable on changes. Ad-play and ready events re-send the last known value. Pause
 * and destroy clear the handler so polling stops, and resume starts it again.
 */
package jwplayer.playback;

import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import bridge.JsBridge;

import eventlisteners.AdPlayListener;
import eventlisteners.ReadyListener;

import events.ReadyEvent;
import events.TopicRepository;

import eventtypes.AdEvent;
import eventtypes.SetupEvent;

import lifecycle.LifecycleEvent;
import lifecycle.OnDestroyObserver;
import lifecycle.OnPauseObserver;
import lifecycle.OnResumeObserver;

import registry.AdEventRegistry;
import registry.SetupEventRegistry;

/**
 * Tracks whether the player is considered viewable or not.
 * Optionally, can be added as a listener to listen to if the player is currently viewable on the screen.
 */
public final class ViewabilityTracker implements OnResumeObserver, OnPauseObserver, OnDestroyObserver, AdPlayListener, ReadyListener {

    /**
     * Null until the first poll completes, so ad-play and ready events that arrive earlier send
     * nothing.
     */
    Boolean lastViewable = null;
    Handler handler = null;
    JWPlayerView playerView;
    private final JsBridge bridge;
    private final SetupEventRegistry playerEvents;
    private final AdEventRegistry adEvents;

    /**
     * Copy-on-write set: duplicates are ignored and dispatch iterates over a snapshot, so
     * listeners may register or leave during a callback.
     */
    public final Set<ViewabilityListener> listeners = new CopyOnWriteArraySet<>();

    public ViewabilityTracker(
            LifecycleEventDispatcher dispatcher,
            JWPlayerView playerView,
            JsBridge bridge,
            SetupEventRegistry setupEvents,
            AdEventRegistry adEvents
    ) {
        this.playerView = playerView;
        this.bridge = bridge;
        this.playerEvents = setupEvents;
        this.adEvents = adEvents;
        // Handler() binds to the constructing thread's looper, so the tracker must be built on a
        // looper thread; the poller then runs on that thread.
        this.handler = new Handler();
        dispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        dispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        dispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        adEvents.addListener(AdEvent.AD_PLAY, this);
        setupEvents.addListener(SetupEvent.READY, this);
        this.handler.postDelayed(new ViewabilityPoller(this), 500);
    }

    @Override
    public final void onAdPlay(TopicRepository topicRepository) {
        if (lastViewable != null) {
            dispatchViewable(lastViewable);
        }
    }

    @Override
    public final void onResume() {
        handler.postDelayed(new ViewabilityPoller(this), 500);
    }

    @Override
    public final void onPause() {
        // Removes every pending callback on this handler, including the poller, which ends the
        // polling loop until onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onReady(ReadyEvent event) {
        if (lastViewable != null) {
            dispatchViewable(lastViewable);
        }
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        adEvents.removeListener(AdEvent.AD_PLAY, this);
        playerEvents.removeListener(SetupEvent.READY, this);
    }

    final void dispatchViewable(boolean viewable) {
        for (ViewabilityListener listener : listeners) {
            listener.onViewableChanged(viewable);
        }
        final JsBridge bridge = this.bridge;
        // The flag goes to JavaScript as 1 or 0; a visible player yields
        // playerInstance.trigger('viewable', { "viewable": 1 });.
        String viewableObject = "{ \"viewable\": " + (viewable ? 1 : 0) + " }";
        String eventName = "viewable";
        final String functionCall =
                "trigger('" + eventName + "', " + viewableObject + ");";
        bridge.jsExecutor.execute("playerInstance." + functionCall, true, true);
    }

    public interface ViewabilityListener {
        void onViewableChanged(boolean viewable);
    }
}
