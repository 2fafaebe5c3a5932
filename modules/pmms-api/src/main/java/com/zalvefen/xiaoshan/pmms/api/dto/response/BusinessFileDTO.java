/*
 * Stored file reference: String id, name, a Long size, URL and suffix.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class BusinessFileDTO {
    private String fileId;
    private String fileName;
    private Long fileSize;
    private String fileUrl;
    private String suffix;
}
