/*
 * Stand-in for the Yuntongxun (Cloopen) ECSDK (com.yuntongxun.ecsdk, not served by a registry; a
 * call service is not rebuilt). It reaches no call server, so no call ever arrives or goes out:
 * the call manager has no call to release or accept, the setup manager keeps the loudspeaker and
 * mute settings, and logout, with nothing to sign out of, answers at once.
 */
package com.yuntongxun.ecsdk;

public final class ECDevice {

    private static final ECVoIPCallManager CALL_MANAGER = new ECVoIPCallManager();
    private static final ECVoIPSetupManager SETUP_MANAGER = new ECVoIPSetupManager();

    private ECDevice() {
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return CALL_MANAGER;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SETUP_MANAGER;
    }

    public static void logout(OnLogoutListener listener) {
        listener.onLogout();
    }

    public interface OnLogoutListener {
        void onLogout();
    }
}
