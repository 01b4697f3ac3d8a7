/*
 * Lazily created singleton around the platform TextToSpeech engine. init starts the engine, and
 * its asynchronous callback selects Chinese. speekText speaks only once the engine exists and that
 * language was accepted. While isUseBaiduTts is true, init, shutDown, speekText and stopSpeek all
 * return at once and do nothing.
 */
package com.tordemex.passager.tools;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

public class AndroidTTS {
	public static AndroidTTS instance = null;
	TextToSpeech textToSpeech = null;
	boolean setLanguageSuccess = false;
	boolean isUseBaiduTts = true;

	public static AndroidTTS getInstance() {
		if (instance == null) {
			instance = new AndroidTTS();
		}
		return instance;
	}

	public void init(Context context) {
		if (isUseBaiduTts) {
			return;
		}
		
		textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
		
			
			@Override
			public void onInit(int status) {
				
				if (status==TextToSpeech.SUCCESS) {  
	                //判断语音是否可用  
	                int result = textToSpeech.setLanguage(Locale.CHINESE);  
	                // Missing language data or an unsupported language leaves setLanguageSuccess
	                // false, so later speekText calls stay silent.
	                if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED ){  	                                                                                		
	                	Toast.makeText(context, "语音初始化失败！请在“设置”->“语言和输入法”->“TTS输出”中进行设置！", Toast.LENGTH_LONG).show();
	                }else{ 
	                	setLanguageSuccess = true;
	                }  
	    
	            } else {  
	            	
	            	Toast.makeText(context, "tts 初始化失败", Toast.LENGTH_LONG).show();	              
	            } 
			}
		});
	}

	public void shutDown() {
		if (isUseBaiduTts) {
			return;
		}
		
		if (textToSpeech != null ) {
			textToSpeech.shutdown();
			// Clearing the reference makes speekText and stopSpeek skip the engine until init runs
			// again.
			textToSpeech = null;
		}
	}

	public void speekText(String text) {
		if (isUseBaiduTts) {
			return;
		}
		if (textToSpeech != null && setLanguageSuccess) {
			// QUEUE_FLUSH drops any utterance still playing or queued, so each call interrupts the
			// previous one.
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void stopSpeek() {
		if (isUseBaiduTts) {
			return;
		}
		if (textToSpeech != null) {
			textToSpeech.stop();
		}
	}
}
