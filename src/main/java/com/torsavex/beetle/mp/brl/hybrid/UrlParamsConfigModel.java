/*
 * Declares no members; UrlParamsConfig.getConfigModel names it as its return type.
 */
package com.torsavex.beetle.mp.brl.hybrid;

public class UrlParamsConfigModel {

    
}
