/*
 * Response object for one stock movement record, giving the time, operator, quantity and resulting
 * stock levels. Lombok's @Data generates getters, setters, equals, hashCode and toString, and the
 * Swagger annotations describe each field in the API docs.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.inStockRecord;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 物资入库记录 返回对象
 */
@Data
@ApiModel("物资历史记录 返回")
public class InStockRecordDTO {


    @ApiModelProperty("时间")
    private LocalDateTime operateTime;

    /**
     * Numeric code; its readable name is carried separately in wmsTypeName.
     */
    @ApiModelProperty("仓储管理")
    private Integer wms;

    @ApiModelProperty("操作人员")
    private String userName;

    @ApiModelProperty("数量")
    private Integer quantity;

    @ApiModelProperty("库存总量")
    private Integer stockQuantity;

    @ApiModelProperty("库存剩余量")
    private Integer surplusQuantity;

    @ApiModelProperty("仓储管理名称")
    private String wmsTypeName;

    @ApiModelProperty("计量单位")
    private String measureUnit;
}
