/*
 * Provides the fallback for VideoApi, and both of its methods return the inherited callbackResult.
 */
package com.valdanix.xiaoshan.ewc.api.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.ewc.api.dto.VideoDTO;
import com.valdanix.xiaoshan.ewc.api.rpc.VideoApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The explicit bean name ewcVideoCallBack replaces the default name videoCallBack that Spring
 * would derive from the class.
 */
@Component("ewcVideoCallBack")
public class VideoCallBack extends AbstractClientCallback implements VideoApi {

    @Override
    public Result<List<VideoDTO>> list() {
        return callbackResult;
    }

    @Override
    public Result<Boolean> modifyWarnStateById(VideoDTO videoDTO) {
        return callbackResult;
    }
}
