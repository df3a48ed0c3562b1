/*
 * Wraps the native offline recognition engine in easrNativeJni. checkLicense makes sure a licence
 * file exists and verifies it. init loads either the wake-up network or the full decoding models,
 * once per process per mode. startDecoding, decode, getVadState and stopDecoding then run one
 * session on a claimed decoder slot. The refcount, the two initialized flags and the slot table
 * are static and shared by every instance: each constructor raises refCount, and destroy lowers it
 * and frees the native engine at zero. Calls are expected in the order construct, optional
 * setters, init, startDecoding, repeated decode, stopDecoding.
 */
package com.baidu.android.speech.asr.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.CommonUtils;
import com.baidu.android.common.util.CuidUtils;
import com.baidu.android.speech.asr.languagepack.LanguagePack;
import com.baidu.android.speech.asr.languagepack.LanguagePackManager;
import com.baidu.android.speech.asr.license.LicenseUpdater;
import com.baidu.android.speech.asr.slotdata.ISlotDataSource;
import com.baidu.android.speech.asr.util.Logger;
import com.baidu.speech.easr.easrNativeJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class LocalSpeechRecognitionCore
{
  /**
   * Set by init per mode and cleared by destroy, so repeated init calls in the same mode skip the
   * native setup.
   */
  private static volatile boolean wakeUpInitialized;
  private static volatile boolean decodeInitialized;
  /**
   * Guards init and destroy so that native setup and Free never overlap.
   */
  private static Object lock = new Object();
  /**
   * One entry per decoder id, where 1 means in use and 0 means free; acquireDecoder only ever
   * claims index 0.
   */
  private static int[] decoderSlots = new int[5];
  private static int refCount = 0;
  private Context appContext;
  private RecognitionConfig resources;
  private String modelPath;
  private String libPath;
  /**
   * -1 means this instance holds no decoder slot; getVadState and decode pass it to the native
   * calls unchanged.
   */
  private int curDecoderId = -1;
  private LanguagePackManager languagePackManager;

  public LocalSpeechRecognitionCore(Context context)
  {
    incrementRefCount();
    Logger.debug("SpeechRecognitionCore", "LocalSpeechRecognitionCore refCount: " + refCount);
    // Default native library path in the app data directory's lib folder; init passes it with
    // ":f_N" suffixes to the wake-up calls.
    this.libPath = (context.getDir("asr", 0).getParent() + File.separator + "lib" + File.separator + "libw_s_1.so");
    this.appContext = context.getApplicationContext();
    this.languagePackManager = LanguagePackManager.getInstance(context);
  }

  /**
   * Returns 0 when the licence verifies, 1 when verification fails, and 2 (the starting value)
   * when no licence could be obtained. For example, authRet -5 followed by a GetLicense length of
   * 0 leaves the result at 2.
   */
  public static int checkLicense(Context context)
  {
    int result = 2;
    String licensePath = CommonUtils.getLicenseFilePath(context);
    File licenseFile = new File(licensePath);
    String cuid = CuidUtils.getCuid(context);
    if (!licenseFile.exists())
    {
      // Copy the bundled licence into the app's files directory
      byte[] licenseBytes = CommonUtils.readAssetLicense(context);
      // Writes only when the asset yielded bytes; with an empty array the file stays missing and
      // the next block asks the native side to fetch one.
      if (licenseBytes.length > 0)
      {
        int length = licenseBytes.length;
        FileOutputStream outputStream = null;
        try
        {
          outputStream = context.openFileOutput("baidu_asr_licence.dat", 0);
          outputStream.write(licenseBytes, 0, length);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          if (outputStream != null)
            try
            {
              outputStream.close();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
        }
      }
      Logger.debug("SpeechRecognitionCore", new StringBuilder("check licenseFromAssetsToAppPath-1").toString());
    }
    // Checked again so that both a failed copy and an empty asset fall through to the native
    // fetch.
    if (!licenseFile.exists())
    {
      String stat = CommonUtils.getStatInfo(context, null);
      int licenseLength = easrNativeJni.GetLicense(context, cuid, stat, licensePath);
      Logger.debug("SpeechRecognitionCore", "easrNativeJni.GetLicense len " + licenseLength + ", cuid: " + cuid + ", stat: " + stat);
      // A negative length means no licence was obtained, so the method returns 2 without
      // verifying.
      if (licenseLength < 0)
        return result;
    }
    // VerifyLicense fills this 32-byte buffer; the text before the marker "end" is used as the app
    // id for LicenseUpdater, so "1234end" gives "1234". The buffer is decoded with the platform
    // default charset.
    byte[] appIdBuffer = new byte[32];
    int authRet = easrNativeJni.VerifyLicense(context, cuid, licensePath, appIdBuffer);
    String appIdStr = new String(appIdBuffer);
    int endIndex = appIdStr.indexOf("end");
    if (endIndex != -1)
    {
      String appId = appIdStr.substring(0, endIndex);
      new LicenseUpdater(context, appId).start();
    }
    Logger.debug("SpeechRecognitionCore", "easrNativeJni.VerifyLicense authRet " + authRet + ", appIdStr: " + appIdStr);
    // Any non-negative code passes. -6 refetches the licence but reports 0 whatever the refetch
    // returns. -5 refetches and verifies again. Every other negative code gives 1.
    if (authRet >= 0)
    {
      result = 0;
    }
    else if (authRet == -6)
    {
      String stat = CommonUtils.getStatInfo(context, null).toString();
      Logger.debug("SpeechRecognitionCore", "easrNativeJni.GetLicense2 len " + easrNativeJni.GetLicense(context, cuid, stat, licensePath) + ", cuid: " + cuid + ", stat: " + stat);
      result = 0;
    }
    else if (authRet == -5)
    {
      String stat = CommonUtils.getStatInfo(context, null).toString();
      int licenseLength = easrNativeJni.GetLicense(context, cuid, stat, licensePath);
      Logger.debug("SpeechRecognitionCore", "easrNativeJni.GetLicense3 len " + licenseLength + ", cuid: " + cuid + ", stat: " + stat);
      if (licenseLength > 0)
      {
        int secondAuthRet = easrNativeJni.VerifyLicense(context, cuid, licensePath, appIdBuffer);
        Logger.debug("SpeechRecognitionCore", "easrNativeJni.VerifyLicense2 authRet " + secondAuthRet);
        // Reached only when the refetch produced a positive length; otherwise the result stays 2.
        result = secondAuthRet >= 0 ? 0 : 1;
      }
    }
    else
    {
      result = 1;
    }
    return result;
  }

  /**
   * Words of 4 or more characters become "first half, second half, whole word", and shorter words
   * are kept as they are; everything is joined by single spaces. For ["abcde", "hi"], half is 5/2
   * = 2, giving "ab cde abcde hi". A null or empty list yields "".
   */
  private static String expandWords(List<String> words)
  {
    String expanded = "";
    if ((words != null) && (words.size() > 0))
    {
      expanded = "";
      for (int i = 0; i < words.size(); i++)
      {
        String word = words.get(i);
        if (word.length() >= 4)
        {
          expanded = expanded + word.substring(0, word.length() / 2);
          expanded = expanded + " ";
          expanded = expanded + word.substring(word.length() / 2, word.length());
          expanded = expanded + " ";
          expanded = expanded + word + " ";
        }
        else
        {
          expanded = expanded + word;
          expanded = expanded + " ";
        }
      }
      if (expanded.length() > 0)
        expanded = expanded.substring(0, -1 + expanded.length());
    }
    return expanded;
  }

  private static synchronized void releaseDecoder(int decoderId)
  {
    Logger.debug("SpeechRecognitionCore", "releaseDecoderId: " + decoderId);
    // Ids outside 0..4 are ignored, so releasing -1 after an earlier stopDecoding does nothing.
    if ((decoderId < 5) && (decoderId >= 0))
      decoderSlots[decoderId] = 0;
  }

  /**
   * Static and needs no decoder slot. The native side fills up to maxRet rows of 1000 bytes each.
   * Scores come from rank alone: with count 4 they are 1.0, 0.75, 0.5 and 0.25. A count of 0 or
   * less gives null lists.
   */
  public static LocalRecognitionResult wakeUpDecode(short[] recordBuffer, int recordBufferSize, boolean bEnd, int maxRet)
  {
    byte[][] sentences = (byte[][])Array.newInstance(Byte.TYPE, new int[] { maxRet, 1000 });
    int count = easrNativeJni.WakeUpDecode(recordBuffer, recordBufferSize, sentences, maxRet, bEnd);
    LocalRecognitionResult result;
    if (count > 0)
    {
      ArrayList<String> results = new ArrayList<String>();
      float[] scores = new float[count];
      for (int k = 0; k < count; k++)
      {
        String sentence;
        try
        {
          sentence = new String(sentences[k], "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          sentence = null;
        }
        results.add(sentence);
        scores[k] = (float)(count - k) / count;
      }
      result = new LocalRecognitionResult(results, scores, bEnd);
    }
    else
    {
      result = new LocalRecognitionResult(null, null, bEnd);
    }
    if (Log.isLoggable("SpeechRecognitionCore", 3))
      Log.d("SpeechRecognitionCore", "wakeUpDecode result:" + result.results);
    return result;
  }

  /**
   * Must be called once per constructed instance for the count to reach zero; clearing both flags
   * makes the next init redo the native setup.
   */
  public static void destroy()
  {
    synchronized (lock)
    {
      int count = decrementRefCount();
      Logger.debug("SpeechRecognitionCore", "destroy refCount: " + count);
      if (count == 0)
      {
        easrNativeJni.Free();
        decodeInitialized = false;
        wakeUpInitialized = false;
      }
    }
  }

  // Splits "score text" at the first space into [score, text]
  private static List<String> splitFirstSpace(String sentence)
  {
    // Null, empty or space-free input yields an empty list, which decode treats as "no parsable
    // result". For example, "-12.5 hello world" gives ["-12.5", "hello world"].
    List<String> parts = new ArrayList<String>();
    if (!TextUtils.isEmpty(sentence))
    {
      int index = sentence.indexOf(' ');
      if (index != -1)
      {
        parts.add(sentence.substring(0, index));
        parts.add(sentence.substring(index + 1, sentence.length()));
      }
    }
    return parts;
  }

  /**
   * Returns true only when the resources carry resource info and LoadRes returns 0.
   */
  private boolean loadLanguageModel()
  {
    boolean loaded = false;
    synchronized (this)
    {
      if (this.resources != null)
      {
        RecognitionConfig.ResourceInfo resourceInfo = this.resources.getResourceInfo();
        if (resourceInfo != null)
        {
          int ret = easrNativeJni.LoadRes(resourceInfo.path, "$ngram_LM_LOOP_CORE", resourceInfo.offset, resourceInfo.length);
          Logger.debug("SpeechRecognitionCore", "easrNativeJni.LoadRes ret: " + ret);
          if (ret == 0)
            loaded = true;
        }
      }
    }
    return loaded;
  }

  /**
   * Builds one block per source with a non-empty data type: "$type=" on one line, one non-empty
   * item per line, then ";". For type "name" with ["a", "", "b"] this gives "$name=\na\nb\n;\n".
   * Sources without a type are skipped. The method returns BuildSlot's count, or 0 when there are
   * no resources or no text.
   */
  private int buildSlotData()
  {
    int count;
    synchronized (this)
    {
      if (this.resources == null)
      {
        count = 0;
      }
      else
      {
        List<ISlotDataSource> sources = this.resources.getSlotDataSources();
        String slotData = "";
        if (sources != null)
        {
          for (int k = 0; k < sources.size(); k++)
          {
            ISlotDataSource source = sources.get(k);
            if (source == null)
              continue;
            String dataType = source.getDataType();
            List<String> data = source.getData();
            if (!TextUtils.isEmpty(dataType))
              if ((data == null) || (data.size() <= 0))
              {
                // An empty slot still gets one placeholder entry
                slotData = slotData + "$" + dataType + "=\n";
                slotData = slotData + "\u793a\u4f8b\u79bb\u7ebf\u8bed\u97f3\u8bc6\u522b\n";
                slotData = slotData + ";\n";
              }
              else
              {
                String entries = slotData + "$" + dataType + "=\n";
                for (int l = 0; l < data.size(); l++)
                {
                  String item = data.get(l);
                  if (!TextUtils.isEmpty(item))
                    entries = entries + item + "\n";
                }
                slotData = entries + ";\n";
              }
          }
        }
        Logger.debug("SpeechRecognitionCore", "setSlotData slotData: " + slotData);
        if (!TextUtils.isEmpty(slotData))
        {
          // The length passed is the Java char count of the text.
          count = easrNativeJni.BuildSlot(slotData, slotData.length());
          Logger.debug("SpeechRecognitionCore", "easrNativeJni.BuildSlot count: " + count);
        }
        else
        {
          count = 0;
        }
      }
    }
    return count;
  }

  /**
   * Synchronized on the class, which is separate from lock; destroy takes lock and then this
   * monitor.
   */
  private static synchronized int incrementRefCount()
  {
    refCount = 1 + refCount;
    return refCount;
  }

  private static synchronized int decrementRefCount()
  {
    refCount = -1 + refCount;
    return refCount;
  }

  /**
   * Checks only slot 0, the only slot acquireDecoder hands out.
   */
  private static synchronized boolean isDecoderBusy()
  {
    return decoderSlots[0] == 1;
  }

  /**
   * Returns 0 after claiming slot 0, or -1 when it is already taken.
   */
  private static synchronized int acquireDecoder()
  {
    int i = 0;
    if (decoderSlots[i] == 0)
      decoderSlots[i] = 1;
    else
      i = -1;
    return i;
  }

  public final int init(List<String> wakeUpWords, boolean wakeUp, String language)
  {
    // A nonzero licence result is returned at once and no native setup is done.
    int auth = checkLicense(this.appContext);
    Logger.debug("SpeechRecognitionCore", "init auth " + auth);
    if (auth != 0)
    {
      Log.w("SpeechRecognitionCore", "Authorized error:" + auth);
      return auth;
    }
    synchronized (lock)
    {
      // With wakeUp true this runs only if wake-up is not yet initialized; with wakeUp false it
      // runs only if decoding is not yet initialized.
      if ((wakeUp || !decodeInitialized) && (!wakeUp || !wakeUpInitialized))
      {
        // A path set through setModelPath takes precedence; otherwise the language pack is used,
        // with "cmn-Hans-CN" when language is empty.
        if (this.modelPath == null)
        {
          String packName = language;
          if (TextUtils.isEmpty(packName))
            packName = "cmn-Hans-CN";
          LanguagePack languagePack = this.languagePackManager.getPack(packName);
          if (languagePack != null)
            this.modelPath = languagePack.getPath();
        }
        if (wakeUp)
        {
          int ret = easrNativeJni.WakeUpInitial(this.libPath + ":f_5", this.libPath + ":f_6", this.libPath + ":f_3", this.libPath + ":f_4", 0);
          Logger.debug("SpeechRecognitionCore", "easrNativeJni.WakeUpInitial result: " + ret);
          if (ret == 0)
          {
            String netPath = this.libPath + ":f_1";
            // The wake-up network is built from the expanded word list, so each long word is also
            // matched by its two halves.
            String slotData = expandWords(wakeUpWords);
            Logger.debug("SpeechRecognitionCore", "setWakeUpSlotData slotData: " + slotData);
            ret = easrNativeJni.WakeUpBuildNet(slotData, netPath);
            Logger.debug("SpeechRecognitionCore", "easrNativeJni.WakeUpBuildNet result: " + ret);
          }
        }
        else
        {
          int ret = easrNativeJni.Initial(this.modelPath + ":f_5", this.modelPath + ":f_6", this.modelPath + ":f_3", this.modelPath + ":f_4", false);
          Logger.debug("SpeechRecognitionCore", "easrNativeJni.Initia ret: " + ret);
          if (ret == 0)
          {
            String lmPath = this.modelPath + ":f_a";
            String slotPath = this.modelPath + ":f_b";
            String slotLinkPath = this.modelPath + ":f_c";
            easrNativeJni.ReadLM(lmPath, "$zi_LM_LOOP", false);
            easrNativeJni.ReadSlot(slotPath);
            easrNativeJni.ReadSlotLink(slotLinkPath);
          }
          // The language model and slot data are loaded only while slot 0 is free, that is, while
          // no session is running.
          if (!isDecoderBusy())
          {
            loadLanguageModel();
            buildSlotData();
          }
          int buildRet = easrNativeJni.BuildNet(-1, this.modelPath + ":f_1");
          Logger.debug("SpeechRecognitionCore", "BuildNet ret: " + buildRet);
        }
        // Set after the attempt whatever the native return codes were, so a later init in the same
        // mode skips setup until destroy runs.
        if (wakeUp)
          wakeUpInitialized = true;
        else
          decodeInitialized = true;
      }
    }
    return auth;
  }

  /**
   * Returns 3 when VADDetect reports -4, 2 when both a speech start and end were found, 1 for a
   * start only, and 4 otherwise. It relies on curDecoderId from startDecoding.
   */
  public final int getVadState(short[] recordBuffer, int recordBufferSize, boolean bEnd)
  {
    if (easrNativeJni.VADDetect(this.curDecoderId, recordBuffer, recordBufferSize, bEnd) == -4)
      return 3;
    int vadStart = easrNativeJni.GetVadSt(this.curDecoderId);
    if (vadStart > 0)
    {
      int vadEnd = easrNativeJni.GetVadEd(this.curDecoderId);
      if (vadEnd > 0)
        return 2;
      return 1;
    }
    return 4;
  }

  /**
   * There are three paths. A negative count returns the interim sentence as one result with flag
   * false, or null if it cannot be parsed. A positive count returns the n-best list. A count of 0
   * returns the interim sentence with flag true, using empty lists when it cannot be parsed. Each
   * parsed sentence is "score text".
   */
  public final LocalRecognitionResult decode(short[] recordBuffer, int recordBufferSize, boolean bEnd, int maxRet)
  {
    byte[][] sentences = (byte[][])Array.newInstance(Byte.TYPE, new int[] { maxRet, 1000 });
    int count = easrNativeJni.Decode(this.curDecoderId, recordBuffer, recordBufferSize, sentences, maxRet, bEnd);
    if (count < 0)
    {
      String immeStr = easrNativeJni.GetImmeSentence(this.curDecoderId);
      Logger.debug("SpeechRecognitionCore", "immeStr: " + immeStr);
      if (!TextUtils.isEmpty(immeStr))
      {
        ArrayList<String> results = new ArrayList<String>();
        List<String> parts = splitFirstSpace(immeStr);
        if ((parts != null) && (parts.size() >= 2))
        {
          float[] scores = new float[1];
          try
          {
            // If parsing fails, the score stays 0.
            scores[0] = Float.parseFloat(parts.get(0));
          }
          catch (NumberFormatException e)
          {
            Logger.error("SpeechRecognitionCore", "e " + e);
          }
          results.add(parts.get(1));
          return new LocalRecognitionResult(results, scores, false);
        }
      }
      return null;
    }
    if (count > 0)
    {
      ArrayList<String> results = new ArrayList<String>();
      float[] scores = new float[count];
      for (int n = 0; n < count; n++)
      {
        String sentence;
        try
        {
          sentence = new String(sentences[n], "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
          e.printStackTrace();
          sentence = null;
        }
        Logger.debug("SpeechRecognitionCore", "sen: " + sentence);
        // Only the first sentence is split into score and text; the others keep their raw text and
        // a score of 0.
        if (n == 0)
        {
          List<String> parts = splitFirstSpace(sentence);
          if ((parts != null) && (parts.size() >= 2))
          {
            try
            {
              scores[0] = Float.parseFloat(parts.get(0));
            }
            catch (NumberFormatException e)
            {
              Logger.error("SpeechRecognitionCore", "e " + e);
            }
            sentence = parts.get(1);
          }
        }
        results.add(sentence);
      }
      return new LocalRecognitionResult(results, scores, true);
    }
    ArrayList<String> results = new ArrayList<String>();
    float[] scores = new float[1];
    String immeStr = easrNativeJni.GetImmeSentence(this.curDecoderId);
    Logger.debug("SpeechRecognitionCore", "immeStr0: " + immeStr);
    List<String> parts = splitFirstSpace(immeStr);
    if ((parts != null) && (parts.size() >= 2))
    {
      try
      {
        scores[0] = Float.parseFloat(parts.get(0));
      }
      catch (NumberFormatException e)
      {
        Logger.error("SpeechRecognitionCore", "e " + e);
      }
      results.add(parts.get(1));
    }
    return new LocalRecognitionResult(results, scores, true);
  }

  /**
   * Frees the slot so that another instance's startDecoding can claim it; calling this twice is
   * harmless.
   */
  public final void stopDecoding()
  {
    Logger.debug("SpeechRecognitionCore", "222222222222222 stopDecoding mCurDecorerId: " + this.curDecoderId);
    releaseDecoder(this.curDecoderId);
    this.curDecoderId = -1;
  }

  public final void setResources(RecognitionConfig config)
  {
    this.resources = config;
  }

  public final void setModelPath(String modelPath)
  {
    this.modelPath = modelPath;
  }

  /**
   * Returns false when slot 0 is already held. VAD is initialized only when it is enabled and both
   * durations are positive.
   */
  public final boolean startDecoding(int[] scenarios, boolean bDisableVAD, float localSpeechMaxSec, float localSpeechPauseSec)
  {
    Logger.debug("SpeechRecognitionCore", "00000000000 startDecoding setScenarios: " + scenarios + ", mCurDecorerId: " + this.curDecoderId);
    int newDecoderId = acquireDecoder();
    Logger.debug("SpeechRecognitionCore", "now get mCurDecorerId: " + this.curDecoderId + ", newDecorerId " + newDecoderId);
    if (newDecoderId >= 0)
    {
      this.curDecoderId = newDecoderId;
      int vadID = this.curDecoderId;
      if ((!bDisableVAD) && (localSpeechMaxSec > 0.0F) && (localSpeechPauseSec > 0.0F))
      {
        easrNativeJni.InitialVAD(this.curDecoderId, localSpeechMaxSec, localSpeechPauseSec);
        Logger.debug("SpeechRecognitionCore", "InitialVAD maxSpeechSec: " + localSpeechMaxSec + ", maxSpeechPauseSec: " + localSpeechPauseSec);
      }
      // With VAD disabled, -1 is passed as the VAD id and ResetVAD is skipped.
      if (bDisableVAD)
      {
        vadID = -1;
        Logger.debug("SpeechRecognitionCore", "VAD disabled, set VAD id =-1");
      }
      easrNativeJni.InitialDecoder(this.curDecoderId, vadID, 2000, 15000.0D);
      if (!bDisableVAD)
        easrNativeJni.ResetVAD(vadID);
      easrNativeJni.ResetDecoder(this.curDecoderId);
      // The first scenario is passed with flag 0 and the rest with 1, so {3, 7} gives (id, 3, 0)
      // and then (id, 7, 1).
      for (int k = 0; k < scenarios.length; k++)
        easrNativeJni.SetCurrNetTreeID(this.curDecoderId, scenarios[k], k == 0 ? 0 : 1);
    }
    return newDecoderId >= 0;
  }

  /**
   * Takes effect only for a later wake-up init.
   */
  public final void setLibPath(String libPath)
  {
    this.libPath = libPath;
  }
}
