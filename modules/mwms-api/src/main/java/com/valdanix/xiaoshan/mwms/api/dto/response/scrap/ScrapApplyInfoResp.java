/*
 * Scrap application detail: code, warehouse, material, quantity, organisation, reason, status with
 * its name and revoked reason, plus material catalogue fields.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.scrap;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.util.List;
import lombok.Data;

@Data
public class ScrapApplyInfoResp {

    private Long id;

    private String scrapCode;

    private Long warehouseId;

    private Long materialId;

    private Integer quantity;

    private Long orgId;

    private String scrapReason;

    private Integer status;

    private String revokedReason;

    private String warehouseName;

    private String materialName;

    /**
     * Fixed-asset flag kept as an Integer.
     */
    private Integer isFixedAssets;

    private String measureUnit;

    private String specifications;

    private String brand;

    private String materialCode;

    private String minorCategoryName;

    /**
     * Pictures and files are kept as separate lists of resolved FileDetailDTO entries.
     */
    private List<FileDetailDTO> pics;

    private List<FileDetailDTO> files;

    private String orgName;

    private String statusName;
}
