/*
 * Declares no members, so a type can implement it only as a marker.
 */
package com.cylavik.im.main.model.source.remote.download.protocal;

public interface FileCache {

}
