package com.lorveno.multiple_media_picker.model;

/**
 * One media bucket (folder); coverPath is the newest item, shown on the folder's tile.
 */
public class FolderNameModel {
    private String folderName;
    private int bucketId;
    private String coverPath;

    public FolderNameModel(String folderName, int bucketId, String coverPath) {
        this.folderName = folderName;
        this.bucketId = bucketId;
        this.coverPath = coverPath;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
