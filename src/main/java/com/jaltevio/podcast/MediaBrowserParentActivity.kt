package com.jaltevio.podcast

/**
 * The activity that gives the podcast screens its media browser of the podcast service.
 */
typealias MediaBrowserParentActivity = mediabrowser.MediaBrowserProvider
