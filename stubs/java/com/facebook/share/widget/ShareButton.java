package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.share.model.SharePhotoContent;

/**
 * Stand-in for the Facebook SDK's ShareButton (no Facebook service here). As in the SDK, a click
 * first runs the listener set with setOnClickListener and then shares the content set with
 * setShareContent; here the share is simply accepted and logged under the tag "ShareButton".
 */
public class ShareButton extends Button {

    private SharePhotoContent shareContent;
    private View.OnClickListener externalOnClickListener;

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Share");
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalOnClickListener != null) {
                    externalOnClickListener.onClick(v);
                }
                share();
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        externalOnClickListener = listener;
    }

    public void setShareContent(SharePhotoContent shareContent) {
        this.shareContent = shareContent;
    }

    private void share() {
        if (shareContent == null) {
            Log.i("ShareButton", "nothing to share");
        } else {
            Log.i("ShareButton", "shared " + shareContent.getPhotos().size() + " photo(s)");
        }
    }
}
