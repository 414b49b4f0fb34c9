/*
 * Receives push messages on any thread, queues them, and handles them one by one on a single
 * "PUSH-RECEIVER" thread started by the constructor. Each message goes through the handler chain
 * in order, MessageHandler first and then StatisticHandler. The first handler that returns true
 * consumes it, and unclaimed messages are dropped.
 */
package com.cylavik.im.handler;

import com.cylavik.im.wrapper.remote.PushMessage;
import com.cylavik.im.wrapper.remote.PushMessageHandler;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.LinkedBlockingQueue;

public class MainServiceHandler implements PushMessageHandler {

    public static String TAG = "Mars.Sample.MainServiceHandler";

    /**
     * An unbounded queue, so offer never blocks or drops a message. It is the only state shared
     * between producers and the receiver thread.
     */
    private volatile LinkedBlockingQueue<PushMessage> messageQueue = new LinkedBlockingQueue<PushMessage>();
    private BusinessHandler[] handlers = new BusinessHandler[]{new MessageHandler(), new StatisticHandler()};
    private Thread pushThread = null;

    private final Runnable receiverLoop = new Runnable() {

        @Override
        public void run() {
            // The loop never exits. An interrupt is logged and followed by a 500 ms pause, and
            // then the next take resumes waiting.
            while (true) {
                try {
                    PushMessage msg = messageQueue.take();

                    if (msg != null) {
                        for (BusinessHandler handler : handlers) {
                            // Handler order matters here: once a handler claims a message, later
                            // handlers never see it.
                            if (handler.handle(msg)) {
                                break;
                            }
                        }
                    }


                } catch (final InterruptedException e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException exx) {
                    }

                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        }
    };

    public MainServiceHandler() {
        startReceiverThread();
    }

    @Override
    public void onPushMessage(PushMessage pushMessage) {
        messageQueue.offer(pushMessage);
    }

    public void startReceiverThread() {
        // The null check stops a second receiver thread from starting on repeated calls from the
        // same thread.
        if (pushThread == null) {
            pushThread = new Thread(receiverLoop, "PUSH-RECEIVER");
            pushThread.start();
        }
    }
}
