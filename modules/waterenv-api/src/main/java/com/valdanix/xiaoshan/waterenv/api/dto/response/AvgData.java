/*
 * Lombok generates getters, setters and a no-arg constructor, making this a mutable holder for one
 * averaged device factor reading.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AvgData {

    private String deviceCode;

    private String dataCode;

    private String factorValue; // 因子平均值

    private String dataTime; // 查询开始时间
}
