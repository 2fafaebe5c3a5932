/*
 * Save request for a check adjustment carrying id, old and new status, a count and fids.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.check;

import java.util.List;
import lombok.Data;

@Data
public class CheckAdjustSaveReq {

    private Long id;

    private Integer newStatus;

    private Integer oldStatus;

    private Integer num;

    private List<String> fids;
}
