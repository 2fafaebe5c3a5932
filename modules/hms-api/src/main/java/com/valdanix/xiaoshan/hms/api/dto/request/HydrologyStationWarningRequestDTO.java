/*
 * Paging search for hydrology station warnings by station name and code on top of SearchBase. With
 * callSuper, equals and hashCode also cover the inherited search fields.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 水文监测站预警分页请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HydrologyStationWarningRequestDTO extends SearchBase {

    @ApiModelProperty("监测站名称")
    private String name;

    @ApiModelProperty("监测站编码")
    private String code;
}
