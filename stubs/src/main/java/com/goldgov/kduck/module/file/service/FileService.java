/*
 * Stand-in for an outside library: stores a file as <fileId>_<fileName> in the folder that the
 * setting file.folder names.
 */
package com.goldgov.kduck.module.file.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FileService {

    @Value("${file.folder}")
    private String folder;

    public FileEntity addFile(String ownerId, String fileName, String contentType, String description, long fileSize,
            InputStream content) throws IOException {
        String fileId = UUID.randomUUID().toString();
        Path file = Paths.get(folder, fileId + "_" + fileName);
        Files.createDirectories(file.getParent());
        Files.copy(content, file);
        return new FileEntity(fileId);
    }
}
