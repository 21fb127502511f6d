/*
 * Request body for one upload, holding the image as raw bytes with an integer flag.
 */
package cn.galdeza.b2c.struct.common;

public class ImageUploadRequest {
    public String userId;
    public String fileType;
    public int flag;
    public byte[] data;
}
