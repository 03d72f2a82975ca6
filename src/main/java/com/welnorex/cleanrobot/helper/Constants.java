/*
 * Mutable static request settings: base URL, client type code, retry count and test flag.
 */
package com.welnorex.cleanrobot.helper;

/**
 * 接口配置
 */
public final class Constants {

    public static String baseUrl = "";
    /**
     * 客户端型号
     */
    public static String clientType = "1006";
    /**
     * 重试次数
     */
    public static int retryCount = 3;
    public static boolean isTest = false;


}
