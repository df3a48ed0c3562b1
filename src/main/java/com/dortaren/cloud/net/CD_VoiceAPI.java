/*
 * Singleton that packs requests into a binary protocol with NativeNetUtil and posts them through
 * AsyncHttpRunner to a server picked from the CDAPI_SERVER and strPort arrays of VoiceAPI, plus
 * two fixed log-upload URLs. Each netConnection form pads Param.strUserId to ten characters, packs
 * it with the fixed batch, the UTF-8 message and Param.strVerifycode, wraps the bytes in
 * VoiceHttpParameters and posts them. unPackDataPackage checks the length header of a reply before
 * handing it to the native unpacker. Param's user id and verify code must be set before any
 * packing call.
 */
package com.dortaren.cloud.net;

import android.os.Handler;
import android.text.TextUtils;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.util.Param;
import com.dortaren.http.NativeNetUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Voice服务器HTTPAPI类
 *
 */
public final class CD_VoiceAPI extends VoiceAPI
{
    private static String CDURL_CD_UPLOAD_LOGINFO = "http://www.voicelog.example/assistlog.do";
    private static String STATISTIC_CDURL_CD_UPLOAD_LOGINFO = "http://www.voicelog.example/voicediallog.do";
    /**
     * Fixed batch value sent as bytes in every packet built by the netConnection and
     * getNetConnectionResult methods.
     */
    private static final String strBatch = "20090923";
    private static final CD_VoiceAPI instance = new CD_VoiceAPI();
    /**
     * Native packer and unpacker shared by packDataPackage and unPackDataPackage.
     */
    public NativeNetUtil mNativeNetUtil = NativeNetUtil.getInstance();

    private CD_VoiceAPI()
    {
    }

    public static CD_VoiceAPI getInstance()
    {
        return instance;
    }

    /**
     * Left-pads a 5 to 9 character id with zeros to length 10, e.g. "12345" becomes "0000012345";
     * other lengths pass through unchanged, and a null source throws NullPointerException.
     */
    private String fillUserId(String strSource)
    {
        String strRet = strSource;
        if (strSource.length() == 5)
            strRet = "00000" + strSource;
        else if (strSource.length() == 6)
            strRet = "0000" + strSource;
        else if (strSource.length() == 7)
            strRet = "000" + strSource;
        else if (strSource.length() == 8)
            strRet = "00" + strSource;
        else if (strSource.length() == 9)
            strRet = "0" + strSource;
        return strRet;
    }

    /**
     * 协议组包
     * @param iType 数据报类型
     * @param bytUserId 用户Id
     * @param byBatch 激活批次
     * @param bytMsg 给服务器交互的数据
     * @return 组包后的数据
     */
    public byte[] packDataPackage(int iType, byte[] bytUserId, byte[] byBatch, byte[] bytMsg, String strVerifyCode)
    {
        // Requires a verify code of exactly 8 characters; otherwise returns null without calling
        // the native packer.
        if (strVerifyCode == null || strVerifyCode.length() != 8)
        {
            return null;
        }
        byte[] bytRet = null;
        bytRet = mNativeNetUtil.PackDataPacket(iType, bytUserId, byBatch, bytMsg, strVerifyCode);
        return bytRet;
    }

    /**
     * 解析服务器端返回的数据
     * @param bytIn 输入的待解析数据
     * @return 解析后的数据
     * @throws Exception
     */
    public String unPackDataPackage(byte[] bytIn) throws Exception
    {
        // A null input yields the status string "1000" rather than an exception.
        if (bytIn == null)
        {
            return "1000";// 数据为空
        }
        String resultStr = "";
        int iLength = bytIn.length;
        // Bytes 2 and 3 hold the body length, low byte first and unsigned; e.g. bytIn[2]=16,
        // bytIn[3]=1 gives 1*256+16=272, so the packet must be 276 bytes with its 4 leading bytes.
        // Inputs shorter than 4 bytes throw ArrayIndexOutOfBoundsException.
        int iMsg = (getByteRet(bytIn[3]) * 256 + getByteRet(bytIn[2]));
        if (iLength != (iMsg + 4))
        {
            // On a length mismatch the raw bytes are logged and appended to dataErrorLog.txt
            // before throwing, so the caller sees IllegalArgumentException.
            resultStr = new String(bytIn);
            String result = Arrays.toString(bytIn);
            Loger.d("http.CD_VoiceAPI.length", "iLength: " + iLength + " | iMsg: " + iMsg);
            Loger.d("http.CD_VoiceAPI.unPackDataPackage.string", resultStr);
            Loger.d("http.CD_VoiceAPI.unPackDataPackage.byte", result);

            StringBuilder sb = new StringBuilder();
            sb.append("iLength: " + iLength + " | iMsg: " + iMsg + "\n");
            sb.append("result: " + result + "\n");
            sb.append("resultStr: " + resultStr + "\n");
            sb.append("-----------------------我是分割线----------------------------> \n" + "\n");

            FileUtils.write2File("dataErrorLog.txt", sb.toString(), true);

            throw new IllegalArgumentException("ServerData Format Exception");
        } else
        {
            resultStr = mNativeNetUtil.UnPackDataPacket(bytIn);
        }
        return resultStr;
    }

