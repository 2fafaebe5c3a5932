/*
 * Keeps a table of per-organization confirmation flags in step with the maintenance organizations
 * returned by the user-center client, and reads or updates those flags. getDataList fetches the
 * valid organizations and turns the stored rows that match them into DTOs. It inserts a row with
 * flag 0 for each valid organization that has none, sorts the result by the organization's order
 * field, and hands deletion of rows for organizations no longer returned to an executor.
 * updateData sets the flag on one row by id, and getByOrgId reads it, defaulting to 0.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.SectionChiefConfRequest;
import com.valdanix.xiaoshan.event.api.dto.response.SectionChiefConfDTO;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.event.application.dao.entity.SectionChiefConf;
import com.valdanix.xiaoshan.event.application.dao.mapper.SectionChiefConfMapper;
import com.valdanix.xiaoshan.event.application.service.SectionChiefConfService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 路段长配置表 服务实现类
 * </p>
 */
@Service
public class SectionChiefConfServiceImpl extends ServiceImpl<SectionChiefConfMapper, SectionChiefConf> implements SectionChiefConfService {

    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Runs the stale-row cleanup off the request thread, so the caller gets its list without
     * waiting for the delete and never sees its failure.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;

    @Override
    public List<SectionChiefConfDTO> getDataList() {
        // If the remote list repeats an organization id, Collectors.toMap throws
        // IllegalStateException and the whole call fails.
        Map<Long, OrgSelDTO> orgMap = new HashMap<>();
        Set<Long> allValidItemIds = new HashSet<>(); //有效的机构id
        Set<Long> existItemIds = new HashSet<>(); //已存在配置的机构id
        Set<Long> unExistItemIds = new HashSet<>();  //尚无配置的机构id
        Set<Long> delItemIds = new HashSet<>();  //需要删除的机构id
        List<SectionChiefConfDTO> resultList = new ArrayList<>();
        Result<List<OrgSelDTO>> oRe = orgFeignApi.getMaintainOrg();
        // With an empty result, every stored row lands in delItemIds, nothing is inserted, and the
        // cleanup below is skipped because allValidItemIds is empty.
        if (!CollectionUtils.isEmpty(oRe.getRet())) {
            orgMap.putAll(oRe.getRet().stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, Function.identity())));
            allValidItemIds.addAll(oRe.getRet().stream().map(e -> e.getOrgId()).collect(Collectors.toSet()));
        }

        //比对配置表
        List<SectionChiefConf> list = this.list();
        if (!CollectionUtils.isEmpty(list)) {
            list.forEach(item -> {
                //如果存在
                if (allValidItemIds.contains(item.getOrgId())) {
                    SectionChiefConfDTO dto = new SectionChiefConfDTO();
                    dto.setOrgId(item.getOrgId());
                    dto.setId(item.getId());
                    if(item.getOrgId() != null && orgMap != null && orgMap.get(item.getOrgId()) != null){
                        dto.setOrgName(orgMap.get(item.getOrgId()).getOrgName());
                        dto.setOrderField(orgMap.get(item.getOrgId()).getOrderField());
                        dto.setIsConfirmed(item.getIsConfirmed());
                    }
                    existItemIds.add(item.getOrgId());
                    resultList.add(dto);
                } else {
                    //如果机构id不在有效机构中，则存入待删除的机构id
                    delItemIds.add(item.getOrgId());
                }
            });
        }
        // Example: valid {1,2,3} and stored rows for 2 and 9 give exist {2}, unExist {1,3} and del
        // {9}.
        if (existItemIds.size() > 0) {
            unExistItemIds.addAll(allValidItemIds.stream().filter(e -> !existItemIds.contains(e)).collect(Collectors.toSet()));
        } else {
            unExistItemIds.addAll(allValidItemIds);
        }

        //不存在于配置表的机构需要进行保存
        if (unExistItemIds.size() > 0) {
            List<SectionChiefConf> sectionChiefConfList = new ArrayList<>();
            unExistItemIds.forEach(itemId -> {
                SectionChiefConf dto = new SectionChiefConf();
                dto.setOrgId(itemId);
                dto.setIsConfirmed(0);
                sectionChiefConfList.add(dto);

            });

            // The DTOs below take their ids from these entities, so they must be built after the
            // batch save.
            this.saveBatch(sectionChiefConfList);

            sectionChiefConfList.forEach(i -> {
                SectionChiefConfDTO confDto = new SectionChiefConfDTO();
                confDto.setId(i.getId());
                confDto.setIsConfirmed(i.getIsConfirmed());
                confDto.setOrgId(i.getOrgId());

                if(orgMap != null && orgMap.get(i.getOrgId()) != null){
                    confDto.setOrgName(orgMap.get(i.getOrgId()).getOrgName());
                    confDto.setOrderField(orgMap.get(i.getOrgId()).getOrderField());
                }
                resultList.add(confDto);
            });

        }

        if(!CollectionUtils.isEmpty(resultList)){
            // Null order fields sort last; for example, orders 3, null, 1 become 1, 3, null.
            resultList.sort(Comparator.comparing(SectionChiefConfDTO::getOrderField, Comparator.nullsLast(Long::compareTo)));
        }

        executor.execute(() -> {
            //消除不需要的数据
            if (delItemIds.size() > 0 && !allValidItemIds.isEmpty()) {
                this.remove(new LambdaQueryWrapper<SectionChiefConf>()
                        .in(SectionChiefConf::getOrgId, delItemIds)
                );
            }
        });

        return resultList;
    }

    @Override
    public Boolean updateData(SectionChiefConfRequest request) {
        // Only isConfirmed is copied from the request; a missing id raises DATA_NOT_EXIST instead
        // of inserting.
        SectionChiefConf c = this.getById(request.getId());
        if(c == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        c.setIsConfirmed(request.getIsConfirmed());
        return this.updateById(c);
    }

    @Override
    public Integer getByOrgId(Long orgId) {
        Integer isConfirmed = 0;
        // If several rows share the organization, only the first returned row's flag is used; with
        // no row the result stays 0.
        List<SectionChiefConf> list = this.list(new LambdaQueryWrapper<SectionChiefConf>().eq(SectionChiefConf::getOrgId, orgId));
        if(!CollectionUtils.isEmpty(list)){
            isConfirmed = list.get(0).getIsConfirmed();
        }

        return isConfirmed;
    }
}
