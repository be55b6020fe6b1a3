/*
 * One entry point, which GalleryBaseFragment.inject calls after casting its generated component.
 */
package com.jaltevio.gallery.list;

/**
 * Injects the gallery's fragments' fields, each by its type; the fragment component implements it.
 */
public interface GalleryFragmentInjector {
  void injectGallery(GalleryBaseFragment fragment);
}
