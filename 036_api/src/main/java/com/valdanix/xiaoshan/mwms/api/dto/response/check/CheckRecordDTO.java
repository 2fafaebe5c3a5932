package com.valdanix.xiaoshan.mwms.api.dto.response.check;

import lombok.Data;

@Data
public class CheckRecordDTO {

    private Long warehouseId;

    private String warehouseName;

    private String typeName;
}
