package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolChangeDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.ItemDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.NearByItemListDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.NearByItemDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolClockConf;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolClockConfService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

    private static final Logger log = LoggerFactory.getLogger(PatrolServiceImpl.class);

    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private AreaPatrolService areaPatrolService;
    @Resource
    private PatrolClockConfService patrolClockConfService;

    // 打卡检索范围
    private static final Double twoHundred = 0.2;

    // 区域巡查开始
    @Override
    @Transactional
    public PatrolResponse startAreaPatrol(StartPatrolDTO request) {
        // 用户登录信息及权限
        StaffInfoDTO dto = getUserInfo();
        List<AreaPatrol> patrolList = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().isNull(AreaPatrol::getEndTime).eq(AreaPatrol::getCreator, dto.getId()));
        // 判断是否已存在当前区域巡查
        if (!CollectionUtils.isEmpty(patrolList)){
            throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_HAD_EXIST);
        }
        LocalDateTime now = LocalDateTime.now();
        // 记录本次区域巡查
        AreaPatrol areaPatrol = new AreaPatrol();
        areaPatrol.setStartTime(now);
        areaPatrol.setCreator(dto.getId());
        areaPatrol.setOrgId(dto.getOrgs().get(0).getFirstOrgId());
        // 置入业务类型
        areaPatrol.setBusinessType(request.getBusinessType());
        areaPatrol.setUserName(dto.getName());
        areaPatrol.setOrgName(dto.getOrgs().get(0).getFirstOrgName());
        areaPatrol.setCompanyName(dto.getOrgs().get(0).getCompanyName());
        boolean result = areaPatrolService.save(areaPatrol);
        if (!result) {
            // 保存区域巡查失败
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_AREA_PATROL_FAIL);
        }
        request.setAreaPatrolId(areaPatrol.getId());
        // 调用单条巡查开始方法
        return startSinglePatrol(request, now, null, null, null, null, null, null, null, null);
    }

    // 区域巡查结束
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean endAreaPatrol(PatrolEndDTO dto) {
        boolean result;
        String key = "AREA_PATROL-" + dto.getAreaPatrolId();
        try {
            LocalDateTime now = LocalDateTime.now();
            // 获取分布式锁
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                // 自旋
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            if (dto.getAreaPatrolId() == null) {
                // 区域巡查id不能为空
                throw new UnifiedException(UnifiedExceptionEnum.AREA_PATROL_ID_NOT_NULL);
            }
            // 获取区域巡查信息
            AreaPatrol areaPatrol = areaPatrolService.getById(dto.getAreaPatrolId());
            if (areaPatrol == null) {
                // 区域巡查信息为空
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
            }
            if (areaPatrol.getEndTime() != null) {
                // 区域巡查已结束
                throw new UnifiedException("区域巡查ID为：" + areaPatrol.getId() + "的巡查已经结束，不可重复结束！");
            }
            // 查询巡查打卡配置
            List<PatrolClockConf> confList = patrolClockConfService.list(new LambdaQueryWrapper<PatrolClockConf>().eq(PatrolClockConf::getBusinessType,areaPatrol.getBusinessType()));
            if (!CollectionUtils.isEmpty(confList)) {
                // 获取时间段
                List<String> times = Arrays.asList(confList.get(0).getTimeSection().split(","));
                if (times.contains(String.valueOf(now.getHour())) && areaPatrol.getStartTime().isBefore(now.minusHours(1).withMinute(59).withSecond(59))) {
                    // 当前时间符合打卡时间段，且当前巡查时间不在同一小时内
                    dto.setEndTime(now.minusHours(1).withMinute(59).withSecond(59));
                }
            }
            // 调用单条巡查结束接口
            result= this.endPatrol(dto);
            if (dto.getEndTime() != null) {
                dto.setEndTime(dto.getEndTime());
                areaPatrol.setEndTime(dto.getEndTime());
            } else {
                areaPatrol.setEndTime(now);
            }
            // 结束区域巡查
             result = areaPatrolService.update(areaPatrol, new LambdaQueryWrapper<AreaPatrol>().isNull(AreaPatrol::getEndTime).eq(AreaPatrol::getId, dto.getAreaPatrolId()));
        } catch (Exception e) {
            log.error("结束区域巡查异常信息，{}", e.getMessage());
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            throw new UnifiedException("结束区域巡查异常信息，" + e.getMessage());
        } finally {
            DistributedLock.releaseLock(key,"1");
        }
        // 结束失败
        if (!result){
            throw new UnifiedException("结束区域巡查失败，请再次重试！");
        }
        return result;
    }

    // 获取附近item
    @Override
    public List<NearByItemListDTO> getNearByItemList(Integer type, String x, String y) {
        //  获取当前用户
        StaffInfoDTO staffInfoDTO = this.getUserInfo();
        List<NearByItemListDTO> list = new ArrayList<>();
        // 调用主体接口获取附近主体
        Result<List<NearByItemDTO>> result = riverFeignApi.getNearByItemByOrgId(type, staffInfoDTO.getOrgs().get(0).getFirstOrgType(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), x, y);
        if (result.getRc() == 1) {
            // 调用接口失败
            log.error("调用检索附近200m主体失败，错误信息为{}", result.getErr());
        }
        if (!CollectionUtils.isEmpty(result.getRet())) {
            result.getRet().forEach(item -> {
                NearByItemListDTO dto = new NearByItemListDTO();
                dto.setItemId(item.getItemId());
                dto.setItemName(item.getItemName());
                dto.setNearByDistance(item.getDistance());
                list.add(dto);
            });
        }
        return list;
    }


    // 获取附近item
    @Override
    public List<ItemDTO> getTwoHundredItem(Integer type, String x, String y) {
        List<ItemDTO> nearbyList = new ArrayList<>();
        // 当前用户
        StaffInfoDTO staffInfoDTO = this.getUserInfo();
        //  打卡范围
        Double distance = twoHundred;
        Result<ItemList> result = riverFeignApi.getItemByOrgId(type, staffInfoDTO.getOrgs().get(0).getFirstOrgType(), staffInfoDTO.getOrgs().get(0).getFirstOrgId(), x, y, distance);
        if (result.getRet() != null) {
            for (ItemInfoDTO i : result.getRet().getNearList()) {
                ItemDTO d = new ItemDTO();
                d.setEntityId(i.getEntityId());
                d.setName(i.getName());
                d.setLatitude(i.getLatitude());
                d.setLongitude(i.getLongitude());
                if (i.getDistance() != null) {
                    d.setDistance(i.getDistance());
                }
                nearbyList.add(d);
            }
            nearbyList.sort(Comparator.comparing(ItemDTO::getDistance,Comparator.nullsLast(Double::compareTo)));
        }
        return nearbyList;
    }
     //  切换主体巡查
    @Override
    @Transactional
    public PatrolResponse changeItemPatrol(PatrolChangeDTO request) {
        PatrolResponse res =  new PatrolResponse();
        // 锁key
        String key = "AREA_PATROL-" + request.getAreaPatrolId();
        // 查询巡查是否结束
        Patrol p = this.getById(request.getPatrolId());
        if (p==null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
        }
        if (p.getEndTime()!=null) {
            throw new UnifiedException("单条巡查ID为：" + p.getId() + "的巡查已经结束，不可切换！");
        }
        if (p.getItemId().longValue() == request.getItemId().longValue()) {
            return this.getPatrolData(p, request.getLongitude(), request.getLatitude());
        }
        try {
            // 获取分布式锁
            boolean flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                // 自旋
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            // 结束当前单条
            PatrolEndDTO endDto =  new PatrolEndDTO();
            endDto.setAreaPatrolId(request.getAreaPatrolId());
            endDto.setLatitude(request.getLatitude());
            endDto.setLongitude(request.getLongitude());
            endDto.setPatrolId(request.getPatrolId());
            Boolean result = this.endPatrol(endDto);
            if (result) {
                // 查询当前是否存在开始的区域巡查
                List<AreaPatrol> areaPatrol = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().eq(AreaPatrol::getId, request.getAreaPatrolId()).isNull(AreaPatrol::getEndTime));
                if (areaPatrol.size()>0) {
                    // 当存在开始的区域巡查,开始新的巡查
                    StartPatrolDTO startDto = new StartPatrolDTO();
                    startDto.setAreaPatrolId(request.getAreaPatrolId());
                    // 打卡时，置入打卡类型
                    startDto.setBusinessType(request.getBusinessType());
                    startDto.setItemId(request.getItemId());
                    startDto.setLongitude(request.getLongitude());
                    startDto.setLatitude(request.getLatitude());
                    startDto.setType(request.getType());
                    res = this.startSinglePatrol(startDto, LocalDateTime.now(),null, null, null, null, null, null, null, null);
                }
                return res;
            }else {
                // 结束失败，说明该巡查已经结束
                List<Patrol> pL = this.list(new LambdaQueryWrapper<Patrol>()
                        .eq(Patrol::getAreaPatrolId, request.getAreaPatrolId())
                        .isNull(Patrol::getEndTime));
                if (CollectionUtils.isEmpty(pL)){
                    // 未找到当前区域巡查未结束
                    throw new UnifiedException("未查询到当前区域巡查有未结束的单条巡查！");
                }else {
                    // 当存在开始的单条巡查，直接返回
                    return this.getPatrolData(pL.get(0), request.getLongitude(),request.getLatitude());
                }
            }
        }catch (Exception e) {
            log.error("切换主体异常信息，{}",e.getMessage());
            throw new UnifiedException("切换主体异常信息:"+e.getMessage());
        }finally {
            DistributedLock.releaseLock(key,"1");
        }
    }
}
