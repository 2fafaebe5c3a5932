/*
 * Row of the in-stock approval page: code, status, creator id with name and phone, material type
 * and linked acceptance application.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class InStockApprovePageDTO {

    private Long acceptanceApplyId;

    private Long creator;

    private String acceptanceApplyCode;

    private String creatorName;

    private String phone;

    private Long materialType;

    private String code;

    private Long id;

    private LocalDateTime createTime;

    private Integer status;
}
