/*
 * Holds three consecutive named int values in mutable static fields.
 */
package sysarex;

public final class Times {
  public static int tw__time_hours=2131951626;

  public static int tw__time_mins=2131951627;

  public static int tw__time_secs=2131951628;
}
