/*
 * Gives one subscription package card typed access to its title, description, offer text and
 * purchase button under a LinearLayout root. inflate() takes a parent that may be null and passes
 * the new root to bind(). bind() looks up the four views once by id, and the private constructor
 * stores them in final fields; no lookup happens afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import resources.R;

/**
 * Binds subscription_package: the package title, description, offer text and purchase button.
 */
public final class SubscriptionPackageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtPackageTitle;

    @NonNull
    public final TextView txtPackageDescription;

    @NonNull
    public final TextView tvOffer;

    @NonNull
    public final Button btnPurchasePackage;

    /**
     * Private, so bindings come only from bind() or inflate().
     */
    private SubscriptionPackageBinding(@NonNull LinearLayout rootView, @NonNull TextView txtPackageTitle,
            @NonNull TextView txtPackageDescription, @NonNull TextView tvOffer, @NonNull Button btnPurchasePackage) {
        this.rootView = rootView;
        this.txtPackageTitle = txtPackageTitle;
        this.txtPackageDescription = txtPackageDescription;
        this.tvOffer = tvOffer;
        this.btnPurchasePackage = btnPurchasePackage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionPackageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the root is added to parent only when attachToParent is true, and
        // parent must then not be null.
        View root = inflater.inflate(R.layout.subscription_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionPackageBinding bind(@NonNull View rootView) {
        // The four children are found with findViewById, which searches the root and its
        // descendants. They are passed in the order title, description, offer and button, matching
        // the constructor.
        return new SubscriptionPackageBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.txtPackageTitle),
                rootView.findViewById(R.id.txtPackageDescription),
                rootView.findViewById(R.id.tvOffer),
                rootView.findViewById(R.id.btnPurchasePackage));
    }
}
