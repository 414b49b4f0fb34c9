/*
 * Declares speech playback calls taking string arrays: start with a stop flag and listener,
 * append, and stop.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface ITTSService extends Service{

    interface TTSPlayListener{

    }

    void initTTS();

    void stop();

    void start(String[] strings, boolean stop, TTSPlayListener listener);

    void append(String[] strings);


}
