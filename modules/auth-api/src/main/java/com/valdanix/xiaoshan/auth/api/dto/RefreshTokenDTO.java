/*
 * Holds one refresh token string, with accessors generated by Lombok.
 */
package com.valdanix.xiaoshan.auth.api.dto;

import lombok.Data;

@Data
public class RefreshTokenDTO {
    private String refreshToken;
}
