/*
 * Groups AllBrandRsp.Data entries under a single letter character.
 */
package cn.galdeza.b2c.struct.brand;

import java.util.ArrayList;

public class BrandLetterBean {

    public char letter;

    public ArrayList<AllBrandRsp.Data> list;
}
