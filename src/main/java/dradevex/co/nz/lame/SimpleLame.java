package dradevex.co.nz.lame;

/**
 * This class represents the Lame MP3 encoder library so that it can be accessed from Java code.
 */
public class SimpleLame
{
    /**
     * Initialise a new MP3 encoder using a quality setting of 2.
     */
    public static void initEncoder(int bufferSize, int numChannels, int sampleRate, int bitRate)
    {
        // Quality is fixed at 2 here; call init directly to choose another.
        init(bufferSize, numChannels, sampleRate, bitRate, 2);
    }

    /**
     * Initialise a new MP3 encoder.
     */
    public static native void init(int bufferSize, int numChannels, int sampleRate, int bitRate, int quality);

    /**
     * Encode PCM samples into MP3 data.
     *
     * @param   leftChannelPcm  The 16-bit PCM 0 channel.
     * @param   rightChannelPcm The 16-bit PCM 1 channel.
     * @param   numSamples      The number of samples to encode.
     * @param   mp3Buffer       The buffer to place the encoded data into.
     *
     * @return  The number of encoded bytes, or a negative number on error.
     */
    public static native int encode(short[] leftChannelPcm, short[] rightChannelPcm, int numSamples, byte[] mp3Buffer);

    /**
     * Flush the remaining MP3 data to the buffer.
     *
     * @param   mp3Buffer       The buffer to place the encoded data into.
     *
     * @return  The number of flushed bytes, or a negative number on error.
     */
    public static native int flush(byte[] mp3Buffer);

    /**
     * Close the MP3 encoder.
     */
    public static native void close();
}
