package com.fendalin.voip.cvsdk;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

/**
 * Hands pjsip's log lines to the SDK log.
 */
class PjsipLogWriter extends LogWriter {
    @Override
    public void write(LogEntry entry) {
        CVLogUtils.info(entry.getMsg());
    }

    void close() {
        delete();
    }
}
