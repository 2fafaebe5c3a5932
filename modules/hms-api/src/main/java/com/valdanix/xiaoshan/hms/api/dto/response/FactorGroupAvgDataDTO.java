/*
 * Groups averaged factor readings under the device code they belong to.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import lombok.Data;

import java.util.List;

@Data
public class FactorGroupAvgDataDTO {
    private String deviceCode;
    private List<DetailedAvgFactorData> factors;
}
