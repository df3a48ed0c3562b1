/*
 * Finds the audio file for a URL in a process-wide memory cache first, then in the app's files
 * directory, and finally by downloading it on a shared pool of three threads. Each listener is
 * mapped to the URL it last asked for. A download result is delivered only if that mapping still
 * matches, so a reused listener ignores stale downloads. Results come back through a Handler on
 * the thread that queued the job. Downloads try up to four times, add the from parameter to .do?
 * URLs, undo gzip encoding and save the body through AudioUtil.
 */
package com.dortaren.cloud.common.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.dortaren.cloud.Loger.Loger;
import com.dortaren.cloud.common.FileUtils;
import com.dortaren.cloud.common.StringUtil;
import com.dortaren.cloud.net.VoiceAppException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 音频资源管理类
 * <p/>
 * 负责从 内存/本地文件夹和网络中加载资源
 */
public class AudioResManager
{
    /**
     * Total attempts, not extra retries: with 4, the request runs at most four times, with a
     * one-second pause after each of the first three failures.
     */
    private static final int RETRY_TIME = 4;// 尝试几次连接
    private Context ctx;
    /**
     * Set to 1 in the constructor; only 0 changes the query parameter, and every other value sends
     * from=1.
     */
    private int fromType;

    /**
     * Static, so all instances share one cache; keys are absolute URLs.
     */
    private static LruCache<String, File> mMemoryCache;

    private static final int MAX_THREADS_IN_POOL = 3;
    private static ExecutorService pool;

    /**
     * Remembers the last absolute URL requested by each listener; weak keys let a listener that is
     * no longer referenced elsewhere drop out without explicit removal.
     */
    private static Map<ILoadAudioListener, String> mAudioBubbleEntitys;

