/*
 * The component implements injectMain, and each static helper assigns one dependency directly to a
 * MainActivity field. Because of this, those fields must be non-private and visible from this
 * package.
 */
package com.jaltevio.main.ui.main;

import appupdate.ReachAppUpdateManager;
import consent.ConsentHost;
import deeplink.LinkDispatcher;
import kotlinx.coroutines.CoroutineDispatcher;
import mediacontroller.PodcastMediaController;
import sc.NotificationsRepository;

/**
 * Implemented by the generated activity component; the activity base class casts its component to
 * this type to inject the activity. The static methods set the activity's injected fields, one
 * each.
 */
public interface MainActivityInjector {
  void injectMain(MainActivity mainActivity);

  /**
   * The helper names do not match the fields they set: each one sets the field in its own body, so
   * injectMainRepository sets linkDispatcherDelegate and injectConsentHost sets umpNavigatable.
   */
  static void injectMainRepository(MainActivity instance, LinkDispatcher linkDispatcherDelegate) {
    instance.linkDispatcherDelegate = linkDispatcherDelegate;
  }

  static void injectConsentHost(MainActivity instance, ConsentHost umpNavigatable) {
    instance.umpNavigatable = umpNavigatable;
  }

  static void injectScreenHelper(MainActivity instance, ReachAppUpdateManager reachAppUpdateManager) {
    instance.reachAppUpdateManager = reachAppUpdateManager;
  }

  static void injectActivityHelper(MainActivity instance, PodcastMediaController podcastMediaController) {
    instance.podcastMediaController = podcastMediaController;
  }

  static void injectNotificationHandler(MainActivity instance, NotificationsRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  /**
   * injectCommonDependency sets the activity's ioContext dispatcher field and nothing else.
   */
  static void injectCommonDependency(MainActivity instance, CoroutineDispatcher ioContext) {
    instance.ioContext = ioContext;
  }
}
