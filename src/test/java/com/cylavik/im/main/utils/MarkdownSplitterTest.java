/*
 * Checks that MarkdownSplitter cuts Markdown into an ordered list of parts. Text parts hold their
 * raw text, and image parts hold only the image URL.
 */
package com.cylavik.im.main.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkdownSplitterTest {
    @Test
    public void splitsTextAndImagesInDocumentOrder() {
        List<MarkdownSplitter.MarkdownSplitResult> parts =
                MarkdownSplitter.splitMarkdown("a ![x](u1) ![y](u2)b");
        // Type 0 is text and type 1 is an image. The lone space between the two images yields no
        // part, so four parts remain.
        assertEquals(4, parts.size());
        assertEquals(0, parts.get(0).getType());
        assertEquals("a ", parts.get(0).getContent());
        assertEquals(1, parts.get(1).getType());
        assertEquals("u1", parts.get(1).getContent());
        assertEquals("u2", parts.get(2).getContent());
        assertEquals("b", parts.get(3).getContent());
    }
}
