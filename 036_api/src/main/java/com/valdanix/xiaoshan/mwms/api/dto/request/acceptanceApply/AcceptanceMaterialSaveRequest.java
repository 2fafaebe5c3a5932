/*
 * Request body for adding or editing one material line on an acceptance record or an inbound stock
 * request. Bean Validation rejects the body when the material, the acceptance record or the
 * quantity is null, and Lombok's @Data generates the accessors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotNull;

@ApiModel("验收单 入库申请单 新增物资")
@Data
public class AcceptanceMaterialSaveRequest {

    @ApiModelProperty("ID 编辑必传")
    private Long id;

    @NotNull(message = "物资ID不可为空")
    @ApiModelProperty("物资ID")
    private Long materialId;

    @NotNull(message = "验收单ID不可为空")
    @ApiModelProperty("验收单ID")
    private Long acceptanceApplyId;

    @NotNull(message = "数量不可为空")
    @ApiModelProperty("数量")
    private Integer quantity;

    @ApiModelProperty("原值")
    private BigDecimal originalValue;

    @ApiModelProperty("仓库ID 验收单不传，入库申请单必传")
    private Long warehouseId;

    @ApiModelProperty("备注")
    private String remark;


    @ApiModelProperty("图片")
    private List<String> picIds;

    @ApiModelProperty("附件")
    private List<String> fileIds;

}
