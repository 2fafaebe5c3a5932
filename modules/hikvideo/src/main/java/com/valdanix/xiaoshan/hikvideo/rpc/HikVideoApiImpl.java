package com.valdanix.xiaoshan.hikvideo.rpc;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.hikvideo.api.dto.response.VideoResource;
import com.valdanix.xiaoshan.hikvideo.api.rpc.HikVideoFeignApi;
import com.valdanix.xiaoshan.hikvideo.dto.request.CameraResouceRequest;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.services.HikVideoService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "视频rpc-内部")
public class HikVideoApiImpl implements HikVideoFeignApi {

    @Resource
    private HikVideoService hikVideoService;

    /**
     * One page of camera resources from the platform, read as VideoResource (camera code, name and
     * status); a failed platform call gives a failed Result with the platform's message.
     */
    @Override
    public Result<List<VideoResource>> getAllVideo(Integer pageNo,Integer pageSize,String treeCode) {

        CameraResouceRequest request = new CameraResouceRequest();
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setTreeCode(treeCode);

        // The anonymous TypeReference keeps the generic type HikPage<VideoResource>, so data is
        // deserialized into that type and not left as a raw map.
        HikResponse<HikPage<VideoResource>> response = hikVideoService.doPost(request,new TypeReference<HikPage<VideoResource>>(){});
        if (response == null || !response.isSuccess()) {
            return Result.newFaild(response == null ? "视频平台无响应" : response.getMsg());
        }
        return Result.newSuccess(response.getData() == null || response.getData().getList() == null
                ? new ArrayList<>() : response.getData().getList());
    }

}
