/*
 * Wraps activity_main's inflated views so the main activity reaches them as typed fields instead
 * of looking them up itself. inflate() builds the view tree and hands its root to bind(). bind()
 * finds each child once by id, casts it and passes everything to the private constructor, which
 * stores the views in final fields. The two player cards sit in small holder classes, reached
 * through layoutMiniPlayer and layoutTextToSpeechPlayer.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.jaltevio.main.R;

/**
 * Binds activity_main: the views the main activity uses (the nav host and the players' containers
 * are found by id).
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CoordinatorLayout clMain;

    @NonNull
    public final BottomNavigationView bnvMain;

    @NonNull
    public final ProgressBar pbMainMyPrivacy;

    /**
     * Holder of the mini player's card; bind() finds the card from the activity's root by its id.
     */
    @NonNull
    public final MiniPlayer layoutMiniPlayer;

    @NonNull
    public final TextToSpeechPlayer layoutTextToSpeechPlayer;

    /** The podcast mini player's card. */
    public static final class MiniPlayer {
        @NonNull
        public final MaterialCardView mcvMiniPlayer;

        /**
         * Package-private, so only bind() creates these holders.
         */
        MiniPlayer(@NonNull MaterialCardView mcvMiniPlayer) {
            this.mcvMiniPlayer = mcvMiniPlayer;
        }
    }

    /** The text-to-speech player's card. */
    public static final class TextToSpeechPlayer {
        @NonNull
        public final MaterialCardView mcvPlayer;

        TextToSpeechPlayer(@NonNull MaterialCardView mcvPlayer) {
            this.mcvPlayer = mcvPlayer;
        }
    }

    private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomNavigationView bnvMain,
            @NonNull ProgressBar pbMainMyPrivacy, @NonNull MiniPlayer layoutMiniPlayer,
            @NonNull TextToSpeechPlayer layoutTextToSpeechPlayer) {
        this.rootView = rootView;
        // clMain and rootView hold the one coordinator, so clMain and getRoot() return the same
        // view.
        this.clMain = rootView;
        this.bnvMain = bnvMain;
        this.pbMainMyPrivacy = pbMainMyPrivacy;
        this.layoutMiniPlayer = layoutMiniPlayer;
        this.layoutTextToSpeechPlayer = layoutTextToSpeechPlayer;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout params from the XML are not resolved against
     * any container.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, so the parent only supplies layout params; the addView below
        // does any attaching, and with attachToParent true it needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView", before any lookup.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the CoordinatorLayout, and each child is found by id under it and
        // cast, so a view of another type under that id throws ClassCastException.
        return new ActivityMainBinding((CoordinatorLayout) rootView,
                (BottomNavigationView) rootView.findViewById(R.id.bnvMain),
                (ProgressBar) rootView.findViewById(R.id.pbMainMyPrivacy),
                new MiniPlayer((MaterialCardView) rootView.findViewById(R.id.mcvMiniPlayer)),
                new TextToSpeechPlayer((MaterialCardView) rootView.findViewById(R.id.mcvPlayer)));
    }
}
