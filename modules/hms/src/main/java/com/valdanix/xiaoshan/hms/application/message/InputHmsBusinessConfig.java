package com.valdanix.xiaoshan.hms.application.message;

import com.valdanix.xiaoshan.hms.api.message.InputHmsBusinessHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * @Description 输入配置
 */
@EnableBinding(InputHmsBusinessHandler.class)
public class InputHmsBusinessConfig {

}
