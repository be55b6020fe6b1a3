package config

/**
 * The app config a ConfigLoader loads: the stored form it saves.
 */
typealias AppConfig = com.jaltevio.data.news.db.config.AppConfigDbo
