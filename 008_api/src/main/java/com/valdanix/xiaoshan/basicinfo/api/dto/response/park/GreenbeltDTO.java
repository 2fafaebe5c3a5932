/*
 * Response object carrying one greenbelt record to API clients; Lombok @Data generates getters,
 * setters, equals, hashCode and toString, and the Swagger annotations describe each field in the
 * generated API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("绿地信息")
@Data
public class GreenbeltDTO {
    /**
     * Row sequence number for display, a separate field from the record id below.
     */
    @ApiModelProperty("序号")
    private Integer no;

    @ApiModelProperty("绿地id")
    private Long id;

    @ApiModelProperty("绿地编号")
    private String code;

    @ApiModelProperty("面积")
    private Double area;

    @ApiModelProperty("所属公园id")
    private Long parkId;

    @ApiModelProperty("公园名称")
    private String parkName;

    @ApiModelProperty("地址")
    private String addr;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Drawn-polygon flag kept as a boxed Integer rather than a boolean, so it can also be null.
     */
    @ApiModelProperty("是否绘制面")
    private Integer isPolygonExist;

    @ApiModelProperty("图片详情")
    private List<BusinessFileDTO> pictures;
}
