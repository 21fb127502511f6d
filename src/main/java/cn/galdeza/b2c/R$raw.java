/*
 * Seven raw resource IDs under type byte 0x0f, numbered 0x0000 through 0x0006 in name order. Each
 * is a static int constant read without creating the class.
 */
package cn.galdeza.b2c;

public final class R$raw {
  public static final int beep = 0x7f0f0000;
  public static final int imgview_diamond = 0x7f0f0001;
  public static final int imgview_heart = 0x7f0f0002;
  public static final int imgview_hexagon = 0x7f0f0003;
  public static final int imgview_octogon = 0x7f0f0004;
  public static final int imgview_pentagon = 0x7f0f0005;
  public static final int imgview_star = 0x7f0f0006;

  private R$raw() {}
}
