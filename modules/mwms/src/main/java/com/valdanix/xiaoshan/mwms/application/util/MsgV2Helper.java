/*
 * Sends in-app notifications of the MWMS message type to staff through the message service.
 * Recipients come from the staff service, either by permission code and data code or by function
 * code, or they are given directly as one id or a list. Each path ends in the list overload. That
 * overload uses signType and link to pick the business type and the step name, which comes from
 * the in-stock, out-stock or scrap link enum. It raises a UnifiedException for any other signType
 * and for a failed remote call.
 */
package com.valdanix.xiaoshan.mwms.application.util;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.request.MsgSaveV2DTO;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.mwms.api.enums.InStockLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.MsgSignEnum;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.ScrapLinkEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>新版（Message2.0）调用其他服务消息帮助类 </p>
 */
@Component
public class MsgV2Helper {
    private static final Logger log = LoggerFactory.getLogger(MsgV2Helper.class);
    @Resource
    private MsgFeignApi msgFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Notifies the staff who hold the given function and data permission; a failed lookup throws
     * with the remote error, while a null result sends nothing.
     */
    public void sendLinkMsg(String projectName, int link, String funcCode, String dataCode, Integer signType) {
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByPermissionCode(funcCode, dataCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            sendLinkMsg(projectName, link, res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()), signType);
        }
    }

    /**
     * 按功能点发送消息
     *
     * @param eventName
     * @param link
     * @param funcCode
     */
    public void sendByFunc(String eventName, int link, String funcCode, Integer signType) {
        // Works like the permission lookup but matches on the function code alone, and the event
        // name becomes the message title.
        Result<List<OrgStaffDTO>> res = staffFeignApi.getByFuncCode(funcCode);
        if (res.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(res.getErr());
        }
        if (res.getRet() != null) {
            sendLinkMsg(eventName, link,
                    res.getRet().stream().map(OrgStaffDTO::getId).collect(Collectors.toList()), signType);
        }
    }

    /**
     * Wraps a single recipient in a list.
     */
    public void sendLinkMsg(String projectName, int link, Long userId, Integer signType) {
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        sendLinkMsg(projectName, link, userIds, signType);
    }

    public void sendLinkMsg(String projectName, int link, List<Long> userIds, Integer signType) {
        // With no recipients there is no remote call and no error.
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        MsgSaveV2DTO dto = new MsgSaveV2DTO();
        dto.setType(MsgType.MWMS.getType());
        dto.setTitle(projectName);
        // The link value serves both as the message key and as the lookup for the step name in the
        // template.
        dto.setMsgKey(link);
        // signType selects both the business type and the link enum that names the step; the
        // template parameters are the project name followed by that step name.
        if (signType == MsgSignEnum.IN_STOCK.getType()) {
            dto.setBusinessType(MsgBusinessType.INSTOCK_APPLY.getType());
            dto.setTemplateParams(new String[]{projectName, InStockLinkEnum.getNameByType(link)});
        } else if (signType == MsgSignEnum.OUT_STOCK.getType()) {
            dto.setBusinessType(MsgBusinessType.OUTSTOCK_APPLY.getType());
            dto.setTemplateParams(new String[]{projectName, OutStockLinkEnum.getNameByType(link)});
        } else if (signType == MsgSignEnum.SCRAP.getType()) {
            dto.setBusinessType(MsgBusinessType.SCRAP.getType());
            dto.setTemplateParams(new String[]{projectName, ScrapLinkEnum.getNameByType(link)});
        } else {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_SEND_MSG);
        }
        dto.setUserIds(userIds);
        Result result = msgFeignApi.addMsgV2(dto);
        // A failed send is logged and then rethrown as a UnifiedException carrying the remote
        // error.
        if (result.getRc() == Result.RC_FAILED) {
            log.error("短信发送失败" + result.getErr());
            throw new UnifiedException(result.getErr());
        }
    }


}
