/*
 * Holds one classroom entry's display fields as public values.
 */
package cn.galdeza.b2c.struct.find;

public class ClassroomResponse {
    public String imgUrl;
    public String videoUrl;
    public String title;
    public String icon;
    public String name;
    public String num;
    public int type;

    /**
     * Takes all seven values in field order; since six are Strings, swapped arguments still
     * compile but land in the wrong fields.
     */
    public ClassroomResponse(String imgUrl, String videoUrl, String title, String icon, String name, String num, int type) {
        this.imgUrl=imgUrl;
        this.videoUrl=videoUrl;
        this.title=title;
        this.icon=icon;
        this.name=name;
        this.num=num;
        this.type=type;
    }
}
