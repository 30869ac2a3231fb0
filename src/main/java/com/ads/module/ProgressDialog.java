/*
 * Shows a dialog built from a caller-given layout and shows its message in the view with id
 * mopub_progress_dialog_message. The message view and root view are looked up in onCreate, so
 * updateMessage does nothing before then. A message gives the root its background; an empty
 * message hides the text and clears it.
 */
package com.ads.module;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

    private int layoutRes;
    private String message;
    private TextView messageView;
    private ViewGroup rootView;

    /**
     * A non-empty message makes the text visible and sets the root background. An empty one hides
     * the text and clears the background only while the text is showing, so nothing changes
     * otherwise.
     */
    private void updateMessage() {
        try {
            if (null == messageView) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
                if (null != rootView) {
                    rootView.setBackgroundResource(R.drawable.mopub_progress_dialog_bg);
                }
            } else if (messageView.isShown()) {
                messageView.setVisibility(View.GONE);
                if (null != rootView) {
                    rootView.setBackground(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * layoutRes should contain both looked-up ids; without them the views are null and
     * updateMessage skips them.
     */
    protected ProgressDialog(Context context, int layoutRes, String message) {
        super(context);
        this.layoutRes = layoutRes;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        messageView = findViewById(R.id.mopub_progress_dialog_message);
        rootView = findViewById(R.id.mopub_progress_dialog_root);
        // Runs after both lookups because it needs the views they fill.
        updateMessage();
    }
}
