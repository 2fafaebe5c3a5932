package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import lombok.Data;

@Data
public class MaterialUserPageDTO {

    private Long acceptanceApplyId;

    private Long warehouseId;

    private String acceptanceApplyCode;

    private Long materialType;
}
