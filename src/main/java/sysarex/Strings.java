/*
 * Holds twelve named int values in public static fields that are not final, so reads happen at run
 * time. Values run consecutively, 2132083939 through 2132083950, in the names' alphabetical order.
 */
package sysarex;

public final class Strings {
  public static int tw__like_tweet=2132083939;

  public static int tw__liked_tweet=2132083940;

  public static int tw__loading_tweet=2132083941;

  public static int tw__pause=2132083942;

  public static int tw__play=2132083943;

  public static int tw__relative_date_format_long=2132083944;

  public static int tw__relative_date_format_short=2132083945;

  public static int tw__replay=2132083946;

  public static int tw__retweeted_by_format=2132083947;

  public static int tw__share_tweet=2132083948;

  public static int tw__tweet_content_description=2132083949;

  public static int tw__tweet_media=2132083950;
}
