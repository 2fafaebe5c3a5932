/*
 * Keeps one configuration row per organisation for a given sign, in step with the organisations
 * returned by orgFeignApi.getFirstOrg, and lets callers assign a user to a row and read the rows
 * back with names. initListDate compares the stored org ids with the remote ones, deletes rows
 * whose org is gone and inserts bare rows for new orgs. updateData then sets the user on one of
 * those rows. getDataList joins the rows with staff names and org names fetched from the two
 * remote APIs. The only state shared between the methods is the table rows selected by sign.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfDTO;
import com.valdanix.xiaoshan.event.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.OrgUserConf;
import com.valdanix.xiaoshan.event.application.dao.mapper.OrgUserConfMapper;
import com.valdanix.xiaoshan.event.application.service.OrgUserConfService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 实现类
 * </p>
 */
@Service
public class OrgUserConfServiceImpl extends ServiceImpl<OrgUserConfMapper, OrgUserConf> implements OrgUserConfService {

    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * Syncs the rows for this sign with the remote org list and returns the result of the last
     * write it did. When no write is needed, it returns the initial true.
     */
    @Override
    public Boolean initListDate(Integer sign) {
        boolean r = true;
        // Only rows of this sign are compared, so rows of other signs are never touched.
        List<OrgUserConf> list = this.list(new LambdaQueryWrapper<OrgUserConf>().eq(OrgUserConf::getSign,sign));
        Result<List<OrgDTO>> result = orgFeignApi.getFirstOrg(OrgTypeEnum.FIVE.getType().toString());
        // A failed remote call aborts before any row is changed, so the table is never synced
        // against a list that failed to load.
        if (result.getRc() == Result.RC_FAILED) {
            throw new UnifiedException(result.getErr());
        }
        // An empty remote list means every stored row for this sign is deleted.
        if (CollectionUtils.isEmpty(result.getRet())){
            r = this.removeByIds(list.stream().map(e -> e.getId()).collect(Collectors.toSet()));
        }else {
            if (!CollectionUtils.isEmpty(list)) {
                Set<Long> a = list.stream().map(e -> e.getOrgId()).collect(Collectors.toSet());
                Set<Long> b = result.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet());
                // Set difference both ways: stored {1,2,3} and remote {2,3,4} give delId {1} and
                // insId {4}. Rows for orgs 2 and 3 are left as they are, keeping any userId
                // already assigned.
                Set<Long> delId = a.stream().filter(item -> !b.contains(item)).collect(Collectors.toSet());
                Set<Long> insId = b.stream().filter(item -> !a.contains(item)).collect(Collectors.toSet());
                if (delId.size() > 0){
                    // Rows are deleted by their own primary key, picked by matching orgId against
                    // delId.
                    List<OrgUserConf> delList = list.stream().filter(e ->  delId.contains(e.getOrgId())).collect(Collectors.toList());
                    r = this.removeByIds(delList.stream().map(e -> e.getId()).collect(Collectors.toSet()));
                }
                if (insId.size() > 0){
                    List<OrgDTO> oList = result.getRet().stream().filter(e ->  insId.contains(e.getId())).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(oList)){
                        List<OrgUserConf> l = new ArrayList<>();
                        // New rows carry only orgId and sign. userId stays empty until updateData
                        // sets it.
                        oList.forEach(i -> {
                            OrgUserConf c = new OrgUserConf();
                            c.setOrgId(i.getId());
                            c.setSign(sign);
                            l.add(c);
                        });
                        // If a delete also ran, r is overwritten here, so the return value reports
                        // only this insert.
                        r = this.saveBatch(l);
                    }
                }
            } else {
                // With no stored rows, every remote org gets a fresh row for this sign.
                List<OrgUserConf> l = new ArrayList<>();
                for (OrgDTO orgDTO : result.getRet()) {
                    OrgUserConf c = new OrgUserConf();
                    c.setOrgId(orgDTO.getId());
                    c.setSign(sign);
                    l.add(c);
                }
                if (!CollectionUtils.isEmpty(l)) {
                    r = this.saveBatch(l);
                }
            }
        }
        return r;
    }

    @Override
    public Boolean updateData(OrgUserConfDTO request) {
        OrgUserConf c = this.getById(request.getId());
        if (c == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        c.setUserId(request.getUserId());
        return this.updateById(c);
    }

    @Override
    public List<OrgUserConfListDTO> getDataList(Integer sign) {
        List<OrgUserConfListDTO> resultList = new ArrayList<>();
        List<OrgUserConf> list = this.list(new LambdaQueryWrapper<OrgUserConf>().eq(OrgUserConf::getSign,sign));
        if (!CollectionUtils.isEmpty(list)){
            Map<Long,String> nameMap = new HashMap<>();
            Map<Long,String> orgMap = new HashMap<>();
            // Collectors.toMap throws if two returned staff share an id, so the staff list is
            // expected to have unique ids.
            Result<List<OrgStaffDTO>> r = staffFeignApi.detail(null);
            if (!CollectionUtils.isEmpty(r.getRet())){
                nameMap = r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName));
            }
            // Uses the same org query as initListDate, so rows created there find their org name
            // here.
            Result<List<OrgDTO>> oRe = orgFeignApi.getFirstOrg(OrgTypeEnum.FIVE.getType().toString());
            if (!CollectionUtils.isEmpty(oRe.getRet())){
                orgMap = oRe.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName));
            }
            for (OrgUserConf dto : list) {
                OrgUserConfListDTO d = new OrgUserConfListDTO();
                d.setOrgId(dto.getOrgId());
                d.setUserId(dto.getUserId());
                d.setId(dto.getId());
                d.setSign(dto.getSign());
                // A userId or orgId that has no match in the fetched maps leaves that name unset
                // rather than failing.
                if (dto.getUserId() != null && nameMap != null && nameMap.get(dto.getUserId()) != null){
                    d.setUserName(nameMap.get(dto.getUserId()));
                }
                if (dto.getOrgId() != null && orgMap != null && orgMap.get(dto.getOrgId()) != null){
                    d.setOrgName(orgMap.get(dto.getOrgId()));
                }
                resultList.add(d);
            }
        }
        return resultList;
    }
}
