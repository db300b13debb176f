/*
 * Builds the binary request packets sent over the TCP connection and keeps the socket address.
 * Each packet builder fills a struct object with the shared header, a length, a type code and
 * request fields, then serializes it with JavaStruct.pack. If packing throws, the stack trace is
 * printed and null comes back instead of bytes. The index-letter helpers turn a period and period
 * count into the one-byte index used by indicator requests. Everything is static, and the only
 * shared state is the saved socket address in SharedPreferences.
 */
package com.calsalix.hrwealththrough.tcpconn.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsalix.hrwealththrough.tcpconn.entiry.LoginPack;
import com.calsalix.hrwealththrough.tcpconn.entiry.MCodeByte;
import com.calsalix.hrwealththrough.tcpconn.entiry.RealPack;
import com.calsalix.hrwealththrough.tcpconn.entiry.SrvDataPackage;
import com.calsalix.hrwealththrough.tcpconn.entiry.TeachPack;
import com.calsalix.hrwealththrough.tcpconn.entiry.TrendPack;
import com.calsalix.hrwealththrough.tcpconn.utils.DataByteUtil;
import com.calsalix.hrwealththrough.tcpconn.utils.UrlUtils;

import java.util.List;

import struct.JavaStruct;
import struct.StructException;

/**
 * 描述：处理套接字连接生成字节流操作类
 */
public class Tcp_Conn_Controller {

    /**
     * 登陆封包
     *
     * @return byte[]
     */
    public static byte[] tcpLogin() {
        // Stays null if packing fails, so callers must handle a null login packet.
        byte[] bytes = null;
        LoginPack loginPack = new LoginPack();
        // Every packet built here begins with the same UrlUtils header string placed in a 4-byte
        // field.
        loginPack.head = DataByteUtil.byteArrayAssign(UrlUtils.PACKAGE_HERAD.getBytes(), new byte[4]);
        // A fixed length, not computed from the packed size, so it must be updated by hand if
        // LoginPack's layout changes.
        loginPack.length = DataByteUtil.intToByte(148);
        loginPack.m_nType = DataByteUtil.shortToByte((short) 0x0102);
        loginPack.m_lKey = DataByteUtil.intToByte(3);
        // User name and password both come from UrlUtils constants, each placed in a 64-byte
        // field.
        loginPack.m_szUser = DataByteUtil.byteArrayAssign(UrlUtils.LOGIN_NAME.getBytes(), new byte[64]);
        loginPack.m_szPWD = DataByteUtil.byteArrayAssign(UrlUtils.LOGIN_PWD.getBytes(), new byte[64]);
        try {
            // JavaStruct serializes the annotated fields of LoginPack into one byte array.
            bytes = JavaStruct.pack(loginPack);
        } catch (StructException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 返回心跳包
     *
     * @return
     */
    public static byte[] pantPackage() {
        // Null is returned if packing fails.
        byte[] pantBytes = null;
        SrvDataPackage srvDataPackage = new SrvDataPackage();
        srvDataPackage.head = DataByteUtil.byteArrayAssign(UrlUtils.PACKAGE_HERAD.getBytes(), new byte[4]);
        // The heartbeat carries only header, length and type, with no request body.
        srvDataPackage.length = DataByteUtil.intToByte(4);
        srvDataPackage.m_nType = DataByteUtil.shortToByte((short) 0x0905);
        try {
            pantBytes = JavaStruct.pack(srvDataPackage);
        } catch (StructException e) {
            e.printStackTrace();
        }
        return pantBytes;
    }

    /**
     * 获取实时数据
     *
     * @param list
     * @param m_nType 请求类型
     * @return byte[]
     */
    public static byte[] realPackage(List<MCodeByte> list, short m_nType) {
        // A null or empty code list gives null, and no packet is built.
        if (list != null && list.size() > 0) {
            // Reserves 8 bytes per code, so each MCodeByte is expected to pack to 8 bytes.
            byte[] mcode_bytes = new byte[list.size() * 8];
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Each code is packed on its own. If one fails, its slot stays zero-filled and
                    // the loop continues with the next code.
                    byte[] mcode = JavaStruct.pack(list.get(i));
                    System.arraycopy(mcode, 0, mcode_bytes, i * mcode.length, mcode.length);
                } catch (StructException e) {
                    e.printStackTrace();
                }
            }
            // The total is 28 bytes for the request header plus the code bytes. For example, 3
            // codes give 28 + 24 = 52 bytes.
            byte[] bytes_all = new byte[28 + mcode_bytes.length];
            RealPack realPack = new RealPack();
            realPack.m_head = DataByteUtil.byteArrayAssign(UrlUtils.PACKAGE_HERAD.getBytes(), new byte[4]);
            // The written length excludes the first 8 bytes of the packet. With 3 codes, 52 - 8 =
            // 44 is written.
            realPack.m_length = DataByteUtil.intToByte(bytes_all.length - 8);
            realPack.m_nType = DataByteUtil.shortToByte(m_nType);
            // The code count tells the receiver how many 8-byte entries follow the header.
            realPack.m_nSize = DataByteUtil.shortToByte((short) list.size());
            realPack.m_nOption = DataByteUtil.shortToByte((short) 0x80);
            try {
                byte[] bytes_real = JavaStruct.pack(realPack);
                // The header goes first, and the codes are copied right after the header's packed
                // length.
                System.arraycopy(bytes_real, 0, bytes_all, 0, bytes_real.length);
                System.arraycopy(mcode_bytes, 0, bytes_all, bytes_real.length, mcode_bytes.length);
            } catch (StructException e) {
                e.printStackTrace();
            }
            // Returned even if header packing failed, in which case the leading bytes stay zero.
            return bytes_all;
        } else {
            return null;
        }
    }

