package com.valdanix.xiaoshan.hms.application.message;

import com.valdanix.xiaoshan.hms.api.message.OutputHmsBusinessHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * @Description 输出流配置
 */
@EnableBinding(OutputHmsBusinessHandler.class)
public class OutputHmsBusinessConfig {
}
