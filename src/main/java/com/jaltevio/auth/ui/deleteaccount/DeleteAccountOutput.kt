/*
 * The dialog sends Data from its delete button, and sends Empty from its cancel button just before
 * dismissing.
 */
package com.jaltevio.auth.ui.deleteaccount

/**
 * What the delete-account dialog sends: the e-mail address the reader typed to confirm the
 * deletion (Data), or that they left without deleting (Empty).
 */
sealed class DeleteAccountOutput {
    data class Data(val value: String) : DeleteAccountOutput()
    object Empty : DeleteAccountOutput()
}
