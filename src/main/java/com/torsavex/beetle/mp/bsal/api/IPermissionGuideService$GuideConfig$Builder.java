package com.torsavex.beetle.mp.bsal.api;

/**
 * The dollar signs are part of this top-level class name. It is not nested inside
 * IPermissionGuideService.
 */
public class IPermissionGuideService$GuideConfig$Builder {
}
