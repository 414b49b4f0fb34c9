/*
 * Decides whether an app qualifies for a gray-release version. checkAppVersionIsMatched evaluates
 * every policy of an enabled version against a map of app attribute names to values and requires
 * all of them to match. Each policy compares the app's value with its operands through
 * comparePolicyValue. That method orders four-or-more-part dotted version names numerically, digit
 * strings as integers, and anything else case-insensitively by text. compareVersionNames also
 * backs the descending sort of GrayUpgradeVersionModel.
 */
package com.torsavex.awesome.upgrade2.gray;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.text.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GrayUpgradeUtils {

    /**
     * Delegates to comparePolicyValue; the anonymous comparator that sorts policy values calls it.
     */
    static int compareValues(String o1, String o2) {
        return comparePolicyValue(o1, o2);
    }

    private static boolean checkAppPolicyIsMatched(
            Map<String, String> configMap,
            GrayUpgradePolicyModel policyModel) {

        // A null or incomplete policy never matches, so any version containing one can never pass
        // the all-match check.
        if (policyModel == null ||
                TextUtils.isEmpty(policyModel.policyName) ||
                TextUtils.isEmpty(policyModel.policyMode) ||
                CollectionUtil.isListEmpty(policyModel.policyValues)) { return false; }

        // 版本未设置对应的策略
        if (!configMap.containsKey(policyModel.policyName)) {
            logDebug("[checkAppPolicyIsMatched()] this policy name app don't set. {"
                             + policyModel.policyName + "}");
            return false;
        }
        String configValue = configMap.get(policyModel.policyName);
        if (TextUtils.isEmpty(configValue)) {
            logDebug("[checkAppPolicyIsMatched()] this policy name app set is empty. {"
                             + policyModel.policyName + "}");
            return false;
        }

        // 排序
        Collections.sort(policyModel.policyValues, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return GrayUpgradeUtils.compareValues(o1, o2);
            }
        });

        boolean isMatched = false;
        String policyValueHint = null;
        // "=" and "!=" use exact, case-sensitive string equality through contains rather than
        // comparePolicyValue. Any mode not listed leaves isMatched false.
        if ("=".equalsIgnoreCase(policyModel.policyMode)) {
            isMatched = policyModel.policyValues.contains(configValue);
        } else if ("<".equalsIgnoreCase(policyModel.policyMode)) {
            policyValueHint = policyModel.policyValues.get(0);
            if (comparePolicyValue(configValue, policyValueHint) < 0) {
                isMatched = true;
            }
        } else if ("<=".equalsIgnoreCase(policyModel.policyMode)) {
            policyValueHint = policyModel.policyValues.get(0);
            if (comparePolicyValue(configValue, policyValueHint) <= 0) {
                isMatched = true;
            }
        } else if (">".equalsIgnoreCase(policyModel.policyMode)) {
            policyValueHint = policyModel.policyValues.get(policyModel.policyValues.size() - 1);
            if (comparePolicyValue(configValue, policyValueHint) > 0) {
                isMatched = true;
            }
        } else if (">=".equalsIgnoreCase(policyModel.policyMode)) {
            policyValueHint = policyModel.policyValues.get(policyModel.policyValues.size() - 1);
            if (comparePolicyValue(configValue, policyValueHint) >= 0) {
                isMatched = true;
            }
        } else if ("!=".equalsIgnoreCase(policyModel.policyMode)) {
            isMatched = !policyModel.policyValues.contains(configValue);
        }

        logDebug("[checkAppPolicyIsMatched(>)] {isMatched=" + isMatched
                         + ", policyModel=" + policyModel.policyMode
                         + ", policyValue=" + policyValueHint
                         + ", configValue=" + configValue + "}");

        return isMatched;
    }

    public static boolean checkAppVersionIsMatched(Map<String, String> configMap,
                                                    GrayUpgradeVersionModel versionModel) {
        logDebug("[checkAppVersionIsMatched()]");

        // A null version or an empty config map never matches, and neither does a version whose
        // enable flag is false.
        if (versionModel == null || CollectionUtil.isMapEmpty(configMap)) {
            return false;
        }

        // 配置自身是否有效
        if (!versionModel.enable) {
            logDebug("[checkAppVersionIsMatched()] ignore this version"
                             + " because of enable is false.");
            return false;
        }

        CollectionUtil.removeEmptyEntries(configMap);

        // 没有策略即为全量版本
        if (CollectionUtil.isListEmpty(versionModel.policyList)) {
            logDebug("[checkAppVersionIsMatched()] policy list is empty so it's a full version.");

            // 直接开启全量升级，放过其他用户
            return true;
        }

        int checkCount = 0;
        for (GrayUpgradePolicyModel policyModel : versionModel.policyList) {
            boolean isMatched = checkAppPolicyIsMatched(configMap, policyModel);
            logDebug("[checkAppVersionIsMatched()] {isMatched=" + isMatched + "， policyModel="
                             + JSON.toJSONString(policyModel) + "}");
            if (isMatched) {
                // 当前用户的状态符合灰度需求
                checkCount++;
            }
        }

        // 所有配置命中，才允许更新
        boolean isAllMatched = checkCount >= versionModel.policyList.size();

        return isAllMatched;
    }

    public static boolean isVersionName(String versionCode) {
        // 当前版本号不符合约定
        Pattern pattern = Pattern.compile("\\d+(\\.\\d+){3,}");
        Matcher matcher = pattern.matcher(versionCode.trim());
        if (!matcher.matches()) {
            return false;
        } else {
            return true;
        }
    }

    private static int comparePolicyValue(String left, String right) {
        logDebug("[comparePolicyValue()] {var1=" + left + ", var2=" + right + "}");
        if (isVersionName(left) && isVersionName(right)) {
            logDebug("compareVersionName(" + left + ", " + right + ")="
                             + compareVersionNames(left, right));
            return compareVersionNames(left, right);
        }

        if (StringUtil.isNumeric(left) && StringUtil.isNumeric(right)) {
            Integer value1 = Integer.parseInt(left);
            Integer value2 = Integer.parseInt(right);

            if (value1 > value2) {
                return 1;// Greater Than
            } else if (value1 < value2) {
                return -1;// Less Than
            } else if (value1.intValue() == value2.intValue()) {
                // Equals
                return 0;
            }
        }

        return left.compareToIgnoreCase(right);
    }

    /**
     * 版本号比较
     *
     * @param firstVer  第一个版本
     * @param secondVer 第二个版本
     * @return 0 代表相等，-1 代表第一个版本号小于第二个版本号，1 代表大于
     */
    public static int compareVersionNames(String firstVer, String secondVer) {
        // If either side is empty the result is 0. Otherwise parts are compared as integers up to
        // the shorter length, and a part that is not numeric makes parseInt throw
        // NumberFormatException. Example: "1.2.10" vs "1.2.9" reaches 10 > 9 and returns 1.
        if (!TextUtils.isEmpty(firstVer) && !TextUtils.isEmpty(secondVer)) {
            firstVer = firstVer.trim();
            secondVer = secondVer.trim();

            String[] version1Array = firstVer.split("\\.");
            String[] version2Array = secondVer.split("\\.");

            String[] targetArray;
            if (version1Array.length <= version2Array.length) {
                targetArray = version1Array;
            } else {
                targetArray = version2Array;
            }

            int index = 0;
            for (int i = 0; i < targetArray.length; ++i) {

                if (Integer.parseInt(version1Array[index]) == Integer.parseInt(version2Array[index])) {
                    ++index;
                } else {
                    if (Integer.parseInt(version1Array[index]) > Integer.parseInt(version2Array[index])) {
                        return 1;
                    }

                    return -1;
                }
            }

            // When all shared parts are equal, the longer name is greater: "1.2" vs "1.2.0"
            // returns -1, even though the extra part is zero.
            if (version1Array.length != version2Array.length) {
                if (version1Array.length > version2Array.length) {
                    return 1;
                }

                return -1;
            }
        }

        return 0;
    }

    /**
     * Every diagnostic message is written at error level under the tag upgrade2_debug.
     */
    private static void logDebug(String msg) {
        Log.e("upgrade2_debug", msg);
    }
}
