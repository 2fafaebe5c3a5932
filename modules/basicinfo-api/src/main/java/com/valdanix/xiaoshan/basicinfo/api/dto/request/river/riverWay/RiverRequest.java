/*
 * Query filters for the river information list, added to those inherited from SearchBase. Every
 * field here is optional.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * @description: 河道信息列表查询model
 */
@ApiModel("河道信息列表查询model")
@Data
public class RiverRequest extends SearchBase {

    @ApiModelProperty("河道名")
    private String name;

    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ApiModelProperty("区域id")
    private Integer areaId;

    /**
     * Ids of subordinate administrative divisions, carried beside areaId as in the export request.
     */
    @ApiModelProperty("下级行政区划id")
    private List<Integer> areaChild;

}
