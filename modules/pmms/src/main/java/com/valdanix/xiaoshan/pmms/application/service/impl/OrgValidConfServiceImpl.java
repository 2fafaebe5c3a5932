/*
 * Turns the rows from OrgValidConfMapper.queryByDate into lists of distinct department names for a
 * date range. selList filters by business type, and getOrgListByDate filters by an optional name.
 * Each result keeps the first occurrence of each name, in query order, and fills no field but the
 * name.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgValidConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.OrgValidConfMapper;
import com.valdanix.xiaoshan.pmms.application.service.OrgValidConfService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * 到位率人员配置
 */
@Service
public class OrgValidConfServiceImpl extends ServiceImpl<OrgValidConfMapper, OrgValidConf> implements
        OrgValidConfService {


    /**
     * 查询统计数据list
     * @param startDate
     * @param endDate
     * @param businessType
     * @return
     */
    @Override
    public List<OrgValidInfo> selList(String startDate, String endDate, Integer businessType) {

        // selList holds the output and nameSet remembers the names already added, so a repeated
        // name is skipped.
        List<OrgValidInfo> selList=new ArrayList<>();
        Set<String> nameSet=new HashSet<>();

        // The name argument is null here, so only the business type and the dates narrow the
        // query.
        List<OrgValidConf> list = baseMapper.queryByDate(businessType, null, startDate, endDate);

        if(!CollectionUtils.isEmpty(list)){
            list.forEach(i->{
                OrgValidInfo info=new OrgValidInfo();
                info.setOrgName(i.getOrgName());

                // Both branches add a name the first time it appears. For example, the names A, B,
                // A give [A, B].
                if(nameSet.size()>0){
                    if(!nameSet.contains(i.getOrgName())){
                        selList.add(info);nameSet.add(i.getOrgName());
                    }
                }else{
                    selList.add(info);nameSet.add(i.getOrgName());
                }
            });
        }
        return selList;
    }


    /**
     * 部门list
     * @param startDate
     * @param endDate
     * @param orgName
     * @return
     */
    @Override
    public List<OrgValidInfo> getOrgListByDate(String startDate, String endDate, String orgName) {
        List<OrgValidInfo> selList=new ArrayList<>();
        Set<String> nameSet=new HashSet<>();

        List<OrgValidConf> list;
        // An empty or null name is treated as no search, and the query then runs with the date
        // range alone.
        if(StringUtils.isNotEmpty(orgName)) { //搜索
            list = baseMapper.queryByDate(null,orgName, startDate, endDate);
        }else{
            list = baseMapper.queryByDate( null,null,startDate, endDate);
        }
        if(!CollectionUtils.isEmpty(list)){
            list.forEach(i->{
                OrgValidInfo info=new OrgValidInfo();
                info.setOrgName(i.getOrgName());

                // Same de-duplication as selList: the first occurrence of each name wins and order
                // follows the query.
                if(nameSet.size()>0){
                    if(!nameSet.contains(i.getOrgName())){
                        selList.add(info);nameSet.add(i.getOrgName());
                    }
                }else{
                    selList.add(info);nameSet.add(i.getOrgName());
                }
            });
        }
        return selList;
    }



}
