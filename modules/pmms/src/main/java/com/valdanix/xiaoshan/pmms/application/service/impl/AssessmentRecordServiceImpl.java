/*
 * Manages assessment-score records for organizations: creating and editing them, listing and
 * paging them with filters, building per-organization score summaries, and assembling detail
 * views. Records are read and written through the MyBatis-Plus base service. Organization, staff,
 * inspection-object, file and event data come from remote Feign clients, and each client's Result
 * list is turned into id- or name-keyed maps. Those maps then supply display names for DTOs that
 * BeanUtils copies from the stored records. Nothing is cached between calls, so every method
 * fetches the lookups it needs again.
 */
package com.valdanix.xiaoshan.pmms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordExcelRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordListRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordPageRequest;
import com.zalvefen.xiaoshan.pmms.api.dto.request.AssessmentRecordSave;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordDetailDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordDetailList;
import com.zalvefen.xiaoshan.pmms.api.dto.response.AssessmentRecordPageDTO;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserSel;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgValidInfo;
import com.zalvefen.xiaoshan.pmms.api.dto.response.PatrolObj;
import com.zalvefen.xiaoshan.pmms.api.enums.AssessmentSourceEnum;
import com.zalvefen.xiaoshan.pmms.api.enums.OrgName;
import com.zalvefen.xiaoshan.pmms.api.enums.UnifiedExceptionEnum;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfList;
import com.valdanix.xiaoshan.event.api.dto.response.EventDetailDTO;
import com.valdanix.xiaoshan.event.api.rpc.EventFeignApi;
import com.valdanix.xiaoshan.event.api.rpc.OrgUserConfigFeignApi;
import com.valdanix.xiaoshan.pmms.application.dao.entity.AssessmentRecord;
import com.valdanix.xiaoshan.pmms.application.dao.mapper.AssessmentRecordMapper;
import com.valdanix.xiaoshan.pmms.application.service.AssessmentRecordService;
import com.valdanix.xiaoshan.pmms.application.service.OrgValidConfService;
import com.valdanix.xiaoshan.pmms.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.enums.OrgTypeEnum;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 河道考核积分记录表 服务实现类
 * </p>
 *
 */
@Service
public class AssessmentRecordServiceImpl extends ServiceImpl<AssessmentRecordMapper, AssessmentRecord> implements AssessmentRecordService {
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private EntityFeignApi entityFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Prefix placed in front of a file's storage address to form its online preview link in
     * findOneById.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    @Resource
    private OrgUserConfigFeignApi orgUserConfigFeignApi;
    @Resource
    private EventFeignApi eventFeignApi;

    /**
     * Sends notifications to the assessed user, and optionally the organization leader, but only
     * when a record is newly created in saveAndModify.
     */
    @Resource
    private MsgV2Helper msgV2Helper;

    /**
     * Supplies the organizations configured as valid for a date range, optionally narrowed to one
     * name; selList and recordList both use it.
     */
    @Resource
    private OrgValidConfService orgValidConfService;

