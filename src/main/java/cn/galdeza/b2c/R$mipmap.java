/*
 * Three mipmap resource IDs under type byte 0x0e, numbered 0x0000 through 0x0002.
 */
package cn.galdeza.b2c;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;
  public static final int ic_login_loading = 0x7f0e0001;
  public static final int loading = 0x7f0e0002;

  private R$mipmap() {}
}
