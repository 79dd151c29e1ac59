/*
 * Fills a PROGRAMFILEDCB in memory with a new file header, an area count of 2 and water-display
 * settings of offset 10, width 1, height 2, speed 3 and mode 4.
 */
package com.ralbetor.kalerka.test;

import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.jni.nativeobj.FILEHEADERDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMFILEDCB;
import com.ralbetor.kalerka.jni.nativeobj.WATERDISPLAYDCB;

public class GetAndSentPcfTest {
    public static void main(String[] args) {
        new AppOut();

        String[] ss = new String[]{"abcdef0123456789", "0123456789ghijkl"};

        PROGRAMFILEDCB programfiledcb = new PROGRAMFILEDCB();
        programfiledcb.fileheaderdcb = new FILEHEADERDCB();

        programfiledcb.areanum = 2;

        // The nested object must be created before its fields are set, or the writes below throw
        // NullPointerException.
        programfiledcb.waterdisplaydcb = new WATERDISPLAYDCB();
        programfiledcb.waterdisplaydcb.watercontentoffset = 10;
        programfiledcb.waterdisplaydcb.width = 1;
        programfiledcb.waterdisplaydcb.height = 2;
        programfiledcb.waterdisplaydcb.speed = 3;
        programfiledcb.waterdisplaydcb.mode = 4;

    }


}
