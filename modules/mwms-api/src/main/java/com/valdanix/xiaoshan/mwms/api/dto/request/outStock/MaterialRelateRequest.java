/*
 * Request body for adding or editing one material line on an outbound stock application. Bean
 * Validation requires the application ID, material type ID, quantity, outbound type and consumable
 * flag, and every other field may be null. Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection.MaterialDirectionRequest;
import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("物资出库申请 添加物资 请求")
@Data
public class MaterialRelateRequest {

    /**
     * Left null when adding; the API note marks it as required when editing, but no constraint
     * here enforces that.
     */
    @ApiModelProperty(value = "编辑时必传")
    private Long id;

    @ApiModelProperty(value = "出库申请单ID")
    @NotNull(message = "出库申请单ID不可为空")
    private Long outStockApplyId;

    @ApiModelProperty(value = "仓库ID")
    private Long warehouseId;

    @ApiModelProperty(value = "物料类型ID")
    @NotNull(message = "物料类型ID不可为空")
    private Long materialId;

    @ApiModelProperty(value = "数量")
    @NotNull(message = "数量不可为空")
    private Integer quantity;

    /**
     * Documented values are 1 use, 2 maintenance and 3 scrap; only non-null is checked, not the
     * range.
     */
    @ApiModelProperty(value = "出库类型 1：使用 2：维保 3：报废")
    @NotNull(message = "出库类型不可为空")
    private Integer outStockType;

    /**
     * Both times are plain strings, so no date format is checked when the request is bound.
     */
    @ApiModelProperty(value = "使用时间")
    private String useTime;

    @ApiModelProperty(value = "归还时间")
    private String returnTime;

    @ApiModelProperty(value = "使用部门")
    private Long orgId;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "使用部门名称")
    private String orgName;

    /**
     * 1 means consumable and 0 means not; like the type, only presence is validated.
     */
    @ApiModelProperty(value = "是否是消耗品 1:是 0：否")
    @NotNull(message = "是否是消耗品不可为空")
    private Integer isConsumables;

    @ApiModelProperty(value = "使用方")
    private String owner;

    @ApiModelProperty(value = "使用地点")
    private String ownLocation;

    @ApiModelProperty("物资去向")
    private List<MaterialDirectionRequest> materialDirectionList;
}
