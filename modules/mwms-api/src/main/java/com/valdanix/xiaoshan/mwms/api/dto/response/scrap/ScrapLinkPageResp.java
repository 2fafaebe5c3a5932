/*
 * Row of one scrap link: the scrap application's fields flattened together with link fields such
 * as type, next link, current user and organisation, and handling outcome.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.scrap;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class ScrapLinkPageResp {

    private String scrapCode;

    private Long warehouseId;

    private Long materialId;

    private Integer quantity;

    private Long orgId;

    private String scrapReason;

    private Integer status;

    private String revokedReason;

    private String userName;

    private String orgName;

    private Integer linkType;

    private String linkTypeName;

    private String statusName;

    private Long id;

    private Long scrapId;

    /**
     * Link progress fields: nextLink and the current link user and organisation ids, all nullable.
     */
    private Integer nextLink;

    private Long currentLinkUser;

    private Long currentLinkOrg;

    private Integer handleResult;

    private String handleExplain;

    private Integer isHandled;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
