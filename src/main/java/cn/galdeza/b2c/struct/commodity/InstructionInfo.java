/*
 * Pairs two int ids, one for a title and one for a text, both 0 until set.
 */
package cn.galdeza.b2c.struct.commodity;

public class InstructionInfo {
    public int titleId;
    public int textId;

    public InstructionInfo() {
    }
}
