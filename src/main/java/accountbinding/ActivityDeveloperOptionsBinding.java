/*
 * Inflates activity_developer_options and checks that its toolbar exists. Both inflate overloads
 * end in bind, the single place a binding is built, and the root must be a LinearLayout or the
 * cast in bind throws ClassCastException.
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
 * Binds activity_developer_options; the activity uses its root and toolbar.
 */
public final class ActivityDeveloperOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar activityDeveloperToolbar;

    private ActivityDeveloperOptionsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar activityDeveloperToolbar) {
        this.rootView = rootView;
        this.activityDeveloperToolbar = activityDeveloperToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent only supplying layout params, and added by hand
        // afterwards; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_developer_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeveloperOptionsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labelled block skips the return and reaches the throw, with id still
        // naming the missing view.
        missingId:
        {
            id = R.id.activity_developer_toolbar;
            Toolbar activityDeveloperToolbar = ViewBindings.findChildViewById(rootView, id);
            if (activityDeveloperToolbar == null) {
                break missingId;
            }

            return new ActivityDeveloperOptionsBinding((LinearLayout) rootView, activityDeveloperToolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
