/*
 * Serves per-river patrol settings (daily number and compliance rate) for an organisation and
 * business type by joining the river list returned by the maintenance-info Feign API with stored
 * PatrolConfig rows. listAll builds one DTO for each maintained river and fills in stored values
 * where a row exists. save either updates a row by id or inserts a new row for an org, business
 * type and entity. When either sync flag is 1, syncData then copies the chosen values to the other
 * maintained rivers, inserts rows for rivers that lack one and deletes rows for rivers no longer
 * returned. save is transactional, so a failure in syncData also undoes the save.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolConfigRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.PatrolConfigSaveRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolConfigDTO;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.MaintenanceInfoFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.pmms.application.dao.entity.PatrolConfig;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.PatrolConfigMapper;
import com.valdanix.xiaoshan.pmms.application.service.PatrolConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class PatrolConfigServiceImpl extends ServiceImpl<PatrolConfigMapper, PatrolConfig> implements PatrolConfigService {

    /**
     * Remote client that is queried by org id; listAll and syncData both ask it only for the river
     * entity type.
     */
    @Resource
    private MaintenanceInfoFeignApi maintenanceInfoFeignApi;

    @Override
    public List<PatrolConfigDTO> listAll(PatrolConfigRequest patrolConfigRequest) {
        // Stays empty when the remote call is not successful or returns no entities.
        List<PatrolConfigDTO> configRs = new ArrayList<>();
        List<Integer> entityTypeList = new ArrayList();
        entityTypeList.add(EntityTypeEnum.RIVER.getType());
        Result<List<MaintenanceInfoResponse>> maintenanceInfoR = maintenanceInfoFeignApi.getByOrgId(patrolConfigRequest.getOrgId(), entityTypeList);
        if (Result.isSuccess(maintenanceInfoR)) {
            List<MaintenanceInfoResponse> maintenanceInfoResponses = maintenanceInfoR.getRet();
            //无维护信息
            if (CollectionUtils.isEmpty(maintenanceInfoResponses)) {
                return configRs;
            }
            // Keyed by related entity id; if two responses share an id the first one is kept, so
            // each river yields exactly one DTO.
            Map<Long, MaintenanceInfoResponse> maintenanceInfoResponseMap = maintenanceInfoResponses.stream().collect(Collectors.toMap(MaintenanceInfoResponse::getRelateId, t -> t, (t1, t2) -> t1));

            // The output order follows this map's key iteration, not the order of the remote
            // response.
            Set<Long> riverIds = maintenanceInfoResponseMap.keySet();
            //配置信息
            List<PatrolConfig> patrolConfigs = baseMapper.selectList(new LambdaQueryWrapper<PatrolConfig>()
                    .eq(PatrolConfig::getBusinessType, patrolConfigRequest.getBusinessId())
                    .eq(PatrolConfig::getOrgId, patrolConfigRequest.getOrgId())
            );

            // The query above matches the request's business id against the business type column.
            // This toMap has no merge function, so two stored rows with the same entity id make it
            // throw IllegalStateException; the code depends on one row per org, business type and
            // entity, which the insert path of save enforces.
            Map<Long, PatrolConfig> patrolConfigMap = patrolConfigs.stream().collect(Collectors.toMap(PatrolConfig::getEntityId, t -> t));

            // Rivers without a stored row still get a DTO, with id, daily number and compliance
            // rate left unset, so the caller sees every maintained river.
            riverIds.forEach(t -> {
                MaintenanceInfoResponse maintenanceInfoResponse = maintenanceInfoResponseMap.get(t);
                PatrolConfigDTO patrolConfigDTO = new PatrolConfigDTO();
                configRs.add(patrolConfigDTO);
                PatrolConfig patrolConfig = patrolConfigMap.get(t);
                patrolConfigDTO.setBusinessType(patrolConfigRequest.getBusinessId());
                patrolConfigDTO.setEntityId(t);
                patrolConfigDTO.setEntityType(maintenanceInfoResponse.getRelateType());
                patrolConfigDTO.setOrgId(patrolConfigRequest.getOrgId());
                patrolConfigDTO.setEntityName(maintenanceInfoResponse.getRelatedName());
                if (patrolConfig != null) {
                    patrolConfigDTO.setComplianceRate(patrolConfig.getComplianceRate());
                    patrolConfigDTO.setDailyNum(patrolConfig.getDailyNum());
                    patrolConfigDTO.setId(patrolConfig.getId());
                }
            });
        }
        return configRs;
    }

    @Override
    @Transactional
    public Boolean save(PatrolConfigSaveRequest request) {
        // Holds the row after saving so that syncData can copy its values and keep its id out of
        // the delete list.
        PatrolConfig patrolConfig = null;
        if (request.getId() != null) {
            // Update path: only compliance rate and daily number change; org, business type and
            // entity stay as stored.
            patrolConfig = baseMapper.selectById(request.getId());
            if (patrolConfig == null) {
                throw new UnifiedException(UnifiedExceptionEnum.PATROL_CONFIG_NOT_EXIST);
            }
            patrolConfig.setComplianceRate(request.getComplianceRate());
            patrolConfig.setDailyNum(request.getDailyNum());
            baseMapper.updateById(patrolConfig);
        } else {
            patrolConfig = new PatrolConfig();
            // The insert path rejects a second row for the same business type, org and entity,
            // which keeps the one-row-per-entity rule that listAll and syncData rely on.
            PatrolConfig patrolConfigExist = baseMapper.selectOne(new LambdaQueryWrapper<PatrolConfig>()
                    .eq(PatrolConfig::getBusinessType, request.getBusinessType())
                    .eq(PatrolConfig::getOrgId, request.getOrgId())
                    .eq(PatrolConfig::getEntityId, request.getEntityId()));
            if (patrolConfigExist != null) {
                throw new UnifiedException(UnifiedExceptionEnum.PATROL_CONFIG_EXIST);
            }
            // Copies same-named properties from the request; entity type is then set to river
            // whatever the request held.
            BeanUtils.copyProperties(request, patrolConfig);
            patrolConfig.setEntityType(EntityTypeEnum.RIVER.getType());
            baseMapper.insert(patrolConfig);
        }
        // Sync runs only when at least one flag is exactly 1; null or any other value means no
        // sync.
        boolean isSyncData = isSyncData(request.getIsSyncDailyNun(), request.getIsSyncComplianceRate());
        if (isSyncData) {
            syncData(patrolConfig, request.getIsSyncDailyNun(), request.getIsSyncComplianceRate());
        }

        return true;
    }

    /**
     * Returns true when either flag equals 1, so both (0, 1) and (1, null) yield true, and (null,
     * 0) yields false.
     */
    private Boolean isSyncData(Integer isSyncDailyNum, Integer isSyncComplianceRate) {
        boolean flag = false;
        if (isSyncComplianceRate != null && isSyncComplianceRate.equals(1)) {
            flag = true;
        }
        if (!flag) {
            if (isSyncDailyNum != null && isSyncDailyNum.equals(1)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Makes the org's configs for this business type match the current river list. It updates or
     * inserts a row for every other maintained river using the saved values, and it deletes rows
     * whose entity is no longer maintained. All of this runs inside save's transaction.
     */
    private Boolean syncData(PatrolConfig patrolConfig, Integer isSyncDailyNum, Integer isSyncComplianceRate) {
        List<Integer> entityTypeList = new ArrayList();
        entityTypeList.add(EntityTypeEnum.RIVER.getType());
        Result<List<MaintenanceInfoResponse>> maintenanceInfoR = maintenanceInfoFeignApi.getByOrgId(patrolConfig.getOrgId(), entityTypeList);
        List<Long> syncEntityIds = new ArrayList<>();
        // A failed remote call throws an unchecked exception, so the @Transactional save around
        // this method is rolled back.
        if (!Result.isSuccess(maintenanceInfoR)) {
            throw new UnifiedException(UnifiedExceptionEnum.PATROL_CONFIG_SAVE_ERROR_FOR_SYNC);
        }
        List<MaintenanceInfoResponse> responses = maintenanceInfoR.getRet();

        if (!CollectionUtils.isEmpty(responses)) {
            syncEntityIds.addAll(responses.stream().map(t -> t.getRelateId()).collect(Collectors.toList()));
        }
        List<PatrolConfig> insertConfigs = new ArrayList<>();
        List<PatrolConfig> updateConfigs = new ArrayList<>();
        List<Long> deleteConfigIds = new ArrayList<>();
        List<Long> updateConfigIds = new ArrayList<>();
        // This is read after the save, so on the insert path the new row is already among these
        // configs.
        List<PatrolConfig> configs = baseMapper.selectList(new LambdaQueryWrapper<PatrolConfig>()
                .eq(PatrolConfig::getBusinessType, patrolConfig.getBusinessType())
                .eq(PatrolConfig::getOrgId, patrolConfig.getOrgId())
        );
        Map<Long, PatrolConfig> entityIdConfigMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(configs)) {
            entityIdConfigMap.putAll(configs.stream().collect(Collectors.toMap(PatrolConfig::getEntityId, t -> t)));
            // Every existing id starts out as a delete candidate; ids kept for update, and the
            // saved config's own id, are taken out later.
            deleteConfigIds.addAll(configs.stream().map(t -> t.getId()).collect(Collectors.toList()));
        }
        // With no maintained rivers, every config of this business type and org is deleted,
        // including the row that was just saved.
        if (CollectionUtils.isEmpty(syncEntityIds)) {
            baseMapper.delete(new LambdaUpdateWrapper<PatrolConfig>()
                    .eq(PatrolConfig::getBusinessType, patrolConfig.getBusinessType())
                    .eq(PatrolConfig::getOrgId, patrolConfig.getOrgId())
            );
        } else {
            syncEntityIds.forEach(t -> {
                // The saved config's own river is skipped here; its row is kept from deletion in
                // the else branch.
                if (!t.equals(patrolConfig.getEntityId())) {
                    PatrolConfig patrolConfigItem = entityIdConfigMap.get(t);
                    if (patrolConfigItem != null) {
                        // 更新已有数据
                        PatrolConfig updateItem = new PatrolConfig();
                        // The update object carries only the id and the fields being synced;
                        // values that are not synced are not set on it.
                        updateItem.setId(patrolConfigItem.getId());
                        if (isSyncDailyNum != null && isSyncDailyNum.equals(1)) {
                            updateItem.setDailyNum(patrolConfig.getDailyNum());
                        }
                        if (isSyncComplianceRate != null && isSyncComplianceRate.equals(1)) {
                            updateItem.setComplianceRate(patrolConfig.getComplianceRate());
                        }
                        updateConfigs.add(updateItem);
                        updateConfigIds.add(patrolConfigItem.getId());
                    } else {
                        // 新增数据
                        PatrolConfig insertItem = new PatrolConfig();
                        // A new row gets only the synced values, so if just one flag is 1 the
                        // other of daily number and compliance rate stays unset; entity type, org,
                        // business type and type are copied from the saved config.
                        if (isSyncDailyNum != null && isSyncDailyNum.equals(1)) {
                            insertItem.setDailyNum(patrolConfig.getDailyNum());
                        }
                        if (isSyncComplianceRate != null && isSyncComplianceRate.equals(1)) {
                            insertItem.setComplianceRate(patrolConfig.getComplianceRate());
                        }
                        insertItem.setEntityType(patrolConfig.getEntityType());
                        insertItem.setEntityId(t);
                        insertItem.setOrgId(patrolConfig.getOrgId());
                        insertItem.setBusinessType(patrolConfig.getBusinessType());
                        insertItem.setType(patrolConfig.getType());
                        insertConfigs.add(insertItem);

                    }
                } else {
                    updateConfigIds.add(patrolConfig.getId());
                }
            });

            // Example: stored ids 10, 11 and 12 for rivers A, B and C, where A is the saved
            // config. Maintained rivers A, B and D give updateConfigIds {10, 11} and one insert
            // for D, so only 12 is deleted.
            if (!CollectionUtils.isEmpty(deleteConfigIds) && !CollectionUtils.isEmpty(updateConfigIds)) {
                deleteConfigIds.removeAll(updateConfigIds);
            }
            if (!CollectionUtils.isEmpty(insertConfigs)) {
                saveBatch(insertConfigs);
            }
            if (!CollectionUtils.isEmpty(updateConfigs)) {
                // Each item has the id of an existing row, so saveOrUpdateBatch updates these
                // rows.
                saveOrUpdateBatch(updateConfigs);
            }
            if (!CollectionUtils.isEmpty(deleteConfigIds)) {
                baseMapper.deleteBatchIds(deleteConfigIds);
            }
        }


        return true;
    }
}
