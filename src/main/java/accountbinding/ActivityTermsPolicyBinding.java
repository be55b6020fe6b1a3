/*
 * Inflates activity_terms_policy and requires its toolbar. inflate delegates to bind, which is
 * also the entry point for a view inflated elsewhere, and a root that is not a LinearLayout makes
 * the cast in bind throw.
 */
package accountbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.myaccount.R;

/**
 * Binds activity_terms_policy; the activity uses its root and toolbar.
 */
public final class ActivityTermsPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar activityTermsPolicyToolbar;

    private ActivityTermsPolicyBinding(@NonNull LinearLayout rootView, @NonNull Toolbar activityTermsPolicyToolbar) {
        this.rootView = rootView;
        this.activityTermsPolicyToolbar = activityTermsPolicyToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTermsPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTermsPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards keeps bind working on the layout's own
        // root; an attaching inflate would return the parent instead.
        View root = inflater.inflate(R.layout.activity_terms_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTermsPolicyBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before the lookup so the throw below can name the view that was not found.
            id = R.id.activity_terms_policy_toolbar;
            Toolbar activityTermsPolicyToolbar = ViewBindings.findChildViewById(rootView, id);
            if (activityTermsPolicyToolbar == null) {
                break missingId;
            }

            return new ActivityTermsPolicyBinding((LinearLayout) rootView, activityTermsPolicyToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the missing toolbar id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
