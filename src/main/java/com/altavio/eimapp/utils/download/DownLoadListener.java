/*
 * Abstract class with no members, used as the listener parameter type by the download classes.
 */
package com.altavio.eimapp.utils.download;

public abstract class DownLoadListener {
}
