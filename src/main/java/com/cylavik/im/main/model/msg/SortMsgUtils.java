/*
 * Orders chat messages by server id, using creation time as a tie-breaker. Three variants are
 * offered: a stable ascending sort done on an array copy and written back into the same list, an
 * ascending sort done directly on the list, and a descending sort done directly on the list. All
 * of them accept null elements and skip null or empty lists. One shared instance is reached
 * through getInstance.
 */
package com.cylavik.im.main.model.msg;

import com.cylavik.im.model.entity.ChatMsgEntity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortMsgUtils {

    private SortMsgUtils() {

    }

    /**
     * The JVM creates the instance when this holder class is first loaded, which happens on the
     * first call to getInstance. Class initialization makes this thread-safe without locking.
     */
    private static class SingletonHolder {
        public static final SortMsgUtils instance = new SortMsgUtils();
    }

    public static SortMsgUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The list must be modifiable, because it is cleared and refilled. Arrays.sort on objects is
     * stable, so entries that compare equal keep their original order.
     */
    public void sortAscending(List<ChatMsgEntity> msgEntities) {
        if (msgEntities == null || msgEntities.isEmpty()) {
            return;
        }
        // Sort a copy, then write the result back into the list
        ChatMsgEntity[] entities = msgEntities.toArray(new ChatMsgEntity[msgEntities.size()]);

        Arrays.sort(entities, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity o1, ChatMsgEntity o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    // Nulls sort after all real messages.
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                // Order by server id, then by creation time
                long o1MsgSvrId = o1.getMsgSvrId();
                long o2MsgSvrId = o2.getMsgSvrId();
                if (o1MsgSvrId > o2MsgSvrId) {
                    return 1;
                } else if (o1MsgSvrId == o2MsgSvrId) {
                    long o1CreateTime = o1.getCreateTime();
                    long o2CreateTime = o2.getCreateTime();
                    if (o1CreateTime > o2CreateTime) {
                        return 1;
                    } else if (o1CreateTime == o2CreateTime) {
                        return 0;
                    }
                }
                // Also covers the case of a lower server id, and of an equal id with an earlier
                // creation time. Example: ids 5, 3, 3 with times 9, 2, 1 sort to (3,1), (3,2),
                // (5,9).
                return -1;
            }
        });

        msgEntities.clear();
        msgEntities.addAll(Arrays.asList(entities));
    }

    /**
     * Uses the same ordering as sortAscending but sorts the list directly. The list must support
     * element replacement.
     */
    public void sortAscendingInPlace(List<ChatMsgEntity> msgEntities) {
        if (msgEntities == null || msgEntities.isEmpty()) {
            return;
        }
        Collections.sort(msgEntities, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity o1, ChatMsgEntity o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }

                // Order by server id, then by creation time
                long o1MsgSvrId = o1.getMsgSvrId();
                long o2MsgSvrId = o2.getMsgSvrId();
                if (o1MsgSvrId > o2MsgSvrId) {
                    return 1;
                } else if (o1MsgSvrId == o2MsgSvrId) {
                    long o1CreateTime = o1.getCreateTime();
                    long o2CreateTime = o2.getCreateTime();
                    if (o1CreateTime > o2CreateTime) {
                        return 1;
                    } else if (o1CreateTime == o2CreateTime) {
                        return 0;
                    }
                }
                return -1;
            }
        });
    }

    /**
     * Reverses the ascending order, so the highest server id comes first and ties put the newest
     * creation time first.
     */
    public void sortDescending(List<ChatMsgEntity> msgEntities) {
        if (msgEntities == null || msgEntities.isEmpty()) {
            return;
        }

        Collections.sort(msgEntities, new Comparator<ChatMsgEntity>() {
            @Override
            public int compare(ChatMsgEntity o1, ChatMsgEntity o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    // Here nulls sort before every real message, which is the opposite of the
                    // ascending sorts.
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }

                // Order by server id, then by creation time, newest first
                long o1MsgSvrId = o1.getMsgSvrId();
                long o2MsgSvrId = o2.getMsgSvrId();
                if (o1MsgSvrId < o2MsgSvrId) {
                    return 1;
                } else if (o1MsgSvrId == o2MsgSvrId) {
                    long o1CreateTime = o1.getCreateTime();
                    long o2CreateTime = o2.getCreateTime();
                    if (o1CreateTime < o2CreateTime) {
                        return 1;
                    } else if (o1CreateTime == o2CreateTime) {
                        return 0;
                    }
                }
                // Example: ids 3, 5, 3 with times 1, 9, 2 sort to (5,9), (3,2), (3,1).
                return -1;
            }
        });
    }
}
