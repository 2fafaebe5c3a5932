/*
 * Row object for the paged in-stock situation list, linking an in-stock application to its
 * acceptance form. Lombok's @Data supplies the accessors, and the Swagger annotations document
 * each field.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.instock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 入库情况表 分页列表 返回对象
 */
@Data
@ApiModel("入库情况表 分页列表 返回")
public class InStockSituationDTO {

    @ApiModelProperty("入库申请单ID")
    private Long id;

    @ApiModelProperty("入库申请单编号")
    private String inStockApplyCode;

    @ApiModelProperty("验收单编号")
    private String acceptanceApplyCode;

    @ApiModelProperty("物料种类")
    private Long materialType;

    /**
     * Numeric creator ID; creatorName and phone carry the creator's display details.
     */
    @ApiModelProperty("创建人")
    private Long creator;

    @ApiModelProperty("创建人名称")
    private String creatorName;

    @ApiModelProperty("联系方式")
    private String phone;

    @ApiModelProperty("当前状态名称")
    private String statusName;

    @ApiModelProperty("验收单Id")
    private Long acceptanceApplyId;

    /**
     * Numeric status code; statusName holds its readable label.
     */
    @ApiModelProperty("当前状态")
    private Integer status;


}
