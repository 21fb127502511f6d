/*
 * Four XML resource IDs under type byte 0x13, numbered 0x0000 through 0x0003 in name order.
 */
package cn.galdeza.b2c;

public final class R$xml {
  public static final int __picker_provider_paths = 0x7f130000;
  public static final int file_paths = 0x7f130001;
  public static final int network_security_config = 0x7f130002;
  public static final int udesk_provider_paths = 0x7f130003;

  private R$xml() {}
}
