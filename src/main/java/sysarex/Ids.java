/*
 * Holds thirty named int values in mutable public static fields, sorted by name with values rising
 * in the same order. Unlike the other value holders, this set has gaps: only the run from
 * tw__aspect_ratio_media_container to tweet_media_view is consecutive.
 */
package sysarex;

public final class Ids {
  public static int bottom_separator=2131427538;

  public static int call_to_action_view=2131427658;

  public static int height=2131428146;

  public static int quote_tweet_holder=2131428779;

  public static int tw__aspect_ratio_media_container=2131429197;

  public static int tw__author_attribution=2131429198;

  public static int tw__current_time=2131429199;

  public static int tw__duration=2131429200;

  public static int tw__entity_index=2131429201;

  public static int tw__gif_badge=2131429202;

  public static int tw__progress=2131429203;

  public static int tw__state_control=2131429204;

  public static int tw__tweet_action_bar=2131429205;

  public static int tw__tweet_author_avatar=2131429206;

  public static int tw__tweet_author_full_name=2131429207;

  public static int tw__tweet_author_screen_name=2131429208;

  public static int tw__tweet_like_button=2131429209;

  public static int tw__tweet_media_badge=2131429210;

  public static int tw__tweet_retweeted_by=2131429211;

  public static int tw__tweet_share_button=2131429212;

  public static int tw__tweet_text=2131429213;

  public static int tw__tweet_timestamp=2131429214;

  public static int tw__twitter_logo=2131429215;

  public static int tw__video_duration=2131429216;

  public static int tw__view_pager=2131429217;

  /**
   * tweet_media_view sorts after every tw__ name, since an underscore precedes a lowercase letter
   * in character order, and its value 2131429218 continues their run.
   */
  public static int tweet_media_view=2131429218;

  public static int video_control_view=2131429249;

  public static int video_progress_view=2131429252;

  public static int video_view=2131429255;

  public static int width=2131429291;
}
