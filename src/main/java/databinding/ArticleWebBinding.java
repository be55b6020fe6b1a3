/*
 * Gives the article's web page row typed access to its three views inside one FrameLayout root.
 * inflate() creates the tree and passes the root to bind(). bind() looks up the web view and
 * loading view by id and builds the nested ArticleWebErrorBinding from the errorState view, so the
 * refresh button is reached as errorState.btnWebErrorRefresh.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltevio.article.fragment.MirrorWebView;

import article.R;

/**
 * Binds article_web: the article's web page, its loading view and its error view.
 */
public final class ArticleWebBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MirrorWebView webView;

    @NonNull
    public final View loadingView;

    /**
     * A binding rather than a view: its root is the error view, and it holds the refresh button.
     */
    @NonNull
    public final ArticleWebErrorBinding errorState;

    private ArticleWebBinding(@NonNull FrameLayout rootView, @NonNull MirrorWebView webView,
            @NonNull View loadingView, @NonNull ArticleWebErrorBinding errorState) {
        this.rootView = rootView;
        this.webView = webView;
        this.loadingView = loadingView;
        this.errorState = errorState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; with attachToParent true the root is added to parent afterwards, so
        // parent must then not be null.
        View root = inflater.inflate(R.layout.article_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleWebBinding bind(@NonNull View rootView) {
        // findViewById's generic return type gives MirrorWebView without a cast. The error binding
        // receives the view found under the errorState id.
        return new ArticleWebBinding((FrameLayout) rootView, rootView.findViewById(R.id.webView),
                rootView.findViewById(R.id.loadingView),
                ArticleWebErrorBinding.bind(rootView.findViewById(R.id.errorState)));
    }
}
