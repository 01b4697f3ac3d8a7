/*
 * Static shortcuts that forward each call to the shared AndroidTTS instance, so callers never keep
 * a reference to the engine.
 */
package com.tordemex.passager.tools;

import android.content.Context;

public class TTS {
	/** 初始化 只需要调用一次 */
	public static void init(Context context) {
		AndroidTTS.getInstance().init(context);
	}

	public static void speek(String str) {
		AndroidTTS.getInstance().speekText(str);
	}

	/** 停止speek */
	public static void stop() {
		AndroidTTS.getInstance().stopSpeek();
	}

	/** 反初始化 只需要调用一次 */
	public static void unInit() {
		AndroidTTS.getInstance().shutDown();
	}
}
