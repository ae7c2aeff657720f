// Stand-in for the Hyphenate (Easemob) helpdesk SDK (com.hyphenate): without the SDK's chat screen, the chat Intent
// is a plain ACTION_SEND of text to the customer service: EXTRA_SUBJECT = the title, EXTRA_TEXT = queue and visitor
// details; the IM number, queue and nick flag are also extras ("im_number", "queue", "show_user_nick").
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private VisitorInfo visitor;

    public IntentBuilder(Context context) {
        intent.setType("text/plain");
    }

    public IntentBuilder setServiceIMNumber(String imNumber) {
        intent.putExtra("im_number", imNumber);
        return this;
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        return this;
    }

    public IntentBuilder setScheduleQueue(QueueIdentityInfo queue) {
        intent.putExtra("queue", queue.getQueueName());
        return this;
    }

    public IntentBuilder setShowUserNick(boolean show) {
        intent.putExtra("show_user_nick", show);
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitor) {
        this.visitor = visitor;
        return this;
    }

    public Intent build() {
        String queue = intent.getStringExtra("queue");
        StringBuilder text = new StringBuilder(queue == null ? "" : queue);
        if (visitor != null && visitor.toString().length() > 0) {
            text.append(text.length() > 0 ? "\n" : "").append(visitor);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}
