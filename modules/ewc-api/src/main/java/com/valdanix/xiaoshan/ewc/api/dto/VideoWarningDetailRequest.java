/*
 * Request for video warning details, narrowed to one entity id on top of the fields SearchBase
 * adds.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class VideoWarningDetailRequest extends SearchBase {

    @ApiModelProperty("对象id")
    private Long entityId;

}
