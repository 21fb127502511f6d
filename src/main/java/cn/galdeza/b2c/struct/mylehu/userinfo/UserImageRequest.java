/*
 * Carries an image upload: the user id, file type, a flag for keeping the original, and the image
 * bytes. The array is stored by reference, so later changes to it show through.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

public class UserImageRequest {
    public String userId; //用户id
    public String fileType; //文件类型（如jpg，jpeg，png，gif等）
    public String flag; //是否保存原图（需要传01，不传或传其他都不保存）
    public byte[] data; //用户头像数据

    public UserImageRequest(String userId, String fileType, String flag, byte[] data) {
        this.userId = userId;
        this.fileType = fileType;
        this.flag = flag;
        this.data = data;
    }
}
