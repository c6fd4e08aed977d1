package dradevex.co.nz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class for reading file content
 * 
 */
public class FileContentReader {

    /**
     * Returns the file content, or null if the file can't be read or closed.
     */
    public static String readFileAsString(File file) {

        String contentString = null;
        CountingInputStream inStream = null;

        try {
            inStream = new CountingInputStream(new FileInputStream(file));
            // The counter is still 0 here, so this reads file.length() bytes. A 0-byte file yields
            // "". The bytes are decoded with the platform default charset.
            byte[] bytes = readExactBytes(inStream, (int) (file.length() - inStream.bytesRead));
            contentString = new String(bytes);
        } catch (IOException e) {
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) { /* stream couldn't be closed: treat as unreadable */
                    return null;
                }
            }
        }
        return contentString;
    }

    /**
     * Loops because read may return fewer bytes than asked for. Throws if the stream ends before
     * expected bytes arrive. Nothing past expected is read.
     */
    private static byte[] readExactBytes(InputStream in, int expected) throws IOException {

        byte[] buffer = new byte[expected];
        int bytesRead = 0;
        int lastRead = expected;

        // lastRead holds the count from the last read.
        while (bytesRead < expected && (lastRead = in.read(buffer, bytesRead, expected - bytesRead)) != -1) {
            bytesRead += lastRead;
        }

        if (bytesRead != expected) {
            throw new IOException("Expected " + expected + " bytes, read " + bytesRead + " bytes");
        }
        return buffer;
    }
}
