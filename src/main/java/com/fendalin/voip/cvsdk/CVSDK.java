/*
 * The public entry point of the VoIP SDK, kept as a process-wide singleton created by initCVSDK or
 * instance(Context). The constructor only records the context and hands start-up to a background
 * task, while startEndpoint builds the EndpointManager, the default account and the headset
 * receiver. Public getters and call methods first call awaitInit, which blocks while initializing
 * is set. When needRegisterIp is set, register and makeCall first send a credential request whose
 * listener is a RegisterHandler bound to this instance; otherwise they go straight to pjsua2. The
 * singleton's currentCall, registered flag and audio settings are shared with CVAccount and
 * CVReceiver.
 */
package com.fendalin.voip.cvsdk;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fendalin.voip.cvsdk.task.TaskRunner;
import com.fendalin.voip.cvsdk.net.CredentialRequest;
import com.fendalin.voip.cvsdk.net.MessageListener;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.pjsip_status_code;

public class CVSDK {
    AccountConfig accountConfig;
    CVAccount account;
    /**
     * The call that is ringing or in progress. While it is non-null, incoming calls get Busy Here
     * and placing a call fails with 6001.
     */
    CallHandler currentCall;

    private AudioManager audioManager;
    /**
     * Read by CVReceiver. Together with headsetReceiver it also gates the audio-mode changes made
     * here.
     */
    boolean receiverEnabled = true;
    CVReceiver headsetReceiver;
    Context context;
    private MediaPlayer ringtonePlayer;
    private boolean defaultRingtone = true;

    MakeCallResultListener resultListener;
    EndpointManager endpointManager;
    CVObserver observer;
    boolean registered = false;

    static CVSDK instance;

    String alias = "";
    String username;
    String password;
    String callee;
    String idUri = "sip:localhost";
    /**
     * When true, register and makeCall send the credentials through CredentialRequest instead of
     * touching the account directly.
     */
    private boolean needRegisterIp = true;
    String registrarUri;
    String proxyUri;
    private MessageListener listener = new RegisterHandler(this);
    /**
     * The thread that ran the constructor; awaitInit waits on its monitor while initializing is
     * true.
     */
    final Thread initThread;
    boolean initializing;

    /**
     * Records the start time and passes it, with this instance, to a PortLookupCallback run by
     * TaskRunner. initializing stays true until finishInit clears it.
     */
    private CVSDK(final Context context) {
        long start = System.currentTimeMillis();
        this.context = context;
        initThread = Thread.currentThread();
        this.initializing = true;
        TaskRunner.execute(new PortLookupCallback(this, start));
    }

    /**
     * Creates the endpoint and the default account, then starts
     * listening for headset changes.
     */
    static void startEndpoint(CVSDK sdk, int port) {
        sdk.endpointManager = new EndpointManager(port);
        sdk.endpointManager.init(sdk.context.getFilesDir().getAbsolutePath());
        sdk.accountConfig = new AccountConfig();
        sdk.accountConfig.setIdUri("sip:localhost");
        sdk.accountConfig.getNatConfig().setIceEnabled(false);
        sdk.accountConfig.getNatConfig().setTurnEnabled(false);
        sdk.accountConfig.getVideoConfig().setAutoTransmitOutgoing(true);
        sdk.accountConfig.getVideoConfig().setAutoShowIncoming(true);
        sdk.account = sdk.endpointManager.createAccount(sdk.accountConfig);
        // If the default account cannot be created, deInit tears the endpoint down, which also
        // clears the singleton.
        if (sdk.account == null) {
            sdk.deInit();
            CVLogUtils.error("CVSDK init fail ");
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            sdk.headsetReceiver = new CVReceiver();
            sdk.context.registerReceiver(sdk.headsetReceiver, filter);
            // An observer set before the endpoint existed was kept in this.observer and is handed
            // over here, under the lock that setCVObserver holds.
            synchronized (sdk) {
                if (sdk.observer != null) {
                    EndpointManager.setObserver(sdk.observer);
                }
            }
        }
    }

    static void placeCall(CVSDK sdk, String callee) {
        sdk.placeCall(callee);
    }

    /**
     * Clears the initializing flag so later awaitInit calls stop blocking; the return value is
     * always false.
     */
    static boolean finishInit(CVSDK sdk) {
        sdk.initializing = false;
        return false;
    }

