/*
 * Scrap link page query by String time range, organisation id, status and keywords; any may be
 * left null.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.scrap;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ScrapLinkPageRequest extends SearchBase {

    private String startTime;

    private String endTime;

    private Long orgId;

    private Integer status;

    private String keywords;
}
