package com.valdanix.xiaoshan.mwms.api.dto.request.check;

import lombok.Data;

@Data
public class CheckRecordSaveReq {

    private Long warehouseId;
}
