package com.valdanix.xiaoshan.spsms.api.dto.vo;

import java.time.LocalDateTime;
import lombok.Data;

/**
 * Input for one running record. SpsmsDataBusinessService sets startTime and collectionTime to the
 * same reading time. gateVal is only ever set from a gate's degree.
 */
@Data
public class RunningRecordSaveVo {

    private Long deviceId;

    private LocalDateTime startTime;

    private LocalDateTime collectionTime;

    private Integer deviceType;

    private Integer status;

    private Double gateVal;
}
