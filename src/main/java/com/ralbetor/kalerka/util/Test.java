/*
 * Computes a 16-bit one's-complement checksum over space-separated hex bytes, printing each
 * intermediate sum; main runs it on six sample bytes.
 */
package com.ralbetor.kalerka.util;

import com.ralbetor.kalerka.socket.ConvertDataType;

public class Test {
    public static void main(String[] args) {
        String result = calc_sum("03 00 a9 00 00 00", 6);
        System.out.println("result:" + result);
    }

    public static String calc_sum(String inData, int inLen) {

        int cksum = 0;

        // inLen counts bytes, not tokens; it must not exceed the number of tokens or the indexing
        // below throws.
        String[] cpDatas = inData.split(" ");

        int j = 0;
        // sum the data as unsigned 16-bit words, two hex bytes per word
        while (inLen > 1) {
            short cur = ConvertDataType
                    .convertHexStringArrayToShort(new String[]{
                            cpDatas[j], cpDatas[j+1]});
            j += 2;

            cksum += cur & 0xffff;
            inLen -= 2;
            System.out.println("chcksum:" + Integer.toHexString(cksum));
            System.out.println("inLen:" + inLen);
        }

        if (inLen != 0) {
            // An odd final byte is combined with a 00 byte into one more word.
            short last = ConvertDataType
                    .convertHexStringArrayToShort(new String[]{
                            "00", cpDatas[j]});
            cksum += last & 0xffff;
            System.out.println("chcksum:" + Integer.toHexString(cksum));
            System.out.println("inLen:" + inLen);
        }

        // fold the carries back into the low 16 bits
        cksum = (cksum >> 16) + (cksum & 0xffff);

        System.out.println("chcksum:" + Integer.toHexString(cksum));


        // A second fold adds any carry the first fold produced.
        cksum += (cksum >> 16);

        System.out.println("chcksum:" + Integer.toHexString(cksum));

        // The complement is taken on the whole int, so the hex text has eight digits: a sum of
        // 0x1234 comes back as ffffedcb.
        cksum = ~cksum;

        System.out.println("chcksum:" + Integer.toHexString(cksum));

        return Integer.toHexString(cksum);
    }
}
