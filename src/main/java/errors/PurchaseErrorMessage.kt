package errors

import android.content.res.Resources
import com.revenuecat.purchases.PurchasesErrorCode
import resources.R

/** A purchase error as the subscription sheet tells it. */
data class PurchaseErrorMessage(val message: String)

/** A cancelled purchase says so; any other store error tells its description. */
fun PurchasesErrorCode.message(resources: Resources) = PurchaseErrorMessage(
    if (this == PurchasesErrorCode.PurchaseCancelledError) resources.getString(R.string.subscription_error_cancelled)
    else resources.getString(R.string.subscription_error, description)
)