    static{
        /**内存缓存大小为最大可用堆内存的1/8，单位KB*/
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);//最大可用内存(KB)
        // Capacity is in KB to match sizeOf; e.g. a 64 MB heap gives 65536 KB and a cache of 8192
        // KB.
        int cacheSize = maxMemory / 8;//缓存大小
        mMemoryCache = new LruCache<String, File>(cacheSize)
        {
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, File file)
            {
                // Weighs each entry by its file's length on disk in KB, rounded down, so a file
                // under 1 KB counts as 0.
                return (int) (file.length() / 1024);
            }
        };
        /**业务多线程处理池子*/
        pool = Executors.newFixedThreadPool(MAX_THREADS_IN_POOL);
        mAudioBubbleEntitys = Collections.synchronizedMap(new WeakHashMap<ILoadAudioListener, String>());
    }

    public AudioResManager(Context ctx)
    {
        this.ctx = ctx;
        this.fromType = 1;
    }

    /**
     * 设置语音来源类型，作为from参数附加到请求地址上
     * @param fromType
     */
    public void setFromType(int fromType)
    {
        this.fromType = fromType;
    }

    /**
     * 加载音频：依次从内存缓存、本地文件夹和网络中获取。
     * <p/>
     * 加载时缓存回调接口对象及其对应的音频地址，下载完成后只有当回调接口对象
     * 当前对应的地址仍与本次下载地址相同时才回调相应的方法。
     * @param url
     * @param mILoadAudioListener
     */
    public void loadAudio(String url, ILoadAudioListener mILoadAudioListener)
    {
        // Called synchronously before any lookup, so the listener enters NETWORKING even when the
        // file is then found at once.
        mILoadAudioListener.onStartLoading();

        String absoluteUrl = url;
        // Bare audio file names are turned into full URLs by AudioUtil; anything else is used as
        // given.
        if (StringUtil.isAudioFileName(url))
        {
            absoluteUrl = AudioUtil.getAudioUrl(url);
        }
            

        // Registered before the lookups so that a later download for an older URL finds a
        // different tag and is dropped.
        mAudioBubbleEntitys.put(mILoadAudioListener, absoluteUrl);

        File mFile = getAudioFromMemCache(absoluteUrl);
        // A cached File whose file has been deleted is skipped, and the lookup goes on to the
        // files directory.
        if (mFile != null && mFile.exists())
        {
            mILoadAudioListener.onLoadSuccess(mFile);
        } else
        {

            // The local copy is looked up by the file-name part of the URL inside getFilesDir; a
            // hit here or in memory calls onLoadSuccess synchronously on the caller's thread.
            String filename = FileUtils.getFileName(absoluteUrl);
            String filepath = ctx.getFilesDir() + File.separator +filename;
            //判断本地是否存在
            File file = new File(filepath);
            if (file.exists())//检查对应的url文件是否在文件夹中已存在
            {
                File f = AudioUtil.getFileByName(ctx, filename);
                mILoadAudioListener.onLoadSuccess(f);
            } else
            {
                /** 放到线程池中进行下载音频资源*/
                queueJob(absoluteUrl, mILoadAudioListener);
            }
        }
    }

    /**
     * 缓存音频
     */
    public void addFileToMemoryCache(String key, File file)
    {
        // An existing entry for the key is kept, not replaced.
        if (getAudioFromMemCache(key) == null)
        {
            mMemoryCache.put(key, file);
        }
    }


    /**
     * 根据音频的URL从内存缓存中取出相应的音频文件
     */
    public File getAudioFromMemCache(String key)
    {
        return mMemoryCache.get(key);
    }

    /**
     * 从内存缓存中移除音频
     *
     * @param url
     */
    public void removeFileFromCache(String url)
    {
        Object entity = mMemoryCache.get(url);
        if (entity != null)
        {
            mMemoryCache.remove(url);
        }
    }

    /**
     * 在线程池中执行从网络读取音频的操作，结果通过Handler回调
     *
     * @param url
     */
    public void queueJob(final String url, final ILoadAudioListener mILoadAudioListener)
    {
        /** Handler绑定调用线程的Looper */
        final Handler handler = new Handler()
        {
            // Runs on the Looper of the thread that called queueJob, because the Handler is built
            // without one; the calling thread therefore needs a Looper, as the main thread has.
            @Override
            public void handleMessage(Message msg)
            {
                //回调对象当前对应的URL是否仍为本次下载的URL
                String tag = mAudioBubbleEntitys.get(mILoadAudioListener);
                {
                    // Drops the result when the listener has no entry or has since asked for
                    // another URL; e.g. a bubble reused for url B ignores the finished download of
                    // url A.
                    if (tag != null && tag.equals(url))
                    {
                        //下载成功时msg.obj为音频文件
                        if (msg.obj != null)
                        {
                            // msg.obj holds the saved File on success and is null when
                            // downloadAudio failed, which becomes onLoadFail.
                            mILoadAudioListener.onLoadSuccess((File) msg.obj);
                        } else
                        {
                            mILoadAudioListener.onLoadFail();
                        }
                    }
                }
            }
        };

        pool.execute(new Runnable()
        {
            @Override
            public void run()
            {

                // Runs on a pool thread; the download blocks here, and only the Message crosses
                // back to the Handler.
                Message message = Message.obtain();
                message.obj = downloadAudio(url);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 从网络下载音频，下载成功后放入内存缓存。
     *
     * @param url 资源标志
     * @return 音频文件
     */
    private File downloadAudio(String url)
    {
        // Any exception, including the VoiceAppException after the last attempt, is printed and
        // turned into a null return, which the Handler reports as a failure.
        File audio = null;
        try
        {
            audio = getNetAudio(url);
            if (audio != null)
            {
                // Cached under the URL as passed in, which is the same absolute URL that loadAudio
                // looks up.
                addFileToMemoryCache(url, audio);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return audio;
    }

    /**
     * 从网络上通过http协议访问网络从接口中获取音频流
     *
     * @param url
     * @return 保存到本地的音频文件
     * @throws VoiceAppException 多次尝试后仍然失败
     */
    public File getNetAudio(String url) throws VoiceAppException
    {

        File audio = null;
        HttpClient httpClient = null;

        try
        {
            HttpResponse response = null;
            String strFrom = "";
            // Only URLs containing .do? get the parameter, joined with & because a query already
            // exists; e.g. x.do?id=5 with fromType 0 becomes x.do?id=5&from=0.
            if(url.contains(".do?"))
            {
                if (fromType == 0)
                {
                    strFrom = "&from=0";
                }
                else{
                    strFrom = "&from=1";
                }
            }
            String tempUrl = url + strFrom;
            Loger.d("http.AudioResManager.getNetAudio","tempUrl: " + tempUrl);
            int time = 0;

            do
            {

                try
                {
                    HttpUriRequest httpUriRequest = null;

                    // A new client for each attempt; on failure it is shut down and set to null,
                    // so the finally block only closes the client of the successful attempt.
                    httpClient = new DefaultHttpClient();
                    httpUriRequest = new HttpGet(tempUrl);
                    response = httpClient.execute(httpUriRequest);

                    StatusLine status = response.getStatusLine();
                    int statusCode = status.getStatusCode();
                    // Any status other than 200 is thrown and handled by the catch below like any
                    // other error, so it is retried too.
                    if (statusCode != 200)
                    {
                        Loger.d("http.AudioResManager.getNetAudio", "statusCode: " + statusCode + " | url: " + tempUrl);
                        throw VoiceAppException.http(statusCode);
                    }

                    // Leaves the loop with response holding the successful reply; the body is read
                    // after the loop.
                    break;
                } catch (Exception e)
                {
                    // Counts this failed attempt; the three branches differ only in the exception
                    // they throw once time reaches RETRY_TIME.
                    time++;
                    e.printStackTrace();
                    if (httpClient != null)
                    {
                        httpClient.getConnectionManager().shutdown();
                        httpClient = null;
                    }
                    if (e instanceof ClientProtocolException)//
                    {
                        if (time < RETRY_TIME)
                        {
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex)
                            {
                            }
                            // continue jumps to the while test, which passes here because time <
                            // RETRY_TIME was just checked.
                            continue;
                        }
                        //最后一次通信失败
                        e.printStackTrace();
                        // After the fourth failure the error leaves getNetAudio as a
                        // VoiceAppException.
                        throw VoiceAppException.http(e);
                    } else if (e instanceof IOException)
                    {
                        if (time < RETRY_TIME)
                        {
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex)
                            {
                            }
                            continue;
                        }
                        //最后一次通信失败
                        e.printStackTrace();
                        throw VoiceAppException.network(e);
                    } else
                    {
                        if (time < RETRY_TIME)
                        {
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex)
                            {
                            }
                            continue;
                        }
                        //最后一次通信失败
                        e.printStackTrace();
                        throw VoiceAppException.network(e);
                    }
                }
            } while (time<RETRY_TIME);

            InputStream inStream = null;
            // The body is saved under the file-name part of the original url, without the from
            // parameter.
            inStream = readHttpResponse3(response);
            if (inStream == null)
            {
                // A missing or unreadable body is handled as an IO error: it is caught below, and
                // audio stays null.
                throw new IOException("no audio content");
            }

            //音频的默认名称
            audio = AudioUtil.saveAudio(ctx,FileUtils.getFileName(url), inStream);

            inStream.close();
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (httpClient != null)
            {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return audio;

    }

    /**
     * 解析服务器内容并对其进行解压
     * @param response
     * @return
     */
    @SuppressLint("DefaultLocale")
    private static InputStream readHttpResponse3(HttpResponse response) {

        // Returns the entity stream, wrapped in a GZIPInputStream when Content-Encoding contains
        // gzip in any letter case; an IllegalStateException or IOException gives null.
        HttpEntity httpEntity = response.getEntity();

        InputStream inputStream = null;
        try {
            inputStream = httpEntity.getContent();
            Header contenEncoding = response
                    .getFirstHeader("Content-Encoding");

            // The value is lower-cased and searched for the substring, so a header such as GZIP or
            // x-gzip also matches.
            if (contenEncoding != null
                    && contenEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
                inputStream = new GZIPInputStream(inputStream);
            }
        } catch (IllegalStateException e) {
            inputStream = null;
        } catch (IOException e) {
            inputStream = null;
        }

        return inputStream;

    }

}
