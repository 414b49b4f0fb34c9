package com.torsavex.beetle.mp.cbl.copypassword;

import com.torsavex.beetle.mp.cbl.copypassword.model.ImageTagModel;

import java.io.Serializable;
import java.util.List;

/**
 * Share info of a clipboard password, shown by CopyPasswordDialog. A validStatus of 0 means the
 * password is no longer valid.
 */
public class CopyPasswordModel implements Serializable {
    public int validStatus;
    public String clueId;
    public String link;
    public String title;
    public String price;
    public String contentHtml;
    public String carImgUrl;
    public String btnText;
    public String btnBgImgUrl;
    public List<ImageTagModel> imageTags;
}
