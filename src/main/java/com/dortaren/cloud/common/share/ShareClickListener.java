/*
 * Handles a tap in the share dialog by turning the chosen ShareItem's intent into a SEND intent
 * that carries either the image file or plain text. Items from the WeChat package go through the
 * WeChat SDK instead. The share text has one substring replaced, the image file is sent as a
 * WXImageObject with a 150 × 225 thumbnail, and the item label picks the scene. Every other item
 * gets the text under several extras and starts its activity from the helper's context.
 */
package com.dortaren.cloud.common.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.io.File;

final class ShareClickListener implements android.content.DialogInterface.OnClickListener
{

    final ShareHelper owner;

    ShareClickListener(ShareHelper sharehelper)
    {
        owner = sharehelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the row position, and it matches an index in shareItems because the adapter
        // shows that same list.
        Intent intent = ((ShareItem)owner.shareItems.get(which)).getIntent();
        intent.setAction("android.intent.action.SEND");
        File file = owner.imagePath != null ? new File(owner.imagePath) : null;
        if (owner.imagePath != null)
        {
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            intent.setType("image/*");
        } else
        {
            intent.setType("text/plain");
        }
        if (((ShareItem)owner.shareItems.get(which)).getPackageName().equalsIgnoreCase("com.tencent.mm"))
        {
            // The replaced text is stored back on the helper, so later taps see the changed text.
            owner.shareText = owner.shareText.replace("\u5206\u4eab\u81ea@\u661f\u6865\u8bed\u97f3\u52a9\u624b",
                    "\u5173\u6ce8\u661f\u6865\u5b98\u65b9\u516c\u5171\u5e10\u53f7starbridge01\uff0c\u7ed9\u4f60\u66f4\u591a\u60ca\u559c\uff01");
            String text = owner.shareText;
            // This branch requires non-empty text, yet only the image is placed in the message.
            if (text != null && text.length() != 0)
            {
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(owner.imagePath);
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                Bitmap bitmap = BitmapFactory.decodeFile(owner.imagePath);
                // When the file cannot be decoded, nothing is sent.
                if (bitmap != null)
                {
                    // The scaled copy is made before the source bitmap is recycled, and is then
                    // turned into bytes for thumbData.
                    Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 150, 225, true);
                    bitmap.recycle();
                    mediaMessage.thumbData = WXUtil.bmpToByteArray(thumbBitmap, false);
                    SendMessageToWX.Req request = new SendMessageToWX.Req();
                    request.transaction = ShareHelper.buildTransaction("img");
                    request.message = mediaMessage;
                    // 1 shares to Moments, 0 to a chat
                    if (((ShareItem)owner.shareItems.get(which)).getLabel().equalsIgnoreCase("\u5206\u4eab\u5230\u5fae\u4fe1\u670b\u53cb\u5708"))
                    {
                        request.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else
                    {
                        request.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    ShareHelper.wxApi.sendReq(request);
                }
            }
        } else
        {
            // The same text goes under three keys, so a receiver that reads any one of them gets
            // it.
            intent.putExtra("sms_body", owner.shareText);
            intent.putExtra("text", owner.shareText);
            intent.putExtra("android.intent.extra.SUBJECT", "\u661f\u6865\u8f6f\u4ef6\u7cbe\u5f69\u5206\u4eab");
            if (file != null)
            {
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            }
            intent.putExtra("android.intent.extra.TEXT", owner.shareText);
            owner.context.startActivity(intent);
        }
    }
}
