package com.welnorex.cleanrobot.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the screens rest on: account checks, preference defaults, the map message queue. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    @Test
    public void accountIsEmailWithAtSignElseMobileNumber() {
        assertTrue(InputValidator.looksLikeEmail("a@b"));
        assertFalse(InputValidator.looksLikeEmail("13800138000"));
        assertTrue(InputValidator.isEmail("user.name@mail.example.com"));
        assertFalse(InputValidator.isEmail("user@example"));
        assertFalse(InputValidator.isEmail("a b@example.com"));
        assertTrue(InputValidator.isPhoneNumber("13800138000"));
        assertFalse(InputValidator.isPhoneNumber("1380013800"));
        assertFalse(InputValidator.isPhoneNumber("23800138000"));
    }

    @Test
    public void absentStringIsNullAndWritesGoToTheNamedFile() {
        assertNull(PrefsHelper.getString(RuntimeEnvironment.getApplication(), "appConfigue", "mobile"));
        PrefsHelper.saveValue(RuntimeEnvironment.getApplication(), "appConfigue", "ssid", "home");
        assertEquals("home", RuntimeEnvironment.getApplication().getSharedPreferences("appConfigue", 0).getString("ssid", null));
        PrefsHelper.setFlag(RuntimeEnvironment.getApplication(), "appConfigue", "isFirstDevice");
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("appConfigue", 0).getBoolean("isFirstDevice", true));
    }

    @Test
    public void queueTakesInOrderAndReturnsNullWhenInterrupted() {
        MessageQueue queue = new MessageQueue();
        for (String item : new String[]{"a", "b"}) {
            MessageNode node = new MessageNode(queue, item);
            queue.lock.lock();
            queue.tail.next = node;
            queue.tail = node;
            queue.count++;
            queue.notEmpty.signal();
            queue.lock.unlock();
        }
        assertEquals("a", queue.take());
        assertEquals("b", queue.take());
        Thread.currentThread().interrupt();
        assertNull(queue.take());
        assertTrue(Thread.interrupted());
    }
}
