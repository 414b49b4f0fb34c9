/*
 * Reassembles a chat's streamed reply from chunk events that can arrive out of order, then replays
 * them into a message model. Chunk events for the chat set by start are posted to the main thread,
 * where a per-message ChunkHandler buffers them by sequence id and releases each contiguous run.
 * Each run goes both to the caller's callback and to GGLLMMessageHandler, which applies one chunk
 * per timer tick to build status, streamed text and components. A three-second watchdog asks the
 * server to resend from the first missing sequence when no progress is made, and finishes or fails
 * the stream. currentMsgId links the chunk path and the watchdog; start must run before events are
 * accepted, and release undoes it.
 */
package com.cylavik.im.main.model.helper;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.MarkdownSplitter;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;
import com.cylavik.im.model.remote.bean.GGLLMMessage;
import com.cylavik.im.model.remote.bean.StreamChunkMessage;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton reached through getInstance; chatId, the callback and currentMsgId are
 * single fields, so it follows one chat and one stream at a time.
 */
public class StreamMessageHelper {
    private String chatId;
    /**
     * Message id the watchdog follows; set when sequence 0 arrives and cleared on finish, failure
     * or release, which is what isStreaming reads.
     */
    private String currentMsgId;
    private StreamChunkMessageCallback chunkCallback;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The watchdog fails a stream only once resendCount exceeds this, so up to eleven resend
     * requests are sent without progress before onChunkFailed.
     */
    private int maxResendCount = 10;
    private Map<Integer, EventHandler.RunnableEvent> runnableEvents;

    /**
     * Keyed by message id; an entry is created by the first chunk seen for a message and removed
     * on completion or failure.
     */
    private Map<String, ChunkHandler> chunkHandlers = new ConcurrentHashMap<>();

    /**
     * All four calls come from the main looper: onStreamStarted for sequence 0, onChunk for each
     * chunk in sequence order, ending with onStreamFinished or onChunkFailed.
     */
    public interface StreamChunkMessageCallback {
        void onChunk(StreamChunkMessage message);
        void onChunkFailed(String chatId, String msgId,int endStatus);
        void onStreamFinished(String chatId, String msgId);
        void onStreamStarted(String chatId, String msgId);
    }

    /**
     * Turns released chunks into GGLLMMessage state; chunks wait in pendingChunks and a
     * self-rescheduling drainTask applies them one per tick.
     */
    public class GGLLMMessageHandler {
        private Map<String, GGLLMMessage> messages = new ConcurrentHashMap<>();
        private List<StreamChunkMessage> pendingChunks = new ArrayList<>();
        private String currentMsgId;
        /**
         * Built without a looper argument, so it uses the looper of the thread that constructs the
         * helper singleton.
         */
        private Handler handler = new Handler();
        private Random random = new Random();

        GGLLMMessageHandler() {
        }

        public void reset() {
            currentMsgId = null;
            pendingChunks.clear();
            messages.clear();
            // Removing drainTask cancels the next tick; a tick already running also stops because
            // currentMsgId is now null.
            handler.removeCallbacks(drainTask);
        }

        /**
         * Only msgId is used; clearing currentMsgId and the queued drainTask stops chunks from
         * being applied to any message afterwards.
         */
        public void finishMessage(String chatId, String msgId, int endStatus) {
            currentMsgId = null;
            handler.removeCallbacks(drainTask);
            GGLLMMessage message = messages.get(msgId);
            if (message != null) {
                message.setStatus(GGLLMMessage.MsgStatus.Finished);
            }
        }

        public GGLLMMessage getMessage(String msgId) {
            return messages.get(msgId);
        }

