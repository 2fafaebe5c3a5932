package com.valdanix.xiaoshan.auth.api.dto;

import java.util.List;

import lombok.Data;

/**
 * Staff ids whose sign-ins are to be dropped or refreshed.
 */
@Data
public class CommonIdListDTO {
    /**
     * Null when the request body has no ids field; it may also be empty.
     */
    private List<Long> ids;
}
