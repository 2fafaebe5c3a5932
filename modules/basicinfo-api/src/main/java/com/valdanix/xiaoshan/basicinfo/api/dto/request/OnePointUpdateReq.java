/*
 * Carries one business id and a single 2D GIS point; Lombok generates the accessors and the
 * no-argument constructor.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import com.valdanix.xiaoshan.common.dto.superMap.GisPoint2D;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class OnePointUpdateReq {

    private Long businessId;

    private GisPoint2D gisPoint2D;

}