        /**
         * Returns false when the drain loop should stop: the message is unknown or interrupted, or
         * the chunk carries a nonzero end status. Each action follows begin, block, end: begin
         * clears streamContent, block appends the chunk content, end consumes it.
         */
        public boolean applyChunk(StreamChunkMessage message) {
            GGLLMMessage msg = messages.get(message.getMsgId());

            if (msg == null || msg.getStatus() == GGLLMMessage.MsgStatus.Interrupt) {
                return false;
            }
            if ("requestModelResponse".equals(message.getAction())) {
                // Thinking text gathers in streamContent but is cleared at end, so it never
                // reaches the component list.
                msg.setStatus(GGLLMMessage.MsgStatus.Thinking);
                if ("begin".equals(message.getActionData())) {
                    msg.setStreamContent("");
                } else if ("block".equals(message.getActionData())) {
                    msg.setStreamContent(msg.getStreamContent() + message.getContent());
                } else if ("end".equals(message.getActionData())) {
                    msg.setStreamContent("");
                }
            } else if ("streamTextResponse".equals(message.getAction())) {
                if ("begin".equals(message.getActionData())) {
                    msg.setStreamContent("");
                } else if ("block".equals(message.getActionData())) {
                    msg.setStatus(GGLLMMessage.MsgStatus.Answering);
                    msg.setStreamContent(msg.getStreamContent() + message.getContent());
                } else if ("end".equals(message.getActionData())) {
                    // The whole answer text becomes one markdown component, which MarkdownSplitter
                    // may split into several; if it returns none, the unsplit component is kept.
                    DynamicCardMessage.Component component = new DynamicCardMessage.Component();
                    component.setType("markdown");
                    component.setContent(msg.getStreamContent());
                    List<DynamicCardMessage.Component> components = MarkdownSplitter.splitMarkdownComponent(component);
                    if (!CollectionUtil.isListEmpty(components)) {
                        msg.getComponentsList().addAll(components);
                    } else {
                        msg.getComponentsList().add(component);
                    }

                    msg.setStreamContent("");
                }
            } else if ("sendCardMessage".equals(message.getAction())) {
                msg.setStatus(GGLLMMessage.MsgStatus.Answering);
                if ("begin".equals(message.getActionData())) {
                    msg.setStreamContent("");
                } else if ("block".equals(message.getActionData())) {
                    msg.setStreamContent(msg.getStreamContent() + message.getContent());
                } else if ("end".equals(message.getActionData())) {
                    // The card's blocks together form one JSON object, parsed only when the end
                    // chunk arrives.
                    DynamicCardMessage.Component component = JSON.parseObject(msg.getStreamContent(), DynamicCardMessage.Component.class);
                    msg.getComponentsList().add(component);
                    msg.setStreamContent("");
                }
            }
            // Checked after the action is applied, so the final chunk's content is kept before the
            // message is marked Finished and the drain loop stops.
            if (message.getEndStatus() != 0) {
                finishMessage(message.getChatId(), message.getMsgId(), 0);
                return false;
            }
            return true;
        }

        public void addPendingChunks(List<StreamChunkMessage> chunks) {
            pendingChunks.addAll(chunks);
        }

        /**
         * Starts a new message for sequence 0. An unfinished previous message is set to Interrupt
         * so applyChunk rejects its leftover chunks, and any queued chunks are dropped.
         */
        public void beginMessage(StreamChunkMessage message) {
            String msgId = message.getMsgId();
            if (currentMsgId != null) {
                GGLLMMessage currentMessage = messages.get(currentMsgId);
                if (currentMessage != null && currentMessage.getStatus() != GGLLMMessage.MsgStatus.Finished) {
                    currentMessage.setStatus(GGLLMMessage.MsgStatus.Interrupt);
                }
            }
            currentMsgId = msgId;
            pendingChunks.clear();
            GGLLMMessage msg = new GGLLMMessage();
            // msgId must be a decimal number, otherwise Long.valueOf throws NumberFormatException.
            msg.setMsgSvrId(Long.valueOf(msgId));
            msg.setComponentsList(new ArrayList<>());
            // For a streamMsg start chunk the content is JSON carrying ver, senderId, senderName
            // and serverSeq; senderId and serverSeq are read as strings that must parse as longs.
            if ("streamMsg".equals(message.getAction())) {
                JSONObject jsonObject = JSON.parseObject(message.getContent());
                if (jsonObject != null) {
                    msg.setVersion(jsonObject.getInteger("ver"));
                    msg.setSenderId(Long.valueOf(jsonObject.getString("senderId")));
                    msg.setSenderName(jsonObject.getString("senderName"));
                    msg.setServerSeq(Long.valueOf(jsonObject.getString("serverSeq")));
                }
            }
            messages.put(msgId, msg);

            // The first tick runs 50 ms later, by which time the chunks released right after this
            // call have been queued.
            handler.postDelayed(drainTask, 50);
        }

