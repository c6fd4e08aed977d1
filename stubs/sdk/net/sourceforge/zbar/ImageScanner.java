/*
 * Maps ZBar's scanner calls onto one ZXing multi-code read of the frame, keeping that scan's
 * symbols until the next scan replaces them.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ZBar's ImageScanner (its JNI library exists only for Android): hands a greyscale
 * ("Y800" or "GREY") frame to ZXing core and keeps each code found in an enabled symbology as a
 * Symbol. Symbology 0 in setConfig means every symbology; all are enabled at first. Types with no
 * ZXing reader are never found.
 */
public class ImageScanner {

    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<BarcodeFormat, Integer>(BarcodeFormat.class);

    static {
        TYPES.put(BarcodeFormat.EAN_8, Symbol.EAN8);
        TYPES.put(BarcodeFormat.UPC_E, Symbol.UPCE);
        TYPES.put(BarcodeFormat.UPC_A, Symbol.UPCA);
        TYPES.put(BarcodeFormat.EAN_13, Symbol.EAN13);
        TYPES.put(BarcodeFormat.ITF, Symbol.I25);
        TYPES.put(BarcodeFormat.RSS_14, Symbol.DATABAR);
        TYPES.put(BarcodeFormat.RSS_EXPANDED, Symbol.DATABAR_EXP);
        TYPES.put(BarcodeFormat.CODABAR, Symbol.CODABAR);
        TYPES.put(BarcodeFormat.CODE_39, Symbol.CODE39);
        TYPES.put(BarcodeFormat.PDF_417, Symbol.PDF417);
        TYPES.put(BarcodeFormat.QR_CODE, Symbol.QRCODE);
        TYPES.put(BarcodeFormat.CODE_93, Symbol.CODE93);
        TYPES.put(BarcodeFormat.CODE_128, Symbol.CODE128);
    }

    private final Map<Integer, Boolean> enabled = new HashMap<Integer, Boolean>();
    private boolean allEnabled = true;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public void setConfig(int symbology, int config, int value) {
        // Settings other than ENABLE, the scan densities among them, are dropped here, unlike
        // ZBar, which uses X_DENSITY and Y_DENSITY to set how closely spaced the lines it scans
        // are.
        if (config != Config.ENABLE) {
            return;
        }
        if (symbology == 0) {
            enabled.clear();
            allEnabled = value != 0;
        } else {
            enabled.put(symbology, value != 0);
        }
    }

    public int scanImage(Image image) {
        if (!"Y800".equals(image.format) && !"GREY".equals(image.format)) {
            throw new UnsupportedOperationException("unsupported image format " + image.format);
        }
        List<Symbol> symbols = new ArrayList<Symbol>();
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (Map.Entry<BarcodeFormat, Integer> type : TYPES.entrySet()) {
            if (isEnabled(type.getValue())) {
                formats.add(type.getKey());
            }
        }
        if (!formats.isEmpty()) {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(image.data,
                    image.width, image.height, 0, 0, image.width, image.height, false)));
            try {
                for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints)) {
                    symbols.add(new Symbol(TYPES.get(result.getBarcodeFormat()), result.getText()));
                }
            } catch (NotFoundException e) {
                // No code in this frame.
            }
        }
        results = new SymbolSet(symbols);
        return symbols.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private boolean isEnabled(int type) {
        Boolean value = enabled.get(type);
        return value != null ? value : allEnabled;
    }
}
