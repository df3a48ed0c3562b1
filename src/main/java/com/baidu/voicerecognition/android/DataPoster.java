/*
 * Turns a stream of recognition audio into fixed-size chunks on one handler thread, then sends
 * each chunk as a multipart HTTP POST on its own worker thread. Only three chunks are started at a
 * time; the rest wait in a queue. Each chunk carries a random per-sentence key and a sequence
 * number, and the closing chunk of a sentence or stream gets a negated sequence. Workers send
 * their result codes back to the handler thread. That thread starts queued chunks on success and
 * turns failures into listener status codes. Callers feed audio through onReceiveData and end with
 * stop, which clears the queue and quits the handler thread.
 */
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.common.net.ProxyHttpClient;
import com.baidu.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络通信模块封装
 * 将语音采集模块回调的声音数据，进行网络传输。
 * 传送过程中产生的结果，通过监听器告知使用者。
 */
final class DataPoster extends DataUploader {

    private static final String TAG = DataPoster.class.getSimpleName();

    static private final boolean DEBUG = false;

    // 服务器错误码
    static private final int ERROR_CODE_PARSE_ERROR = -1002;
    /**
     * CONNECT_ERROR is produced locally for IO and protocol failures and for uploads cut off by
     * stop. The other codes are read from the server's err_no and translated in onHandleMessage.
     */
    static private final int ERROR_CODE_CONNECT_ERROR = -1001;
    static private final int ERROR_CODE_SPEECH_FROMAT_UNKNOWN = -11;
    static private final int ERROR_CODE_DECODE_ERROR5 = -10;
    static private final int ERROR_CODE_DECODE_ERROR4 = -9;
    static private final int ERROR_CODE_DECODE_ERROR3 = -8;
    static private final int ERROR_CODE_DECODE_ERROR2 = -7;
    static private final int ERROR_CODE_DECODE_ERROR1 = -6;
    static private final int ERROR_CODE_SPEECH_SILENCE = -5;
    static private final int ERROR_CODE_SERVER_NO_RESULT = -4;
    static private final int ERROR_CODE_SPEECH_TOO_LONG = -3;
    static private final int ERROR_CODE_SPEECH_TOO_SHORT = -2;
    static private final int ERROR_CODE_SERVER_TIMEOUT = -1;
    static private final int ERROR_CODE_SUCCESS = 0;
    static private final int ERROR_CODE_SERVER_PARAM_ERROR = 1;
    static private final int ERROR_CODE_SERVER_RECOGNITION_ERROR = 2;
    static private final int ERROR_CODE_SERVER_INTERNAL_ERROR = 3;
    static private final int ERROR_CODE_INVALID_APP_NAME = 4;

    // 请求字段名
    private static final String BOUNDARY = "--BD**VR++LIB";
    /**
     * Field names written as multipart form parts by postData(AudioData), one part per key, with
     * the value following the part header.
     */
    private static final String REQUEST_KEY_APP_NAME = "app_name";
    private static final String REQUEST_KEY_ENCODE = "encode";
    private static final String REQUEST_KEY_GLOBAL_KEY = "global_key";
    private static final String REQUEST_KEY_IDENTITY = "identity";
    private static final String REQUEST_KEY_IDX = "idx";
    private static final String REQUEST_KEY_PLATFORM = "platform";
    private static final String REQUEST_KEY_PRODUCT = "product";
    private static final String REQUEST_KEY_PROP = "prop";
    private static final String REQUEST_KEY_PROTOCOL = "protocol";
    private static final String REQUEST_KEY_RETURN_TYPE = "return_type";
    private static final String REQUEST_KEY_STATISTIC = "statistic";
    private static final String REQUEST_KEY_VERSION = "version";
    private static final String REQUEST_VALUE_JSON = "json";

    // 响应字段名
    private static final String RESPONSE_KEY_CONTENT = "content";
    /**
     * Keys read from the JSON reply in parseResponse; the result object carries err_no and
     * corpus_no, and the top level carries content.
     */
    private static final String RESPONSE_KEY_CORPUS_NO = "corpus_no";
    private static final String RESPONSE_KEY_ERR_NO = "err_no";
    private static final String RESPONSE_KEY_ERR_STRING = "error";
    private static final String RESPONSE_KEY_RESULT = "result";
    private static final String RESPONSE_KEY_RESULT_IDX = "idx";
    private static final String RESPONSE_KEY_RESULT_SN = "sn";

