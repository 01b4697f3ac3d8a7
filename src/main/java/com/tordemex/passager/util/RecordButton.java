/*
 * Drives an AudioRecorder from touch events. Pressing starts a new recording; releasing stops it
 * and then either deletes the file or hands it on; a cancelled gesture stops and deletes.
 * setAudioRecord must be called before the first touch, or every handler throws
 * NullPointerException.
 */
package com.tordemex.passager.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.tordemex.passager.order.CallDriverActivity;

/**
 * 按住说话、松开发送：松开时录音不少于 1 秒就交给 CallDriverActivity.post 上传并语音叫车，
 * 太短或手势被取消则删掉录音。
 */
public class RecordButton extends Button {
	private AudioRecorder audioRecorder;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAudioRecord(AudioRecorder audioRecorder) {
		this.audioRecorder = audioRecorder;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setText("松开发送");
				audioRecorder.ready();
				audioRecorder.start();
				break;
			case MotionEvent.ACTION_UP:
				setText("按住说话");
				audioRecorder.stop();
				// getTime is in whole seconds, so any take under 1,000 ms reads 0 and is
				// discarded.
				if (Integer.parseInt(audioRecorder.getTime()) < 1) {
					GloabUtils.showGlobalToast("录音时间太短");
					audioRecorder.deleteOldFile();
				} else {
					// The path is stored in the static field before post runs, so it is set even
					// if post throws.
					CallDriverActivity.File_str = audioRecorder.getFilePath();
					try {
						CallDriverActivity.post(audioRecorder.getFilePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setText("按住说话");
				audioRecorder.stop();
				audioRecorder.deleteOldFile();
				break;
		}
		// Returning true for every event keeps the following move and up events coming to this
		// view.
		return true;
	}
}
