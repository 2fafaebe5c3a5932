package com.valdanix.xiaoshan.common.lock.core;

import java.util.Map;

/**
 * desc: 锁 key 表达式解析
 **/
public interface ExpParser {

    /**
     * @param exp    key 表达式
     * @param params 方法参数名与参数值
     */
    String doParse(String exp, Map<String, Object> params);
}
