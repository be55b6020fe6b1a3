/*
 * Binds an already inflated card layout to typed public fields for four buttons, a linear layout
 * and a switch. The static bind method is the only way to get an instance. It looks up each child
 * by id in a fixed order and either builds the binding with all six views or throws naming the
 * first id it could not find; getRoot then returns the view passed to bind, cast to a card.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("SpellCheckingInspection")
public final class AccountSettingsBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialButton btnDarkMode;

    @NonNull
    public final MaterialButton btnMyDetails;

    @NonNull
    public final MaterialButton btnMyPrivacy;

    @NonNull
    public final MaterialButton btnNotifications;

    @NonNull
    public final LinearLayout llMyAccountUserOptions;

    @NonNull
    public final SwitchCompat switchNotifications;

    /**
     * Private, so every instance comes from bind, with all views already checked non-null.
     */
    private AccountSettingsBinding(
            @NonNull MaterialCardView rootView,
            @NonNull MaterialButton btnDarkMode,
            @NonNull MaterialButton btnMyDetails,
            @NonNull MaterialButton btnMyPrivacy,
            @NonNull MaterialButton btnNotifications,
            @NonNull LinearLayout llMyAccountUserOptions,
            @NonNull SwitchCompat switchNotifications
    ) {
        this.rootView = rootView;
        this.btnDarkMode = btnDarkMode;
        this.btnMyDetails = btnMyDetails;
        this.btnMyPrivacy = btnMyPrivacy;
        this.btnNotifications = btnNotifications;
        this.llMyAccountUserOptions = llMyAccountUserOptions;
        this.switchNotifications = switchNotifications;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("SpellCheckingInspection")
    public static AccountSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before searching, so breaking out of this labelled block
        // leaves id set to the view that was missing. For example, if btnDarkMode is found but
        // btnMyDetails is not, the message names btnMyDetails and no later lookup runs.
        missingId:
        {
            id = resources.R.id.btnDarkMode;

            MaterialButton btnDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (btnDarkMode == null) {
                break missingId;
            }

            id = resources.R.id.btnMyDetails;

            MaterialButton btnMyDetails = ViewBindings.findChildViewById(rootView, id);
            if (btnMyDetails == null) {
                break missingId;
            }

            id = resources.R.id.btnMyPrivacy;

            MaterialButton btnMyPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (btnMyPrivacy == null) {
                break missingId;
            }

            id = resources.R.id.btnNotifications;

            MaterialButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
            if (btnNotifications == null) {
                break missingId;
            }

            id = resources.R.id.llMyAccountUserOptions;

            LinearLayout llMyAccountUserOptions = ViewBindings.findChildViewById(rootView, id);
            if (llMyAccountUserOptions == null) {
                break missingId;
            }

            id = resources.R.id.switchNotifications;

            SwitchCompat switchNotifications = ViewBindings.findChildViewById(rootView, id);
            if (switchNotifications == null) {
                break missingId;
            }

            return new AccountSettingsBinding((MaterialCardView) rootView, btnDarkMode, btnMyDetails, btnMyPrivacy, btnNotifications, llMyAccountUserOptions, switchNotifications);
        }

        // getResourceName turns the int id into its full package:type/entry name for the message.
        // The local string can reuse the label's name because Java keeps labels and variables in
        // separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
