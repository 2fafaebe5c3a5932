package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Paged query keyed by infoId, with paging inherited from SearchBase.
 */
@Data
public class WarningRecordReq extends SearchBase {


    @ApiModelProperty("预警主体id")
    private Long infoId;


}