        // Applies queued chunks one by one with a small random delay
        private Runnable drainTask = new Runnable() {
            @Override
            public void run() {
                // A null currentMsgId means the message was finished or reset, and ends the tick
                // chain.
                String msgId = currentMsgId;
                if (msgId == null) {
                    return;
                }

                int nextDelay;

                boolean applySuccess = true;
                // With an empty queue the tick still reschedules, polling until applyChunk returns
                // false or currentMsgId is cleared.
                if (pendingChunks.size() > 0) {
                    StreamChunkMessage chunk = pendingChunks.get(0);
                    pendingChunks.remove(0);
                    applySuccess = applyChunk(chunk);
                }
                if (applySuccess) {
                    // nextInt(50) yields 0 to 49, so ticks are 20 to 69 ms apart.
                    nextDelay = random.nextInt(50) + 20;
                    handler.postDelayed(drainTask, nextDelay);
                }
            }
        };
    }

    /**
     * Reorders one message's chunks by sequence id. nextSeq is the next sequence to release and
     * stays -1 until sequence 0 arrives, so earlier chunks only wait in chunksBySeq.
     */
    public class ChunkHandler {
        private String chatId;
        private String msgId;
        private long nextSeq;
        private long endSeq;
        private int resendCount = 0;
        private Map<String, StreamChunkMessage> chunksBySeq = new ConcurrentHashMap<>();
        /**
         * nextSeq as seen at the previous watchdog tick; starts at 0.
         */
        private long lastSeenSeq;

        ChunkHandler(String chatId, String msgId) {
            this.chatId = chatId;
            this.msgId = msgId;
            this.nextSeq = -1;
            this.endSeq = -1;
        }

        /**
         * Moves the chunks at nextSeq, nextSeq+1 and so on from the map into chunks until a gap,
         * returning the first missing sequence. Example: with 3, 4 and 6 buffered and nextSeq 3,
         * it releases 3 and 4 and returns 5. Recursion depth equals the length of the run.
         */
        private long drainInOrder(long nextSeq, List<StreamChunkMessage> chunks, Map<String, StreamChunkMessage> chunksBySeq) {
            String key = String.valueOf(nextSeq);
            StreamChunkMessage chunk = chunksBySeq.get(key);
            if (chunk == null) {
                return nextSeq;
            }
            chunks.add(chunk);
            chunksBySeq.remove(key);
            return drainInOrder(nextSeq + 1, chunks, chunksBySeq);
        }

        private List<StreamChunkMessage> insertChunkInOrder(StreamChunkMessage chunk) {
            // Sequences already released are duplicates and are dropped; null tells the caller
            // nothing was released.
            if (chunk.getSequenceId() < nextSeq) {
                return null;
            }
            List<StreamChunkMessage> chunks = new ArrayList<>();
            String key = String.valueOf(chunk.getSequenceId());
            chunksBySeq.put(key, chunk);
            nextSeq = drainInOrder(nextSeq, chunks, chunksBySeq);
            return chunks;
        }

        /**
         * Restarts release at sequence 0. Chunks buffered before it stay in the map because the
         * drain stops at the missing 0, which insertChunkInOrder adds right afterwards and then
         * releases together with them.
         */
        private List<StreamChunkMessage> drainFromStart() {
            nextSeq = 0;
            if (chunksBySeq.size() == 0) {
                return null;
            }
            List<StreamChunkMessage> chunks = new ArrayList<>();
            nextSeq = drainInOrder(nextSeq, chunks, chunksBySeq);
            return chunks;
        }

