/*
 * Detail of one in-stock entry combining its material list, link history, grouped file lists and
 * codes with per-state quantities.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.instock;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.LinkDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class InStockDetailDTO {

    private List<WarehouseMaterialPage> materialList;

    /**
     * Files are split by role into acceptance, contract, other and support material lists, each of
     * resolved FileDetailDTO entries.
     */
    private List<FileDetailDTO> acceptanceFile;

    private List<FileDetailDTO> contractFile;

    private List<FileDetailDTO> otherFile;

    private List<LinkDetailDTO> linkList;

    private List<FileDetailDTO> supportMaterialsFile;

    private String acceptanceApplyCode;

    private String contractCode;

    private String code;

    private Long id;

    private Long warehouseId;

    private Long materialId;

    /**
     * The total quantity sits beside separate counts for stock, maintenance, lost, scrapped, other
     * and in use, all nullable Integers.
     */
    private Integer quantity;

    private Integer stockQuantity;

    private Integer maintenanceQuantity;

    private Integer loseQuantity;

    private Integer scrapQuantity;

    private Integer otherQuantity;

    private Integer usingQuantity;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
