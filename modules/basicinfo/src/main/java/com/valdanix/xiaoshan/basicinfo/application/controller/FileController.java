/*
 * Builds an online-preview address by appending the caller's file URL to a configured base URL and
 * returning the result in a success Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("file")
@Api(tags = "文件服务")
public class FileController {

    /**
     * Read from the onlinePreview.url property; without a default, the application context fails
     * to start if the property is absent.
     */
    @Value("${onlinePreview.url}")
    private String previewUrl;

    @GetMapping("/onlinePreview")
    @ApiOperation(value = "获取文件预览地址")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "url",  value = "文件url")
    })
    public Result<String> onlinePreview(String url) {
        // The two strings are joined as is, with no separator or encoding added, so previewUrl
        // must end exactly where the file URL belongs.
        String path = previewUrl+url;
        return Result.newSuccess(path);
    }
}
