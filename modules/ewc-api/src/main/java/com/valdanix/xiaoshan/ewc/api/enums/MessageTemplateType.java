/*
 * Empty holder class whose private constructor stops it from being instantiated.
 */
package com.valdanix.xiaoshan.ewc.api.enums;

public class MessageTemplateType {

    private MessageTemplateType() {
    }

}
