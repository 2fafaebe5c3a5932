package com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply;

import lombok.Data;

@Data
public class ApplyConfirmPageDTO {

    private Long warehouseId;

    private Integer status;

    private String warehouseName;

    private String creatorName;

    private String phone;

    private String statusName;
}
