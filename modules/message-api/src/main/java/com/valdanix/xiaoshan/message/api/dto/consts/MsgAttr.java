/*
 * Holds a fixed opening and closing sentence for wrapping alert message text.
 */
package com.valdanix.xiaoshan.message.api.dto.consts;

public interface MsgAttr {
    String prefix = "根据实时数据显示，";
    String postfix = "请有关单位及时关注处理。";
}
