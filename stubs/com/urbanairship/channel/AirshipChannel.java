// Stands in for the Airship SDK (com.urbanairship), which no registry here serves: a plain local
// stand-in that keeps its state in memory and delivers nothing over a network.
package com.urbanairship.channel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AirshipChannel {

    // The SDK gets its channel id from Airship's servers; here it is made on this device.
    private final String id = UUID.randomUUID().toString();
    private final Set<String> tags = new HashSet<>();

    /**
     * The id is never null here, while the SDK's getId returns null until Airship's servers have
     * created the channel.
     */
    public String getId() {
        return id;
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new HashSet<>(tags));
    }

    /**
     * Replaces all the channel's tags.
     */
    public synchronized void setTags(Set<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }
}
