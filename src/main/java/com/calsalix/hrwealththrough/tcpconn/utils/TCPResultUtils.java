/*
 * Decodes binary quote responses into entity objects. getRelData splits a buffer into fixed-size
 * real-time records, picking a 56- or 136-byte layout from each record's two-byte code type. It
 * hands each slice to parseRealData or paraseRealTime2, which unpack it with JavaStruct and
 * convert the byte fields through DataByteUtil. getTrendPackage and getTimeShares read
 * fixed-stride history records at known offsets. zlibDaTa extracts a length-prefixed compressed
 * payload and passes it to ZipUtil. The methods share no state, and each works only on its
 * argument.
 */
package com.calsalix.hrwealththrough.tcpconn.utils;

import com.calsalix.hrwealththrough.tcpconn.entiry.RealDate;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealDateByte;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealTime2Byte;
import com.calsalix.hrwealththrough.tcpconn.entiry.TimeShare;
import com.calsalix.hrwealththrough.tcpconn.entiry.TrendaPackage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import struct.JavaStruct;
import struct.StructException;

/***********************
 * 结果帮助类
 *
 */
public class TCPResultUtils {

    /**
     * Returns a map whose "dates" key holds RealDate objects and whose "time2s" key holds
     * RealTime2 objects, each list in buffer order. Both keys are always present, and their lists
     * may be empty.
     */
    public static Map<String, Object> getRelData(byte[] bytes) {
        List<RealDate> dates = new ArrayList<RealDate>();
        List<RealTime2> time2s = new ArrayList<>();
        List<byte[]> list_byte = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();

        byte[] byte_result = null;
        // Records start at index 17, and the bytes before it are not read. begin marks where the
        // next record starts and end marks the index of the current record's last byte.
        int begin = 16 + 1;
        int end = 0;
        int length = 0;
        for (int i = 16 + 1; i < bytes.length; i++) {
            if (i == begin) {
                // A record start needs two bytes for its code type, so with fewer bytes left the
                // scan stops.
                if (i + 1 >= bytes.length) {
                    break;
                }
                byte[] m_cCodeType_byte = new byte[]{bytes[i], bytes[i + 1]};
                short m_cCodeType = DataByteUtil.byteToShort(m_cCodeType_byte);
                // Example: a record starting at 17 with type 0x8100 gets a 56-byte buffer and end
                // = 72, so the next record begins at 73. Any other type gets 136 bytes.
                switch (m_cCodeType) {
                    case (short) 0x8100:
                    case (short) 0x8200:
                        byte_result = new byte[56];
                        end = i + 55;
                        break;
                    default:
                        byte_result = new byte[136];
                        end = i + 135;
                        break;
                }
                length = 0;
            }

            // The null check keeps bytes out when no record is open. length stays within the
            // buffer because end is set to begin plus the buffer size minus one.
            if (byte_result != null && length < byte_result.length) {
                byte_result[length] = bytes[i];
                length += 1;
            }

            // Only completed records are added; a trailing record cut short by the end of the
            // buffer is dropped.
            if (end == i) {
                list_byte.add(byte_result);
                begin = i + 1;
                byte_result = null;
            }

        }

        // The type is read again from each record's first two bytes to choose the parser, using
        // the same rule as the split.
        for (int i = 0; i < list_byte.size(); i++) {
            byte[] bs = list_byte.get(i);
            byte[] m_cCodeType_byte = new byte[]{bs[0], bs[1]};
            short m_cCodeType = DataByteUtil.byteToShort(m_cCodeType_byte);
            switch (m_cCodeType) {
                case (short) 0x8100:
                case (short) 0x8200:
                    dates.add(parseRealData(bs));
                    break;
                default:
                    time2s.add(paraseRealTime2(bs));
                    break;
            }
        }

        map.put("dates", dates);
        map.put("time2s", time2s);
        return map;
    }


