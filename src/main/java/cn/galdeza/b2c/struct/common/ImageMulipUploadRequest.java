package cn.galdeza.b2c.struct.common;

import java.util.List;

/**
 * Request body for uploading several images in one call; each element of datas holds the Base64
 * text of one image.
 */
public class ImageMulipUploadRequest {
    public String userId;
    public String fileType;
    public List<String> datas;
}
