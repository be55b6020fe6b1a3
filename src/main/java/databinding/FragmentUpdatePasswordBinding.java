/*
 * Gives the update-password sheet typed access to its header, its toolbar and three state layouts
 * under one LinearLayout root. bind() only casts the root, and the private constructor does every
 * lookup: first the header views, then the toolbar's own binding, then one holder per state
 * layout. Each holder looks up its widgets under its own container. Nothing here shows or hides
 * the states; each holder exposes its container view for that.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltevio.auth.databinding.ViewAuthToolbarBinding;

import resources.R;

/**
 * Binds fragment_update_password: the sheet's expanded header and toolbar, and its three parts
 * (the new password form, the done step and the error), one shown at a time.
 */
public final class FragmentUpdatePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View viewExpandedTop;

    @NonNull
    public final ImageView ivExpand;

    @NonNull
    public final ViewAuthToolbarBinding toolbar;

    @NonNull
    public final Verification layoutVerification;

    @NonNull
    public final VerificationComplete layoutVerificationComplete;

    @NonNull
    public final Error layoutError;

    /**
     * All lookups run here, once. ViewBindings.findChildViewById goes through the root's children
     * and their subtrees in order and returns the first match, never the root.
     */
    private FragmentUpdatePasswordBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.viewExpandedTop = ViewBindings.findChildViewById(rootView, R.id.viewExpandedTop);
        this.ivExpand = ViewBindings.findChildViewById(rootView, R.id.ivExpand);
        // The toolbar is an included layout with its own binding class, built from the view found
        // under the toolbar id.
        this.toolbar = ViewAuthToolbarBinding.bind(ViewBindings.findChildViewById(rootView, R.id.toolbar));
        // Each holder receives its container and looks up its widgets under it, so ids inside one
        // state layout resolve there and not in another state.
        this.layoutVerification = new Verification(ViewBindings.findChildViewById(rootView, R.id.layoutVerification));
        this.layoutVerificationComplete = new VerificationComplete(ViewBindings.findChildViewById(rootView, R.id.layoutVerificationComplete));
        this.layoutError = new Error(ViewBindings.findChildViewById(rootView, R.id.layoutError));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
        // Any root other than a LinearLayout throws ClassCastException before a single lookup
        // runs.
        return new FragmentUpdatePasswordBinding((LinearLayout) rootView);
    }

    /** The new password, its confirmation, the four rule indicators and the submit button. */
    public static final class Verification {
        /**
         * The state layout itself, the view to show or hide for this state.
         */
        public final View container;
        public final TextInputLayout tilPassword;
        public final TextInputLayout tilConfirmPassword;
        public final Button btnUpdatePassword;
        /**
         * The binding only finds the four indicators, in layout order; nothing here sets their
         * text or state.
         */
        public final TextView tvPwdValidation1;
        public final TextView tvPwdValidation2;
        public final TextView tvPwdValidation3;
        public final TextView tvPwdValidation4;

        Verification(View container) {
            this.container = container;
            // Looked up under container, not the root, so an equal id in another part of the sheet
            // is never picked.
            tilPassword = ViewBindings.findChildViewById(container, R.id.tilPassword);
            tilConfirmPassword = ViewBindings.findChildViewById(container, R.id.tilConfirmPassword);
            btnUpdatePassword = ViewBindings.findChildViewById(container, R.id.btnUpdatePassword);
            tvPwdValidation1 = ViewBindings.findChildViewById(container, R.id.tvPwdValidation1);
            tvPwdValidation2 = ViewBindings.findChildViewById(container, R.id.tvPwdValidation2);
            tvPwdValidation3 = ViewBindings.findChildViewById(container, R.id.tvPwdValidation3);
            tvPwdValidation4 = ViewBindings.findChildViewById(container, R.id.tvPwdValidation4);
        }
    }

    /** The password is set: done. */
    public static final class VerificationComplete {
        public final View container;
        public final Button btnDone;

        /**
         * Its single lookup, of the done button, runs under this state's container.
         */
        VerificationComplete(View container) {
            this.container = container;
            btnDone = ViewBindings.findChildViewById(container, R.id.btnDone);
        }
    }

    /** The service refused: close. */
    public static final class Error {
        public final View container;
        public final Button btnClose;

        /**
         * Inside this binding class, the name Error refers to this holder and hides
         * java.lang.Error; code elsewhere refers to it as FragmentUpdatePasswordBinding.Error.
         */
        Error(View container) {
            this.container = container;
            btnClose = ViewBindings.findChildViewById(container, R.id.btnClose);
        }
    }
}