    // 最大支持线程数
    static private final int MAX_THREAD_NUMBER = 3;
    // WIFI下默认的包大小
    static private final int WIFI_PACKAGE_SIZE = 4096;
    // 音频数据缓存队列
    private LinkedList<AudioData> mCachedDataList = new LinkedList<AudioData>();
    // 发送序号
    private int mSequence = 0;
    // 声音数据缓存区
    private ByteBuffer mBuffer;
    // 当前正在使用的线程数
    private int mCurrentThreadNum = 0;
    // 处理队列
    private Handler mSheduleHandler;
    // 处理线程
    private HandlerThread mSheduleThread;
    // 网络连接模块
    private ConnectManager mConnectManager;
    // 是否已结束发送
    private boolean isStopped = false;
    // 上下文
    private Context mContext;
    // 全局Key
    private String mGlobalKey;
    // Json结果
    private JSONObject jsonResult = null;
    // 全局Key队列
    private ArrayList<String> mGlobalKeyQueue;
    // 句子文本
    private ArrayList<String> mResult = null;
    // 句子Id文本映射
    private HashMap<String, String> mSentenceMap;
    /**
     * corpus_no from the most recent parsed reply. Every reply overwrites it, intermediate chunks
     * included, and getResult reports it as a string (0 before any reply).
     */
    private long mServerUnique = 0;
    // 用户Id
    private String mUid;
    // 处理MESSAGE_APPEND_LAST_DATA后置为true
    private boolean isLastDataBuffered = false;
    // 产品Id
    private int mProductId;
    // 服务器地址
    private String mServerUrl;
    /**
     * Sampled once in the constructor, so later network changes are not seen; it picks the timeout
     * multiplier in createHttpClient.
     */
    private boolean isUsingWifi = false;
    private String mPlatformString;
    /**
     * Sent only with chunks whose sequence is 1 or -1, and only when non-empty.
     */
    private String mStatisticString;
    /**
     * Sent alongside the statistic field, and only when greater than zero.
     */
    private int mProp;
    private File mLogDirectory;

