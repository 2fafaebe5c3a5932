/*
 * Runs the step-by-step approval workflow of river and park projects: each step taken is one
 * RiverProjectLink row, and the nextLink of the newest row names the step still pending. Write
 * methods take a per-project distributed lock, reload the rows newest first and refuse the call
 * unless that nextLink matches their own step. They then append a row, update the RiverProject
 * record and its marks, and notify whoever handles the next step. Read methods build pending
 * lists, detail timelines and form prefills from the same rows, adding user, org and file names
 * fetched over Feign.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.zalvefen.xiaoshan.pmms.api.rpc.PmmsFeignApi;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgBusinessType;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgKey;
import com.valdanix.xiaoshan.message.api.dto.enums.MsgType;
import com.valdanix.xiaoshan.message.api.dto.response.MsgConfigDTO;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AcceptanceRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AdministrativeRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.AuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.DelayAuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.PendingPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.projectLink.ProjectDelayRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.OrgSelDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AcceptanceDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeAuditResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AdministrativeResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.AuditResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.DelayDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.DelayResponse;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.LinkDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.ProjectDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.PendingProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectFileDetail;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectSaveRequest;
import com.valdanix.xiaoshan.river.api.enums.AuditOpinionEnum;
import com.valdanix.xiaoshan.river.api.enums.ConsequenceEnum;
import com.valdanix.xiaoshan.river.api.enums.LinkDataAuthEnum;
import com.valdanix.xiaoshan.river.api.enums.PendingFunctionAuthEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkFunctionEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectMsgTypeEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectTypeEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMsg;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectFile;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectFileMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectLinkMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectMapper;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.ProjectMarkService;
import com.valdanix.xiaoshan.river.application.service.ProjectMsgService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectFileService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.service.StandingBookService;
import com.valdanix.xiaoshan.river.application.util.DistributedLock;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.DataPermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service on top of the MyBatis-Plus ServiceImpl, so this.list and save act on the link
 * table. The link rows form an append-only history per project; no method here updates or deletes
 * a link row, and the workflow position is always read from the newest one by createTime.
 */
