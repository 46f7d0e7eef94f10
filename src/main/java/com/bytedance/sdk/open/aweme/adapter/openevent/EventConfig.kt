package com.bytedance.sdk.open.aweme.adapter.openevent

class EventConfig(
    /**
     * Failed sends after which a pack event is deleted; below 1 counts as 1.
     */
    val maxFailCount: Int
)
