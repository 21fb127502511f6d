/*
 * Mutable model of one payment option: an id, a display name, an int image value and a checked
 * flag. The constructor sets all four, and every field has a plain getter and setter with no
 * checks, so the checked state can be flipped later through setCheck.
 */
package cn.galdeza.b2c.struct.shopcart.settlement;

public class PayInfo {
    private int payId;
    private boolean isCheck;
    private String payName;
    private int payImage;

    public PayInfo(int payId, boolean isCheck, String payName, int payImage) {
        this.payId = payId;
        this.isCheck = isCheck;
        this.payName = payName;
        this.payImage = payImage;
    }

    public int getPayId() {
        return payId;
    }

    public int getPayImage() {
        return payImage;
    }

    public String getPayName() {
        return payName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPayImage(int payImage) {
        this.payImage = payImage;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