    /**
     * 解析实时数据
     *
     * @param b
     * @return
     */
    public static RealTime2 paraseRealTime2(byte[] b) {
        // If unpack throws, the exception is printed and the method goes on with the fields as
        // left in time2Byte.
        RealTime2Byte time2Byte = new RealTime2Byte();
        try {
            JavaStruct.unpack(time2Byte, b);
        } catch (StructException e) {
            e.printStackTrace();
        }

        RealTime2 realTime2 = new RealTime2();
        realTime2.setM_cCodeType(DataByteUtil.byteToShort(time2Byte.m_cCodeType));
        try {
            // The code field is copied into a six-byte array, decoded as UTF-8 and trimmed of
            // leading and trailing characters up to the space character.
            realTime2.setM_cCode(new String(DataByteUtil.byteArrayAssign(time2Byte.m_cCode, new byte[6]), "utf-8").trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //其他数据
        byte[] othData = time2Byte.m_othData;
        byte[] hour_bytes = new byte[2];
        byte[] minute_bytes = new byte[2];

        // The first four bytes of m_othData hold hour and minute as two shorts. m_nSecond gets
        // hour * 60 + minute, so 9 and 30 give 570.
        System.arraycopy(othData, 0, hour_bytes, 0, 2);
        System.arraycopy(othData, 2, minute_bytes, 0, 2);

        short shortHour = DataByteUtil.byteToShort(hour_bytes);
        short minute = DataByteUtil.byteToShort(minute_bytes);
        realTime2.setM_nSecond(shortHour * 60 + minute);

        realTime2.setM_lOpen(DataByteUtil.byteToInt(time2Byte.m_lOpen));
        realTime2.setM_lMaxPrice(DataByteUtil.byteToInt(time2Byte.m_lMaxPrice));
        realTime2.setM_lMinPrice(DataByteUtil.byteToInt(time2Byte.m_lMinPrice));
        realTime2.setM_lNewPrice(DataByteUtil.byteToInt(time2Byte.m_lNewPrice));
        realTime2.setM_lTotal(DataByteUtil.byteToInt(time2Byte.m_lTotal));
        realTime2.setM_lChiCangLiang(DataByteUtil.byteToInt(time2Byte.m_lChiCangLiang));
        realTime2.setM_lBuyPrice1(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice1));
        realTime2.setM_lBuyCount1(DataByteUtil.byteToInt(time2Byte.m_lBuyCount1));
        realTime2.setM_lSellPrice1(DataByteUtil.byteToInt(time2Byte.m_lSellPrice1));
        realTime2.setM_lSellCount1(DataByteUtil.byteToInt(time2Byte.m_lSellCount1));
        realTime2.setM_lPreJieSuanPrice(DataByteUtil.byteToInt(time2Byte.m_lPreJieSuanPrice));
        realTime2.setM_lBuyPrice2(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice2));
        // Buy and sell counts for levels 2 to 5 are read as shorts; every other field here is read
        // as an int.
        realTime2.setM_lBuyCount2(DataByteUtil.byteToShort(time2Byte.m_lBuyCount2));
        realTime2.setM_lBuyPrice3(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice3));
        realTime2.setM_lBuyCount3(DataByteUtil.byteToShort(time2Byte.m_lBuyCount3));
        realTime2.setM_lBuyPrice4(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice4));
        realTime2.setM_lBuyCount4(DataByteUtil.byteToShort(time2Byte.m_lBuyCount4));
        realTime2.setM_lBuyPrice5(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice5));
        realTime2.setM_lBuyCount5(DataByteUtil.byteToShort(time2Byte.m_lBuyCount5));
        realTime2.setM_lSellPrice2(DataByteUtil.byteToInt(time2Byte.m_lSellPrice2));
        realTime2.setM_lSellCount2(DataByteUtil.byteToShort(time2Byte.m_lSellCount2));
        realTime2.setM_lSellPrice3(DataByteUtil.byteToInt(time2Byte.m_lSellPrice3));
        realTime2.setM_lSellCount3(DataByteUtil.byteToShort(time2Byte.m_lSellCount3));
        realTime2.setM_lSellPrice4(DataByteUtil.byteToInt(time2Byte.m_lSellPrice4));
        realTime2.setM_lSellCount4(DataByteUtil.byteToShort(time2Byte.m_lSellCount4));
        realTime2.setM_lSellPrice5(DataByteUtil.byteToInt(time2Byte.m_lSellPrice5));
        realTime2.setM_lSellCount5(DataByteUtil.byteToShort(time2Byte.m_lSellCount5));
        realTime2.setM_lPreClose1(DataByteUtil.byteToInt(time2Byte.m_lPreClose1));
        realTime2.setM_nHand(DataByteUtil.byteToInt(time2Byte.m_nHand));
        realTime2.setM_lPreCloseChiCang(DataByteUtil.byteToInt(time2Byte.m_lPreCloseChiCang));
        return realTime2;
    }

    /**
     * 解析股票数据状态
     *
     * @param bytes
     * @return
     */

    public static RealDate parseRealData(byte[] bytes) {
        // Decoding follows paraseRealTime2 but for the 56-byte layout, setting only six price
        // fields after the time.
        RealDate realDate = new RealDate();
        RealDateByte realDateByte = new RealDateByte();
        try {
            // A StructException is printed, and decoding continues with whatever realDateByte
            // holds.
            JavaStruct.unpack(realDateByte, bytes);
        } catch (StructException e1) {
            e1.printStackTrace();
        }
        realDate.setM_cCodeType(DataByteUtil.byteToShort(realDateByte.m_cCodeType));
        try {
            realDate.setM_cCode(new String(DataByteUtil.byteArrayAssign(realDateByte.m_cCode, new byte[6]), "UTF-8").trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //其他数据
        byte[] othData = realDateByte.m_othData;
        byte[] hour_bytes = new byte[2];
        byte[] minute_bytes = new byte[2];

        System.arraycopy(othData, 0, hour_bytes, 0, 2);
        System.arraycopy(othData, 2, minute_bytes, 0, 2);

        short shortHour = DataByteUtil.byteToShort(hour_bytes);
        short minute = DataByteUtil.byteToShort(minute_bytes);
        // Same hour * 60 + minute rule as in paraseRealTime2.
        realDate.setM_nSecond(shortHour * 60 + minute);
        realDate.setM_lOpen(DataByteUtil.byteToInt(realDateByte.m_lOpen));
        realDate.setM_lMaxPrice(DataByteUtil.byteToInt(realDateByte.m_lMaxPrice));
        realDate.setM_lMinPrice(DataByteUtil.byteToInt(realDateByte.m_lMinPrice));
        realDate.setM_lNewPrice(DataByteUtil.byteToInt(realDateByte.m_lNewPrice));
        realDate.setM_lBuyPrice(DataByteUtil.byteToInt(realDateByte.m_lBuyPrice));
        realDate.setM_lSellPrice(DataByteUtil.byteToInt(realDateByte.m_lSellPrice));
        return realDate;

    }

    /**
     * 获取历史走势数据
     *
     * @param b
     */
    public static List<TrendaPackage> getTrendPackage(byte[] b) {
        List<TrendaPackage> list = new ArrayList<>();
        List<byte[]> list_bytes = new ArrayList<>();
        // Null input or buffers shorter than the 28-byte header yield an empty list.
        if (b == null || b.length < 28) {
            return list;
        }
        // Bytes 16–17 hold the code type, 18–23 the code and 24–27 the record count. Records of 32
        // bytes follow from offset 28.
        byte[] m_cCodeType = new byte[]{b[16], b[17]};
        byte[] m_cCode = new byte[]{b[18], b[19], b[20], b[21], b[22], b[23]};
        byte[] size = new byte[4];
        size[0] = b[24];
        size[1] = b[25];
        size[2] = b[26];
        size[3] = b[27];

        //类型
        short code_type = DataByteUtil.byteToShort(m_cCodeType);
        String code = null;
        try {
            code = new String(DataByteUtil.byteArrayAssign(m_cCode, new byte[6]), "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 记录条数
        int count = DataByteUtil.byteToInt(size);
        // The declared count is clamped to the whole records actually present. With 100 bytes,
        // (100 - 28) / 32 = 2, so at most two records are read.
        int maxCount = (b.length - 28) / 32;
        if (count > maxCount) {
            count = maxCount;
        }

        // A zero or negative count skips decoding and returns the empty list.
        if (count > 0) {
            // 遍历 所有的历史数据，从第28个位置开始向后面进行遍历
            for (int i = 0; i < count; i++) {
                byte[] bytes = new byte[32];
                for (int j = 0; j < bytes.length; j++) {
                    // Record i starts at 32 * i + 28; for i = 1 that is offset 60.
                    bytes[j] = b[(bytes.length * i + 28) + j];
                }
                list_bytes.add(bytes);
            }

            //解析 得到所有的历史数据
            for (int i = 0; i < list_bytes.size(); i++) {
                byte[] byte_trenda = list_bytes.get(i);
                // Each record is eight four-byte ints at offsets 0, 4, ..., 28, read in the order
                // date, open, max, min, close, money, total, national-debt ratio.
                byte[] m_lDate = new byte[]{byte_trenda[0], byte_trenda[1], byte_trenda[2], byte_trenda[3]};
                byte[] m_lOpenPrice = new byte[4];
                m_lOpenPrice[0] = byte_trenda[4];
                m_lOpenPrice[1] = byte_trenda[5];
                m_lOpenPrice[2] = byte_trenda[6];
                m_lOpenPrice[3] = byte_trenda[7];
                byte[] m_lMaxPrice = new byte[]{byte_trenda[8], byte_trenda[9], byte_trenda[10], byte_trenda[11]};
                byte[] m_lMinPrice = new byte[]{byte_trenda[12], byte_trenda[13], byte_trenda[14], byte_trenda[15]};
                byte[] m_lClosePrice = new byte[]{byte_trenda[16], byte_trenda[17], byte_trenda[18], byte_trenda[19]};
                byte[] m_lMoney = new byte[4];
                m_lMoney[0] = byte_trenda[20];
                m_lMoney[1] = byte_trenda[21];
                m_lMoney[2] = byte_trenda[22];
                m_lMoney[3] = byte_trenda[23];

                byte[] m_lTotal = new byte[4];
                m_lTotal[0] = byte_trenda[24];
                m_lTotal[1] = byte_trenda[25];
                m_lTotal[2] = byte_trenda[26];
                m_lTotal[3] = byte_trenda[27];

                byte[] m_lNationalDebtRatio = new byte[4];
                m_lNationalDebtRatio[0] = byte_trenda[28];
                m_lNationalDebtRatio[1] = byte_trenda[29];
                m_lNationalDebtRatio[2] = byte_trenda[30];
                m_lNationalDebtRatio[3] = byte_trenda[31];

                TrendaPackage trendaPackage = new TrendaPackage();
                // Every entry carries the code type and code taken once from the shared header.
                trendaPackage.setM_cCodeType(code_type);
                trendaPackage.setM_cCode(code);

                //增加一个结构体，将解析的值装入结构体，并把结构体放到list集合中

                trendaPackage.setM_lDate(DataByteUtil.byteToInt(m_lDate));
                trendaPackage.setM_lOpenPrice(DataByteUtil.byteToInt(m_lOpenPrice));
                trendaPackage.setM_lMaxPrice(DataByteUtil.byteToInt(m_lMaxPrice));
                trendaPackage.setM_lMinPrice(DataByteUtil.byteToInt(m_lMinPrice));
                trendaPackage.setM_lClosePrice(DataByteUtil.byteToInt(m_lClosePrice));
                trendaPackage.setM_lMoney(DataByteUtil.byteToInt(m_lMoney));
                trendaPackage.setM_lTotal(DataByteUtil.byteToInt(m_lTotal));
                trendaPackage.setM_lNationalDebtRatio(DataByteUtil.byteToInt(m_lNationalDebtRatio));

                list.add(trendaPackage);
            }


            return list;

        }

        return list;
    }

    /**
     * 获取分时数据
     *
     * @param b        分时数据字节
     * @param nHisLen  分时历史记录数
     * @return List<TimeShare>
     */
    public static List<TimeShare> getTimeShares(byte[] b, int nHisLen) {
        // Each entry is eight bytes: a four-byte price, then a four-byte total. The loop stops
        // after nHisLen entries or at the last whole entry, so 20 bytes with nHisLen 5 give two
        // entries, and a trailing partial entry is ignored.
        List<TimeShare> timeShares = new ArrayList<>();

        // These two buffers are reused on each iteration; each is converted before the next copy
        // overwrites it.
        byte[] m_lNewPrice = new byte[4];
        byte[] m_lTotal = new byte[4];

        for (int i = 0; i < nHisLen && i < b.length / 8; i++) {
            TimeShare timeShare = new TimeShare();
            System.arraycopy(b, i * 8, m_lNewPrice, 0, 4);
            System.arraycopy(b, i * 8 + 4, m_lTotal, 0, 4);
            timeShare.setM_lNewPrice(DataByteUtil.byteToInt(m_lNewPrice));
            timeShare.setM_lTotal(DataByteUtil.byteToInt(m_lTotal));

            timeShares.add(timeShare);
        }
        return timeShares;
    }

    /**
     * 客户端解压缩数据
     *
     * @param b
     */
    public static byte[] zlibDaTa(byte[] b) {
        // Bytes 12–15 give the compressed length, and the payload starts at offset 20.
        byte[] byte_zip_length = new byte[]{b[12], b[13], b[14], b[15]};
        byte[] byte_unzip_length = new byte[]{b[16], b[17], b[18], b[19]};

        int zip_length = DataByteUtil.byteToInt(byte_zip_length);
        DataByteUtil.byteToInt(byte_unzip_length);

        // Only lengths from 1 to 19999 are unpacked; any other value returns null.
        if (zip_length < 20000 && zip_length > 0) {
            byte[] byte_result = new byte[zip_length];
            try {
                // If b ends before 20 + zip_length, or unjzlib throws, the exception is printed
                // and null is returned.
                for (int i = 0; i < byte_result.length; i++) {
                    byte_result[i] = b[20 + i];
                }
                return ZipUtil.unjzlib(byte_result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
