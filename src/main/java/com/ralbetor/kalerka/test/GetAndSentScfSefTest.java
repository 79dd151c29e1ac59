/*
 * Fills an LEDPARADCB and an LEDPARABLK in memory with sample panel settings and a 256-entry dot
 * index table.
 */
package com.ralbetor.kalerka.test;

import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.jni.nativeobj.DOTINDEX;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARABLK;
import com.ralbetor.kalerka.jni.nativeobj.LEDPARADCB;

public class GetAndSentScfSefTest {
    public static void main(String[] args) {
        new AppOut();


        LEDPARADCB ledparadcb = new LEDPARADCB();

        // The first 16 name bytes become 65..80, the ASCII letters A to P.
        for (byte i = 0; i < 16; i++) {
            ledparadcb.name[i] = (byte) (i + 65);
        }

        ledparadcb.width = 2;
        ledparadcb.height = 3;
        ledparadcb.linesperinterface = 4;
        ledparadcb.lines = 5;
        ledparadcb.wrapbits = 6;
        ledparadcb.lineverify = 7;
        ledparadcb.gray_basecolor = 8;
        ledparadcb.frequency = 9;
        ledparadcb.lineblanking = 10;
        ledparadcb.linemode = 11;

        ledparadcb.bmask = 97;
        ledparadcb.typeindex = 1;


        LEDPARABLK ledparablk = new LEDPARABLK();

        ledparablk.reserve = 0;

        for (int i = 0; i < 256; i++) {
            DOTINDEX dotindex = new DOTINDEX();
            if (i < 128) {
                dotindex.line = (byte) i;
                dotindex.index = (byte) (i + 1);
            } else {
                dotindex.line = (byte) (i - 128);
                dotindex.index = (byte) (i - 128 + 1);
            }

            ledparablk.dotindex[i] = dotindex;
        }

        // lineverify gets 0..15 in order.
        for (byte i = 0; i < 16; i++) {
            ledparablk.lineverify[i] = i;
        }
        ledparablk.bmask = 98;
        ledparablk.typeindex = 2;
        ledparablk.linesperinterface = 3;
        ledparablk.ztimes = 4;
        ledparablk.gama = 5;
        ledparablk.module_width = 6;
        ledparablk.module_empty = 7;
    }
}
