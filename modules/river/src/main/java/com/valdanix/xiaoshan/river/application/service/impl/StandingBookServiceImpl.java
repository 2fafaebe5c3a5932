/*
 * Records daily inspection entries for river and park projects and turns them into paged project
 * lists, month calendars, exception summaries, Excel rows and a zip of Word checklists. Most reads
 * are scoped by the logged-in user from SecurityUtils, using the first org's first-org id. An
 * entry stores its photo and video ids as comma-joined strings, and the readers expand them
 * through the file service into FileDetailDTO lists whose URL is the master URL plus fid. Two
 * methods keep the per-day signed flag in step with unsolved exceptions: editStandingBook clears
 * it when an exception is added, and updSolution sets it again once none remain for that date.
 * Staff and org names come from remote calls and are joined onto entries as "org-name" reporter
 * strings.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.data.PictureRenderData;
import com.deepoove.poi.data.Pictures;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.EntityTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.DateUtils;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookAppRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookSaveRequest;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.BookStandingExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.ProjectDetailInfo;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookAppPage;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookDetail;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookException;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookExceptionTotal;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookInfo;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookPage;
import com.valdanix.xiaoshan.river.api.enums.ConsequenceEnum;
import com.valdanix.xiaoshan.river.api.enums.PicTypeEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectTypeEnum;
import com.valdanix.xiaoshan.river.api.enums.StandingBookFilledEnum;
import com.valdanix.xiaoshan.river.api.enums.StandingBookStatusEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.StandingBookMapper;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.ProjectMarkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.StandingBookService;
import com.valdanix.xiaoshan.river.application.util.ZipUtil;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 台账 服务实现类
 * </p>
 */
@Service
public class StandingBookServiceImpl extends ServiceImpl<StandingBookMapper, StandingBook> implements StandingBookService {

    /**
     * Staff client; getUserName and getUsers load staff records through it to label entry creators
     * by id.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    /**
     * File-service client; resolves the stored photo and video ids into records that carry name,
     * suffix, size, master URL and fid.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Reads the project row, which supplies the header data for standingBookDetail and
     * exportStandBook.
     */
    @Resource
    private RiverProjectMapper riverProjectMapper;

    /**
     * Link history of a project; standingBookDetail takes the newest row to show the project's
     * current link.
     */
    @Resource
    private RiverProjectLinkService riverProjectLinkService;

    /**
     * Per-date project marks, merged as comma-joined text into the calendar days.
     */
    @Resource
    private ProjectMarkService projectMarkService;

    /**
     * Looks up the river name when a project's type is RIVER, keyed by the project's itemId.
     */
    @Resource
    private RiverFeignApi riverFeignApi;

    /**
     * Source of the org-id-to-name map used to build reporter strings and the maintain-org name.
     */
    @Resource
    private OrgFeignApi orgFeignApi;
    
    /**
     * Looks up the park name when a project's type is PARK, keyed by the project's itemId.
     */
    @Resource
    private ParkFeignApi parkFeignApi;

    /**
     * Batch name lookup for river and park entities, used to fill itemName in the admin page list.
     */
    @Resource
    private EntityFeignApi entityFeignApi;

    /**
     * Prefix put in front of master URL plus fid to form each file's previewUrl, while fileUrl is
     * the same string without it.
     */
    @Value("${onlinePreview.url}")
    private String onlinePreviewUrl;

    /**
     * Formats the first day of the month as a "yyyy-MM-dd" string for the lower bound of the
     * month-to-date query in selectPageList.
     */
    private static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * 获取台账项目管理列表
     *
     * @param request
     * @return
     */
    @Override
    public Page<StandingBookPage> selectPageList(StandingBookPageRequest request) {
        // Paging comes straight from the request's current and size, so the mapper receives the
        // caller's page window unchanged.
        Page<StandingBookPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        // A missing login stops the call before any query runs.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }

        // An empty org list fails here rather than at get(0) below; only the first org in the list
        // scopes the query.
        if (CollectionUtils.isEmpty(dto.getOrgs())) {
        	throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_EXIST);
        }
        // Overwrites any maintainOrg the caller sent, so a client can't widen the list to another
        // org.
        request.setMaintainOrg(dto.getOrgs().get(0).getFirstOrgId());
        
