package com.jaltevio.domain.model.content

import java.io.Serializable

/**
 * One block of an article's body. Blocks are compared by value, as they key the content caches.
 */
abstract class Content : Serializable
