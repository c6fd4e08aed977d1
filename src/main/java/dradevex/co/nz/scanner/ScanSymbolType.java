package dradevex.co.nz.scanner;

import net.sourceforge.zbar.Symbol;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A code type the scanner can look for, with the ZBar symbol id that enables and reports it.
 */
public enum ScanSymbolType {
    EAN8(Symbol.EAN8), UPCE(Symbol.UPCE), UPCA(Symbol.UPCA), EAN13(Symbol.EAN13), I25(Symbol.I25),
    DATABAR(Symbol.DATABAR), DATABAR_EXP(Symbol.DATABAR_EXP), CODABAR(Symbol.CODABAR), CODE39(Symbol.CODE39),
    PDF417(Symbol.PDF417), QRCODE(Symbol.QRCODE), CODE93(Symbol.CODE93), CODE128(Symbol.CODE128);

    public static final List<ScanSymbolType> ALL_TYPES = Collections.unmodifiableList(Arrays.asList(values()));

    private final int id;

    ScanSymbolType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type with this ZBar id, or null for an id the scanner does not know. */
    public static ScanSymbolType fromId(int id) {
        for (ScanSymbolType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
