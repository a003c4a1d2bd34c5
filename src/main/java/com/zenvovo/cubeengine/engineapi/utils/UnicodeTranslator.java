/*
 * Replaces each literal backslash-u escape with four hex digits by the character it encodes, and
 * leaves the rest of the text unchanged.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编码转换器
 */
public class UnicodeTranslator {

    /**
     * 转换unicode到中文
     * @param input 需要转换的文字
     * @return 中文文字
     */
    public static synchronized String translate(String input) {
        final Pattern pattern = Pattern.compile("\\\\u[0-9a-fA-F]{4}", Pattern.DOTALL);
        final Matcher matcher = pattern.matcher(input);
        String rsl = input;
        while (matcher.find()) {
            rsl = rsl.replace(matcher.group(0), (char) Integer.valueOf(matcher.group(0).substring(2), 16).intValue() + "");
        }
        return rsl;
    }
}
