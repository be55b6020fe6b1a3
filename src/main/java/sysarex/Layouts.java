/*
 * Holds seven named int values in mutable static fields, consecutive from 2131624322 to 2131624328
 * in name order.
 */
package sysarex;

public final class Layouts {
  public static int tw__action_bar=2131624322;

  public static int tw__gallery_activity=2131624323;

  public static int tw__media_badge=2131624324;

  public static int tw__player_activity=2131624325;

  public static int tw__tweet_compact=2131624326;

  public static int tw__tweet_quote=2131624327;

  public static int tw__video_control=2131624328;
}
