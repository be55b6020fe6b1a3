/*
 * Adds a once-only injection step to the shared fragment base. The step casts the generated
 * component to GalleryFragmentInjector and hands it this fragment. Two system UI hooks with empty
 * bodies are left for subclasses to override.
 */
package com.jaltevio.gallery.list;

import com.jaltevio.auth.ui.base.BaseFragment;

/**
 * Injection base of the gallery's fragments (the list, the photo pager and its pages), in the shape
 * Hilt generates (see BaseFragment): the fragment component injects each one's fields, and view
 * models come from the graph. The pager's fragment shows and hides the system bars as it asks.
 */
public abstract class GalleryBaseFragment extends BaseFragment {

  /**
   * Guards inject so the component cast and field injection happen at most once per fragment
   * instance, however often inject is called.
   */
  private boolean injected = false;

  protected GalleryBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so a repeated call returns without touching the component
    // again.
    if (!injected) {
      injected = true;
      ((GalleryFragmentInjector) generatedComponent()).injectGallery(this);
    }
  }

  public void showSystemUi() {
  }

  public void hideSystemUi() {
  }
}
