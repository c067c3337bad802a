package com.iflytek.speech;

/** Stand-in for the iFlytek speech SDK (not available here): a recognition error. */
public class SpeechError {
}
