/*
 * Declares a Spring Cloud Stream input channel that receives water-quality monitoring data.
 */
package com.valdanix.xiaoshan.dts.api.message;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface InputWaterMonitorDataHandler {


    /**
     * Binding name as a constant, so annotations elsewhere can refer to this same input.
     */
    String INPUT_WATER_MONITOR_DATA = "inputWaterMonitorData";


    /**
     * 水质监测数据
     */
    @Input(INPUT_WATER_MONITOR_DATA)
    SubscribableChannel inputWaterMonitorData();

}
