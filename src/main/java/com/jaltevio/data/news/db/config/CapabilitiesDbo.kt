/*
 * Stores a set of boolean capability flags as a Realm embedded object, which Realm persists only
 * inside a parent object. Every flag defaults to false, and the secondary constructor sets all
 * nineteen in one call.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Realm builds instances through the empty primary constructor when reading data back; the
 * secondary constructor delegates to it before assigning fields.
 */
class CapabilitiesDbo(): EmbeddedRealmObject {
  /**
   * Fields are vars because Realm reads and writes them through their accessors.
   */
  var amazonAds: Boolean = false

  var commenting: Boolean = false

  var emailLogin: Boolean = false

  var googleLogin: Boolean = false

  var mantisAdvertMetadata: Boolean = false

  var registrationWall: Boolean = false

  var paywall: Boolean = false

  var podcastTab: Boolean = false

  var ozoneAds: Boolean = false

  var premiumTab: Boolean = false

  var puzzleTab: Boolean = false

  var taboolaAds: Boolean = false

  var teadsAds: Boolean = false

  var onboarding: Boolean = false

  var softArticleNag: Boolean = false

  var adsInArticleSwiping: Boolean = false

  var felizArticleRecommendations: Boolean = false

  var whatsAppGarlaTra: Boolean = false

  var articlePrimaryTagPlacement: Boolean = false

  /**
   * Arguments are positional with no defaults, and premiumTab comes before ozoneAds here, the
   * reverse of the field order, so positional callers must follow this list.
   */
  constructor(amazonAds: Boolean, commenting: Boolean, emailLogin: Boolean, googleLogin: Boolean,
      mantisAdvertMetadata: Boolean, registrationWall: Boolean, paywall: Boolean, podcastTab: Boolean,
      premiumTab: Boolean, ozoneAds: Boolean, puzzleTab: Boolean,
      taboolaAds: Boolean, teadsAds: Boolean, onboarding: Boolean, softArticleNag: Boolean,
      adsInArticleSwiping: Boolean, felizArticleRecommendations: Boolean, whatsAppGarlaTra: Boolean, articlePrimaryTagPlacement: Boolean) : this() {
    this.amazonAds = amazonAds
    this.commenting = commenting
    this.emailLogin = emailLogin
    this.googleLogin = googleLogin
    this.mantisAdvertMetadata = mantisAdvertMetadata
    this.registrationWall = registrationWall
    this.paywall = paywall
    this.podcastTab = podcastTab
    this.ozoneAds = ozoneAds
    this.premiumTab = premiumTab
    this.puzzleTab = puzzleTab
    this.taboolaAds = taboolaAds
    this.teadsAds = teadsAds
    this.onboarding = onboarding
    this.softArticleNag = softArticleNag
    this.adsInArticleSwiping = adsInArticleSwiping
    this.felizArticleRecommendations = felizArticleRecommendations
    this.whatsAppGarlaTra = whatsAppGarlaTra
    this.articlePrimaryTagPlacement = articlePrimaryTagPlacement
  }
}
