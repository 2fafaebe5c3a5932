package com.valdanix.xiaoshan.mwms.api.dto.response.check;

import lombok.Data;

@Data
public class CheckListDTO {

    private Integer status;

    private String statusName;
}
