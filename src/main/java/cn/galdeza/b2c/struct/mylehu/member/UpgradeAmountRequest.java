/*
 * Holds a cardNo and an integer upgradeType for a request that asks the price of a member upgrade.
 */
package cn.galdeza.b2c.struct.mylehu.member;

/**
 * 会员升级价格
 */
public class UpgradeAmountRequest {
    public String cardNo;
    public int upgradeType;
}
