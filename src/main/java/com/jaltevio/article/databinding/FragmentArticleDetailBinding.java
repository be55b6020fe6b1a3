/*
 * View binding for one article's page: a FrameLayout root holding the article list and an ad
 * frame. bind casts the root and looks up both children once.
 */
package com.jaltevio.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.article.R;

/**
 * View binding of fragment_article_detail, one article's page.
 */
public final class FragmentArticleDetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout flArticleDetailRoot;
    @NonNull
    public final RecyclerView rvArticleDetail;
    @NonNull
    public final FrameLayout flArticleDetailAd;

    private FragmentArticleDetailBinding(@NonNull View root) {
        // Fails with ClassCastException unless the root is a FrameLayout.
        flArticleDetailRoot = (FrameLayout) root;
        rvArticleDetail = root.findViewById(R.id.rvArticleDetail);
        flArticleDetailAd = root.findViewById(R.id.flArticleDetailAd);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // The root is the same FrameLayout as flArticleDetailRoot.
        return flArticleDetailRoot;
    }

    @NonNull
    public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
        // Binds a view inflated elsewhere and does no inflating itself.
        return new FragmentArticleDetailBinding(rootView);
    }
}
