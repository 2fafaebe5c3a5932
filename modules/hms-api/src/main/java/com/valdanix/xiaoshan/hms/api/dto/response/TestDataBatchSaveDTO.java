/*
 * Carries one device reading with a numeric factorValue; Lombok @Data generates accessors, and
 * dataTime stays text while createTime is typed.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class TestDataBatchSaveDTO {

    private String deviceCode;

    private String dataCode;

    private double factorValue;

    private String dataTime;

    private LocalDateTime createTime;
}
