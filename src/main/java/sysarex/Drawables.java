/*
 * Holds thirty-three named int values in public static fields that are not final. Other classes
 * therefore read the current value at run time instead of having it inlined, and any code may
 * reassign one. In alphabetical order of name, the values run consecutively from 2131231860 to
 * 2131231892 with no gaps.
 */
package sysarex;

public final class Drawables {
  /**
   * The off and on variants sit on adjacent values, 2131231860 and 2131231861.
   */
  public static int tw__action_heart_off_default=2131231860;

  public static int tw__action_heart_on_default=2131231861;

  public static int tw__bg_media_badge=2131231862;

  public static int tw__call_to_action=2131231863;

  public static int tw__gif_badge=2131231864;

  public static int tw__ic_gif_badge=2131231865;

  public static int tw__ic_inline_share=2131231866;

  public static int tw__ic_logo_blue=2131231867;

  public static int tw__ic_logo_white=2131231868;

  public static int tw__ic_play_default=2131231869;

  public static int tw__ic_play_pressed=2131231870;

  public static int tw__ic_retweet_dark=2131231871;

  public static int tw__ic_retweet_light=2131231872;

  public static int tw__ic_seekbar_bg=2131231873;

  public static int tw__ic_seekbar_progress_bg=2131231874;

  public static int tw__ic_seekbar_secondary_bg=2131231875;

  /**
   * This dark and light pair, like the ic_retweet pair above, also differs by exactly one.
   */
  public static int tw__ic_tweet_photo_error_dark=2131231876;

  public static int tw__ic_tweet_photo_error_light=2131231877;

  public static int tw__ic_video_pause=2131231878;

  public static int tw__ic_video_pause_pressed=2131231879;

  public static int tw__ic_video_play=2131231880;

  public static int tw__ic_video_play_pressed=2131231881;

  public static int tw__ic_video_replay=2131231882;

  public static int tw__ic_video_replay_pressed=2131231883;

  public static int tw__like_action=2131231884;

  public static int tw__player_overlay=2131231885;

  public static int tw__quote_tweet_border=2131231886;

  public static int tw__seekbar_thumb=2131231887;

  public static int tw__share_action=2131231888;

  public static int tw__video_pause_btn=2131231889;

  public static int tw__video_play_btn=2131231890;

  public static int tw__video_replay_btn=2131231891;

  public static int tw__video_seekbar=2131231892;
}
