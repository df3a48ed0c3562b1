/*
 * Tip bubble for full-voice mode. It shows and reads a tip with the left bubble layout and, once
 * reading completes, notifies a watcher so the caller can go on. The other overrides just delegate
 * to the superclass.
 */
package com.dortaren.cloud.ui.entity;

import android.content.Context;

import com.dortaren.cloud.R;
import com.dortaren.cloud.common.voice.ITextReadManager;
import com.dortaren.cloud.parse.net.TextResultEntity;

/**
 * 全语音模式下的提示气泡，朗读完成后通知textReadWatcher.
 */
public class FullVoiceTipsTextBubbleEntity extends TextBubbleEntity {


     /**
      * Left null when the three-argument layout constructor is used directly, which is why
      * completion checks it.
      */
     private ITextReadManager textReadWatcher;

    public FullVoiceTipsTextBubbleEntity(Context mContext,TextResultEntity mTextResultEntity,int layoutID) {
         super(mContext, mTextResultEntity,layoutID);
     }

    public FullVoiceTipsTextBubbleEntity(Context mContext,String tips,ITextReadManager textReadWatcher) {
        this(mContext,new TextResultEntity(tips,tips), R.layout.item_bubble_left);
        this.textReadWatcher = textReadWatcher;
    }

    @Override
    public void onTextReadException(String msg) {
        super.onTextReadException(msg);
    }

    @Override
    public void onTextReadComplete() {
        super.onTextReadComplete();
        // The watcher is notified only after the superclass has handled completion; cancel and
        // exception paths never notify it.
        if(textReadWatcher!=null){
            textReadWatcher.onTextReadComplete();
        }
    }

    @Override
    public void onTextReadCanceled() {
        super.onTextReadCanceled();
    }

    @Override
    public void play() {
        super.play();
    }

    @Override
    protected void readText(boolean isReadText) {
        super.readText(isReadText);
    }
}
