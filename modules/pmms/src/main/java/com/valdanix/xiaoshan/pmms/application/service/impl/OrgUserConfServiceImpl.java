/*
 * Builds the list of per-department reviewer settings and lets one setting's user be changed.
 * getDataList takes staff names and first-level departments from the user-center Feign clients,
 * keeps the sign-2 rows whose department still exists, and inserts blank rows for departments that
 * have none. It then sorts the result by the department order field and deletes stale rows on the
 * task executor. updateData only rewrites the user id of an existing row.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfDTO;
import com.valdanix.xiaoshan.event.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgUserConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.OrgUserConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.OrgUserConfService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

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

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 到位率人员配置
 */
@Service
public class OrgUserConfServiceImpl extends ServiceImpl<OrgUserConfMapper, OrgUserConf> implements OrgUserConfService {

    /**
     * Supplies the first-level departments, which decide which rows are valid and give each row
     * its name and order.
     */
    @Resource
    private OrgFeignApi orgFeignApi ;

    /**
     * Supplies the staff list that maps user ids to display names.
     */
    @Resource
    private StaffFeignApi staffFeignApi ;

    /**
     * Runs the cleanup delete at the end of getDataList off the caller's thread.
     */
    @Resource(name = "taskExecutor")
    private Executor executor ;


    /**
     * 审核人配置（补充配置）
     */
    @Override
    public Boolean updateData(OrgUserConfDTO request) {
        // A missing id fails with DATA_NOT_EXIST instead of returning false, and only the user id
        // is copied from the request.
        OrgUserConf c=this.getById(request.getId());
        if(c==null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        c.setUserId(request.getUserId());
        return this.updateById(c);
    }


    /**
     * 配置列表
     */
    @Override
    public List<OrgUserConfListDTO> getDataList() {

        // Both lookup maps are filled once from the remote calls and then read for every row, so
        // each row costs no further remote call.
        Map<Long,String> nameMap=new HashMap<>();
        Map<Long,OrgSelDTO> orgMap=new HashMap<>();

        Set<Long> allValidItemIds=new HashSet<>(); //所有存在的事项到位率对象
        Set<Long> existItemIds=new HashSet<>(); //所有存在的事项到位率对象
        Set<Long> unExistItemIds=new HashSet<>(); //不存在的事项
        Set<Long> delItemIds=new HashSet<>(); //存在，要删除的

        List<OrgUserConfListDTO> resultList=new ArrayList<>();

        //员工
        Result<List<OrgStaffDTO>> r = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(r.getRet())) {
            // Collectors.toMap throws IllegalStateException if two staff share an id, so the
            // remote list must have unique ids.
            nameMap.putAll(r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName) ));
        }

        //一级部门
        Result<List<OrgSelDTO>> oRe = orgFeignApi.getFirstOrgByTypes();
        if (!CollectionUtils.isEmpty(oRe.getRet())) {
            orgMap.putAll(oRe.getRet().stream().collect(Collectors.toMap(OrgSelDTO::getOrgId, Function.identity())));
            // These org ids are the set of departments that count as valid: a stored row survives
            // only if its org id is in it.
            allValidItemIds.addAll(oRe.getRet().stream().map(e->e.getOrgId()).collect(Collectors.toSet()));
        }

        // Only rows with sign 2 take part, both here and in the later insert and delete.
        List<OrgUserConf> list= this.list(new LambdaQueryWrapper<OrgUserConf>()
                .eq(OrgUserConf::getSign,2)
        );
        if(!CollectionUtils.isEmpty(list)){
            list.forEach(item->{
                // For example, with valid orgs {10, 20, 30} and stored rows for 10 and 40, the row
                // for 10 goes to the result and 40 is queued for deletion.
                if(allValidItemIds.contains(item.getOrgId())){ //判断是否存在
                    OrgUserConfListDTO dto=new OrgUserConfListDTO();
                    dto.setOrgId(item.getOrgId()); dto.setUserId(item.getUserId());
                    dto.setId(item.getId());dto.setSign(item.getSign());

                    if(item.getUserId()!=null&&nameMap!=null&&nameMap.get(item.getUserId())!=null){ dto.setUserName(nameMap.get(item.getUserId())); }
                    if(item.getOrgId()!=null&&orgMap!=null&&orgMap.get(item.getOrgId())!=null){
                        dto.setOrgName(orgMap.get(item.getOrgId()).getOrgName());
                        dto.setOrderField(orgMap.get(item.getOrgId()).getOrderField());
                    }
                    existItemIds.add(item.getOrgId());
                    resultList.add(dto);

                }else{
                    delItemIds.add(item.getOrgId());
                }
            });
        }

        //放在已关联不存在中
        if(existItemIds.size()>0){
            // Valid departments with no stored row are found here. In the example above, this
            // yields 20 and 30.
            unExistItemIds.addAll(allValidItemIds.stream().filter(e -> !existItemIds.contains(e)).collect(Collectors.toSet()));
        }else{
            unExistItemIds.addAll(allValidItemIds);
        }

        // Each department that is missing gets a new row with sign 2 and no user, so after one
        // call every valid department has a row.
        if(unExistItemIds.size()>0){
            List<OrgUserConf> orgUserConfList=new ArrayList<>();
            unExistItemIds.forEach(item->{
                OrgUserConf dto=new OrgUserConf();
                dto.setOrgId(item);dto.setSign(2);
                orgUserConfList.add(dto);
            });
            //保存
            this.saveBatch(orgUserConfList);
            //再添加 关联未保存时的，id
            orgUserConfList.forEach(i->{
                OrgUserConfListDTO confDto=new OrgUserConfListDTO();
                confDto.setId(i.getId());confDto.setOrgId(i.getOrgId()); confDto.setUserId(i.getUserId());confDto.setSign(2);
                if(nameMap!=null&&nameMap.get(i.getId()) !=null){  confDto.setUserName(nameMap.get(i.getUserId())); }
                if(orgMap!=null&&orgMap.get(i.getOrgId()) !=null){
                    confDto.setOrgName(orgMap.get(i.getOrgId()).getOrgName());confDto.setOrderField(orgMap.get(i.getOrgId()).getOrderField());
                }
                resultList.add(confDto);
            });
        }
        //排序一下
        if(!CollectionUtils.isEmpty(resultList)){
            // Rows whose department has no order field go last.
            resultList.sort(Comparator.comparing(OrgUserConfListDTO::getOrderField, Comparator.nullsLast(Long::compareTo))) ;
        }

        // The delete runs on taskExecutor, so the caller never waits for it and never sees its
        // failure. It matches on org id and on sign 2.
        executor.execute(()->{ //异步删除
            if(delItemIds.size()>0){ //再删除关联关系
                this.remove(new LambdaQueryWrapper<OrgUserConf>()
                        .in(OrgUserConf::getOrgId,delItemIds)
                        .eq(OrgUserConf::getSign,2)
                );
            }
        });

        return resultList;
    }
}
