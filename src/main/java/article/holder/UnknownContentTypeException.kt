/*
 * Signals an unrecognized content type, putting the given type name in the message.
 */
package article.holder

class UnknownContentTypeException(givenContentType: String) :
    IllegalStateException("unknown content type: $givenContentType")
