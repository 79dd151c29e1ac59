/*
 * Builds two PROGRAMPARADCB records in an array, creating each nested delay, time and date-time
 * object before writing its fields, with every value derived from the record index.
 */
package com.ralbetor.kalerka.test;

import com.ralbetor.kalerka.jni.AppOut;
import com.ralbetor.kalerka.jni.nativeobj.DATETIMEDCB;
import com.ralbetor.kalerka.jni.nativeobj.DELAYDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMDELAYDCB;
import com.ralbetor.kalerka.jni.nativeobj.PROGRAMPARADCB;
import com.ralbetor.kalerka.jni.nativeobj.TIMEDCB;

public class GetAndSentCcfTest {
    public static void main(String[] args) {
        new AppOut();

        short programnum = 2;

        PROGRAMPARADCB[] programparadcb = new PROGRAMPARADCB[programnum];

        // i runs from 1 to programnum and record i is stored at i - 1, so offsets such as i + 1
        // never give 0.
        for (int i = 1; i <= programnum; i++) {
            PROGRAMPARADCB curProgramparadcb = new PROGRAMPARADCB();

            curProgramparadcb.programdelaydcb = new PROGRAMDELAYDCB();
            curProgramparadcb.programdelaydcb.delaydcb = new DELAYDCB();
            curProgramparadcb.programdelaydcb.delaydcb.timedcb = new TIMEDCB();
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime = new DATETIMEDCB();
            // For i = 1 the start is 2014, month 2, day 3, week 4, 05:06:07; for i = 2 every field
            // but the year is one higher.
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.year = 2014;
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.month = (byte) (i + 1);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.day = (byte) (i + 2);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.week = (byte) (i + 3);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.hour = (byte) (i + 4);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.min = (byte) (i + 5);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.begin_datatime.sec = (byte) (i + 6);

            // The end time runs one step ahead of the start: for i = 1 it is 2015, month 3, day 4,
            // week 5, 06:07:08.
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime = new DATETIMEDCB();
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.year = 2015;
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.month = (byte) (i + 2);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.day = (byte) (i + 3);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.week = (byte) (i + 4);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.hour = (byte) (i + 5);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.min = (byte) (i + 6);
            curProgramparadcb.programdelaydcb.delaydcb.timedcb.end_datatime.sec = (byte) (i + 7);

            // For i = 1 this gives timelong 1, delaymode 11 and reserved 2.
            curProgramparadcb.programdelaydcb.delaydcb.timelong = i;
            curProgramparadcb.programdelaydcb.delaymode = (short) (i + 10);
            curProgramparadcb.programdelaydcb.reserved = (short) (i + 1);

            // Fills the first 16 bytes of both name arrays, which the PROGRAMPARADCB constructor
            // must have allocated with at least 16 entries; for i = 2 the program file name holds
            // 2..17 and the background name 3..18.
            for (byte j = 0; j < 16; j++) {
                curProgramparadcb.programfilename[j] = (byte) (i + j);
                curProgramparadcb.backgroudfilename[j] = (byte) (i + j + 1);
            }

            programparadcb[i - 1] = curProgramparadcb;
        }
    }
}
