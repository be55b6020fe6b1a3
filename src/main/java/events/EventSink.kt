package events

import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * Where holders push the actions their views raise. It is the MVIKotlin observer the article
 * detail fragment's event relay already is, so the relay is handed to the adapter as it is.
 */
typealias EventSink<T> = Observer<T>
