package dradevex.co.nz.lame;

import android.os.Handler;

import java.security.InvalidParameterException;

import dradevex.co.nz.auth.DoubleValueListener;

/**
 * Represents an MP3 encoder that records audio from the Android microphone and encodes it into an MP3 file. To start the recording of audio, 
 * call startRecording. To stop the recording, call stopRecording.
 * 
 * This encoder only supports mono audio, not stereo.
 */
public class Mp3Encoder
{
	/**
	 * Loads the native library on first use of the class; an UnsatisfiedLinkError is thrown if it
	 * cannot be found.
	 */
	static
	{
		System.loadLibrary("mp3lame");
	}

	/**
	 * Create a new MP3 encoder using a specified sample rate.
	 * 
	 * @param 	outputPath	  	The absolute path to where the MP3 file when encoded should be placed
	 * @param 	sampleRate 		The number of samples per second of the generated file.
	 */
	public Mp3Encoder(String outputPath, int sampleRate)
	{
		// Zero or negative rates are rejected; the path is not checked until recording starts.
		if(sampleRate <= 0)
		{
			throw new InvalidParameterException("Invalid sample rate specified.");
		}
		
		this.outputPath = outputPath;
		this.sampleRate = sampleRate;
	}
	
	/**
	 * Starts the audio capture and encoding to the specified file. A thread is created that runs in the background that reads audio data
	 * from the microphone and encodes it into MP3 format.
	 */
	public synchronized void startRecording()
	{
		// Does nothing while a recording thread is still alive; the flag is set by the recording
		// thread itself once its setup succeeds.
		if(!this.recording && (this.recordingThread == null || !this.recordingThread.isAlive()))
		{
			this.recordingThread = new RecordingThread(this);
			this.recordingThread.start();
		}
	}
	
	/**
	 * Stops the audio capture. The recording thread then flushes the encoder and closes the file.
	 */
	public void stopRecording()
	{
		// Only clears the flag; the thread sees it after its current read, then flushes and closes
		// the file.
		this.recording = false;
	}

	public void setHandler(Handler h)
	{
		this.handler = h;
	}

	/**
	 * Called on the recording thread with no null check, so it must be set before recording
	 * starts.
	 */
	public void setVolumeListener(DoubleValueListener l)
	{
		this.volumeListener = l;
	}

	private static final String TAG = Mp3Encoder.class.getSimpleName();

	volatile boolean recording;
	private Thread recordingThread;
	int sampleRate;
	String outputPath;
	DoubleValueListener volumeListener;
	Handler handler;
}
