/*
 * Row of an acceptance application page: code, contract code, creator id with name and phone,
 * submission flag, material type and timestamps.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.acceptanceApply;

import java.time.LocalDateTime;
import lombok.Data;

@Data
public class AcceptanceApplyPageDTO {

    private Long id;

    private Long creator;

    private Long materialType;

    private String creatorName;

    private String phone;

    private String contractCode;

    private LocalDateTime createTime;

    private String code;

    private Integer isSubmit;

    private LocalDateTime updateTime;
}
