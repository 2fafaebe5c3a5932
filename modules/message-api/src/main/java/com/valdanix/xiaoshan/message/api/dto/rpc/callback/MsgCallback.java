package com.valdanix.xiaoshan.message.api.dto.rpc.callback;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveDTO;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a bean so Feign can look it up as the client's fallback.
 */
@Component
public class MsgCallback extends AbstractClientCallback implements MsgFeignApi {

    @Override
    public Result addMsg(MsgSaveDTO saveDTO) {
        return callbackResult;
    }

    @Override
    public Result addMsgV2(MsgSaveV2DTO saveDTO) {
        return callbackResult;
    }

    @Override
    public Result<List<MsgConfigDTO>> queryConf(Integer businessType, Integer type) {
        return callbackResult;
    }


    /**
     * The caller gets the same inherited callbackResult here as from the save methods, not a real
     * count.
     */
    @Override
    public Result<Integer> getMsgNum(List<Integer> entityType, String startDate, String endDate) {
        return callbackResult;
    }
}