    /**
     * Builds the organization choices for a date range from two sources: supervision and
     * maintenance organizations from the organization service, and organizations configured as
     * valid for the range. The merged result has one entry per organization name, sorted by name.
     */
    @Override
    public List<OrgValidInfo> selList(String startDate,String endDate) {
        List<OrgValidInfo> list = new ArrayList<>();
        Map<String, List<OrgSelDTO>> allOrgMap = new HashMap<>();
        // The same response serves two purposes: the name-grouped lookup used later to fill
        // leaders, and the candidate list built just below.
        Result<List<OrgSelDTO>> rc = orgFeignApi.getOrgByType(null,null);
        if (!CollectionUtils.isEmpty(rc.getRet())){
            allOrgMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(OrgSelDTO::getOrgName)));
            rc.getRet().forEach(o->{
                // The organization type is compared in its wrapped form, with a colon on each side
                // of the enum's type value, so a raw unwrapped type would match neither branch.
                if (o.getType().equals(":"+OrgTypeEnum.ORG_SUPERVISION.getType()+":")){
                    OrgValidInfo org = new OrgValidInfo();
                    org.setOrgName(o.getOrgName());
                    org.setUserId(o.getUserId());
                    org.setUserName(o.getUserName());
                    list.add(org);
                }else if(o.getType().equals(":"+OrgTypeEnum.ORG_MAINTENANCE.getType()+":")){
                    // Maintenance organizations whose names appear in OrgName.getList() are left
                    // out; supervision organizations are always kept.
                    if (!OrgName.getList().contains(o.getOrgName())){
                        OrgValidInfo org = new OrgValidInfo();
                        org.setOrgName(o.getOrgName());
                        org.setUserId(o.getUserId());
                        org.setUserName(o.getUserName());
                        list.add(org);
                    }

                }
            });

        }

        // A null name argument asks for every configured organization in the range, not one
        // specific name.
        List<OrgValidInfo> orgList = orgValidConfService.getOrgListByDate(startDate,endDate,null);
        if (!CollectionUtils.isEmpty(orgList)){
            orgList.forEach(i->{
                // Returning from the lambda only skips this element, so the hard-coded center name
                // is dropped while the rest of the loop goes on.
                if (i.getOrgName().equals("萧山区水设施河道中心")){
                    return;
                }
             // When several organizations share a name, the leader comes from the first entry of
             // that name's group, which follows the order of the service response.
             if (allOrgMap!=null && allOrgMap.containsKey(i.getOrgName())){
                 i.setUserName(allOrgMap.get(i.getOrgName()).get(0).getUserName());
                 i.setUserId(allOrgMap.get(i.getOrgName()).get(0).getUserId());
             }
             list.add(i);
            });
        }

        if (!CollectionUtils.isEmpty(list)){
          // The TreeSet keyed on orgName keeps the first element added for each name and ignores
          // later ones. Entries from the organization service were added first, so they win over
          // configured entries with the same name. The set's natural String order becomes the
          // final sort order.
          return   list.stream().collect(
                    Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrgValidInfo::getOrgName))), ArrayList::new));
        }

        return list;

    }

    /**
     * Maps a patrol category code to inspection entity types and returns those entities as id/name
     * pairs. Codes 4, 6 and 9 return an empty list without a remote call. Any code outside 1 to 9
     * sends an empty type list to getByType.
     */
    @Override
    public List<PatrolObj> getPatrolObj(Integer type) {
        List<PatrolObj> list = new ArrayList<>();
        List<Integer> typeList = new ArrayList<>();
        if(type == 1){
            // 河道
            typeList.add(EntityTypeEnum.RIVER.getType());
        }else if(type == 2){
            // 公园
            typeList.add(EntityTypeEnum.PARK.getType());
        }else if(type == 3){
            // 泵闸站
            typeList.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
            // Category 3 covers two entity types, so entities of both kinds appear in its result.
            typeList.add(EntityTypeEnum.GATE_STATION.getType());
        }else if(type == 4){
            return list;
        }else if(type == 5){
            // 净水设施
            typeList.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
        }else if(type == 6){
            return list;
        }else if(type == 7){
            // 桥梁
            typeList.add(EntityTypeEnum.BRIDGE.getType());
        }else if(type == 8){
            typeList.add(EntityTypeEnum.BUILDINGS.getType());
        }else if(type == 9){
            return list;
        }

        // Only id and name are copied; the order follows the entity service response.
        Result<List<EntityDTO>> entityResult = entityFeignApi.getByType(typeList);
        if (!CollectionUtils.isEmpty(entityResult.getRet())){
            entityResult.getRet().stream().forEach(i->{
                PatrolObj o = new PatrolObj();
                o.setItemId(i.getId());
                o.setItemName(i.getName());
                list.add(o);
            });
        }

        return list;
    }

    /**
     * Produces one score-summary row per organization entry, in two passes through loadData. The
     * first pass uses organizations configured as valid for the request range and applies the
     * deletion-time rule. The second uses organizations from getOrgByType without that rule. An
     * organization found in both passes gets rows from each.
     */
    @Override
    public List<AssessmentRecordPageDTO> recordList(AssessmentRecordPageRequest request) {
        List<AssessmentRecordPageDTO> list = new ArrayList<>();
        Map<Long, OrgUserConfList> userMap = new HashMap<>();
        Map<Long, String> uMap = new HashMap<>();
        Map<Long, List<AssessmentRecord>> recordMap = new HashMap<>();
        // 构造数据
        // 获取所有的组织名称
        Map<String, List<OrgSelDTO>> map = new HashMap<>();
        // Grouped by name because loadData receives only a name and expands it into every
        // organization entry that shares it.
        Result<List<OrgSelDTO>> res = orgFeignApi.getAllOrgByTypes();
        if (!CollectionUtils.isEmpty(res.getRet())){
            map.putAll(res.getRet().stream().collect(Collectors.groupingBy(OrgSelDTO::getOrgName)));
        }

        // 获取用户信息
        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(ur.getRet())){
            // Staff id to name; Collectors.toMap without a merge function throws
            // IllegalStateException if two staff share an id.
            uMap.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,OrgStaffDTO::getName)));
        }

        // Organization id to its configured center-user entry for data-list type 2; loadData
        // resolves the center user's name through the staff map.
        Result<List<OrgUserConfList>> ls = orgUserConfigFeignApi.getDataList(2);
        if (!CollectionUtils.isEmpty(ls.getRet())){
            userMap.putAll(ls.getRet().stream().collect(Collectors.toMap(OrgUserConfList::getOrgId, Function.identity())));
        }

        // 获取所有得分数据
        LambdaQueryWrapper<AssessmentRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The bounds are inclusive on both ends and only rows with isDeleted 0 count; every
        // organization's records are loaded here and split by orgId afterwards.
        lambdaQueryWrapper.ge(AssessmentRecord::getAssessmentDate,request.getStartTime())
                .le(AssessmentRecord::getAssessmentDate,request.getEndTime())
                .eq(AssessmentRecord::getIsDeleted,0);
        List<AssessmentRecord> recordList = list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(recordList)){
            // loadData looks up this map by orgId, so organizations with no records in the range
            // keep zero scores.
            recordMap.putAll(recordList.stream().collect(Collectors.groupingBy(AssessmentRecord::getOrgId)));
        }

        // An empty orgName is turned into null so the service returns every configured
        // organization instead of filtering on an empty name.
        List<OrgValidInfo> orgValidInfoList = orgValidConfService.getOrgListByDate(request.getStartTime(),request.getEndTime(),StringUtils.isNotEmpty(request.getOrgName())?request.getOrgName():null);
        if (!CollectionUtils.isEmpty(orgValidInfoList)){
            orgValidInfoList.stream().filter(e->!e.getOrgName().equals("萧山区水设施河道中心")).forEach(i->{
                // The date-only start time gets " 00:00:00" appended so loadData can parse it with
                // its seconds pattern; a start of 2020-05-01, for example, becomes 2020-05-01
                // 00:00:00.
                loadData(map,i.getOrgName(),userMap,uMap,recordMap,list,OrgTypeEnum.ORG_MAINTENANCE.getType(),request.getStartTime()+" 00:00:00");
            });
        }

        // Second pass: organizations directly from the organization service, selected below by the
        // requested name or by type.
        Result<List<OrgSelDTO>> sur = orgFeignApi.getOrgByType(null,null);
        List<OrgSelDTO> l = new ArrayList<>();
        if (!CollectionUtils.isEmpty(sur.getRet())){
            // When a name is given, every organization with exactly that name is taken, whatever
            // its type.
            if(StringUtils.isNotEmpty(request.getOrgName())){
                l = sur.getRet().stream().filter(e->e.getOrgName().equals(request.getOrgName())).collect(Collectors.toList());
            }else{
                // Without a name, this uses the same rule as selList: every supervision
                // organization, plus maintenance organizations not in OrgName.getList().
                for (OrgSelDTO i : sur.getRet()) {
                    if (i.getType().equals(":"+OrgTypeEnum.ORG_SUPERVISION.getType()+":")){
                        if (StringUtils.isNotEmpty(request.getOrgName())){
                            if (i.getOrgName().equals(request.getOrgName())){
                                l.add(i);
                                break;
                            }
                        }else{
                            l.add(i);
                        }

                    }else if(i.getType().equals(":"+OrgTypeEnum.ORG_MAINTENANCE.getType()+":")){
                        if (!OrgName.getList().contains(i.getOrgName())){
                            if (StringUtils.isNotEmpty(request.getOrgName())){
                                if (i.getOrgName().equals(request.getOrgName())){
                                    l.add(i);
                                    break;
                                }
                            }else{
                                l.add(i);
                            }
                        }
                    }
                }
            }

        }

        if(!CollectionUtils.isEmpty(l)){
            l.forEach(i->{
                // A null start date makes loadData include organization entries whether or not
                // they are marked deleted.
                loadData(map,i.getOrgName(),userMap,uMap,recordMap,list,OrgTypeEnum.ORG_MAINTENANCE.getType(),null);
            });
        }


        if (!CollectionUtils.isEmpty(list)){
            // Sorted by orderField ascending, with rows lacking an order value placed at the end.
            list.sort(Comparator.comparing(AssessmentRecordPageDTO::getOrderField,Comparator.nullsLast(Long::compareTo)));
        }


        return list;
    }

    /**
     * Creates a record when the request has no id and updates one otherwise. Both branches resolve
     * the organization id from the organization name. Only creation sends notifications, and only
     * update enforces the creator check and the seven-day window. Returns true or throws.
     */
    @Override
    public Boolean saveAndModify(AssessmentRecordSave request) {
        Boolean result = true;
        AssessmentRecord record = new AssessmentRecord();
        Map<String, List<OrgDTO>> orgMap = new HashMap<>();
        // The current user is required because it becomes the creator and is compared against the
        // stored creator on update.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null){
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // Picture and video ids are stored as one comma-joined string, for example [7, 9] becomes
        // "7,9"; findOneById splits on commas to read them back. An empty list is stored as "".
        if (!CollectionUtils.isEmpty(request.getPic())){
            record.setPic(StringUtils.join(request.getPic(),","));
        }else{
            record.setPic("");
        }

        if (!CollectionUtils.isEmpty(request.getVideo())){
            record.setVideo(StringUtils.join(request.getVideo(),","));
        }else{
            record.setVideo("");
        }
        // Organizations grouped by display name, so a name shared by several organizations maps to
        // several entries.
        Result<List<OrgDTO>> rc = orgFeignApi.getAllOrg(null,null);
        if (!CollectionUtils.isEmpty(rc.getRet())){
            orgMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(e->e.getName())));
        }
        Long userId = dto.getId();
        // 新增
        if (request.getId() == null){
            BeanUtils.copyProperties(request,record);
            record.setCreator(userId);
            // An event-disposal assessment must name its event; direct reports may leave eventId
            // null.
            if(request.getAssessmentSource().equals(AssessmentSourceEnum.EVENT_DISPOSE.getType())){
                if(request.getEventId() == null){
                    throw new UnifiedException(UnifiedExceptionEnum.EVENT_ID_NOT_NULL);
                }
            }

            // With one matching organization its id is used; with several, the highest id wins, so
            // ids 12 and 30 give 30. An unknown name leaves orgId as whatever was copied from the
            // request.
            if (orgMap!=null && orgMap.containsKey(request.getOrgName())){
                if (orgMap.get(request.getOrgName()).size()==1){
                    record.setOrgId(orgMap.get(request.getOrgName()).get(0).getId());
                }else{
                    record.setOrgId(orgMap.get(request.getOrgName()).stream().sorted(Comparator.comparing(OrgDTO::getId).reversed()).collect(Collectors.toList()).get(0).getId());
                }
            }
            // Notification happens only after the save, and only when an assessed user is set.
            result = save(record);
           if (record.getAssessmentUser()!=null){
               // Assessment type 1 is sent as a negative score and any other type as positive:
               // deductedPoint 3 with type 1 sends -3, while type 2 sends 3.
               Integer score = record.getAssessmentType() == 1? 0-record.getDeductedPoint() : record.getDeductedPoint();
               if (record.getOrgLeader()!=null){
                   // The leader is included as a recipient only when the record names one.
                   msgV2Helper.send(record.getDeductedDescription(),score,record.getAssessmentSource(),record.getOrgLeader(),record.getAssessmentUser());
               }else{
                   msgV2Helper.send(record.getDeductedDescription(),score,record.getAssessmentSource(),record.getAssessmentUser());
               }
           }

        }else{
            // The record must exist, and the id check comes before any field copying.
            AssessmentRecord info = getById(request.getId());
            if (info == null){
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Only the user who created a record may edit it; longValue comparison avoids
            // comparing the Long objects by reference.
            if (info.getCreator().longValue() != userId.longValue()){
                throw new UnifiedException(UnifiedExceptionEnum.INSPECT_USER_NOT_SAME);
            }

            // The new record carries every copied request field and the same creator id. Fields
            // the request leaves null are handed to updateById as nulls, and the base framework
            // decides how to treat them.
            BeanUtils.copyProperties(request,record);
            record.setCreator(userId);

            if (orgMap!=null && orgMap.containsKey(request.getOrgName())){
                if (orgMap.get(request.getOrgName()).size()==1){
                    record.setOrgId(orgMap.get(request.getOrgName()).get(0).getId());
                }else{
                    record.setOrgId(orgMap.get(request.getOrgName()).stream().sorted(Comparator.comparing(OrgDTO::getId).reversed()).collect(Collectors.toList()).get(0).getId());
                }
            }

            // The assessment date must be yyyy-MM-dd, or parsing throws DateTimeParseException.
            // The check uses the submitted date, not the stored one.
            LocalDate startDate = LocalDate.parse(record.getAssessmentDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));

            LocalDate now = LocalDate.now();
            // d counts whole days from the assessment date to today: seven days back passes, eight
            // days back fails, and a future date gives a negative d that passes.
            long d = startDate.until(now, ChronoUnit.DAYS);
            if (d > 7){
                throw new UnifiedException(UnifiedExceptionEnum.SEVEN_DAY_LIMIT);
            }
            // Zero affected rows is treated as a failed save even though existence was checked
            // above.
            int i = baseMapper.updateById(record);
            if (i<=0){
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAIL);
            }
        }
        // On the update path result stays true, so this only catches a false return from save.
        if (!result){
            throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAIL);
        }
        return result;
    }

    /**
     * Removes records through the mapper by id list; true when at least one row was affected.
     */
    @Override
    public Boolean deleteBatches(List<Long> ids) {
        return baseMapper.deleteBatchIds(ids) > 0;
    }

    /**
     * Loads one record and fills display data: organization name, leader and assessed-user names,
     * inspection object name, file details for pictures and videos, and event name and code.
     * Throws DATA_NOT_EXIST when the id is unknown.
     */
    @Override
    public AssessmentRecordDetailDTO findOneById(Long id) {
        AssessmentRecordDetailDTO dto = new AssessmentRecordDetailDTO();
        AssessmentRecord info = getById(id);
        if (info == null){
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        BeanUtils.copyProperties(info,dto);
        Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
        if (!CollectionUtils.isEmpty(rc.getRet())){
            // The whole organization list is fetched and searched for the record's orgId; a null
            // orgId matches nothing, so the name stays unset.
            List<OrgDTO> o = rc.getRet().stream().filter(e -> dto.getOrgId() != null && e.getId().longValue() == dto.getOrgId().longValue()).collect(Collectors.toList());
            if (!o.isEmpty()){
                dto.setOrgName(o.get(0).getName());
            }
        }
        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(ur.getRet())){
            // Names are set only for ids found in the staff map; missing ids leave the name fields
            // null.
            Map<Long, String> uMap = ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,OrgStaffDTO::getName));
            if (uMap.containsKey(dto.getOrgLeader())){
                dto.setOrgLeaderName(uMap.get(dto.getOrgLeader()));
            }
            if (uMap.containsKey(dto.getAssessmentUser())){
                dto.setAssessmentUserName(uMap.get(dto.getAssessmentUser()));
            }
        }

        // The item name comes from the combined entity lookup covering every patrol category that
        // has entity types.
        Map<Long, String> entityMap = getEntityMap();
        if (entityMap!=null && entityMap.get(dto.getItemId())!=null){
            dto.setItemName(entityMap.get(dto.getItemId()));
        }

        if (StringUtils.isNotEmpty(info.getPic())){
            List<FileDetailDTO> pic = new ArrayList<>();

            // The stored comma-joined ids are split and resolved by the file service. The file URL
            // is the storage master URL plus the fid, and the preview URL is onlinePreviewUrl in
            // front of that same string.
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(info.getPic().split(",")));
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                for (FileRecordDto item : fileResult.getRet()) {
                    FileDetailDTO file = new FileDetailDTO();
                    file.setFileId(item.getId());
                    file.setSuffix(item.getSuffix());
                    String filePath = item.getSeaWeedfsMasterUrl() + item.getFid();
                    file.setFileUrl(filePath);
                    file.setFileName(item.getFileName());
                    file.setFileSize(item.getFileSize());
                    file.setPreviewUrl(onlinePreviewUrl+ item.getSeaWeedfsMasterUrl() + item.getFid());
                    pic.add(file);
                }
                // The picture list is set only when the file service returns entries; otherwise
                // pic stays as copied from the record, if anything.
                dto.setPic(pic);
            }
        }

        if (StringUtils.isNotEmpty(info.getVideo())){
            List<FileDetailDTO> video = new ArrayList<>();
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(info.getVideo().split(",")));
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                for (FileRecordDto item : fileResult.getRet()) {
                    FileDetailDTO file = new FileDetailDTO();
                    file.setFileId(item.getId());
                    file.setSuffix(item.getSuffix());
                    String filePath = item.getSeaWeedfsMasterUrl() + item.getFid();
                    file.setFileUrl(filePath);
                    file.setFileName(item.getFileName());
                    file.setFileSize(item.getFileSize());
                    file.setPreviewUrl(onlinePreviewUrl+ item.getSeaWeedfsMasterUrl() + item.getFid());
                    video.add(file);
                }
                dto.setVideo(video);
            }
        }
        // Event name and code are looked up only for records linked to an event; a null response
        // body leaves them unset.
        if(dto.getEventId()!=null){
            Result<EventDetailDTO> res = eventFeignApi.getEventById(dto.getEventId());
            if(res.getRet()!=null){
                dto.setEventName(res.getRet().getName());
                dto.setEventCode(res.getRet().getCode());
            }

        }

        return dto;
    }

    /**
     * Export listing; all filtering and enrichment happen in getAllRecordList.
     */
    @Override
    public List<AssessmentRecordDetailList> recordDetailList(AssessmentRecordExcelRequest request) {
       return   getAllRecordList(request);
    }

    // 获取所有数据
    public List<AssessmentRecordDetailList> getAllRecordList(AssessmentRecordExcelRequest request){
        // Returns every non-deleted record of one organization in the date range, with the
        // optional filters applied, as display rows with names resolved and deductions shown
        // negative.
        List<AssessmentRecordDetailList> list = new ArrayList<>();
        // An organization id is mandatory here, unlike the paged listing, so an export always
        // covers a single organization.
        if(request.getOrgId() == null){
            throw new UnifiedException(UnifiedExceptionEnum.ORG_ID_NOT_NULL);
        }
        LambdaQueryWrapper<AssessmentRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(AssessmentRecord::getOrgId,request.getOrgId())
                .ge(AssessmentRecord::getAssessmentDate,request.getStartTime())
                .le(AssessmentRecord::getAssessmentDate,request.getEndTime())
                .eq(AssessmentRecord::getIsDeleted,0);
        if (request.getType() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getType,request.getType());
        }
        if (request.getAssessmentUser() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getAssessmentUser,request.getAssessmentUser());
        }
        if (request.getItemId() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getItemId,request.getItemId());
        }
        if (request.getOrgLeader() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getOrgLeader,request.getOrgLeader());
        }
        // Any exportType other than 0 limits the result to the listed exportIds; 0 exports
        // everything matching the other filters.
        if(request.getExportType() != 0){
            lambdaQueryWrapper.in(AssessmentRecord::getId,request.getExportIds());
        }

        // Lookups are fetched only when at least one record matches, which saves the remote calls
        // for empty results.
        List<AssessmentRecord> records = list(lambdaQueryWrapper);
        if (!CollectionUtils.isEmpty(records)){

            Map<Long, OrgDTO> orgMap = new HashMap<>();
            // 获取组织信息
            Result<List<OrgDTO>> rc = orgFeignApi.getByIds(null);
            if (!CollectionUtils.isEmpty(rc.getRet())){
                orgMap = rc.getRet().stream().collect(Collectors.toMap(OrgDTO::getId,Function.identity()));
            }

            // 获取用户信息
            Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
            Map<Long,String> uMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(ur.getRet())){
                uMap = ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,OrgStaffDTO::getName));
            }

            // 获取巡查对象信息
            Map<Long, String> entityMap = getEntityMap();

            for (AssessmentRecord record : records) {
                AssessmentRecordDetailList dto = new AssessmentRecordDetailList();
                BeanUtils.copyProperties(record,dto);
                // Type-1 records are deductions and are shown negative, so a stored 5 is exported
                // as -5; other types keep their sign.
                if (record.getAssessmentType() != null && record.getAssessmentType() == 1){
                    dto.setDeductedPoint(record.getDeductedPoint()*-1);
                }
                if (orgMap!=null && orgMap.get(record.getOrgId())!=null){
                    dto.setOrgName(orgMap.get(record.getOrgId()).getName());
                }
                if (record.getAssessmentSource()!=null){
                    // Source 1 is labeled as direct reporting and any other non-null source as
                    // event disposal; a null source leaves the label unset.
                    dto.setAssessmentSourceName(record.getAssessmentSource() == 1 ? "直接填报" : "事件处置");
                }
                if (uMap!=null){
                    if (uMap.get(record.getAssessmentUser())!=null){
                        dto.setAssessmentUserName(uMap.get(record.getAssessmentUser()));
                    }
                    if (uMap.get(record.getOrgLeader())!=null){
                        dto.setOrgLeaderName(uMap.get(record.getOrgLeader()));
                    }
                    if (uMap.get(record.getCreator())!=null){
                        dto.setCreatorName(uMap.get(record.getCreator()));
                    }
                }
                if (entityMap!=null && entityMap.get(record.getItemId())!=null){
                    dto.setItemName(entityMap.get(record.getItemId()));
                }
                list.add(dto);
            }
        }
        return list;
    }

    /**
     * Paged listing with optional filters: organization name substring, exact full name, source,
     * organization id, id list, type, assessed user, item and leader. Returns an empty page with
     * total 0 when a name filter matches no organization. Unlike the other listings, it does not
     * filter on isDeleted.
     */
    @Override
    public Page<AssessmentRecordDetailList> recordDetailListPage(AssessmentRecordListRequest request) {
        Page<AssessmentRecord> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        LambdaQueryWrapper<AssessmentRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.ge(AssessmentRecord::getAssessmentDate,request.getStartTime()).le(AssessmentRecord::getAssessmentDate,request.getEndTime());
        // The result page is pre-filled with the requested size and current page and a zero total,
        // so the early returns below already hold a well-formed empty page.
        Page<AssessmentRecordDetailList> res = new Page<>();
        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(0L);
        // 获取组织信息
        Map<Long, List<OrgDTO>> orgMap = new HashMap<>();
        Result<List<OrgDTO>> rc = orgFeignApi.getAllOrg(null,null);
        if (!CollectionUtils.isEmpty(rc.getRet())){
            // Grouped by id so a record's orgId maps to its organization; the first entry's name
            // is used when mapping.
            orgMap.putAll(rc.getRet().stream().collect(Collectors.groupingBy(OrgDTO::getId)));
            // orgName matches by substring and orgAllName matches exactly. When both are given,
            // only ids satisfying both are kept: if orgName matches ids 3 and 5 and orgAllName
            // matches id 5, the filter is id 5. Any empty id set returns the empty page.
            if (StringUtils.isNotEmpty(request.getOrgName()) && StringUtils.isNotEmpty(request.getOrgAllName())){
                List<Long> ids = rc.getRet().stream().filter(e->e.getName().contains(request.getOrgName())).map(e->e.getId()).collect(Collectors.toList());
                List<Long> allIds = rc.getRet().stream().filter(e->e.getName().equals(request.getOrgAllName())).map(e->e.getId()).collect(Collectors.toList());
                List<Long> intersectionIds = ids.stream().filter(t -> allIds.contains(t)).collect(Collectors.toList());
                if (intersectionIds.size()<=0){
                    return res;
                }
                lambdaQueryWrapper.in(AssessmentRecord::getOrgId,intersectionIds);
            }else if (StringUtils.isNotEmpty(request.getOrgName()) && StringUtils.isEmpty(request.getOrgAllName())){
                List<Long> ids = rc.getRet().stream().filter(e->e.getName().contains(request.getOrgName())).map(e->e.getId()).collect(Collectors.toList());
                if (ids.size()<=0){
                    return res;
                }
                lambdaQueryWrapper.in(AssessmentRecord::getOrgId,ids);
            }else if (StringUtils.isEmpty(request.getOrgName()) && StringUtils.isNotEmpty(request.getOrgAllName())){
                List<Long> allIds = rc.getRet().stream().filter(e->e.getName().equals(request.getOrgAllName())).map(e->e.getId()).collect(Collectors.toList());
                if (allIds.size()<=0){
                    return res;
                }
                lambdaQueryWrapper.in(AssessmentRecord::getOrgId,allIds);
            }
        }

        // Filtering by the report source also matches records whose source is null; other sources
        // must match exactly.
        if (request.getAssessmentSource() != null){
            if (request.getAssessmentSource().equals(AssessmentSourceEnum.REPORT.getType())){

                lambdaQueryWrapper.and(l-> l.eq(AssessmentRecord::getAssessmentSource,AssessmentSourceEnum.REPORT.getType()).or().isNull(AssessmentRecord::getAssessmentSource));
            }else{
                lambdaQueryWrapper.eq(AssessmentRecord::getAssessmentSource,request.getAssessmentSource());
            }
        }

        lambdaQueryWrapper.ge(AssessmentRecord::getAssessmentDate,request.getStartTime())
                .le(AssessmentRecord::getAssessmentDate,request.getEndTime());
        if (request.getOrgId() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getOrgId,request.getOrgId());
        }
        if (!CollectionUtils.isEmpty(request.getIds())) {
            lambdaQueryWrapper.in(AssessmentRecord::getId,request.getIds());
        }
        if (request.getType() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getType,request.getType());
        }
        if (request.getAssessmentUser() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getAssessmentUser,request.getAssessmentUser());
        }
        if (request.getItemId() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getItemId,request.getItemId());
        }
        if (request.getOrgLeader() != null) {
            lambdaQueryWrapper.eq(AssessmentRecord::getOrgLeader,request.getOrgLeader());
        }
        // page fills the records and total of the Page passed in, and those values are then copied
        // into the result page.
        page(page,lambdaQueryWrapper);

        res.setSize(page.getSize());
        res.setCurrent(page.getCurrent());
        res.setTotal(page.getTotal());
        if (!page.getRecords().isEmpty()){

            // 获取用户信息
            Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
            Map<Long,String> uMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(ur.getRet())){
                uMap.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,OrgStaffDTO::getName)));
            }

            // 获取巡查对象信息
            Map<Long, String> entityMap = getEntityMap();

            // Each record becomes a display row: deductions negated, organization, user, leader,
            // creator and item names resolved, and the source labeled.
            res.setRecords(page.getRecords().stream().map(x->{
                AssessmentRecordDetailList dto = new AssessmentRecordDetailList();
                BeanUtils.copyProperties(x,dto);
                if (dto.getAssessmentType() != null && dto.getAssessmentType() == 1){
                    dto.setDeductedPoint(dto.getDeductedPoint()*-1);
                }
                if (orgMap!=null && orgMap.get(dto.getOrgId())!=null){
                    dto.setOrgName(orgMap.get(dto.getOrgId()).get(0).getName());
                }

                if (uMap!=null){
                    if (uMap.get(dto.getAssessmentUser())!=null){
                        dto.setAssessmentUserName(uMap.get(dto.getAssessmentUser()));
                    }
                    if (uMap.get(dto.getOrgLeader())!=null){
                        dto.setOrgLeaderName(uMap.get(dto.getOrgLeader()));
                    }
                    if (uMap.get(dto.getCreator())!=null){
                        dto.setCreatorName(uMap.get(dto.getCreator()));
                    }
                }
                if (entityMap!=null && entityMap.get(dto.getItemId())!=null){
                    dto.setItemName(entityMap.get(dto.getItemId()));
                }
                if (x.getAssessmentSource()!=null){
                    // Here only source 2 is labeled as event disposal; every other non-null value,
                    // including 1, is labeled as direct reporting.
                    dto.setAssessmentSourceName(x.getAssessmentSource() == 2 ? "事件处置" : "直接填报");
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Lists the distinct organization leaders named on non-deleted records, optionally limited to
     * one organization.
     */
    @Override
    public List<OrgUserSel> getHisUser(Long orgId) {
        List<OrgUserSel> resultList = new ArrayList<>();
        Set<OrgUserSel> setList = new HashSet<>();
        LambdaQueryWrapper<AssessmentRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(AssessmentRecord::getIsDeleted,0);
        if(orgId != null){
            lambdaQueryWrapper.eq(AssessmentRecord::getOrgId,orgId);
        }

        List<AssessmentRecord> list = list(lambdaQueryWrapper);
        Result<List<OrgStaffDTO>> ur = staffFeignApi.detail(null);
        Map<Long,String> uMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(ur.getRet())){
            uMap.putAll(ur.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId,OrgStaffDTO::getName)));
        }
        if (!CollectionUtils.isEmpty(list)){
            list.forEach(item->{
                OrgUserSel s = new OrgUserSel();
                // The staff directory name takes precedence; the name stored on the record is the
                // fallback for leaders the staff service does not return.
                s.setUserId(item.getOrgLeader());
                if (uMap.get(item.getOrgLeader())!=null){
                    s.setUserName(uMap.get(item.getOrgLeader()));
                }else{
                    s.setUserName(item.getOrgLeaderName());
                }
                // The HashSet removes entries that compare equal under OrgUserSel's own equality,
                // and the result order follows set iteration rather than record order.
                setList.add(s);
            });
            resultList = new ArrayList<>(setList);
        }
        return resultList;
    }

    /**
     * Returns the detail of the first record linked to the event, or an empty DTO when no record
     * references it.
     */
    @Override
    public AssessmentRecordDetailDTO findOneByEventId(Long eventId) {
        AssessmentRecordDetailDTO dto = new AssessmentRecordDetailDTO();
        // No deletion filter is applied here, and when several records share the event only the
        // first one returned is used.
        List<AssessmentRecord> list = list(new LambdaQueryWrapper<AssessmentRecord>().eq(AssessmentRecord::getEventId, eventId));
        if(!CollectionUtils.isEmpty(list)){
            dto = findOneById(list.get(0).getId());
        }
        return dto;
    }

    /**
     * Staff id to name; when two entries share an id, the first one is kept.
     */
    public Map<Long, String> getUserName(){
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, String> userMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(userResult.getRet())){
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1));
        }
        return userMap;
    }

    /**
     * Entity id to name across every entity type used by getPatrolObj, so an item id from any
     * patrol category resolves to a name. Duplicate ids keep the first name.
     */
    public Map<Long, String> getEntityMap(){
        Map<Long, String> entityMap = new HashMap<>();
        List<Integer> type = new ArrayList<>();
        type.add(EntityTypeEnum.RIVER.getType());
        type.add(EntityTypeEnum.PARK.getType());
        type.add(EntityTypeEnum.PUMP_GATE_STATION.getType());
        type.add(EntityTypeEnum.GATE_STATION.getType());
        type.add(EntityTypeEnum.WATER_PURIFICATION_FACILITY.getType());
        type.add(EntityTypeEnum.BRIDGE.getType());
        type.add(EntityTypeEnum.BUILDINGS.getType());

        Result<List<EntityDTO>> entityResult = entityFeignApi.getByType(type);
        if(!CollectionUtils.isEmpty(entityResult.getRet())){
            entityMap = entityResult.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (t1, t2) -> t1));
        }

        return entityMap;
    }

    /**
     * Organization id to name from getFirstOrg for the argument "5"; duplicate ids keep the first
     * name.
     */
    public Map<Long,String> getOrgName(){
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        Map<Long, String> orgMap = new HashMap<>();
        if(!CollectionUtils.isEmpty(orgResult.getRet())){
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }

    //分页
    public <T> List<T> getPageData(List<T> dataList, int pageSize, int currentPage){
        List<T> currentPageList = new ArrayList<>();
        if(dataList != null && dataList.size() > 0){
            // Slices a list in memory using a 1-based page number. With pageSize 10, currentPage 3
            // and 25 items, currIdx is 20 and the loop stops after 5 items, returning items 20 to
            // 24. A page past the end gives a negative bound and an empty list, and a page of 0 or
            // 1 starts at index 0.
            int currIdx = (currentPage > 1 ? (currentPage-1)*pageSize:0);
            for (int i = 0; i < pageSize && i < dataList.size()-currIdx; i++){
                T data = dataList.get(currIdx+i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }

    /**
     * Appends one summary row to list for each organization entry registered under orgName, if the
     * name is in map. Each row carries the order field, leader, company, center user and summed
     * scores. When startDate is given, entries marked deleted are kept only if their last update
     * is at or after that time.
     */
    private void loadData(Map<String, List<OrgSelDTO>> map, String orgName, Map<Long, OrgUserConfList> userMap, Map<Long, String> uMap, Map<Long, List<AssessmentRecord>> recordMap
    ,List<AssessmentRecordPageDTO> list,Integer type,String startDate){
        if (map!=null && map.containsKey(orgName)){
            List<OrgSelDTO> orgList = map.get(orgName);
            orgList.forEach(o->{
                AssessmentRecordPageDTO dto = new AssessmentRecordPageDTO();
                dto.setOrgName(orgName);
                boolean r = false;
                // startDate must follow yyyy-MM-dd HH:mm:ss, which is why recordList appends the
                // midnight time to its date-only start.
                if(StringUtils.isNotEmpty(startDate)){
                    LocalDateTime startTime = LocalDateTime.parse(startDate,DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    if(o.getIsDeleted() == 0){
                        r = true;
                    }else if(o.getIsDeleted() == 1 && (o.getUpdateTime().isAfter(startTime) || o.getUpdateTime().isEqual(startTime))){
                        r = true;
                    }
                }else{
                    r = true;
                }
                if(r){

                    dto.setOrderField(o.getOrderField());
                    dto.setOrgLeader(o.getUserId());
                    dto.setOrgLeaderName(o.getUserName());
                    dto.setOrgId(o.getOrgId());
                    dto.setType(type);
                    dto.setCompanyName(o.getCompanyName());
                    // Scores default to zero so organizations without records in the range still
                    // show a complete row.
                    dto.setBonusPoints(0);
                    dto.setMinusPoints(0);
                    dto.setTotalScore(0);
                    // The center user comes from the configuration keyed by orgId, and the name is
                    // filled only when the staff map knows that user.
                    if (userMap!=null && userMap.containsKey(dto.getOrgId())){
                        OrgUserConfList orgUserConf = userMap.get(dto.getOrgId());
                        dto.setCenterUserId(orgUserConf.getUserId());
                        if (uMap!=null && uMap.containsKey(dto.getCenterUserId())){
                            dto.setCenterUserName(uMap.get(dto.getCenterUserId()));
                        }
                    }
                    if (recordMap!=null && recordMap.containsKey(dto.getOrgId())){

                        List<AssessmentRecord> assessmentRecords = recordMap.get(dto.getOrgId());

                        // Type-1 values sum into deductions and type-2 values into additions;
                        // records of other types count toward neither. For deductions 3 and 2 and
                        // an addition of 4, minus points is -5, bonus points 4, and total -1.
                        int deductedPoint =assessmentRecords.stream().filter(e->e.getAssessmentType()!=null && e.getAssessmentType() == 1).mapToInt(e->e.getDeductedPoint()).sum();
                        int addPoint = assessmentRecords.stream().filter(e->e.getAssessmentType()!=null && e.getAssessmentType() == 2).mapToInt(e->e.getDeductedPoint()).sum();
                        int score = addPoint + (deductedPoint * -1);
                        dto.setBonusPoints(addPoint);
                        dto.setMinusPoints(deductedPoint*-1);
                        dto.setTotalScore(score);
                    }

                    // Each matching entry adds its own row, so a name shared by two organization
                    // ids yields two rows with separate scores.
                    list.add(dto);
                }

            });

        }
    }

}
