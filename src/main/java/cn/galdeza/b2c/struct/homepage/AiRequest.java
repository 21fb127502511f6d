/*
 * Request body carrying a single arCode, set through the constructor.
 */
package cn.galdeza.b2c.struct.homepage;

public class AiRequest {
    public String arCode;

    public AiRequest(String arCode) {
        this.arCode = arCode;
    }
}
