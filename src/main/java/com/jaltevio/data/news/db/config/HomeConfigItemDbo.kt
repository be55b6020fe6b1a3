package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * One entry of the home configuration, stored only inside its HomeConfigDbo.
 */
class HomeConfigItemDbo() : EmbeddedRealmObject
