/*
 * Detail of one material on an acceptance application, with warehouse name and catalogue fields
 * such as code, brand, specifications and minor category name.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
public class ApplyMaterialDetailDTO {

    private Long id;

    /**
     * Files and pictures are resolved FileDetailDTO lists here, whereas AcceptanceMaterialPageDTO
     * keeps them as Strings.
     */
    private List<FileDetailDTO> file;

    private List<FileDetailDTO> pic;

    private Long acceptanceApplyId;

    private Long materialId;

    private Integer quantity;

    private BigDecimal originalValue;

    private String remark;

    private Long warehouseId;

    private String warehouseName;

    private String code;

    private String name;

    private Integer isFixedAssets;

    private String measureUnit;

    private String specifications;

    private String brand;

    private String minorCategoryName;
}