    /**
     * Runs only on mSheduleThread, because the handler is bound to that thread's looper. As a
     * result, the buffer, counters, sequence and cache are touched from that one thread. msg.obj
     * is null for posted and stop messages, so data is null there.
     */
    private void onHandleMessage(Message msg) {
        int what = msg.what;
        byte[] data = (byte[]) msg.obj;
        int len = 0;
        if (data != null)
            len = data.length;

        byte[] postData;
        switch (what) {
            case MESSAGE_APPEND_DATA:
                // feedBuffer returns null until a full chunk is ready, so small callbacks just
                // accumulate.
                postData = feedBuffer(data, false);
                if (postData != null) {
                    // The sequence advances only when a chunk is actually emitted, so the first
                    // chunk of each sentence is numbered 1.
                    mSequence++;
                    int sequence = mSequence;
                    if (mCurrentThreadNum < MAX_THREAD_NUMBER) {
                        mCurrentThreadNum++;
                        uploadData(new AudioData(postData, sequence, mGlobalKey));
                    } else {
                        mCachedDataList.add(new AudioData(postData, sequence, mGlobalKey));
                    }
                }

                break;
            case MESSAGE_APPEND_LAST_DATA:
            case MESSAGE_APPEND_SENTENCE_END_DATA:
                // postData can be null here when nothing is buffered and no data came in.
                // uploadData skips the network for that case only when the sequence is -1.
                postData = feedBuffer(data, true);
                mSequence++;
                // Negation marks the closing chunk. For example, after chunks 1 and 2 have been
                // emitted, the closing chunk is sent with sequence -3.
                int sequence = -mSequence;
                if (mCurrentThreadNum < MAX_THREAD_NUMBER) {
                    mCurrentThreadNum++;
                    uploadData(new AudioData(postData, sequence, mGlobalKey));
                } else {
                    mCachedDataList.add(new AudioData(postData, sequence, mGlobalKey));
                }

                // At a sentence end the finished key is queued for ordering in getResult. A fresh
                // key then starts the next sentence, and the sequence resets so that sentence's
                // first chunk is 1 again.
                if (what == MESSAGE_APPEND_SENTENCE_END_DATA) {
                    if (mGlobalKeyQueue == null)
                        mGlobalKeyQueue = new ArrayList<String>();
                    mGlobalKeyQueue.add(mGlobalKey);
                    mGlobalKey = generateGlobalKey();
                    mSequence = 0;
                } else if (what == MESSAGE_APPEND_LAST_DATA) {
                    isLastDataBuffered = true;
                }

                break;
            case MESSAGE_POSTED_DATA:
                // arg1 holds the worker's code. arg2 holds the chunk's sequence but is not read
                // here.
                int errorCode = msg.arg1;
                if (errorCode == ERROR_CODE_SUCCESS) {
                    // Once any reply content has been stored in jsonResult, every later successful
                    // reply reports 65538 again.
                    if (jsonResult != null)//收到终态结果，确认识别结束
                        notifyNetworkStatus(65538);
                    // The slot counter is lowered only on success. Each completed upload starts at
                    // most one cached chunk, oldest first.
                    mCurrentThreadNum--;
                    if (mCurrentThreadNum < MAX_THREAD_NUMBER && mCachedDataList.size() > 0) {
                        AudioData ad = mCachedDataList.removeFirst();
                        mCurrentThreadNum++;
                        uploadData(ad);
                    }
                } else {
                    // Server and local codes become listener status codes. Unlisted values,
                    // including non-200 HTTP statuses returned by postData, fall to the default,
                    // which matches the connect-error value.
                    int errorNotify = 0;
                    switch (errorCode) {
                        case ERROR_CODE_SPEECH_TOO_SHORT:
                            errorNotify = 327682;
                            break;
                        case ERROR_CODE_SPEECH_SILENCE:
                            errorNotify = 327685;
                            break;
                        case ERROR_CODE_SPEECH_TOO_LONG:
                            errorNotify = 327683;
                            break;
                        case ERROR_CODE_SERVER_NO_RESULT:
                            errorNotify = 327684;
                            break;
                        case ERROR_CODE_CONNECT_ERROR:
                            errorNotify = 262146;
                            break;
                        case ERROR_CODE_SERVER_TIMEOUT:
                            errorNotify = 327681;
                            break;
                        case ERROR_CODE_SERVER_RECOGNITION_ERROR:
                            // A recognition error ends handling with no notification to the
                            // listener.
                            return;
                        case ERROR_CODE_DECODE_ERROR1:
                            errorNotify = 327686;
                            break;
                        case ERROR_CODE_DECODE_ERROR2:
                            errorNotify = 327687;
                            break;
                        case ERROR_CODE_DECODE_ERROR3:
                            errorNotify = 327688;
                            break;
                        case ERROR_CODE_DECODE_ERROR4:
                            errorNotify = 327689;
                            break;
                        case ERROR_CODE_DECODE_ERROR5:
                            errorNotify = 327696;
                            break;
                        case ERROR_CODE_SERVER_PARAM_ERROR:
                            errorNotify = 331777;
                            break;
                        case ERROR_CODE_SERVER_INTERNAL_ERROR:
                            errorNotify = 331779;
                            break;
                        case ERROR_CODE_SPEECH_FROMAT_UNKNOWN:
                            errorNotify = 327697;
                            break;
                        case ERROR_CODE_INVALID_APP_NAME:
                            errorNotify = 331781;
                            break;
                        case ERROR_CODE_PARSE_ERROR:
                            errorNotify = 262148;
                            break;
                        default:
                            errorNotify = 262146;
                            break;
                    }
                    notifyNetworkStatusChanged(errorNotify);
                }

                break;
            case MESSAGE_STOPED:
                // Queued chunks are dropped. After the looper quits, later messages sent to
                // mSheduleHandler are not delivered.
                mCachedDataList.clear();
                if (Build.VERSION.SDK_INT >= 5)
                    mSheduleThread.quit();
                break;
            default:
                break;
        }
    }

