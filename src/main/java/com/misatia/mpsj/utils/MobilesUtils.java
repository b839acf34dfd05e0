package com.misatia.mpsj.utils;

public class MobilesUtils {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit of 3-9. */
    public static boolean isMobileNO(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
