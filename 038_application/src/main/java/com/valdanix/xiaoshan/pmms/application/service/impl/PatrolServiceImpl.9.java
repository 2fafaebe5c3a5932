package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.StartPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AreaPatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AutoStartNewPatrolDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolEndDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolItemTrailInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolResponse;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolTrailDetail;
import com.zalvefen.xiaoshan.pmms.api.enums.PatrolBusinessType;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DoubleUtils;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AreaPatrol;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemPatrolOrgTotal;
import com.valdanix.xiaoshan.pmms.application.dao.entity.Patrol;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolMapper;
import com.valdanix.xiaoshan.pmms.application.service.AreaPatrolService;
import com.valdanix.xiaoshan.pmms.application.service.PatrolService;
import com.valdanix.xiaoshan.pmms.application.util.DistributedLock;
import com.valdanix.xiaoshan.usercenter.api.enums.PostTypeEnum;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolServiceImpl extends ServiceImpl<PatrolMapper, Patrol> implements PatrolService {

	private static final Logger log = LoggerFactory.getLogger(PatrolServiceImpl.class);
	@Resource
	private MongoTemplate mongoTemplate;
	@Resource
	private EntityFeignApi entityFeignApi;
	@Resource
	private AreaPatrolService areaPatrolService;
	/**
	 * Used to compare dataTime with today's date in the same "yyyy-MM-dd" form.
	 */
	static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/**
	 * Builds one row per user for a given day, business type, item and org, summing the duration
	 * and mileage of on-duty patrols. Where sections apply, it also splits the sums into first and
	 * second section.
	 */
	@Override
	public List<PatrolTrailDetail> analysisTrail(Integer businessType, String dataTime, Long itemId, Long orgId){
		List<PatrolTrailDetail> patrolTrailDetailList = new ArrayList<>();
		List<ItemPatrolOrgTotal> dataList = new ArrayList<>();
		//根据业务类型、时间，河道/公园id、分局查询轨迹信息
		LocalDate localDate = LocalDate.parse(dataTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		LocalDateTime startTime = localDate.atStartOfDay(); // 获取当天的起始时间（00:00）
		LocalDateTime endTime = localDate.atTime(LocalTime.MAX); // 获取当天的结束时间（23:59:59）
		LambdaQueryWrapper<Patrol> lambdaQueryWrapper = new LambdaQueryWrapper<>();
		// Patrols are selected by end time, so one that started the day before but ended on
		// dataTime is counted. LocalTime.MAX makes the upper bound 23:59:59.999999999.
		lambdaQueryWrapper.ge(Patrol::getEndTime,startTime);
		lambdaQueryWrapper.le(Patrol::getEndTime,endTime);
		//业务类型
		lambdaQueryWrapper.eq(Patrol::getBusinessType,businessType);
		//分局id
		lambdaQueryWrapper.eq(Patrol::getOrgId, orgId);
		//河道/公园id
		lambdaQueryWrapper.eq(Patrol::getItemId, itemId);
		//是否上班期间
		lambdaQueryWrapper.eq(Patrol::getIsDuty, 1);
		//是否需要判断上下半段
		boolean ifJudgeSection [] = {false};
		//类型（河道1公园2）
		Integer type[] = {0};
		//是否保养
		Integer ifMaintain [] = {0};


		// Business types not listed here add no post-type filter and leave sections off, so only
		// the totals are filled.
		if(businessType == PatrolBusinessType.RIVER_CLEAN.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = true;
			type [0] = 1;
			ifMaintain[0] = 1;
		}else if(businessType == PatrolBusinessType.PARK_CLEAN.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = true;
			type[0] = 2;
			ifMaintain[0] = 1;
		}else if(businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = false;
		}else if(businessType == PatrolBusinessType.RIVER_APPLE_SNAIL.getType()){
			lambdaQueryWrapper.eq(Patrol::getPostType, PostTypeEnum.CLEANING.getType());
			ifJudgeSection[0] = false;
		}else if(businessType == PatrolBusinessType.RIVER_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = true;
			type[0] = 1;
		}else if(businessType == PatrolBusinessType.PARK_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = true;
			type[0] = 2;
		}else if(businessType == PatrolBusinessType.RIVER_APPLE_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = false;
		}else if(businessType == PatrolBusinessType.RIVER_NIGHT_REPAIR_PATROL.getType()){
			lambdaQueryWrapper.and(l->l.eq(Patrol::getPostType, PostTypeEnum.MAINTENANCE.getType())
					.or().eq(Patrol::getPostType, PostTypeEnum.PROFESSIONAL.getType()));
			ifJudgeSection[0] = false;
		}

		List<Patrol> patrolList = this.list(lambdaQueryWrapper);
		if(!CollectionUtils.isEmpty(patrolList)){
			Map<Long, AreaPatrol> areaPatrolMap = new HashMap<>();

			// 封装区域巡查ID
			List<AreaPatrol> areaPatrolList = areaPatrolService.list(new LambdaQueryWrapper<AreaPatrol>().in(AreaPatrol::getId, patrolList.stream().map(e -> e.getAreaPatrolId()).collect(Collectors.toSet())));
			if (!CollectionUtils.isEmpty(areaPatrolList)) {
				areaPatrolMap.putAll(areaPatrolList.stream().collect(Collectors.toMap(AreaPatrol::getId, Function.identity())));
			}

			if(ifJudgeSection[0]){
				Query query = new Query();
				// dataTime is matched as the raw "yyyy-MM-dd" string, so the aggregate collection
				// must store the day in that exact form.
				query.addCriteria(new Criteria("dataTime").is(dataTime));
				query.addCriteria(new Criteria("businessType").is(businessType));
				query.addCriteria(new Criteria("itemId").is(itemId));
				query.addCriteria(new Criteria("orgId").is(orgId));
				dataList.addAll(mongoTemplate.find(query, ItemPatrolOrgTotal.class, "patrol_item_org_day"));
			}
			//将查询到的数据转化成中间类
			patrolList.stream().collect(Collectors.groupingBy(e->e.getUserId())).forEach((k,v)->{
				PatrolTrailDetail dto = new PatrolTrailDetail();
				dto.setUserId(k);
				dto.setName(v.get(0).getUserName());

				// Single-element arrays let the forEach lambda below accumulate into values that
				// must be effectively final.
				Long duration [] = {0L};
				Double mileage [] = {0.0};
				Long firstSectionDuration [] = {0L};
				Double firstSectionMileage [] = {0.0};
				Long secondSectionDuration [] = {0L};
				Double secondSectionMileage [] = {0.0};
				// 封装区域巡查
				List<AreaPatrolDetail> areaPatrolDetails = new ArrayList<>();
				//计算里程、时间总和
				v.forEach(i->{
					// 封装查询的区域巡查ID
					if (areaPatrolMap != null && areaPatrolMap.containsKey(i.getAreaPatrolId())) {
						AreaPatrolDetail detail = new AreaPatrolDetail();
						detail.setAreaPatrolId(i.getAreaPatrolId());
						detail.setStartTime(areaPatrolMap.get(i.getAreaPatrolId()).getStartTime());
						detail.setEndTime(areaPatrolMap.get(i.getAreaPatrolId()).getEndTime());
						areaPatrolDetails.add(detail);
						// Removing the entry attaches each area patrol to only the first patrol
						// that references it. The map is shared across all user groups, so a later
						// user with the same area patrol ID does not list it again.
						areaPatrolMap.remove(i.getAreaPatrolId());
					}
					// s stays 0 when sections are not judged. Only s of 1 or 2 feeds a section;
					// any other value adds to the totals only.
					int s = 0;
					if(ifJudgeSection[0]){
						s = setSectionDate(businessType,i);
					}
					if (i.getDuration() != null) {
						duration[0] += i.getDuration();
						if (s == 1) {
							firstSectionDuration[0] += i.getDuration();
						} else if (s == 2) {
							secondSectionDuration[0] += i.getDuration();
						}
					}
					if (i.getMileage() != null) {
						mileage[0] += i.getMileage();
						if (s == 1) {
							firstSectionMileage[0] += i.getMileage();
						} else if (s == 2) {
							secondSectionMileage[0] += i.getMileage();
						}
					}
				});
				if(ifJudgeSection[0]){
					if(type[0] == 1 && ifMaintain[0] == 1){
						dto.setMaintainFirstSectionMileage(String.valueOf(DoubleUtils.fixNumber(firstSectionMileage[0],2)));
						dto.setMaintainSecondSectionMileage(String.valueOf(DoubleUtils.fixNumber(secondSectionMileage[0],2)));
						// A "-" replaces a section value in two cases: the day's aggregate record
						// exists but that section field is null, or no record exists and dataTime
						// is not today. For today with no record, the live sums are kept. Only the
						// first record is consulted.
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setMaintainFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setMaintainSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setMaintainFirstSectionMileage("-");
								dto.setMaintainSecondSectionMileage("-");
							}

						}
					}else if(type[0] == 1 && ifMaintain[0] == 0){
						dto.setPatrolFirstSectionMileage(String.valueOf(DoubleUtils.fixNumber(firstSectionMileage[0],2)));
						dto.setPatrolSecondSectionMileage(String.valueOf(DoubleUtils.fixNumber(secondSectionMileage[0],2)));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setPatrolFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setPatrolSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setPatrolFirstSectionMileage("-");
								dto.setPatrolSecondSectionMileage("-");
							}

						}
					}else if(type[0] == 2 && ifMaintain[0] == 1){
						dto.setMaintainFirstSectionDuration(String.valueOf(firstSectionDuration[0]));
						dto.setMaintainSecondSectionDuration(String.valueOf(secondSectionDuration[0]));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionDuration() == null){
								dto.setMaintainFirstSectionDuration("-");
							}
							if(dataList.get(0).getSecondSectionDuration() == null){
								dto.setMaintainSecondSectionDuration("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setMaintainFirstSectionDuration("-");
								dto.setMaintainSecondSectionDuration("-");
							}

						}
					}else if(type[0] == 2 && ifMaintain[0] == 0){
						dto.setPatrolFirstSectionMileage(String.valueOf(DoubleUtils.fixNumber(firstSectionMileage[0],2)));
						dto.setPatrolSecondSectionMileage(String.valueOf(DoubleUtils.fixNumber(secondSectionMileage[0],2)));
						dto.setPatrolFirstSectionDuration(String.valueOf(firstSectionDuration[0]));
						dto.setPatrolSecondSectionDuration(String.valueOf(secondSectionDuration[0]));
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setPatrolFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setPatrolSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setPatrolFirstSectionMileage("-");
								dto.setPatrolSecondSectionMileage("-");
							}

						}
						if(!CollectionUtils.isEmpty(dataList)){
							if(dataList.get(0).getFirstSectionMileage() == null){
								dto.setMaintainFirstSectionMileage("-");
							}
							if(dataList.get(0).getSecondSectionMileage() == null){
								dto.setMaintainSecondSectionMileage("-");
							}
						}else{
							if(!df2.format(LocalDate.now()).equals(dataTime)){
								dto.setMaintainFirstSectionMileage("-");
								dto.setMaintainSecondSectionMileage("-");
							}

						}
					}

				}

				// 封装区域巡查
				dto.setAreaPatrolIds(areaPatrolDetails);
				dto.setPatrolNum(v.size());
				// The total mileage is rounded by String.format with HALF_UP rounding, e.g. 3.456
				// becomes "3.46".
				dto.setMileage(String.format("%.2f",mileage[0]));
				dto.setDuration(duration[0]);
				patrolTrailDetailList.add(dto);
			});

		}
		return patrolTrailDetailList;

	}

	/**
	 * Returns the sub-patrols of one area patrol, each with its item name and trail. A null ID, or
	 * an area patrol with no sub-patrols, yields an empty list.
	 */
	@Override
	public List<AreaPatrolTrailDetail> trailByAreaPatrolId(Long areaPatrolId) {
		List<AreaPatrolTrailDetail> list = new ArrayList<>();
		//空值判断
		if(areaPatrolId != null){
			//根据区域巡查ID查找子巡查
			List<Patrol> patrolList = this.list(new LambdaQueryWrapper<Patrol>().eq(Patrol::getAreaPatrolId,areaPatrolId));
			if(!CollectionUtils.isEmpty(patrolList)){
				Map<Long, List<PatrolItemTrailInfo>> trailMap = new HashMap<>();

				//根据巡查ID查询巡查轨迹
				List<PatrolItemTrailInfo> trailList = getTrail(patrolList.stream().map(e->e.getId()).collect(Collectors.toList()));
				if(!CollectionUtils.isEmpty(trailList)){
					trailMap.putAll(trailList.stream().collect(Collectors.groupingBy(PatrolItemTrailInfo::getPatrolId)));
				}
				//获取河道、公园名称
				List<Integer> types = new ArrayList<>();
				types.add(EntityTypeEnum.RIVER.getType());
				types.add(EntityTypeEnum.PARK.getType());
				Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
				Map<Long,String> nMap = new HashMap<>();
				if(!CollectionUtils.isEmpty(result.getRet())){
					// Duplicate entity IDs keep the first name, because toMap would otherwise
					// throw IllegalStateException.
					nMap.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName,(t1,t2)->t1)));
				}
				patrolList.forEach(i->{
					AreaPatrolTrailDetail detail = new AreaPatrolTrailDetail();
					detail.setStartTime(i.getStartTime());
					detail.setEndTime(i.getEndTime());
					if(nMap != null && nMap.containsKey(i.getItemId())){
						detail.setItemName(nMap.get(i.getItemId()));
					}
					detail.setPatrolId(i.getId());
					if(trailMap != null && trailMap.containsKey(i.getId())){
						// Only the first trail record found for a patrol is used.
						detail.setTrail(trailMap.get(i.getId()).get(0).getTrail());
					}
					list.add(detail);
				});
			}
		}
		return list;
	}

	/**
	 * Ends the current sub-patrol and its area patrol, then opens a new area patrol and a new
	 * sub-patrol for the same user. All of this runs in one transaction under a per-area-patrol
	 * lock.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public PatrolResponse autoStartNewPatrol(AutoStartNewPatrolDTO request) {
		// 根据区域巡查ID查出区域巡查数据
		String key = "AREA_PATROL-" + request.getAreaPatrolId();
		AreaPatrol areaPatrol = areaPatrolService.getById(request.getAreaPatrolId());
		if (areaPatrol == null) {
			throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
		}

		// 1、根据ID查出最新的子巡查状态
		Patrol patrol = this.getById(request.getPatrolId());
		if (patrol == null) {
			throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_NULL);
		}
		if (areaPatrol.getEndTime() != null) {
			// 如果已经结束了，就不允许自动开启
			throw new UnifiedException("区域巡查ID为：" + areaPatrol.getId() + "的巡查已经结束，不可自动开启！");
		}
		// The finally block releases the lock on every exit, including the null returns. Any
		// exception, UnifiedException included, is rethrown as a new UnifiedException carrying
		// only the message, which triggers rollback.
		try {
			// Polls every 100 ms with no upper limit until the lock on this area patrol key is
			// obtained.
			boolean flag = DistributedLock.getLock(key, "1", 30);
			while (!flag) {
				Thread.sleep(100);
				flag = DistributedLock.getLock(key, "1", 30);
			}
			// 加锁后再次检查是否已经结束
			if (patrol.getEndTime() != null || areaPatrol.getEndTime() != null) {
				throw new UnifiedException(UnifiedExceptionEnum.HAD_FINISHED);
			}
			PatrolEndDTO patrolEndDTO = new PatrolEndDTO();
			// 2、自动结束上一条子巡查
			BeanUtils.copyProperties(request, patrolEndDTO);
			//封装巡查结束时间
			Map<String,LocalDateTime> timeMap = getAutoStartEndTime(request.getBusinessType());
			patrolEndDTO.setEndTime(timeMap.get("endTime"));
			// isAuto defaults to 1 when absent. The same value is passed on to the new sub-patrol
			// at the end.
			if (request.getIsAuto() == null) {
				patrolEndDTO.setIsAuto ( 1 );
			}else {
				patrolEndDTO.setIsAuto ( request.getIsAuto() );
			}

			boolean re = endPatrol(patrolEndDTO);
			// A false result returns null instead of throwing, so this path does not roll back the
			// transaction.
			if (!re) {
				return null;
			}
			// 更新区域巡查
			areaPatrol.setEndTime(timeMap.get("endTime"));
			// The isNull condition writes the end time only while the area patrol is still open. A
			// row closed in the meantime is left as it is.
			areaPatrolService.update(areaPatrol, new LambdaQueryWrapper<AreaPatrol>()
					.isNull(AreaPatrol::getEndTime)
					.eq(AreaPatrol::getId, request.getAreaPatrolId()));

			if (!areaPatrolService.endAreaPatrolById(request.getAreaPatrolId(), patrolEndDTO.getEndTime())) {
				return null;
			}

			// 3、结束子巡查后自动创建区域巡查并开启子巡查
			AreaPatrol area = new AreaPatrol();
			area.setStartTime(timeMap.get("startTime"));
			area.setCreator(areaPatrol.getCreator());
			area.setOrgId(areaPatrol.getOrgId());
			// 设置新的业务类型
			area.setBusinessType(request.getBusinessType());
			area.setUserName(areaPatrol.getUserName());
			area.setOrgName((areaPatrol).getOrgName());
			area.setCompanyName(areaPatrol.getCompanyName());
			// After a successful save, area.getId() holds the generated key that is used next.
			boolean result = areaPatrolService.save(area);
			if (!result) {
				throw new UnifiedException(UnifiedExceptionEnum.SAVE_AREA_PATROL_FAIL);
			}
			// This must run before the copy below so that StartPatrolDTO carries the new area
			// patrol ID instead of the ended one.
			request.setAreaPatrolId(area.getId());

			StartPatrolDTO startPatrolDTO = new StartPatrolDTO();
			BeanUtils.copyProperties(request, startPatrolDTO);
			// The user, org, post and company fields are taken from the ended sub-patrol, not from
			// the request. The new start time is the one from getAutoStartEndTime.
			return this.startSinglePatrol(startPatrolDTO, timeMap.get("startTime"), patrol.getPostType(), patrol.getOrgId(), patrol.getUserId(), patrol.getUserName(), patrol.getOrgName(), patrol.getCompanyName(), patrol.getOrgType(), patrolEndDTO.getIsAuto());
		} catch (Exception e) {
			log.error("自动开启区域巡查异常信息，{}", e.getMessage());
			throw new UnifiedException("自动开启区域巡查异常信息:" + e.getMessage());
		} finally {
			DistributedLock.releaseLock(key, "1");
		}
	}
}
