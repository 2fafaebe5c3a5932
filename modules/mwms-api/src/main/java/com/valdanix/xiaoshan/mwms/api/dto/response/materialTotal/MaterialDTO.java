/*
 * Response item for a material list, describing one material's identity, category, location, usage
 * and remaining quantity; Lombok @Data supplies getters, setters, equals, hashCode and toString
 * for this Swagger-documented model.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("物资列表 返回")
public class MaterialDTO {
    @ApiModelProperty("物料ID")
    private Long id;

    @ApiModelProperty("物料名称")
    private String name;

    @ApiModelProperty("资产编号")
    private String assetsCode;


    /**
     * An Integer flag, 1 for a fixed asset and 0 otherwise, so it stays null when no value was
     * set.
     */
    @ApiModelProperty("是否固定资产 1:是 0:否")
    private Integer isFixedAssets;

    @ApiModelProperty("计量单位")
    private String measureUnit;

    @ApiModelProperty("品牌/型号")
    private String brand;

    @ApiModelProperty("尺寸")
    private String dimension;

    @ApiModelProperty("剩余数量")
    private Integer inventorySurplus;

    @ApiModelProperty("使用方")
    private String owner;

    @ApiModelProperty("使用地点")
    private String ownLocation;

    @ApiModelProperty("使用部门")
    private String orgName;

    /**
     * The warehouse and category IDs are typed as strings, unlike the Long material id.
     */
    @ApiModelProperty("仓库ID")
    private String warehouseId;

    @ApiModelProperty("小类ID")
    private String minorCategoryId;

    @ApiModelProperty("小类名称")
    private String minorCategoryName;

    @ApiModelProperty("大类ID")
    private String primaryCategoryId;

    @ApiModelProperty("大类名称")
    private String primaryCategoryName;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("是否是消耗品 1：是 0：是")
    private Integer isConsumables;

}
