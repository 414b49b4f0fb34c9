/*
 * Room entity for the "note" table, where each row holds one auto-numbered id and one text string.
 */
package com.torsavex.awesome.growing2.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "note")
public class NoteEntity {

    public NoteEntity() {

    }

    @Ignore
    public NoteEntity(String text) {
        this.text = text;
    }

    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "text")
    public String text;
}
