/*
 * Lets BaseYoutubeFragment inject YoutubeFragment without depending on the generated component's
 * concrete class.
 */
package com.jaltevio.video.youtube;

/**
 * Implemented by the generated fragment component; the fragment base class casts its component to
 * this type to inject the fragment.
 */
public interface YoutubeFragmentInjector {
  void inject(YoutubeFragment youtubeFragment);
}
