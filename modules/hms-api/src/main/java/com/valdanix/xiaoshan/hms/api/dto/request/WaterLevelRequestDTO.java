/*
 * Holds water-level search criteria, namely site name, site code and a start and end time pair, on
 * top of the fields inherited from SearchBase.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * The equals and hashCode that Lombok generates here ignore the fields inherited from SearchBase.
 */
@Data
@ApiModel("分页请求参数")
public class WaterLevelRequestDTO extends SearchBase {

    private Long id;

    @ApiModelProperty(value = "站点名称")
    private String siteName;

    @ApiModelProperty(value = "站点编码")
    private String siteCode;

    @ApiModelProperty(value = "时间：该条件用于历史水情查询")
    private LocalDateTime dateTimestamp;

    @ApiModelProperty(value = "时间：该条件用于历史水情查询")
    private LocalDateTime dateTimestampEnd;
}
