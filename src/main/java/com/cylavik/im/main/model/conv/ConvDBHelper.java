/*
 * Lazily created singleton, built on the first getInstance call through holder class
 * initialization, that writes a batch of conversation entities to the local database in one
 * saveAll call and logs how long the write took and how many entities it carried.
 */
package com.cylavik.im.main.model.conv;

import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.tencent.mars.xlog.Log;

import java.util.Collection;

public class ConvDBHelper {

    private ConvDBHelper() {
    }

    public static ConvDBHelper getInstance() {
        return Holder.getInstance();
    }

    private static class Holder {
        private static final ConvDBHelper INSTANCE = new ConvDBHelper();

        static ConvDBHelper getInstance() {
            return INSTANCE;
        }
    }

    public void saveConversations(Collection<ConversationEntity> conversations) {
        // Null or empty input is skipped, so neither the write nor the log happens.
        if (conversations != null && !conversations.isEmpty()) {

            long startTime = System.currentTimeMillis();
            DBManager.getInstance().saveAll(ConversationEntity.class, conversations);

            Log.w("ConvDBHelper", "批量插入一批新的会话" + " time=" + (System.currentTimeMillis() - startTime) + ";size=" + conversations.size());
        }
    }
}
