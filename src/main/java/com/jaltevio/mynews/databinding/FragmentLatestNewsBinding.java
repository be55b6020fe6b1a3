/*
 * Looks up the latest-news screen's views once, when bind runs, and keeps them in final fields.
 * bind checks every id before building anything, so a layout without one of the views fails at
 * once, naming the missing id's resource. The three panel classes only group each panel's layout
 * with its buttons; bind builds them from the same lookup.
 */
package com.jaltevio.mynews.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.GeneralErrorView;

import app.R;

/**
 * Binds fragment_latest_news: the teaser list under pull to refresh, the loading/error view and
 * the default, migrated and no-content panels with their buttons.
 */
public final class FragmentLatestNewsBinding implements ViewBinding {
    /** The default panel: shown to a signed-out reader. */
    public static final class DefaultLayout {
        @NonNull
        public final LinearLayout latestNewsDefault;

        @NonNull
        public final Button defaultCta;

        /**
         * Package-private, like the other panels' constructors, so only code in this package, here
         * bind, builds a panel.
         */
        DefaultLayout(@NonNull LinearLayout latestNewsDefault, @NonNull Button defaultCta) {
            this.latestNewsDefault = latestNewsDefault;
            this.defaultCta = defaultCta;
        }
    }

    /** The migrated panel: its button and dismiss. */
    public static final class MigratedLayout {
        @NonNull
        public final LinearLayout latestNewsMigrated;

        @NonNull
        public final Button migratedCta;

        @NonNull
        public final Button migratedDismiss;

        MigratedLayout(@NonNull LinearLayout latestNewsMigrated, @NonNull Button migratedCta,
                @NonNull Button migratedDismiss) {
            this.latestNewsMigrated = latestNewsMigrated;
            this.migratedCta = migratedCta;
            this.migratedDismiss = migratedDismiss;
        }
    }

    /** The no-content panel and its button. */
    public static final class NoContentLayout {
        @NonNull
        public final LinearLayout latestNewsNoContent;

        @NonNull
        public final Button noContentCta;

        NoContentLayout(@NonNull LinearLayout latestNewsNoContent, @NonNull Button noContentCta) {
            this.latestNewsNoContent = latestNewsNoContent;
            this.noContentCta = noContentCta;
        }
    }

    /**
     * The inflated layout's top view; bind casts it to FrameLayout, so another root type throws
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView teaserList;

    @NonNull
    public final SwipeRefreshLayout srlLatestNewsContent;

    @NonNull
    public final GeneralErrorView gevMyNews;

    @NonNull
    public final DefaultLayout defaultLayout;

    @NonNull
    public final MigratedLayout migratedLayout;

    @NonNull
    public final NoContentLayout noContentLayout;

    /**
     * Private: instances come only from bind, which passes views already checked as non-null.
     */
    private FragmentLatestNewsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView teaserList,
            @NonNull SwipeRefreshLayout srlLatestNewsContent, @NonNull GeneralErrorView gevMyNews,
            @NonNull DefaultLayout defaultLayout, @NonNull MigratedLayout migratedLayout,
            @NonNull NoContentLayout noContentLayout) {
        this.rootView = rootView;
        this.teaserList = teaserList;
        this.srlLatestNewsContent = srlLatestNewsContent;
        this.gevMyNews = gevMyNews;
        this.defaultLayout = defaultLayout;
        this.migratedLayout = migratedLayout;
        this.noContentLayout = noContentLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLatestNewsBinding bind(@NonNull View rootView) {
        // The order is a contract: the constructor call below reads views by these positions, so
        // views[3] must be latestNewsDefault and views[4] defaultCta. Adding a view means
        // inserting its id and its cast at the same index.
        int[] ids = {R.id.teaserList, R.id.srlLatestNewsContent, R.id.gevMyNews, R.id.latestNewsDefault,
                R.id.defaultCta, R.id.latestNewsMigrated, R.id.migratedCta, R.id.migratedDismiss,
                R.id.latestNewsNoContent, R.id.noContentCta};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches beneath the root, not the root itself, and returns null
            // when no view has the id.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the int id into its full resource name for the message.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast is checked: a view with the right id but the wrong class throws
        // ClassCastException here.
        return new FragmentLatestNewsBinding((FrameLayout) rootView, (RecyclerView) views[0],
                (SwipeRefreshLayout) views[1], (GeneralErrorView) views[2],
                new DefaultLayout((LinearLayout) views[3], (Button) views[4]),
                new MigratedLayout((LinearLayout) views[5], (Button) views[6], (Button) views[7]),
                new NoContentLayout((LinearLayout) views[8], (Button) views[9]));
    }
}
