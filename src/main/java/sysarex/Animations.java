/*
 * Holds two named int values that differ by one, in mutable static fields.
 */
package sysarex;

public final class Animations {
  public static int tw__accelerate_cubic=2130772026;

  public static int tw__slide_out=2130772027;
}
