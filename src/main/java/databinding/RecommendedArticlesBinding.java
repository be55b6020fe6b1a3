/*
 * Gives the recommended-articles block typed access to the LinearLayout its article rows go into.
 * inflate() builds the tree and hands the root to bind(), which finds the container once. Rows can
 * be added to articleContainer, for example by inflating a RecommendedArticleItemBinding with the
 * container as parent and attachToParent true.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import article.R;

/**
 * Binds recommended_articles: the block and the container its article rows go in.
 */
public final class RecommendedArticlesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by its own id under the root; findViewById also matches the root itself if it carries
     * that id.
     */
    @NonNull
    public final LinearLayout articleContainer;

    private RecommendedArticlesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout articleContainer) {
        this.rootView = rootView;
        this.articleContainer = articleContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendedArticlesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendedArticlesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; with attachToParent true the root is added afterwards, so parent must
        // then not be null.
        View root = inflater.inflate(R.layout.recommended_articles, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendedArticlesBinding bind(@NonNull View rootView) {
        LinearLayout articleContainer = rootView.findViewById(R.id.articleContainer);
        // A missing container fails here with its id named, so articleContainer is never null once
        // bound.
        if (articleContainer == null) {
            throw new NullPointerException("Missing required view with ID: articleContainer");
        }
        return new RecommendedArticlesBinding((LinearLayout) rootView, articleContainer);
    }
}
