/*
 * Response model for an event task export record, carrying its row id, file id, status and the
 * idMd5 value.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventTaskExportDTO")
public class EventTaskExportDTO {

    private Long id;

    private String fileId;

    private String idMd5;

    private Integer status;
}
