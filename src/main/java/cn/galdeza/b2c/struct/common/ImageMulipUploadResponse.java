/*
 * Adds a list of strings to the inherited code and message. The list is null until set, so callers
 * need to check it before reading.
 */
package cn.galdeza.b2c.struct.common;

import cn.galdeza.b2c.struct.CommonResponse;

import java.util.ArrayList;

/**
 * 多图上传应答，response 为上传后的图片地址
 */
public class ImageMulipUploadResponse extends CommonResponse {

    private ArrayList<String> response;

    public ArrayList<String> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<String> response) {
        this.response = response;
    }
}
