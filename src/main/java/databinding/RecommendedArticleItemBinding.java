/*
 * Gives one recommended-article row typed access to its title under a LinearLayout root. Both
 * inflate() overloads end in bind(), the one place a lookup happens. bind() refuses a root without
 * a title view, so every binding holds one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import article.R;

/**
 * Binds recommended_article_item: one recommended article row and its title.
 */
public final class RecommendedArticleItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    private RecommendedArticleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendedArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendedArticleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached; a given parent only shapes the root's layout params until the
        // addView below.
        View root = inflater.inflate(R.layout.recommended_article_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendedArticleItemBinding bind(@NonNull View rootView) {
        TextView title = rootView.findViewById(R.id.title);
        // A missing title fails at bind time with its id in the message, rather than later as a
        // null field.
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: title");
        }
        // The root is cast after the check, so a root that is not a LinearLayout throws
        // ClassCastException only when the title exists.
        return new RecommendedArticleItemBinding((LinearLayout) rootView, title);
    }
}