    /**
     * 构造方法
     *
     * @param context
     * @param config：基本参数
     */
    DataPoster(Context context, VoiceRecognitionConfig config) {
        // Starts the handler thread at once, so messages can be posted as soon as construction
        // finishes. The first sentence key is created and queued before any audio arrives.
        mConnectManager = new ConnectManager(context);
        mSheduleThread = new HandlerThread("PostDataSheduleThread");
        mSheduleThread.start();
        // Every message is forwarded to onHandleMessage on the scheduling thread.
        mSheduleHandler = new Handler(mSheduleThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }

        };
        mContext = context;
        mGlobalKey = generateGlobalKey();
        mGlobalKeyQueue = new ArrayList<String>();
        mGlobalKeyQueue.add(mGlobalKey);
        mUid = Device.getDeviceID(context);
        mResult = new ArrayList<String>();
        mProductId = config.productId;
        mServerUrl = config.serverUrl;
        mPlatformString = Utility.generatePlatformString();
        mStatisticString = config.statisticInfo;
        mProp = config.prop;
        isUsingWifi = isUsingWifi(context);
        initBuffer();
    }

    /**
     * Capacity is 4096 unless DebugControl.sNetworkPackSize overrides it (any value other than
     * -1). This capacity also sizes request bodies and enters the timeouts in createHttpClient.
     */
    private void initBuffer() {
        int capacity = WIFI_PACKAGE_SIZE;
        capacity = DebugControl.sNetworkPackSize == -1 ? capacity
                : DebugControl.sNetworkPackSize;
        mBuffer = ByteBuffer.allocate(capacity);
    }

    /**
     * 将音频数据写入缓存区进行缓存
     *
     * @param data:       写入的音频数据
     * @param lastPieces: 本次缓存的数据是否为最后一份
     * @return 如果有符合要求大小的数据待发送，则返回该分数据，否则返回null
     */
    private byte[] feedBuffer(byte[] data, boolean lastPieces) {
        // Take a capacity of 4096 with 3000 bytes buffered. A 2000-byte input does not fit the
        // 1096 free bytes, so the 3000 bytes are returned and the 2000 are buffered. A 5000-byte
        // input exceeds capacity, so it is returned as is and the buffered bytes stay for later.
        // An input that exactly fills the buffer is emitted only when the next input overflows it.
        byte[] postData = null;
        if (!lastPieces) {
            // 非最后一份数据
            // 无可发送的音频数据
            if (data == null)
                return postData;

            // 计算剩余空间
            int free = mBuffer.remaining();
            int length = data.length;
            // 剩余空间空间足够
            if (length <= free) {
                mBuffer.put(data);
            } else {
                // 本次数据超过缓存
                if (length > mBuffer.capacity()) {
                    // 将则份数据发送出去
                    postData = data;
                } else {
                    // 本次数据在缓存区大小以内，缓存区已有数据
                    if (mBuffer.position() > 0) {
                        // 则份数据构成发送数据
                        postData = new byte[mBuffer.position()];
                        ((Buffer) mBuffer).flip();
                        // flip sets the limit to the written position, so get copies exactly the
                        // buffered bytes. clear then resets position and limit so the buffer can
                        // be reused.
                        mBuffer.get(postData);
                        // 清空缓存区
                        ((Buffer) mBuffer).clear();
                    }
                    // 将本次数据写入缓存区
                    mBuffer.put(data);
                }
            }
        } else {
            // 最后一份数据
            int totalLength = 0;
            // A closing piece is buffered bytes followed by the new data. For example, 1200
            // buffered plus 300 new gives a 1500-byte array. Null is returned when both are empty.
            totalLength += mBuffer.position();
            if (data != null)
                totalLength += data.length;
            if (totalLength > 0) {
                // 构造发送数组
                postData = new byte[totalLength];
                int filled = 0;
                // 缓存区中已有数据
                if (mBuffer.position() > 0) {
                    filled = mBuffer.position();
                    ((Buffer) mBuffer).flip();
                    mBuffer.get(postData, 0, filled);
                    ((Buffer) mBuffer).clear();
                }
                // 将本次数据写入发送数组中
                if (data != null) {
                    // The new data is copied after the buffered bytes, starting at offset filled.
                    System.arraycopy(data, 0, postData, filled, data.length);
                }
            }
        }
        return postData;
    }

    /**
     * Builds a 16-character string of decimal digits from a new Random on each call. Leading zeros
     * are kept, so the length is always 16.
     */
    public String generateGlobalKey() {
        Random random = new Random();
        StringBuffer sb = new StringBuffer(16);

        for (int i = 0; i < 16; i++) {

            int r = random.nextInt(10);
            sb.append(r);
        }
        return sb.toString();
    }

    /**
     * 将音频数据投递到处理队列
     *
     * @param data
     * @param isSentenceEnd
     * @param isLastData    是否最后一份数据
     */
    private void postData(byte[] data, boolean isSentenceEnd, boolean isLastData) {
        // Runs on the caller's thread and only enqueues messages. Input is dropped after stop.
        // When both flags are set, the last-data message wins.
        if (isStopped) {
            return;
        }
        // 是否为中间数据（非尾部数据，非句尾数据）
        if (isLastData || isSentenceEnd) {
            if (isLastData) {
                mSheduleHandler.obtainMessage(MESSAGE_APPEND_LAST_DATA, data).sendToTarget();
            } else if (isSentenceEnd) {
                mSheduleHandler.obtainMessage(MESSAGE_APPEND_SENTENCE_END_DATA, data).sendToTarget();
            }
        } else {
            // 将之推送到数据转化队列，队列进行合并转化后，再进行数据切换
            mSheduleHandler.obtainMessage(MESSAGE_APPEND_DATA, data).sendToTarget();
        }
    }

    /**
     * Repeated calls have no effect. The flag is set before the stop message, so uploadData and
     * worker threads stop forwarding work even while the message is still queued.
     */
    private void stopPostingData() {
        if (!isStopped) {
            isStopped = true;
            mSheduleHandler.obtainMessage(MESSAGE_STOPED).sendToTarget();
        }
    }

    private void uploadData(AudioData audioData) {
        final AudioData ad = audioData;
        if (isStopped) {
            return;
        }

        // Status 65537 is sent when a sentence's first chunk starts, or when a sentence's only
        // chunk is also its closing one.
        if (audioData.sequence == 1 || audioData.sequence == -1)
            notifyNetworkStatusChanged(65537);
        // With nothing to send, a success (arg1 = 0) is posted straight back. This keeps the slot
        // counter balanced without a network call.
        if (audioData.sequence == -1 && audioData.data == null) {
            // 踢除无效的上传
            mSheduleHandler.obtainMessage(MESSAGE_POSTED_DATA, 0, ad.sequence).sendToTarget();
        } else {
            // Each upload gets a new thread. Its result reaches the handler only if stop has not
            // been called, so results after stop are discarded.
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    int errorCode = postData(ad);
                    if (!isStopped) {
                        mSheduleHandler.obtainMessage(MESSAGE_POSTED_DATA, errorCode, ad.sequence).sendToTarget();
                    }
                }
            };
            Thread t = new Thread(r);
            t.setName("PostDataThread");
            t.start();
        }
    }

    /**
     * The body consists of one text part per field, then a content part with the raw audio, then
     * the closing boundary. The return value is the HTTP status when it is not 200, otherwise the
     * server's err_no, or a local code for parse and connection failures.
     */
    private int postData(AudioData ad) {
        String url = mServerUrl;
        // TODO: 替换为变量
        int protocol = 1000;
        int sequence = ad.sequence;

        // The initial size is twice the chunk capacity; the Apache ByteArrayBuffer grows on append
        // if the body is larger.
        ByteArrayBuffer bab1 = new ByteArrayBuffer(mBuffer.capacity() * 2);
        bab1.clear();

        StringBuilder pre = new StringBuilder();
        Formatter f = new Formatter(pre, Locale.US);
        f.format(BOUNDARY_LINE, REQUEST_KEY_IDENTITY, mUid);
        f.format(BOUNDARY_LINE, REQUEST_KEY_IDX, sequence);
        f.format(BOUNDARY_LINE, REQUEST_KEY_PRODUCT, mProductId);
        f.format(BOUNDARY_LINE, REQUEST_KEY_GLOBAL_KEY, ad.globalKey);
        f.format(BOUNDARY_LINE, REQUEST_KEY_RETURN_TYPE, REQUEST_VALUE_JSON);
        f.format(BOUNDARY_LINE, REQUEST_KEY_PROTOCOL, protocol);
        f.format(BOUNDARY_LINE, REQUEST_KEY_VERSION, "1.0.1.21");
        f.format(BOUNDARY_LINE, REQUEST_KEY_APP_NAME, mContext.getPackageName());
        // Extra fields go only with sequence 1 (a sentence's first chunk) or -1 (a sentence sent
        // as a single closing chunk).
        if (sequence == 1 || sequence == -1) {
            if (mProp > 0)
                f.format(BOUNDARY_LINE, REQUEST_KEY_PROP, mProp);
            if (!TextUtils.isEmpty(mStatisticString))
                f.format(BOUNDARY_LINE, REQUEST_KEY_STATISTIC, mStatisticString);
        }
        f.format(BOUNDARY_LINE, REQUEST_KEY_PLATFORM, mPlatformString);
        f.format(BOUNDARY_LINE, REQUEST_KEY_ENCODE, "utf-8");

        pre.append("\r\n" + BOUNDARY + "\r\n" + "Content-Disposition: form-data; " + "name=\"" + RESPONSE_KEY_CONTENT + "\"; Content-Type: audio/x-wav"
                + "\r\n\r\n");
        byte[] startpart = pre.toString().getBytes();

        bab1.append(startpart, 0, startpart.length);

        if (ad.data != null)
            bab1.append(ad.data, 0, ad.data.length);

        String end = "\r\n" + BOUNDARY + "--" + "\r\n";
        byte[] endpart = end.getBytes();
        bab1.append(endpart, 0, endpart.length);

        ByteArrayEntity bae = new ByteArrayEntity(bab1.toByteArray());
        bae.setContentType("multipart/form-data; boundary=" + BOUNDARY);

        // The full body length is passed so the timeout scales with the upload size.
        ProxyHttpClient httpclient = createHttpClient(ad, (int) bae.getContentLength());
        LogUtil.d("jdoe","url = "+url);
        HttpPost httppost = new HttpPost(url);
        httppost.setEntity(bae);
        // Checked just before sending, so a stop during body building avoids the request.
        // uploadData will not forward the returned code because stop has already been called.
        if (isStopped) {
            httpclient.close();
            return ERROR_CODE_CONNECT_ERROR;
        }
        try {
            HttpResponse response = httpclient.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            // The raw status is returned; onHandleMessage maps it through its default branch.
            if (statusCode != 200) {
                // doSendAudio错误处理，如提示用户重试等
                return statusCode;
            } else {
                HttpEntity resEntity = response.getEntity();
                String result = EntityUtils.toString(resEntity, "utf-8");
                return parseResponse(result, sequence);
            }
        } catch (JSONException e) {
            Log.d(TAG, "parse error", e);
            return ERROR_CODE_PARSE_ERROR;
        } catch (ClientProtocolException e) {
            Log.d(TAG, "ClientProtocolException", e);
            return ERROR_CODE_CONNECT_ERROR;
        } catch (IOException e) {
            Log.d(TAG, "IOException", e);
            return ERROR_CODE_CONNECT_ERROR;
        } finally {
            // The client is closed on every path, including the early returns inside the try.
            httpclient.close();
        }
    }

    /**
     * Timeouts are in milliseconds, with a factor of 1 on wifi and 3 otherwise. On wifi, a normal
     * chunk with a 4500-byte body gets 4500 + 6000 = 10500 ms to connect and 21000 ms for the
     * socket. On mobile, a closing chunk of 1500 bytes with capacity 4096 gets 12288 + 1500 + 6000
     * = 19788 ms to connect.
     */
    private ProxyHttpClient createHttpClient(AudioData audioData, int totalDataLength) {
        ProxyHttpClient httpclient = new ProxyHttpClient(mContext, mConnectManager);
        int time = isUsingWifi ? 1 : 3;
        int connectionTimeout;
        // A debug override replaces the computed connect timeout; the socket timeout is still
        // twice it.
        if (DebugControl.sConnectTimeout != -1) {
            connectionTimeout = DebugControl.sConnectTimeout;
        } else {
            if (audioData.sequence > 0) {
                connectionTimeout = totalDataLength * time + 3000 + 3000;
            } else {
                connectionTimeout = mBuffer.capacity() * time + audioData.getDataLength() + 3000 + 3000;
            }
        }
        int so_timeout = 2 * connectionTimeout;
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), so_timeout);
        return httpclient;
    }

    /**
     * Runs on a worker thread, so mServerUnique and jsonResult end up holding whichever reply is
     * parsed last. A missing result object throws JSONException, which postData turns into a parse
     * error. A missing err_no reads as 0 and counts as success.
     */
    private int parseResponse(String response, int sequence) throws JSONException {
        com.baidu.voicerecognition.util.LogUtil.d(TAG, "response=" + response + ", sequence=" + sequence);
        JSONObject json = new JSONObject(response);
        JSONObject result = json.getJSONObject(RESPONSE_KEY_RESULT);
        int errCode = result.optInt(RESPONSE_KEY_ERR_NO);
        long server_unique = result.optLong(RESPONSE_KEY_CORPUS_NO);
        mServerUnique = server_unique;
        result.optString(RESPONSE_KEY_ERR_STRING);

        if (errCode == ERROR_CODE_SUCCESS) {
            JSONObject content = null;
            try {
                content = json.getJSONObject(RESPONSE_KEY_CONTENT);
            } catch (JSONException e) {
                com.baidu.voicerecognition.util.LogUtil.e(TAG, "e=" + e);
            }
            com.baidu.voicerecognition.util.LogUtil.d(TAG, "errCode=ERROR_CODE_SUCCESS, content=" + content);
            // A reply without content is logged and ignored, so jsonResult keeps its previous
            // value.
            if (content != null) {
                jsonResult = content;
            }
        }

        return errCode;
    }

    @Override
    public VoiceResult getResult() {
        if (mGlobalKeyQueue != null && mSentenceMap != null) {
            //合并句子
            StringBuilder sb = new StringBuilder();
            for (String key : mGlobalKeyQueue) {
                String sentence = mSentenceMap.get(key);
                if (sentence != null)
                    sb.append(sentence);
            }
            mResult.clear();
            mResult.add(sb.toString());
        }

        VoiceResult vr = new VoiceResult();
        vr.candidateWordsList = mResult;
        vr.uniqueServerID = mServerUnique + "";
        return vr;
    }

    @Override
    public JSONObject getJsonResult() {
        // Returns the latest stored reply content, or null if no reply has carried any.
        return jsonResult;
    }

    /**
     * No active network yields false. The type name is compared to "wifi" after lowercasing with a
     * fixed locale.
     */
    private static boolean isUsingWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && "wifi".equals(info.getTypeName().toLowerCase(Locale.US));
    }

    @Override
    public void onReceiveData(byte[] audioData, boolean isSentenceEnd, boolean isLastData) {
        // Entry point for captured audio; the flags decide which message type is queued.
        postData(audioData, isSentenceEnd, isLastData);
    }

    @Override
    public void stop() {
        // Delegates to stopPostingData; calling it again does nothing.
        stopPostingData();
    }

    /**
     * Forwards to the base uploader's listener notification.
     */
    private void notifyNetworkStatusChanged(int status) {
        super.notifyNetworkStatus(status);
    }

    /**
     * Writes one chunk's bytes to a file in mLogDirectory named after its sequence, for example
     * "-3" for a closing chunk. An existing file is overwritten. Errors are logged, and the stream
     * is closed in finally.
     */
    private void exportDebugFile(AudioData audioData) {
        File file = new File(mLogDirectory, String.valueOf(audioData.sequence));
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.write(audioData.data);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e);
        } catch (IOException e) {
            Log.e(TAG, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, e);
                }
            }
        }
    }

    /**
     * Message codes for mSheduleHandler. The three append types come from the caller's thread,
     * posted results come from worker threads, and the stop code comes from stop.
     */
    static private final int MESSAGE_APPEND_DATA = 1;
    static private final int MESSAGE_POSTED_DATA = 2;
    static private final int MESSAGE_APPEND_SENTENCE_END_DATA = 3;
    static private final int MESSAGE_APPEND_LAST_DATA = 4;
    static private final int MESSAGE_STOPED = 5;

    /**
     * The first %s is the field name and the second is its value; ints are formatted as decimal
     * text. Each part starts with a CRLF, so the body opens with a CRLF before the first boundary.
     */
    private static final String BOUNDARY_LINE = "\r\n" + BOUNDARY + "\r\n" + "Content-Disposition: form-data; " + "name=\"%s\"\r\n\r\n%s";

    /**
     * Callback shape that receives a status code together with the poster that raised it.
     */
    static interface DataPostListener {
        public void onNetworkStatusChanged(int status, DataPoster poster);
    }

    /**
     * A chunk's bytes, signed sequence and sentence key. The key is captured when the chunk is
     * created, so a new key for the next sentence does not affect cached or in-flight chunks.
     */
    private static class AudioData {
        byte[] data = null;
        int sequence;
        String globalKey;

        public AudioData(byte[] b, int seq, String key) {
            data = b;
            sequence = seq;
            globalKey = key;
        }

        /**
         * Null-safe length, used when computing the timeout for closing chunks.
         */
        public int getDataLength() {
            return data == null ? 0 : data.length;
        }
    }

}
