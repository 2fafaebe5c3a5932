/*
 * Implements the river and park project service on MyBatis-Plus. It pages and exports project
 * lists, saves drafts or declarations, deletes projects together with their file, link,
 * standing-book and mark rows, and builds the detail view and the acceptance-document data. A
 * declaration gets a code from projectCode, which is numbered per day and per type. It then
 * records a START_PROCESS link whose next link is DEPT_AUDIT, and sends a notification through
 * MsgV2Helper. Every list method queries raw codes through the mapper and then fills display names
 * from the enums; the export variants also number the rows from 1. The logged-in staff id from
 * SecurityUtils stamps creators and link users, and Feign clients resolve river, park,
 * organisation, staff and stored-file names.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.ExportTypeEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.river.api.dto.request.ProjectListRequest;
import com.valdanix.xiaoshan.river.api.dto.request.SubmitAuditRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLineExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.belowLine.BelowLinePageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.riverProject.ProjectListExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.response.AcceptanceDocxDTO;
import com.valdanix.xiaoshan.river.api.dto.response.ProjectListResponse;
import com.valdanix.xiaoshan.river.api.dto.response.RiverProjectDesk;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLinePage;
import com.valdanix.xiaoshan.river.api.dto.response.belowLine.BelowLineSaveRequest;
import com.valdanix.xiaoshan.river.api.dto.response.projectLink.ProjectDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.PendingProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectFileDetail;
import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectSaveRequest;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.BookStandingExcelResponse;
import com.valdanix.xiaoshan.river.api.enums.ConsequenceEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectLinkFunctionEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectScenarioEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectStatusEnum;
import com.valdanix.xiaoshan.river.api.enums.ProjectTypeEnum;
import com.valdanix.xiaoshan.river.application.dao.entity.ProjectMark;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProject;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectFile;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectLink;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectFileMapper;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectMapper;
import com.valdanix.xiaoshan.river.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.river.application.service.ProjectMarkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectFileService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectLinkService;
import com.valdanix.xiaoshan.river.application.service.RiverProjectService;
import com.valdanix.xiaoshan.river.application.service.StandingBookService;
import com.valdanix.xiaoshan.river.application.util.MsgV2Helper;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.OrgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class RiverProjectServiceImpl extends ServiceImpl<RiverProjectMapper, RiverProject> implements RiverProjectService {
    /**
     * Formats the day part of project codes as eight digits with no separators, so all codes
     * issued on one day share the same prefix after the type letter.
     */
    private static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Pads sequence numbers to at least three digits: 7 becomes 007, 42 becomes 042, and 1000
     * stays 1000.
     */
    private static final DecimalFormat def = new DecimalFormat("000");
    /**
     * Parses the stored administrativeTime string in getAcceptanceDocx. A value not in yyyy-MM-dd
     * form makes LocalDate.parse throw DateTimeParseException.
     */
    private static final DateTimeFormatter df2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Resource
    RiverProjectFileService riverProjectFileService;
    /**
     * Used for bulk deletes of attachment rows by project id, while riverProjectFileService
     * handles batch inserts, lists and counts of the same rows.
     */
    @Resource
    RiverProjectFileMapper riverProjectFileMapper;
    /**
     * Supplies link rows for the workflow, the project detail, the pending list and the acceptance
     * lookup.
     */
    @Resource
    RiverProjectLinkService riverProjectLinkService;
    @Resource
    StandingBookService standingBookService;
    @Resource
    ProjectMarkService projectMarkService;
    @Resource
    RiverFeignApi riverFeignApi;
    @Resource
    ParkFeignApi parkFeignApi;
    @Resource
    private StaffFeignApi staffFeignApi;
    @Resource
    private OrgFeignApi orgFeignApi;

    /**
     * Resolves stored file ids to file names and storage locations in viewDetail, in one batch
     * call.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;
    /**
     * Sends the workflow notification after a declaration has written its START_PROCESS link.
     */
    @Resource
    MsgV2Helper msgV2Helper;

    /**
     * Pages every project through the mapper, using the current page and size from the request.
     * The type, status, current link and consequence codes are translated to names only when they
     * are non-null, so a null code leaves its name field unset.
     */
    @Override
    public Page<ProjectListResponse> selectPageList(ProjectListRequest request) {
        Page<ProjectListResponse> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        // The mapper fills and returns the page object. When the page has no records the naming
        // loop is skipped and the page is returned as is.
        Page<ProjectListResponse> record = baseMapper.selectPageList(page, request);
        if (!CollectionUtils.isEmpty(record.getRecords())) {
            record.getRecords().forEach(item -> {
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
            });
        }
        return record;
    }

    /**
     * Creates or updates an online project. Operate 1 means declare: the status becomes APPROVING
     * and the apply time is set to now. Any other value saves a draft. The attachments are
     * replaced, and the workflow starts only on the first declaration of a project.
     */
    @Override
    @Transactional
    public RiverProjectSaveRequest saveAndModify(RiverProjectSaveRequest request) {
        // Set to 1 only when an existing row without a code is declared. It later decides whether
        // the update path writes a START_PROCESS link.
        int ifStartProc = 0;
        RiverProject riverProject = new RiverProject();
        // Copies every matching property, including the id, so on update the request id selects
        // the row that updateById changes.
        BeanUtils.copyProperties(request, riverProject);
        // Every project saved here uses the ONLINE scenario, which is also the scenario
        // projectCode filters on when it looks for today's sequence.
        riverProject.setProjectScenario(ProjectScenarioEnum.ONLINE.getType());
        //判断操作类型
        if (request.getOperate() == 1) {
            riverProject.setStatus(ProjectStatusEnum.APPROVING.getType());
            riverProject.setApplyTime(LocalDateTime.now());
        } else {
            riverProject.setStatus(ProjectStatusEnum.DRAFT.getType());
        }
        // The creator is overwritten with the current user on every save. getLogId throws
        // NOT_LOG_IN when no user details are available.
        riverProject.setCreator(getLogId());
        if (request.getId() == null) {
            //判断名称有没有重复
            List<RiverProject> riverProjectList = this.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getName, request.getName()));
            // Names must be unique across all projects, whatever their status or scenario, so a
            // name already used by a below-line record is rejected too.
            if (riverProjectList.size() > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_REPEAT);
            }
            //判断是否是申报操作而非保存操作
            if (request.getOperate() == 1) {
                // Only a declaration gets a code at insert time. A new draft stays without a code
                // until it is declared, either through the update branch below or through
                // submitAudit.
                String code = projectCode(request.getType());
                riverProject.setCode(code);
            }
            // The circulation time is set only on insert; the update branch leaves the stored
            // value alone because the copied request value is whatever the client sent.
            riverProject.setCirculationTime(LocalDateTime.now());
            // The file rows and the link below read riverProject.getId() after this call, so they
            // rely on the generated key being written back into the entity.
            this.save(riverProject);
        } else {
            // The stored row is loaded so that its existing code can be kept. A missing id fails
            // with DATA_NOT_EXIST before any write happens.
            RiverProject dto = baseMapper.selectById(request.getId());
            if (dto == null) {
                throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
            }
            // The duplicate check excludes the row itself, so saving a project under its current
            // name passes.
            List<RiverProject> riverProjectList = this.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getName, request.getName()).ne(RiverProject::getId, request.getId()));
            if (riverProjectList.size() > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_REPEAT);
            }
            //判断是否是申报操作而非保存操作
            if (StringUtils.isEmpty(dto.getCode()) && request.getOperate() == 1) {
                ifStartProc = 1;
                String code = projectCode(request.getType());
                riverProject.setCode(code);
            } else {
                // Also covers draft saves, which keep the stored code, possibly null, whatever
                // code the request carried.
                riverProject.setCode(dto.getCode());
            }
            // updateById returns false when no row matched the id, which is reported as
            // UPD_DAT_FAILED.
            boolean result = this.updateById(riverProject);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_DAT_FAILED);
            }
        }
        // Attachments are replaced as a whole: on update every existing file row is deleted first.
        // A null or empty file list in the request therefore leaves the project with no
        // attachments.
        if (request.getId() != null) {
            riverProjectFileMapper.delete(new LambdaQueryWrapper<RiverProjectFile>()
                    .eq(RiverProjectFile::getProjectId, request.getId()));
        }
        if (!CollectionUtils.isEmpty(request.getFile())) {
            List<RiverProjectFile> fileList = new ArrayList<>();
            request.getFile().forEach(item -> {
                RiverProjectFile file = new RiverProjectFile();
                // The client supplies the create time and creator name. The user id is always the
                // current user, and viewDetail later prefers the staff name for that id.
                file.setCreateTime(item.getCreateTime());
                file.setCreatorName(item.getCreatorName());
                file.setFileId(item.getFileId());
                file.setProjectId(riverProject.getId());
                file.setUserId(getLogId());
                fileList.add(file);
            });
            riverProjectFileService.saveBatch(fileList);
        }
        //判断是否走流程
        //0：保存 1：申报
        if (request.getOperate() == 1 && (request.getId() == null || ifStartProc == 1)) {
            // The link records that the current user started the process and that the next step is
            // the department audit.
            RiverProjectLink link = new RiverProjectLink();
            link.setProjectId(riverProject.getId());
            link.setLinkType(ProjectLinkEnum.START_PROCESS.getType());
            link.setCurrentLinkUser(getLogId());
            link.setNextLink(ProjectLinkEnum.DEPT_AUDIT.getType());
            boolean linkFlag = riverProjectLinkService.save(link);
            if (!linkFlag) {
                throw new UnifiedException(UnifiedExceptionEnum.UPD_DAT_FAILED);
            }

            // The notification is sent only after the link row is saved. It carries the project
            // name, the next link, the DEPT_AUDIT function code and the data code matching the
            // project type.
            msgV2Helper.sendLinkMsg(riverProject.getName(),link.getNextLink(), ProjectLinkFunctionEnum.DEPT_AUDIT.getCode(), ProjectTypeEnum.getDataCodeByType(riverProject.getType()));
        }
        // Returns the request as received. The id generated on insert and any newly generated code
        // are set only on riverProject, not on this object.
        return request;
    }

    /**
     * Deletes one project and every file, link, standing-book and mark row that points to it.
     */
    @Override
    @Transactional
    public Boolean remove(Long id) {
        // An unknown id fails with DATA_NOT_EXIST before anything is deleted.
        RiverProject vo = baseMapper.selectById(id);
        if (vo == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // Children are removed after the project row within one transaction. Any step reporting
        // false while matching rows remain throws, which rolls back all of the earlier deletes.
        int i = baseMapper.deleteById(id);
        // A project with no attachments makes remove report false. The follow-up count of 0 lets
        // that case pass, and the same holds for each child table below.
        boolean f = riverProjectFileService.remove(new LambdaQueryWrapper<RiverProjectFile>()
                .eq(RiverProjectFile::getProjectId, id));
        if (!f && riverProjectFileService.count(new LambdaQueryWrapper<RiverProjectFile>()
                .eq(RiverProjectFile::getProjectId, id)) > 0) {
            throw new UnifiedException(UnifiedExceptionEnum.DEL_FILE_FAILED);
        }
        boolean l = riverProjectLinkService.remove(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getProjectId, id));
        if (!l && riverProjectLinkService.count(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getProjectId, id)) > 0) {
            throw new UnifiedException(UnifiedExceptionEnum.DEL_LINK_FAILED);
        }
        boolean s = standingBookService.remove(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, id));
        if (!s && standingBookService.count(new LambdaQueryWrapper<StandingBook>()
                .eq(StandingBook::getProjectId, id)) > 0) {
            throw new UnifiedException(UnifiedExceptionEnum.DEL_STANDING_BOOK_FAILED);
        }
        boolean m = projectMarkService.remove(new LambdaQueryWrapper<ProjectMark>()
                .eq(ProjectMark::getProjectId, id));
        if (!m && projectMarkService.count(new LambdaQueryWrapper<ProjectMark>()
                .eq(ProjectMark::getProjectId, id)) > 0) {
            throw new UnifiedException(UnifiedExceptionEnum.DEL_MARK_FAILED);
        }
        // The result reflects only the project row delete, since the child steps either succeed or
        // throw.
        return i > 0;
    }

    /**
     * Batch form of remove. It uses IN filters over the whole id list for each child table, in the
     * same order and with the same count checks.
     */
    @Override
    @Transactional
    public Boolean deleteBatches(List<Long> id) {
        int i = 0;
        // A null or empty list skips every delete and returns false.
        if (!CollectionUtils.isEmpty(id)) {
            // Ids that match no project are ignored rather than reported. The count only includes
            // rows actually deleted.
            i = baseMapper.deleteBatchIds(id);
            boolean f = riverProjectFileService.remove(new LambdaQueryWrapper<RiverProjectFile>()
                    .in(RiverProjectFile::getProjectId, id));
            if (!f && riverProjectFileService.count(new LambdaQueryWrapper<RiverProjectFile>()
                    .in(RiverProjectFile::getProjectId, id)) > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.DEL_FILE_FAILED);
            }
            boolean l = riverProjectLinkService.remove(new LambdaQueryWrapper<RiverProjectLink>()
                    .in(RiverProjectLink::getProjectId, id));
            if (!l && riverProjectLinkService.count(new LambdaQueryWrapper<RiverProjectLink>()
                    .in(RiverProjectLink::getProjectId, id)) > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.DEL_LINK_FAILED);
            }
            boolean s = standingBookService.remove(new LambdaQueryWrapper<StandingBook>()
                    .in(StandingBook::getProjectId, id));
            if (!s && standingBookService.count(new LambdaQueryWrapper<StandingBook>()
                    .in(StandingBook::getProjectId, id)) > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.DEL_STANDING_BOOK_FAILED);
            }
            boolean m = projectMarkService.remove(new LambdaQueryWrapper<ProjectMark>()
                    .in(ProjectMark::getProjectId, id));
            if (!m && projectMarkService.count(new LambdaQueryWrapper<ProjectMark>()
                    .in(ProjectMark::getProjectId, id)) > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.DEL_MARK_FAILED);
            }
        }
        // Example: for ids [5, 6] where only 5 exists, one row is deleted and the result is true.
        return i > 0;
    }

    @Override
    public ProjectDetailDTO findOneById(Long id) {
        // Delegates entirely to the link service, which assembles the project detail including its
        // workflow links.
        return riverProjectLinkService.projectDetail(id);
    }

    /**
     * Builds rows for a project export. Operate becomes 1 for the CURRENT_PAGE and SELECTED export
     * types and stays 0 otherwise, and the flag is passed to the mapper with the export ids and
     * the request filters.
     */
    @Override
    public List<RiverProjectExcelResponse> riverProjectList(ProjectListExcelRequest request) {
        int operate = 0;
        int num = 1;
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }
        List<RiverProjectExcelResponse> list = baseMapper.riverProjectList(operate, request.getExportIds(), request);
        if (!CollectionUtils.isEmpty(list)) {
            for (RiverProjectExcelResponse item : list) {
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
                // Row numbers run 1..n in the order the mapper returned, for example 1, 2, 3 for
                // three rows.
                item.setRow(num);
                num++;
            }
        }
        return list;
    }

    /**
     * Same paging and naming as selectPageList, but it uses the mapper's handled-list query, which
     * receives the current user id.
     */
    @Override
    public Page<ProjectListResponse> selectHandledPageList(ProjectListRequest request) {
        Page<ProjectListResponse> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        // Mutates the caller's request: any client-supplied logUserId is replaced by the logged-in
        // staff id before the query.
        request.setLogUserId(getLogId());
        Page<ProjectListResponse> record = baseMapper.selectHandledPageList(page, request);
        if (!CollectionUtils.isEmpty(record.getRecords())) {
            record.getRecords().forEach(item -> {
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
            });
        }
        return record;
    }

    /**
     * Export counterpart of selectHandledPageList. It stamps the current user on the request,
     * picks the operate flag from the export type and numbers the rows from 1.
     */
    @Override
    public List<RiverProjectExcelResponse> handledProjectList(ProjectListExcelRequest request) {
        int operate = 0;
        int num = 1;
        request.setLogUserId(getLogId());
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }
        List<RiverProjectExcelResponse> list = baseMapper.handledProjectList(operate, request.getExportIds(), request);
        if (!CollectionUtils.isEmpty(list)) {
            for (RiverProjectExcelResponse item : list) {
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
        return list;
    }

    /**
     * Same paging and naming as selectPageList, but it uses the mapper's own-list query, scoped by
     * the current user id placed on the request.
     */
    @Override
    public Page<ProjectListResponse> selectOwnPageList(ProjectListRequest request) {
        Page<ProjectListResponse> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        request.setLogUserId(getLogId());
        Page<ProjectListResponse> record = baseMapper.selectOwnPageList(page, request);
        if (!CollectionUtils.isEmpty(record.getRecords())) {
            record.getRecords().forEach(item -> {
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
            });
        }
        return record;
    }

    /**
     * Export counterpart of selectOwnPageList, with the same operate flag, current-user stamp and
     * 1-based row numbering as the other exports.
     */
    @Override
    public List<RiverProjectExcelResponse> ownProjectList(ProjectListExcelRequest request) {
        int operate = 0;
        int num = 1;
        request.setLogUserId(getLogId());
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }
        List<RiverProjectExcelResponse> list = baseMapper.ownProjectList(operate, request.getExportIds(), request);
        if (!CollectionUtils.isEmpty(list)) {
            for (RiverProjectExcelResponse item : list) {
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
        return list;
    }

    /**
     * Declares an existing project: it sets status APPROVING, the apply and circulation times and
     * the creator, then writes a START_PROCESS link to DEPT_AUDIT and sends the notification.
     * Unlike saveAndModify, it writes the link whether or not the project already had a code.
     */
    @Override
    public Boolean submitAudit(SubmitAuditRequest request) {
        RiverProject project = this.getById(request.getProjectId());
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        Long userId = getLogId();
        //生成项目编码
        if (StringUtils.isEmpty(project.getCode())) {
            // The code is generated from the type in the request, not from the type stored on the
            // project. A type other than river or park throws TYPE_PARAM_ERROR.
            project.setCode(projectCode(request.getType()));
        }

        project.setStatus(ProjectStatusEnum.APPROVING.getType());
        project.setApplyTime(LocalDateTime.now());
        // The creator becomes the submitting user, replacing whoever created the draft.
        project.setCreator(userId);
        project.setCirculationTime(LocalDateTime.now());
        boolean result = this.updateById(project);
        if (!result) {
            throw new UnifiedException(UnifiedExceptionEnum.UPD_DAT_FAILED);
        }

        RiverProjectLink link = new RiverProjectLink();
        link.setProjectId(request.getProjectId());
        link.setLinkType(ProjectLinkEnum.START_PROCESS.getType());
        link.setCurrentLinkUser(userId);
        link.setNextLink(ProjectLinkEnum.DEPT_AUDIT.getType());
        boolean linkFlag = riverProjectLinkService.save(link);
        if (!linkFlag) {
            throw new UnifiedException(UnifiedExceptionEnum.UPD_DAT_FAILED);
        }
        // The notification's data code comes from the project's stored type, while the code above
        // came from the request type.
        msgV2Helper.sendLinkMsg(project.getName(),ProjectLinkEnum.DEPT_AUDIT.getType(), ProjectLinkFunctionEnum.DEPT_AUDIT.getCode(), ProjectTypeEnum.getDataCodeByType(project.getType()));

        // Both flags are true whenever this line is reached, because each failure has already
        // thrown.
        return linkFlag && result;
    }

    /**
     * Builds the detail view of one project: the copied fields, type name, river or park name,
     * maintenance organisation name, and attachments with uploader names, file names and paths.
     */
    @Override
    public RiverProjectDetail viewDetail(Long projectId) {
        RiverProject riverProject = baseMapper.selectById(projectId);
        if (riverProject == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        //获取用户名称
        Map<Long, String> userMap = this.getUserName();
        //获取项目维养单位名称
        Map<Long, String> orgMap = this.getOrgName();

        RiverProjectDetail info = new RiverProjectDetail();
        BeanUtils.copyProperties(riverProject, info);
        if (riverProject.getType() != null) {
            info.setTypeName(ProjectTypeEnum.getNameByType(riverProject.getType()));
            // The item id is resolved through the river service or the park service depending on
            // the type. Any other type leaves itemName unset.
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
        // The organisation name is set only when the project has an organisation id and that id is
        // present in the map returned by getOrgName.
        if(riverProject.getMaintainOrg()!=null && orgMap!=null && orgMap.get(riverProject.getMaintainOrg())!=null){
            info.setMaintainOrgName(orgMap.get(riverProject.getMaintainOrg()));
        }
        List<RiverProjectFile> fileList = riverProjectFileService.list(new LambdaQueryWrapper<RiverProjectFile>()
                .eq(RiverProjectFile::getProjectId, projectId));
        if (!CollectionUtils.isEmpty(fileList)) {
            List<String> fileIds = fileList.stream().map(e -> e.getFileId()).collect(Collectors.toList());
            // One batch call covers all attachment ids, instead of one call per file.
            com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileIds);
            // When the file service returns no records, info.file stays unset even though
            // attachment rows exist.
            if (!CollectionUtils.isEmpty(fileResult.getRet())) {
                // Grouping by id tolerates duplicate records; only the first record of each group
                // is used below.
                Map<String, List<FileRecordDto>> fileMap = fileResult.getRet().stream().collect(Collectors.groupingBy(FileRecordDto::getId));
                List<RiverProjectFileDetail> filesList = new ArrayList<>();
                fileList.forEach(item -> {
                    RiverProjectFileDetail dto = new RiverProjectFileDetail();
                    dto.setUserId(item.getUserId());
                    // The current staff name for the uploader id wins; the creatorName stored at
                    // upload time is only the fallback.
                    if(userMap.get(item.getUserId())!=null){
                        dto.setCreatorName(userMap.get(item.getUserId()));
                    }else{
                        dto.setCreatorName(item.getCreatorName());
                    }
                    dto.setProjectId(item.getProjectId());
                    dto.setId(item.getId());
                    dto.setFileId(item.getFileId());
                    dto.setCreateTime(item.getCreateTime());
                    // An attachment with no matching file record still appears in the list, with
                    // its file name and path left null.
                    if (fileMap.get(item.getFileId()) != null) {
                        FileRecordDto record = fileMap.get(item.getFileId()).get(0);
                        String fileName = record.getFileName();
                        // The path is the master URL and the fid joined as they are, with no
                        // separator added between them.
                        String filePath = record.getSeaWeedfsMasterUrl() + record.getFid();
                        dto.setFileName(fileName);
                        dto.setFilePath(filePath);
                    }
                    filesList.add(dto);
                });
                info.setFile(filesList);
            }
        }
        return info;
    }

    /**
     * Pages below-line projects through the mapper. Only the type and consequence names are filled
     * in; status and link names are not.
     */
    @Override
    public Page<BelowLinePage> selectBelowLinePageList(BelowLinePageRequest request) {
        Page<ProjectListResponse> page = new Page<>();
        page.setCurrent(request.getCurrent());
        page.setSize(request.getSize());
        Page<BelowLinePage> record = baseMapper.selectBelowLinePageList(page, request);
        if (!CollectionUtils.isEmpty(record.getRecords())) {
            record.getRecords().forEach(item -> {
                if (item.getType() != null) {
                    item.setTypeName(ProjectTypeEnum.getNameByType(item.getType()));
                }
                if (item.getConsequence() != null) {
                    item.setConsequenceName(ConsequenceEnum.getNameByType(item.getConsequence()));
                }
            });
        }
        return record;
    }

    /**
     * Creates or updates a below-line project. It is always stored closed, with scenario 2 and a
     * code supplied by the caller; both code and name must be unique, and the attachments are
     * replaced.
     */
    @Override
    @Transactional
    public BelowLineSaveRequest belowLineEdit(BelowLineSaveRequest request) {
        RiverProject river = new RiverProject();
        BeanUtils.copyProperties(request, river);
        // Read once so that the creator and every file row carry the same user id. It throws
        // NOT_LOG_IN when no user is logged in.
        long userId = getLogId();
        river.setCreator(userId);
        river.setStatus(ProjectStatusEnum.CASE_CLOSED.getType());
        // Stored with scenario value 2, whereas projectCode only counts rows whose scenario equals
        // ProjectScenarioEnum.ONLINE.
        river.setProjectScenario(2);
        if (request.getId() == null) {
            //编码重复
            int codeSize = this.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getCode, request.getCode())).size();
            // The code is checked before the name, so a request that repeats both reports
            // CODE_HAD_EXIST.
            if (codeSize > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.CODE_HAD_EXIST);
            }
            //名称重复
            int nameSize = this.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getName, request.getName())).size();
            if (nameSize > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_REPEAT);
            }
            boolean i = this.save(river);
            if (!i) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
        } else {
            river.setId(request.getId());
            //编码重复
            int codeSize = this.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getCode, request.getCode()).ne(RiverProject::getId, request.getId())).size();
            if (codeSize > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.CODE_HAD_EXIST);
            }
            //名称重复
            int nameSize = this.list(new LambdaQueryWrapper<RiverProject>()
                    .eq(RiverProject::getName, request.getName()).ne(RiverProject::getId, request.getId())).size();
            if (nameSize > 0) {
                throw new UnifiedException(UnifiedExceptionEnum.NAME_REPEAT);
            }
            boolean result = this.updateById(river);
            if (!result) {
                throw new UnifiedException(UnifiedExceptionEnum.SAVE_DATA_FAILED);
            }
            // Old attachments are removed only after the update succeeds. The insert path skips
            // this because a new row has no attachments yet.
            riverProjectFileMapper.delete(new LambdaQueryWrapper<RiverProjectFile>()
                    .eq(RiverProjectFile::getProjectId, request.getId()));
        }
        // Rebuilds the file rows from the request, linked to river.getId(), which on insert is the
        // key written back by save.
        if (!CollectionUtils.isEmpty(request.getFile())) {
            List<RiverProjectFile> fileList = new ArrayList<>();
            request.getFile().forEach(item -> {
                RiverProjectFile file = new RiverProjectFile();
                file.setCreateTime(item.getCreateTime());
                file.setCreatorName(item.getCreatorName());
                file.setFileId(item.getFileId());
                file.setProjectId(river.getId());
                file.setUserId(userId);
                fileList.add(file);
            });
            riverProjectFileService.saveBatch(fileList);
        }
        return request;
    }

    /**
     * Export rows for below-line projects, with the same operate flag rule and 1-based numbering
     * as the other exports; no current-link name is filled here.
     */
    @Override
    public List<BelowLineExcelResponse> belowLineList(BelowLineExcelRequest request) {
        int operate = 0;
        int num = 1;
        if (request.getExportType() == ExportTypeEnum.CURRENT_PAGE.getType() ||
                request.getExportType() == ExportTypeEnum.SELECTED.getType()) {
            operate = 1;
        }
        List<BelowLineExcelResponse> list = baseMapper.belowLineList(operate, request.getExportIds(), request);
        if (!CollectionUtils.isEmpty(list)) {
            for (BelowLineExcelResponse item : list) {
                if (item.getType() != null) {
                    item.setTypeName(ProjectTypeEnum.getNameByType(item.getType()));
                }
                if (item.getStatus() != null) {
                    item.setStatusName(ProjectStatusEnum.getNameByType(item.getStatus()));
                }
                if (item.getConsequence() != null) {
                    item.setConsequenceName(ConsequenceEnum.getNameByType(item.getConsequence()));
                }
                item.setRow(num);
                num++;
            }
        }
        return list;
    }

    /**
     * Deletes only the project row by id. Unlike remove, it leaves file, link, standing-book and
     * mark rows in place, and an unknown id returns false instead of throwing.
     */
    @Override
    public Boolean removeBelowLine(Long id) {
        int i = baseMapper.deleteById(id);
        return i > 0;
    }

    /**
     * Deletes the listed project rows only and returns true when at least one was removed.
     */
    @Override
    public Boolean deleteBatchesBelowLine(List<Long> id) {
        int i = baseMapper.deleteBatchIds(id);
        return i > 0;
    }

    /**
     * Collects the fields for the acceptance document: the fill date, the acceptance date, unit,
     * project name, location, type, maintenance organisation and item name.
     */
    @Override
    public AcceptanceDocxDTO getAcceptanceDocx(Long id) {
        AcceptanceDocxDTO dto = new AcceptanceDocxDTO();
        RiverProject project = this.getById(id);
        if (project == null) {
            throw new UnifiedException(UnifiedExceptionEnum.DATA_NOT_EXIST);
        }
        // Sorted by descending id, so get(0) below is the most recently inserted ACCEPTANCE link.
        // With none, it fails with ACCEPTANCE_LINK_NULL.
        List<RiverProjectLink> linkList = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getProjectId, id).eq(RiverProjectLink::getLinkType, ProjectLinkEnum.ACCEPTANCE.getType())
                .orderByDesc(RiverProjectLink::getId));
        if (CollectionUtils.isEmpty(linkList)) {
            throw new UnifiedException(UnifiedExceptionEnum.ACCEPTANCE_LINK_NULL);
        }
        // The fill date is set only when administrativeTime is non-empty. A parsed value with
        // month 3 and day 5 renders as the year followed by 年03月05日.
        if (StringUtils.isNotEmpty(project.getAdministrativeTime())) {
            LocalDate ldt = LocalDate.parse(project.getAdministrativeTime(), df2);
            dto.setFillDate(ldt.getYear() + "年" + String.format("%02d", ldt.getMonthValue()) + "月" + String.format("%02d", ldt.getDayOfMonth()) + "日");
        }
        // The acceptance date uses the same 年/月/日 pattern with zero-padded month and day, taken
        // from the creation time of the latest acceptance link.
        LocalDateTime time = linkList.get(0).getCreateTime();
        dto.setAcceptanceDate(time.getYear() + "年" + String.format("%02d", time.getMonthValue()) + "月" + String.format("%02d", time.getDayOfMonth()) + "日");
        dto.setUnitName(project.getUnitName());
        dto.setProjectName(project.getName());
        dto.setLocation(project.getLocation());
        dto.setType(project.getType());
        //维养单位姓名
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg(null);
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            Map<Long, String> orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName,
                    (t1, t2) -> t1));
            if (project.getMaintainOrg() != null && orgMap.get(project.getMaintainOrg()) != null) {
                dto.setMaintainOrg(orgMap.get(project.getMaintainOrg()));
            }
        }
        // The item name is looked up by fetching the full river or park list and matching entityId
        // against itemId. Without an itemId, or for other types, it stays unset.
        if (project.getItemId() != null) {
            if (project.getType() == ProjectTypeEnum.RIVER.getType()) {
                Result<List<RiverInfoDTO>> result = riverFeignApi.getRiverList();
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, String> riverMap = result.getRet().stream().collect(Collectors.toMap(RiverInfoDTO::getEntityId, RiverInfoDTO::getName, (t1, t2) -> t1));
                    if (riverMap.get(project.getItemId()) != null) {
                        dto.setItemName(riverMap.get(project.getItemId()));
                    }
                }
            }
            if (project.getType() == ProjectTypeEnum.PARK.getType()) {
                Result<List<ParkDTO>> result = parkFeignApi.getParkList();
                if (!CollectionUtils.isEmpty(result.getRet())) {
                    Map<Long, String> parkMap = result.getRet().stream().collect(Collectors.toMap(ParkDTO::getEntityId, ParkDTO::getName, (t1, t2) -> t1));
                    if (parkMap.get(project.getItemId()) != null) {
                        dto.setItemName(parkMap.get(project.getItemId()));
                    }
                }
            }
        }
        return dto;
    }

    /**
     * Builds the desk counters for the current user. The pending list is fetched once and reused
     * for the total and for the three per-status counts.
     */
    @Override
    public RiverProjectDesk ownDeskTotal() {
        RiverProjectDesk dto = new RiverProjectDesk();
        //待我处理数量
        ProjectListExcelRequest req = new ProjectListExcelRequest();
        // Export type 2 is set on an otherwise empty request; the returned list is used only for
        // sizes and status filters.
        req.setExportType(2);
        List<PendingProjectExcelResponse> pendingList = riverProjectLinkService.pendingProjectList(req);
        // The total counts every pending row, so the status counts below are subsets of this
        // number.
        dto.setPendingHandleNum(pendingList.size());
        StandingBookExcelRequest sReq = new StandingBookExcelRequest();
        sReq.setExportType(2);
        List<BookStandingExcelResponse> standingBookList = standingBookService.standingBookList(sReq);
        if (!CollectionUtils.isEmpty(standingBookList)) {
            //台账数量
            List<BookStandingExcelResponse> es = standingBookList.stream().filter(e -> e.getStatus() != ProjectStatusEnum.CASE_CLOSED.getType()).collect(Collectors.toList());
            dto.setStandingBookNum(es.size());
        }
        //巡检中  审核中
        dto.setInspectingNum(pendingList.stream().filter(e -> e.getStatus().intValue() == ProjectStatusEnum.APPROVING.getType().intValue()).collect(Collectors.toList()).size());
        //督导中
        dto.setSuperviseNum(pendingList.stream().filter(e -> e.getStatus().intValue() == ProjectStatusEnum.SUPERVISING.getType().intValue()).collect(Collectors.toList()).size());
        //超时中
        dto.setOverTimeNum(pendingList.stream().filter(e -> e.getStatus().intValue() == ProjectStatusEnum.OVERDUE.getType().intValue()).collect(Collectors.toList()).size());
        return dto;
    }

    /**
     * Counts projects created by the current user that are not closed, by loading the matching
     * rows and taking the list size.
     */
    @Override
    public Integer appIconNum() {
        // The id comes as a string, and Long.parseLong throws NumberFormatException when it is
        // null or not numeric.
        String userId = SecurityUtils.getUserId();
        return (this.list(new LambdaQueryWrapper<RiverProject>()
                .eq(RiverProject::getCreator, Long.parseLong(userId))
                .ne(RiverProject::getStatus, ProjectStatusEnum.CASE_CLOSED.getType()))).size();
    }

    /**
     * Counts distinct projects in which the current user holds a link other than START_PROCESS,
     * and whose status is neither closed nor draft.
     */
    @Override
    public Integer appIconHandleNum() {
        Integer num = 0;
        String userId = SecurityUtils.getUserId();
        List<RiverProjectLink> pL = riverProjectLinkService.list(new LambdaQueryWrapper<RiverProjectLink>()
                .eq(RiverProjectLink::getCurrentLinkUser, Long.parseLong(userId))
                .ne(RiverProjectLink::getLinkType, ProjectLinkEnum.START_PROCESS.getType()));
        // With no links it returns 0 without a second query, which also avoids building an empty
        // IN list.
        if (!CollectionUtils.isEmpty(pL)) {
            // The set removes duplicates: links on projects 3, 3 and 7 give {3, 7}, and if project
            // 7 is closed the result is 1.
            Set<Long> projectId = pL.stream().map(e -> e.getProjectId()).collect(Collectors.toSet());
            List<Integer> status = new ArrayList<>();
            status.add(ProjectStatusEnum.CASE_CLOSED.getType());
            status.add(ProjectStatusEnum.DRAFT.getType());
            num = this.list(new LambdaQueryWrapper<RiverProject>()
                    .notIn(RiverProject::getStatus, status).in(RiverProject::getId, projectId)).size();
        }
        return num;
    }

    /**
     * Reads the staff details from the security context and returns their id. It throws NOT_LOG_IN
     * when the details are null.
     */
    private static Long getLogId() {
        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }
        return dto.getId();
    }

    //获取用户名称
    public Map<Long, String> getUserName() {
        // Fetches staff with a null argument and maps id to name, keeping the first name on
        // duplicate ids. An empty result gives an empty map, never null.
        Result<List<OrgStaffDTO>> userResult = staffFeignApi.detail(null);
        Map<Long, String> userMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(userResult.getRet())) {
            userMap = userResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> t1));
        }
        return userMap;
    }

    /**
     * Builds the next project code for the given type. The format is "H" for river or "G" for
     * park, then the day as yyyyMMdd, a dash, and a sequence of at least three digits. The lookup
     * only sees codes dated today with scenario 1, so the sequence starts again at 001
     * each day. For example, if today's largest river code ends in "-007", Integer.valueOf("007")
     * is 7 and the next code ends in "-008". After 999 the format "000" still prints every digit,
     * so "1000" follows.
     */
    public String projectCode(Integer type) {
        String code = null;
        //生成项目编码
        String now = df.format(LocalDateTime.now());
        // The shared filters are built first; each branch then adds its own type condition before
        // running the query.
        LambdaQueryWrapper<RiverProject> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only codes carrying the current day as yyyyMMdd followed by a dash are matched, so the
        // substring after the first dash is the sequence.
        lambdaQueryWrapper.like(RiverProject::getCode, now + "-")
                .isNotNull(RiverProject::getCode).eq(RiverProject::getProjectScenario, ProjectScenarioEnum.ONLINE.getType())
                .like(RiverProject::getCode, "-").orderByDesc(RiverProject::getId);
        // The query runs only inside a matching branch, so any other type throws TYPE_PARAM_ERROR
        // without touching the database.
        if (type == ProjectTypeEnum.RIVER.getType()) {
            //河道类
            int riverNum = 1;
            lambdaQueryWrapper.eq(RiverProject::getType, ProjectTypeEnum.RIVER.getType());
            List<RiverProject> riverList = this.list(lambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(riverList)) {
                // The largest suffix of the day decides the next number, whichever row carries it.
                // Each suffix must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                riverNum = riverList.stream().map(RiverProject::getCode)
                        .mapToInt(c -> Integer.valueOf(c.substring(c.indexOf("-") + 1))).max().getAsInt() + 1;
            }
            // Example: riverNum 8 gives "H", then the day, then "-008".
            code = "H" + now + "-" + def.format(riverNum);
        } else if (type == ProjectTypeEnum.PARK.getType()) {
            //公园类
            int parkNum = 1;
            // Park numbering is independent of river numbering, so on the same day both an H code
            // and a G code can end in -001.
            lambdaQueryWrapper.eq(RiverProject::getType, ProjectTypeEnum.PARK.getType());
            List<RiverProject> parkList = this.list(lambdaQueryWrapper);
            if (!CollectionUtils.isEmpty(parkList)) {
                parkNum = parkList.stream().map(RiverProject::getCode)
                        .mapToInt(c -> Integer.valueOf(c.substring(c.indexOf("-") + 1))).max().getAsInt() + 1;
            }
            // Built like the river code, with the letter G and the park sequence.
            code = "G" + now + "-" + def.format(parkNum);
        } else {
            //不是河道类也不是公园类
            throw new UnifiedException(UnifiedExceptionEnum.TYPE_PARAM_ERROR);
        }
        return code;
    }

    //获取维养单位名称
    public Map<Long, String> getOrgName() {
        // Fetches organisations with the argument "5", unlike getAcceptanceDocx which passes null,
        // and maps id to name, keeping the first name on duplicate ids.
        Result<List<OrgDTO>> orgResult = orgFeignApi.getFirstOrg("5");
        Map<Long, String> orgMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(orgResult.getRet())) {
            orgMap = orgResult.getRet().stream().collect(Collectors.toMap(OrgDTO::getId, OrgDTO::getName, (t1, t2) -> t1));
        }
        // Returns an empty map when the call yields no organisations, so callers always get a map
        // to look up.
        return orgMap;
    }

}
