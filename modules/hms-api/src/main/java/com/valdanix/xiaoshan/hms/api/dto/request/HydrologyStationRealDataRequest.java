/*
 * Filters real-time hydrology readings by owner type, related object and station ids. No field is
 * validated, so any of them may be null.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 水文实时数据请求
 *
 */
@Data
@ApiModel("水文实时数据请求")
public class HydrologyStationRealDataRequest {

    @ApiModelProperty("所属主体")
    private String belongObjType;
    @ApiModelProperty("关联对象")
    private Long relateObjId;
    @ApiModelProperty("水位站列表")
    private List<Long> ids;


}