        // Each record's id serves as the project id: it is matched against StandingBook.projectId
        // below.
        Page<StandingBookPage> record = baseMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(record.getRecords())) {
            Map<Long, List<StandingBook>> standingBookMap = new HashMap<>();
            // Collects the page's project ids so that one query loads the entries for the whole
            // page instead of one query per row.
            List<Long> projectIds = record.getRecords().stream().map(e -> e.getId()).collect(Collectors.toList());


            // The window runs from the first of this month to yesterday, and days is its length.
            // On the 10th it covers the 1st to the 9th, so days is 9. On the 1st, lastDay falls in
            // the previous month, the range is empty and days is 0.
            LocalDate firstDay = LocalDate.now().withDayOfMonth(1);
            LocalDate lastDay = LocalDate.now().minusDays(1);
            int days = LocalDate.now().getDayOfMonth() - 1;
            // isNotNull on creator keeps only entries someone actually filled in, so placeholder
            // rows without a creator don't count as filled days.
            List<StandingBook> standingBookList = this.list(new LambdaQueryWrapper<StandingBook>()
                    .in(StandingBook::getProjectId, projectIds)
                    .isNotNull(StandingBook::getCreator)
                    .ge(StandingBook::getStandingBookDate, df2.format(firstDay))
                    .le(StandingBook::getStandingBookDate, lastDay)
            );
            if (!CollectionUtils.isEmpty(standingBookList)) {
                // Groups entries by project, so the count below touches only that project's rows.
                standingBookMap.putAll(standingBookList.stream().collect(Collectors.groupingBy(StandingBook::getProjectId)));
            }

            // Asks for both river and park entities in one call, because the page can mix project
            // types and itemId can point at either.
            List<Integer> types = new ArrayList<>();
            types.add(EntityTypeEnum.RIVER.getType());
            types.add(EntityTypeEnum.PARK.getType());

            Result<List<EntityDTO>> result = entityFeignApi.getByType(types);
            // A failed remote result aborts the whole page with the remote error rather than
            // returning rows with missing names.
            if (result.getRc() == Result.RC_FAILED) {
                throw new UnifiedException(result.getErr());
            }
            Map<Long, String> map = new HashMap<>();
            if (result.getRet() != null) {
                // The merge function keeps the first name when two entities share an id, so toMap
                // does not throw on duplicates.
                map.putAll(result.getRet().stream().collect(Collectors.toMap(EntityDTO::getId, EntityDTO::getName, (e1, e2) -> e1)));
            }
            record.getRecords().forEach(item -> {
                // Only overdue or supervising projects get an unfilled-day count, and every other
                // status shows "-".
                if (item.getStatus().equals(ProjectStatusEnum.OVERDUE.getType()) || item.getStatus().equals(ProjectStatusEnum.SUPERVISING.getType())) {
                    if (standingBookMap != null && standingBookMap.containsKey(item.getId())) {
                        // Counts distinct dates, not entries, so two entries on one day count as
                        // one filled day. On the 10th (days 9), entries on the 3rd (two of them)
                        // and the 5th give fillDays 2, so the value is 7.
                        int fillDays = standingBookMap.get(item.getId()).stream().collect(Collectors.groupingBy(StandingBook::getStandingBookDate)).size();
                        item.setUnFilledDay(String.valueOf(days - fillDays));
                    } else {
                        // The project has no filled entry this month, so every elapsed day counts
                        // as unfilled.
                        item.setUnFilledDay(String.valueOf(days));
                    }

                } else {
                    item.setUnFilledDay("-");
                }
                // Each code is turned into a display name only when present. itemName stays null
                // when the entity lookup had no match.
                if (item.getType() != null) {
                    item.setTypeName(ProjectTypeEnum.getNameByType(item.getType()));
                }
                if (item.getItemId() != null) {
                    item.setItemName(map.get(item.getItemId()));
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
            });
        }
        return record;
    }

    /**
     * 新增台账
     *
     * @param request
     * @return
     */
    @Transactional
    @Override
    public Boolean editStandingBook(StandingBookSaveRequest request) {
        // The duplicate check applies only to exception entries: the same project, date and
        // problem name may not be reported twice. Normal entries skip it.
        if (request.getStandingBookStatus() == StandingBookStatusEnum.EXCEPTION.getType()) {
            int num = this.list(new LambdaQueryWrapper<StandingBook>()
                    .eq(StandingBook::getStandingBookDate, request.getStandingBookDate())
                    .eq(StandingBook::getProblemName, request.getProblemName())
                    .eq(StandingBook::getProjectId, request.getProjectId())
            ).size();
            if (num > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_HAD_EXIST);
            }
        }

        StandingBook book = new StandingBook();
        // Bean copy fills the matching scalar fields. Videos and pics are lists on the request but
        // comma-joined strings on the entity, so ["a","b"] is stored as "a,b".
        BeanUtils.copyProperties(request, book);
        if (!CollectionUtils.isEmpty(request.getVideos())) {
            book.setVideos(String.join(",", request.getVideos()));
        }
        if (!CollectionUtils.isEmpty(request.getPics())) {
            book.setPics(String.join(",", request.getPics()));
        }

        // An exception starts as unsolved (0) and waits for updSolution. Any other status is
        // stored as already solved (1), so only unsolved exceptions carry 0.
        if (request.getStandingBookStatus() == StandingBookStatusEnum.EXCEPTION.getType()) {
            book.setIsSolution(0);
        } else {
            book.setIsSolution(1);
        }

        // Creator and org come from the login, not the request. Both checks run before save, so
        // nothing is written without them.
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        book.setCreator(dto.getId());
        
        if (CollectionUtils.isEmpty(dto.getOrgs())) {
        	throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_EXIST);
        }
        // The same first-org rule as the list queries, so the entry is visible under the org that
        // lists the project.
        book.setOrgId(dto.getOrgs().get(0).getFirstOrgId());
        
        // After an exception is saved, the whole project day is marked unsigned (0). It stays so
        // until updSolution finds no unsolved exceptions left on that date. The transaction keeps
        // the insert and the flag change together.
        boolean i = this.save(book);
        if (request.getStandingBookStatus() == StandingBookStatusEnum.EXCEPTION.getType()) {
            baseMapper.updSigned(0, request.getProjectId(), request.getStandingBookDate());
        }
        return i;
    }

    /**
     * 获取台账详情
     *
     * @param projectId
     * @return
     */
    @Override
    public ProjectDetailInfo standingBookDetail(Long projectId, String yearMonth) {
        ProjectDetailInfo detailInfo = new ProjectDetailInfo();
        List<StandingBookInfo> info = new ArrayList<>();
        // DateUtils.getDay expands the month into date strings. The first and last elements bound
        // the entry query below, so the list must be non-empty and in date order.
        List<String> days = DateUtils.getDay(yearMonth);
        Map<String, StandingBookInfo> infoMap = new HashMap<>();
        // Staff and org names are loaded once in full, then looked up per entry, which avoids one
        // remote call per entry.
        Map<Long, String> userMap = this.getUserName();
        Map<Long, String> orgMap = this.getOrgName();


        // Every day of the month gets an empty placeholder first, so days without entries still
        // appear in the calendar; days that have entries replace theirs later.
        days.forEach(item -> {
            StandingBookInfo book = new StandingBookInfo();
            book.setStandingBookDate(item);
            infoMap.put(item, book);
        });
        List<StandingBookDetail> detailList = new ArrayList<>();

        // The project must exist; everything after reads fields from this row.
        RiverProject riverProject = riverProjectMapper.selectById(projectId);
        if (riverProject == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        RiverProjectDetail projectInfo = new RiverProjectDetail();
        BeanUtils.copyProperties(riverProject, projectInfo);

        // The item name is fetched from the river or the park service, depending on the project
        // type. Other types leave it unset.
        if (riverProject.getType() != null) {
            projectInfo.setTypeName(ProjectTypeEnum.getNameByType(riverProject.getType()));
            if (riverProject.getType() == ProjectTypeEnum.RIVER.getType()) {
            	Result<RiverInfoDTO> river = riverFeignApi.getRiverById(riverProject.getItemId());
            	if (river.getRet() != null) {
            		projectInfo.setItemName(river.getRet().getName());
            	}
            }

            if (riverProject.getType() == ProjectTypeEnum.PARK.getType()) {
            	Result<ParkDTO> park = parkFeignApi.getParkById(riverProject.getItemId());
            	if (park.getRet() != null) {
            		projectInfo.setItemName(park.getRet().getName());
            	}
            }
        }

        // Sets the maintain-org name only when the org map knows the id, leaving it null
        // otherwise.
        if (riverProject.getMaintainOrg() != null && orgMap != null && orgMap.get(riverProject.getMaintainOrg()) != null) {
            projectInfo.setMaintainOrgName(orgMap.get(riverProject.getMaintainOrg()));
        }
        detailInfo.setInfo(projectInfo);
        detailInfo.setStatus(riverProject.getStatus());
        detailInfo.setStatusName(ProjectStatusEnum.getNameByType(riverProject.getStatus()));
        // Links are ordered newest first, so get(0) is the latest. Its nextLink is shown as the
        // link the project is at now.
        List<RiverProjectLink> linkList = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getProjectId, projectId)
                .orderByDesc(RiverProjectLink::getCreateTime)
        );
        if (!CollectionUtils.isEmpty(linkList)) {
            RiverProjectLink lastLink = linkList.get(0);
            detailInfo.setLinkType(lastLink.getNextLink());
            detailInfo.setLinkName(ProjectLinkEnum.getNameByType(lastLink.getNextLink()));
        }
        // This query does not filter on creator, so rows with no creator appear here, unlike in
        // getStandingBookInfo.
        List<StandingBook> list = this.list(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, projectId)
                .ge(StandingBook::getStandingBookDate, days.get(0))
                .le(StandingBook::getStandingBookDate, days.get(days.size() - 1))
        );
        if (!CollectionUtils.isEmpty(list)) {
            // Gathers the distinct comma strings, then splits them into one id set per media type,
            // so the file service is called twice in total rather than once per entry.
            Set<String> pics = list.stream().filter(e -> StringUtils.isNotEmpty(e.getPics())).map(e -> e.getPics()).collect(Collectors.toSet());
            Set<String> videos = list.stream().filter(e -> StringUtils.isNotEmpty(e.getVideos())).map(e -> e.getVideos()).collect(Collectors.toSet());

            Set<String> picSet = new HashSet<>();
            Set<String> videoSet = new HashSet<>();
            for (String pic : pics) {
                Set<String> ls = new HashSet<>(Arrays.asList(pic.split(",")));
                picSet.addAll(ls);
            }
            for (String video : videos) {
                Set<String> v = new HashSet<>(Arrays.asList(video.split(",")));
                videoSet.addAll(v);
            }

            List<String> picList = new ArrayList<>(picSet);
            List<String> videoList = new ArrayList<>(videoSet);
            com.valdanix.dto.Result<List<FileRecordDto>> picResult = fileRecordFeignClient.details(picList);
            com.valdanix.dto.Result<List<FileRecordDto>> videoResult = fileRecordFeignClient.details(videoList);
            Map<String, List<FileRecordDto>> picMap = new HashMap<>();
            Map<String, List<FileRecordDto>> videoMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(picResult.getRet())) {
                // Groups returned records by id. Entries below use the first record for each id,
                // and ids the service did not return are skipped.
                picMap = picResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
            }
            if (!CollectionUtils.isEmpty(videoResult.getRet())) {
                videoMap = videoResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
            }

            if (!CollectionUtils.isEmpty(list)) {
                for (StandingBook item : list) {
                    StandingBookDetail detail = new StandingBookDetail();
                    detail.setId(item.getId());
                    detail.setProblemName(item.getProblemName());
                    // The reporter label is "org-name" when both are known. It is just the name
                    // when only the user is known, and "org-" when only the org is. When neither
                    // is known, creator is left unset.
                    String reporter = "";

                    if (item.getOrgId() != null && orgMap != null && orgMap.get(item.getOrgId()) != null) {
                        reporter = orgMap.get(item.getOrgId()) + "-";
                    }

                    if (item.getCreator() != null && userMap != null && userMap.get(item.getCreator()) != null) {
                        reporter += userMap.get(item.getCreator());
                    }
                    if (StringUtils.isNotEmpty(reporter)) {
                        detail.setCreator(reporter);
                    }

                    if (StringUtils.isNotEmpty(item.getPics())) {
                        List<FileDetailDTO> picFile = new ArrayList<>();
                        List<String> picId = Arrays.asList(item.getPics().split(","));
                        for (String s : picId) {
                            if (picMap != null && picMap.get(s) != null) {
                                FileRecordDto tmpFile = picMap.get(s).get(0);
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                // fileUrl is master URL plus fid. previewUrl is the same string
                                // behind onlinePreviewUrl, so both point at one stored file.
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                picFile.add(fileDTO);
                            }
                        }
                        detail.setPics(picFile);
                    }
                    if (StringUtils.isNotEmpty(item.getVideos())) {
                        List<FileDetailDTO> videoFile = new ArrayList<>();
                        List<String> videoId = Arrays.asList(item.getVideos().split(","));
                        for (String s : videoId) {
                            if (videoMap != null && videoMap.get(s) != null) {
                                FileRecordDto tmpFile = videoMap.get(s).get(0);
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                videoFile.add(fileDTO);
                            }
                        }
                        detail.setVideos(videoFile);
                    }
                    detail.setIsSigned(item.getIsSigned());
                    detail.setStandingBookDate(item.getStandingBookDate());
                    detail.setCreateTime(item.getCreateTime());
                    detail.setDescription(item.getDescription());
                    detail.setIsSolution(item.getIsSolution());
                    detail.setStandingBookStatus(item.getStandingBookStatus());
                    detail.setSituation(item.getSituation());
                    detail.setRequire(item.getRequire());
                    detailList.add(detail);
                }
            }
        }
        if (!CollectionUtils.isEmpty(detailList)) {
            // Unsolved exceptions per date, taken from the raw entities because the detail objects
            // drop nothing needed here but the check reads entity fields.
            Map<String, List<StandingBook>> exceptionMap = list.stream()
                    .filter(e -> e.getIsSolution() == 0 && e.getStandingBookStatus() == StandingBookStatusEnum.EXCEPTION.getType())
                    .collect(Collectors.groupingBy(StandingBook::getStandingBookDate));

            Map<String, List<StandingBookDetail>> map = detailList.stream()
                    .collect(Collectors.groupingBy(StandingBookDetail::getStandingBookDate));

            // Dates that hold an entry whose own status is UNFILLED.
            Map<String, List<StandingBookDetail>> unFilledMap = detailList.stream()
                    .filter(e -> e.getStandingBookStatus() == StandingBookStatusEnum.UNFILLED.getType())
                    .collect(Collectors.groupingBy(StandingBookDetail::getStandingBookDate));
            // The day status starts as NORMAL and becomes EXCEPTION if the date has an unsolved
            // exception. UNFILLED is checked last, so it wins over both.
            map.forEach((k, v) -> {
                StandingBookInfo s = new StandingBookInfo();
                s.setStandingBookDate(k);

                //根据创建时间排序
                v.sort(Comparator.comparing(StandingBookDetail::getCreateTime));
                // Entries are sorted first, so isSigned is read from the earliest-created entry of
                // the day; updSigned writes the flag per project and date, so entries on one day
                // share it.
                s.setDetail(v);
                if (!CollectionUtils.isEmpty(v)) {
                    s.setIsSigned(v.get(0).getIsSigned());
                }
                s.setStandingBookStatus(StandingBookStatusEnum.NORMAL.getType());
                if (exceptionMap != null && exceptionMap.get(k) != null && exceptionMap.get(k).size() > 0) {
                    s.setStandingBookStatus(StandingBookStatusEnum.EXCEPTION.getType());
                }
                if (unFilledMap != null && unFilledMap.get(k) != null) {
                    s.setStandingBookStatus(StandingBookStatusEnum.UNFILLED.getType());
                }
                // Replaces the empty placeholder seeded for this date.
                infoMap.put(k, s);
            });
        }

        List<ProjectMark> projectMarkList = projectMarkService.list(new LambdaQueryWrapper<ProjectMark>()
                .eq(ProjectMark::getProjectId, projectId)
        );
        if (!CollectionUtils.isEmpty(projectMarkList)) {
            // Marks are grouped by date, and only dates inside the requested month (present in
            // infoMap) receive them. Empty marks are dropped and the rest are joined with commas.
            Map<String, List<ProjectMark>> projectMarkMap = projectMarkList.stream().collect(Collectors.groupingBy(ProjectMark::getMarkDate));
            projectMarkMap.forEach((k, v) -> {
                if (infoMap.get(k) != null) {
                    List<String> mark = v.stream().filter(e -> StringUtils.isNotEmpty(e.getMark())).map(e -> {
                        return e.getMark();
                    }).collect(Collectors.toList());
                    String marks = String.join(",", mark);
                    infoMap.get(k).setMark(marks);
                }

            });
        }

        // The map loses order, so the list is rebuilt and sorted. "yyyy-MM-dd" strings sort in
        // date order.
        infoMap.forEach((k, v) -> {
            info.add(v);
        });

        //根据台账日期排序
        info.sort(Comparator.comparing(StandingBookInfo::getStandingBookDate));

        detailInfo.setDetail(info);
        return detailInfo;
    }


    /**
     * 核实情况处理
     *
     * @param id
     * @return
     */
    @Override
    @Transactional
    public Boolean updSolution(Long id) {
        // Loading the row first gives the project and date needed for the signed-flag check after
        // the update.
        StandingBook book = baseMapper.selectById(id);
        if (book == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // The mapper marks this entry solved before the remaining-exception query runs, so the
        // entry just solved is not counted as still open.
        int i = baseMapper.updSolution(id);
        // Looks for unsolved exceptions left on the same project and date. One entry solved out of
        // two open leaves one, so the day stays unsigned.
        List<StandingBook> list = baseMapper.selectList(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, book.getProjectId())
                .eq(StandingBook::getIsSolution, 0)
                .eq(StandingBook::getStandingBookStatus, StandingBookStatusEnum.EXCEPTION.getType())
                .eq(StandingBook::getStandingBookDate, book.getStandingBookDate())
        );
        if (CollectionUtils.isEmpty(list)) {
            // The last open exception of the day is closed, so the day is signed again (1),
            // undoing the 0 set by editStandingBook.
            baseMapper.updSigned(1, book.getProjectId(), book.getStandingBookDate());
        }
        // True only when the mapper update changed at least one row.
        return i > 0;
    }

    /**
     * 台账列表导出
     *
     * @param request
     * @return
     */
    @Override
    public List<BookStandingExcelResponse> standingBookList(StandingBookExcelRequest request) {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        // The export is tied to the current user as supervisionUser, which the mapper receives
        // inside the request.
        request.setSupervisionUser(dto.getId());
        // The mapper gets operate 1 for current-page and selected exports and 0 otherwise,
        // together with exportIds.
        int operate = 0;
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() || request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }

        // Scopes the export to the first org's first-org id, as the page list does.
        request.setMaintainOrg(dto.getOrgs().get(0).getFirstOrgId());
        List<BookStandingExcelResponse> record = baseMapper.standingBookList(operate, request.getExportIds(), request);
        if (!CollectionUtils.isEmpty(record)) {
            // Row numbers start at 1 and follow the order the mapper returned.
            int num = 1;
            for (BookStandingExcelResponse item : record) {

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
                item.setRow(num);
                num++;
            }
        }

        return record;
    }

    /**
     * 查询台账信息
     *
     * @param projectId
     * @param yearMonth
     * @return
     */
    @Override
    public List<StandingBookInfo> getStandingBookInfo(Long projectId, String yearMonth) {

        List<StandingBookInfo> l = new ArrayList<>();
        List<String> days = DateUtils.getDay(yearMonth);
        Map<String, String> markMap = new HashMap<>();
        LocalDate now = LocalDate.now();
        // Only entries with a creator count here, so rows created without a user neither fill a
        // day nor mark it exceptional.
        List<StandingBook> list = this.list(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, projectId)
                .isNotNull(StandingBook::getCreator)
                .ge(StandingBook::getStandingBookDate, days.get(0))
                .le(StandingBook::getStandingBookDate, days.get(days.size() - 1))
        );
        // Full staff and org name maps, loaded once for the reporter labels below.
        Map<Long, String> userMap = this.getUserName();
        Map<Long, String> orgMap = this.getOrgName();


        // Distinct file ids of all the month's entries, split from their comma strings. The two
        // file-service calls run even when the month has no entries, with empty id lists.
        Set<String> pics = list.stream().filter(e -> StringUtils.isNotEmpty(e.getPics())).map(e -> e.getPics()).collect(Collectors.toSet());
        Set<String> videos = list.stream().filter(e -> StringUtils.isNotEmpty(e.getVideos())).map(e -> e.getVideos()).collect(Collectors.toSet());

        Set<String> picSet = new HashSet<>();
        Set<String> videoSet = new HashSet<>();
        for (String pic : pics) {
            Set<String> ls = new HashSet<>(Arrays.asList(pic.split(",")));
            picSet.addAll(ls);
        }
        for (String video : videos) {
            Set<String> v = new HashSet<>(Arrays.asList(video.split(",")));
            videoSet.addAll(v);
        }

        List<String> picList = new ArrayList<>(picSet);
        List<String> videoList = new ArrayList<>(videoSet);
        com.valdanix.dto.Result<List<FileRecordDto>> picResult = fileRecordFeignClient.details(picList);
        com.valdanix.dto.Result<List<FileRecordDto>> videoResult = fileRecordFeignClient.details(videoList);
        Map<String, List<FileRecordDto>> picMap = new HashMap<>();
        Map<String, List<FileRecordDto>> videoMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(picResult.getRet())) {
            picMap.putAll(picResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId)));
        }
        if (!CollectionUtils.isEmpty(videoResult.getRet())) {
            videoMap.putAll(videoResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId)));
        }

        // Marks are loaded for every date of the project, but markMap is read only for days that
        // have entries, so marks on empty days are not shown.
        List<ProjectMark> projectMarkList = projectMarkService.list(new LambdaQueryWrapper<ProjectMark>()
                .eq(ProjectMark::getProjectId, projectId)
        );
        if (!CollectionUtils.isEmpty(projectMarkList)) {
            Map<String, List<ProjectMark>> projectMarkMap = projectMarkList.stream().collect(Collectors.groupingBy(ProjectMark::getMarkDate));
            projectMarkMap.forEach((k, v) -> {
                List<String> mark = v.stream().filter(e -> StringUtils.isNotEmpty(e.getMark())).map(e -> {
                    return e.getMark();
                }).collect(Collectors.toList());
                String marks = String.join(",", mark);
                markMap.put(k, marks);
            });

        }

        // Groups entries by date so that each calendar day below is looked up directly.
        Map<String, List<StandingBook>> standingBookMap = list.stream().collect(Collectors.groupingBy(StandingBook::getStandingBookDate));

        days.forEach(item -> {
            StandingBookInfo book = new StandingBookInfo();
            book.setStandingBookDate(item);
            if (standingBookMap != null && standingBookMap.containsKey(item)) {
                List<StandingBook> bookList = standingBookMap.get(item);
                // isSigned is read from the first entry of the group in query order; the flag is
                // written per project and date, so entries of one day share it.
                book.setIsSigned(bookList.get(0).getIsSigned());
                if (markMap != null && markMap.containsKey(item)) {
                    book.setMark(markMap.get(item));
                }
                // Any entry with isSolution 0 flags the day as EXCEPTION. editStandingBook gives 0
                // only to exception entries, so solved and normal entries leave the day NORMAL.
                int ifException = 0;
                List<StandingBookDetail> standingBookDetails = new ArrayList<>();
                for (StandingBook standingBook : bookList) {
                    StandingBookDetail d = new StandingBookDetail();
                    // Spring copies only properties whose types are assignable. The String pics,
                    // videos and Long creator don't fit the detail's list and String fields, so
                    // they are set by hand below, and creator stays null when no reporter label
                    // can be built.
                    BeanUtils.copyProperties(standingBook, d);
                    if (standingBook.getIsSolution() == 0) {
                        ifException = 1;
                    }

                    String reporter = "";
                    if (standingBook.getOrgId() != null && orgMap != null && orgMap.containsKey(standingBook.getOrgId())) {
                        reporter = orgMap.get(standingBook.getOrgId()) + "-";
                    }

                    if (standingBook.getCreator() != null && userMap != null && userMap.containsKey(standingBook.getCreator())) {
                        reporter = reporter + userMap.get(standingBook.getCreator());
                    }
                    if (StringUtils.isNotEmpty(reporter)) {
                        d.setCreator(reporter);
                    }

                    if (StringUtils.isNotEmpty(standingBook.getPics())) {
                        List<FileDetailDTO> picFile = new ArrayList<>();
                        List<String> picId = Arrays.asList(standingBook.getPics().split(","));
                        for (String s : picId) {
                            if (picMap != null && picMap.get(s) != null) {
                                FileRecordDto tmpFile = picMap.get(s).get(0);
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                picFile.add(fileDTO);
                            }
                        }
                        d.setPics(picFile);
                    }

                    if (StringUtils.isNotEmpty(standingBook.getVideos())) {
                        List<FileDetailDTO> videoFile = new ArrayList<>();
                        List<String> videoId = Arrays.asList(standingBook.getVideos().split(","));
                        for (String s : videoId) {
                            if (videoMap != null && videoMap.get(s) != null) {
                                FileRecordDto tmpFile = videoMap.get(s).get(0);
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                videoFile.add(fileDTO);
                            }
                        }
                        d.setVideos(videoFile);
                    }
                    standingBookDetails.add(d);
                }
                book.setDetail(standingBookDetails);
                if (ifException == 1) {
                    book.setStandingBookStatus(StandingBookStatusEnum.EXCEPTION.getType());
                } else {
                    book.setStandingBookStatus(StandingBookStatusEnum.NORMAL.getType());
                }
            } else {
                // A day without entries is unsigned. It is UNFILLED only if it lies before today,
                // so today and future days have no status. On the 15th, an empty 14th shows
                // UNFILLED and an empty 15th shows none.
                book.setIsSigned(0);
                if (LocalDate.parse(book.getStandingBookDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd")).isBefore(now)) {
                    book.setStandingBookStatus(StandingBookStatusEnum.UNFILLED.getType());
                }
            }
            l.add(book);
        });

        // Dates from getDay are added in list order. Sorting by the "yyyy-MM-dd" string keeps the
        // result in date order either way.
        l.sort(Comparator.comparing(StandingBookInfo::getStandingBookDate));
        return l;
    }

    /**
     * 获取异常台账列表
     *
     * @param projectId
     * @return
     */
    @Override
    public List<StandingBookException> exceptionStandingBook(Long projectId) {
        List<StandingBookException> resultList = new ArrayList<>();
        List<StandingBookDetail> detailList = new ArrayList<>();
        // Takes every exception entry of the project, solved or not, across all dates, so the page
        // shows both open and closed problems.
        List<StandingBook> list = this.list(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, projectId)
                .eq(StandingBook::getStandingBookStatus, StandingBookStatusEnum.EXCEPTION.getType())
        );
        if (!CollectionUtils.isEmpty(list)) {
            // Same id expansion as the calendar methods: distinct ids per media type and one
            // file-service call each.
            Set<String> pics = list.stream().filter(e -> StringUtils.isNotEmpty(e.getPics())).map(e -> e.getPics()).collect(Collectors.toSet());
            Set<String> videos = list.stream().filter(e -> StringUtils.isNotEmpty(e.getVideos())).map(e -> e.getVideos()).collect(Collectors.toSet());

            Set<String> picSet = new HashSet<>();
            Set<String> videoSet = new HashSet<>();
            for (String pic : pics) {
                Set<String> ls = new HashSet<>(Arrays.asList(pic.split(",")));
                picSet.addAll(ls);
            }
            for (String video : videos) {
                Set<String> v = new HashSet<>(Arrays.asList(video.split(",")));
                videoSet.addAll(v);
            }

            List<String> picList = new ArrayList<>(picSet);
            List<String> videoList = new ArrayList<>(videoSet);
            com.valdanix.dto.Result<List<FileRecordDto>> picResult = fileRecordFeignClient.details(picList);
            com.valdanix.dto.Result<List<FileRecordDto>> videoResult = fileRecordFeignClient.details(videoList);
            Map<String, List<FileRecordDto>> picMap = new HashMap<>();
            Map<String, List<FileRecordDto>> videoMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(picResult.getRet())) {
                picMap = picResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
            }
            if (!CollectionUtils.isEmpty(videoResult.getRet())) {
                videoMap = videoResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
            }

            if (!CollectionUtils.isEmpty(list)) {
                for (StandingBook item : list) {
                    StandingBookDetail detail = new StandingBookDetail();
                    detail.setId(item.getId());
                    detail.setProblemName(item.getProblemName());
                    if (StringUtils.isNotEmpty(item.getPics())) {
                        List<FileDetailDTO> picFile = new ArrayList<>();
                        List<String> picId = Arrays.asList(item.getPics().split(","));
                        for (String s : picId) {
                            if (picMap != null && picMap.get(s) != null) {
                                FileRecordDto tmpFile = picMap.get(s).get(0);
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                picFile.add(fileDTO);
                            }
                        }
                        detail.setPics(picFile);
                    }

                    if (StringUtils.isNotEmpty(item.getVideos())) {
                        List<FileDetailDTO> videoFile = new ArrayList<>();
                        List<String> videoId = Arrays.asList(item.getVideos().split(","));
                        for (String s : videoId) {
                            if (videoMap != null && videoMap.get(s) != null) {
                                FileRecordDto tmpFile = videoMap.get(s).get(0);
                                FileDetailDTO fileDTO = new FileDetailDTO();
                                fileDTO.setFileId(tmpFile.getId());
                                fileDTO.setFileName(tmpFile.getFileName());
                                fileDTO.setSuffix(tmpFile.getSuffix());
                                fileDTO.setFileSize(tmpFile.getFileSize());
                                fileDTO.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                fileDTO.setPreviewUrl(onlinePreviewUrl + tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                                videoFile.add(fileDTO);
                            }
                        }
                        detail.setVideos(videoFile);
                    }
                    detail.setStandingBookDate(item.getStandingBookDate());
                    detail.setCreateTime(item.getCreateTime());
                    detail.setDescription(item.getDescription());
                    detail.setIsSolution(item.getIsSolution());
                    detail.setRequire(item.getRequire());
                    detail.setSituation(item.getSituation());
                    detailList.add(detail);
                }
            }
        }
        // Groups by date and sorts each day's entries by creation time.
        if (!CollectionUtils.isEmpty(detailList)) {
            Map<String, List<StandingBookDetail>> map = detailList.stream()
                    .collect(Collectors.groupingBy(StandingBookDetail::getStandingBookDate));
            map.forEach((k, v) -> {
                StandingBookException info = new StandingBookException();
                info.setStandingBookDate(k);
                info.setDetail(v);
                v.sort(Comparator.comparing(StandingBookDetail::getCreateTime));
                resultList.add(info);
            });
        }
        // Sorts the date groups with the same date-string order as the calendar methods.
        if (!CollectionUtils.isEmpty(resultList)) {
            //根据台账日期排序
            resultList.sort(Comparator.comparing(StandingBookException::getStandingBookDate));
        }

        return resultList;
    }

    /**
     * 获取手机端台账项目列表
     *
     * @param request
     * @return
     */
    @Override
    public Page<StandingBookAppPage> appPage(StandingBookAppRequest request) {
        // Scoping and paging follow selectPageList: login required, at least one org, and
        // maintainOrg taken from the first org.
        Page<StandingBookAppPage> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());

        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        
        if (CollectionUtils.isEmpty(dto.getOrgs())) {
        	throw new UnifiedException(UnifiedExceptionEnum.ORG_NOT_EXIST);
        }

        request.setMaintainOrg(dto.getOrgs().get(0).getFirstOrgId());
        Page<StandingBookAppPage> record = baseMapper.selectAppPage(page, request);

        if (!CollectionUtils.isEmpty(record.getRecords())) {
            record.getRecords().forEach(item -> {
                if (item.getType() != null) {
                    item.setTypeName(ProjectTypeEnum.getNameByType(item.getType()));
                }
                if (item.getStatus() != null) {
                    item.setStatusName(ProjectStatusEnum.getNameByType(item.getStatus()));
                }
                // A null isFilled means no entry was found for the row. It is shown as UNFILLED
                // with a fixed label instead of looking up the enum name.
                if (item.getIsFilled() != null) {
                    item.setIsFillName(StandingBookFilledEnum.getNameByType(item.getIsFilled()));
                } else {
                    item.setIsFilled(StandingBookFilledEnum.UNFILLED.getType());
                    item.setIsFillName("未填写");
                }
            });

        }
        return page;
    }

    /**
     * 获取未销项问题管理数量
     *
     * @param projectId
     * @return
     */
    @Override
    public StandingBookExceptionTotal exceptionStandingBookTotal(Long projectId) {
        StandingBookExceptionTotal dto = new StandingBookExceptionTotal();

        List<StandingBook> standingBookList = this.list(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, projectId)
                .eq(StandingBook::getStandingBookStatus, StandingBookStatusEnum.EXCEPTION.getType())
        );
        // Counts exception entries by isSolution: 1 solved, 0 unsolved. Three exceptions with two
        // solved give 2 and 1. With no exceptions both counts are left unset on the DTO.
        if (!CollectionUtils.isEmpty(standingBookList)) {
            Long solvedNum = standingBookList.stream()
                    .filter(e -> e.getIsSolution() == 1)
                    .count();
            Long unSolvedNum = standingBookList.stream()
                    .filter(e -> e.getIsSolution() == 0)
                    .count();
            dto.setSolvedNum(solvedNum);
            dto.setUnSolvedNum(unSolvedNum);
        }
        return dto;
    }

    /**
     * 导出项目台账
     *
     * @param projectId
     * @param time
     * @param request
     * @param response
     */


    @Override
    public void exportStandBook(long projectId, String time, HttpServletRequest request, HttpServletResponse response) {
        // The project row supplies the header fields shared by every day's document.
        RiverProject riverProject = riverProjectMapper.selectById(projectId);
        Map<String, Object> data = new HashMap<>();
        data.put("unitName", riverProject.getUnitName());
        data.put("addr", riverProject.getLocation());
        data.put("contactPhone", riverProject.getApplyUser());
        data.put("projectName", riverProject.getName());
        if (riverProject.getType() != null) {
            // Type code 1 gets the river label "河道", and any other code gets the green-space label
            // "绿地". itemName comes from the matching remote service.
            data.put("typeName", riverProject.getType() == 1 ? "河道" : "绿地");
            if (riverProject.getType() == ProjectTypeEnum.RIVER.getType()) {
            	Result<RiverInfoDTO> river = riverFeignApi.getRiverById(riverProject.getItemId());
            	if (river.getRet() != null) {
            		data.put("itemName", river.getRet().getName());
            	}
            }

            if (riverProject.getType() == ProjectTypeEnum.PARK.getType()) {
            	Result<ParkDTO> park = parkFeignApi.getParkById(riverProject.getItemId());
            	if (park.getRet() != null) {
            		data.put("itemName", park.getRet().getName());
            	}
            }
        }

        // time is expected as "start~end", and both parts bound the entry dates inclusively; a
        // value without "~" leaves times[1] missing.
        String[] times = time.split("~");
        List<StandingBook> list = this.list(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, projectId)
                .ge(StandingBook::getStandingBookDate, times[0])
                .le(StandingBook::getStandingBookDate, times[1])
        );
        // One Word document is built for each date that has entries, and empty dates produce none.
        Map<String, List<StandingBook>> map = list.stream().collect(Collectors.groupingBy(StandingBook::getStandingBookDate));
        // File name to document bytes, all handed to ZipUtil at the end.
        Map<String, InputStream> files = new HashMap<>();

        // The full staff records are needed here, not just names, because the checklist also lists
        // phone numbers.
        Map<Long, OrgStaffDTO> users = this.getUsers();

        // Only entries with photos matter for the pictures. Their ids are gathered for the whole
        // range and sent in one file-service call, with no de-duplication.
        List<StandingBook> standingBookList = list.stream().filter(e1 -> StringUtils.isNotEmpty(e1.getPics())).collect(Collectors.toList());
        Map<String, List<StandingBook>> sMap = new HashMap<>();
        List<FileRecordDto> fileRecordDtoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(standingBookList)) {
            sMap = standingBookList.stream().collect(Collectors.groupingBy(StandingBook::getStandingBookDate));
            List<String> fL = standingBookList.stream().map(e1 -> {
                return e1.getPics();
            }).collect(Collectors.toList());
            List<String> fileIds = new ArrayList<>();
            for (String s : fL) {
                fileIds.addAll(Arrays.asList(s.split(",")));
            }
            com.valdanix.dto.Result<List<FileRecordDto>> r = fileRecordFeignClient.details(fileIds);
            if (!CollectionUtils.isEmpty(r.getRet())) {
                fileRecordDtoList = r.getRet();
            }

        }
        // The template data map is reused for every date. Each per-day key (writeTime, content,
        // require, userName, phone, picOne, picTwo) is therefore written again on every pass so
        // that one day's values don't leak into the next document.
        for (String k : map.keySet()) {
            List<StandingBook> v = map.get(k);
            // Splits a "yyyy-MM-dd" key into year, month and day and writes them with the Chinese
            // date units.
            String[] dateStr = k.split("-");
            data.put("writeTime", dateStr[0] + "年" + dateStr[1] + "月" + dateStr[2] + "日");
            int i = 1;
            int j = 1;
            StringBuffer content = new StringBuffer();
            StringBuffer require = new StringBuffer();
            Set<String> user = new HashSet<>();
            Set<String> phone = new HashSet<>();
            // Descriptions and requirements are numbered separately, counting only non-empty
            // values. Descriptions "A", "", "B" give "1.A\n2.B\n".
            for (StandingBook sb : v) {
                if (!StringUtils.isEmpty(sb.getDescription())) {
                    content.append(i + ".").append(sb.getDescription()).append("\n");
                    i++;
                }
                if (!StringUtils.isEmpty(sb.getRequire())) {
                    require.append(j + ".").append(sb.getRequire()).append("\n");
                    j++;
                }
                // Sets de-duplicate names and phones across the day's entries before they are
                // joined with "、".
                if (sb.getCreator() != null && users.containsKey(sb.getCreator())) {
                    OrgStaffDTO staffDTO = users.get(sb.getCreator());
                    user.add(staffDTO.getName());
                    if (!StringUtils.isEmpty(staffDTO.getPhone())) {
                        phone.add(staffDTO.getPhone());
                    }
                }
            }
            data.put("content", content.toString());
            data.put("require", require.toString());
            data.put("userName", StringUtils.join(user, "、"));
            data.put("phone", StringUtils.join(phone, "、"));

            // Picks the day's photo ids, filters the fetched records to them and sorts by creation
            // time. Only the two earliest are kept for the template's two picture slots.
            if (sMap != null && sMap.get(k) != null && !CollectionUtils.isEmpty(fileRecordDtoList)) {
                List<StandingBook> s = sMap.get(k);
                List<String> file = new ArrayList<>();
                s.stream().map(e1 -> {
                    return Arrays.asList(e1.getPics().split(","));
                }).collect(Collectors.toList()).forEach(item -> {
                    file.addAll(item);
                });

                List<FileRecordDto> dl = fileRecordDtoList.stream().filter(e1 -> {
                    return file.contains(e1.getId());
                }).collect(Collectors.toList());

                dl.sort(Comparator.comparing(FileRecordDto::getCreateTime));
                List<FileRecordDto> fileL = new ArrayList<>();
                if (dl.size() > 2) {
                    fileL = dl.subList(0, 2);
                } else {
                    fileL = dl;
                }
                // Both slots are cleared first, so with one photo, picTwo stays empty instead of
                // holding the previous day's image.
                data.put("picOne", null);
                data.put("picTwo", null);
                int num = 1;
                for (FileRecordDto f : fileL) {
                    if (num > 2) {
                        break;
                    }
                    String type = f.getSuffix();
                    String path = f.getSeaWeedfsMasterUrl() + f.getFid();
                    // buildPicData gives null when the image can't be read, which leaves that slot
                    // empty.
                    PictureRenderData d = this.buildPicData(type, path);
                    if (num == 1) {
                        data.put("picOne", d);
                    } else if (num == 2) {
                        data.put("picTwo", d);
                    }
                    num++;
                }
            } else {
                data.put("picOne", null);
                data.put("picTwo", null);
            }


            XWPFTemplate xwpfTemplate = null;
            try {
                // The template is compiled from the classpath for each date and rendered into
                // memory. A failure prints the error and leaves that date out of the zip, while
                // the other dates go on.
                xwpfTemplate = XWPFTemplate.compile(new ClassPathResource("templates/standbook.docx").getInputStream()).render(data);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                xwpfTemplate.write(byteArrayOutputStream);
                // Each name joins the project name, a fixed checklist title and the date, so each
                // date gets its own file name within one export.
                files.put(riverProject.getName() + "项目-批后监管检查单 " + k + ".docx", new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                // Closes the template in finally, after success or failure, since a new one is
                // compiled for each date.
                if (xwpfTemplate != null) {
                    try {
                        xwpfTemplate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Sends every rendered document as one zip named after the project. If none rendered, the
        // zip is sent with no entries.
        ZipUtil.download(request, response, riverProject.getName() + "项目-批后监管检查单", files);
    }

    /**
     * Reads the image from its URL and sizes it to 170 by 130 for the template. The picture type
     * comes from the file suffix through PicTypeEnum. On an IOException it returns null.
     */
    private PictureRenderData buildPicData(String type, String path) {
        PictureRenderData pictureRenderData = null;
        try {
            BufferedImage bufferedImage = ImageIO.read(new URL(path));
            int width = 170;
            int height = 130;
            pictureRenderData = Pictures.ofBufferedImage(bufferedImage, PicTypeEnum.getTypeByName(type)).size(width, height).create();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pictureRenderData;
    }


    /**
     * Maps staff id to name from staffFeignApi.detail(null). Duplicate ids keep the first name,
     * and an empty result gives an empty map.
     */
    public Map<Long, String> getUserName() {
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, String> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1));
        }
        return userMap;
    }

    /**
     * Same call as getUserName but keeps the whole staff record, so phone numbers are available to
     * the export.
     */
    public Map<Long, OrgStaffDTO> getUsers() {
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, OrgStaffDTO> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, t -> t, (t1, t2) -> t1));
        }
        return userMap;
    }

    /**
     * Maps org id to name from getFirstOrg("5"). Duplicate ids keep the first name, and an empty
     * result gives an empty map.
     */
    public Map<Long, String> getOrgName() {
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }

        return orgMap;
    }

    /**
     * Returns the logged-in user's id, or throws NOT_LOG_IN when there is no login.
     */
    private static Long getLogId() {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return dto.getId();
    }
}