    public static void initCVSDK(Context context) {
        instance(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. It stores the
     * application context rather than the caller's context.
     */
    public static synchronized CVSDK instance(Context context) {
        if (CVSDK.instance == null) {
            CVSDK.instance = new CVSDK(context.getApplicationContext());
        }
        return CVSDK.instance;
    }

    /**
     * Waits on initThread's monitor only while initialization is still running, checking the flag
     * again under the lock; an interrupt just ends the wait. Returns whether the singleton still
     * exists, which is false after deInit.
     */
    private boolean awaitInit() {
        if (this.initializing) {
            // block until the background initialization has finished
            synchronized(this.initThread) {
                try {
                    if (this.initializing) this.initThread.wait();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return CVSDK.instance != null;
    }

    public static void isPrintLog(boolean enabled) {
        CVLogUtils.enabled = enabled;
    }

    final void setNormalAudioMode() {
        // Audio changes only when auto switching is enabled or a headset receiver was registered.
        // The AudioManager is fetched on first use.
        if (receiverEnabled || headsetReceiver != null) {
            if (audioManager == null)
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    final void setSpeakerMode(boolean speaker) {
        if (receiverEnabled || headsetReceiver != null) {
            if (audioManager == null)
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Uses MODE_IN_COMMUNICATION from Lollipop on and MODE_IN_CALL before it, then turns
            // the speakerphone on or off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            audioManager.setSpeakerphoneOn(speaker);
        }
    }

    /**
     * Anwser call
     */
    public void answer() {
        if (currentCall != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
            try {
                // The ringtone stops and the speaker turns on before the 200 OK is sent. An
                // exception from any of these steps is only logged.
                stopRingtone();
                CVSDK.instance.setSpeakerMode(true);
                currentCall.answer(prm);
            }
            catch (Exception exception) {
                CVLogUtils.error("CVSDK answer Exception" + exception.toString());
            }

        } else {
            CVLogUtils.error("CVSDK answer : no income call");
        }
    }

    /**
     * Creates the account if logout cleared it, then rewrites the shared accountConfig and pushes
     * it with modify. For example, alias "Desk" and idUri "sip:100@host" give the id
     * "Desk<sip:100@host>". Credentials and proxies are replaced, not appended: one Digest
     * credential for any realm is kept, and the proxy list stays empty when proxy is null or
     * empty.
     */
    final void applyAccountConfig(String alias, String idUri, String registrarUri, String username, String pwd, String proxy) {
        if (account == null) {
            account = endpointManager.createAccount(this.accountConfig);
        }

        if (!TextUtils.isEmpty(alias)) {
            idUri = alias + "<" + idUri + ">";
        }
        CVLogUtils.error("idUri = " + idUri);
        this.accountConfig.setIdUri(idUri);
        this.accountConfig.getRegConfig().setRegistrarUri(registrarUri);
        this.accountConfig.getNatConfig().setTurnEnabled(false);
        this.accountConfig.getNatConfig().setIceEnabled(false);
        AuthCredInfoVector creds = this.accountConfig.getSipConfig().getAuthCreds();
        creds.clear();
        creds.add(new AuthCredInfo("Digest", "*", username, 0, pwd));
        StringVector proxyVector = this.accountConfig.getSipConfig().getProxies();
        proxyVector.clear();
        if (!TextUtils.isEmpty(proxy)) {
            proxyVector.add(proxy);
        }

        try {
            account.modify(this.accountConfig);
            CVLogUtils.error("account modify ");
        }
        catch (Exception e) {
            CVLogUtils.error("CVSDK register account modify Exception : " + e.toString());
        }
    }

    /**
     * Plays the system default ringtone on a loop when defaultRingtone is set, keeping the player
     * so stopRingtone can release it. A prepare failure is logged, and start is still attempted.
     */
    final void startRingtone() {
        try {
            if (defaultRingtone) {
                Uri notification = Settings.System.DEFAULT_RINGTONE_URI;
                CVLogUtils.error("ringtone uri = "+notification);
                ringtonePlayer = MediaPlayer.create(context, notification);
                // A phone with no default ringtone gives no player, and nothing rings.
                if (ringtonePlayer == null) {
                    return;
                }
                ringtonePlayer.setLooping(true);
                try {
                    ringtonePlayer.prepare();
                } catch (Exception e) {
                    CVLogUtils.error("CVSDK startAlarm prepare exception : " + e.toString());
                }
                ringtonePlayer.start();
            }
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            CVLogUtils.error(e.getMessage());
        }

    }

    /**
     * Does nothing when no ringtone is playing. After release the player is cleared, so a second
     * call also does nothing.
     */
    final void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }
    /**
     * Destroys the endpoint and clears the singleton before unregistering the headset receiver. An
     * exception at any step skips the steps after it and is only logged.
     */
    public void deInit() {
        try {
            this.endpointManager.destroy();
            this.endpointManager = null;
            CVSDK.instance = null;
            if (this.headsetReceiver != null && context != null) {
                context.unregisterReceiver(this.headsetReceiver);
            }
        }
        catch (Exception e) {
            CVLogUtils.error("CVSDK deInit unregisterReceiver " + e.toString());
            e.printStackTrace();
        }
    }

    public String getAlias() {
        return this.alias;
    }

    public String getIdUri() {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        return this.idUri;
    }

    public StringVector getProxy() {

        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        return this.accountConfig.getSipConfig().getProxies();
    }

    /**
     * Returns the data of the first stored credential, which is the password set by
     * applyAccountConfig, or null when none is stored.
     */
    public String getPwd() {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        String data = null;
        if (this.accountConfig != null) {
            AuthCredInfoVector authCredInfoVector = this.accountConfig.getSipConfig().getAuthCreds();
            if (authCredInfoVector.size() > 0) {
                AuthCredInfo authCredInfo = authCredInfoVector.get(0);
                data = authCredInfo.getData();
            }
        }
        return data;
    }

    public String getRegistrarUri() {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        return this.accountConfig.getRegConfig().getRegistrarUri();
    }

    public String getUserName() {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        AuthCredInfoVector authCredInfoVector = this.accountConfig.getSipConfig().getAuthCreds();
        String username = (authCredInfoVector.size() > 0) ? authCredInfoVector.get(0).getUsername() : null;
        return username;
    }

    /**
     * Hang up
     */
    public void hangUp() {
        if (currentCall != null) {
            CallOpParam prm = new CallOpParam();
            // Ends the call with 603 Decline whatever its state; the ringtone stops first.
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
            stopRingtone();
            try {
                currentCall.hangup(prm);
            }
            catch (Exception error) {
                CVLogUtils.error("CVSDK hangup exception : " + error.toString());
            }
        }
    }

    /**
     * True only while an account exists and the last registration callback reported success.
     */
    public boolean isRegister() {
        return account != null && registered;
    }

    /**
     * logout
     */
    public void logout() {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        // Requests unregistration and drops the account reference. CVAccount deletes the account
        // object itself when the 200 with expiration 0 arrives.
        if (account != null) {
            try {
                account.setRegistration(false);
                account = null;
            }
            catch (Exception error) {
                error.printStackTrace();
                CVLogUtils.info("CVSDK setLogout fail : " + error.toString());
            }
        } else {
            CVLogUtils.error("CVSDK account are not registered or has been logged out");
        }
    }

    /**
     * Checks, in order, for a call already in progress (6001), a call to this SDK's own id URI
     * (6002) and a missing account (6004). Otherwise it starts an audio-only call with a video
     * count of 0 and reports success, or 9000 with the exception text. All results go to
     * resultListener, so a listener must have been stored first.
     */
    private void placeCall(String callee) {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        CVLogUtils.error("CVSDK makeCall buddyUri = " + callee);
        if (currentCall != null) {
            this.resultListener.onFail(6001, "Current call is busy");
        } else if (!TextUtils.isEmpty(getIdUri()) && getIdUri().equals(callee)) {
            CVLogUtils.error("CVSDK makeCall cannot call yourself");
            this.resultListener.onFail(6002, "you cannot call yourself");
        } else if (account == null) {
            CVLogUtils.error("CVSDK account unregister,you need to register again");
            this.resultListener.onFail(6004, "The Account  are logged out,you need to login again");
        } else {
            CallHandler call = new CallHandler(account, -1);
            CallOpParam param = new CallOpParam(true);
            try {
                CVLogUtils.error("buddyUri = " + callee);
                param.getOpt().setVideoCount(0);
                call.makeCall(callee, param);
                // While the outgoing call rings, the audio mode is MODE_RINGTONE, behind the same
                // gate as the other audio changes.
                if (receiverEnabled || headsetReceiver != null) {
                    if (audioManager == null)
                        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_RINGTONE);
                }
                currentCall = call;
                this.resultListener.onSuccess();
            }
            catch (Exception e) {
                // The call wrapper is deleted, so a failed call is never stored as the current
                // call.
                call.delete();
                CVLogUtils.error("CVSDK makeCall Exception : " + e.toString());
                this.resultListener.onFail(9000, e.toString());
            }
        }
    }

    /**
     * Fails with 6003 only when both user name and password are empty. Otherwise the call is
     * placed directly or after a TASK_CALL credential request, depending on needRegisterIp.
     */
    public void makeCall(String callee, MakeCallResultListener listener) {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        this.callee = callee;
        this.resultListener = listener;
        String username = getUserName();
        String password = getPwd();
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            this.resultListener.onFail(6003, "user are not register");
        } else if (needRegisterIp) {
            sendRegisterRequest(username, password, RegisterHandler.TASK_CALL);
        } else {
            placeCall(callee);
        }
    }

    private void sendRegisterRequest(String username, String password, int taskId) {
        CredentialRequest.sendCredentials(username, password, taskId, this.listener);
    }

    /**
     * register information to SIP
     *
     * @param alias       display name put in front of the id URI
     * @param idUri       SIP id URI
     * @param registrarUr SIP registrar URI
     * @param username    auth user name
     * @param password    auth password
     */
    public void register(String alias, String idUri, String registrarUr, String username, String password) {
        register(alias, idUri, registrarUr, username, password, null);
    }

    /**
     * register information to SIP
     *
     * @param alias       display name put in front of the id URI
     * @param idUri       SIP id URI
     * @param registrarUr SIP registrar URI
     * @param username    auth user name
     * @param password    auth password
     * @param proxyUri    SIP proxy URI, may be null
     */
    public void register(String alias, String idUri, String registrarUr, String username, String password, String proxyUri) {
        if (!awaitInit()) {
            throw new RuntimeException("CVSDK uninitialized");
        }
        CVLogUtils.error("isRegister = " + this.registered);
        // Registering the same alias, id and registrar again while registered only notifies the
        // observer, with code -1 and expiration -1.
        if (this.registered && this.alias.equals(alias) && this.idUri.equals(idUri) && this.registrarUri.equals(registrarUr)) {
            EndpointManager.observer.notifyRegState(-1, "The account is registered  ", -1);
        } else {
            // All values are kept on the instance; the credential request itself is given only the
            // user name and password.
            this.alias = alias;
            this.idUri = idUri;
            this.registrarUri = registrarUr;
            this.username = username;
            this.password = password;
            this.proxyUri = proxyUri;
            if (needRegisterIp) {
                sendRegisterRequest(this.username, this.password, RegisterHandler.TASK_REGISTER);
            } else {
                applyAccountConfig(alias, idUri, registrarUr, username, password, proxyUri);
            }
        }
    }

    /**
     * set notify observer
     * <p>
     * use to callback current state,register state.
     *
     * @param observer
     */
    public synchronized void setCVObserver(CVObserver observer) {
        // Once an endpoint manager exists, the observer goes straight into the static field that
        // every callback reads; before that it is only stored here.
        if (this.endpointManager != null) {
            EndpointManager.setObserver(observer);
        } else {
            this.observer = observer;
        }
    }

    /**
     * Chooses the path that register and makeCall take. It is read on each call, so it can change
     * between calls.
     */
    public void setNeedRegisterIP(boolean need) {
        this.needRegisterIp = need;
    }

    /**
     * set default ring tone for incoming calls
     * <p>
     * default is true
     *
     * @param defaultRingtone true is play default ringtone; false not play.
     */
    public void setPlayDefaultRingtone(boolean defaultRingtone) {
        this.defaultRingtone = defaultRingtone;
    }

    /**
     * set if auto switch audio between speaker and headset
     *
     * @param enabled true monitor headset state, and auto switch
     *                false do nothing
     */
    public void setReceiverEnable(boolean enabled) {
        receiverEnabled = enabled;
    }
}
