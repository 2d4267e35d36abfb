package com.teldano.module.zhefengle.app.util.download;

import com.teldano.module.zhefengle.app.service.GLDownloadFileService;

import app.common.BaseCacheDataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The last download state (GLDownloadFileService.STATE_*) of each downloaded file, by file
 * name. The service records the states as it goes and stores them when the job ends (refresh).
 */
public class GLDownloadFileCacheUtil extends BaseCacheDataUtil<HashMap<String, Integer>> {

    private static GLDownloadFileCacheUtil instance;

    private GLDownloadFileCacheUtil() {
        super("download_file_status", false, false);
    }

    public static synchronized GLDownloadFileCacheUtil getInstance() {
        if (instance == null) {
            instance = new GLDownloadFileCacheUtil();
        }
        return instance;
    }

    /**
     * Replaces the recorded states with the map given as the first parameter.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean fetch(Object... params) {
        if (params.length == 0 || !(params[0] instanceof Map)) {
            return false;
        }
        setData(new HashMap<String, Integer>((Map<String, Integer>) params[0]));
        return true;
    }

    /**
     * Forgets the states of the file names given, or of all files when none is given.
     */
    @Override
    public synchronized boolean persist(Object... params) {
        HashMap<String, Integer> states = getData();
        if (states == null) {
            return false;
        }
        if (params.length == 0) {
            states.clear();
        } else {
            for (Object name : params) {
                states.remove(String.valueOf(name));
            }
        }
        return true;
    }

    /**
     * Stores the recorded states.
     */
    @Override
    public synchronized void refresh() {
        release();
    }

    public synchronized void saveDownloadStatus(String fileName, int state) {
        HashMap<String, Integer> states = getData();
        if (states == null) {
            states = new HashMap<>();
            setData(states);
        }
        states.put(fileName, state);
    }

    private synchronized Integer getState(String fileName) {
        HashMap<String, Integer> states = getData();
        return states == null ? null : states.get(fileName);
    }

    /**
     * True unless the file was downloaded (and, for a zip, unpacked) completely.
     */
    public boolean isDownloadIncomplete(String fileName) {
        Integer state = getState(fileName);
        return state == null || state != GLDownloadFileService.STATE_FINISHED;
    }

    /**
     * True when the file has no finished download and none is running: never tried, or failed.
     */
    public boolean isNotDownloaded(String fileName) {
        Integer state = getState(fileName);
        return state == null || (state != GLDownloadFileService.STATE_FINISHED
                && state != GLDownloadFileService.STATE_START);
    }
}
