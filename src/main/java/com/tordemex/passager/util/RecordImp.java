/*
 * Contract that bundles start/stop lifecycle calls with time, amplitude, cleanup and
 * playback-state queries.
 */
package com.tordemex.passager.util;

public interface RecordImp {
	void ready();

	void start();

	void stop();

	void sounds();

	String getTime();

	double getAmplitude();

	void deleteOldFile();

	boolean IsStopPlaying();// 是否已停止播放
}
