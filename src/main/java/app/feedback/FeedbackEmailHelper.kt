/*
 * Builds a feedback e-mail's subject and body, then offers it to e-mail apps through the Android
 * chooser.
 */
package app.feedback

import android.content.Context
import android.content.Intent
import android.os.Build
import share.R

fun buildEmailBody(version: String?,
                   appName: String,
                   installationId: String,
                   emailContent: String
): String {
    // emailContent is a format template filled in this order: manufacturer, model, version,
    // appName, SDK level (an Int), installation ID. Its specifiers must match these positions and
    // types, or String.format throws.
    return String.format(emailContent, Build.MANUFACTURER, Build.MODEL, version, appName,
            Build.VERSION.SDK_INT, installationId)
}

/**
 * Plain concatenation with no separator, so "App" and "#12" give "App#12".
 */
fun buildSubject(appName: String, subjectId: String): String {
    return appName + subjectId
}

fun sendFeedbackEmail(context: Context, emailSubject: String, emailContent: String, emailAddress: String) {
    val resources = context.resources
    val intent = Intent(Intent.ACTION_SEND)
    // The MIME type comes from a string resource and decides which apps the chooser lists.
    intent.type = resources.getString(R.string.email_type)
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
    intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
    intent.putExtra(Intent.EXTRA_TEXT, emailContent)
    context.startActivity(Intent.createChooser(intent, resources.getString(R.string.email_send_action)))
}
