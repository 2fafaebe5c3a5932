/*
 * File for web display: uid, name, URL, suffix, a Long size and a separate preview URL.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import lombok.Data;

@Data
public class FileInfo {
    private String uid;
    private String name;
    private String url;
    private String suffix;
    private Long fileSize;
    private String previewUrl;
}