    /**
     * 查询指标协议包
     *
     * @param m_cCodeType       代码类型
     * @param m_cCode           代码
     * @param m_cPeriod         周期数 代码
     * @param m_nDay            日期
     * @param m_nPeriodNum      周期数
     * @param m_index           指标索引
     * @param m_lBeginPositionl 开始位置
     * @return byte[]
     */
    public static byte[] TeachPackage(short m_cCodeType, String m_cCode, short m_cPeriod, short m_nDay, short m_nPeriodNum, String m_index, int m_lBeginPositionl) {
        byte[] bytes = null;
        TeachPack teachPackage = new TeachPack();
        teachPackage.m_head       = DataByteUtil.byteArrayAssign(UrlUtils.PACKAGE_HERAD.getBytes(), new byte[4]);
        // Length is fixed at 40, and the request always carries exactly one code.
        teachPackage.m_length     = DataByteUtil.intToByte(40);
        teachPackage.m_nType      = DataByteUtil.shortToByte((short) 0x0402);
        teachPackage.m_nSize      = DataByteUtil.shortToByte((short) 0x01);
        teachPackage.m_nOption    = DataByteUtil.shortToByte((short) 0x80);
        // The code and its type are written twice, into the first and second code slots. A null
        // m_cCode throws NullPointerException here.
        teachPackage.m_cCode      = DataByteUtil.byteArrayAssign(m_cCode.getBytes(), new byte[6]);
        teachPackage.m_cCodeType  = DataByteUtil.shortToByte(m_cCodeType);
        teachPackage.m_cCode2     = DataByteUtil.byteArrayAssign(m_cCode.getBytes(), new byte[6]);
        teachPackage.m_cCodeType2 = DataByteUtil.shortToByte(m_cCodeType);
        teachPackage.m_cPeriod    = DataByteUtil.shortToByte(m_cPeriod);
        teachPackage.m_lBeginPosition = DataByteUtil.intToByte(m_lBeginPositionl);
        // Only the first byte of m_index is sent, and an empty string throws
        // ArrayIndexOutOfBoundsException.
        teachPackage.m_nIndex     = m_index.getBytes()[0];
        teachPackage.m_nDay = DataByteUtil.shortToByte(m_nDay);
        teachPackage.m_nPeriodNum = DataByteUtil.shortToByte(m_nPeriodNum);
        teachPackage.m_nSize2 = DataByteUtil.shortToByte((short) 0x00);
        try {
            bytes = JavaStruct.pack(teachPackage);
        } catch (StructException e) {
            e.printStackTrace();
        }
        // Null is returned if packing fails.
        return bytes;
    }

    /**
     * 查询指标协议包
     *
     * @param m_cCodeType 代码类型
     * @param m_cCode     代码
     * @param m_cPeriod   周期数 代码
     * @param m_nDay      日期
     * @param m_nPeriodNum    周期数
     * @param m_index     指标索引
     * @return byte[]
     */
    public static byte[] TeachPackage(short m_cCodeType, String m_cCode, short m_cPeriod, short m_nDay, short m_nPeriodNum, String m_index) {
        // Same request, starting at position 0.
        return TeachPackage(m_cCodeType, m_cCode, m_cPeriod, m_nDay, m_nPeriodNum, m_index, 0);
    }

