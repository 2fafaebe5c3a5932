package com.valdanix.xiaoshan.waterenv.application.message;

import com.valdanix.xiaoshan.waterenv.api.message.WaterenvDataInputHandler;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * @Description 输入流配置（水质监测数据）
 */
@EnableBinding(WaterenvDataInputHandler.class)
public class InputWaterenvDataConfig {
}
