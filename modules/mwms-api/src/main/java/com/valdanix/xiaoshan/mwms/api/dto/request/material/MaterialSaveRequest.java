/*
 * Carries the fields a client sends to create or edit a material, with Lombok generating
 * accessors. Bean Validation's NotNull rejects a null name, minor category id, specification,
 * measure unit, fixed-asset flag or consumable flag once validation runs, but still accepts empty
 * strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.material;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 物料新增编辑请求实体
 */
@Data
@ApiModel("物料新增编辑请求实体")
public class MaterialSaveRequest {
    
    /**
     * Left null when creating; the annotation says an edit must supply it.
     */
    @ApiModelProperty("id 修改时必传")
    private Long id;
    
    @ApiModelProperty("物料名称")
    @NotNull(message = "物料名称不可为空")
    private String name;
    
    @ApiModelProperty("物资小类Id")
    @NotNull(message = "物资小类Id不可为空")
    private Long minorCategoryId;
    
    @ApiModelProperty("品牌")
    private String brand;
    
    @ApiModelProperty("规格型号")
    @NotNull(message = "规格型号不可为空")
    private String specifications;
    
    @ApiModelProperty("计量单位")
    @NotNull(message = "计量单位不可为空")
    private String measureUnit;
    
    @ApiModelProperty("实物图片")
    private List<String> picIds;
    
    /**
     * The 1/0 meaning is only documented here; no constraint limits the value to those two.
     */
    @ApiModelProperty("是否固定资产 1：是 0：否")
    @NotNull(message = "是否固定资产不可为空")
    private Integer isFixedAssets;
    
    @ApiModelProperty("是否消耗品 1：是 0：否")
    @NotNull(message = "是否消耗品不可为空")
    private Integer isConsumables;
    
    @ApiModelProperty("资产编号")
    private String assetsCode;
    
    @ApiModelProperty("尺寸")
    private String dimension;
    
}
