/*
 * Request body with one public field, origin, and no constructor.
 */
package cn.galdeza.b2c.struct.forceupdate;

public class ForceUpdateRequest {
    public String origin;
}
