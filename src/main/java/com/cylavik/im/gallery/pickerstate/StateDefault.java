/*
 * First link of the mode chain. An empty type gives the default mode with a limit of nine items.
 * Any other type goes to a new StateQRScan, which clears the picker again when attached.
 */
package com.cylavik.im.gallery.pickerstate;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.gallery.PickHelper;

public class StateDefault extends ImagePickerStatus{
    public StateDefault(String type,Bundle params) {
        super(type,params);
    }

    @Override
    public void handle(Bundle params) {
        if(TextUtils.isEmpty(type)){
            picker.setSelectLimit(9);
            picker.setFolderName("default");
            PickHelper.configureSingleSelect();
        }else{
            StateQRScan scan = new StateQRScan(type,params);
            scan.attachPicker(picker).handle(params);
        }
    }
}
