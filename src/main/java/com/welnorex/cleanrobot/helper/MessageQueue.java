package com.welnorex.cleanrobot.helper;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Linked queue of messages. Producers link a node at tail, count it and signal notEmpty, all
 * under lock; take() waits for a node and unlinks the first one.
 */
public final class MessageQueue {
    public final Lock lock = new ReentrantLock();
    public final Condition notEmpty = lock.newCondition();
    /** Sentinel: the first message is head.next. */
    MessageNode head;
    public MessageNode tail;
    public int count = 0;

    public MessageQueue() {
        head = tail = new MessageNode(this, null);
    }

    /**
     * Blocks until a message is there and returns it. Returns null when the waiting thread is
     * interrupted.
     */
    public Object take() {
        lock.lock();
        try {
            while (count == 0) {
                notEmpty.await();
            }
            MessageNode first = head.next;
            head.next = null;
            head = first;
            Object item = first.item;
            first.item = null;
            count--;
            return item;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } finally {
            lock.unlock();
        }
    }
}
