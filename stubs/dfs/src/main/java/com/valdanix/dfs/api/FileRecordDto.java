// Stand-in for the file store's record of one stored file (com.valdanix.dfs.api.FileRecordDto).
package com.valdanix.dfs.api;

import java.util.Date;

import lombok.Data;

@Data
public class FileRecordDto {
    private String id;
    private String fileName;
    private String suffix;
    private Long fileSize;
    /** the file's key in the store; seaWeedfsMasterUrl + fid is the address the file is served from */
    private String fid;
    private String seaWeedfsMasterUrl;
    private Date createTime;
}
