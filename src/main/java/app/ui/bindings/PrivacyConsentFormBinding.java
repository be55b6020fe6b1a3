/*
 * Binds a constraint-layout consent form to typed fields for two buttons, an image and two text
 * views. Callers either inflate the form through an inflate overload, which hands the new root to
 * bind, or call bind on a view they already inflated. bind checks every child in a fixed order and
 * throws naming the first missing id, so a returned binding always holds five non-null views.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyConsentFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnOptIn;

    @NonNull
    public final Button btnOptOut;

    @NonNull
    public final ImageView ivHandshake;

    @NonNull
    public final TextView tvDoNotSellPersonalData;

    @NonNull
    public final TextView tvOptOutMessage;

    private PrivacyConsentFormBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button btnOptIn,
            @NonNull Button btnOptOut,
            @NonNull ImageView ivHandshake,
            @NonNull TextView tvDoNotSellPersonalData,
            @NonNull TextView tvOptOutMessage
    ) {
        this.rootView = rootView;
        this.btnOptIn = btnOptIn;
        this.btnOptOut = btnOptOut;
        this.ivHandshake = ivHandshake;
        this.tvDoNotSellPersonalData = tvDoNotSellPersonalData;
        this.tvOptOutMessage = tvOptOutMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("SpellCheckingInspection")
    public static PrivacyConsentFormBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = resources.R.id.btnOptIn;

            Button btnOptIn = ViewBindings.findChildViewById(rootView, id);
            if (btnOptIn == null) {
                break missingId;
            }

            id = resources.R.id.btnOptOut;

            Button btnOptOut = ViewBindings.findChildViewById(rootView, id);
            if (btnOptOut == null) {
                break missingId;
            }

            id = resources.R.id.ivHandshake;

            ImageView ivHandshake = ViewBindings.findChildViewById(rootView, id);
            if (ivHandshake == null) {
                break missingId;
            }

            id = resources.R.id.tvDoNotSellPersonalData;

            TextView tvDoNotSellPersonalData = ViewBindings.findChildViewById(rootView, id);
            if (tvDoNotSellPersonalData == null) {
                break missingId;
            }

            id = resources.R.id.tvOptOutMessage;

            TextView tvOptOutMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvOptOutMessage == null) {
                break missingId;
            }

            return new PrivacyConsentFormBinding((ConstraintLayout) rootView, btnOptIn, btnOptOut, ivHandshake, tvDoNotSellPersonalData, tvOptOutMessage);
        }

        // id still holds the value assigned just before the lookup that failed, so the message
        // names the first absent view.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no container to apply to and
     * the view is not attached anywhere.
     */
    @NonNull
    public static PrivacyConsentFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings("SpellCheckingInspection")
    public static PrivacyConsentFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which is
        // what bind expects. Here parent only supplies layout params.
        View root = inflater.inflate(resources.R.layout.us_privacy_consent_form, parent, false);

        // parent must be non-null when attachToParent is true. The view is added before bind runs,
        // so a missing child throws after the root is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
