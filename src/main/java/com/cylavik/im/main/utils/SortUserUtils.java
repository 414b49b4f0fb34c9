/*
 * Sorts two kinds of lists in place: conversations newest first by timestamp, and peers by the
 * pinyin of their names. Both methods use Collections.sort with anonymous comparators. The peer
 * sort also catches any exception, logs it and returns normally, so the caller is not told that
 * the sort failed.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.tencent.mars.xlog.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUserUtils {
    private static final String TAG = SortUserUtils.class.getSimpleName();

    private static class SortUserUtilsHolder{
        private static final SortUserUtils instance = new SortUserUtils();
        static SortUserUtils getInstance(){
            return instance;
        }
    }

    public static SortUserUtils getInstance(){
        return SortUserUtilsHolder.getInstance();
    }

    /**
     * 会话按照时间排序
     * 时间大的排在前面
     */
    public void sortConversations(List<ConversationEntity> conversationList){
        // Example: timestamps 200 and 100 give a diff of 100, so the comparator returns -1 and the
        // newer conversation comes first. Equal times return 0 and keep their relative order,
        // because Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<ConversationEntity>() {
            @Override
            public int compare(ConversationEntity o1, ConversationEntity o2) {
                //比较时间
                long diff = o1.getTimeStamp() - o2.getTimeStamp();
                if(diff > 0){
                    //o1在o2之上 即o1小
                    return -1;
                }else if(diff < 0){
                    //o1在o2之下 即o1大
                    return 1;
                }else{
                    return 0;
                }
            }
        });
    }

    /**
     * Order: null entries go last, and among non-null entries those with empty pinyin go last.
     * Names whose pinyin starts with a lowercase a–z letter come before all others and are
     * compared among themselves ignoring case.
     */
    public void sortPeers(List<PeerEntity> peerList){
        try{
            Collections.sort(peerList, new Comparator<PeerEntity>() {
                @Override
                public int compare(PeerEntity o1, PeerEntity o2) {
                    if(o1 == null && o2 == null){
                        return 0;
                    }else if(o1 == null){
                        //o1在o2之下
                        return 1;
                    }else if(o2 == null){
                        //o1在o2之上
                        return -1;
                    }
                    //比较名称首字母
                    String namePinYin1 = o1.getNamePinYin();
                    String namePinYin2 = o2.getNamePinYin();

                    if(CommonUtils.getInstance().isEmptyString(namePinYin1)){
                        namePinYin1 = o1.getNamePinYin();
                    }

                    if(CommonUtils.getInstance().isEmptyString(namePinYin2)){
                        namePinYin2 = o2.getNamePinYin();
                    }

                    if(CommonUtils.getInstance().isEmptyString(namePinYin1) && CommonUtils.getInstance().isEmptyString(namePinYin2)){
                        return 0;
                    }else if(CommonUtils.getInstance().isEmptyString(namePinYin1)){
                        return 1;
                    }else if(CommonUtils.getInstance().isEmptyString(namePinYin2)){
                        return -1;
                    }

                    // Example: "wang" and "li" both start with a lowercase letter, so
                    // compareToIgnoreCase puts "li" first. "wang" and "Zhao" return -1 because
                    // only 'w' is in a–z, so the capitalized name sorts after it.
                    char pinYinFirst1 = namePinYin1.charAt(0);
                    char pinYinFirst2 = namePinYin2.charAt(0);
                    if((pinYinFirst1 >= 'a' && pinYinFirst1 <= 'z') || (pinYinFirst2 >= 'a' && pinYinFirst2 <= 'z')){
                        //o1和o2都是英文 或者 o1和o2有1个是英文
                        if(pinYinFirst1 >= 'a' && pinYinFirst1 <= 'z'){
                            //o1在o2之上,即o1小
                            if(pinYinFirst2 >= 'a' && pinYinFirst2 <= 'z'){
                                return namePinYin1.compareToIgnoreCase(namePinYin2);
                            }
                            return -1;
                        }
                        //o2在o1之上,即o1大
                        return 1;
                    }else if(pinYinFirst1 == pinYinFirst2){
                        //o1和o2都是中文
                        return 0;
                    }else{
                        // Two names that both start outside a–z count as equal when their first
                        // characters match. Otherwise compareToIgnoreCase decides.
                        return namePinYin1.compareToIgnoreCase(namePinYin2);
                    }
                }
            });
        }catch (Exception igonre){
            igonre.printStackTrace();
            Log.printErrStackTrace(TAG, igonre,"");
        }
    }
}