        /**
         * A positive argument records the last sequence; 0 only queries. Complete means that last
         * sequence has been released, so nextSeq is one past it. Example: with endSeq 7, it turns
         * true once nextSeq reaches 8.
         */
        private boolean isComplete(long endSeq) {
            if (endSeq > 0) {
                this.endSeq = endSeq;

            }
            return this.endSeq > 0 && this.endSeq == nextSeq - 1;
        }
    }

    /**
     * Runs on the main looper, once for each chunk event of the current chat.
     */
    class HandleStreamChunkEvent implements Runnable {
        private StreamChunkMessage message;

        HandleStreamChunkEvent(StreamChunkMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            String msgId = message.getMsgId();

            ChunkHandler handler = chunkHandlers.get(msgId);
            if (handler == null) {
                handler = new ChunkHandler(message.getChatId(), msgId);
                chunkHandlers.put(msgId, handler);
            }
            // Sequence 0 starts the stream: the message model is created before any chunk is
            // queued for it, and the watchdog is armed for three seconds.
            if (message.getSequenceId() == 0) {
                onStreamStarted(message);
                List<StreamChunkMessage> chunks = handler.drainFromStart();
                if (!CollectionUtil.isListEmpty(chunks)) {
                    onChunksReceived(chunks);
                }
                currentMsgId = message.getMsgId();
                mainHandler.postDelayed(resendTask, 3000);
            }
            List<StreamChunkMessage> chunks = handler.insertChunkInOrder(message);
            if (!CollectionUtil.isListEmpty(chunks)) {
                onChunksReceived(chunks);
            }
            // The end chunk records the last sequence id; completion is checked on every chunk, so
            // an end chunk that arrives early keeps the watchdog running until the gap is filled.
            if (message.getEndStatus() != 0) {
                handler.isComplete(message.getSequenceId());
            }
            // Finishing removes the buffer, cancels the watchdog and clears currentMsgId, so later
            // chunks with this msgId would create a fresh ChunkHandler.
            if (handler.isComplete(0)) {
                chunkHandlers.remove(msgId);
                mainHandler.removeCallbacks(resendTask);
                onStreamFinished(message.getChatId(), msgId);
                currentMsgId = null;
            }
        }
    }

    // Watchdog: requests a resend when the stream makes no progress
    private Runnable resendTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every three seconds while a stream is current; it stops after
            // finishing or failing, or when no current message or handler is found.
            if (currentMsgId == null) {
                return;
            }
            ChunkHandler handler = chunkHandlers.get(currentMsgId);
            if (handler == null) {
                return;
            }

            if (handler.isComplete(0)) {
                chunkHandlers.remove(handler.msgId);
                onStreamFinished(handler.chatId,handler.msgId);
                currentMsgId = null;
                return;
            }