    /**
     * 查询历史分时数据
     *
     * @param m_cCodeType
     * @param m_cCode
     * @return
     */
    public static byte[] TrendPackage(short m_cCodeType, String m_cCode) {
        byte[] bytes = null;
        TrendPack trendPack = new TrendPack();
        trendPack.m_head        = DataByteUtil.byteArrayAssign(UrlUtils.PACKAGE_HERAD.getBytes(), new byte[4]);
        // Fixed length with a zero size field, so this request carries no code list beyond the two
        // code slots.
        trendPack.m_length      = DataByteUtil.intToByte(28);
        trendPack.m_nType       = DataByteUtil.shortToByte((short) 0x0301);
        trendPack.m_nSize       = DataByteUtil.shortToByte((short) 0x00);
        trendPack.m_nOption     = DataByteUtil.shortToByte((short) 0x80);
        trendPack.m_cCode       = DataByteUtil.byteArrayAssign(m_cCode.getBytes(), new byte[6]);
        trendPack.m_cCodeType   = DataByteUtil.shortToByte(m_cCodeType);
        // The second slot points at the same array object as the first, so a later change to one
        // also changes the other.
        trendPack.m_cCode2      = trendPack.m_cCode;
        trendPack.m_cCodeType2  = trendPack.m_cCodeType;
        try {
            bytes = JavaStruct.pack(trendPack);
        } catch (StructException e) {
            e.printStackTrace();
        }
        // Null is returned if packing fails.
        return bytes;
    }


    /**
     * 获取指数
     *
     * @param m_cPeriod
     * @param m_nPeriodNum 周期数
     * @return
     */
    public static byte getM_nIndex(short m_cPeriod, short m_nPeriodNum) {
        // Starts as one zero byte, which is returned when no case matches. For example, period 16
        // with count 2 gives 0.
        byte[] m_nIndex = new byte[1];
        switch (m_cPeriod) {
            // For period 16, counts 1, 7 and 30 map to b, c and d. For period 48, counts 1, 3, 5,
            // 6 and 12 map to a, f, e, g and h.
            case 16:
                m_nIndex = nPeriodNumDay(m_nPeriodNum);
                break;
            case 48:
                m_nIndex = nPeriodNumMinute(m_nPeriodNum);
                break;
            case 192:
                // For period 192, counts 120, 180 and 240 map to i, j and k, and any other count
                // falls through to the zero byte.
                switch (m_nPeriodNum) {
                    case 120:
                        m_nIndex = "i".getBytes();
                        break;
                    case 180:
                        m_nIndex = "j".getBytes();
                        break;
                    case 240:
                        m_nIndex = "k".getBytes();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Each matched letter is a single ASCII character, so its first byte is the whole value.
        return m_nIndex[0];
    }

    //////////////////
    /////////////////私有方法

    /**
     * 天数
     *
     * @param nPeriodNum
     * @return
     */
    private static byte[] nPeriodNumDay(short nPeriodNum) {
        // Any count other than 1, 7 or 30 returns the zero byte.
        byte[] m_nIndex = new byte[1];
        switch (nPeriodNum) {
            case 1:
                m_nIndex = "b".getBytes();
                break;
            case 7:
                m_nIndex = "c".getBytes();
                break;
            case 30:
                m_nIndex = "d".getBytes();
                break;
        }
        return m_nIndex;
    }

    /**
     * 分钟数
     *
     * @param nPeriodNum
     * @return
     */
    private static byte[] nPeriodNumMinute(short nPeriodNum) {
        // Count 3 maps to f and count 5 maps to e. Any unlisted count returns the zero byte.
        byte[] m_nIndex = new byte[1];
        switch (nPeriodNum) {
            case 1:
                m_nIndex = "a".getBytes();
                break;
            case 3:
                m_nIndex = "f".getBytes();
                break;
            case 5:
                m_nIndex = "e".getBytes();
                break;
            case 6:
                m_nIndex = "g".getBytes();
                break;
            case 12:
                m_nIndex = "h".getBytes();
                break;
        }
        return m_nIndex;
    }

    /**
     * socket连接地址
     *
     * @param context
     * @return
     */
    public static String getSocketUrl(Context context) {
        // Reads key socket_url from the private SOCKET_URL file, falling back to UrlUtils.ISA when
        // nothing has been saved.
        SharedPreferences preferences = context.getSharedPreferences("SOCKET_URL", Context.MODE_PRIVATE);
        return preferences.getString("socket_url", UrlUtils.ISA);
    }

    /**
     * Writes the same file and key that getSocketUrl reads. commit() writes synchronously,
     * blocking the calling thread until the write finishes.
     */
    public static void savaSocketUrl(Context context, String socket_url) {
        SharedPreferences preferences = context.getSharedPreferences("SOCKET_URL", Context.MODE_PRIVATE);
        preferences.edit().putString("socket_url", socket_url).commit();
    }

    /**
     * 字节数组转16进制
     *
     * @param src 需要转换的byte数组
     * @return String  转换后的Hex字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF stops sign extension. Byte -1 becomes 255, which prints as ff
            // rather than ffffffff.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero. For example, 0x0A gives "a", which is padded
            // to "0a", so each byte always takes two lowercase characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


}
