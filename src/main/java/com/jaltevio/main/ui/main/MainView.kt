/*
 * Declares MainView as an MviView subtype without adding members.
 */
package com.jaltevio.main.ui.main

import tg.MviView

internal interface MainView : MviView
