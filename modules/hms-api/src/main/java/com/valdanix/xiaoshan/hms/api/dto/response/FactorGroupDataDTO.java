/*
 * Groups a device's detailed factor readings with its codes, and with a collection time and hour
 * kept as strings.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import com.valdanix.xiaoshan.hms.api.dto.DetailedFactorData;
import lombok.Data;

import java.util.List;

@Data
public class FactorGroupDataDTO {
    private String deviceCode;
    private String globalCode;
    private String collectTime;
    private String hour;
    private List<DetailedFactorData> factors;
}
