/*
 * Round-trips an UpgradeConfigs holding one UpgradeConfig through Java object serialization in
 * memory, then reads the item's build version back. Writing fails with NotSerializableException if
 * either class, or anything they hold, cannot be serialized.
 */
package com.cylavik.im.main.newVersion.entity.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.junit.Test;

public class UpgradeConfigsTest {

    @Test
    public void configsWithItemsSerializeAndComeBack() throws Exception {
        UpgradeConfig item = new UpgradeConfig();
        item.setBuildVersion(12);
        UpgradeConfigs configs = new UpgradeConfigs();
        configs.setHTTP(Collections.singletonList(item));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(configs);
        // Reads the object back from the written bytes; getting 12 from the first item shows the
        // list and its item came back, not only the outer object.
        UpgradeConfigs back = (UpgradeConfigs) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(12, back.getHTTP().get(0).getBuildVersion());
    }
}
