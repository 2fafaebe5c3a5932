/*
 * Page query for use applications by time range, several warehouse ids and a user id; the times
 * are Strings.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UseApplyRequest extends SearchBase {

    private String startTime;

    private String endTime;

    private List<Long> warehouseIds;

    private Long userId;
}
