/*
 * Submit request for the out-stock flow carrying a single id.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import lombok.Data;

@Data
public class SubmitRequest {

    private Long id;
}
