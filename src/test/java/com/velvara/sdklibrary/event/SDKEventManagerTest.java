/*
 * Exercises SDKEventManager's listener map while it is being changed. One test has listeners that
 * remove themselves or register others during distribute(). The other registers listeners from
 * several threads at once and checks that distribute() reaches each of them.
 */
package com.velvara.sdklibrary.event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

public class SDKEventManagerTest {

    @Test
    public void aListenerMayRemoveItselfOrAddAnotherWhileAnEventIsSent() {
        // The shared singleton, so the test removes its own listeners at the end.
        SDKEventManager events = SDKEventManager.instance();
        List<String> heard = new ArrayList<>();
        events.addEventListener("once", event -> {
            heard.add("once " + event.getmEventType());
            events.removeEventListener("once");
        });
        // Registers "added" during the first event. The counts show it hears only the second
        // event, because a listener added during distribute() joins from the next one.
        events.addEventListener("adder", event -> {
            heard.add("adder " + event.getmEventType());
            events.addEventListener("added", e -> heard.add("added " + e.getmEventType()));
        });
        events.distribute(new SDKEvent<>("first", null));
        events.distribute(new SDKEvent<>("second", null));
        // "first" reaches "once" and "adder": 2. "second" reaches "adder" and "added", since
        // "once" removed itself: 2.
        assertEquals(2, heard.stream().filter(h -> h.endsWith("first")).count());
        assertEquals(2, heard.stream().filter(h -> h.endsWith("second")).count());
        // Removes what the test left, so later tests on the singleton don't hear these listeners.
        events.removeEventListener("adder");
        events.removeEventListener("added");
    }

    @Test
    public void listenersAddedFromSeveralThreadsAtOnceAllHearTheEvent() throws InterruptedException {
        SDKEventManager events = SDKEventManager.instance();
        AtomicInteger heard = new AtomicInteger();
        // 4 threads × 50000 distinct keys = 200000 listeners.
        Thread[] threads = new Thread[4];
        // The latch holds every thread until all have started, so their additions overlap.
        CountDownLatch start = new CountDownLatch(1);
        for (int t = 0; t < threads.length; t++) {
            String prefix = "thread" + t + "-";
            threads[t] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int i = 0; i < 50000; i++) {
                    events.addEventListener(prefix + i, e -> heard.incrementAndGet());
                }
            });
        }
        for (Thread thread : threads) {
            thread.start();
        }
        start.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        // Called after every thread has joined, so every addition has happened and each listener
        // should be counted once.
        events.distribute(new SDKEvent<>("count", null));
        assertEquals(200000, heard.get());
    }
}
