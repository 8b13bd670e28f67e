/*
 * Owns the pjsua2 native endpoint: it loads the native libraries, creates and starts the library
 * with UDP and TCP transports on one port, creates accounts and tears everything down. The
 * endpoint and the observer are static, so the observer set here is the one every CVAccount and
 * RegStateRunnable callback uses, and only one endpoint is reachable at a time. init must run
 * before createAccount, and destroy expects init to have created the endpoint.
 */
package com.fendalin.voip.cvsdk;

import java.util.ArrayList;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjsip_transport_type_e;

final class EndpointManager {
    private PjsipLogWriter logWriter;
    static Endpoint endpoint;
    static CVObserver observer;
    private final String configFileName;
    private ArrayList accounts = new ArrayList();
    private ArrayList accountEntries = new ArrayList();
    private EpConfig epConfig = new EpConfig();
    private TransportConfig transportConfig = new TransportConfig();
    private String dataDir;
    private int port = 5611;

    private final int logLevel = 4;

    static {
        // Native libraries load when the class loads. A failure to load openh264 is printed and
        // ignored, while a missing pjsua2 library throws UnsatisfiedLinkError and the class cannot
        // be initialized.
        try {
            System.loadLibrary("openh264");
        }
        catch (UnsatisfiedLinkError e) {
            System.out.println("UnsatisfiedLinkError: " + e.getMessage());
            System.out.println("This could be safely ignored if you " + "don't need video.");
        }

        System.loadLibrary("pjsua2");
        System.out.println("Library loaded");
    }

    static void setObserver(CVObserver observer) {
        EndpointManager.observer = observer;
    }

    public EndpointManager(int nodePort) {
        this.configFileName = "pjsua2.json";
        this.port = nodePort;
    }

    /**
     * The account is recorded only after create succeeds. A failure is logged and returns null,
     * which startEndpoint treats as a failed start.
     */
    final CVAccount createAccount(AccountConfig accCfg) {
        CVAccount acc = new CVAccount(accCfg);
        try {
            acc.create(accCfg);
            this.accounts.add(acc);
            return acc;
        }
        catch (Exception e) {
            CVLogUtils.error("CVApp addAcc create exception : " + e.toString());
            return null;
        }
    }

    /**
     * Closes the log writer and runs garbage collection before libDestroy, then deletes the native
     * endpoint. A libDestroy failure is logged, and the delete still happens.
     */
    final void destroy() {
        if (logWriter != null) {
            logWriter.close();
        }
        String configPath = this.dataDir + "/" + this.configFileName;
        Runtime.getRuntime().gc();
        try {
            endpoint.libDestroy();
        }
        catch (Exception e) {
            CVLogUtils.error("CVApp deinit endpoint libDestroy exception : " + e.toString());
        }
        endpoint.delete();
        endpoint = null;
    }

    /**
     * If libCreate or libInit fails, the error is logged and init returns early, so no transport is
     * created and libStart never runs.
     */
    final void init(String pathDir) {
        endpoint = new Endpoint();
        this.dataDir = pathDir;
        try {
            endpoint.libCreate();
        }
        catch (Exception e) {
            CVLogUtils.error("CVApp init endpoint libCreate exception ：" + e.toString());
            return;
        }
        // The UDP and TCP transports both use this port. Each transport failure is only printed,
        // so the library may start with one transport or none.
        this.transportConfig.setPort(this.port);
        this.epConfig.getLogConfig().setLevel(this.logLevel);
        this.epConfig.getLogConfig().setConsoleLevel(this.logLevel);
        LogConfig log_cfg = this.epConfig.getLogConfig();
        this.logWriter = new PjsipLogWriter();
        log_cfg.setWriter(this.logWriter);
        // Clears the carriage-return and newline bits from the log decoration, so the writer
        // receives lines without line endings.
        log_cfg.setDecor(log_cfg.getDecor() & ~(pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()));
        this.epConfig.getUaConfig().setUserAgent("Pjsua2 Android " + endpoint.libVersion().getFull());
        try {
            endpoint.libInit(this.epConfig);
        }
        catch (Exception e) {
            CVLogUtils.error("CVApp init endpoint libInit exception ：" + e.toString());
            return;
        }
        try {
            endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, this.transportConfig);
        }
        catch (Exception e) {
            System.out.println(e);
        }
        try {
            endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, this.transportConfig);
        }
        catch (Exception e) {
            System.out.println(e);
        }

        try {
            endpoint.codecSetPriority("G729", (short) -119);
        }
        catch (Exception e) {
            System.out.println(e);
        }

        this.transportConfig.setPort(this.port);

        int i;
        // Recreates accounts from the stored entries, forcing ICE and TURN off and automatic video
        // on for each. Buddies are added only to accounts that were created.
        for (i = 0; i < this.accountEntries.size(); ++i) {
            AccountEntry ae = (AccountEntry) this.accountEntries.get(i);
            ae.config.getNatConfig().setIceEnabled(false);
            ae.config.getNatConfig().setTurnEnabled(false);
            ae.config.getVideoConfig().setAutoTransmitOutgoing(true);
            ae.config.getVideoConfig().setAutoShowIncoming(true);
            CVAccount acc = this.createAccount(ae.config);
            if (acc != null) {
                for (int j = 0; j < ae.buddyConfigs.size(); ++j) {
                    acc.addBuddy((BuddyConfig) ae.buddyConfigs.get(j));
                }
            }
        }
        // libStart runs even when transports failed; its failure is logged and init returns
        // normally.
        try {
            endpoint.libStart();
        } catch (Exception error) {
            CVLogUtils.error("CVApp init endpoint libstart exception ：" + error.toString());
        }
    }
}
