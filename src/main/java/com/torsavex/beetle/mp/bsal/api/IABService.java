/*
 * Declares lookups of business and tech A/B test results by key, some with a default, along with
 * manual overrides. AbManualModel stores those overrides as strings and converts them to integers
 * only when they are read.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.text.TextUtils;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public interface IABService extends Service {

    /**
     * 判断业务实验是否中实验
     * @param key
     * @return
     */
    boolean hitBusinessTest(String key);

    /**
     * 判断业务实验是否中实验。和上面方法区别在于，这里业务实验没命中，会返回defaultHit
     * @param key
     * @return
     */
    boolean hitBusinessTest(String key, boolean defaultHit);

    /**
     * 判断业务实验是否命中
     * @param key
     * @return
     */
    boolean hitBusinessUnifyTest(String key);

    /**
     * 判断技术实验是否命中
     * @param key
     * @return
     */
    boolean hitTechTest(String key);

    /**
     * 判断技术实验是否命中
     * @param key
     * @param defaultHit 默认值
     * @return
     */
    boolean hitTechTest(String key, boolean defaultHit);

    /**
     * 获取业务实验的值
     * @param key
     * @return
     */
    int getBusinessValue(String key);

    Map<String,Integer> getAllBusinessTest();

    String getAllBusinessTestStr();

    /**
     * 获取技术实验的值
     *
     * @param key
     * @return
     */
    int getTechValue(String key);

    Map<String,Integer> getAllTechTest();

    public void getAbTest();

    void saveManualValue(String key, String value);

    /**
     * Ab测试更新的完整数据
     */
    public static class AbManualModel implements Serializable {
        /**
         * Keys map to raw string values, which are parsed only when getValue is called.
         */
        HashMap<String, String> mValueMap;
        public long mUpdateTime;

        public AbManualModel() {
            mUpdateTime = 0;
            mValueMap = new HashMap<>(16);
        }

        /**
         * Each add sets mUpdateTime to the current time and replaces any earlier value for the
         * same key.
         */
        public void addData(String key, String value) {
            mUpdateTime = System.currentTimeMillis();
            mValueMap.put(key, value);
        }

        /**
         * The argument is looked up as a key; returns false when the map is null.
         */
        public boolean containsKey(String value) {
            return mValueMap!=null&&mValueMap.containsKey(value);
        }

        /**
         * Returns -1 for a missing key, an empty value or a value that is not an integer. For
         * example, "3" gives 3, while "abc" prints a stack trace and gives -1.
         */
        public int getValue(String key) {
            int result = -1;
            if (mValueMap !=null&& mValueMap.containsKey(key)) {
                try {
                    String originValue = mValueMap.get(key);
                    if (TextUtils.isEmpty(originValue)) {
                        return -1;
                    } else {
                        return Integer.parseInt(originValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
