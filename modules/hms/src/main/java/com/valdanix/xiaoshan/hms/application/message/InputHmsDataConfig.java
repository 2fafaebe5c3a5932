package com.valdanix.xiaoshan.hms.application.message;

import com.valdanix.xiaoshan.hms.api.message.InputHmsDataHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * @Description 输入配置
 */
@EnableBinding(InputHmsDataHandler.class)
public class InputHmsDataConfig {

}
