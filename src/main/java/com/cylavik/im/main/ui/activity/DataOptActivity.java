/*
 * Developer screen with three buttons that bulk-insert generated conversations or users through
 * DBManager, or load every stored user. Each action runs on a new plain thread so the database
 * work stays off the main thread. Every run logs under the tag "tester" how long only the database
 * call took.
 */
package com.cylavik.im.main.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class DataOptActivity extends SuperiorActivity {

    /**
     * Bound with findViewById in renderViewTree, so these fields are null until that runs.
     */
    Button mInsertAll;
    Button mQueryAll;
    Button mInsertConv;


    @Override
    protected void inject() {

    }

    @Override
    protected void renderViewTree() {

        mInsertAll = (Button) findViewById(R.id.bt_insert_empl);
        mQueryAll = (Button) findViewById(R.id.bt_query_all_empl);
        mInsertConv = (Button) findViewById(R.id.bt_insert_conv);

        mInsertAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTestUserData();
            }
        });
        mQueryAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryAll();
            }
        });
        mInsertConv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTestConvData();
            }
        });
    }

    /**
     * Builds 15000 conversations of type 2 with config "1", then saves them in one saveAll call.
     * Each id is uniqId() plus the loop index, for example a clock reading of T at i = 3 gives T +
     * 3. Building the list is not part of the logged time.
     */
    private void initTestConvData() {

        new Thread() {
            @Override
            public void run() {
                Log.d("tester", "initTestConvData start----> ");
                List<ConversationEntity> list = new ArrayList<>();
                for (int i = 0; i < 15000; i++) {
                    ConversationEntity conversationEnt = new ConversationEntity();
                    conversationEnt.setConvId(uniqId() + i);
                    conversationEnt.setConvName("测试会话 " + i);
                    conversationEnt.setConvType(2);
                    conversationEnt.setConfig("1");
                    conversationEnt.setLastMsgWithName("测试最后一条" + i);
                    list.add(conversationEnt);
                }
                long start = System.currentTimeMillis();
                DBManager.getInstance().saveAll(ConversationEntity.class, list);
                Log.d("tester", "initTestConvData end----> insertTime : " + (System.currentTimeMillis() - start));
            }
        }.start();
    }

    /**
     * Builds 30000 users with status 1 and a fixed birthday, then saves them in one saveAll call.
     * Ids are formed the same way as for conversations.
     */
    private void initTestUserData() {

        new Thread() {
            @Override
            public void run() {
                Log.d("tester", "initTestUserData start----> ");
                List<UserEntity> empls = new ArrayList<>();
                for (int i = 0; i < 30000; i++) {
                    UserEntity empl = new UserEntity();
                    empl.setUin(uniqId() + i);
                    empl.setName("测试用户" + i);
                    empl.setStatus(1);
                    empl.setBirthday("1990-07-8");
                    empls.add(empl);
                }
                long start = System.currentTimeMillis();
                DBManager.getInstance().saveAll(UserEntity.class, empls);
                Log.d("tester", "initTestUserData end----> insertTime : " + (System.currentTimeMillis() - start));
            }
        }.start();
    }

    private void queryAll() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.d("tester", "query all users start----> ");
                    long start = System.currentTimeMillis();
                    // A null result is logged as size 0. Any exception is logged and swallowed, so
                    // the thread ends quietly.
                    List<UserEntity> empls = DBManager.getInstance().loadAll(UserEntity.class);
                    long endTime = (System.currentTimeMillis() - start);
                    Log.d("tester", "query all users end time----> " + endTime + " size : " + (empls == null ? 0 : empls.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("tester", "query all users error :  " + e);
                }
            }
        }.start();
    }


    /**
     * Returns the current wall-clock milliseconds. Callers add the loop index to spread ids within
     * one batch.
     */
    private static long uniqId() {
        return System.currentTimeMillis();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_data_opt;
    }
}
