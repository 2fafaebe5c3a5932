package com.valdanix.xiaoshan.hikvideo.rpc;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.xiaoshan.hikvideo.api.Result;
import com.valdanix.xiaoshan.hikvideo.dto.request.CameraResouceRequest;
import com.valdanix.xiaoshan.hikvideo.dto.response.CameraResource;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.services.HikVideoService;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "视频rpc-内部")
public class HikVideoApiImpl implements HikVideoFeignApi {

    @Resource
    private HikVideoService hikVideoService;

    /**
     * This forwards one page of camera resources straight through to the Hik call; any Hik error
     * code is returned inside the wrapped response, not turned into a failed Result.
     */
    @Override
    public Result<HikResponse<HikPage<CameraResource>>> getAllVideo(Integer pageNo,Integer pageSize,String treeCode) {

        CameraResouceRequest request = new CameraResouceRequest();
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setTreeCode(treeCode);

        // The anonymous TypeReference keeps the generic type HikPage<CameraResource>, so data is
        // deserialized into that type and not left as a raw map.
        return Result.newSuccess(hikVideoService.doPost(request,new TypeReference<HikPage<CameraResource>>(){}));
    }




}
