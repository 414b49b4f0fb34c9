/*
 * Last link of the chain: "type_head" sets a limit of one in the "type_head" folder mode, and
 * "type_web" with params passes its "count" value to PickHelper.configureCrop. Any other type
 * changes nothing.
 */
package com.cylavik.im.gallery.pickerstate;

import android.os.Bundle;

import com.cylavik.im.gallery.PickHelper;

public class StateHead extends ImagePickerStatus{
    public StateHead(String type,Bundle params) {
        super(type,params);
    }

    @Override
    public void handle(Bundle params) {
        if(type.equals("type_head")){
            picker.setSelectLimit(1);
            picker.setFolderName("type_head");
            PickHelper.configureDefault();
        }else if(type.equals("type_web") && params != null){
            int scanCount = params.getInt("count");
            PickHelper.configureCrop(scanCount);
        }
    }
}
