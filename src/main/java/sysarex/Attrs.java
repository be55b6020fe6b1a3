/*
 * Holds twelve named int values in public static fields that are not final, so readers get them at
 * run time and any code may reassign them. Values rise with the names' alphabetical order.
 */
package sysarex;

public final class Attrs {
  public static int contentDescriptionOff=2130969051;

  public static int contentDescriptionOn=2130969052;

  public static int state_toggled_on=2130970178;

  public static int toggleOnClick=2130970380;

  public static int tw__action_color=2130970419;

  public static int tw__action_highlight_color=2130970420;

  public static int tw__container_bg_color=2130970421;

  public static int tw__frame_layout_aspect_ratio=2130970422;

  public static int tw__frame_layout_dimension_to_adjust=2130970423;

  public static int tw__primary_text_color=2130970424;

  public static int tw__tweet_actions_enabled=2130970425;

  public static int tw__tweet_id=2130970426;
}
