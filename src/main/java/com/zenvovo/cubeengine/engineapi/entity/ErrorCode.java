/*
 * Lists the response codes, each constant carrying a Chinese message; the numeric code is taken
 * from the constant's own name.
 */
package com.zenvovo.cubeengine.engineapi.entity;

public enum  ErrorCode {
    ER_0("请求成功"),
    ER_100("未知错误"), ER_101("插入数据错误"), ER_102("删除数据错误"), ER_103("修改数据错误"), ER_104("查询数据错误"), ER_105("上传出错"), ER_106("文件不存在"),
    ER_300("权限不足"),
    ER_311("指令不存在"), ER_312("指令任务不存在"), ER_313("指令任务设备冲突"), ER_314("指令已经过期"),
    ER_321("数据异常"), ER_322("服务器处理异常");

    private String msg;

    ErrorCode(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        // Drops the three-character "ER_" prefix and parses the rest, so ER_313 yields 313; a
        // constant not named this way would throw NumberFormatException here.
        return Integer.parseInt(name().substring(3));
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Printing a constant shows its message, not its name.
        return msg;
    }
}
