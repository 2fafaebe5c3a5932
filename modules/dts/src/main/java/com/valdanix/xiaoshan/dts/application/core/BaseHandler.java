/*
 * Settings shared by pull and receive handlers: description, queue topic, whether to publish, and
 * message tags.
 */
package com.valdanix.xiaoshan.dts.application.core;

public interface BaseHandler {

    default String desc() {
        return "";
    }

    String topic();

    default boolean sendToMQ() {
        return true;
    }

    default String tags() {
        return "*";
    }


}