@Service
public class RiverProjectLinkServiceImpl extends ServiceImpl<RiverProjectLinkMapper, RiverProjectLink> implements RiverProjectLinkService {
    private static final Logger log = LoggerFactory.getLogger(RiverProjectLinkServiceImpl.class);
    @Resource
    private RiverProjectMapper riverProjectMapper;
    @Resource
    private RiverProjectService riverProjectService;
    @Resource
    private RiverProjectFileMapper riverProjectFileMapper;
    @Resource
    private RiverProjectFileService riverProjectFileService;
    @Resource
    private ProjectMarkService projectMarkService;
    @Resource
    private RiverFeignApi riverFeignApi;
    @Resource
    private ParkFeignApi parkFeignApi;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    @Resource
    private StandingBookService standingBookService;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;
    /**
     * Prefix put in front of a stored file's URL to build its previewUrl; every file conversion
     * here uses the same pattern of onlinePreviewUrl plus master URL plus fid.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;
    @Resource
    private MsgV2Helper msgV2Helper;
    /**
     * Pool used by administrativeResult to run sendMsg off the request thread, so a slow reminder
     * does not hold up or roll back the workflow step that triggered it.
     */
    @Resource(name = "taskExecutor")
    private Executor executor;
    @Resource
    private ProjectMsgService projectMsgService;
    @Resource
    private PmmsFeignApi pmmsFeignApi;
    /**
     * Raw template used only by sendMsg to cache the reminder lead time under the key
     * SYS_MSG_ADVANCE_DAY. The value is read back with an int cast, so whatever is stored there
     * must deserialize to an Integer.
     */
    @Resource
    private RedisTemplate redisTemplate;
    /**
     * Shared yyyy-MM-dd formatter; DateTimeFormatter is immutable, so sharing one instance across
     * request threads needs no locking.
     */
    private DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    //分页查询待处理列表
    @Override
    public Page<ProjectListResponse> selectPageList(PendingPageRequest request) {
        // Paging is done in memory: the mapper returns every candidate row, the per-user filters
        // below drop some, and only then is the requested page cut out, so total and pages reflect
        // the filtered count.
        Page<ProjectListResponse> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        List<ProjectListResponse> list = new ArrayList<>();
        // Built as a comma-separated list of the link types this user may act on, one entry per
        // matching function permission. For example, a user holding only the EDIT_INFO and
        // DEPT_AUDIT codes gets the PRO_INPUT type and the DEPT_AUDIT type joined by one comma.
        String nextLink = "";
        // Throws if nobody is logged in or the user belongs to no org, so the permission checks
        // below can assume a user object.
        StaffInfoDTO userInfo = getLogUserInfo();//获取当前登录用户信息
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getFunctionPermissions())) {
            //查询该用户的功能权限
            List<ResourceDTO> resourceList = userInfo.getPermissions().getFunctionPermissions();
            //如果权限中不包含待处理功能权限，列表为空
            Set<String> codesSet = resourceList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
            //根据功能权限拼接可处理环节
            if (codesSet.contains(PendingFunctionAuthEnum.EDIT_INFO.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.PRO_INPUT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DEPT_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DEPT_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.LEADER_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.LEADER_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.CHIEF_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.CHIEF_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.ADMINISTRATIVE.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.ADMINISTRATIVE.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.MONITOR.getCode())) {
                // The MONITOR permission maps to APPLIED_DELAY, the step that waits while a
                // project is supervised and where delay requests and acceptance start.
                nextLink = nextLink + ProjectLinkEnum.APPLIED_DELAY.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_DEPT_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_DEPT_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_LEADER_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_LEADER_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_CHIEF_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_ADMINISTRATIVE.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType() + ",";
            }
            // With no matching function permission the page comes back empty, with no records and
            // a total of zero, and no query runs.
            if (!StringUtils.isNotEmpty(nextLink)) {
                return page;
            }
            // Drops the trailing comma left by the appends above; this cannot underflow because
            // the empty case returned just before.
            nextLink = nextLink.substring(0, nextLink.length() - 1);
            request.setFunctionAuth(nextLink);

            // Having both the PARK and RIVER data codes gives 3, having only RIVER gives 1, having
            // only PARK gives 2, and having neither, or no data permissions at all, leaves 0. The
            // mapper receives this value through the request.
            int dataAuth = 0;//1-河道；2-公园；3 河道+公园
            if (!CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
                //查询该用户的数据权限
                List<DataPermissionDTO> dataList = userInfo.getPermissions().getDataPermissions();
                Set<String> dataAuthCode = dataList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
                if (dataAuthCode.contains(LinkDataAuthEnum.PARK.getCode()) && dataAuthCode.contains(LinkDataAuthEnum.RIVER.getCode())) {
                    dataAuth = 3;
                } else {
                    if (dataAuthCode.contains(LinkDataAuthEnum.RIVER.getCode())) {
                        dataAuth = 1;
                    }
                    if (dataAuthCode.contains(LinkDataAuthEnum.PARK.getCode())) {
                        dataAuth = 2;
                    }
                    if (!dataAuthCode.contains(LinkDataAuthEnum.PARK.getCode()) && !dataAuthCode.contains(LinkDataAuthEnum.RIVER.getCode())) {
                        dataAuth = 0;
                    }
                }
            }
            // With dataAuth 0 no query runs, so a user with function rights but no river or park
            // data right sees an empty page.
            request.setDataAuth(dataAuth);
            //查询相关状态及环节项目数据
            if (dataAuth != 0) {
                // The mapper filters by the functionAuth and dataAuth just set on the request; the
                // per-user ownership checks are applied afterwards in Java.
                List<ProjectListResponse> allList = baseMapper.selectAllList(request);
                if (!CollectionUtils.isEmpty(allList)) {
                    Map<Long, List<StandingBook>> standingBookMap = new HashMap<>();
                    List<Long> projectIds = allList.stream().map(e -> e.getId()).collect(Collectors.toList());
                    // The fill window runs from the first of the current month to yesterday. Today
                    // is left out, so days equals the number of days already passed this month; on
                    // the 1st both the window and days are empty and zero.
                    LocalDate firstDay = LocalDate.now().withDayOfMonth(1);
                    LocalDate lastDay = LocalDate.now().minusDays(1);
                    int days = LocalDate.now().getDayOfMonth() - 1;

                    // Only ledger rows with a creator are loaded, for all candidate projects in
                    // one query, and they are grouped by project id below so each row is looked up
                    // without another query.
                    List<StandingBook> standingBookList = standingBookService.list(new LambdaQueryWrapper<StandingBook>()
                            .in(StandingBook::getProjectId, projectIds)
                            .isNotNull(StandingBook::getCreator)
                            .ge(StandingBook::getStandingBookDate, df.format(firstDay))
                            .le(StandingBook::getStandingBookDate, lastDay));
                    if (!CollectionUtils.isEmpty(standingBookList)) {
                        standingBookMap.putAll(standingBookList.stream().collect(Collectors.groupingBy(StandingBook::getProjectId)));
                    }
                    for (ProjectListResponse item : allList) {
                        // Unfilled days are counted only for projects that are supervising or
                        // overdue; every other status shows a dash.
                        if (item.getStatus().equals(ProjectStatusEnum.OVERDUE.getType()) || item.getStatus().equals(ProjectStatusEnum.SUPERVISING.getType())) {
                            if (standingBookMap != null && standingBookMap.containsKey(item.getId())) {
                                //同一天的多条台账算一次填写
                                int fillDays = standingBookMap.get(item.getId()).stream().collect(Collectors.groupingBy(StandingBook::getStandingBookDate)).size();
                                item.setUnFilledDay(String.valueOf(days - fillDays));
                            } else {
                                item.setUnFilledDay(String.valueOf(days));
                            }
                        } else {
                            item.setUnFilledDay("-");
                        }
                        if (item.getType() != null) {
                            item.setTypeName(ProjectTypeEnum.getNameByType(item.getType()));
                        }
                        if (item.getStatus() != null) {
                            item.setStatusName(ProjectStatusEnum.getNameByType(item.getStatus()));
                        }
                        if (item.getCurrentLink() != null) {
                            item.setCurrentLinkName(ProjectLinkEnum.getNameByType(item.getCurrentLink()));
                        }
                        if (item.getConsequence() != null) {
                            item.setConsequenceName(ConsequenceEnum.getNameByType(item.getConsequence()));
                        }
                        //监督中/已逾期 && 申请延期，如果当前登录人id=管理人，入列表
                        if (item.getStatus() == ProjectStatusEnum.SUPERVISING.getType() || item.getStatus() == ProjectStatusEnum.OVERDUE.getType()) {
                            if (item.getCurrentLink() == ProjectLinkEnum.APPLIED_DELAY.getType()) {
                                if (item.getSupervisionUser() != null && item.getSupervisionUser().longValue() == userInfo.getId()) {
                                    list.add(item);
                                }
                                continue;
                            }
                        }
                        //待填报 && 入库，如果当前登录人 == 创建人，才可入列表
                        if (item.getStatus() == ProjectStatusEnum.APPROVING.getType() && item.getCurrentLink() == ProjectLinkEnum.PRO_INPUT.getType()) {
                            if (item.getCreator().longValue() == userInfo.getId()) {
                                list.add(item);
                            }
                            continue;
                        }
                        //除上一种情况，其他情况均为待处理状态，都需要入列表
                        list.add(item);
                    }
                }
            }
        }
        //获取当前页条数据
        if (CollectionUtils.isNotEmpty(list)) {
            // getPageData does the slicing. The page count is a ceiling, so 25 rows at size 10
            // give 3 pages, the last holding 5 rows.
            page.setRecords(getPageData(list, (int) request.getSize(), (int) request.getCurrent()));
            page.setTotal(list.size());
            page.setPages(new Double(Math.ceil((double) list.size() / request.getSize())).longValue());
        }
        return page;
    }

    //项目详情
    @Override
    public ProjectDetailDTO projectDetail(Long projectId) {
        ProjectDetailDTO result = new ProjectDetailDTO();
        // The full staff and first-level org lists are fetched once up front and turned into
        // id-to-name maps. The timeline below then resolves every user and org id without calling
        // a remote service per row.
        Map<Long, OrgStaffDTO> users = getUsers();
        Map<Long, String> userMap = users.values().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (u1, u2) -> u1));
        Map<Long, OrgDTO> orgs = getOrg();
        Map<Long, String> orgMap = orgs.values().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (o1, o2) -> o1));
        RiverProject riverProject = riverProjectMapper.selectById(projectId);
        if (riverProject == null) {
            // An unknown project id fails at once rather than returning an empty detail.
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        //项目基本信息
        RiverProjectDetail info = new RiverProjectDetail();
        // Copies the matching properties of the entity; the name fields the entity does not have
        // are filled in below from the maps and remote lookups.
        BeanUtils.copyProperties(riverProject, info);
        if (riverProject.getCreator() != null && userMap != null && userMap.get(riverProject.getCreator()) != null) {
            info.setCreatorName(userMap.get(riverProject.getCreator()));
        }
        if (riverProject.getType() != null) {
            info.setTypeName(ProjectTypeEnum.getNameByType(riverProject.getType()));
            // itemId refers to a river or a park depending on the project type, so the matching
            // basic-info client is called to get the item name; a null ret leaves the name unset.
            if (riverProject.getType() == ProjectTypeEnum.RIVER.getType()) {
                Result<RiverInfoDTO> river = riverFeignApi.getRiverById(riverProject.getItemId());
                if (river.getRet() != null) {
                    info.setItemName(river.getRet().getName());
                }
            }
            if (riverProject.getType() == ProjectTypeEnum.PARK.getType()) {
                Result<ParkDTO> park = parkFeignApi.getParkById(riverProject.getItemId());
                if (park.getRet() != null) {
                    info.setItemName(park.getRet().getName());
                }
            }
        }
        if (riverProject.getMaintainOrg() != null && orgMap != null && orgMap.get(riverProject.getMaintainOrg()) != null) {
            info.setMaintainOrgName(orgMap.get(riverProject.getMaintainOrg()));
            // Contact name and phone come from the full OrgDTO, which is why the org objects are
            // kept as well as the name map.
            info.setMaintainOrgUser(orgs.get(riverProject.getMaintainOrg()).getContractName());
            info.setMaintainOrgUserPhone(orgs.get(riverProject.getMaintainOrg()).getContractPhone());
        }
        if (riverProject.getSupervisionUser() != null && users.containsKey(riverProject.getSupervisionUser())) {
            info.setSupervisionUserPhone(users.get(riverProject.getSupervisionUser()).getPhone());
        }
        List<RiverProjectFile> fileList = riverProjectFileService.list(new LambdaQueryWrapper<RiverProjectFile>()
                .eq(RiverProjectFile::getProjectId, projectId));
        if (!CollectionUtils.isEmpty(fileList)) {
            List<String> fileIds = fileList.stream().map(e -> e.getFileId()).collect(Collectors.toList());
            // All attached file ids are resolved in a single call and indexed by record id, so
            // each project file row is matched to its stored record without one call per file.
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileIds);
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                Map<String, List<FileRecordDto>> fileMap = fileResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
                List<RiverProjectFileDetail> filesList = new ArrayList<>();
                fileList.forEach(item1 -> {
                    RiverProjectFileDetail dto1 = new RiverProjectFileDetail();
                    dto1.setUserId(item1.getUserId());
                    // The live staff name is preferred; the creatorName saved on the file row is
                    // the fallback when that user is no longer in the staff list.
                    if (userMap.get(item1.getUserId()) != null) {
                        dto1.setCreatorName(userMap.get(item1.getUserId()));
                    } else {
                        dto1.setCreatorName(item1.getCreatorName());
                    }
                    dto1.setProjectId(item1.getProjectId());
                    dto1.setId(item1.getId());
                    dto1.setFileId(item1.getFileId());
                    dto1.setCreateTime(item1.getCreateTime());
                    // A file row with no matching record keeps its ids and creator but gets no
                    // name or path.
                    if (fileMap.get(item1.getFileId()) != null) {
                        FileRecordDto record = fileMap.get(item1.getFileId()).get(0);
                        String fileName = record.getFileName();
                        String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                        dto1.setFileName(fileName);
                        dto1.setFilePath(filePath);
                    }
                    filesList.add(dto1);
                });
                info.setFile(filesList);
            }
        }
        result.setInfo(info);
        result.setStatus(riverProject.getStatus());
        result.setStatusName(ProjectStatusEnum.getNameByType(riverProject.getStatus()));
        // Links are loaded newest first, so the timeline is returned in reverse order of time and
        // element 0 is the latest step taken.
        List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getProjectId, projectId)
                .orderByDesc(RiverProjectLink::getCreateTime));
        if (!CollectionUtils.isEmpty(linkList)) {
            List<LinkDetailDTO> detailList = new ArrayList<>();
            RiverProjectLink lastLink = linkList.get(0);
            // The step now pending is the nextLink of the newest row, not its own linkType.
            result.setLinkType(lastLink.getNextLink());
            result.setLinkName(ProjectLinkEnum.getNameByType(lastLink.getNextLink()));
            for (RiverProjectLink item : linkList) {
                LinkDetailDTO link = new LinkDetailDTO();
                link.setCreateTime(item.getCreateTime());
                link.setCurrentLinkUser(item.getCurrentLinkUser());
                if (userMap != null && userMap.get(item.getCurrentLinkUser()) != null) {
                    link.setCurrentLinkUserName(userMap.get(item.getCurrentLinkUser()));
                }
                link.setCurrentLinkType(item.getLinkType());
                link.setCurrentLinkName(ProjectLinkEnum.getNameByType(item.getLinkType()));
                // Each step type adds its own extra details below; a link can match only one of
                // these linkType branches.
                if (item.getLinkType() == ProjectLinkEnum.START_PROCESS.getType()) {
                    link.setDescription("该项目录入系统中。");
                }
                if (item.getLinkType() == ProjectLinkEnum.PRO_INPUT.getType()) {
                    link.setDescription("已修改项目信息。");
                }
                if (item.getLinkType() == ProjectLinkEnum.DEPT_AUDIT.getType()
                        || item.getLinkType() == ProjectLinkEnum.LEADER_AUDIT.getType()
                        || item.getLinkType() == ProjectLinkEnum.CHIEF_AUDIT.getType()) {
                    link.setAuditOpinion(item.getAuditOpinion());
                    link.setOpinionDescription(item.getOpinionDescription());
                    // For a send-back, backLinkName names the step the project was returned to,
                    // taken from that row's nextLink.
                    if (item.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                        link.setBackLinkName(ProjectLinkEnum.getNameByType(item.getNextLink()));
                    }
                }
                // ADMINISTRATIVE and DELAY_ADMINISTRATIVE rows share one detail shape: opinion,
                // plan dates, supervision user, maintain org, license files, pictures and decision
                // fields.
                if (item.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType() || item.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType()) {
                    AdministrativeDetailDTO administrativeDetailDTO = new AdministrativeDetailDTO();
                    administrativeDetailDTO.setAuditOpinion(item.getAuditOpinion());
                    administrativeDetailDTO.setPlanStartDate(item.getPlanStartDate());
                    administrativeDetailDTO.setPlanEndDate(item.getPlanEndDate());
                    if (userMap != null && userMap.get(item.getSupervisionUser()) != null) {
                        administrativeDetailDTO.setSupervisionUserName(userMap.get(item.getSupervisionUser()));
                    }
                    administrativeDetailDTO.setSupervisionUser(item.getSupervisionUser());
                    if (orgMap != null && orgMap.get(item.getMaintainOrg()) != null) {
                        administrativeDetailDTO.setMaintainOrgName(orgMap.get(item.getMaintainOrg()));
                    }
                    administrativeDetailDTO.setMaintainOrg(item.getMaintainOrg());

                    if (StringUtils.isNotEmpty(item.getLicenseFile())) {
                        // licenseFile is stored as comma-joined file ids, so it is split back into
                        // a list before asking the file service for the records.
                        com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(item.getLicenseFile().split(",")));
                        if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                            List<FileDetailDTO> filesList = new ArrayList<>();
                            for (FileRecordDto tmpFile : fileResult.getRet()) {
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                filesList.add(fileDTO);
                            }
                            administrativeDetailDTO.setFile(filesList);
                        }
                    }
                    administrativeDetailDTO.setOpinion(item.getOpinion());
                    administrativeDetailDTO.setContent(item.getContent());
                    administrativeDetailDTO.setDecisionNo(item.getDecisionNo());
                    if (StringUtils.isNotEmpty(item.getPics())) {
                        // Pictures use the same comma-joined id storage as the license files and
                        // are converted the same way.
                        com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(item.getPics().split(",")));
                        if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                            List<FileDetailDTO> picist = new ArrayList<>();
                            for (FileRecordDto tmpFile : fileResult.getRet()) {
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                picist.add(fileDTO);
                            }
                            administrativeDetailDTO.setPic(picist);
                        }
                    }
                    link.setAdministrativeDetail(administrativeDetailDTO);
                }
                // A DELAY row is the delay request itself and carries the requested delay period,
                // the explanation and the files.
                if (item.getLinkType() == ProjectLinkEnum.DELAY.getType()) {
                    DelayDetailDTO detail = new DelayDetailDTO();
                    detail.setDelayStartDate(item.getDelayStartDate());
                    detail.setDelayEndDate(item.getDelayEndDate());
                    detail.setDelayExplanation(item.getDelayExplanation());
                    if (StringUtils.isNotEmpty(item.getDelayFile())) {
                        com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(item.getDelayFile().split(",")));
                        if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                            List<FileDetailDTO> filesList = new ArrayList<>();
                            for (FileRecordDto tmpFile : fileResult.getRet()) {
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                filesList.add(fileDTO);
                            }
                            detail.setFile(filesList);
                        }
                    }
                    link.setDescription("受项目建设方委托，申请项目延期。");
                    link.setDelayDetail(detail);
                }
                if (item.getLinkType() == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()
                        || item.getLinkType() == ProjectLinkEnum.DELAY_LEADER_AUDIT.getType()
                        || item.getLinkType() == ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType()) {
                    link.setAuditOpinion(item.getAuditOpinion());
                    link.setOpinionDescription(item.getOpinionDescription());
                    if (item.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                        link.setBackLinkName(ProjectLinkEnum.getNameByType(item.getNextLink()));
                    }
                }
                //如果是验收
                if (item.getLinkType() == ProjectLinkEnum.ACCEPTANCE.getType()) {
                    AcceptanceDetailDTO dto = new AcceptanceDetailDTO();
                    dto.setIfHadProblem(riverProject.getIfHadProblem());
                    dto.setSiteConditions(riverProject.getSiteConditions());
                    dto.setAuditOpinion(item.getAuditOpinion());
                    dto.setOpinionDescription(item.getOpinionDescription());
                    if (StringUtils.isNotEmpty(riverProject.getPics())) {
                        com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(riverProject.getPics().split(",")));
                        if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                            List<FileDetailDTO> filesList = new ArrayList<>();
                            for (FileRecordDto tmpFile : fileResult.getRet()) {
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                filesList.add(fileDTO);
                            }
                            dto.setPics(filesList);
                        }
                    }
                    if (StringUtils.isNotEmpty(riverProject.getVideos())) {
                        com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(riverProject.getVideos().split(",")));
                        if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                            List<FileDetailDTO> filesList = new ArrayList<>();
                            for (FileRecordDto tmpFile : fileResult.getRet()) {
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                filesList.add(fileDTO);
                            }
                            dto.setVideos(filesList);
                        }
                    }
                    link.setAcceptanceDetail(dto);
                }
                detailList.add(link);
            }
            result.setLinkDetail(detailList);
        }
        return result;
    }

    //待处理导出excel
    @Override
    public List<PendingProjectExcelResponse> pendingProjectList(ProjectListExcelRequest request) {
        // With operate 1 the mapper gets the export ids and limits the export to the current page
        // or the selected rows; with 0 it exports every pending row the user may see.
        int operate = 0;//0：全部导出；1：导出当前页或选中数据
        // Row numbers count only rows that pass the ownership filters below, so the exported
        // numbering has no gaps.
        int num = 1;
        List<PendingProjectExcelResponse> pendingList = new ArrayList<>();
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }
        // The permission-to-link and data-permission mapping repeats selectPageList, so the export
        // holds the same rows as the list screen, just without paging or the unfilled-day column.
        String nextLink = "";
        StaffInfoDTO userInfo = getLogUserInfo();
        if (userInfo.getPermissions() != null && !CollectionUtils.isEmpty(userInfo.getPermissions().getFunctionPermissions())) {
            List<ResourceDTO> resourceList = userInfo.getPermissions().getFunctionPermissions();
            Set<String> codesSet = resourceList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
            //根据功能权限拼接可处理环节
            if (codesSet.contains(PendingFunctionAuthEnum.EDIT_INFO.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.PRO_INPUT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DEPT_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DEPT_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.LEADER_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.LEADER_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.CHIEF_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.CHIEF_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.ADMINISTRATIVE.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.ADMINISTRATIVE.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.MONITOR.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.APPLIED_DELAY.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_DEPT_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_DEPT_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_LEADER_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_LEADER_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_CHIEF_AUDIT.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType() + ",";
            }
            if (codesSet.contains(PendingFunctionAuthEnum.DELAY_ADMINISTRATIVE.getCode())) {
                nextLink = nextLink + ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType() + ",";
            }
            // Unlike the list query, an empty link set does not return early but falls through to
            // return the empty list.
            if (StringUtils.isNotEmpty(nextLink)) {
                nextLink = nextLink.substring(0, nextLink.length() - 1);
                request.setFunctionAuth(nextLink);

                int dataAuth = 0;//1-河道；2-公园；3 河道+公园

                if (!CollectionUtils.isEmpty(userInfo.getPermissions().getDataPermissions())) {
                    List<DataPermissionDTO> dataList = userInfo.getPermissions().getDataPermissions();
                    Set<String> dataAuthCode = dataList.stream().filter(c -> StringUtils.isNotEmpty(c.getCode())).map(e -> e.getCode()).collect(Collectors.toSet());
                    if (dataAuthCode.contains(LinkDataAuthEnum.PARK.getCode()) && dataAuthCode.contains(LinkDataAuthEnum.RIVER.getCode())) {
                        dataAuth = 3;
                    } else {
                        if (dataAuthCode.contains(LinkDataAuthEnum.RIVER.getCode())) {
                            dataAuth = 1;
                        }
                        if (dataAuthCode.contains(LinkDataAuthEnum.PARK.getCode())) {
                            dataAuth = 2;
                        }
                        if (!dataAuthCode.contains(LinkDataAuthEnum.PARK.getCode()) && !dataAuthCode.contains(LinkDataAuthEnum.RIVER.getCode())) {
                            dataAuth = 0;
                        }
                    }
                }
                request.setDataAuth(dataAuth);
                if (dataAuth != 0) {
                    List<PendingProjectExcelResponse> list = baseMapper.pendingProjectList(operate, request.getExportIds(), request);
                    if (!CollectionUtils.isEmpty(list)) {
                        for (PendingProjectExcelResponse item : list) {
                            if (item.getType() != null) {
                                item.setTypeName(ProjectTypeEnum.getNameByType(item.getType()));
                            }
                            if (item.getStatus() != null) {
                                item.setStatusName(ProjectStatusEnum.getNameByType(item.getStatus()));
                            }
                            if (item.getCurrentLink() != null) {
                                item.setCurrentLinkName(ProjectLinkEnum.getNameByType(item.getCurrentLink()));
                            }
                            if (item.getConsequence() != null) {
                                item.setConsequenceName(ConsequenceEnum.getNameByType(item.getConsequence()));
                            }
                            //监督中/已逾期 && 申请延期，如果当前登录人id=管理人，入列表
                            if (item.getStatus() == ProjectStatusEnum.SUPERVISING.getType() || item.getStatus() == ProjectStatusEnum.OVERDUE.getType()) {
                                if (item.getCurrentLink() == ProjectLinkEnum.APPLIED_DELAY.getType()) {
                                    // Same ownership rules as the list: a delay-stage project is
                                    // exported only for its supervision user, and a returned draft
                                    // only for its creator.
                                    if (item.getSupervisionUser() != null && item.getSupervisionUser().longValue() == userInfo.getId()) {
                                        pendingList.add(item);
                                        item.setRow(num);
                                        num++;
                                    }
                                    continue;
                                }
                            }
                            //待填报 && 入库，如果当前登录人 == 创建人，才可入列表
                            if (item.getStatus() == ProjectStatusEnum.APPROVING.getType() && item.getCurrentLink() == ProjectLinkEnum.PRO_INPUT.getType()) {
                                if (item.getCreator().longValue() == userInfo.getId()) {
                                    pendingList.add(item);
                                    item.setRow(num);
                                    num++;
                                }
                                continue;
                            }
                            //除上一种情况，其他情况均为待处理状态，都需要入列表
                            pendingList.add(item);
                            item.setRow(num);
                            num++;
                        }
                    }
                }
            }
        }
        return pendingList;
    }

    //环节审核
    @Override
    public Boolean linkAudit(AuditRequest request) {
        // Dispatches by link type to one of the three approval steps. Any other link type does
        // nothing and returns true.
        boolean result = true;
        //部门审核
        if (request.getLinkType() == ProjectLinkEnum.DEPT_AUDIT.getType()) {
            result = this.deptAudit(request);
        }
        //分管领导审核
        if (request.getLinkType() == ProjectLinkEnum.LEADER_AUDIT.getType()) {
            result = this.leaderAudit(request);
        }
        //河长办审核
        if (request.getLinkType() == ProjectLinkEnum.CHIEF_AUDIT.getType()) {
            result = this.chiefAudit(request);
        }
        return result;
    }

    //修改信息
    @Transactional
    @Override
    public Boolean updateProject(RiverProjectSaveRequest request) {
        // The existence check runs before the lock is taken, so an unknown id fails without
        // waiting for the lock.
        RiverProject project = riverProjectService.getById(request.getId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        String key = "RIVER_UPDATE_" + request.getId();
        boolean result = false;
        try {
            boolean flag = false;
            // Spins, sleeping 100 ms between tries, until DistributedLock grants the key. Every
            // exit path releases it in the finally block, including the validation failures below.
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            // Editing is allowed only while the newest link points at PRO_INPUT; once the project
            // has moved on, a late or repeated edit fails as already handled.
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.PRO_INPUT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            // A fresh entity is filled from the request, so any field not in the request is left
            // null in the update; updateById then writes only the fields that are set.
            RiverProject riverProject = new RiverProject();
            BeanUtils.copyProperties(request, riverProject);
            RiverProject dto = riverProjectMapper.selectById(request.getId());
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // Names must be unique across projects; the project's own row is excluded so keeping
            // the same name passes.
            List<RiverProject> riverProjectList = riverProjectService.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getName, request.getName())
                    .ne(RiverProject::getId, request.getId()));
            if (riverProjectList.size() > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_REPEAT);
            }
            riverProject.setCirculationTime(LocalDateTime.now());
            // The stored code is copied over so the request cannot change it.
            riverProject.setCode(dto.getCode());
            riverProjectService.updateById(riverProject);
            //删除原先文件，保存新文件
            riverProjectFileMapper.delete(new LambdaQueryWrapper<RiverProjectFile>()
                    .eq(RiverProjectFile::getProjectId, request.getId()));
            if (!CollectionUtils.isEmpty(request.getFile())) {
                List<RiverProjectFile> fileList = new ArrayList<>();
                request.getFile().forEach(item -> {
                    RiverProjectFile file = new RiverProjectFile();
                    file.setCreateTime(item.getCreateTime());
                    file.setCreatorName(item.getCreatorName());
                    file.setFileId(item.getFileId());
                    file.setProjectId(riverProject.getId());
                    // The uploader is recorded as the current user for every re-saved file, while
                    // the request's creatorName and createTime are kept as sent.
                    file.setUserId(getLogId());
                    fileList.add(file);
                });
                riverProjectFileService.saveBatch(fileList);
            }
            StaffInfoDTO staffInfoDTO = getLogUserInfo();
            RiverProjectLink link = new RiverProjectLink();
            link.setProjectId(request.getId());
            link.setCurrentLinkUser(staffInfoDTO.getId());
            link.setCurrentLinkOrg(staffInfoDTO.getOrgs().get(0).getId());
            link.setLinkType(ProjectLinkEnum.PRO_INPUT.getType());
            // An edit always goes back into approval at DEPT_AUDIT, whichever step sent the
            // project back, so a returned project repeats the whole approval chain.
            link.setNextLink(ProjectLinkEnum.DEPT_AUDIT.getType());
            result = save(link);
            msgV2Helper.sendLinkMsg(project.getName(), ProjectLinkEnum.DEPT_AUDIT.getType(), ProjectLinkFunctionEnum.DEPT_AUDIT.getCode(), ProjectTypeEnum.getDataCodeByType(riverProject.getType()));
        } catch (UnifiedException e) {
            // A UnifiedException is rethrown with only its message; any other exception, including
            // an interrupt during the lock wait, becomes a UnifiedException built from a fixed
            // enum entry, and its cause is not passed on.
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //行政处罚结果
    @Transactional
    @Override
    public Boolean administrativeResult(AdministrativeRequest request) {
        String key = "RIVER_ADMINISTRATIVE_" + request.getProjectId();
        boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            Integer upStatus = 0;
            // When the request's link type is 1, license files, a supervision user and a maintain
            // org are required before anything else runs.
            if (request.getLinkType() == 1) {
                if (CollectionUtils.isEmpty(request.getLicenseFile())) {
                    throw new UnifiedException(UnifiedExceptionEnum.LICENSE_NOT_NULL);
                }
                if (request.getSupervisionUser() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.SUPERVISIONUSER_NOT_NULL);
                }
                if (request.getMaintainOrg() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.MAINTAIN_ORG_NOT_NULL);
                }
            }
            RiverProject project = riverProjectService.getById(request.getProjectId());
            if (project == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // A one-element array lets the reminder lambdas below read the org chosen later in the
            // method; a plain local assigned in a branch could not be captured.
            Long[] deptAuditOrgId = {null};
            //查询最新任务
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            RiverProjectLink link = new RiverProjectLink();
            List<ProjectMark> markList = new ArrayList<>();
            link.setProjectId(request.getProjectId());
            // String.join fails on a null list, so the license file list must be present even on
            // steps where it is not required.
            link.setLicenseFile(String.join(",", request.getLicenseFile()));
            link.setCurrentLinkUser(getLogUserInfo().getId());
            link.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            link.setAuditOpinion(request.getAuditOpinion());
            link.setPlanStartDate(request.getPlanStartDate());
            link.setPlanEndDate(request.getPlanEndDate());
            link.setSupervisionUser(request.getSupervisionUser());
            link.setMaintainOrg(request.getMaintainOrg());
            if (request.getPic() != null && !request.getPic().isEmpty()) {
                link.setPics(StringUtils.join(request.getPic(), ","));
            }
            link.setContent(request.getContent());
            link.setOpinion(request.getOpinion());
            link.setDecisionNo(request.getDecisionNo());
            //行政处罚判断
            if (request.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType()) {
                // The ADMINISTRATIVE branch runs only while that step is pending; a second
                // submission after the first one fails as already handled.
                if (linkList.get(0).getNextLink() != ProjectLinkEnum.ADMINISTRATIVE.getType()) {
                    throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
                }
                link.setLinkType(ProjectLinkEnum.ADMINISTRATIVE.getType());
                //审核意见为1时，根据计划开工及完工时间设置状态
                if (request.getAuditOpinion() == 1) {
                    LocalDate now = LocalDate.now();
                    // Both plan dates must be in yyyy-MM-dd form here; a parse failure lands in
                    // the generic exception handler.
                    LocalDate startDate = LocalDate.parse(request.getPlanStartDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    LocalDate endDate = LocalDate.parse(request.getPlanEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    int status;
                    //如果现在时间早于计划开工时间，进入待监督状态
                    if (startDate.isAfter(now)) {
                        link.setNextLink(ProjectLinkEnum.WAIT_SUPERVISION.getType());
                        status = ProjectStatusEnum.WAIT_SUPERVISION.getType();
                    } else {
                        //否则进入监督中/已逾期状态
                        //现在时间晚于计划完工时间，已逾期
                        if (endDate.isBefore(now)) {
                            link.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
                            status = ProjectStatusEnum.OVERDUE.getType();
                        } else {//现在时间早于计划完工时间，监督中
                            link.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
                            status = ProjectStatusEnum.SUPERVISING.getType();
                        }
                        // The administrative time and the two plan marks are written only when
                        // supervision starts right away; a project that is still waiting gets
                        // neither here.
                        project.setAdministrativeTime(df.format(LocalDate.now()));
                        //标记计划开工及完工
                        ProjectMark mark = new ProjectMark();
                        mark.setMark("计划开工");
                        mark.setMarkDate(request.getPlanStartDate());
                        mark.setProjectId(request.getProjectId());

                        ProjectMark marks = new ProjectMark();
                        marks.setMark("计划完工");
                        marks.setMarkDate(request.getPlanEndDate());
                        marks.setProjectId(request.getProjectId());

                        markList.add(mark);
                        markList.add(marks);
                    }
                    upStatus = status;
                    project.setPlanStartDate(request.getPlanStartDate());
                    project.setPlanEndDate(request.getPlanEndDate());
                    //查询最新通过的部门审核任务
                    List<RiverProjectLink> l = linkList.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.DEPT_AUDIT.getType())
                            .filter(e -> e.getAuditOpinion() == 1).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(l)) {
                        l.sort(Comparator.comparing(RiverProjectLink::getId).reversed());
                        project.setDeptAuditOrgId(l.get(0).getCurrentLinkOrg());
                        deptAuditOrgId[0] = l.get(0).getCurrentLinkOrg();
                    }
                } else {
                    // Any other opinion closes the case with consequence AUDIT_FAILED; the
                    // reminder task is still scheduled below with the request's dates.
                    upStatus = ProjectStatusEnum.CASE_CLOSED.getType();
                    project.setConsequence(ConsequenceEnum.AUDIT_FAILED.getType());
                }
                // Reminders are queued on the executor before the link and project are saved, so
                // the task runs outside this transaction and is not undone if a later step fails.
                executor.execute(() -> {
                    this.sendMsg(link.getLinkType(), request.getPlanStartDate(), request.getPlanEndDate(), project.getId(), request.getSupervisionUser(), request.getMaintainOrg(), project.getName(), deptAuditOrgId[0]);
                });
            } else if (request.getLinkType().equals(ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType())) {
                if (!(linkList.get(0).getNextLink().equals(ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType()))) {
                    throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
                }
                link.setLinkType(ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType());
                // Whatever the opinion, a delay decision returns the project to APPLIED_DELAY, so
                // supervision goes on and a further delay or acceptance can follow.
                link.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
                ProjectMark mark = new ProjectMark();
                mark.setProjectId(request.getProjectId());
                mark.setMarkDate(LocalDate.now().toString());
                if (request.getAuditOpinion().equals(AuditOpinionEnum.AGREE.getType())) {
                    project.setPlanEndDate(request.getPlanEndDate());
                    // The count is read from the stored delayNum, which projectDelay raised when
                    // the request was filed, so approval N matches request N.
                    mark.setMark("通过" + this.getDelayNum(request.getProjectId()) + "次延期");

                    ProjectMark marks = new ProjectMark();
                    marks.setProjectId(request.getProjectId());
                    marks.setMarkDate(request.getPlanEndDate());
                    marks.setMark("计划完工");
                    markList.add(marks);
                    //判断之前是否有标过计划完工，如果有并且时间不一样，先删除再保存新时间
                    List<ProjectMark> detail = projectMarkService.list(new LambdaQueryWrapper<ProjectMark>()
                            .eq(ProjectMark::getMark, "计划完工")
                            .eq(ProjectMark::getProjectId, request.getProjectId()));
                    if (!CollectionUtils.isEmpty(detail)) {
                        if (!detail.get(0).getMarkDate().equals(request.getPlanEndDate())) {
                            boolean s = projectMarkService.remove(new LambdaQueryWrapper<ProjectMark>()
                                    .eq(ProjectMark::getMark, "计划完工")
                                    .eq(ProjectMark::getProjectId, request.getProjectId()));
                            if (!s) {
                                throw new UnifiedException(UnifiedExceptionEnum.MARK_DEL_FAILED);
                            }
                        }
                    }
                    LocalDate now = LocalDate.now();
                    LocalDate endDate = LocalDate.parse(request.getPlanEndDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    //现在时间晚于计划完工时间，已逾期
                    if (endDate.isBefore(now)) {
                        upStatus = ProjectStatusEnum.OVERDUE.getType();
                    } else {//现在时间早于计划完工时间，监督中
                        upStatus = ProjectStatusEnum.SUPERVISING.getType();
                    }
                    //查询最新通过的延期部门审核任务
                    List<RiverProjectLink> l = linkList.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType())
                            .filter(e -> e.getAuditOpinion() == 1).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(l)) {
                        l.sort(Comparator.comparing(RiverProjectLink::getId).reversed());
                        project.setDeptAuditOrgId(l.get(0).getCurrentLinkOrg());
                        deptAuditOrgId[0] = l.get(0).getCurrentLinkOrg();
                    }
                    executor.execute(() -> {
                        this.sendMsg(link.getLinkType(), request.getPlanStartDate(), request.getPlanEndDate(), project.getId(), request.getSupervisionUser(), request.getMaintainOrg(), project.getName(), deptAuditOrgId[0]);
                    });
                }
                markList.add(mark);
            }
            // Marks are saved before the link, so a failed mark save aborts the step before any
            // history row is written.
            if (!CollectionUtils.isEmpty(markList)) {
                boolean s = projectMarkService.saveBatch(markList);
                if (!s) {
                    throw new UnifiedException(UnifiedExceptionEnum.MARK_SAVE_FAILED);
                }
            }
            result = save(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            // upStatus stays 0 when the branch decided no status change, and the stored status is
            // then kept.
            if (upStatus != 0) {
                project.setStatus(upStatus);
            }
            // Maintain org and supervision user are copied from the request on every call, so the
            // request has to carry them even when only the status changes.
            project.setMaintainOrg(request.getMaintainOrg());
            project.setCirculationTime(LocalDateTime.now());
            project.setSupervisionUser(request.getSupervisionUser());
            riverProjectService.updateById(project);

        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //申请延期
    @Transactional
    @Override
    public Boolean projectDelay(ProjectDelayRequest request) {
        // Delay requests lock on their own key prefix, so they wait only for other delay requests
        // on the same project.
        String key = "RIVER_DELAY_" + request.getProjectId();
        boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            RiverProject project = riverProjectService.getById(request.getProjectId());
            if (project == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            // A delay may be requested only while the project waits at APPLIED_DELAY, that is
            // during supervision or after a delay decision.
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.APPLIED_DELAY.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setLinkType(ProjectLinkEnum.DELAY.getType());
            dto.setNextLink(ProjectLinkEnum.DELAY_DEPT_AUDIT.getType());
            dto.setDelayStartDate(request.getDelayStartDate());
            dto.setDelayEndDate(request.getDelayEndDate());
            dto.setDelayExplanation(request.getDelayExplanation());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            // Delay file ids are stored comma-joined and must not be null, since String.join
            // rejects a null list.
            dto.setDelayFile(String.join(",", request.getDelayFile()));
            result = save(dto);
            if (result) {
                msgV2Helper.sendLinkMsg(project.getName(), ProjectLinkEnum.DELAY_DEPT_AUDIT.getType(), ProjectLinkFunctionEnum.DELAY_DEPT_AUDIT.getCode(), ProjectTypeEnum.getDataCodeByType(project.getType()));
            }
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            // The counter and the delay flag move only when the previous step was not a send-back.
            // A resubmission after a delay audit returned the request for editing is the same
            // request again, while the first request after supervision or after a refusal counts
            // as new.
            if (linkList.get(0).getAuditOpinion() != null && linkList.get(0).getAuditOpinion() != AuditOpinionEnum.BACK_EDIT.getType()) {
                // A null counter counts as zero, so the first counted request stores 1.
                if (project.getDelayNum() == null) {
                    project.setDelayNum(1);
                } else {
                    project.setDelayNum(project.getDelayNum() + 1);
                }
                //标记项目已延期
                project.setDelay(1);
            }
            project.setCirculationTime(LocalDateTime.now());
            int i = riverProjectMapper.updateById(project);
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
            //标记申请延期 第几次
            if (linkList.get(0).getAuditOpinion() != null && linkList.get(0).getAuditOpinion() != AuditOpinionEnum.BACK_EDIT.getType()) {
                ProjectMark mark = new ProjectMark();
                mark.setProjectId(request.getProjectId());
                mark.setMarkDate(LocalDate.now().toString());
                // Reads delayNum back from the table after the update above, so the mark carries
                // the new count: a null counter becomes 1 and the mark reads 申请1次延期.
                int delayNum = getDelayNum(request.getProjectId());
                mark.setMark("申请" + delayNum + "次延期");
                boolean flags = projectMarkService.save(mark);
                if (!flags) {
                    throw new UnifiedException(UnifiedExceptionEnum.MARK_SAVE_FAILED);
                }
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //延期审核
    @Override
    public Boolean delayLinkAudit(DelayAuditRequest request) {
        boolean result = true;
        //部门审核
        if (request.getLinkType() == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()) {
            // Dispatches to one of the three delay audit steps; any other link type returns true
            // without doing anything.
            result = this.delayDeptAudit(request);
        } else if (request.getLinkType() == ProjectLinkEnum.DELAY_LEADER_AUDIT.getType()) {
            //分管领导审核
            result = this.delayLeaderAudit(request);
        } else if (request.getLinkType() == ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType()) {
            //河长办审核
            result = this.delayChiefAudit(request);
        }
        return result;
    }

    //验收
    @Transactional
    @Override
    public Boolean acceptance(AcceptanceRequest request) {
        String key = "RIVER_ACCEPTANCE_" + request.getProjectId();
        boolean result = false;
        int i = 0;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            RiverProject project = riverProjectService.getById(request.getProjectId());
            if (project == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            //查询最新环节项目
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            // Acceptance, like a delay request, starts from the APPLIED_DELAY wait, so it cannot
            // run while a delay request is still under audit.
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.APPLIED_DELAY.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink link = new RiverProjectLink();
            // The acceptance link gets no nextLink; together with the closed status set below,
            // this ends the workflow for the project.
            link.setLinkType(ProjectLinkEnum.ACCEPTANCE.getType());
            link.setCurrentLinkUser(getLogUserInfo().getId());
            link.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            link.setProjectId(request.getProjectId());
            link.setAuditOpinion(request.getAuditOpinion());
            link.setOpinionDescription(request.getOpinionDescription());

            result = save(link);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            // AGREE maps to consequence ACCEPTANCE_PASSED, and every other opinion to
            // ACCEPTANCE_FAILED. Either way the case is closed.
            if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                request.setConsequence(ConsequenceEnum.ACCEPTANCE_PASSED.getType());
            } else {
                request.setConsequence(ConsequenceEnum.ACCEPTANCE_FAILED.getType());
            }
            // Picture and video id lists are stored comma-joined on the project, where
            // projectDetail later splits them again for the acceptance view.
            if (!CollectionUtils.isEmpty(request.getPics())) {
                request.setPicIds(String.join(",", request.getPics()));
            }
            if (!CollectionUtils.isEmpty(request.getVideos())) {
                request.setVideoIds(String.join(",", request.getVideos()));
            }
            request.setStatus(ProjectStatusEnum.CASE_CLOSED.getType());
            i = riverProjectMapper.updateAcceptanceInfo(request);
            //标记验收通过
            ProjectMark mark = new ProjectMark();
            mark.setMark("验收通过");
            mark.setMarkDate(LocalDate.now().toString());
            mark.setProjectId(request.getProjectId());
            boolean s = projectMarkService.save(mark);
            if (!s) {
                throw new UnifiedException(UnifiedExceptionEnum.MARK_SAVE_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        // Succeeds only if both the link was saved and the mapper reported at least one updated
        // project row.
        return i > 0 && result;
    }

    //查询部门审核详情
    @Override
    public AuditResponse queryDeptAudit(Long projectId, Integer linkType) {
        AuditResponse dto = new AuditResponse();
        // getLinkList with a null type returns every link of the project, newest first, so element
        // 0 is the latest step.
        List<RiverProjectLink> linkList = this.getLinkList(projectId, null);
        if (!CollectionUtils.isEmpty(linkList)) {
            List<RiverProjectLink> typeLink = linkList.stream().filter(e -> e.getLinkType() == linkType)
                    .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(typeLink)) {
                RiverProjectLink lastLink = typeLink.get(0);
                // The earlier opinion and description are returned only if the latest link of the
                // asked type approved; a refusal or send-back leaves both empty.
                if (lastLink.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                    dto.setAuditOpinion(lastLink.getAuditOpinion());
                    dto.setOpinionDescription(lastLink.getOpinionDescription());
                }
            }
            // isReject reflects only the newest link of any type: 1 if that step sent the project
            // back, else 0.
            if (linkList.get(0).getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                dto.setIsReject(1);
            } else {
                dto.setIsReject(0);
            }
        }
        return dto;
    }

    //查询行政处理结果
    @Override
    public AdministrativeResponse queryAdministrative(Long projectId) {
        AdministrativeResponse dto = new AdministrativeResponse();
        Map<Long, String> userMap = getUserName();
        Map<Long, String> orgMap = getOrgName();
        List<RiverProjectLink> linkList = this.getLinkList(projectId, null);
        //查询延期中最新的算延期截至时间
        List<RiverProjectLink> delayList = linkList.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.DELAY.getType())
                .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
        List<RiverProjectLink> delayAdministrativeList = linkList.stream()
                .filter(e -> e.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType() && e.getAuditOpinion() == AuditOpinionEnum.AGREE.getType())
                .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(delayAdministrativeList)) {
            // The new period starts where the last approved plan ended, and ends at the end date
            // of the most recent delay request.
            dto.setPlanStartDate(delayAdministrativeList.get(0).getPlanEndDate());
            dto.setPlanEndDate(delayList.get(0).getDelayEndDate());
            if (delayAdministrativeList.get(0).getSupervisionUser() != null) {
                dto.setSupervisionUser(delayAdministrativeList.get(0).getSupervisionUser());
                if (userMap != null && userMap.get(delayAdministrativeList.get(0).getSupervisionUser()) != null) {
                    dto.setSupervisionUserName(userMap.get(delayAdministrativeList.get(0).getSupervisionUser()));
                }
            }
            if (delayAdministrativeList.get(0).getMaintainOrg() != null) {
                dto.setMaintainOrg(delayAdministrativeList.get(0).getMaintainOrg());
                if (orgMap != null && orgMap.get(delayAdministrativeList.get(0).getMaintainOrg()) != null) {
                    dto.setMaintainOrgName(orgMap.get(delayAdministrativeList.get(0).getMaintainOrg()));
                }
            }
        } else {
            // Without an approved delay decision, the first administrative decision supplies the
            // start date, supervision user and maintain org.
            List<RiverProjectLink> administrativeList = linkList.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType())
                    .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(administrativeList)) {
                dto.setPlanStartDate(administrativeList.get(0).getPlanEndDate());
                dto.setPlanEndDate(delayList.get(0).getDelayEndDate());
                if (administrativeList.get(0).getSupervisionUser() != null) {
                    dto.setSupervisionUser(administrativeList.get(0).getSupervisionUser());
                    if (userMap != null && userMap.get(administrativeList.get(0).getSupervisionUser()) != null) {
                        dto.setSupervisionUserName(userMap.get(administrativeList.get(0).getSupervisionUser()));
                    }
                }
                if (administrativeList.get(0).getMaintainOrg() != null) {
                    dto.setMaintainOrg(administrativeList.get(0).getMaintainOrg());
                    if (orgMap != null && orgMap.get(administrativeList.get(0).getMaintainOrg()) != null) {
                        dto.setMaintainOrgName(orgMap.get(administrativeList.get(0).getMaintainOrg()));
                    }
                }
            }
        }
        return dto;
    }

    //查询延期申请/被驳回
    @Override
    public DelayResponse queryDelay(Long projectId) {
        DelayResponse dto = new DelayResponse();
        int isReject = 0;
        // getLinkList already sorts newest first; the re-sort here keeps the same order.
        List<RiverProjectLink> linkList = this.getLinkList(projectId, null).stream()
                .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(linkList)) {
            List<RiverProjectLink> delayList = linkList.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.DELAY.getType())
                    .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
            List<RiverProjectLink> delayAdministrativeList = linkList.stream()
                    .filter(e -> e.getLinkType() == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType() && e.getAuditOpinion() == AuditOpinionEnum.AGREE.getType())
                    .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
            RiverProjectLink lastLink = linkList.get(0);
            if (lastLink.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                isReject = 1;
            }
            if (!CollectionUtils.isEmpty(delayAdministrativeList)) {
                // The delay period starts at the current plan end: the latest approved delay
                // decision if there is one, else the first administrative decision.
                dto.setDelayStartDate(delayAdministrativeList.get(0).getPlanEndDate());
            } else {
                List<RiverProjectLink> administrativeList = linkList.stream().filter(e -> e.getLinkType() == ProjectLinkEnum.ADMINISTRATIVE.getType())
                        .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(administrativeList)) {
                    dto.setDelayStartDate(administrativeList.get(0).getPlanEndDate());
                }
            }
            // After a send-back the form is refilled with the previous request's end date,
            // explanation and files, so the applicant edits rather than retypes.
            if (isReject == 1) {
                dto.setDelayEndDate(delayList.get(0).getDelayEndDate());
                dto.setDelayExplanation(delayList.get(0).getDelayExplanation());
                if (StringUtils.isNotEmpty(delayList.get(0).getDelayFile())) {
                    com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(Arrays.asList(delayList.get(0).getDelayFile().split(",")));
                    List<FileDetailDTO> fileList = new ArrayList<>();
                    for (FileRecordDto tmpFile : fileResult.getRet()) {
                        FileDetailDTO fileDTO = new FileDetailDTO();
                        fileDTO.setFileId(tmpFile.getId());
                        fileDTO.setFileName(tmpFile.getFileName());
                        fileDTO.setSuffix(tmpFile.getSuffix());
                        fileDTO.setFileSize(tmpFile.getFileSize());
                        fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        fileList.add(fileDTO);
                    }
                    dto.setDelayFile(fileList);
                }
            }
        }
        dto.setIsReject(isReject);
        return dto;
    }

    //查询延期审核详情
    @Override
    public AdministrativeAuditResponse queryAdministrativeAudit(Long projectId, Integer linkType) {
        AdministrativeAuditResponse dto = new AdministrativeAuditResponse();
        dto.setIsReject(0);
        List<RiverProjectLink> linkList = this.getLinkList(projectId, null);
        if (!CollectionUtils.isEmpty(linkList)) {
            // Earlier opinions are looked up only for the delay department and leader audits; for
            // other types only the dates below are filled and isReject stays 0.
            if (linkType == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType() || linkType == ProjectLinkEnum.DELAY_LEADER_AUDIT.getType()) {
                List<RiverProjectLink> typeLink = linkList.stream().filter(e -> e.getLinkType() == linkType)
                        .sorted(Comparator.comparing(RiverProjectLink::getCreateTime).reversed()).collect(Collectors.toList());
                if (!CollectionUtils.isEmpty(typeLink)) {
                    RiverProjectLink lastLink = typeLink.get(0);
                    if (lastLink.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                        // The previous opinion of this step is shown only when that step had
                        // approved and the newest link overall is a send-back, that is when the
                        // request is coming round again.
                        if (linkList.get(0).getAuditOpinion() != null && linkList.get(0).getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                            dto.setAuditOpinion(lastLink.getAuditOpinion());
                            dto.setOpinionDescription(lastLink.getOpinionDescription());
                        }
                    }
                }
                if (linkList.get(0).getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                    dto.setIsReject(1);
                }
            }
            // Dates come from queryAdministrative: start at the current plan end, end at the
            // latest requested delay end.
            AdministrativeResponse result = this.queryAdministrative(projectId);
            dto.setDelayStartDate(result.getPlanStartDate());
            dto.setDelayEndDate(result.getPlanEndDate());
        }
        return dto;
    }

    @Override
    public List<OrgSelDTO> getMaintainOrg() {
        List<OrgSelDTO> orgSelDTOList = new ArrayList<>();
        // Returns the first-level orgs from the same getFirstOrg lookup that the org name maps
        // use, as id and name pairs.
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            for (OrgDTO orgDTO : orgResult.getRet()) {
                OrgSelDTO org = new OrgSelDTO();
                org.setOrgId(orgDTO.getId());
                org.setName(orgDTO.getName());
                orgSelDTOList.add(org);
            }
        }
        return orgSelDTOList;
    }

    //根据项目id获取任务记录
    public List<RiverProjectLink> getLinkList(Long projectId, Integer linkType) {
        List<RiverProjectLink> linkList;
        // A null linkType returns every link of the project; otherwise only that type. Both are
        // ordered newest first by createTime.
        if (linkType == null) {
            linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, projectId)
                    .orderByDesc(RiverProjectLink::getCreateTime));
        } else {
            linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, projectId)
                    .eq(RiverProjectLink::getLinkType, linkType)
                    .orderByDesc(RiverProjectLink::getCreateTime));

        }
        return linkList;
    }

    //部门审核
    @Transactional
    public Boolean deptAudit(AuditRequest request) {
        RiverProject project = riverProjectService.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // Each audit step locks under its own prefix plus project id, so only concurrent calls of
        // the same step on the same project wait on each other. The nextLink check after locking
        // then rejects whichever of them came second.
        String key = "RIVER_DEPT_" + request.getProjectId();
        Boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            // The department audit may run only while the newest link points at DEPT_AUDIT.
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.DEPT_AUDIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setAuditOpinion(request.getAuditOpinion());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            dto.setOpinionDescription(request.getOpinionDescription());
            dto.setLinkType(ProjectLinkEnum.DEPT_AUDIT.getType());
            // A send-back must name a target, but at this step it always returns to PRO_INPUT, and
            // only the project creator is notified.
            if (request.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                if (request.getBackLink() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.BACK_LINK_NULL);
                }
                dto.setNextLink(ProjectLinkEnum.PRO_INPUT.getType());
                msgV2Helper.sendLinkMsg(project.getName(), ProjectLinkEnum.PRO_INPUT.getType(), project.getCreator());
            } else if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                dto.setNextLink(ProjectLinkEnum.LEADER_AUDIT.getType());
                // On approval the next step's function code and the project's data code are passed
                // to the message helper, which works out the recipients.
                msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
            } else if (request.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                // A refusal closes the case with consequence AUDIT_FAILED directly in the mapper;
                // the saved link then has no nextLink, so no later step matches it.
                int i = baseMapper.updateStatus(ProjectStatusEnum.CASE_CLOSED.getType(), ConsequenceEnum.AUDIT_FAILED.getType(), request.getProjectId());
                if (i == 0) {
                    throw new UnifiedException(UnifiedExceptionEnum.UPDATE_STATUS_FAILED);
                }
            }
            result = save(dto);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            // Each step also stamps the project's circulation time; an update count of 0 aborts
            // the step.
            int i = riverProjectMapper.updateCirculationTime(request.getProjectId());
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //分管领导审核
    @Transactional
    public Boolean leaderAudit(AuditRequest request) {
        RiverProject project = riverProjectService.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        String key = "RIVER_LEADER_" + request.getProjectId();
        Boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.LEADER_AUDIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setAuditOpinion(request.getAuditOpinion());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            dto.setOpinionDescription(request.getOpinionDescription());
            dto.setLinkType(ProjectLinkEnum.LEADER_AUDIT.getType());
            if (request.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                if (request.getBackLink() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.BACK_LINK_NULL);
                }
                // The leader may send the project back to PRO_INPUT, which notifies the creator,
                // or to DEPT_AUDIT, which notifies by function code.
                if (request.getBackLink() == ProjectLinkEnum.PRO_INPUT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.PRO_INPUT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), project.getCreator());
                }
                if (request.getBackLink() == ProjectLinkEnum.DEPT_AUDIT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.DEPT_AUDIT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
                }
            } else if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                // On approval the project moves on to the chief audit.
                dto.setNextLink(ProjectLinkEnum.CHIEF_AUDIT.getType());
                msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
            } else if (request.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                int i = baseMapper.updateStatus(ProjectStatusEnum.CASE_CLOSED.getType(), ConsequenceEnum.AUDIT_FAILED.getType(), request.getProjectId());
                if (i == 0) {
                    throw new UnifiedException(UnifiedExceptionEnum.UPDATE_STATUS_FAILED);
                }
            }
            result = save(dto);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            int i = riverProjectMapper.updateCirculationTime(request.getProjectId());
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //河长办审核
    @Transactional
    public Boolean chiefAudit(AuditRequest request) {
        RiverProject project = riverProjectService.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        String key = "RIVER_CHIEF_" + request.getProjectId();
        Boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.CHIEF_AUDIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setAuditOpinion(request.getAuditOpinion());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            dto.setOpinionDescription(request.getOpinionDescription());
            dto.setLinkType(ProjectLinkEnum.CHIEF_AUDIT.getType());
            // The chief audit can send the project back to any earlier approval step: PRO_INPUT,
            // DEPT_AUDIT or LEADER_AUDIT.
            if (request.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                if (request.getBackLink() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.BACK_LINK_NULL);
                }
                if (request.getBackLink() == ProjectLinkEnum.PRO_INPUT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.PRO_INPUT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), project.getCreator());
                }
                if (request.getBackLink() == ProjectLinkEnum.DEPT_AUDIT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.DEPT_AUDIT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
                }
                if (request.getBackLink() == ProjectLinkEnum.LEADER_AUDIT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.LEADER_AUDIT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
                }
            } else if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                // Approval hands the project to the administrative decision, which
                // administrativeResult records.
                dto.setNextLink(ProjectLinkEnum.ADMINISTRATIVE.getType());
                msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
            } else if (request.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                int i = baseMapper.updateStatus(ProjectStatusEnum.CASE_CLOSED.getType(), ConsequenceEnum.AUDIT_FAILED.getType(), request.getProjectId());
                if (i == 0) {
                    throw new UnifiedException(UnifiedExceptionEnum.UPDATE_STATUS_FAILED);
                }
            }
            result = save(dto);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            int i = riverProjectMapper.updateCirculationTime(request.getProjectId());
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //延期部门审核
    @Transactional
    public boolean delayDeptAudit(DelayAuditRequest request) {
        RiverProject project = riverProjectService.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        String key = "RIVER_DELAY_AUDIT_" + request.getProjectId();
        boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setAuditOpinion(request.getAuditOpinion());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            dto.setOpinionDescription(request.getOpinionDescription());
            dto.setLinkType(ProjectLinkEnum.DELAY_DEPT_AUDIT.getType());
            // A send-back at this step always returns the request to APPLIED_DELAY, where the
            // applicant files it again through projectDelay, and no message is sent.
            if (request.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                if (request.getBackLink() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.BACK_LINK_NULL);
                }
                dto.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
            } else if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                dto.setNextLink(ProjectLinkEnum.DELAY_LEADER_AUDIT.getType());
                msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
            } else if (request.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                // Refusing a delay does not close the project; it only returns it to the
                // APPLIED_DELAY wait with its plan dates unchanged.
                dto.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
            }
            result = save(dto);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            int i = riverProjectMapper.updateCirculationTime(request.getProjectId());
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //延期分管领导审核
    @Transactional
    public boolean delayLeaderAudit(DelayAuditRequest request) {
        RiverProject project = riverProjectService.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        String key = "RIVER_DELAY_LEADER_" + request.getProjectId();
        boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.DELAY_LEADER_AUDIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setAuditOpinion(request.getAuditOpinion());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            dto.setOpinionDescription(request.getOpinionDescription());
            dto.setLinkType(ProjectLinkEnum.DELAY_LEADER_AUDIT.getType());
            if (request.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                if (request.getBackLink() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.BACK_LINK_NULL);
                }
                // The delay leader can send the request back to the applicant at APPLIED_DELAY,
                // silently, or to the delay department audit, with a message.
                if (request.getBackLink() == ProjectLinkEnum.APPLIED_DELAY.getType()) {
                    dto.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
                }
                if (request.getBackLink() == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.DELAY_DEPT_AUDIT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
                }
            } else if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                dto.setNextLink(ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType());
                msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
            } else if (request.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                // As in the department step, a refusal only returns the project to APPLIED_DELAY.
                dto.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
            }
            result = save(dto);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            int i = riverProjectMapper.updateCirculationTime(request.getProjectId());
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //延期河长办审核
    @Transactional
    public boolean delayChiefAudit(DelayAuditRequest request) {
        RiverProject project = riverProjectService.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        String key = "RIVER_DELAY_CHIEF_" + request.getProjectId();
        boolean result = false;
        try {
            boolean flag = false;
            for (flag = DistributedLock.getLock(key, "1", 30); !flag; flag = DistributedLock.getLock(key, "1", 30)) {
                Thread.sleep(100);
            }
            List<RiverProjectLink> linkList = this.list(new LambdaQueryWrapper<RiverProjectLink>()
                    .eq(RiverProjectLink::getProjectId, request.getProjectId())
                    .orderByDesc(RiverProjectLink::getCreateTime));
            if (CollectionUtils.isEmpty(linkList)) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_NOT_EXIST);
            }
            if (linkList.get(0).getNextLink() != ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType()) {
                throw new UnifiedException(UnifiedExceptionEnum.TASK_HAD_HANDLED);
            }
            RiverProjectLink dto = new RiverProjectLink();
            dto.setProjectId(request.getProjectId());
            dto.setAuditOpinion(request.getAuditOpinion());
            dto.setCurrentLinkUser(getLogUserInfo().getId());
            dto.setCurrentLinkOrg(getLogUserInfo().getOrgs().get(0).getId());
            dto.setOpinionDescription(request.getOpinionDescription());
            dto.setLinkType(ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType());
            if (request.getAuditOpinion() == AuditOpinionEnum.BACK_EDIT.getType()) {
                if (request.getBackLink() == null) {
                    throw new UnifiedException(UnifiedExceptionEnum.BACK_LINK_NULL);
                }
                if (request.getBackLink() == ProjectLinkEnum.APPLIED_DELAY.getType()) {
                    dto.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
                }
                if (request.getBackLink() == ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.DELAY_DEPT_AUDIT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
                }
                if (request.getBackLink() == ProjectLinkEnum.DELAY_LEADER_AUDIT.getType()) {
                    dto.setNextLink(ProjectLinkEnum.DELAY_LEADER_AUDIT.getType());
                    msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
                }
            } else if (request.getAuditOpinion() == AuditOpinionEnum.AGREE.getType()) {
                // Approval passes the request to the delay administrative decision, where
                // administrativeResult sets the new end date.
                dto.setNextLink(ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType());
                msgV2Helper.sendLinkMsg(project.getName(), dto.getNextLink(), ProjectLinkFunctionEnum.getCodeByLink(dto.getNextLink()), ProjectTypeEnum.getDataCodeByType(project.getType()));
            } else if (request.getAuditOpinion() == AuditOpinionEnum.DISAGREE.getType()) {
                // A chief refusal, like the earlier ones, leaves the project waiting at
                // APPLIED_DELAY.
                dto.setNextLink(ProjectLinkEnum.APPLIED_DELAY.getType());
            }
            result = save(dto);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            int i = riverProjectMapper.updateCirculationTime(request.getProjectId());
            if (i == 0) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_CIRCULATION_TIME_FAILED);
            }
        } catch (UnifiedException e) {
            throw new UnifiedException(e.getMessage());
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.RIVER_ID_NULL);
        } finally {
            DistributedLock.releaseLock(key, "1");
        }
        return result;
    }

    //获取登录用户信息
    private StaffInfoDTO getLogUserInfo() {
        // Reads the user from the security context. The org check matters because callers use
        // getOrgs().get(0) as the acting org recorded on each link.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        if (CollectionUtils.isEmpty(dto.getOrgs())) {
            throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_EXIST);
        }
        return dto;
    }

    //获取当前登录用户id
    private static Long getLogId() {
        // Like getLogUserInfo but without the org check; it is static because it reads only the
        // security context.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return dto.getId();
    }

    public Map<Long, String> getUserName() {
        // Fetches all staff and maps id to name; on duplicate ids the first entry wins, and an
        // empty or missing result gives an empty map.
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, String> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1));
        }
        return userMap;
    }

    //获取所有用户信息
    public Map<Long, OrgStaffDTO> getUsers() {
        // Same lookup as getUserName but keeps the whole staff object, so callers can also read
        // fields such as the phone.
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, t -> t, (t1, t2) -> t1));
        }
        return userMap;
    }

    //获取一级机构名称
    public Map<Long, String> getOrgName() {
        // Maps first-level org id to name; the first entry wins on duplicates, and an empty result
        // gives an empty map.
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        return orgMap;
    }

    //获取一级机构信息
    public Map<Long, OrgDTO> getOrg() {
        // Keeps the full org objects so contact name and phone are available along with the name.
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        Map<Long, OrgDTO> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, o -> o, (t1, t2) -> t1));
        }
        return orgMap;
    }

    //获取已申请延期次数
    public int getDelayNum(Long projectId) {
        // Reads the stored counter fresh from the table, so inside a step it sees an increment
        // made earlier in that step; a null counter counts as 0.
        RiverProject riverProject = riverProjectMapper.selectById(projectId);
        if (riverProject == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        int delayNum = 0;
        if (riverProject.getDelayNum() != null) {
            delayNum = riverProject.getDelayNum();
        }
        return delayNum;
    }

    //分页获取当前页数据
    public List<ProjectListResponse> getPageData(List<ProjectListResponse> dataList, int pageSize, int currentPage) {
        List<ProjectListResponse> currentPageList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            // Page numbers start at 1, and a value of 1 or less starts at index 0. For example, 25
            // rows, size 10, page 3 gives currIdx 20, and the loop stops after 5 rows.
            int currIdx = (currentPage > 1 ? (currentPage - 1) * pageSize : 0);
            // The second bound stops at the end of the list, and a page past the end gives an
            // empty list because the bound is then zero or negative.
            for (int i = 0; i < pageSize && i < dataList.size() - currIdx; i++) {
                ProjectListResponse data = dataList.get(currIdx + i);
                currentPageList.add(data);
            }
        }
        return currentPageList;
    }

    /**
     * Through the Spring proxy this asks for at most 3 attempts on RuntimeException, waiting 2000
     * ms and then 3000 ms between them.
     */
    @Retryable(value = {RuntimeException.class}, maxAttempts = 3, backoff = @Backoff(delay = 2000, multiplier = 1.5))
    public void sendMsg(int linkType, String planStartDate, String planEndDate, Long projectId, Long supervisionUser, Long maintainOrg, String projectName, Long deptAuditOrgId) {
        try {
            // The lead time defaults to 1 day when neither the cache nor the message config
            // supplies one.
            int advanceDay = 1;
            boolean startFlag = false;
            boolean endFlag = false;
            List<ProjectMsg> msgList = new ArrayList<>();
            List<Long> userIds = this.getSendUser(supervisionUser, maintainOrg, deptAuditOrgId);
            if (userIds.size() > 0) {
                // A cached lead time is used first; on a cache miss the message config is queried
                // and the first entry is stored in Redis with no expiry.
                Object obj = redisTemplate.opsForValue().get("SYS_MSG_ADVANCE_DAY");
                if (obj != null) {
                    advanceDay = (int) obj;
                } else {
                    //根据业务类型和消息类型查询消息提前发送天数
                    List<MsgConfigDTO> l = msgV2Helper.queryConf(MsgBusinessType.RIVER_PROJECT_COMPLETION.getType(), MsgType.RIVER_PROJECT.getType());
                    if (!CollectionUtils.isEmpty(l)) {
                        advanceDay = l.get(0).getSysMsgAdvanceDay();
                        redisTemplate.opsForValue().set("SYS_MSG_ADVANCE_DAY", advanceDay);
                    }
                }
                if (StringUtils.isNotEmpty(planStartDate)) {
                    LocalDate startDate = LocalDate.parse(planStartDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    LocalDate needSendDay = startDate.minusDays(advanceDay);
                    //如果当前时间等于需发送消息的日期，发送开工消息
                    //如果需发送消息的日期早于当前日期，仍然在计划开工时间之前，发送开工消息
                    if (needSendDay.isEqual(LocalDate.now()) || ((needSendDay.isBefore(LocalDate.now()) || needSendDay.isEqual(LocalDate.now()))
                            && (LocalDate.now().isBefore(startDate) || LocalDate.now().isEqual(startDate)))) {
                        // An active START record for the project means the start reminder has
                        // already gone out, so it is not sent twice.
                        List<ProjectMsg> list = projectMsgService.list(new LambdaQueryWrapper<ProjectMsg>().eq(ProjectMsg::getProjectId, projectId)
                                .eq(ProjectMsg::getStatus, 1).eq(ProjectMsg::getType, ProjectMsgTypeEnum.START.getType()));
                        if (CollectionUtils.isEmpty(list)) {
                            startFlag = true;
                        }
                    }
                }
                if (StringUtils.isNotEmpty(planEndDate)) {
                    LocalDate endDate = LocalDate.parse(planEndDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    LocalDate needSendDay = endDate.minusDays(advanceDay);
                    //如果当前时间等于需发送消息的日期，发送完工消息
                    //如果需发送消息的日期早于当前日期，仍然在计划完工时间之前，发送完工消息
                    if (needSendDay.isEqual(LocalDate.now()) || ((needSendDay.isBefore(LocalDate.now()) || needSendDay.isEqual(LocalDate.now()))
                            && (LocalDate.now().isBefore(endDate) || LocalDate.now().isEqual(endDate)))) {
                        // After the first administrative decision an active END record blocks a
                        // repeat; after a delay decision the end reminder is always sent within
                        // the window, because the end date may have moved.
                        if (linkType == ProjectLinkEnum.ADMINISTRATIVE.getType()) {
                            List<ProjectMsg> list = projectMsgService.list(new LambdaQueryWrapper<ProjectMsg>().eq(ProjectMsg::getProjectId, projectId)
                                    .eq(ProjectMsg::getStatus, 1).eq(ProjectMsg::getType, ProjectMsgTypeEnum.END.getType()));
                            if (CollectionUtils.isEmpty(list)) {
                                endFlag = true;
                            }
                        } else {
                            endFlag = true;
                        }
                    }
                    // When a delay pushes the reminder day into the future, existing END records
                    // are set to status 0 so they no longer block the reminder for the new date.
                    if (needSendDay.isAfter(LocalDate.now())) {
                        if (linkType == ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType()) {
                            endFlag = false;
                            List<ProjectMsg> list = projectMsgService.list(new LambdaQueryWrapper<ProjectMsg>()
                                    .eq(ProjectMsg::getType, ProjectMsgTypeEnum.END.getType())
                                    .eq(ProjectMsg::getProjectId, projectId));
                            if (!CollectionUtils.isEmpty(list)) {
                                list.forEach(l -> {
                                    l.setStatus(0);//失效
                                    l.setUpdateTime(LocalDateTime.now());
                                    msgList.add(l);
                                });
                            }
                        }
                    }
                }
                if (startFlag) {
                    msgV2Helper.sendPlanDateMsg(projectName, MsgKey.RP_SECTION_CHIEF.getKey(), userIds, planStartDate, "开工");

                    ProjectMsg msg = new ProjectMsg();
                    msg.setProjectId(projectId);
                    msg.setStatus(1);
                    msg.setType(ProjectMsgTypeEnum.START.getType());
                    // The recipients are stored comma-joined so the record shows who was told.
                    msg.setStaffId(StringUtils.join(userIds, ","));
                    msgList.add(msg);
                }
                if (endFlag) {
                    msgV2Helper.sendPlanDateMsg(projectName, MsgKey.RP_SECTION_CHIEF.getKey(), userIds, planEndDate, "完工");

                    ProjectMsg msg = new ProjectMsg();
                    msg.setProjectId(projectId);
                    msg.setStatus(1);
                    msg.setType(ProjectMsgTypeEnum.END.getType());
                    msg.setStaffId(StringUtils.join(userIds, ","));
                    msgList.add(msg);
                }
                if (!CollectionUtils.isEmpty(msgList)) {
                    // One batch both inserts the new records and updates the deactivated ones
                    // gathered above.
                    projectMsgService.saveOrUpdateBatch(msgList);
                }
            } else {
                log.error("未查询到要发送消息的人员！");
            }
        } catch (Exception e) {
            // Every failure is rethrown as a RuntimeException with the original as its cause,
            // which matches the retry annotation's exception type.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    //获取发送消息人员名单
    @Override
    public List<Long> getSendUser(Long supervisionUser, Long maintainOrg, Long deptAuditOrgId) {
        List<Long> resultList = new ArrayList<>();
        // A set removes duplicates, so someone who is in both the audit org and the maintain org
        // is messaged once; the order of the returned list is not defined.
        Set<Long> userIds = new HashSet<>();
        //部门审核机构的所有人员+现监督人员
        if (deptAuditOrgId != null) {
            // Every staff member of the org that approved the department audit gets the reminders.
            Result<List<OrgStaffDTO>> re = orgFeignApi.getAllOrgById(deptAuditOrgId);
            if (!CollectionUtils.isEmpty(re.getRet())) {
                userIds.addAll(re.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet()));
            }
        }
        if (supervisionUser != null) {
            userIds.add(supervisionUser);
        }
        if (maintainOrg != null) {
            // For the maintain org, both its staff in charge and the center management users
            // configured in the project management service are added.
            Result<List<OrgStaffDTO>> re = orgFeignApi.getChargeById(maintainOrg);
            if (!CollectionUtils.isEmpty(re.getRet())) {
                userIds.addAll(re.getRet().stream().map(e -> e.getId()).collect(Collectors.toSet()));
            }
            //维护机构的中心管理人员
            Result<List<OrgUserConfListDTO>> ret = pmmsFeignApi.getCenterManageUser(maintainOrg);
            if (!CollectionUtils.isEmpty(ret.getRet())) {
                userIds.addAll(ret.getRet().stream().map(e -> e.getUserId()).collect(Collectors.toSet()));
            }
        }
        if (userIds.size() > 0) {
            // An empty set leaves the initial empty list, which sendMsg treats as no recipients
            // and logs.
            resultList = new ArrayList<>(userIds);
        }
        return resultList;
    }
}
