package com.iflytek.speech;

/** Stand-in for the iFlytek speech SDK (not available here): recognition settings. */
public class SpeechConfig {
	public enum RATE {
		rate8k, rate11k, rate16k, rate22k
	}
}
