// Stand-in for the Hyphenate (Easemob) helpdesk SDK (com.hyphenate): the service queue (skill group) to talk to.
package com.hyphenate.helpdesk.model;

public class QueueIdentityInfo {
    private final String queueName;

    QueueIdentityInfo(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueName() {
        return queueName;
    }
}
