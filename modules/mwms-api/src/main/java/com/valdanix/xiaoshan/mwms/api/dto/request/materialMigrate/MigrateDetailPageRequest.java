/*
 * Page query for migration details of one material within a String start and end time window.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MigrateDetailPageRequest extends SearchBase {

    private Long materialId;

    private String startTime;

    private String endTime;
}
