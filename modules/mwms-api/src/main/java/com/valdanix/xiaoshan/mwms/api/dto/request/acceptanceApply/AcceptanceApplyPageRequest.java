/*
 * Page query for acceptance applications; equality also compares the inherited SearchBase fields
 * because callSuper is true.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AcceptanceApplyPageRequest extends SearchBase {

    private Long userId;
}
