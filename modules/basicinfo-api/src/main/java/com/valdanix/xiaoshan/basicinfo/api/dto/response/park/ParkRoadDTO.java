/*
 * Carries one park-road record as a response body, shaped like the green-space DTO but with length
 * and width instead of area, and a drawn-line flag instead of a polygon flag; Lombok's @Data
 * supplies the accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 园路信息
 * </p>
 *
 */
@Data
@ApiModel(value = "园路信息")
public class ParkRoadDTO {

    @ApiModelProperty(value = "序号")
    private Integer no;

    @ApiModelProperty(value = "园路id")
    private Long id;

    @ApiModelProperty(value = "园路编号")
    private String code;

    /**
     * The owning park's id is named parentParkId here but parkId in the green-space DTO, so
     * mapping code must use this name.
     */
    @ApiModelProperty(value = "所属公园id")
    private Long parentParkId;

    @ApiModelProperty(value = "材质名称")
    private String materialDicName;

    @ApiModelProperty(value = "材质id")
    private Long materialDicId;

    @ApiModelProperty(value = "材质字典val")
    private Integer materialDic;

    @ApiModelProperty(value = "公园名称")
    private String parkName;

    @ApiModelProperty(value = "长度")
    private Double length;

    @ApiModelProperty(value = "宽度")
    private Double width;

    @ApiModelProperty(value = "线是否绘制")
    private Integer isLineExist;

    @ApiModelProperty(value = "地址")
    private String addr;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "图片详情")
    private List<BusinessFileDTO> pictures;

    /**
     * With no Swagger annotation, these two timestamps appear in the generated API docs without a
     * description.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

}
