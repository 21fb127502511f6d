/*
 * Renders a string as a CODE_128 barcode bitmap and can add the same string as readable text below
 * it. createBarcode first encodes through ZXing into a black-and-white pixel grid. When asked, it
 * then renders the text with an off-screen TextView and draws both bitmaps onto one new canvas.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 条形码工具。
 *
 */
public class BarcodeUtils {

    /**
     * Returns the plain barcode bitmap when shouldShowCode is false; otherwise it returns the
     * combined image, which is wider and taller than the barcode alone.
     */
    public static Bitmap createBarcode(Context context, String code, int w, int h, boolean shouldShowCode) {
        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        Bitmap barcode = encodeToBitmap(code, barcodeFormat, w, h);

        if (shouldShowCode) {
            // The text strip is 40 pixels wider than the requested barcode width, so with w=300
            // the TextView is fixed at 340 wide with its text centred.
            Bitmap text = createTextBitmap(code, w + 40, h, context);
            // The text goes at x=0, y=h, just under the barcode area, while combineBitmaps shifts
            // the barcode itself 20 pixels to the right.
            barcode = combineBitmaps(barcode, text, new PointF(0, h));
        }

        return barcode;
    }

    protected static Bitmap createTextBitmap(String text, int w, int h, Context context) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        textView.setHeight(h);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setWidth(w);
        textView.setDrawingCacheEnabled(true);
        textView.setTextColor(Color.BLACK);
        // Unspecified specs let the view size itself, but setWidth and setHeight have already
        // pinned both sizes, so layout uses those values.
        textView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();

        // The returned bitmap is the view's own drawing cache built just above.
        return textView.getDrawingCache();
    }

    protected static Bitmap encodeToBitmap(String contentsToEncode, BarcodeFormat encodingFormat, int w, int h) {
        MultiFormatWriter writer = new MultiFormatWriter();

        BitMatrix result = null;
        try {
            result = writer.encode(contentsToEncode, encodingFormat, w, h, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // ZXing can return a matrix wider than w when the content needs more modules, so the
        // bitmap takes its size from the matrix and not from the arguments.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Pixels are filled row by row at index y*width+x, with set modules black and all
                // others white; setPixels below reads them back with the same stride.
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    protected static Bitmap combineBitmaps(Bitmap bitmap, Bitmap textImage, PointF textLocation) {
        // Any null input yields null rather than a partial image.
        if (bitmap == null || textImage == null || textLocation == null) {
            return null;
        }

        // Width fits the barcode plus its 20-pixel shift, or the text strip if that is wider, and
        // height stacks the two. For example, a 300-wide barcode and 340-wide text give a width of
        // 340.
        Bitmap finalImage = Bitmap.createBitmap(Math.max(bitmap.getWidth() + 20, textImage.getWidth()), bitmap.getHeight() + textImage.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(finalImage);
        canvas.drawBitmap(bitmap, 20, 0, null);
        canvas.drawBitmap(textImage, textLocation.x, textLocation.y, null);
        canvas.save();
        canvas.restore();

        return finalImage;
    }

}
