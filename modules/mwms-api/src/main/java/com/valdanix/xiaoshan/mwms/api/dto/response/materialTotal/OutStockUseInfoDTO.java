/*
 * Use information of an out-stock item: owner, location, organisation and remark.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal;

import lombok.Data;

@Data
public class OutStockUseInfoDTO {

    private String owner;

    private String ownLocation;

    private String orgName;

    private String remark;
}
