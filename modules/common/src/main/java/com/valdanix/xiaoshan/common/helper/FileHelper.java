/*
 * Stores an uploaded file under a random 32-hex-character name in a directory and returns that
 * name.
 */
package com.valdanix.xiaoshan.common.helper;

import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.springframework.web.multipart.MultipartFile;

/**
 * desc: 上传文件保存到本地目录
 */
public class FileHelper {

    private FileHelper() {
    }

    /**
     * 保存为 dir + 返回的文件名
     */
    public static String upload(MultipartFile file, String dir) {
        String original = file.getOriginalFilename();
        // The suffix is taken from the last dot, so report.v2.xlsx keeps .xlsx and a name without
        // a dot gets none.
        String suffix = original != null && original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + suffix;
        // dir is joined as plain text, so it needs a trailing separator: /data/up/ plus the name
        // lands inside up.
        File target = new File(dir + name);
        try {
            target.getParentFile().mkdirs();
            // Passed as an absolute path so the target resolves against the working directory.
            file.transferTo(target.getAbsoluteFile());
        } catch (IOException e) {
            throw new UnifiedException("文件上传失败: " + e.getMessage());
        }
        return name;
    }
}
