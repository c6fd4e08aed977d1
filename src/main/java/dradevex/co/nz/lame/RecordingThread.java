/*
 * Captures 16-bit mono PCM from the microphone on its own thread at urgent-audio priority, feeds
 * each chunk to the native LAME encoder and appends the MP3 bytes to the encoder's output file. It
 * shares the Mp3Encoder's recording flag: this thread sets it once setup succeeds, loops until
 * stopRecording clears it, then flushes, closes and resets it. Progress and errors go to the
 * optional handler as integer message codes, and each chunk's loudness goes to the volume
 * listener.
 */
package dradevex.co.nz.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordingThread extends Thread
{
    RecordingThread(Mp3Encoder encoder){
        super();
        this.encoder = encoder;
    }

    @Override
    public void run()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

        final int minBufferSize = AudioRecord.getMinBufferSize(encoder.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative value is one of AudioRecord's error codes for an unsupported rate or format;
        // nothing has been opened yet, so returning is enough.
        if(minBufferSize < 0)
        {
            if (encoder.handler != null)
                encoder.handler.sendEmptyMessage(2); // MSG_ERROR_UNSUPPORTED_SAMPLE_RATE
            return;
        }

        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, encoder.sampleRate,
                                                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        // Five seconds of samples times two: at 44100 Hz that is 44100*2*1*5 = 441000 shorts, far
        // more than the minBufferSize samples one read asks for.
        final short[] buffer = new short[encoder.sampleRate * 2 * 1 * 5];
        // Sized from the PCM buffer with headroom: at 44100 Hz, 7200 + 441000*2*1.25 = 1109700
        // bytes.
        final byte[] mp3Buffer = new byte[(int)(7200 + (buffer.length * 2 * 1.25))];

        FileOutputStream output;

        try
        {
            output = new FileOutputStream(new File(encoder.outputPath));
        }
        catch (FileNotFoundException e)
        {
            if (encoder.handler != null)
                encoder.handler.sendEmptyMessage(3);
            // The recorder was created before the file was opened, so it must be released here;
            // the native encoder is not yet initialised.
            audioRecord.release();
            return;
        }

        SimpleLame.initEncoder(encoder.sampleRate, 1, encoder.sampleRate, 32/*MP3_BITRATE*/);

        // Set only after the file is open and the encoder initialised; the loop below runs until
        // stopRecording clears it.
        encoder.recording = true;

        try
        {
            try
            {
                audioRecord.startRecording();
            }
            catch (IllegalStateException e)
            {
                if (encoder.handler != null)
                    encoder.handler.sendEmptyMessage(4); // MSG_ERROR_RECORDING_FAILED
                try
                {
                    output.close();
                }
                catch (IOException ignored)
                {
                }
                audioRecord.release();
                // This return still passes through the outer finally, which closes the native
                // encoder and clears the flag, but it skips the finished message.
                return;
            }

            try
            {
                if (encoder.handler != null)
                    encoder.handler.sendEmptyMessage(0); // MSG_RECORDING_STARTED

                while (encoder.recording)
                {
                    // Reads up to minBufferSize samples; the count is negative on error and may be
                    // zero.
                    final int readSize = audioRecord.read(buffer, 0, minBufferSize);

                    //calculate RMS value for VU-meter
                    double sum = 0;
                    // With readSize zero or negative this loop does nothing and sum stays 0, and
                    // the division below is reached only for a positive count.
                    for (int i = 0; i < readSize; i++) {
                        sum += buffer[i] * buffer[i];
                    }
                    if(readSize < 0){
                        if (encoder.handler != null)
                            encoder.handler.sendEmptyMessage(5); // MSG_ERROR_READING_AUDIO_BUFFER
                        break;
                    }else if(readSize == 0){
                        // do nothing
                    }else{
                        // RMS for the VU meter: samples 3 and -4 give sum 25, 25/2 = 12.5, and
                        // sqrt(12.5) is about 3.54.
                        encoder.volumeListener.onValueChanged(Math.sqrt(sum/readSize));

                        // The same buffer is passed for both channel arguments; the encoder was
                        // initialised with one channel.
                        final int encodedSize = SimpleLame.encode(buffer, buffer, readSize, mp3Buffer);

                        if(encodedSize < 0)
                        {
                            if (encoder.handler != null)
                                encoder.handler.sendEmptyMessage(6); // MSG_ERROR_ENCODING_AUDIO_BUFFER
                            break;
                        }
                        else if(encodedSize > 0)
                        {
                            try
                            {
                                output.write(mp3Buffer, 0, encodedSize);
                            }
                            catch (IOException e)
                            {
                                if (encoder.handler != null)
                                    encoder.handler.sendEmptyMessage(7); // MSG_ERROR_WRITE_ENCODED_BUFFER
                                break;
                            }
                        }
                    }
                }

                // Reached after stopRecording or after any break above, so what the encoder still
                // holds is written before the file is closed.
                final int flushResult = SimpleLame.flush(mp3Buffer);
                if(flushResult < 0)
                {
                    if (encoder.handler != null)
                        encoder.handler.sendEmptyMessage(6); // MSG_ERROR_ENCODING_AUDIO_BUFFER
                }

                if(flushResult > 0)
                {
                    try
                    {
                        output.write(mp3Buffer, 0, flushResult);
                    }
                    catch (IOException e)
                    {
                        if (encoder.handler != null)
                            encoder.handler.sendEmptyMessage(7); // MSG_ERROR_WRITE_ENCODED_BUFFER
                    }
                }

                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    if (encoder.handler != null)
                        encoder.handler.sendEmptyMessage(8); // MSG_ERROR_CLOSING_OUTPUT_FILE
                }

            }
            finally
            {
                // Runs even when the code above throws, so the microphone is stopped and released.
                audioRecord.stop();
                audioRecord.release();
            }

        }
        finally
        {
            // Runs on every path past encoder initialisation, including the early return after a
            // failed start, so the flag is cleared and a new recording can begin.
            SimpleLame.close();
            encoder.recording = false;
        }

        // Sent only when the normal path completes.
        if (encoder.handler != null)
            encoder.handler.sendEmptyMessage(1); // MSG_RECORDING_FINISHED
    }

    Mp3Encoder encoder;
}
