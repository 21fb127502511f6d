// Stand-in for the shop's server, which can't be had: the plain placeholder picture it serves for
// every picture URL of its catalogue, one solid colour per path, made in code; SIZE square, or
// W by H pixels for a path ending in "-WxH.png" (a picture that fills a wide strip).
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class PlaceholderPng {

    public static final int SIZE = 320;

    /** The colour (0xRRGGBB) of the picture of a path such as "img/flash.png". */
    public static int colorOf(String path) {
        return 0x404040 | (path.hashCode() & 0xBFBFBF);
    }

    public static byte[] of(String path) {
        int rgb = colorOf(path);
        Matcher size = Pattern.compile("-(\\d{1,4})x(\\d{1,4})\\.png$").matcher(path);
        int width = size.find() ? Integer.parseInt(size.group(1)) : SIZE;
        int height = size.find(0) ? Integer.parseInt(size.group(2)) : SIZE;
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                deflater.write(0);
                for (int x = 0; x < width; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
            deflater.close();

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            writeChunk(png, "IHDR", header.toByteArray());
            writeChunk(png, "IDAT", pixels.toByteArray());
            writeChunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
