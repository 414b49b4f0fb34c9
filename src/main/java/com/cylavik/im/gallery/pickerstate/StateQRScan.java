/*
 * Middle link: "type_QR" sets single selection, a limit of 1 and the "type_QR" folder name that
 * the adapter checks before opening the preview; other types go on to StateHead.
 */
package com.cylavik.im.gallery.pickerstate;

import android.os.Bundle;

import com.cylavik.im.gallery.PickHelper;

public class StateQRScan extends ImagePickerStatus{

    public StateQRScan(String type,Bundle params) {
        super(type,params);
    }

    @Override
    public void handle(Bundle params) {
        if(type.equals("type_QR")){
            PickHelper.configureSingleSelect();
            picker.setSelectLimit(1);
            picker.setFolderName("type_QR");
        }else{
            new StateHead(type,params).attachPicker(picker).handle(params);
        }
    }
}