    /**
     * Converts a signed byte to its 0 to 255 value, e.g. -1 becomes 255.
     */
    int getByteRet(byte b)
    {
        int i = b;
        if (i < 0)
            i += 256;
        return i;
    }

    public void request(String url, VoiceHttpParameters params,
                        String httpMethod, Handler handler)
    {
        AsyncHttpRunner.request(url, params, httpMethod, handler);
    }

    public void request(String url, VoiceHttpParameters params,
                        String httpMethod, RequestListener listener)
    {
        AsyncHttpRunner.request(url, params, httpMethod, listener);
    }

    /**
     * 联网
     * @param iType 上传数据的类型
     * @param strMsg 上传的数据
     * @param iServerType 需要交互的服务器
     * @param handler 接收信息之后切换线程用的，保证在UI线程中修改UI
     */
    public void netConnection(int iType, String strMsg, int iServerType, Handler handler)
    {
        try
        {
            // Reads the user id and verify code from Param on each call; a null user id throws
            // NullPointerException in fillUserId, and a verify code not 8 long makes byt null.
            byte[] byt = packDataPackage(iType, fillUserId(Param.strUserId).getBytes(), strBatch.getBytes(), strMsg.getBytes("UTF-8"), Param.strVerifycode);// 组刨协议
            VoiceHttpParameters param = new VoiceHttpParameters(byt);// 生成httpParam对象
            // iServerType is 1-based: 1 selects CDAPI_SERVER[0] and strPort[0]; 0 or a value past
            // the arrays throws ArrayIndexOutOfBoundsException. The port is always appended with a
            // colon here.
            AsyncHttpRunner.request(CDAPI_SERVER[iServerType - 1] + ":" + strPort[iServerType - 1], param, "POST",
                    handler);// 通过httpclient交互
        } catch (UnsupportedEncodingException e) {
            // Only an encoding failure is caught, and then no request is sent.
            e.printStackTrace();
        }
    }

    public void netConnection(int iType, String strMsg, int iServerType, RequestListener listener)
    {
        try
        {
            byte[] byt = packDataPackage(iType, fillUserId(Param.strUserId).getBytes(), strBatch.getBytes(), strMsg.getBytes("UTF-8"), Param.strVerifycode);// 组刨协议
            VoiceHttpParameters param = new VoiceHttpParameters(byt);// 生成httpParam对象
            String strUrl = CDAPI_SERVER[iServerType - 1];
            // The colon and port are added only for a non-empty port entry, so a server with no
            // port gets the bare address.
            if(!TextUtils.isEmpty(strPort[iServerType - 1])) {
                strUrl += ":" + strPort[iServerType - 1];
            }
            AsyncHttpRunner.request(strUrl, param, "POST",
                    listener);// 通过httpclient交互
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getNetConnectionResult(int iType, String strMsg, int iServerType, Handler handler)
    {
        String strResult = "";
        try
        {
            byte[] byt = packDataPackage(iType, fillUserId(Param.strUserId).getBytes(), strBatch.getBytes(), strMsg.getBytes("UTF-8"), Param.strVerifycode);// 组刨协议
            VoiceHttpParameters param = new VoiceHttpParameters(byt);// 生成httpParam对象
            // Blocks until the reply arrives; handler is unused. The result is "" if encoding
            // fails, else the response or the error message.
            strResult = AsyncHttpRunner.request(CDAPI_SERVER[iServerType - 1] + ":" + strPort[iServerType - 1], param, "POST");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    public void getCDPostResult(VoiceHttpParameters param, RequestListener listener)
    {
        // Sends already built parameters to the fixed log URL, skipping the protocol packing.
        AsyncHttpRunner.request(CDURL_CD_UPLOAD_LOGINFO, param, "POST", listener);
    }

    public void getCDUploadLogResult(VoiceHttpParameters param, RequestListener listener)
    {
        // Same as getCDPostResult but to the statistics log URL.
        AsyncHttpRunner.request(STATISTIC_CDURL_CD_UPLOAD_LOGINFO, param, "POST", listener);
    }
}
