/*
 * Blurs a bitmap on the GPU or CPU through RenderScript's built-in blur and returns the blurred
 * bitmap. The pixels go into an input Allocation, are blurred into a second Allocation of the same
 * type, and are copied back into the bitmap made from the input.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    /**
     * 實現圖片的模糊效果
     *
     * @param context
     * @param blurRadius :
     *                   模糊化的程度取值只能從0.0到25.0
     * @param inputBp
     *
     * @return Bitmap对象
     */
    public static Bitmap blurBitmap(Context context, int blurRadius, Bitmap inputBp) {
        //Create a copy of the input bitmap that receives the blurred result  
        Bitmap outputBitmap = Bitmap.createBitmap(inputBp);
        //Instantiate a new Renderscript  
        RenderScript rs = RenderScript.create(context);
        //Create an Intrinsic Blur Script using the Renderscript  
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps  
        Allocation allIn = Allocation.createFromBitmap(rs, outputBitmap);
        // Giving the output the input's type keeps width, height and pixel format equal, which
        // copyTo needs.
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());
        //Set the radius of the blur  
        blurScript.setRadius(blurRadius);
        //Perform the Renderscript  
        blurScript.setInput(allIn);
        // forEach runs the blur over every pixel, reading allIn and writing allOut, before copyTo
        // is called.
        blurScript.forEach(allOut);
        //Copy the final bitmap created by the out Allocation to the outBitmap  
        allOut.copyTo(outputBitmap);
        return outputBitmap;
    }

}
