/*
 * Subclasses HiltActivity and overrides its injection hook with an empty body, so this activity
 * gets no fields set from its component.
 */
package com.jaltevio.gallery.list;

import app.di.HiltActivity;

/**
 * Injection base of the photo gallery activity, in the shape Hilt generates for an entry-point
 * activity: the activity has no fields of its own to inject, but its component comes from the
 * application's graph, so the gallery's fragments are injected from it.
 */
public abstract class GalleryBaseActivity extends HiltActivity {

  /**
   * The component argument is never used here, so nothing on the activity is assigned during
   * injection.
   */
  @Override
  protected void injectMembers(Object component) {
  }
}
