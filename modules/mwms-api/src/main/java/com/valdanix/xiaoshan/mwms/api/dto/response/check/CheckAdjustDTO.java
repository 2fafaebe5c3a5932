/*
 * Check adjustment view joining a status and its name with warehouse, material catalogue fields,
 * minor category and a count.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.check;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.util.List;
import lombok.Data;

@Data
public class CheckAdjustDTO {

    private Integer status;

    private String statusName;

    private Long warehouseId;

    private Long materialId;

    /**
     * Pictures come as resolved FileDetailDTO entries despite the ids in the field name.
     */
    private List<FileDetailDTO> picIds;

    private Long id;

    private String warehouseName;

    private String materialCode;

    private String materialName;

    private String brand;

    private String measureUnit;

    private Integer isFixedAssets;

    private String spec;

    private Long minorCategoryId;

    private String minorCategoryName;

    private Integer num;
}
