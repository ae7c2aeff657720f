// Stand-in for the Hyphenate (Easemob) helpdesk SDK (com.hyphenate): makes queue and visitor details.
package com.hyphenate.helpdesk.model;

public class ContentFactory {

    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo(queueName);
    }

    /** The real SDK takes an optional base object here; the app passes null. */
    public static VisitorInfo createVisitorInfo(Object base) {
        return new VisitorInfo();
    }
}
