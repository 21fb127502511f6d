/*
 * Two menu resource IDs under type byte 0x0d, numbered in name order.
 */
package cn.galdeza.b2c;

public final class R$menu {
  public static final int __picker_menu_picker = 0x7f0d0000;
  public static final int __picker_menu_preview = 0x7f0d0001;

  private R$menu() {}
}
