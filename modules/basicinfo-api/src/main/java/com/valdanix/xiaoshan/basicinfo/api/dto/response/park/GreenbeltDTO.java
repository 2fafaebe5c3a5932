/*
 * Carries one green-space record as a response body: its id, code, area, owning park, address,
 * remark, a polygon-drawn flag and attached pictures. Lombok's @Data generates accessors, equals,
 * hashCode and toString over all of these fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 绿地信息
 * </p>
 *
 */
@Data
@ApiModel(value = "绿地信息")
public class GreenbeltDTO {

    @ApiModelProperty(value = "序号")
    private Integer no;

    @ApiModelProperty(value = "绿地id")
    private Long id;

    @ApiModelProperty(value = "绿地编号")
    private String code;

    @ApiModelProperty(value = "面积")
    private Double area;

    @ApiModelProperty(value = "所属公园id")
    private Long parkId;

    @ApiModelProperty(value = "公园名称")
    private String parkName;

    @ApiModelProperty(value = "地址")
    private String addr;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Kept as an Integer rather than a boolean, so it can also be null when the flag was never
     * set.
     */
    @ApiModelProperty(value = "是否绘制面")
    private Integer isPolygonExist;

    @ApiModelProperty(value = "图片详情")
    private List<BusinessFileDTO> pictures;

}
