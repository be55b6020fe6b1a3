/*
 * Binds an inflated card layout to typed fields for two buttons, a linear layout and a text view,
 * and exposes the root card a second time under its own name. bind looks each child up by id in
 * declaration order and either returns a complete binding or throws naming the first id not found.
 * After that, getRoot and premiumCard refer to the same object.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

@SuppressWarnings("SpellCheckingInspection")
public final class PremiumMemberBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialButton btnAlreadyPremiumMember;

    @NonNull
    public final MaterialButton btnPremiumMember;

    @NonNull
    public final MaterialCardView premiumCard;

    @NonNull
    public final LinearLayout llSettingsPremium;

    @NonNull
    public final AppCompatTextView tvAlreadyPremiumDesc;

    private PremiumMemberBinding(
            @NonNull MaterialCardView rootView,
            @NonNull MaterialButton btnAlreadyPremiumMember,
            @NonNull MaterialButton btnPremiumMember,
            @NonNull MaterialCardView premiumCard,
            @NonNull LinearLayout llSettingsPremium,
            @NonNull AppCompatTextView tvAlreadyPremiumDesc
    ) {
        this.rootView = rootView;
        this.btnAlreadyPremiumMember = btnAlreadyPremiumMember;
        this.btnPremiumMember = btnPremiumMember;
        this.premiumCard = premiumCard;
        this.llSettingsPremium = llSettingsPremium;
        this.tvAlreadyPremiumDesc = tvAlreadyPremiumDesc;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("SpellCheckingInspection")
    public static PremiumMemberBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still holding the id it searched for. premiumCard
        // needs no check, so a missing child can only be one of the four views looked up.
        missingId:
        {
            id = resources.R.id.btnAlreadyPremiumMember;

            MaterialButton btnAlreadyPremiumMember = ViewBindings.findChildViewById(rootView, id);
            if (btnAlreadyPremiumMember == null) {
                break missingId;
            }

            id = resources.R.id.btnPremiumMember;

            MaterialButton btnPremiumMember = ViewBindings.findChildViewById(rootView, id);
            if (btnPremiumMember == null) {
                break missingId;
            }

            // The root card itself is also exposed as premiumCard
            MaterialCardView premiumCard = (MaterialCardView) rootView;

            id = resources.R.id.llSettingsPremium;

            LinearLayout llSettingsPremium = ViewBindings.findChildViewById(rootView, id);
            if (llSettingsPremium == null) {
                break missingId;
            }

            id = resources.R.id.tvAlreadyPremiumDesc;

            AppCompatTextView tvAlreadyPremiumDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAlreadyPremiumDesc == null) {
                break missingId;
            }

            return new PremiumMemberBinding((MaterialCardView) rootView, btnAlreadyPremiumMember, btnPremiumMember, premiumCard, llSettingsPremium, tvAlreadyPremiumDesc);
        }

        // The resource name, of the form package:id/tvAlreadyPremiumDesc when that text view is
        // absent, goes into a NullPointerException instead of a null binding.
        String missingId = rootView.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
