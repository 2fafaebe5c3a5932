package com.valdanix.xiaoshan.mwms.api.dto.response.warehouse;

import lombok.Data;

@Data
public class WarehouseSelDTO {

}
