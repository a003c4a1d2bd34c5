/*
 * Produces a random token from a random UUID's hex digits, with the dashes removed.
 */
package com.zenvovo.cubeengine.engineapi.utils;

import java.util.UUID;

/**
 * 令牌工具类
 */
public class TokenUtil {

    /**
     * 获取随机令牌
     * @return 每次调用都不同的32位十六进制文本
     */
    public static String getToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
