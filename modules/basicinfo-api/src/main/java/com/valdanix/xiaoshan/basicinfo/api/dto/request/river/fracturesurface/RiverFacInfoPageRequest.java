/*
 * Paging query for river facilities, adding river and district filters to the fields inherited
 * from SearchBase.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.fracturesurface;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 设施信息请求
 **/
@ApiModel(value = "河道-设施-设施量 分页")
@Data
public class RiverFacInfoPageRequest extends SearchBase {
    @ApiModelProperty(value = "河道id")
    private Long riverId;

    @ApiModelProperty(value = "河道名称")
    private String riverName;

    /**
     * Typed Integer, unlike the Long districtId of the export request.
     */
    @ApiModelProperty(value = "片区")
    private Integer district;
}
