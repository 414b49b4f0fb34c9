// Stand-in for the WeBank face-verify SDK (no registry serves it): checks a mainland resident ID
// number by the published national standard (GB 11643: 18 characters, a real birth date, the
// ISO 7064 MOD 11-2 check character; 15-digit old numbers by their birth date).
package com.webank.faceaction.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdentifyCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** Returns the number itself when it is valid, else a message saying what is wrong. */
    public String validate_effective(String idNumber) {
        if (idNumber == null) {
            return "身份证号码为空";
        }
        String id = idNumber.trim();
        if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return "身份证号码应为数字";
            }
            return validDate("19" + id.substring(6, 12)) ? idNumber : "身份证号码出生日期无效";
        }
        if (id.length() != 18) {
            return "身份证号码长度应为15位或18位";
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return "身份证号码格式错误";
        }
        if (!validDate(id.substring(6, 14))) {
            return "身份证号码出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != CHECK[sum % 11]) {
            return "身份证号码校验位错误";
        }
        return idNumber;
    }

    private static boolean validDate(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setLenient(false);
        try {
            Date d = f.parse(yyyyMMdd);
            return d.getTime() <= System.currentTimeMillis() && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
    }
}
