/*
 * Part of the API stand-in (see ApiStandIn): the small media files it serves, made in code (a
 * solid-colour PNG, a short tone as WAV, a few solid frames as an uncompressed AVI), and the
 * reader of the multipart/form-data uploads that the app sends.
 */
package apistandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds small solid-colour PNG images, half-second WAV tones and four-frame AVI clips entirely in
 * memory, and splits multipart/form-data bodies into parts keyed by field name. The colour and
 * pitch come from the key's hashCode, so the same key always yields the same media, and the PNG
 * size is picked by which substring the variant contains. The WAV and AVI files are assembled from
 * the shared RIFF helpers, which nest chunks as little-endian byte arrays. multipart prepends CRLF
 * so that the first boundary matches the same delimiter as the later ones, and a repeated field
 * name replaces the earlier part.
 */
final class Media {

    /** One part of a multipart body: its file name (null for a plain field), type and bytes. */
    static final class Part {
        final String filename, type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    private static final int[] PALETTE = {0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB};

    private Media() {
    }

    /** The colour of every image made for this key. */
    static int colour(String key) {
        return PALETTE[(key.hashCode() & 0x7fffffff) % PALETTE.length];
    }

    /** A solid PNG; the variant sets the size (low 160x120, icon 96x96, mini 40x40, else 640x480). */
    static byte[] png(String key, String variant) {
        int w = variant.contains("low") ? 160 : variant.contains("mini") ? 40 : variant.contains("icon") ? 96 : 640;
        int h = variant.contains("mini") || variant.contains("icon") ? w : w * 3 / 4;
        int c = colour(key);
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (c >> 16);
            row[2 + 3 * x] = (byte) (c >> 8);
            row[3 + 3 * x] = (byte) c;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        out.write(signature, 0, signature.length);
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        pngChunk(out, "IDAT", pixels.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(t).array();
        byte[] tail = ByteBuffer.allocate(4).putInt((int) crc.getValue()).array();
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    /** Half a second of a sine tone (its pitch taken from the key), 8 kHz 8-bit mono PCM WAV. */
    static byte[] wav(String key) {
        int rate = 8000;
        byte[] pcm = new byte[rate / 2];
        double f = 330 + (key.hashCode() & 0xff);
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * f * i / rate));
        }
        return chunk("RIFF", cat(ascii("WAVE"), chunk("fmt ", cat(le16(1, 1), le(rate, rate), le16(1, 8))),
                chunk("data", pcm)));
    }

    /** One second of video: four solid 32x24 frames, uncompressed 24-bit RGB, in an AVI file. */
    static byte[] avi(String key) {
        int w = 32, h = 24, frames = 4, size = w * h * 3, c = colour(key);
        byte[] frame = new byte[size];
        for (int i = 0; i < size; i += 3) {
            frame[i] = (byte) c;
            frame[i + 1] = (byte) (c >> 8);
            frame[i + 2] = (byte) (c >> 16);
        }
        byte[] movi = ascii("movi");
        byte[] index = new byte[0];
        for (int i = 0; i < frames; i++) {
            index = cat(index, ascii("00db"), le(0x10, movi.length, size));
            movi = cat(movi, chunk("00db", frame));
        }
        byte[] avih = le(1000000 / frames, size * frames, 0, 0x10, frames, 0, 1, size, w, h, 0, 0, 0, 0);
        byte[] strh = cat(ascii("vidsDIB "), le(0, 0, 0, 1, frames, 0, frames, size, -1, 0), le16(0, 0, w, h));
        byte[] strf = cat(le(40, w, h), le16(1, 24), le(0, size, 0, 0, 0, 0));
        byte[] hdrl = chunk("LIST", cat(ascii("hdrl"), chunk("avih", avih),
                chunk("LIST", cat(ascii("strl"), chunk("strh", strh), chunk("strf", strf)))));
        return chunk("RIFF", cat(ascii("AVI "), hdrl, chunk("LIST", movi), chunk("idx1", index)));
    }

    /** The parts of a multipart/form-data body, by field name. */
    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] d = cat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(d, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int head = indexOf(d, blank, start);
            int next = head < 0 ? -1 : indexOf(d, delimiter, head);
            if (next < 0 || d[start] == '-') {
                break;
            }
            String headers = new String(d, start, head - start, StandardCharsets.UTF_8);
            parts.put(group(headers, "[; ]name=\"([^\"]*)\""), new Part(group(headers, "filename=\"([^\"]*)\""),
                    group(headers, "(?i)content-type:\\s*([^\\r\\n;]+)"), Arrays.copyOfRange(d, head + 4, next)));
            at = next;
        }
        return parts;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] d, byte[] what, int from) {
        for (int i = from; i <= d.length - what.length; i++) {
            int j = 0;
            while (j < what.length && d[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return -1;
    }

    /** A RIFF chunk: id, little-endian length, data, and a pad byte after odd data. */
    private static byte[] chunk(String id, byte[] data) {
        return cat(ascii(id), le(data.length), data, new byte[data.length % 2]);
    }

    private static byte[] le(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    private static byte[] le16(int... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            b.putShort((short) v);
        }
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
