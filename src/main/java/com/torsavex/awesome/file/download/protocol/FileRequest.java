/*
 * Holds the settings for one file download, such as the source URL, the user agent, the save and
 * target paths, and flags for resuming and cache use. The constructor fixes the request type to
 * GET and turns resuming off. Callers then adjust the id, URL, file name and flags through the
 * setters, and can add headers by changing the map that getSpecialHeaders returns.
 */
package com.torsavex.awesome.file.download.protocol;

import java.util.HashMap;
import java.util.Map;

public class FileRequest {

    private int id;

    private String url;

    private String fileSave;

    private String fileName;

    private boolean breakpointResume;

    private String postContent;

    private boolean ignoreCache;

    private Request.Type requestType;

    private String targetPath;

    /**
     * Never null; the getter hands back this same map, so headers put into it go with the request.
     */
    private Map<String, String> specialHeaders = new HashMap<>();

    private String userAgent;

    /**
     * The id stays 0 and postContent and fileName stay null until they are set; ignoreCache starts
     * false.
     */
    public FileRequest(String url, String userAgent, String fileSave, String targetPath){
        this.requestType = Request.Type.GET;
        this.breakpointResume = false;
        this.url = url;
        this.userAgent = userAgent;
        this.fileSave = fileSave;
        this.targetPath = targetPath;
    }

    public String getFileSave(){
        return this.fileSave;
    }

    public int getId(){
        return id;
    }

    public String getPostContent(){
        return this.postContent;
    }

    public Request.Type getRequestType(){
        return requestType;
    }

    public Map<String, String> getSpecialHeaders(){
        return this.specialHeaders;
    }

    public String getTargetPath(){
        return targetPath;
    }

    public String getFileName(){
        return fileName;
    }

    public String getUrl(){
        return url;
    }

    public String getUserAgent(){
        return userAgent;
    }

    public boolean isIgnoreCache(){
        return ignoreCache;
    }

    public boolean isBreakpointResume(){
        return breakpointResume;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setBreakpointResume(boolean breakpointResume){
        this.breakpointResume = breakpointResume;
    }

    public void setIgnoreCache(boolean ignoreCache){
        this.ignoreCache = ignoreCache;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public void setUrl(String url){
        this.url = url;
    }

    @Override
    public String toString(){
        // requestType is never null, because the constructor sets it and no setter changes it, so
        // calling its toString is fine; a null postContent prints as "null".
        return String.format("req: id=%d, requestType=%s, url=%s, fileSave=%s, targetPath=%s, postContent=%s, " +
                "isBreakpointResume=%s, specialHeaders=%s", this.id, this.requestType.toString(), this.url, this.fileSave, this.targetPath,
                this.postContent, String.valueOf(this.breakpointResume), this.specialHeaders.toString());
    }
}
