/*
 * Bundles a list of warning records with an integer order and an integer level in one response
 * object.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningRecordGroup")
public class WarningRecordGroup {

    private List<WarningRecordDTO> warningRecordList;

    private Integer order;

    private Integer level;
}
