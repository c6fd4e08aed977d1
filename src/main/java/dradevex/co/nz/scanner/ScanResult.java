package dradevex.co.nz.scanner;

/**
 * What one scanned frame held: the code's text and its type.
 */
public class ScanResult {
    private String contents;
    private ScanSymbolType symbolType;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setSymbolType(ScanSymbolType symbolType) {
        this.symbolType = symbolType;
    }
}
