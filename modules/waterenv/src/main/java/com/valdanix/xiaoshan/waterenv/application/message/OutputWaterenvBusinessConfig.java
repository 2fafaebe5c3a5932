package com.valdanix.xiaoshan.waterenv.application.message;

import com.valdanix.xiaoshan.waterenv.api.message.WaterenvBusinessOutputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * @Description 输出流配置
 */
@EnableBinding(WaterenvBusinessOutputHandler.class)
public class OutputWaterenvBusinessConfig {
}
