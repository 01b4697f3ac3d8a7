/*
 * Records AMR-NB audio from the microphone with a new MediaRecorder for each take. ready builds
 * the file path and the recorder, start prepares and begins, and stop ends the take and releases
 * the recorder; the isRecording flag guards both start and stop. Calling start before any ready
 * throws NullPointerException, because recorder is only created there. getTime reports the length
 * in whole seconds, and sounds plays the last file through a fresh MediaPlayer.
 */
package com.tordemex.passager.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

/**
 * 用 MediaRecorder 录一段 AMR 语音，存为外部存储 rulai_record 目录下以录音开始时间命名的文件。
 */
public class AudioRecorder implements RecordImp {
	private MediaRecorder recorder;
	private MediaPlayer player;
	private String filePath;
	private long startTime, stopTime;
	private boolean isRecording;

	/** 准备一次新的录音 */
	@Override
	public void ready() {
		File dir = new File(Environment.getExternalStorageDirectory(), "rulai_record");
		dir.mkdirs();
		// The file is named after the current time in milliseconds, so each take gets a new file.
		filePath = new File(dir, System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
	}

	@Override
	public void start() {
		if (isRecording) {
			return;
		}
		try {
			recorder.prepare();
			recorder.start();
			isRecording = true;
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			// On failure both times are zeroed and isRecording stays false, so getTime reports 0.
			startTime = stopTime = 0;
		}
	}

	@Override
	public void stop() {
		if (!isRecording) {
			return;
		}
		// Cleared first so that a second stop returns early and never touches the released
		// recorder.
		isRecording = false;
		stopTime = System.currentTimeMillis();
		try {
			recorder.stop();
		} catch (RuntimeException e) { // 录音太短时 stop 会抛异常
			e.printStackTrace();
		}
		recorder.release();
	}

	/** 播放刚录的语音 */
	@Override
	public void sounds() {
		try {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(filePath);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 录音时长（秒） */
	@Override
	public String getTime() {
		// Integer division truncates: 1,800 ms gives 1 and 900 ms gives 0.
		return String.valueOf(((isRecording ? System.currentTimeMillis() : stopTime) - startTime) / 1000);
	}

	@Override
	public double getAmplitude() {
		// getMaxAmplitude gives the peak since its previous call; the method returns 0 when not
		// recording.
		return isRecording ? recorder.getMaxAmplitude() : 0;
	}

	@Override
	public void deleteOldFile() {
		if (filePath != null) {
			new File(filePath).delete();
		}
	}

	@Override
	public boolean IsStopPlaying() {
		// Also true before anything has been played.
		return player == null || !player.isPlaying();
	}

	/** 录音文件的路径 */
	public String getFilePath() {
		return filePath;
	}
}
