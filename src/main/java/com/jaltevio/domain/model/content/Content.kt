package com.jaltevio.domain.model.content

/**
 * A piece of an article's body (paragraph, image, advert...).
 */
interface Content
