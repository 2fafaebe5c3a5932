/*
 * Produces event task sheet files and records their file ids on tracking rows. The single-event
 * path renders the classpath Word template with data from EventService, uploads the .docx through
 * the file service client and updates that event's EventTaskFile row. The bulk paths work on the
 * EventTaskExport row found by idMd5, which the caller must have saved first. create renders every
 * event into one in-memory zip and uploads it, while pack asks the file service to zip the
 * per-event files already stored. The bulk methods and two create overloads are @Async, so callers
 * see the outcome only through the row's status and file id.
 */
package com.valdanix.xiaoshan.event.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.api.PackReq;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.xiaoshan.event.api.dto.response.EventDocDTO;
import com.valdanix.xiaoshan.event.application.dao.entity.Event;
import com.valdanix.xiaoshan.event.application.dao.entity.EventLink;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskExport;
import com.valdanix.xiaoshan.event.application.dao.entity.EventTaskFile;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventTaskExportMapper;
import com.valdanix.xiaoshan.event.application.dao.mapper.EventTaskFileMapper;
import com.valdanix.xiaoshan.event.application.service.EventService;

import feign.form.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Builds the event task sheet documents in the background and records where the result went.
 * Status values follow the same scheme throughout: 1 while running, 2 once a file id is stored, 3
 * when the file service answers with a non-zero rc or building the export zip fails.
 */
