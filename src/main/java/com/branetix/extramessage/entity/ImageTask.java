/*
 * Describes one image task: its resource id, name, hashed name and file hash, plus its place
 * within the current batch. The batch size and index are filled in after construction through
 * setters that return this, so they chain.
 */
package com.branetix.extramessage.entity;

import java.io.Serializable;

/**
 * 单张图任务
 */
public class ImageTask implements Serializable {
    int resourceID;               // 资源id
    String resourceName;          // 图片资源名称
    String md5Name;               // 图片名称md5
    String fileMd5;              // 图片md5值

    int taskSize;                 // 当前包所有的md5任务数量

    int currentTaskIndex;         // 当前包任务数

    /**
     * Leaves every field null or zero.
     */
    public ImageTask() {
    }

    public ImageTask(int resourceID, String resourceName, String md5Name, String fileMd5) {
        this.resourceID = resourceID;
        this.resourceName = resourceName;
        this.md5Name = md5Name;
        this.fileMd5 = fileMd5;
    }

    public int getCurrentTaskIndex() {
        return currentTaskIndex;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getMd5Name() {
        return md5Name;
    }

    public int getResourceID() {
        return resourceID;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getTaskSize() {
        return taskSize;
    }

    /**
     * Returns this so calls chain, for example new ImageTask(7, name, hash,
     * fileHash).setTaskSize(10).setCurrentTaskIndex(3).
     */
    public ImageTask setCurrentTaskIndex(int currentTaskIndex) {
        this.currentTaskIndex = currentTaskIndex;
        return this;
    }

    public ImageTask setTaskSize(int taskSize) {
        this.taskSize = taskSize;
        return this;
    }
}
