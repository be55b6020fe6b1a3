/*
 * Inflates activity_feedback and checks for its tbFeedback toolbar. Both inflate overloads hand
 * the new view to bind, which builds the binding or throws, and the layout's root must be a
 * LinearLayout for the cast in bind.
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
 * Binds activity_feedback; the activity uses its root and toolbar (whose title the layout sets).
 */
public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar tbFeedback;

    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Toolbar tbFeedback) {
        this.rootView = rootView;
        this.tbFeedback = tbFeedback;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, supplies layout params. The view is attached by hand afterwards, so
        // a null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // A missing toolbar breaks out of this block, and control falls through to the
        // NullPointerException naming the id.
        missingId:
        {
            id = R.id.tbFeedback;
            Toolbar tbFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tbFeedback == null) {
                break missingId;
            }

            return new ActivityFeedbackBinding((LinearLayout) rootView, tbFeedback);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
