package com.valdanix.xiaoshan.spsms.api.dto.response.monitor;

import java.time.LocalDateTime;
import lombok.Data;

/**
 * Fields of a RunningRecord row plus the device name. It holds one device's status span from
 * startTime to endTime, the collection time, the gate value and the row timestamps.
 */
@Data
public class RunningRecordDTO {

    private Long deviceId;

    private LocalDateTime endTime;

    private String deviceName;

    private Double gateVal;

    private Integer status;

    private LocalDateTime startTime;

    private Long id;

    private Integer deviceType;

    private LocalDateTime collectionTime;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
