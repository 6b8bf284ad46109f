package com.pellaDex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 15 digits (old form, year without "19"), or 17 digits
 * plus a check character (0-9 or X). The area code must name a province, the birth date must be
 * a real date between 1900 and today, and an 18-character number must carry the ISO 7064
 * MOD 11-2 check character.
 */
public class IDCardCheckUtils {

    private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
            "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * "success" when the number is valid, otherwise the reason. A birth date that is no date
     * at all (e.g. 19990230) throws ParseException.
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (idCard == null || (idCard = idCard.trim()).isEmpty()) {
            return "身份证号码不能为空。";
        }
        if (idCard.length() != 15 && idCard.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6);
        if (!body.matches("\\d{17}|\\d{15}") || (idCard.length() == 18 && !idCard.substring(17).matches("[0-9Xx]"))) {
            return "身份证号码应为15位数字，或17位数字加一位数字或X。";
        }
        if (!PROVINCES.contains(body.substring(0, 2))) {
            return "身份证地区编码错误。";
        }
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birthday = format.parse(birth);
        Calendar earliest = Calendar.getInstance();
        earliest.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        if (birthday.after(new Date()) || birthday.before(earliest.getTime())) {
            return "身份证出生日期无效。";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证校验码错误，不是合法的身份证号码。";
            }
        }
        return "success";
    }
}
