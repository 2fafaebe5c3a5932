/*
 * Serves sewage pumping station queries: a filtered page, an unpaged list, and the latest detail
 * rows for one station code. Both listing methods read the logged-in staff member through
 * SecurityUtils on each call and add an area condition when that staff member has an area. Detail
 * rows come from a mapper query and are cut down in memory to the rows that share the newest data
 * time.
 */
package com.valdanix.xiaoshan.waterenv.application.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.waterenv.api.dto.SewagePumpingStationDetailDTO;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.SewagePumpingStation;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.SewagePumpingStationMapper;
import com.valdanix.xiaoshan.waterenv.application.service.SewagePumpingStationService;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class SewagePumpingStationServiceImpl extends ServiceImpl<SewagePumpingStationMapper, SewagePumpingStation> implements SewagePumpingStationService {
    @Override
    public IPage<SewagePumpingStation> page(Page page, String name,Integer areaId) {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        LambdaQueryWrapper<SewagePumpingStation> wrapper = new LambdaQueryWrapper<>();
        if (StrUtil.isNotEmpty(name)){
            wrapper.like(SewagePumpingStation::getName,name);
        }
        if (areaId!=null){
            wrapper.eq(SewagePumpingStation::getAreaId,areaId);
        }
        if (dto!=null && dto.getAreaId()!=null){
            wrapper.eq(SewagePumpingStation::getAreaId,dto.getAreaId());
        }
        return this.page(page, wrapper);
    }

    @Override
    public List<SewagePumpingStation> getList(){
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        LambdaQueryWrapper<SewagePumpingStation> wrapper = new LambdaQueryWrapper<>();
        if (dto!=null && dto.getAreaId()!=null){
            wrapper.eq(SewagePumpingStation::getAreaId,dto.getAreaId());
        }
        return this.list(wrapper);
    }

    @Override
    public List<SewagePumpingStationDetailDTO> getDetail(String code) {
        // The returned list is never null from these branches: it stays empty when the mapper
        // yields nothing or no row has a non-blank data time.
        List<SewagePumpingStationDetailDTO> result = baseMapper.getDetail(code);
        List<SewagePumpingStationDetailDTO> r = Lists.newArrayList();
        if(CollectionUtils.isNotEmpty(result)){
            // Ordering uses string comparison of dataTime in descending order, so the first row
            // holds the greatest string, which is the newest time only for formats that sort
            // lexically.
            result  =result.stream().filter(e->StrUtil.isNotBlank(e.getDataTime())).sorted(Comparator.comparing(SewagePumpingStationDetailDTO::getDataTime).reversed()).collect(Collectors.toList());
            if(CollectionUtils.isNotEmpty(result)){
                String time = result.get(0).getDataTime();
                // Example: rows with times B, A, B, where B sorts after A, group into B with two
                // rows and A with one, and the two B rows are returned.
                Map<String, List<SewagePumpingStationDetailDTO>> rMap = result.stream().collect(Collectors.groupingBy(SewagePumpingStationDetailDTO::getDataTime));
                r = rMap.get(time);
            }
        }
        return r;
    }
}
