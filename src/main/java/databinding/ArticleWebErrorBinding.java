/*
 * Wraps the error view that ArticleWebBinding finds under errorState, so the row reaches the
 * refresh button without its own lookup. Only bind() exists; this binding never inflates a layout.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import article.R;

/**
 * Binds article_web_error: the web page row's error view and its refresh button.
 */
public final class ArticleWebErrorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View btnWebErrorRefresh;

    private ArticleWebErrorBinding(@NonNull View rootView, @NonNull View btnWebErrorRefresh) {
        this.rootView = rootView;
        this.btnWebErrorRefresh = btnWebErrorRefresh;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleWebErrorBinding bind(@NonNull View rootView) {
        // The button is searched for under the error view, so the same id elsewhere in the row is
        // not picked up.
        return new ArticleWebErrorBinding(rootView, rootView.findViewById(R.id.btnWebErrorRefresh));
    }
}
