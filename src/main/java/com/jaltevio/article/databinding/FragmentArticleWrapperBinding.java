/*
 * View binding for the article reader. The root is a CoordinatorLayout that holds the article
 * pager, the toolbar with the back and index views, the single-article frame, the metered paywall,
 * the progress bar and the unavailable-articles error view. bind casts the root, and the private
 * constructor looks up every child once, so each later access is a plain field read. Every field
 * is marked NonNull, so the layout passed in must contain all ten ids.
 */
package com.jaltevio.article.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltevio.article.R;
import com.jaltevio.article.view.meteredpaywall.MeteredPaywallView;
import com.jaltevio.sharedui.view.GeneralErrorView;

/**
 * View binding of fragment_article_wrapper, the article reader.
 */
public final class FragmentArticleWrapperBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout coolArticleDetail;
    @NonNull
    public final ViewPager2 vpArticleDetail;
    @NonNull
    public final Toolbar tbArticleDetail;
    /**
     * Typed as plain View, so it offers only View methods without a cast.
     */
    @NonNull
    public final View tvTopicIndex;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvArticleIndex;
    @NonNull
    public final ImageView ivArticleIndex;
    @NonNull
    public final FrameLayout flArticleDetailSingle;
    @NonNull
    public final MeteredPaywallView mpvPaywall;
    @NonNull
    public final ProgressBar pbArticleDetail;
    @NonNull
    public final GeneralErrorView gevArticlesUnavailable;

    private FragmentArticleWrapperBinding(@NonNull View root) {
        // Fails with ClassCastException unless the root is a CoordinatorLayout.
        coolArticleDetail = (CoordinatorLayout) root;
        // findViewById gives null for an id missing from the layout, in spite of the NonNull
        // marks.
        vpArticleDetail = root.findViewById(R.id.vpArticleDetail);
        tbArticleDetail = root.findViewById(R.id.tbArticleDetail);
        tvTopicIndex = root.findViewById(R.id.tvTopicIndex);
        ivBack = root.findViewById(R.id.ivBack);
        tvArticleIndex = root.findViewById(R.id.tvArticleIndex);
        ivArticleIndex = root.findViewById(R.id.ivArticleIndex);
        flArticleDetailSingle = root.findViewById(R.id.flArticleDetailSingle);
        mpvPaywall = root.findViewById(R.id.mpvPaywall);
        pbArticleDetail = root.findViewById(R.id.pbArticleDetail);
        gevArticlesUnavailable = root.findViewById(R.id.gevArticlesUnavailable);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // The same view as coolArticleDetail.
        return coolArticleDetail;
    }

    @NonNull
    public static FragmentArticleWrapperBinding bind(@NonNull View rootView) {
        // Binds an already inflated view and inflates nothing.
        return new FragmentArticleWrapperBinding(rootView);
    }
}
