/*
 * Holds small app-wide helpers: sharing an invitation text through SharingUtils, turning a number
 * into a single character, and parsing integers that may be absent.
 */
package com.miderex.pali.utils;

import android.content.Context;

import com.miderex.pali.R;
import com.miderex.utils.SharingUtils;

public class Utils {
    
    // Decimal digits of the code point; getSymbolFromCode reads them as hex
    public static final int ARROW_CODE = 2192;

    public static void shareApp(Context context){
        String subject = context.getString(R.string.share_subject);
        String message = context.getString(R.string.share_message)
                +"\nhttps://play.google.com/store/apps/details?id=com.miderex.pali";
        SharingUtils.shareText(context, subject, message, R.string.share_via);
    }

    public static String getSymbolFromCode(int code){
        // The decimal digits are read again as hexadecimal: code 41 becomes 0x41, which is 65,
        // giving "A".
        int myNumber = Integer.parseInt(String.valueOf(code), 16);
        char symbol = (char) myNumber;
        return String.valueOf(symbol);
    }

    public static int parseInt(String value){
        // Null or empty text gives 0, while other non-numeric text still throws
        // NumberFormatException.
        if (value == null || value.isEmpty()){
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }
}
