/*
 * Validates a ten-character serial by a checksum and counts attempts in one static counter for the
 * whole process. verify counts every call, pass or fail, and nothing here resets the count. After
 * three calls, canRetry is false and getErrorMessage returns the too-many message.
 */
package com.lornetec.saas.util;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.R;

public class SerialNumberVerifier {
    private static int errorCount = 0;

    public static String getErrorMessage() {
        if (errorCount < 3) {
            return ApplicationHelper.getApplicationContext().getResources().getString(R.string.serial_number_verify_error);
        } else {
            return ApplicationHelper.getApplicationContext().getResources().getString(R.string.serial_number_verify_error_too_much);
        }

    }

    public static boolean canRetry() {
        return errorCount < 3;
    }

    public static boolean verify(String input) {
        errorCount++;
        return checkSerial(input);
    }

    private static boolean checkSerial(String input) {
        boolean isSerialLegal = false;

        if (input != null && input.length() == 10)//序列码是10位的
        {
            // Uppercased first, so lowercase input is checked in its uppercase form.
            input = input.toUpperCase();
            int oddNumbers = 0, evenNumbers = 0; //字符的奇数和偶数之和
            for (int i = 0; i < input.length(); i++) {
                if (i == 4 || i == 5)//第五位和第六位是校验位
                    continue;
                // Parity is that of the character code: digit 0 (48) counts as even and letter A
                // (65) as odd.
                if (input.charAt(i) % 2 == 0)//是偶数
                {
                    evenNumbers += input.charAt(i); //所有偶数字符之和
                } else {
                    oddNumbers += input.charAt(i); //所有奇数字符之和
                }
            }
            // Worked example: an odd-character sum of 520 gives 520 % 36 = 16, which selects G
            // from the 36-symbol alphabet.
            oddNumbers = oddNumbers % "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); //换算为36进制中的某一位
            evenNumbers = evenNumbers % "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".length();

            if (input.charAt(4) == "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(oddNumbers)
                    && input.charAt(5) == "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(evenNumbers))
                isSerialLegal = true;
        }
        return isSerialLegal;
    }
}
