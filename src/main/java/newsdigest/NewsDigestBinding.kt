/*
 * Hand-written view binding for the news_digest layout.
 */
package newsdigest

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltevio.main.R

/** View binding of news_digest: the digest screen's root, where its snackbars show. */
class NewsDigestBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Looked up once at construction; if the layout lacks the id, the non-null property makes
     * construction throw.
     */
    val activityNewsDigest: View = rootView.findViewById(R.id.activity_news_digest)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated with no parent, so the caller must attach the root, and the layout params of
         * the XML root are ignored.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = NewsDigestBinding(inflater.inflate(R.layout.news_digest, null, false))
    }
}
