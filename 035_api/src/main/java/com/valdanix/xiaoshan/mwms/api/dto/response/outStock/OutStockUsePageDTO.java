package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import lombok.Data;

@Data
public class OutStockUsePageDTO {

    private Integer status;

    private String creator;

    private String phone;

    private String statusName;
}
