/*
 * Collects sensor samples pushed through the Observer callback and turns them into a compact
 * orientation fingerprint. update appends each sample to a shared list, reports readiness once a
 * sample threshold is passed, and at 128 samples stops listening and queues computeFingerprint on
 * a single background thread. computeFingerprint converts gravity and geomagnetic readings into
 * azimuth, pitch and roll series plus per-sample time gaps, then encodes each series with
 * DctEncoding. getResult waits for the queued task or computes directly, and an AtomicBoolean
 * keeps two computations from running at once.
 */
package com.lormeto.cyfsecurity;

import android.app.Application;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Pair;

import com.lormeto.cyfsecurity.dct.DctEncoding;
import com.lormeto.cyfsecurity.dct.Util;
import com.lormeto.cyfsecurity.util.Log;
import com.lormeto.cyfsecurity.util.Triplet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationCollector implements Observer {

    /**
     * Baseline for the first sample's time delta; set again by reset.
     */
    private long startTime; // in millis
    static {
        // Runs once at class load, so logTag and the messages are already set when the constructor
        // logs.
        decodeStrings(false);
    }
    /**
     * Returned for too few samples, failures and null results; its zero duration and zero count
     * mark it as carrying no data.
     */
    private static final Triplet emptyResult = new Triplet<>(new Pair("", ""), 0L,  0L);
    /**
     * Appended by update and copied by computeFingerprint, both under a lock on this list; update
     * stops adding once it holds 128 entries.
     */
    private final ArrayList<SensorSample> samples = new ArrayList<>();
    private final ManagerInitCallback callback;
    private boolean attached;
    /**
     * Never cleared, not even by reset, so onInitSucceeded fires at most once per collector.
     */
    private boolean thresholdReached;
    /**
     * Index and raw time delta of each gap sample; the LinkedHashSet keeps insertion order and
     * drops duplicate pairs, and iteration must hold the set's lock, as serializeMotionPairs does.
     */
    private final Set<Pair<Integer, Long>> motionPairs = Collections.synchronizedSet(new LinkedHashSet<>());
    private final SensorSource sensorSource;
    /**
     * A single thread, so submitted fingerprint tasks run one after another.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicBoolean computing = new AtomicBoolean(false);
    /**
     * Latest submitted task; replaced only after it finishes or is cancelled.
     */
    private Future pendingTask;
    static String logTag;

    /**
     * Wraps computeFingerprint so it can run on the executor and its result can be read through
     * pendingTask.
     */
    class FingerprintTask implements Callable<Triplet<Pair<String, String>, Long, Long>> {
        @Override
        public Triplet<Pair<String, String>, Long, Long> call() {
            return computeFingerprint();
        }
    }

    /**
     * Takes the time baseline and creates the SensorSource with the same callback; no samples
     * arrive until attach subscribes.
     */
    public OrientationCollector(Application application, ManagerInitCallback callback) {
        Log.debug(logTag, startMessage);
        startTime = SystemClock.uptimeMillis();
        sensorSource = new SensorSource(application, callback);
        this.callback = callback;
    }

    /**
     * Returns emptyResult for fewer than two samples and null when another computation already
     * holds the flag; otherwise a Triplet of (orientation codes, motion code), the sum of the
     * three orientation encodings' Long parts, and N.
     */
    private Triplet<Pair<String, String>, Long, Long> computeFingerprint() {
        if (samples == null || samples.size() <= 1) {
            return emptyResult;
        }

        ArrayList<SensorSample> snapshot;
        // Copying under the lock lets update keep adding samples while the loop works on a fixed
        // list.
        synchronized (samples) {
            snapshot = new ArrayList<>(samples);
        }
        // Only one computation at a time; the null return tells getResult to wait on the pending
        // task instead.
        if (!computing.compareAndSet(false, true)) {
            return null;
        }
        try {
            long startT = SystemClock.uptimeMillis();
            // Only the first N samples go into the arrays, where N comes from Util.highestBit of
            // the count.
            int N = (int) Util.highestBit(snapshot.size()); // number of samples encoded

            float[] azimuths = new float[N];
            float[] pitches = new float[N];
            float[] rolls = new float[N];
            float[] motion = new float[N];

            // Both buffer lengths are computed from CYFIntegrityChecker key fields and must stay
            // lengths that SensorManager.getRotationMatrix accepts.
            float[] rotationMatrix = new float[CYFIntegrityChecker.matrixSizeKey >>> 24 & 0xff ^ 0xa3];
            int key = CYFIntegrityChecker.inclinationKey & 0xff;
            float[] inclinationMatrix = new float[~key * 2 + ((key | 0xffffff56) - ~(key | 0xa9) * 3) - 169];
            float[] orientations = new float[3];

            // The first sample's delta is measured from startTime; later ones from the previous
            // sample.
            long prevTimestamp = startTime;
            int index = 0;
            for (SensorSample sample : snapshot) {
                // getRotationMatrix returns false when the readings give no usable matrix; that
                // slot is then zero-filled, but the index still advances.
                if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, sample.getGravity(), sample.getGeomagnetic())) {
                    SensorManager.getOrientation(rotationMatrix, orientations);
                    // getOrientation gives radians; azimuth is negated and wrapped into degrees
                    // from 0 up to 360, e.g. a raw 30° becomes -30 and then 330.
                    float az = (float) Math.toDegrees(orientations[0]) * -1;
                    if(!(az >= 0)){az += 360;}
                    // Pitch is negated too, while roll keeps its sign.
                    float pi = (float) Math.toDegrees(orientations[1]) * -1;
                    float ro = (float) Math.toDegrees(orientations[2]);

                    azimuths[index] = az;
                    pitches[index] = pi;
                    rolls[index] = ro;

                    // Clamped at zero, so a timestamp earlier than the previous one gives 0 rather
                    // than a negative motion value.
                    long d = Math.max(0L, sample.getTimestamp() - prevTimestamp);
                    // For a gap sample after the first, motion takes the sample's own interval,
                    // and the raw delta is kept with its index in motionPairs.
                    if(sample.hasGap() && index != 0){
                        d = Math.max(0L, sample.getInterval());
                        motionPairs.add(new Pair<>(index, sample.getTimestamp() - prevTimestamp));
                    }

                    motion[index] = (float)d;
                } else {
                    azimuths[index] = 0.f;
                    pitches[index] = 0.f;
                    rolls[index] = 0.f;
                    motion[index] = 0.f;
                }
                // Advances even for failed samples, so each delta spans exactly one sample.
                prevTimestamp = sample.getTimestamp();
                index++;
                // Stops once N slots are filled; any remaining samples are ignored.
                if (N <= index) {
                    break;
                }
            }

            Pair<String, Long> a = DctEncoding.encode(azimuths);
            Pair<String, Long> p = DctEncoding.encode(pitches);
            Pair<String, Long> r = DctEncoding.encode(rolls);
            // Motion is encoded with a zero threshold, separately from the angle series.
            Pair<String, Long> m = DctEncoding.encodeWithThreshold(motion, 0.f);

            // First part joins the azimuth, pitch and roll codes in that order; the motion code
            // stays apart.
            Pair<String, String> features = new Pair<>(a.first + "" + p.first + "" + r.first, m.first);
            long durationMillis = (a.second + p.second + r.second);

            long endT = SystemClock.uptimeMillis();

            Log.debug(logTag, sampleCountMessage + N + "" + snapshot.size());
            Log.debug(logTag, timingMessage + (endT - startT) + timingSuffix);

            return new Triplet<>(features, durationMillis, (long)N);

        } catch (Exception e) {
            // Any failure is logged and reported, and after the finally block emptyResult is
            // returned.
            Log.warn(logTag, computeErrorMessage, e);
            ExceptionReporter.recordException(e);
        }
        finally {
            // Clears the flag on every exit, including the normal return, so later calls are not
            // locked out.
            computing.set(false);
        }
        return emptyResult;
    }

    static String computeErrorMessage;

    /**
     * Submits a new task only when none exists or the previous one is done or cancelled, so a
     * running task is never duplicated; submission errors are only logged.
     */
    private void scheduleComputation() {
        try{if (pendingTask != null && (pendingTask.isCancelled() || pendingTask.isDone())) {
                pendingTask = executor.submit(new FingerprintTask());
            } else if (pendingTask == null) {
                pendingTask = executor.submit(new FingerprintTask());
            }
        }
        catch (Exception e){
            Log.error(logTag, scheduleErrorMessage, e);
        }
    }

    // Initializes the static message strings.
    static void decodeStrings(boolean flag) {
        // Each message comes from StringDecoder with an index derived from a CYFIntegrityChecker
        // key field or a constant.
        int i = CYFIntegrityChecker.resultErrorKey & 0xffff;
        getErrorMessage = StringDecoder.decodeFirst("",
                (i | 0xffffb24b) - ~(i | 0x4db4) * 3 + ~i * 2 - 19892);
        serializeErrorMessage = StringDecoder.decodeSecond("",
                CYFIntegrityChecker.serializeKey & 0xffff ^ 0xbc09);
        computeErrorMessage = StringDecoder.decodeThird("",
                CYFIntegrityChecker.errorKey >>> 16 & 0xffff ^ 0x3c1c);
        updateErrorMessage = StringDecoder.decodeFourth("",
                CYFIntegrityChecker.inclinationKey >>> 16 & 0xffff ^ 0xa026);
        futureErrorPrefix = StringDecoder.decodeFirst("",
                0);
        startMessage = StringDecoder.decodeSecond("",
                CYFIntegrityChecker.startKey >>> 16 & 0xffff ^ 0x6361);
        attachErrorMessage = StringDecoder.decodeThird("",
                200);
        detachErrorMessage = StringDecoder.decodeFourth("",
                CYFIntegrityChecker.errorKey >>> 16 & 0xffff ^ 0x3fa0);
        sampleCountMessage = StringDecoder.decodeFirst("", 36);
        timingMessage = StringDecoder.decodeSecond("",
                224);
        nullResultMessage = StringDecoder.decodeThird("",
                CYFIntegrityChecker.emptyResultKey & 0xffff ^ 0x17b5);
        attachFailedMessage = StringDecoder.decodeFourth("",
                832);
        logTag = StringDecoder.decodeFirst("", CYFIntegrityChecker.tagKey & 0xffff ^ 0xcf9e);
        timingSuffix = StringDecoder.decodeSecond("", 251);
        scheduleErrorMessage = StringDecoder.decodeThird("", 304);
    }

    /**
     * Interrupts an unfinished task and drops the reference, so the next scheduleComputation
     * submits a fresh one.
     */
    private void cancelPending(){
        if (pendingTask != null) {
            if (!pendingTask.isCancelled() && !pendingTask.isDone()) {
                pendingTask.cancel(true);
            }
            pendingTask = null;
        }
    }

    /**
     * Writes each pair's index and delta in insertion order while holding the set's lock, trims
     * the last character, and returns an empty string on failure.
     */
    public String serializeMotionPairs(){
        try {
            StringBuilder sb = new StringBuilder();
            synchronized (motionPairs) {
                for (Pair<Integer, Long> t : motionPairs) {
                    sb.append(t.first).append("");
                    sb.append(t.second).append("");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        catch (Exception e) {
            Log.error(logTag, serializeErrorMessage, e);
            ExceptionReporter.recordException(e);
            return "";
        }
    }

    static String serializeErrorMessage;

    /**
     * Clears motionPairs, waits on any pending task, computes directly if that gave nothing, and
     * waits again if the direct call returned null because the task was still computing; a null
     * result becomes emptyResult, so this never returns null.
     */
    public Triplet<Pair<String, String>, Long, Long> getResult(){
        Triplet<Pair<String, String>, Long, Long> result = null;
        motionPairs.clear();

        try{
            if(pendingTask != null) {
                try {
                    result = (Triplet<Pair<String, String>, Long, Long>) pendingTask.get();
                } catch (InterruptedException | ExecutionException e) {
                    Log.warn(logTag, futureErrorPrefix + e.getMessage());
                }
            }
            if (result == null) {
                result = computeFingerprint();
            }
            if (result == null && pendingTask != null){
                try {
                    result = (Triplet<Pair<String, String>, Long, Long>) pendingTask.get();
                } catch (InterruptedException | ExecutionException e) {
                    Log.warn(logTag, futureErrorPrefix + e.getMessage());
                }
            }
        }
        catch (Exception e) {
            Log.error(logTag, getErrorMessage, e);
            ExceptionReporter.recordException(e);
        }

        if (result == null) {
            Log.warn(logTag, nullResultMessage);
            result = emptyResult;
        }
        return result;
    }

    static String futureErrorPrefix;

    public long getSampleCount(){
        return samples.size();
    }

    public boolean isAttached() {
        return this.attached;
    }

    public boolean isSensorAvailable () {
        return this.sensorSource.isAvailable();
    }

    /**
     * Starts a new baseline and drops samples, pending work and gaps; attached and
     * thresholdReached stay as they are.
     */
    public void reset(){
        startTime = SystemClock.uptimeMillis();
        samples.clear();
        cancelPending();
        motionPairs.clear();
    }

    /**
     * Does nothing while the buffer is full or a computation runs; the observer is registered only
     * after the source starts.
     */
    public void attach () {
        if (this.samples.size() >= 128 || computing.get()) {
            return;
        }
        try {
            if (!this.sensorSource.start()) {
                Log.error(logTag, attachFailedMessage);
                return;
            }
            this.attached = true;
            this.sensorSource.addObserver(OrientationCollector.this);
        } catch (Exception e) {
            Log.error(logTag, attachErrorMessage, e);
            ExceptionReporter.recordException(e);
        }
    }

    /**
     * Observers are removed even when stop fails; the attached flag is left unchanged.
     */
    public void detach () {
        try {
            sensorSource.stop();
        }
        catch (Exception e) {
            Log.warn(logTag, detachErrorMessage, e);
        }
        sensorSource.deleteObservers();
    }

    static String detachErrorMessage;

    public boolean isThresholdReached(){
        return thresholdReached;
    }

    /**
     * The threshold is checked before adding, so with 32 the callback fires when the 33rd sample
     * arrives and the count is already 32.
     */
    @Override
    public void update(Observable observable, Object object) {
        try {
            if (object == null) {
                return;
            }
            // At 128 samples the new sample is dropped; the monitor flushes, listening stops and
            // the fingerprint is queued.
            if (this.samples.size() >= 128) {
                CYFMonitor.getInstance().flushSamples();
                detach();
                scheduleComputation();
                return;
            }
            final int SAMPLE_THRESHOLD = (CYFMonitor.getInstance().isLowPowerMode()
                    ? 16
                    : 32);

            if (this.samples.size() >= SAMPLE_THRESHOLD && !thresholdReached) {
                thresholdReached = true;
                this.callback.onInitSucceeded();
            }
            // An object that is not a SensorSample throws here and is caught, logged and reported
            // below.
            final SensorSample sample = (SensorSample) object;
            synchronized (this.samples) {
                this.samples.add(sample);
            }
        }
        catch (Exception e) {
            Log.warn(logTag, updateErrorMessage, e);
            ExceptionReporter.recordException(e);
        }
    }

    static java.lang.String getErrorMessage;
    static java.lang.String startMessage;
    static java.lang.String attachErrorMessage;
    static java.lang.String scheduleErrorMessage;
    static java.lang.String sampleCountMessage;
    static java.lang.String timingSuffix;
    static java.lang.String timingMessage;
    static java.lang.String nullResultMessage;
    static java.lang.String updateErrorMessage;
    static java.lang.String attachFailedMessage;

}
