/*
 * Moshi reads the embed HTML into this holder; EMPTY is a single instance that all callers share.
 */
package com.jaltevio.social.model.instagram.dto;

/**
 * The Graph oEmbed answer for an Instagram post: the HTML that embeds it. A plain Java class, so
 * Moshi reads it without Kotlin reflection; EMPTY stands for a post that could not be had.
 */
public final class InstagramEmbedResponse {
    /**
     * Every user shares this one instance, and html is a public mutable field, so a write to it is
     * seen by all of them.
     */
    public static final InstagramEmbedResponse EMPTY = new InstagramEmbedResponse("");

    public String html;

    public InstagramEmbedResponse(String html) {
        this.html = html;
    }
}
