/*
 * Each test builds its subject directly and checks only what shows from outside: return values,
 * logged lines, the view's reveal state or the order of recorded phases. Main-looper time is
 * advanced by hand through the Robolectric shadow, so the animation test fixes how far the
 * animator has run. The task test polls with Flow.waitFor until both tasks are FINISHED.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.callatra.callvoicechanger.Flow;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.pool.LogWriter;
import app.pool.ObjectPool;
import app.pool.SynchronizedObjectPool;
import app.reveal.RevealEndListener;
import app.reveal.RevealOverlayListener;
import app.reveal.ViewInvalidateListener;
import app.task.BackgroundTask;
import app.task.LoadRecordingsListener;
import savedstate.ExtendableSavedState;

/** The pools, LogWriter, ExtendableSavedState, the reveal listeners and BackgroundTask. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void poolsHandBackLastInFirstOutAndKeepTheirLimits() {
        // With a capacity of 2, the first two pushes fit and a third returns false instead of
        // throwing.
        ObjectPool<String> pool = new SynchronizedObjectPool<>(2);
        String a = "a", b = "b";
        assertTrue(pool.push(a));
        assertTrue(pool.push(b));
        assertFalse(pool.push("c"));
        assertSame(b, pool.pop());
        try {
            // a is still held in the pool, so pushing it again must throw IllegalStateException
            // rather than store a duplicate.
            pool.push(a);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(a, pool.pop());
        // An empty pool hands back null, not an exception.
        assertNull(pool.pop());
        try {
            new ObjectPool<String>(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void logWriterLogsEachLineAndSkipsEmptyOnes() throws Exception {
        LogWriter writer = new LogWriter("pool");
        // The assertion right after this shows one entry so far: a complete line is logged at
        // once, the empty line between is skipped, and the unterminated "two" waits. flush then
        // emits "two", and close emits "three".
        writer.write("one\n\ntwo");
        assertEquals(1, ShadowLog.getLogsForTag("pool").size());
        writer.flush();
        writer.write("three");
        writer.close();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pool")) {
            lines.add(item.msg);
        }
        assertEquals("[one, two, three]", lines.toString());
    }

    @Test
    public void savedStateKeepsEveryKeyAndBundleThroughAParcel() {
        // The parcel is written by hand in the layout createFromParcel reads: a null parcelable,
        // the count 2, the key array, then the bundles in key order.
        Parcel in = Parcel.obtain();
        in.writeParcelable(null, 0);
        in.writeInt(2);
        in.writeStringArray(new String[] {"first", "second"});
        Bundle first = new Bundle();
        first.putInt("n", 1);
        Bundle second = new Bundle();
        second.putString("s", "two");
        in.writeTypedArray(new Bundle[] {first, second}, 0);
        in.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        // Writing the state back and reading it again checks that writeToParcel produces the
        // layout createFromParcel expects.
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState back = ExtendableSavedState.CREATOR.createFromParcel(out);
        assertEquals(2, back.states.size());
        assertEquals(1, back.states.get("first").getInt("n"));
        assertEquals("two", back.states.get("second").getString("s"));
    }

    @Test
    public void revealListenersFollowTheAnimation() {
        // A one-element array, so the anonymous subclass can count invalidate calls.
        final int[] invalidated = {0};
        CircularRevealFrameLayout view = new CircularRevealFrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void invalidate() {
                invalidated[0]++;
                super.invalidate();
            }
        };
        // A 100 by 100 layout gives the fully revealed radius a known value.
        view.layout(0, 0, 100, 100);
        // Starts as a circle of radius 5 centred on the top-left corner (0, 0).
        view.setRevealInfo(new CircularRevealWidget.RevealInfo(0, 0, 5));
        ColorDrawable overlay = new ColorDrawable(0xff000000);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(100);
        animator.addListener(new RevealOverlayListener(null, view, overlay));
        animator.addListener(new RevealEndListener(null, view));
        animator.addUpdateListener(new ViewInvalidateListener(null, view));

        // start() calls onAnimationStart at once, so the overlay is already set before any time
        // passes.
        animator.start();
        assertSame(overlay, view.getCircularRevealOverlayDrawable());
        int before = invalidated[0];
        // 50 ms into the 100 ms animation, update frames have run, and each one invalidates the
        // view through ViewInvalidateListener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(invalidated[0] > before);
        // After another 100 ms the animation has ended. The end listeners have cleared the overlay
        // and the radius is hypot(100, 100) ≈ 141.42, the distance from (0, 0) to (100, 100).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(animator.isRunning());
        assertNull(view.getCircularRevealOverlayDrawable());
        // Float.MAX_VALUE means fully revealed: the radius reaches the furthest corner.
        assertEquals(Math.hypot(100, 100), view.getRevealInfo().radius, 0.01);
    }

    @Test
    public void backgroundTaskForwardsItsPhasesInOrder() throws Exception {
        final List<String> phases = new ArrayList<>();
        // Each phase records where it ran: onStarted with the current thread's name,
        // runInBackground whether it ran off the main looper, and onFinished after both.
        BackgroundTask task = new BackgroundTask(new LoadRecordingsListener() {
            @Override
            public void onStarted() {
                phases.add("started on " + Thread.currentThread().getName());
            }

            @Override
            public void runInBackground() {
                phases.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "background");
            }

            @Override
            public void onFinished() {
                phases.add("finished");
            }
        });
        task.execute();
        // A task with no listener must still reach FINISHED.
        BackgroundTask nothing = new BackgroundTask(null);
        nothing.execute();
        Flow.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED && nothing.getStatus() == AsyncTask.Status.FINISHED);
        // Expected order: started on the main thread, then the background step, then finished.
        assertEquals("[started on " + Looper.getMainLooper().getThread().getName() + ", background, finished]", phases.toString());
    }
}
