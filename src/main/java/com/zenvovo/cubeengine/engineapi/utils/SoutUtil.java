package com.zenvovo.cubeengine.engineapi.utils;

/**
 * 打印返回工具类
 */
public class SoutUtil {

    /**
     * 打印通常文本
     * @param text 文本类容
     */
    public static synchronized void log(Object text) {
        // Methods are synchronized on the class, so lines from different threads do not
        // interleave.
        System.out.println(DatetimeUtil.currentMilliTime() + " [LOG] ==> " + text);
    }

    /**
     * 打印提示文本
     * @param text 文本类容
     */
    public static synchronized void info(Object text) {
        // Character 27 starts an ANSI escape: "[0;32m" resets the attributes and then selects the
        // colour, and "[0m" at the end resets it, so the next output is uncoloured.
        System.out.println((char) 27 + "[0;32m" + DatetimeUtil.currentMilliTime() + " [INF] ==> " + text + (char) 27 + "[0m");
    }

    /**
     * 打印警告文本
     * @param text 文本类容
     */
    public static synchronized void warn(Object text) {
        // Same escape form as info with colour code 33.
        System.out.println((char) 27 + "[0;33m" + DatetimeUtil.currentMilliTime() + " [WAR] ==> " + text + (char) 27 + "[0m");
    }

    /**
     * 打印错误文本
     * @param text 文本类容
     */
    public static synchronized void error(Object text) {
        // Same escape form with colour code 31.
        System.out.println((char) 27 + "[0;31m" + DatetimeUtil.currentMilliTime() + " [ERR] ==> " + text + (char) 27 + "[0m");
    }
}