@Service
public class EventTaskExportFileService {
    private static final Logger log = LoggerFactory.getLogger(EventTaskExportFileService.class);
    @Resource
    private EventTaskExportMapper eventTaskExportMapper;
    @Resource
    private EventService eventService;
    @Resource
    private EventTaskFileMapper eventTaskFileMapper;
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    /**
     * Renders one .docx per event, packs them into a single zip built in memory, then uploads it.
     * A null or empty list, or no row for idMd5, returns at once and leaves any row untouched.
     */
    @Async
    public void create(List<Event> events, String idMd5) {
        if (events == null || events.isEmpty()) {
            return;
        }
        EventTaskExport taskExport = eventTaskExportMapper.selectOne(new LambdaQueryWrapper<EventTaskExport>().eq(EventTaskExport::getIdMd5, idMd5));
        if (taskExport == null) {
            return;
        }
        ZipOutputStream zipOutputStream = null;
        try {
            // The whole zip is held in this buffer and read only after finish, so memory grows
            // with the number and size of the documents.
            ByteArrayOutputStream zos = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(zos);
            Set<String> usedNames = new HashSet<>();
            for (Event event : events) {
                EventDocDTO docDTO = eventService.exportTask(event.getId());
                // Spring EL is off, so poi-tl resolves template tags against docDTO's properties
                // with its default lookup.
                Configure configure = Configure.builder().useSpringEL(false).build();
                // readTemplate opens a new stream for every event because compiling consumes it.
                XWPFTemplate template = XWPFTemplate.compile(readTemplate(), configure).render(docDTO);
                String fileName = docDTO.getProjectName() + "-事件任务单.docx";
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                template.write(byteArrayOutputStream);
                // The rendered document is already in the buffer, so the template can be closed
                // before the zip entry is written.
                template.close();
                // The entry name comes from the project name. A repeated name gets the event id
                // added, so that entry names stay unique within the zip.
                if (!usedNames.add(fileName)) {
                    // Example: two events in project A with ids 5 and 9 give A-事件任务单.docx for the
                    // first and A-9-事件任务单.docx for the second.
                    fileName = docDTO.getProjectName() + "-" + event.getId() + "-事件任务单.docx";
                    usedNames.add(fileName);
                }
                ZipEntry entry = new ZipEntry(fileName);
                zipOutputStream.putNextEntry(entry);
                zipOutputStream.write(byteArrayOutputStream.toByteArray());
                zipOutputStream.closeEntry();
            }
            // finish writes the zip's central directory; without it the bytes taken from zos would
            // not form a readable archive.
            zipOutputStream.finish();
            // 保存文件
            String name = "事件任务单.zip";
            // The bytes are wrapped as a MultipartFile so the Feign client can send them as a
            // multipart upload under the part name multipartFile.
            MultipartFile file = new MockMultipartFile("multipartFile", name, ContentType.MULTIPART.getHeader(),
                    zos.toByteArray());
            Result<FileRecordDto> result = fileRecordFeignClient.upload(null, "/xiaoshan", file, "");
            if (result.getRc() != 0) {
                taskExport.setStatus(3);
            } else {
                taskExport.setStatus(2);
                // The file service's record id is kept so later reads of this row can return it.
                taskExport.setFileId(result.getRet().getId());
            }
            eventTaskExportMapper.updateById(taskExport);


        } catch (Exception e) {
            e.printStackTrace();
            log.error("生成文件失败");
            taskExport.setStatus(3);
            eventTaskExportMapper.updateById(taskExport);
        } finally {
            // A failure while closing is only logged and does not change the status already
            // written.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.flush();
                    zipOutputStream.close();
                } catch (IOException e) {
                    log.error("关闭流异常");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the file service to zip files that were already uploaded per event, instead of
     * rendering them here. The files are found through their EventTaskFile rows, and the id of the
     * returned record becomes this row's file id.
     */
    @Async
    public void pack(List<Event> events, String idMd5) {
        if (events == null || events.isEmpty()) {
            return;
        }
        EventTaskExport taskExport = eventTaskExportMapper.selectOne(new LambdaQueryWrapper<EventTaskExport>().eq(EventTaskExport::getIdMd5, idMd5));
        if (taskExport == null) {
            return;
        }
        List<EventTaskFile> list = eventTaskFileMapper.selectList(new LambdaQueryWrapper<EventTaskFile>()
                .in(EventTaskFile::getEventId, events.stream().map(Event::getId).collect(Collectors.toList())));
        List<String> fileIds = list.stream().map(EventTaskFile::getFileId).collect(Collectors.toList());
        // With no stored files the method returns without writing, so the row keeps its status.
        // For a row the caller has just saved, that status is 1, and exportInfo only starts pack
        // again once that row is 30 minutes old.
        if (fileIds.isEmpty()) {
            return;
        }
        PackReq req = new PackReq();
        req.setCurPath("/xiaoshan");
        req.setIds(fileIds);
        req.setName("事件任务单.zip");
        req.setPackType(1);
        Result<FileRecordDto> res = null;
        // A Feign or network error is logged and leaves res null, which is handled like a non-zero
        // rc and marks the row 3.
        try {
            res = fileRecordFeignClient.pack(req);
        } catch (Exception e) {
            log.error("打包文件失败", e);
        }
        if (res == null || res.getRc() != 0) {
            taskExport.setStatus(3);
        } else {
            taskExport.setStatus(2);
            taskExport.setFileId(res.getRet().getId());
        }
        eventTaskExportMapper.updateById(taskExport);

    }
    /**
     * Synchronous entry with no link list, so the document data comes from exportTask(event).
     */
    public void createSync(Event event,boolean checkExist){
        createSync(event,null,checkExist);
    }
    /**
     * The inner call goes to this instance directly, so createSync runs on the same async thread.
     */
    @Async
    public void create(Event event,boolean checkExist){
        createSync(event,checkExist);
    }
    @Async
    public void create(Event event,List<EventLink> linkList,boolean checkExist){
        createSync(event,linkList,checkExist);
    }

    /**
     * Renders one event's sheet, uploads the .docx and records the outcome on that event's
     * EventTaskFile row. When checkExist is true, an event with no row is skipped, so callers
     * insert the row first and then trigger this method.
     */
    public void createSync(Event event,List<EventLink> linkList,boolean checkExist) {
        XWPFTemplate template = null;
        EventTaskFile taskExport = null;
        try {
            // A non-empty link list goes to exportTask(event, linkList); a null or empty list
            // falls back to exportTask(event).
            EventDocDTO docDTO = linkList!=null&&!linkList.isEmpty()?eventService.exportTask(event, linkList):eventService.exportTask(event);
            Configure configure = Configure.builder().useSpringEL(false).build();
            template = XWPFTemplate.compile(readTemplate(), configure).render(docDTO);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            template.write(byteArrayOutputStream);
            String name = docDTO.getProjectName() + "-事件任务单.docx";
            // Rendering runs before this lookup, so if rendering fails taskExport is still null
            // and the catch writes no status.
            taskExport = eventTaskFileMapper.selectOne(new LambdaQueryWrapper<EventTaskFile>().eq(EventTaskFile::getEventId, event.getId()));
            if (taskExport == null) {
                if (checkExist){
                    return;
                }
                // A new row starts at status 1 with the current time. It is inserted before the
                // upload so that the updateById below has a row to update.
                taskExport = new EventTaskFile();
                taskExport.setStatus(1);
                taskExport.setStartTime(LocalDateTime.now());
                taskExport.setEventId(event.getId());
                eventTaskFileMapper.insert(taskExport);
            }
            MultipartFile file = new MockMultipartFile("multipartFile", name, ContentType.MULTIPART.getHeader(),
                    byteArrayOutputStream.toByteArray());
            Result<FileRecordDto> result = fileRecordFeignClient.upload(null, "/xiaoshan", file, "");
            if (result.getRc() != 0) {
                taskExport.setStatus(3);
            } else {
                taskExport.setStatus(2);
                taskExport.setFileId(result.getRet().getId());
            }
            eventTaskFileMapper.updateById(taskExport);

        } catch (Exception e) {
            log.error("生成任务单失败");
            e.printStackTrace();
            // Only a row already loaded or inserted can be marked 3.
            if (taskExport != null) {
                taskExport.setStatus(3);
                eventTaskFileMapper.updateById(taskExport);
            }
        }finally {
            // The template is closed on every path, including the early return when checkExist
            // skips the event.
            if (template!=null){
                try {
                    template.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens templates/Event.docx from the classpath as a new stream on each call. A failure
     * becomes a RuntimeException, which the callers' catch blocks turn into status 3 where a row
     * is already known.
     */
    private InputStream readTemplate() {
        ClassPathResource classPathResource = null;
        try {
            classPathResource = new ClassPathResource("templates/Event.docx");
            return classPathResource.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            log.error("读取模板失败");
            throw new RuntimeException("读取模板失败");
        }
    }


}
