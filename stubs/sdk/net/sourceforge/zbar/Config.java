package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's Config (its JNI library exists only for Android): the settings an
 * ImageScanner takes. Only ENABLE changes what the stand-in finds; ZXing reads the whole frame
 * whatever the densities say.
 */
public final class Config {

    public static final int ENABLE = 0;
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;

    private Config() {
    }
}
