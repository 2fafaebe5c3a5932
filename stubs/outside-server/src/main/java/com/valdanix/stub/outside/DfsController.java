// Stand-in for the file store behind com.valdanix.dfs (prefix /dfs): keeps uploaded files and their records on disk and serves them back.
package com.valdanix.stub.outside;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.api.PackReq;
import com.valdanix.dto.Result;

@RestController
@RequestMapping("/dfs")
public class DfsController {
    private final Path files;
    private final Path records;
    private final ObjectMapper json;

    public DfsController(@Value("${outside.data-dir}") String dataDir, ObjectMapper json) throws IOException {
        this.files = Files.createDirectories(Paths.get(dataDir, "dfs", "files"));
        this.records = Files.createDirectories(Paths.get(dataDir, "dfs", "records"));
        this.json = json;
    }

    @PostMapping(value = "/fileRecord/upload", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public Result<FileRecordDto> upload(@RequestParam(value = "curPath", required = false) String curPath,
                                        @RequestPart("multipartFile") MultipartFile multipartFile) throws IOException {
        return ok(store(multipartFile.getOriginalFilename(), multipartFile.getBytes()));
    }

    @GetMapping("/fileRecord/detail")
    public Result<FileRecordDto> detail(@RequestParam("id") String id) throws IOException {
        FileRecordDto record = find(id);
        return record == null ? failure("no file record " + id) : ok(record);
    }

    /** the records of the ids that exist, in the order asked */
    @PostMapping("/fileRecord/details")
    public Result<List<FileRecordDto>> details(@RequestBody List<String> ids) throws IOException {
        List<FileRecordDto> found = new ArrayList<>();
        for (String id : ids) {
            FileRecordDto record = find(id);
            if (record != null) {
                found.add(record);
            }
        }
        return ok(found);
    }

    /** packs the named files into one zip, stored as a new file; entries with the same name get a number */
    @PostMapping("/fileRecord/pack")
    public Result<FileRecordDto> pack(@RequestBody PackReq req) throws IOException {
        List<FileRecordDto> parts = new ArrayList<>();
        for (String id : req.getIds() == null ? List.<String>of() : req.getIds()) {
            FileRecordDto record = find(id);
            if (record == null) {
                return failure("no file record " + id);
            }
            parts.add(record);
        }
        if (parts.isEmpty()) {
            return failure("nothing to pack");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Set<String> names = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, StandardCharsets.UTF_8)) {
            for (FileRecordDto part : parts) {
                String name = part.getFileName();
                for (int n = 1; !names.add(name); n++) {
                    name = n + "-" + part.getFileName();
                }
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(files.resolve(part.getFid())));
                zip.closeEntry();
            }
        }
        String name = req.getName() == null || req.getName().isEmpty() ? "pack.zip" : req.getName();
        return ok(store(name, bytes.toByteArray()));
    }

    /** the stored file itself: FileRecordDto.seaWeedfsMasterUrl + fid */
    @GetMapping("/file/{fid}")
    public ResponseEntity<byte[]> file(@PathVariable("fid") String fid) throws IOException {
        FileRecordDto record = find(fid);
        if (record == null) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.inline().filename(record.getFileName(), StandardCharsets.UTF_8).build().toString())
                .contentType(MediaType.APPLICATION_OCTET_STREAM)
                .body(Files.readAllBytes(files.resolve(record.getFid())));
    }

    private FileRecordDto store(String fileName, byte[] content) throws IOException {
        String id = UUID.randomUUID().toString().replace("-", "");
        Files.write(files.resolve(id), content);
        FileRecordDto record = new FileRecordDto();
        record.setId(id);
        record.setFid(id);
        record.setFileName(fileName);
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        record.setSuffix(dot < 0 ? "" : fileName.substring(dot + 1));
        record.setFileSize((long) content.length);
        record.setCreateTime(new Date());
        record.setSeaWeedfsMasterUrl(ServletUriComponentsBuilder.fromCurrentContextPath().path("/dfs/file/").toUriString());
        try (OutputStream out = Files.newOutputStream(records.resolve(id + ".json"))) {
            json.writeValue(out, record);
        }
        return record;
    }

    private FileRecordDto find(String id) throws IOException {
        if (id == null || !id.matches("[0-9a-f]{32}")) {
            return null;
        }
        Path path = records.resolve(id + ".json");
        return Files.exists(path) ? json.readValue(path.toFile(), FileRecordDto.class) : null;
    }

    private static <T> Result<T> ok(T ret) {
        Result<T> result = new Result<>();
        result.setRc(0);
        result.setRet(ret);
        return result;
    }

    private static <T> Result<T> failure(String err) {
        Result<T> result = new Result<>();
        result.setRc(1);
        result.setErr(err);
        return result;
    }
}
