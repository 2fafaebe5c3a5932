/*
 * Carries only the id of the acceptance application being submitted.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.acceptanceApply;

import lombok.Data;

@Data
public class SubmitAcceptanceApplyRequest {

    private Long id;
}
