/*
 * Replaces the main looper's message-logging Printer with a PrinterWrapper that passes every log
 * line to a list of printers. The list starts with the printer that was installed before, read by
 * reflection. Printers added later are queued and join only when a dispatch starts, and queued
 * removals take effect only after a dispatch ends, so each printer sees whole start/end pairs.
 * init must run before addPrinter, because addPrinter reads the wrapper that init creates.
 */
package anr;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 用PrinterWrapper代替主线程Looper原有的printer,
 * 原有的printer通过反射取得并由PrinterWrapper继续分发
 */
public abstract class LooperPrinterUtils {


    /**
     * 代理Printer
     */
    public static PrinterWrapper wrapper;

    /**
     * 是否初始化
     */
    public static boolean initialized = false;
    public static Printer originalPrinter;
    public static int maxPrinters = 5;

    /**
     * 初始化
     * 利用反射获得 android.os.Looper 的源码里的 Printer mLogging,然后用自己的printer 替换他
     */
    public static void init() {
        // Guarded so a second call does not wrap the wrapper.
        if (initialized) {
            return;
        }
        initialized = true;
        wrapper = new PrinterWrapper();
        Printer original = getLogPrinter();
        originalPrinter = original;
        // If reflection fails, the wrapper starts with no original printer and that earlier
        // logging stops.
        if (original != null) {
            wrapper.printers.add(original);
        }
        Looper.getMainLooper().setMessageLogging(wrapper);
    }

    /**
     * 为了支持多个printer,这里的实现会变复杂
     * 添加printer时,将printer添加到一个pending队列
     * 在下一条消息开始分发时,将pending队列中的printer添加到处理队列
     */
    public static void addPrinter(Printer printer) {
        if (printer == null) {
            return;
        }
        // Duplicates are ignored; the printer is moved into the list at the next line that starts
        // with ">".
        if (!wrapper.pendingAdds.contains(printer)) {
            wrapper.pendingAdds.add(printer);
            wrapper.pendingAdd = true;
        }
    }

    public static ExtraConfig getExtraConfig() {
        return null;
    }

    public interface ExtraConfig {

    }

    public static class PrinterWrapper implements Printer {
        public List<Printer> printers = new ArrayList<>();
        public List<Printer> pendingRemovals = new ArrayList<>();
        public List<Printer> pendingAdds = new ArrayList<>();
        public boolean pendingRemoval = false;
        public boolean pendingAdd = false;

        @Override
        public void println(String x) {
            if (TextUtils.isEmpty(x)) {
                return;
            }

            //在这里执行添加printer
            getExtraConfig();
            // Lines starting with ">" mark the start of a dispatch, so a new printer never gets an
            // end line without its start.
            if (x.charAt(0) == '>' && pendingAdd) {
                for (Printer printer : pendingAdds) {
                    if (!printers.contains(printer)) {
                        printers.add(printer);
                    }
                }
                pendingAdds.clear();
                pendingAdd = false;
            }

            // Only logs an error; every printer still gets the line.
            if (printers.size() > getMaxPrinters()) {
                Log.e("LooperPrinterUtils", "wrapper contains too many printer,please check if the useless printer have been removed");
            }

            // 执行分发，注意，这个代理真正干事的
            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(x);
                }
            }

            // Removals are applied after the end line has been passed on, so a printer being
            // removed still sees the end of the current message.
            if (x.charAt(0) == '<' && pendingRemoval) {
                for (Printer printer : pendingRemovals) {
                    printers.remove(printer);
                    pendingAdds.remove(printer);
                }
                pendingRemovals.clear();
                pendingRemoval = false;
            }

            getExtraConfig();
        }
    }

    public static int getMaxPrinters() {
        return maxPrinters;
    }

    /**
     * Returns null on any reflection failure, such as a missing field.
     */
    public static Printer getLogPrinter() {
        Field looper = null;
        Printer printer = null;
        try {
            looper = Class.forName("android.os.Looper").getDeclaredField("mLogging");
            looper.setAccessible(true);
            printer = (Printer) (looper.get(Looper.getMainLooper()));
        } catch (Exception e) {
            return null;
        }
        return printer;
    }

}