            // No change in nextSeq across one interval counts as stalled; the resend then starts
            // at the first missing sequence.
            if (handler.lastSeenSeq == handler.nextSeq) {
                if (handler.resendCount > maxResendCount) {
                    chunkHandlers.remove(handler.msgId);
                    onChunkFailed(handler.chatId,handler.msgId,1);
                    currentMsgId = null;
                    return;
                }
                handler.resendCount++;
                Log.i("ChatViewManager", "streamResend  begin  seq :" + handler.nextSeq);
                // The result is only logged; success or failure does not change resendCount.
                RemoteDataSourceManager.getInstance().streamResend(handler.chatId, handler.msgId, handler.nextSeq, new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String message) {
                        Log.i("ChatViewManager", "streamResend  failed :" + code);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.i("ChatViewManager", "streamResend  success ");
                    }
                });
            } else {
                // Progress since the last tick restores the full resend budget.
                handler.resendCount = 0;
                handler.lastSeenSeq = handler.nextSeq;
            }
            mainHandler.postDelayed(resendTask, 3000);
        }
    };

    /**
     * Registered with LocalEventManager by start; createEventMap reuses runnableEvents if it
     * already exists and adds the chunk listener to it.
     */
    private EventHandler chunkEventHandler = new EventHandler() {
        @Override
        protected Map<Integer, RunnableEvent> createEventMap() {
            if (runnableEvents == null) {
                runnableEvents = new HashMap<>();
            }
            registerChunkEvent(runnableEvents);

            return runnableEvents;
        }
    };

    private void registerChunkEvent(Map<Integer, EventHandler.RunnableEvent> runnableEvents) {
        EventHandler.RunnableEvent chunkListener = new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                Log.i("ChatViewManager", "EVENT_STREAM_CHUNK_MSG == " + object.toString());
                StreamChunkMessage message = (StreamChunkMessage) object;
                // Chunks for any chat other than the one passed to start are ignored; the rest
                // move to the main thread, where all chunk state is handled.
                if (!message.getChatId().equals(chatId)) {
                    return;
                }

                mainHandler.post(new HandleStreamChunkEvent(message));
            }
        };
        // stream chunk message event id
        runnableEvents.put(268435553, chunkListener);
    }

    private GGLLMMessageHandler messageHandler = new GGLLMMessageHandler();

    /**
     * Chunks reach the display queue first, in release order; an exception thrown by the callback
     * skips the remaining callbacks for this batch but not the queueing.
     */
    private void onChunksReceived(List<StreamChunkMessage> chunks) {
        messageHandler.addPendingChunks(chunks);
        if (this.chunkCallback == null) {
            return;
        }
        try {
            for (StreamChunkMessage chunk : chunks) {
                Log.i("ChatViewManager", "streamChunkCallBack content = " + chunk.toString());
                this.chunkCallback.onChunk(chunk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its only caller is the watchdog, with endStatus 1, after the resend budget runs out.
     */
    private void onChunkFailed(String chatId, String msgId,int endStatus) {
        messageHandler.finishMessage(chatId, msgId, endStatus);
        if (this.chunkCallback == null) {
            return;
        }
        try {
            Log.i("ChatViewManager", "streamChunkFailCallBack msgId = " + msgId);
            this.chunkCallback.onChunkFailed(chatId, msgId,endStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onStreamFinished(String chatId, String msgId) {
        if (this.chunkCallback == null) {
            return;
        }
        try {
            Log.i("ChatViewManager", "didFinishStreamChunkMessage msgId = " + msgId);
            this.chunkCallback.onStreamFinished(chatId, msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * beginMessage runs before the callback, so getMessage already returns the new message inside
     * onStreamStarted.
     */
    private void onStreamStarted(StreamChunkMessage message) {
        String chatId = message.getChatId();
        String msgId = message.getMsgId();
        messageHandler.beginMessage(message);

        if (this.chunkCallback == null) {
            return;
        }
        try {
            Log.i("ChatViewManager", "streamChunkStartCallBack msgId = " + msgId);
            this.chunkCallback.onStreamStarted(chatId, msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before any chunk is accepted; calling it again replaces the chat filter and
     * the callback.
     */
    public void start(String chatId, StreamChunkMessageCallback callback) {
        this.chatId = chatId;
        this.chunkCallback = callback;
        LocalEventManager.getInstance().registerHandler(chunkEventHandler);
    }

    public GGLLMMessage getMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        return messageHandler.getMessage(msgId);
    }

    /**
     * True from sequence 0 of a stream until it finishes, fails or is released.
     */
    public boolean isStreaming() {
        return currentMsgId != null && currentMsgId.length() > 0;
    }

    /**
     * Clears the chat, callback and message models and unregisters the event handler; the watchdog
     * stops at its next tick because currentMsgId is now null.
     */
    public void release() {
        chunkCallback = null;
        chatId = null;
        currentMsgId = null;
        LocalEventManager.getInstance().unregisterHandler(chunkEventHandler);
        messageHandler.reset();
    }

    /**
     * The instance is created the first time getInstance is called, under the JVM's class
     * initialization lock.
     */
    private static class Holder {
        private static StreamMessageHelper instance = new StreamMessageHelper();

        static StreamMessageHelper getInstance() {
            return instance;
        }
    }

    private StreamMessageHelper() {
    }

    public static StreamMessageHelper getInstance() {
        return Holder.getInstance();
    }
}
