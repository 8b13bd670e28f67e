/*
 * Pairs an account configuration with the buddy configurations to create under it.
 */
package com.fendalin.voip.cvsdk;

import java.util.ArrayList;

import org.pjsip.pjsua2.AccountConfig;

final class AccountEntry {
    AccountConfig config = new AccountConfig();
    ArrayList buddyConfigs = new ArrayList();
}
