package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Image (its JNI library exists only for Android): a frame to scan, its
 * format a fourcc such as "Y800" (8-bit greyscale, one byte a pixel, row by row; the luminance
 * plane that begins an NV21 camera frame reads as one).
 */
public class Image {

    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
