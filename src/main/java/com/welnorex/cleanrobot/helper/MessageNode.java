/*
 * Linked through next; take() clears item when the node becomes the queue's sentinel head.
 */
package com.welnorex.cleanrobot.helper;

/**
 * One entry of a MessageQueue.
 */
public final class MessageNode {
    final MessageQueue owner;
    public Object item;
    public MessageNode next;

    public MessageNode(MessageQueue owner, Object item) {
        this.owner = owner;
        this.item = item;
    }
}
