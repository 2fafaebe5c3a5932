package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgSelDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.ItemList;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {


    @Resource
    private OrgFeignApi orgFeignApi;

    @Resource
    private RiverFeignApi riverFeignApi;

    @Resource
    private RedisTemplate redisTemplate;


    /**
     * Passed as the radius to the river lookup. The error texts call this limit 500 metres.
     */
    private static final Double fiveHundred=0.5;

    /**
     * Builds a patrol code of the form XC + yyyyMMdd + "-" + daily sequence, e.g.
     * "XCyyyyMMdd-007". The sequence is read, incremented and written back under a distributed
     * lock so that concurrent callers get distinct numbers.
     */
    public String getPatrolCode() {

        String code = "";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String key = "XC";
        boolean flag;
        try {
            // Polls every 100 ms until the lock is granted, with no upper bound on the wait. The
            // key "XC" is both the lock key and the counter key.
            flag = DistributedLock.getLock(key, "1", 30);
            while (!flag) {
                Thread.sleep(100);
                flag = DistributedLock.getLock(key, "1", 30);
            }
            Object idObj = redisTemplate.opsForValue().get(key);
            LocalDateTime now = LocalDateTime.now();
            int idNum = 0;
            // With no counter in Redis, the sequence is rebuilt from today's patrols, between
            // 00:00:00 and 23:59:59. An empty day starts at 1.
            if (idObj == null) {
                List<Patrol> pList = this.list(new LambdaQueryWrapper<Patrol>()
                        .ge(Patrol::getCreateTime, LocalDateTime.now().withHour(0).withMinute(0).withSecond(0))
                        .le(Patrol::getCreateTime, LocalDateTime.now().withHour(23).withMinute(59).withSecond(59)));
                if (CollectionUtils.isEmpty(pList)) {
                    idNum = 1;
                } else {
                    // The part after "-" in the first returned row's code must parse as an
                    // integer. If it does not, the resulting exception surfaces as the generic
                    // failure below.
                    idNum = Integer.parseInt(pList.get(0).getCode().split("-")[1]) + 1;
                }

            } else {
                idNum = Integer.parseInt(idObj.toString()) + 1;
            }
            // The counter's expiry runs from now to LocalTime.MAX today, so it lapses at midnight
            // and the next day starts again from the database lookup. At 23:00 the TTL is about
            // 3,600,000 ms.
            redisTemplate.opsForValue().set(key, idNum, Duration.between(now, LocalDateTime.of(LocalDate.now(), LocalTime.MAX)).toMillis(), TimeUnit.MILLISECONDS);
            // The lock is released only after the new value is stored, so the read-increment-write
            // happens as one step across callers.
            DistributedLock.releaseLock(key, "1");

            code = key + sdf.format(date) + "-";
            // Numbers below 100 are zero-padded to three digits: 7 becomes "007" and 42 becomes
            // "042". From 100 up the number is used as is, so 1234 gives "1234".
            if (idNum < 100) {
                String paddedId = "00" + idNum;
                code += paddedId.substring(paddedId.length() - 3);
            } else {
                code += idNum;
            }

            return code;
        } catch (UnifiedException e1) {
            throw new UnifiedException(e1.getMessage());
        } catch (Exception e) {
            throw new UnifiedException("获取巡查编号序列失败");
        }

    }

    /**
     * 巡检500米以内的对象
     */
    public void validDistance(Integer type, Long itemId, Double x, Double y, Long orgId, String orgType, Map<Long, String> nMap) {

        Map<Long, String> distanceSet = new HashMap<>();
        Result<ItemList> itemList = riverFeignApi.getItemByOrgId(type, orgType, orgId, x.toString(), y.toString(), fiveHundred);
        // With no payload in the response, distanceSet stays empty and the range check below
        // always rejects the item.
        if (itemList.getRet() != null) {
            // The selected item must be in allList and have both longitude and latitude. This is
            // checked only when allList is non-empty.
            if (!CollectionUtils.isEmpty(itemList.getRet().getAllList())) {
                List<ItemInfoDTO> list = itemList.getRet().getAllList().stream().filter(e -> e.getEntityId() == itemId.longValue()).collect(Collectors.toList());
                if (CollectionUtils.isEmpty(list)) {
                    throw new UnifiedException("未查询到所选对象的信息！");
                }
                if (StringUtils.isEmpty(list.get(0).getLongitude()) || StringUtils.isEmpty(list.get(0).getLatitude())) {
                    throw new UnifiedException("所选巡检对象未维护点位信息，请先维护！");

                }
            }
            // Only items in nearList count as within range. A repeated entity id keeps the last
            // name.
            if (!CollectionUtils.isEmpty(itemList.getRet().getNearList())) {
                itemList.getRet().getNearList().forEach(item -> {
                    distanceSet.put(item.getEntityId(), item.getName());
                });
            }
        }


        //判断所选巡检对象是否在500米内
        if (distanceSet != null && distanceSet.get(itemId) == null) {
            // The item's name from nMap is used in the message when the caller supplies it.
            // Otherwise a generic message is shown.
            if (nMap != null && nMap.get(itemId) != null) {
                throw new UnifiedException("您距离【"+nMap.get(itemId) +"】超过500米，无法进行巡查");
            } else {
                throw new UnifiedException("所选巡检对象超过500米，无法进行巡查");
            }

        }

    }


    /**
     * Maps a business type to a fixed list of team names. Each name is matched by name against the
     * first-level organisations to fill in its id and type. Names with no match are still
     * returned, carrying only the name. A business type not listed below yields an empty list.
     */
    @Override
    public List<OrgSelDTO> getOrg(Integer businessType, Boolean isHistory) {
        List<OrgSelDTO> res = new ArrayList<>();
        Result<List<OrgDTO>> or = orgFeignApi.getFirstOrg(null);
        // A return code of 1 is treated as a failure and its error text is passed on.
        if(or.getRc()==1){
            throw new UnifiedException(or.getErr());
        }
        // Organisations are keyed by name. When two share a name, the first one wins.
        Map<String, OrgDTO> om = or.getRet().stream().collect(Collectors.toMap(OrgDTO::getName, o -> o, (first, second) -> first));

        if (businessType == PatrolBusinessType.RIVER_CLEAN.getType() || businessType == PatrolBusinessType.RIVER_PATROL.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("东片河道养护班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("西片河道养护班组");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("南片河道养护班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);

            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("北片河道养护班组");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);

        } else if (businessType == PatrolBusinessType.RIVER_SUPERVISE.getType()
                ||businessType == PatrolBusinessType.PARK_SUPERVISE.getType()
                ||businessType == PatrolBusinessType.RIVER_APPLE_SUPERVISE.getType()
                ||businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_SUPERVISE.getType() ) {
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("萧山区水设施河道中心");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);
        } else if (businessType == PatrolBusinessType.RIVER_FACILITY.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("净水设施巡查班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("泵站管理班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
        } else if (businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()
                || businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("福寿螺消杀班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        } else if (businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()
                || businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("东片夜间清障班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("西片夜间清障班组");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("南片夜间清障班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("北片夜间清障班组");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);
            //查询历史数据
            if(isHistory){
                OrgSelDTO o5 = new OrgSelDTO();
                o5.setName("夜间清障班组");
                if(om.containsKey(o5.getName())){
                    o5.setOrgId(om.get(o5.getName()).getId());
                    o5.setType(om.get(o5.getName()).getType());
                }
                res.add(o5);
            }
        } else if (businessType == PatrolBusinessType.PARK_CLEAN.getType() || businessType == PatrolBusinessType.PARK_PATROL.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("公园养护一标段班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("公园养护二标段班组");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("公园养护三标段班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);

            OrgSelDTO o4 = new OrgSelDTO();
            o4.setName("公园养护四标段班组");
            if(om.containsKey(o4.getName())){
                o4.setOrgId(om.get(o4.getName()).getId());
                o4.setType(om.get(o4.getName()).getType());
            }
            res.add(o4);

            OrgSelDTO o5 = new OrgSelDTO();
            o5.setName("公园养护五标段班组");
            if(om.containsKey(o5.getName())){
                o5.setOrgId(om.get(o5.getName()).getId());
                o5.setType(om.get(o5.getName()).getType());
            }
            res.add(o5);

        } else if (businessType == PatrolBusinessType.PARK_ENSURE.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("保安班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_BUILDINGS.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("古建巡检班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_BRIDGE.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("桥梁检测班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);
        } else if (businessType == PatrolBusinessType.PARK_STREET_LAMP.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("路灯水电班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("保安班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);
        } else if (businessType == PatrolBusinessType.PUMP_GATE.getType()) {
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("泵站管理班组");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);

            OrgSelDTO o3 = new OrgSelDTO();
            o3.setName("净水设施巡查班组");
            if(om.containsKey(o3.getName())){
                o3.setOrgId(om.get(o3.getName()).getId());
                o3.setType(om.get(o3.getName()).getType());
            }
            res.add(o3);

            // Entries are added in this order: pump station team, water facility team, then the
            // centre.
            OrgSelDTO o2 = new OrgSelDTO();
            o2.setName("萧山区水设施河道中心");
            if(om.containsKey(o2.getName())){
                o2.setOrgId(om.get(o2.getName()).getId());
                o2.setType(om.get(o2.getName()).getType());
            }
            res.add(o2);

        }else if (businessType == PatrolBusinessType.SEWAGE_HOISTING_SHAFT_PATROL.getType()){
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("污水管网维护");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        }else if (businessType == PatrolBusinessType.PIPE_NETWORK_PATROL.getType()){
            OrgSelDTO o1 = new OrgSelDTO();
            o1.setName("污水管网维护");
            if(om.containsKey(o1.getName())){
                o1.setOrgId(om.get(o1.getName()).getId());
                o1.setType(om.get(o1.getName()).getType());
            }
            res.add(o1);
        }
        return res;
    }




}
