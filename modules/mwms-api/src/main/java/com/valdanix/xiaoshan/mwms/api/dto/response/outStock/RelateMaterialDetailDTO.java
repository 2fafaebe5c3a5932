/*
 * Carries one material line linked to an outbound stock request back to API callers, with its
 * warehouse, category, quantity, usage department, return details and a list of destinations;
 * Lombok's @Data generates the accessors, equals, hashCode and toString, while the Swagger
 * annotations only describe the fields in generated API documentation.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.MaterialDirectionResponse;
import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 物资出库申请关联物资明细 返回
 */
@ApiModel(value = "物资出库申请关联物资明细 返回")
@Data
public class RelateMaterialDetailDTO {
    @ApiModelProperty(value = "id")
    private Long id;
    @ApiModelProperty(value = "仓库ID")
    private Long warehouseId;
    @ApiModelProperty(value = "仓库名称")
    private String warehouseName;
    @ApiModelProperty(value = "物资ID")
    private Long materialId;
    @ApiModelProperty(value = "物资名称")
    private String materialName;
    @ApiModelProperty(value = "物资编码")
    private String code;
    /**
     * Uses 0 for no and 1 for yes per its description; being a boxed Integer, it is null until
     * set.
     */
    @ApiModelProperty(value = "是否固定资产 0否1是")
    private Integer isFixedAssets;
    @ApiModelProperty(value = "计量单位")
    private String measureUnit;

    @ApiModelProperty(value = "数量")
    private Integer quantity;

    @ApiModelProperty(value = "规格型号")
    private String specifications;

    @ApiModelProperty(value = "品牌")
    private String brand;

    @ApiModelProperty(value = "物资类型")
    private Long minorCategoryId;

    @ApiModelProperty(value = "资产编号", required = false)
    private String assetsCode;

    @ApiModelProperty(value = "尺寸", required = false)
    private String dimension;

    @ApiModelProperty(value = "物资类型名称")
    private String minorCategoryName;

    @ApiModelProperty(value = "使用时间")
    private String useTime;

    @ApiModelProperty(value = "归还时间")
    private String returnTime;
	/**
	 * Numeric outbound type code from 1 to 5; the String field below shares this description.
	 */
	@ApiModelProperty(value = "出库类型 1使用 2维保 3丢失 4：报废 5其他")
	private Integer outStockType;
    @ApiModelProperty(value = "出库类型 1使用 2维保 3丢失 4：报废 5其他")
    private String outStockTypeName;
    @ApiModelProperty(value = "使用部门")
    private Long orgId;
    @ApiModelProperty(value = "使用部门名称")
    private String orgName;
    @ApiModelProperty(value = "备注")
    private String remark;
    /**
     * Returned count kept beside quantity; nothing in this class checks one against the other.
     */
    @ApiModelProperty(value = "已归还数量")
    private Integer returnedNum;
    @ApiModelProperty(value = "是否是消耗品")
    private Integer isConsumables;
    @ApiModelProperty(value = "使用方")
    private String owner;
    @ApiModelProperty(value = "使用地点")
    private String ownLocation;

    /**
     * Stays null until set; the generated setter stores the given list reference.
     */
    @ApiModelProperty("物资去向")
    private List<MaterialDirectionResponse> materialDirectionList;
}
