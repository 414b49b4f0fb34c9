/*
 * Holds the fields of one received push message as public, mutable data. It turns them into a
 * LaunchBodyModel, which the push manager serializes for its launch report.
 */
package com.torsavex.awesome.push;

import com.torsavex.awesome.push.bean.LaunchBodyModel;

import java.io.Serializable;
import java.util.Map;

public class MessageData implements Serializable {
    public String bubble;
    public String content;
    public String data;
    public Map<String, String> extr;
    public String messageId;
    public String pushTimestamp;
    public String taskDes;
    public String title;

    /**
     * Copies title, ids, timestamp and task text, maps content to message and data to business
     * data, and leaves bubble and extr out of the model.
     */
    public LaunchBodyModel buildLaunchBodyModel() {
        LaunchBodyModel.Builder builder = new LaunchBodyModel.Builder()
                .setMessageId(messageId)
                .setPushTimestamp(pushTimestamp)
                .setTaskDes(taskDes)
                .setTitle(title)
                .setMessage(content)
                .setBusinessData(data);
        return builder.build();
    }

}
