/*
 * Paging search for hydrology monitoring sites that adds a site name and an entity type to
 * SearchBase. With callSuper, equality includes the inherited search fields.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合监测-水文分页请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HmsMonitorRequest extends SearchBase {

    @ApiModelProperty("站点名称")
    private String name;

    @ApiModelProperty("实体类型")
    private Integer entityType;
}
