/*
 * Watches the main looper through MessageDispatcher callbacks and turns each message start and end
 * into MessageRecords kept in a ring. Each record labels a span of time as idle, normal or block
 * and holds its wall and thread CPU time. handleMessageEvent runs for every event; it bumps a
 * 16-bit sequence and chooses, through recordMessage, which records to append. When debugging is
 * on, blockChecker runs on a separate DelayedMessageQueue thread every 300 ms. It compares that
 * sequence between polls, takes the main thread's stack when one message keeps running, and stores
 * its samples in snapshotPool. toJsonArray and buildRecord export the data.
 */
package anr;

import app.crash.config.CpuTimeUtils;
import app.crash.config.DelayedMessageQueue;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LooperMonitor {
    /**
     * Values written to MessageRecord.type and exported as the JSON "type" field.
     */
    private static final int TYPE_IDLE = 1;
    private static final int TYPE_NORMAL = 8;
    private static final int TYPE_BLOCK = 9;
    /**
     * Holds the current message between dispatches and labels idle records.
     */
    private static final String UNKNOWN_MESSAGE = "no message running";

    /**
     * When true, either constructor starts the poll thread even if haveDebug is false.
     */
    public static boolean debugEnabled = false;

    /**
     * These static accessors let the anonymous blockChecker and EventTracker reach this instance's
     * fields.
     */
    public static SnapshotPool getSnapshotPool(LooperMonitor monitor) {
        return monitor.snapshotPool;
    }

    public static boolean isMessageRunning(LooperMonitor monitor) {
        return monitor.messageRunning;
    }

    public static Runnable getBlockChecker(LooperMonitor monitor) {
        return monitor.blockChecker;
    }

    /**
     * Null unless the constructor took the debug path; only then is blockChecker ever posted.
     */
    public final DelayedMessageQueue looperThread;
    public SnapshotPool snapshotPool;
    public Listener listener = new Listener() {
    };
    /**
     * How many new same-sequence polls must pass between two stack captures.
     */
    public static int countThreshold = 2;
    /**
     * Null until startMonitoring runs.
     */
    public RecordBuffer recordBuffer;
    /**
     * Counts the messages finished since the last record: onEnd increments it and every
     * recordMessage sets it back to zero.
     */
    public int pendingCount = 0;
    public static int getSequence(LooperMonitor monitor) {
        return monitor.sequence;
    }

    /**
     * Written on the looper thread and read by the poll thread. It changes on every start and end
     * event and wraps within 0 to 65535.
     */
    public volatile int sequence = 0;
    /**
     * Overwritten by resetThresholds: sampleInterval becomes the record ring capacity, and
     * blockThreshold is the gap in ms that triggers a record.
     */
    public int sampleInterval = 100;
    public int blockThreshold = 200;
    public static DelayedMessageQueue getLooperThread(LooperMonitor monitor) {
        return monitor.looperThread;
    }

    public EventTracker messageCallback;
    /**
     * eventStartTime is where the not-yet-recorded span begins (the end of the last record);
     * eventEndTime is the time of the last start or end event. Both stay -1 until the first event.
     */
    public long eventStartTime = -1;
    public long eventEndTime = -1;
    /**
     * The looper thread id and its CPU-time baseline in ms, taken at the first event;
     * recordMessage moves cpuTime forward when it records CPU.
     */
    public int threadId = -1;
    public long cpuTime = -1;
    public String currentMessage;
    public String previousMessage;

    public static int getCountThreshold() {
        return countThreshold;
    }

    //卡顿检测的轮询任务
    public Runnable blockChecker = new Runnable() {
        /**
         * 连续轮询到同一消息序号的次数
         */
        public int sameCount = 0;
        // The value of sameCount at the last capture, so a new capture needs countThreshold more
        // unchanged polls.
        public int reportedCount = 0;
        public long lastChangeMillis;
        public int lastSequence = -1;
        // The uptime at which the previous run finished. Zero means no run has finished yet, which
        // blocks a capture on the first run.
        public long lastDispatchMillis = 0;

        @Override
        public void run() {
            // Example, with the sequence changing at t=0 and then frozen: at 300 sameCount is 1,
            // and at 600 it is 2 but only 600 ms have passed. At 900 it is 3 and 900 > 700, so the
            // stack is taken and reportedCount is 3. The next capture comes at sameCount 5.
            long start = SystemClock.uptimeMillis();
            SnapshotPool pool = getSnapshotPool(LooperMonitor.this);
            Snapshot snapshot = pool.obtain();
            if (lastSequence == getSequence(LooperMonitor.this)) {
                sameCount++;
            } else {
                sameCount = 0;
                reportedCount = 0;
                lastChangeMillis = start;
            }
            lastSequence = getSequence(LooperMonitor.this);

            //同一消息持续多次轮询且超过700ms时，抓取主线程堆栈
            if (sameCount > 0 && sameCount - reportedCount >= getCountThreshold()
                    && lastDispatchMillis != 0 && start - lastChangeMillis > 700
                    && isMessageRunning(LooperMonitor.this)) {
                snapshot.stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                reportedCount = sameCount;
            }

            //记录本次轮询的状态与耗时
            snapshot.inMessage = isMessageRunning(LooperMonitor.this);
            // This is how late this run started past its 300 ms schedule, which measures how busy
            // the poll thread was.
            snapshot.idleTime = start - lastDispatchMillis - 300;
            snapshot.startTime = start;
            lastDispatchMillis = SystemClock.uptimeMillis();
            snapshot.duration = lastDispatchMillis - start;
            snapshot.sequence = getSequence(LooperMonitor.this);
            // Reposts itself before the snapshot is stored, so polling goes on every 300 ms.
            getLooperThread(LooperMonitor.this).postDelayed(getBlockChecker(LooperMonitor.this), 300);
            // recycle keeps the snapshot in the pool's ring as history; it is not freed.
            getSnapshotPool(LooperMonitor.this).recycle(snapshot);

        }
    };

    public volatile boolean started = false;
    /**
     * Cleared at each event and set whenever a record is written.
     */
    public boolean recording = false;

    //当前是否在消息分发中
    public volatile boolean messageRunning = false;

    public static void dispatchEvent(LooperMonitor monitor, boolean isStart, long messageAt) {
        monitor.handleMessageEvent(isStart, messageAt);
    }

    public static int incrementPendingCount(LooperMonitor monitor) {
        return monitor.pendingCount++;
    }

    public static String setCurrentMessage(LooperMonitor monitor, String message) {
        monitor.currentMessage = message;
        return message;
    }

    public static String getCurrentMessage(LooperMonitor monitor) {
        return monitor.currentMessage;
    }

    public static String setPreviousMessage(LooperMonitor monitor, String previousMessage) {
        monitor.previousMessage = previousMessage;
        return previousMessage;
    }

    public static boolean setMessageRunning(LooperMonitor looperMonitor, boolean running) {
        looperMonitor.messageRunning = running;
        return running;
    }

    /**
     * Called by startMonitoring before the record ring is sized from sampleInterval.
     */
    public final void resetThresholds() {
        sampleInterval = 100;
        blockThreshold = 300;
    }

    /**
     * Returns 0 for an unset thread id (-1) or when CpuTimeUtils throws, so buildRecord never
     * fails here.
     */
    public static long cpuTimeOf(int threadId) {
        if (threadId < 0) {
            return 0;
        }

        try {
            return CpuTimeUtils.cpuTimeOf(threadId);
        } catch (Throwable e) {
            return 0;
        }
    }

    public interface Listener {
    }


    /**
     * One poll result, which stays in the pool ring until it is overwritten.
     */
    public static class Snapshot {

        public boolean inMessage;
        public long duration;
        public long idleTime;
        public long startTime;
        public StackTraceElement[] stackTrace;
        public int sequence;

        public Snapshot() {
        }

        /**
         * Runs on a snapshot evicted from a full ring before obtain hands it out again.
         */
        public void reset() {
            duration = -1;
            idleTime = -1;
            startTime = -1;
            stackTrace = null;
            sequence = -1;
        }
    }


    /**
     * 快照对象池
     */

    public static class SnapshotPool {
        /**
         * A fixed-size ring. Until it is full, items grow; after that, the slot at nextIndex is
         * replaced and the evicted snapshot becomes the spare.
         */
        public final List<Snapshot> items;
        public final int capacity;
        public int nextIndex = 0;
        public Snapshot spare;

        public SnapshotPool(int capacity) {
            this.capacity = capacity;
            this.items = new ArrayList<>(capacity);
        }

        /**
         * Reuses the last evicted snapshot when there is one, so a full ring allocates nothing
         * new.
         */
        public Snapshot obtain() {
            Snapshot s;
            if (spare != null) {
                s = spare;
                spare = null;
            } else {
                s = new Snapshot();
            }
            return s;
        }

        /**
         * With capacity 2, adding A, B and C gives items [C, B] with nextIndex 1; A is reset and
         * becomes the spare.
         */
        public void recycle(Snapshot snapshot) {
            int newNextIndex;
            if (items.size() < capacity) {
                items.add(snapshot);
                newNextIndex = items.size();
            } else {
                nextIndex %= capacity;
                Snapshot item = items.set(nextIndex, snapshot);
                item.reset();
                spare = item;
                newNextIndex = nextIndex + 1;
            }
            nextIndex = newNextIndex;
        }

    }


    /**
     * One recorded span of the looper timeline, from startTime to endTime, covering count finished
     * messages.
     */
    public static class MessageRecord {
        public int type;
        public String message;
        public String previousMessage;
        public long cpuDuration;
        public long duration;
        public int count;
        public long startTime;
        public long endTime;
        public long previousTime;
        public String blockUuid;

        public void reset() {
            type = -1;
            count = -1;
            duration = -1;
            message = null;
            blockUuid = null;
            previousMessage = null;
        }

        /**
         * Writes the simplified message name. The count appears under both "count" and
         * "messageCount", and lastDuration is the time from the event before the span to its end.
         * On a JSONException it returns what was built so far.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("msg", simplifyMessage(message));
                json.put("cpuDuration", cpuDuration);
                json.put("duration", duration);
                json.put("type", type);
                json.put("count", count);
                json.put("messageCount", count);
                json.put("lastDuration", endTime - previousTime);
                json.put("start", startTime);
                json.put("end", endTime);
                putExtras(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        public final void putExtras(JSONObject json) throws JSONException {
            json.put("block_uuid", blockUuid);
            json.put("sblock_uuid", blockUuid);
            json.put("belong_frame", false);
        }

    }


    /**
     * The same ring scheme as SnapshotPool, used for MessageRecords.
     */
    public static class RecordBuffer {
        public List<MessageRecord> items = new ArrayList<>();
        public int capacity;
        public int nextIndex = 0;
        public MessageRecord spare;

        public RecordBuffer(int buffer) {
            this.capacity = buffer;
        }

        /**
         * A reused spare was reset by add, and recordMessage fills in every field it exports.
         */
        public MessageRecord obtain(int type) {
            MessageRecord s;
            if (spare != null) {
                s = spare;
                s.type = type;
                spare = null;
            } else {
                s = new MessageRecord();
                s.type = type;
            }
            return s;
        }


        public void add(MessageRecord messageRecord) {
            int newNextIndex;
            if (items.size() < capacity) {
                items.add(messageRecord);
                newNextIndex = items.size();
            } else {
                nextIndex %= capacity;
                MessageRecord item = items.set(nextIndex, messageRecord);
                item.reset();
                spare = item;
                newNextIndex = nextIndex + 1;
            }
            nextIndex = newNextIndex;
        }

        /**
         * Returns the records oldest first. With capacity 3, after adding A, B, C and D, items are
         * [D, B, C] and nextIndex is 1, so it returns B, C, D. When the ring is exactly full,
         * nextIndex equals capacity and it returns the items in order.
         */
        public List<MessageRecord> snapshot() {
            List<MessageRecord> data = new ArrayList<>();
            if (items.size() == capacity) {
                for (int index = nextIndex; index < items.size(); index++) {
                    data.add(items.get(index));
                }
                for (int index = 0; index < nextIndex; index++) {
                    data.add(items.get(index));
                }
            } else {
                for (int index = 0; index < items.size(); index++) {
                    data.add(items.get(index));
                }
            }
            return data;
        }
    }


    public static String simplifyMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "unknown message";
        }
        String tail = "";
        String head = message;
        try {
            String[] array = message.split(":");
            if (array.length == 2) {
                tail = array[1];
            }
            if (message.contains("{") && message.contains("}")) {
                head = message.split("\\{")[0];
                try {
                    // When "}" is the last character, as in "a{b}", index 1 is out of range and
                    // only the head "a" is returned.
                    message = head + message.split("\\}")[1];
                } catch (Throwable t) {
                    return head;
                }
            }
            if (message.contains("@")) {
                array = message.split("@");
                if (array.length > 1) {
                    message = array[0];
                }
            }
            // Text ending in " null" keeps its parentheses.
            if (message.contains("(") && message.contains(")") && !message.endsWith(" null")) {
                array = message.split("\\(");
                if (array.length > 1) {
                    message = array[1];
                }
                message = message.replace(")", "");
            }
            if (message.startsWith(" ")) {
                message = message.replace(" ", "");
            }
            return message + tail;
        } catch (Throwable t) {
            // ignored.
        }
        return head;
    }

    /**
     * 记录一个Message
     */
    public MessageRecord buildRecord(long end) {
        // Builds a fresh record for the still-open span ending at end; nothing is added to
        // recordBuffer and no state changes.
        MessageRecord messageRecord = new MessageRecord();
        messageRecord.message = currentMessage;
        messageRecord.previousMessage = previousMessage;
        messageRecord.duration = end - eventEndTime;
        messageRecord.cpuDuration = cpuTimeOf(threadId) - cpuTime;
        messageRecord.count = pendingCount;
        return messageRecord;
    }

    /**
     * capacity is not read here; the snapshot pool is fixed at 300 entries.
     */
    public LooperMonitor(int capacity, boolean haveDebug) {
        if (haveDebug || debugEnabled) {
            looperThread = new DelayedMessageQueue("looper_monitor");
            looperThread.start();
            snapshotPool = new SnapshotPool(300);
            looperThread.postDelayed(blockChecker, 300);
        } else {
            looperThread = null;
        }
    }

    public LooperMonitor(int capacity) {
        this(capacity, false);
    }

    /**
     * start tracing.
     */
    public void startMonitoring() {
        // The started flag makes later calls do nothing, so callbacks are registered only once.
        if (started) {
            return;
        }
        started = true;
        resetThresholds();

        //Use a record list to store each looper message.
        recordBuffer = new RecordBuffer(sampleInterval);

        //hook looper message
        messageCallback = new EventTracker() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public void onStart(String message) {
                setMessageRunning(LooperMonitor.this, true);
                setCurrentMessage(LooperMonitor.this, message);
                super.onStart(message);
                dispatchEvent(LooperMonitor.this, true, lastStartMillis);
            }

            @Override
            public void onEnd(String message) {
                // The count is increased before the event is handled, so a finished message counts
                // toward the record this event may write; the name then moves to previousMessage.
                super.onEnd(message);
                incrementPendingCount(LooperMonitor.this);
                dispatchEvent(LooperMonitor.this, false, lastStartMillis);
                setPreviousMessage(LooperMonitor.this, getCurrentMessage(LooperMonitor.this));
                setCurrentMessage(LooperMonitor.this, UNKNOWN_MESSAGE);
                setMessageRunning(LooperMonitor.this, false);
            }
        };
        // The printer must be installed before the callback can receive any events.
        MessageDispatcher.init();
        MessageDispatcher.addCallback(messageCallback);
        Tracker.start(Tracker.getConfig());
    }

    public final void recordWithCpuTime(int type, long msgEndTime, String message) {
        recordMessage(type, msgEndTime, message, true);
    }

    /**
     * Appends a record from eventStartTime to msgEndTime. Then it moves eventStartTime to
     * msgEndTime and sets pendingCount to zero, so consecutive records cover the timeline without
     * gaps. Without CPU, cpuDuration is -1 and the baseline stays put, so the next CPU record
     * includes that time.
     */
    public final void recordMessage(int type, long msgEndTime, String message, boolean recordCpu) {
        recording = true;
        MessageRecord record = recordBuffer.obtain(type);
        long wallDuration = msgEndTime - eventStartTime;
        record.duration = wallDuration;
        if (recordCpu) {
            long cpuTimeNow = SystemClock.currentThreadTimeMillis();
            record.cpuDuration = cpuTimeNow - cpuTime;
            cpuTime = cpuTimeNow;
        } else {
            record.cpuDuration = -1;
        }
        record.count = pendingCount;
        record.message = message;
        record.previousMessage = previousMessage;
        record.startTime = eventStartTime;
        record.endTime = msgEndTime;
        record.previousTime = eventEndTime;
        recordBuffer.add(record);
        pendingCount = 0;
        eventStartTime = msgEndTime;
    }

    /**
     * Example with threshold 300: eventStartTime is 1000, eventEndTime is 1250 and pendingCount is
     * 3 when a message starts at 1700. Both gaps (700 and 450) are over 300, so it writes BLOCK
     * 1000–1250 with count 3, then IDLE 1250–1700 with count 0.
     */
    public final void handleMessageEvent(boolean start, long messageAt) {
        sequence++;
        sequence = sequence & 0xFFFF;
        recording = false;
        // The first event sets up the timestamps and the CPU baseline, so the first gaps are zero.
        if (eventStartTime < 0) {
            eventStartTime = messageAt;
        }
        if (eventEndTime < 0) {
            eventEndTime = messageAt;
        }
        if (threadId < 0) {
            threadId = android.os.Process.myTid();
            cpuTime = SystemClock.currentThreadTimeMillis();
        }
        //距上次记录与上次事件的间隔都超过阈值
        long finishIntervalStartTime = messageAt - eventStartTime;
        if (finishIntervalStartTime > blockThreshold
                && messageAt - eventEndTime > blockThreshold) {
            int count = pendingCount;
            if (start) {
                if (count == 0) {
                    recordWithCpuTime(TYPE_IDLE, messageAt, UNKNOWN_MESSAGE);
                } else {
                    recordWithCpuTime(TYPE_BLOCK, eventEndTime, previousMessage);
                    recordMessage(TYPE_IDLE, messageAt, UNKNOWN_MESSAGE, false);
                }
            } else {
                if (count == 0) {
                    recordMessage(TYPE_NORMAL, messageAt, currentMessage, true);
                } else {
                    recordMessage(TYPE_BLOCK, eventEndTime, previousMessage, false);
                    recordMessage(TYPE_NORMAL, messageAt, currentMessage, true);
                }
            }
        } else {
            // Only the span since the last record is long, so the messages inside it are folded
            // into one BLOCK record ending now.
            if (finishIntervalStartTime > blockThreshold) {
                recordWithCpuTime(TYPE_BLOCK, messageAt, currentMessage);
            }
        }
        eventEndTime = messageAt;
    }

    public void start() {
        startMonitoring();
    }

    /**
     * Numbers the records from 1, oldest first, and skips null entries without using an id. Before
     * startMonitoring, recordBuffer is null and the exception is caught, so the array comes back
     * empty.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        try {
            List<MessageRecord> recordList = recordBuffer.snapshot();
            if (recordList == null) {
                return array;
            }
            int index = 0;
            for (MessageRecord record : recordList) {
                if (record == null) {
                    continue;
                }
                index++;
                JSONObject obj = record.toJson().put("id", index);
                array.put(obj);
            }
        } catch (Throwable t) {
            //ignored.
        }
        return array;
    }
}
