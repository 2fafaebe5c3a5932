/*
 * Filter criteria for exporting the river list, added on top of what ExcelSearch carries. No field
 * has a validation annotation, so any of them may be left null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.ExcelSearch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * @description: 河道列表导出
 */
@ApiModel("河道列表导出请求vo")
@Data
public class RiverExcelRequest extends ExcelSearch {



    @ApiModelProperty("河道名")
    private String name;

    @ApiModelProperty("水系id")
    private Integer waterSystemId;

    @ApiModelProperty("管理等级")
    private Integer manageLevel;

    @ApiModelProperty("河道等级")
    private Integer riverLevel;

    @ApiModelProperty("所属乡镇")
    private Integer areaId;


    /**
     * Ids of subordinate administrative divisions, sent alongside the single areaId.
     */
    @ApiModelProperty("下级行政区划id")
    private List<Integer> areaChild;

}
