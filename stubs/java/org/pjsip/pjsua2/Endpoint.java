/*
 * Imitates pjsua2's Endpoint with no native stack: lifecycle calls only check their order and log
 * through the configured writer, transports are just counted, and post runs events on one daemon
 * thread after a delay.
 */
package org.pjsip.pjsua2;
/* Stand-in for pjsip's pjsua2 (native SIP stack, not served): only the members the cvsdk code calls. */

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The library. Remote events (registrar replies, the far end ringing and answering, incoming
 * calls) run on one stack thread, as pjsip's worker thread does; local actions call back at once.
 */
public class Endpoint {
    private static final ScheduledExecutorService STACK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "pjsua2-stack");
        t.setDaemon(true);
        return t;
    });
    private static LogConfig logConfig;
    private final AudDevManager audDevManager = new AudDevManager();
    private int transports;
    private boolean created;

    static void post(Runnable task, long delayMillis) {
        STACK.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    static void log(String msg) {
        LogConfig cfg = logConfig;
        if (cfg != null && cfg.writer != null) {
            long decor = cfg.decor;
            if ((decor & pj_log_decoration.PJ_LOG_HAS_CR.swigValue()) != 0) msg += "\r";
            if ((decor & pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()) != 0) msg += "\n";
            cfg.writer.write(new LogEntry(msg));
        }
    }

    public void libCreate() throws Exception {
        if (created) throw new Exception("pjsua already created");
        created = true;
    }

    public Version libVersion() {
        return new Version();
    }

    public void libInit(EpConfig cfg) throws Exception {
        if (!created) throw new Exception("libCreate first");
        logConfig = cfg.getLogConfig();
        log("init, user agent " + cfg.getUaConfig().userAgent);
    }

    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        log("transport " + type + " on port " + cfg.port);
        return transports++;
    }

    public void codecSetPriority(String codecId, short priority) throws Exception {
        log("codec " + codecId + " priority " + priority);
    }

    public void libStart() throws Exception {
        log("started");
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public void libDestroy() throws Exception {
        log("destroyed");
        logConfig = null;
        created = false;
    }

    /**
     * Empty here, while pjsua2's delete frees the native object.
     */
    public void delete() {
    }
}
