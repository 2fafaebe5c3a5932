/*
 * Keeps one user per organization and lists organizations of the maintenance org type with their
 * assigned user. save inserts or overwrites the config row for the request's orgId. list takes the
 * organizations from the user-center org service and, for each one, looks up the stored user id
 * and the name of that user from the staff service. Both remote calls throw the remote error text
 * when they report failure.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.request.MsgOrgUserConfigReq;
import com.valdanix.xiaoshan.message.api.dto.response.MsgOrgUserConfigDTO;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgOrgUserConfig;
import com.valdanix.xiaoshan.message.application.dao.mapper.MsgOrgUserConfigMapper;
import com.valdanix.xiaoshan.message.application.service.MsgOrgUserConfigService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class MsgOrgUserConfigServiceImpl extends ServiceImpl<MsgOrgUserConfigMapper, MsgOrgUserConfig> implements MsgOrgUserConfigService {

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private StaffFeignApi staffFeignApi;


    @Override
    public boolean save(MsgOrgUserConfigReq req) {
        // Finds existing rows for the org. If there are several, only the first is overwritten.
        List<MsgOrgUserConfig> msgOrgUserConfigs = list(new LambdaQueryWrapper<MsgOrgUserConfig>()
                .eq(MsgOrgUserConfig::getOrgId, req.getOrgId()));
        MsgOrgUserConfig msgOrgUserConfig = new MsgOrgUserConfig();
        BeanUtils.copyProperties(req,msgOrgUserConfig);
        if (msgOrgUserConfigs.isEmpty()) {
            save(msgOrgUserConfig);
        } else {
            // Reusing the found id turns the save into an update of that row, so a second save for
            // the same org does not add another row.
            msgOrgUserConfig.setId(msgOrgUserConfigs.get(0).getId());
            updateById(msgOrgUserConfig);
        }
        return true;
    }

    @Override
    public List<MsgOrgUserConfigDTO> list(int type) {
        // The org type code is passed as a string.
        Result<List<OrgDTO>> rs = orgFeignApi.getFirstOrg(OrgTypeEnum.ORG_MAINTENANCE.getType() + "");
        if (rs.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(rs.getErr());
        }
        // Maps org id to user id. If an org has more than one row, the first row wins.
        Map<Long, Long> map = list().stream().
                collect(Collectors.toMap(k -> k.getOrgId(), k -> k.getUserId(),(s1, s2)-> s1));
        // The staff returned for an empty id list become the id-to-name lookup. Two staff with the
        // same id would make toMap throw IllegalStateException.
        Result<List<OrgStaffDTO>> result = staffFeignApi.detail(new ArrayList<>());
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        Map<Long, String> uns = result.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));

        return rs.getRet().stream().map(x -> {
            MsgOrgUserConfigDTO dto = new MsgOrgUserConfigDTO();
            dto.setOrgId(x.getId());
            dto.setOrgName(x.getName());
            // An org with no stored config gets a null user id, and so a null user name as well.
            dto.setUserId(map.get(x.getId()));
            dto.setUserName(uns.get(dto.getUserId()));
            return dto;
        }).collect(Collectors.toList());
    }
}
