/*
 * Rewrites a string by replacing each entry of a fixed table of escaped source sequences with a
 * plain ASCII punctuation character.
 */
package com.rentaza.zouyun8.logic;

/**
 * 全角符号转半角
 */
public class Stringconversion {

    public static String toHalfAngleString(String s) {
        String[][] match = { { "\u951b?", "," }, { "\u9286?", "." }, { "\u9286?", "[" }, { "\u9286?", "]" }, { "\u951b?", "(" }, { "\u951b?", ")" }, { "\u951d?", "~" }, { "\u951b?", "!" },  { "\u951b?",  "@" }, { "\u951b?", "#" }, { "\u951f?", "$" }, { "\u951b?",  "%" },  { "\u951b?", "^" },  { "\u951b?", "&" }, { "\u951b?", "*"  }, { "\u951b?", "+" },  { "\u951b?", "-" },
                { "\u951b?","="}, { "\u951b?", "_" },  { "\u951d?", "{" }, { "\u951d?", "}" },
                { "\u951b?", ":" }, { "\u951b?", ";" }, { "\u9225?", "'"}, { "\u9225?", "'"},{"\u9225?","\""},{"\u9225?","\""},{"\u951d?","|"},
                { "\u951b?", "\\" }, { "\u9286?", "<"  }, { "\u9286?", ">"  }, { "\u951b?",  "?"  }, { "\u9286?", "/" }, { "\u951b?", "." } };
        String str = s;
        int len = match.length;
        // Pairs are applied in table order and String.replace substitutes every occurrence, so
        // each pair sees the output of the earlier ones. A null s throws NullPointerException
        // here.
        for (int i = 0; i < len; i++)
            str = str.replace(match[i][0], match[i][1]);
        return str;
    }
}
