package com.torsavex.awesome.tts.base;

/**
 * 此类作为语音合成 wrapper 基类
 */
public abstract class SpeechSynthesizerWrapper {

}
