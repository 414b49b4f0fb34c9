package com.torsavex.awesome.finance.stt.analyze;

/**
 * Callbacks for one recognition round, always posted to the main thread. A verdict (success,
 * failure or weizhi) is posted after analyzeEnd.
 */
public interface DiscernSongListener {

    /**
     * 当音频开始切换到剪辑状态时调用
     * @param startTime 切点时间
     */
    void startPrepareCutDot(long startTime);

    /**
     * 开始识别回调
     * @param startTime
     * @param endTime
     */
    void analyzeStart(long startTime, long endTime);


    /**
     * 识别成功
     * @param result
     */
    void success(String result);

    /**
     * 识别结果为排除的歌曲
     * @param result
     */
    void failure(String result);

    /**
     * 识别歌曲为未知结果
     * @param result
     */
    void weizhi(String result);

    /**
     * 未识别到歌曲
     */
    void weiDa();

    /**
     * 接口错误
     *
     * @param message
     */
    void error(String message);

    /**
     * 识别结束
     */
    void analyzeEnd();
}
