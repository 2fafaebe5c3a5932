package com.valdanix.xiaoshan.waterenv.application.message;

import com.valdanix.xiaoshan.waterenv.api.message.WaterenvBusinessInputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * @Description 输入流配置（业务处理）
 */
@EnableBinding(WaterenvBusinessInputHandler.class)
public class InputWaterenvBusinessConfig {
}
