/*
 * Decides which gray-release version, if any, an app may upgrade to by testing app-supplied
 * name/value policies against server rules. getLastGrayVersion orders the candidates from highest
 * to lowest and returns the first one that checkAppVersionIsMatched accepts. A version passes when
 * it is enabled and every one of its policies passes checkAppPolicyIsMatched. Each policy applies
 * an operator to the app's value and a value list, and comparePolicyValue orders the values as a
 * version name, an integer or a case-insensitive string.
 */
package tech.cylavik.component.upgrade2.gray;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.crm.tech.utils.a_2;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GrayUpgradeUtils {

    /**
     * 获取最后可以升级到的灰度版本（可能没有）
     * @param appPolicies  APP端提供的灰度相关字段配置
     * @param configModel  插件升级接口获取的后台给出的灰度升级配置
     * @return 匹配的灰度版本，没有则为null
     */
    public static GrayUpgradeVersionModel getLastGrayVersion(Map<String, String> appPolicies,
                                      GrayUpgradeConfigModel configModel) {
        if (configModel == null || a_2.a(configModel.versionList)) {
            return null;
        }

        //按照升级版本号，从大至小排列所有版本
        Collections.sort(configModel.versionList);

        for (GrayUpgradeVersionModel versionModel : configModel.versionList) {
            boolean isMatched = checkAppVersionIsMatched(appPolicies, versionModel);
            log("[getLastGrayVersion()] {isMatched=" + isMatched
                    + ", versionModel=" + JSON.toJSONString(versionModel) + "}");

            if (isMatched) {
                return versionModel;
            }
        }

        return null;
    }

    /**
     * 校验当前APP升级版本是否允许升级到目标版本（对比灰度规则）
     * @param appPolicies  APP端提供的灰度相关字段配置
     * @param versionModel  插件升级接口获取的后台给出的灰度升级配置
     * @return 是否匹配升级
     */
    public static boolean checkAppVersionIsMatched(Map<String, String> appPolicies,
                                      GrayUpgradeVersionModel versionModel) {
        log("[checkAppVersionIsMatched()]");

        //先对灰度配置版本做预检
        if (versionModel == null || a_2.a(appPolicies)) {
            return false;
        }
        if (versionModel.enable == false) {
            log("[checkAppVersionIsMatched()] ignore this version because of enable is false.");
            return false;
        }

        //处理APP端提供的灰度相关配置
        a_2.b(appPolicies);

        //灰度版本的策略如果为空，证明是全量升级，直接允许升级
        if (a_2.a(versionModel.policyList)) {
            log("[checkAppVersionIsMatched()] policy list is empty so it's a full version.");
            return true;
        }

        //只要有一个灰度规则没命中，那这个灰度升级版本视为无法升级到，返回false
        int matchedCount = 0;
        // There is no early exit, so every policy is evaluated and logged. The version passes only
        // when the match count reaches the list size; two matches out of three gives 2 >= 3, which
        // is false.
        for (GrayUpgradePolicyModel policyModel : versionModel.policyList) {
            boolean isMatched = checkAppPolicyIsMatched(appPolicies, policyModel);
            log("[checkAppVersionIsMatched()] {isMatched=" + isMatched
                    + "， policyModel=" + JSON.toJSONString(policyModel) + "}");

            if (isMatched) {
                ++matchedCount;
            }
        }

        return (matchedCount >= versionModel.policyList.size());
    }

    /**
     * 把APP所有的运行时各策略和插件提供的需要的判断策略进行实际的对比
     */
    private static boolean checkAppPolicyIsMatched(Map<String, String> appPolicies, GrayUpgradePolicyModel policyModel) {
        // A policy with no name, operator or values never matches. So does one whose key the app
        // left unset or empty, and either case fails its whole version.
        if (policyModel == null || TextUtils.isEmpty(policyModel.policyName)
                || TextUtils.isEmpty(policyModel.policyModel) || a_2.a(policyModel.policyValues)) {
            return false;
        }
        if (!appPolicies.containsKey(policyModel.policyName)) {
            log("[checkAppPolicyIsMatched()] this policy name app don't set. {" + policyModel.policyName + "}");
            return false;
        }

        //获取当前APP的配置匹配值
        String configValue = appPolicies.get(policyModel.policyName);
        if (TextUtils.isEmpty(configValue)) {
            log("[checkAppPolicyIsMatched()] this policy name app set is empty. {" + policyModel.policyName + "}");
            return false;
        }

        // Sorts policyValues ascending in place, so index 0 is the smallest and the last index the
        // largest, as the range operators below require. On the integer branch ["10","3","7"]
        // becomes ["3","7","10"], where a plain string sort would put "10" first.
        Collections.sort(policyModel.policyValues, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return comparePolicyValue(s, t1);
            }
        });

        boolean isMatched = false;

        //匹配操作符，注意大于和小于因为灰度配置是由多个版本组成，所以只能对比两端的值
        String policyModelConfig = policyModel.policyModel;
        String policyValueConfig = null;
        // "=" and "!=" test exact string membership, so "07" does not equal a listed "7". For ">"
        // with values ["3","7","10"], an app value of "12" is compared with "10" and matches. Any
        // other operator leaves isMatched false.
        if ("=".equalsIgnoreCase(policyModelConfig)) {
            isMatched = policyModel.policyValues.contains(configValue);
        } else if ("<".equalsIgnoreCase(policyModelConfig)) {
            policyValueConfig = policyModel.policyValues.get(0);
            isMatched = (comparePolicyValue(configValue, policyValueConfig) < 0);
        } else if ("<=".equalsIgnoreCase(policyModelConfig)) {
            policyValueConfig = policyModel.policyValues.get(0);
            isMatched = (comparePolicyValue(configValue, policyValueConfig) <= 0);
        } else if (">".equalsIgnoreCase(policyModelConfig)) {
            policyValueConfig = policyModel.policyValues.get(policyModel.policyValues.size() - 1);
            isMatched = (comparePolicyValue(configValue, policyValueConfig) > 0);
        } else if (">=".equalsIgnoreCase(policyModelConfig)) {
            policyValueConfig = policyModel.policyValues.get(policyModel.policyValues.size() - 1);
            isMatched = (comparePolicyValue(configValue, policyValueConfig) >= 0);
        } else if ("!=".equalsIgnoreCase(policyModelConfig)) {
            //注意“!=”表示值不在策略集合中
            isMatched = !policyModel.policyValues.contains(configValue);
        }

        log("[checkAppPolicyIsMatched(>)] {isMatched=" + isMatched
                + ", policyModel=" + policyModelConfig
                + ", policyValue=" + policyValueConfig
                + ", configValue=" + configValue + "}");
        return isMatched;
    }

    /**
     * 对比保底策略的value，有可能是-1，1，0诸如此类，也有可能是24.01.01.01之类的版本号
     */
    private static int comparePolicyValue(final String value, final String otherValue) {
        log("[comparePolicyValue()] {var1=" + value + ", var2=" + otherValue + "}");
        //先处理版本号
        if (checkVersionName(value) && checkVersionName(otherValue)) {
            log("compareVersionName(" + value + ", " + otherValue + ")=" + compareVersionName(value, otherValue));
            return compareVersionName(value, otherValue);
        }

        //再处理数值相关
        if (com.torsavex.crm.tech.utils.text.a_2.a(value) && com.torsavex.crm.tech.utils.text.a_2.a(otherValue)) {
            Integer number = Integer.parseInt(value);
            Integer otherNumber = Integer.parseInt(otherValue);
            if (number > otherNumber) {
                return 1;
            } else if (number < otherNumber) {
                return -1;
            } else if (number == otherNumber) {
                return 0;
            }
        }

        //都不是就当正常的字符串比较
        return value.compareToIgnoreCase(otherValue);
    }

    /**
     * 检查版本名称格式
     */
    public static boolean checkVersionName(String versionName) {
        String pattern = "\\d+(\\.\\d+){3,}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(versionName.trim());

        return m.matches();
    }

    /**
     * 版本名称比较
     */
    public static int compareVersionName(String versionName, String otherVersionName) {
        // An empty or null name compares as equal to anything.
        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(otherVersionName)) {
            return 0;
        }

        String[] versionArray1 = versionName.trim().split("\\.");
        String[] versionArray2 = otherVersionName.trim().split("\\.");

        //Select the shortest string
        int idx = versionArray1.length <= versionArray2.length ? versionArray1.length : versionArray2.length;

        int diff = 0;
        //compare local tag and remote tag
        for (int i = 0; i < idx; i++) {
            if (Integer.parseInt(versionArray1[i]) == Integer.parseInt(versionArray2[i])) {
                diff = Integer.parseInt(versionArray1[i]) - Integer.parseInt(versionArray2[i]);//值为0
            } else {
                //根据差值的正负确定大小
                return Integer.parseInt(versionArray1[i]) > Integer.parseInt(versionArray2[i]) ? 1 : -1;
            }
        }

        if (versionArray1.length != versionArray2.length) {
            //If one tag has more digits, the longer one is greater
            diff = (versionArray1.length > versionArray2.length) ? 1 : -1;
        }
        return diff;
    }

    /**
     * All trace output, routine or not, is written at error level under the tag upgrade2_debug.
     */
    private static void log(String msg) {
        Log.e("upgrade2_debug", msg);
    }

    private GrayUpgradeUtils() { }
}
