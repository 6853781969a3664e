/*
 * Stand-in for an outside library: a stored file.
 */
package com.goldgov.kduck.module.file.service;

public class FileEntity {

    private final String fileId;

    public FileEntity(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
