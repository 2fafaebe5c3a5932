// Stand-in for the file store's Feign client (com.valdanix.dfs.ui.IFileRecordFeignClient); dfs.url points it at the store.
package com.valdanix.dfs.ui;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.api.PackReq;
import com.valdanix.dto.Result;

@FeignClient(name = "${dfs.name:dfs}", contextId = "fileRecordFeignClient", url = "${dfs.url:http://127.0.0.1:8190/dfs}")
public interface IFileRecordFeignClient {

    @GetMapping("/fileRecord/detail")
    Result<FileRecordDto> detail(@RequestParam("id") String id);

    @PostMapping("/fileRecord/details")
    Result<List<FileRecordDto>> details(@RequestBody List<String> ids);

    @PostMapping(value = "/fileRecord/upload", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    Result<FileRecordDto> upload(@RequestParam(value = "folderId", required = false) String folderId,
                                 @RequestParam(value = "curPath", required = false) String curPath,
                                 @RequestPart("multipartFile") MultipartFile multipartFile,
                                 @RequestParam(value = "remark", required = false) String remark);

    @PostMapping("/fileRecord/pack")
    Result<FileRecordDto> pack(@RequestBody PackReq req);
}
